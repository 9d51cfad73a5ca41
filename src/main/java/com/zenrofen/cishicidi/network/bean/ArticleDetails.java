/*
 * Holds the detail view of one topic; every field is read-only, so a like made on the detail
 * screen cannot be kept in this object.
 */
package com.zenrofen.cishicidi.network.bean;

import java.util.List;

/**
 * One topic with its author; content is the JSON array of its blocks.
 */
public class ArticleDetails {
    private UserBean user;
    private String create_time;
    private String distance;
    private String address;
    private int zan_num;
    private int is_zan;
    private List<String> tags;
    /**
     * Kept as a raw string; turning it into blocks is left to whoever reads it.
     */
    private String content;

    public UserBean getUser() {
        return user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public int getZan_num() {
        return zan_num;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getContent() {
        return content;
    }
}
