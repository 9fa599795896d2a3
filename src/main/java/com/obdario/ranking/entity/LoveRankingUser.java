package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * 恋爱榜上的一对用户
 */
public class LoveRankingUser implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    private String vip_level;
    private String ranking_invisible;
    private String friendly;
    private String trend;
    private String from_userid;
    private String from_nickname;
    private String from_avatar;
    private String from_vip_level;
    private String from_ranking_invisible;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getTrend() {
        return trend;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_vip_level() {
        return from_vip_level;
    }

    public String getFrom_ranking_invisible() {
        return from_ranking_invisible;
    }
}
