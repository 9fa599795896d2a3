package com.obdario.ranking.entity;

import com.obdario.ring.entity.RingInfoBean;
import java.io.Serializable;
import java.util.List;

/**
 * 排行榜上的一个用户（或一对用户：from_* 为另一方）
 */
public class RankingUser implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    private String age;
    private String gender;
    private String avatar_verify;
    private String description;
    private String duration;
    private String friendly;
    private String from_userid;
    private String from_nickname;
    private String from_avatar;
    private String live_status;
    private String live_tag;
    private String love_tag;
    private String nobility_level;
    private String ranking_invisible;
    private String relation_type_icon;
    private String relation_type_id;
    private String signsound;
    private String signtext;
    private List<String> medal_id;
    private RingInfoBean ring;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getFriendly() {
        return friendly;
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

    public String getLive_status() {
        return live_status;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public String getLove_tag() {
        return love_tag;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getRelation_type_icon() {
        return relation_type_icon;
    }

    public String getRelation_type_id() {
        return relation_type_id;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSigntext() {
        return signtext;
    }

    public List<String> getMedal_id() {
        return medal_id;
    }

    public RingInfoBean getRing() {
        return ring;
    }
}
