/*
 * Groups one achievement page response: a pair of users in userinfo, three meeting strings, a list
 * of CpAchieveListBean entries and a level_info object. Every field is public and also has a
 * getter and setter, so both paths read the same value. Nothing here parses values or replaces a
 * null list.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpAchieveBean implements Serializable {
    public CpAchieveUserBean userinfo;

    /**
     * The meeting date, time and display string are stored unparsed. Any date formatting or
     * arithmetic is up to the caller.
     */
    public String meeting_date;
    public String meeting_time;
    public String meeting_str;
    /**
     * The getter returns this same list object, so a caller that changes it changes this bean.
     */
    public List<CpAchieveListBean> list;

    public CpAchieveLevelBean level_info;

    public CpAchieveLevelBean getLevel_info() {
        return level_info;
    }

    public List<CpAchieveListBean> getList() {
        return list;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public String getMeeting_str() {
        return meeting_str;
    }

    public String getMeeting_time() {
        return meeting_time;
    }

    public CpAchieveUserBean getUserinfo() {
        return userinfo;
    }

    public void setLevel_info(CpAchieveLevelBean level_info) {
        this.level_info = level_info;
    }

    public void setList(List<CpAchieveListBean> list) {
        this.list = list;
    }

    public void setMeeting_date(String meeting_date) {
        this.meeting_date = meeting_date;
    }

    public void setMeeting_str(String meeting_str) {
        this.meeting_str = meeting_str;
    }

    public void setMeeting_time(String meeting_time) {
        this.meeting_time = meeting_time;
    }

    public void setUserinfo(CpAchieveUserBean userinfo) {
        this.userinfo = userinfo;
    }
}
