/*
 * Holds a comment and its replies, both mapped from JSON. Only the like count and like flag can
 * change after parsing, at both levels, so a like on a comment or reply can be shown without a
 * reload. Neither class is Serializable, so they cannot travel as Serializable extras.
 */
package com.zenrofen.cishicidi.network.bean;

import java.util.List;

/**
 * A comment on a topic with its replies (child).
 */
public class CommentBean {
    private int id;
    private int user_id;
    private UserBean user;
    private String content;
    /**
     * create_time and create_time_str are both strings and read separately; neither is derived
     * from the other here.
     */
    private String create_time;
    private String create_time_str;
    private String distance;
    private int zan_num;
    private int is_zan;
    /**
     * A missing key reads as false.
     */
    private boolean all;
    /**
     * null when the JSON has no child key; a comment without replies may come as null or as an
     * empty list.
     */
    private List<ChildBean> child;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public UserBean getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }

    public String getDistance() {
        return distance;
    }

    public int getZan_num() {
        return zan_num;
    }

    /**
     * These setters at each level are all that changes after parsing; content, user and times stay
     * as sent.
     */
    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public boolean isAll() {
        return all;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * A reply; parent_user is the user it answers.
     */
    public static class ChildBean {
        private int id;
        private int user_id;
        private UserBean user;
        /**
         * A second UserBean besides user; null when absent.
         */
        private UserBean parent_user;
        private String content;
        private String create_time_str;
        private int zan_num;
        private int is_zan;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public UserBean getUser() {
            return user;
        }

        public UserBean getParent_user() {
            return parent_user;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time_str() {
            return create_time_str;
        }

        public int getZan_num() {
            return zan_num;
        }

        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public int getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(int is_zan) {
            this.is_zan = is_zan;
        }
    }
}
