/*
 * Groups a section name with a self-introduction and its tip texts for one display item. Only name
 * is set at construction; userAboutMeInfo, introduceMyselfTips and introduceMyselfListTips stay
 * null until their setters run, so readers must handle null.
 */
package com.obdario.me.model.bean;

import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;

import java.io.Serializable;
import java.util.List;

public class BaseInfoIntroduceSelfBean implements Serializable {

    public String name;
    /**
     * 自我介绍
     */
    public UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;

    /**
     * 自我介绍提示
     */
    public String introduceMyselfTips;

    /**
     * 自我介绍提示列表
     */
    public List<String> introduceMyselfListTips;

    /**
     * The name is the only value required up front; there is no null check, so a null name is
     * stored as given.
     */
    public BaseInfoIntroduceSelfBean(String name) {
        this.name = name;
    }

    public List<String> getIntroduceMyselfListTips() {
        return introduceMyselfListTips;
    }

    public String getIntroduceMyselfTips() {
        return introduceMyselfTips;
    }

    public String getName() {
        return name;
    }

    public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
        return userAboutMeInfo;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * bean.
     */
    public void setIntroduceMyselfListTips(List<String> introduceMyselfListTips) {
        this.introduceMyselfListTips = introduceMyselfListTips;
    }

    public void setIntroduceMyselfTips(String introduceMyselfTips) {
        this.introduceMyselfTips = introduceMyselfTips;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        this.userAboutMeInfo = userAboutMeInfo;
    }
}
