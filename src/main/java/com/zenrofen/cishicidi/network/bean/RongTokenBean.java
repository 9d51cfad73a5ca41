package com.zenrofen.cishicidi.network.bean;

/**
 * Chat (RongCloud) token of the user.
 */
public class RongTokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
