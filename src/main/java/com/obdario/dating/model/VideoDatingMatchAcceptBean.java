/*
 * Serializable holder for one accepted match. It carries a title icon, avatar, nickname, call
 * type, gold coin, callout description, tip, video model, interval times, match id and user id.
 * All eleven fields are Strings with plain getters and setters, with no validation or defaults.
 */
package com.obdario.dating.model;

import java.io.Serializable;

public class VideoDatingMatchAcceptBean implements Serializable {

    private String title_icon;
    private String avatar;
    /**
     * calltype and video_model are kept as raw text; their accepted values are not defined here.
     */
    private String calltype;
    /**
     * goldcoin looks numeric but is text, so arithmetic on it requires parsing and handling null.
     */
    private String goldcoin;
    private String nickname;
    private String callout_desc;
    private String tip;
    private String video_model;
    /**
     * interval_times is also text; a caller treating it as a count or duration must parse it
     * first.
     */
    private String interval_times;
    /**
     * match_id and userid are opaque strings, returned exactly as set.
     */
    private String match_id;
    private String userid;

    public String getTitle_icon() {
        return title_icon;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCalltype() {
        return calltype;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCallout_desc() {
        return callout_desc;
    }

    public String getTip() {
        return tip;
    }

    public String getVideo_model() {
        return video_model;
    }

    public String getInterval_times() {
        return interval_times;
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCallout_desc(String callout_desc) {
        this.callout_desc = callout_desc;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setVideo_model(String video_model) {
        this.video_model = video_model;
    }

    public void setInterval_times(String interval_times) {
        this.interval_times = interval_times;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
