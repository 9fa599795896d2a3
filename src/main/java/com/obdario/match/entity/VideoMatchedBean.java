package com.obdario.match.entity;

import java.io.Serializable;

public class VideoMatchedBean implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    private String age;
    private String gender;
    private String distance;
    private String goldcoin;
    private String avatar_verify;
    private String signsound;
    private String star_level;
    private String vip_level;
    private String interval_times;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getDistance() {
        return distance;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getInterval_times() {
        return interval_times;
    }
}
