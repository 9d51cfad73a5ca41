package com.zenrofen.cishicidi.network.bean;

/**
 * Answer of a login. For an oauth account not yet bound, user_info has no id and
 * oauth_info holds the third-party profile.
 */
public class LoginData {
    private String token;
    private UserBean user_info;
    private OauthInfo oauth_info;

    public String getToken() {
        return token;
    }

    public UserBean getUser_info() {
        return user_info;
    }

    public OauthInfo getOauth_info() {
        return oauth_info;
    }

    /**
     * Third-party (WeChat/QQ) profile.
     */
    public static class OauthInfo {
        private String openid;
        private String nickname;
        private String headimgurl;
        private int sex;

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getSex() {
            return sex;
        }
    }
}
