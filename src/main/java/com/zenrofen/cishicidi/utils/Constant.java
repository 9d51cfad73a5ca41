/*
 * Holds app-wide settings as static fields. Final ones cover the timeout, the server address and
 * two integer codes. Non-final URLs, identifiers, the token and coordinates can be read or
 * reassigned by any code in the process.
 */
package com.zenrofen.cishicidi.utils;

public class Constant {

    public static final int DEFAULT_TIMEOUT = 100;
    public static String SHARE_URL="https://web.example/edit/#/share";
    public static String APPLY_EDIT_URL="http://web.example/edit/";

    public static String H5_URL = "https://web.example/";

    public static String gid="";

    //协议
    public static String XIEYI_1="https://web.example/edit/#/article?code=user_agreement";
    public static String XIEYI_2="https://web.example/edit/#/article?code=privacy_clause";

    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    public static final String SERVER_URL = "https://api.example/";

    public static int webOpenId = 0;

    /**
     * Stays null until some code assigns it.
     */
    public static String token;

    /**
     * Coordinates start at 0, and location starts as an empty string, until they are set.
     */
    public static double lat = 0;
    public static double lng = 0;
    public static String location = "";
    public static String SERVICE_PHONE = "000-00000000";
    public static final int success=10000;
    public static final int no_login=10006;

    public static String AES_KEY = "AES_KEY_16_BYTES";

}
