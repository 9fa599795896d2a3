/*
 * Carries the details of one video dating match as plain string properties: the matched user's id,
 * nickname and avatar, the call type and gold coin value, interval and tip texts, and model values
 * for incoming, outgoing and video calls. Each setter stores its argument as given and each getter
 * returns that same reference. The bean does no validation, conversion or defaulting, so every
 * property stays null until it is set.
 */
package com.obdario.dating.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or renaming a field changes it.
 */
public class VideoDatingMatchBean implements Serializable {
    private String avatar;
    private String callin_match_model;
    private String callout_desc;
    private String callout_match_model;
    private String calltype;
    /**
     * Held as text rather than a number, so any arithmetic needs a parse by the caller, which must
     * also cope with null or non-numeric values.
     */
    private String goldcoin;
    private String interval_times;
    private String nickname;
    private String tip;
    private String title_icon;
    private String userid;
    private String video_model;

    public String getAvatar() {
        return avatar;
    }

    public String getCallin_match_model() {
        return callin_match_model;
    }

    public String getCallout_desc() {
        return callout_desc;
    }

    public String getCallout_match_model() {
        return callout_match_model;
    }

    public String getCalltype() {
        return calltype;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getInterval_times() {
        return interval_times;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo_model() {
        return video_model;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallin_match_model(String callin_match_model) {
        this.callin_match_model = callin_match_model;
    }

    public void setCallout_desc(String callout_desc) {
        this.callout_desc = callout_desc;
    }

    public void setCallout_match_model(String callout_match_model) {
        this.callout_match_model = callout_match_model;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setInterval_times(String interval_times) {
        this.interval_times = interval_times;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_model(String video_model) {
        this.video_model = video_model;
    }
}
