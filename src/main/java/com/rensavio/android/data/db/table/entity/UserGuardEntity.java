package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserGuardEntity extends DBEntity {

    private Long _id;
    private String avatar;
    private String userid;
    private String username;
    private String nickname;
    private String k_word;
    private String is_angel;
    private String watch_type;
    private String watch_honor_level;
    private String watch_honor;
    private String watch_name;
    private String anonymity;
    private String friendly;
    private String relation_userid;

    public UserGuardEntity() {
    }

    public UserGuardEntity(Long _id, String avatar, String userid, String username, String nickname, String k_word, String is_angel, String watch_type, String watch_honor_level, String watch_honor, String watch_name, String anonymity, String friendly, String relation_userid) {
        this._id = _id;
        this.avatar = avatar;
        this.userid = userid;
        this.username = username;
        this.nickname = nickname;
        this.k_word = k_word;
        this.is_angel = is_angel;
        this.watch_type = watch_type;
        this.watch_honor_level = watch_honor_level;
        this.watch_honor = watch_honor;
        this.watch_name = watch_name;
        this.anonymity = anonymity;
        this.friendly = friendly;
        this.relation_userid = relation_userid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getK_word() {
        return k_word;
    }

    public void setK_word(String k_word) {
        this.k_word = k_word;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public void setWatch_honor_level(String watch_honor_level) {
        this.watch_honor_level = watch_honor_level;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getRelation_userid() {
        return relation_userid;
    }

    public void setRelation_userid(String relation_userid) {
        this.relation_userid = relation_userid;
    }
}
