package com.zenrofen.cishicidi.network.bean;

/**
 * A tag; type "1" is a system tag, is_choice 1 means shown on my profile.
 */
public class TagBean {
    private String tag_name;
    private String type;
    private int is_choice;

    public String getTag_name() {
        return tag_name;
    }

    public String getType() {
        return type;
    }

    public int getIs_choice() {
        return is_choice;
    }

    public void setIs_choice(int is_choice) {
        this.is_choice = is_choice;
    }
}
