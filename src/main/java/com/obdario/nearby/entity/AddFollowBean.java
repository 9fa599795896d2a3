package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 关注结果: isfollowed from the server; followUserId and obj are set by the task (the user followed and the item that asked).
 */
public class AddFollowBean extends BaseBean {

    private String isfollowed;
    private String followUserId;
    private transient Object obj;

    public String getIsfollowed() {
        return isfollowed;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
