// Stand-in for the QQ open SDK's Constants (the SDK and QQ's service can't be had here).
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
