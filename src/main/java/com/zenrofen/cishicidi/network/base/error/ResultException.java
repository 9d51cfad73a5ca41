package com.zenrofen.cishicidi.network.base.error;

/**
 * Server error code and message, delivered through onError.
 */
public class ResultException extends RuntimeException {
    private int errCode;

    public ResultException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
