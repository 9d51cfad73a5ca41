/*
 * Holds one blocked user as received: avatar, nickname and create_time, with no setters.
 */
package com.zenrofen.cishicidi.network.bean;

/**
 * A blocked user.
 */
public class BlackListBean {
    private String avatar;
    private String nickname;
    private String create_time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }
}
