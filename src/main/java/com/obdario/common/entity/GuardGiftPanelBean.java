/*
 * Serializable pair of an activity name and a UserInfo. The info field spells out the fully
 * qualified type, which is the same class the import brings in for the getter and setter.
 */
package com.obdario.common.entity;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class GuardGiftPanelBean implements Serializable {
    public String activityName;
    public com.obdario.user.model.UserInfo info;

    public String getActivityName() {
        return activityName;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
