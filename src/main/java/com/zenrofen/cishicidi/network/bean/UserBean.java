/*
 * Holds a user for profile, search, find and follow lists, all mapped from JSON. Most fields have
 * only getters, so they keep the server's values. Only phone, is_follow and both_status can be
 * changed after parsing. Missing ints read as 0 and missing strings or lists as null, and the
 * nested CommonTag and TopicInfo are Serializable too.
 */
package com.zenrofen.cishicidi.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user: profile, counts, follow state, and the row data of follow/fan lists.
 */
public class UserBean implements Serializable {
    /**
     * Three ids: id, user_id and focus_user_id. Which one is filled depends on the list, and an
     * absent one reads as 0.
     */
    private int id;
    private int user_id;
    /**
     * Same name as the field cancelFollow sends, so a follow list row carries the value that call
     * needs.
     */
    private int focus_user_id;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String birthday;
    private String constellation;
    /**
     * Has a setter, so a changed phone number can be stored on this object after binding.
     */
    private String phone;
    private String province;
    private String hometown;
    private String frequented;
    private String declaration;
    private String recently;
    private String distance;
    /**
     * photos and self_tag are plain string lists, null when the key is absent.
     */
    private List<String> photos;
    private List<String> self_tag;
    private List<SysTags> sys_tag;
    private List<CommonTag> common_tag;
    /**
     * null when the JSON has no topic_info; its images list can also be null.
     */
    private TopicInfo topic_info;
    /**
     * is_follow and both_status have setters, so a row can show a follow or unfollow without a
     * reload.
     */
    private int is_follow;
    private int both_status;
    private int follow_num;
    private int fans_num;
    private int topic_num;
    /**
     * Strings that stay null when the account has no such link.
     */
    private String wx_oauth_id;
    private String qq_oauth_id;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getFocus_user_id() {
        return focus_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public String getHometown() {
        return hometown;
    }

    public String getFrequented() {
        return frequented;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getRecently() {
        return recently;
    }

    public String getDistance() {
        return distance;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<String> getSelf_tag() {
        return self_tag;
    }

    public List<SysTags> getSys_tag() {
        return sys_tag;
    }

    public List<CommonTag> getCommon_tag() {
        return common_tag;
    }

    public TopicInfo getTopic_info() {
        return topic_info;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getBoth_status() {
        return both_status;
    }

    public void setBoth_status(int both_status) {
        this.both_status = both_status;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getTopic_num() {
        return topic_num;
    }

    public String getWx_oauth_id() {
        return wx_oauth_id;
    }

    public String getQq_oauth_id() {
        return qq_oauth_id;
    }

    /**
     * A tag this user shares with me.
     */
    public static class CommonTag implements Serializable {
        private String tag_name;
        private String icon;

        public String getTag_name() {
            return tag_name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * The images of the user's latest topic.
     */
    public static class TopicInfo implements Serializable {
        private List<String> images;

        public List<String> getImages() {
            return images;
        }
    }
}
