/*
 * Carries two counters for the bottom message badge, new like and comment messages and new fans,
 * as plain ints that read zero until set.
 */
package com.zenrofen.cishicidi.network.bean;

/**
 * <pre>
 *     desc   : 作为底部消息数字的实现类
 * </pre>
 */

public class MessageNumBean {

    private int dynamic_num;//	int	新的　点赞、评论消息总数
    private int new_fans_num;//	int	新增粉丝数

    public int getDynamic_num() {
        return dynamic_num;
    }

    public void setDynamic_num(int dynamic_num) {
        this.dynamic_num = dynamic_num;
    }

    public int getNew_fans_num() {
        return new_fans_num;
    }

    public void setNew_fans_num(int new_fans_num) {
        this.new_fans_num = new_fans_num;
    }
}
