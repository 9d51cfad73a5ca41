package com.zenrofen.cishicidi.network.bean;

import java.util.List;

/**
 * One page of follows or fans and their total count.
 */
public class FansFollowBean {
    private int total_num;
    private List<UserBean> data;

    public int getTotal_num() {
        return total_num;
    }

    public List<UserBean> getData() {
        return data;
    }
}
