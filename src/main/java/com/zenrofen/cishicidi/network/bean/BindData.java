/*
 * Holds a user's WeChat and QQ OAuth binding values as two strings with a getter and setter each;
 * a missing binding stays null.
 */
package com.zenrofen.cishicidi.network.bean;

public class BindData {
    private String wx_oauth_id;//	  string	  微信授权数据,没有为null
    private String qq_oauth_id;//	  string	  QQ授权数据,没有为null

    public String getWx_oauth_id() {
        return wx_oauth_id;
    }

    public void setWx_oauth_id(String wx_oauth_id) {
        this.wx_oauth_id = wx_oauth_id;
    }

    public String getQq_oauth_id() {
        return qq_oauth_id;
    }

    public void setQq_oauth_id(String qq_oauth_id) {
        this.qq_oauth_id = qq_oauth_id;
    }
}
