package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 关注状态变化的事件数据
 */
public class FocusStatusData implements Serializable {
    private String userId;
    private boolean followed;

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public FocusStatusData(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }
}
