/*
 * Carries a single int follow flag through a plain getter and setter.
 */
package com.zenrofen.cishicidi.network.bean;

public class IsFollowData {
    private int is_follower;//是否关注

    public int getIs_follower() {
        return is_follower;
    }

    public void setIs_follower(int is_follower) {
        this.is_follower = is_follower;
    }
}
