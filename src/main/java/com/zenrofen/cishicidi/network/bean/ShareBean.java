package com.zenrofen.cishicidi.network.bean;

/**
 * One share target: its title and icon (a drawable resource id).
 */
public class ShareBean {
    private String title;
    private int img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
