/*
 * Holds a topic row as the server sends it; Gson leaves any missing primitive at 0 and any missing
 * object or list at null. Being Serializable along with its nested UserBean, a row can be passed
 * whole in an Intent extra.
 */
package com.zenrofen.cishicidi.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A topic in a list. The event_* and comment_* members are filled for interaction
 * and footprint rows.
 */
public class ArticleBean implements Serializable {
    /**
     * id and topic_id are separate fields; with the JSON key absent either one reads as 0, never
     * null.
     */
    private int id;
    private int topic_id;
    private int user_id;
    private UserBean user;
    private String title;
    /**
     * null when the key is absent, so an empty gallery and a missing one are not the same.
     */
    private List<String> images;
    private String video;
    private String video_img;
    private List<String> tags;
    private String address;
    private String distance;
    private String publish_time;
    /**
     * zan_num, comment_num and is_zan have setters, so a row's counts and like flag can change in
     * place; every other field keeps what the server sent.
     */
    private int zan_num;
    private int comment_num;
    /**
     * An int flag, not a boolean; a missing key reads as 0.
     */
    private int is_zan;
    private String avatar;
    private String nickname;
    /**
     * Filled only for interaction and footprint rows; other lists leave it at 0, like the other
     * event_* and comment_* fields.
     */
    private int event_status;
    private String event_before_time;
    private String topic_before_time;
    private String comment_msg;
    private String comment_user;
    private String comment_user_image;
    private int comment_user_id;

    public int getId() {
        return id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public UserBean getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_img() {
        return video_img;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getEvent_status() {
        return event_status;
    }

    public String getEvent_before_time() {
        return event_before_time;
    }

    public String getTopic_before_time() {
        return topic_before_time;
    }

    public String getComment_msg() {
        return comment_msg;
    }

    public String getComment_user() {
        return comment_user;
    }

    public String getComment_user_image() {
        return comment_user_image;
    }

    public int getComment_user_id() {
        return comment_user_id;
    }
}
