package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class FamilyMemberEntity extends DBEntity {

    private Long _id;
    private String role;
    private String role_name;
    private String userid;
    private String avatar;
    private String nickname;
    private String gender;
    private String age;
    private String tuhao_honor;
    private String charm_honor;
    private String xingguang_icon;
    private String xingguang_level;
    private String dedicate;
    private String reason;
    private String status;
    private long timestamp;
    private String roomid;

    public FamilyMemberEntity() {
    }

    public FamilyMemberEntity(Long _id, String role, String role_name, String userid, String avatar, String nickname, String gender, String age, String tuhao_honor, String charm_honor, String xingguang_icon, String xingguang_level, String dedicate, String reason, String status, long timestamp, String roomid) {
        this._id = _id;
        this.role = role;
        this.role_name = role_name;
        this.userid = userid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.age = age;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.xingguang_icon = xingguang_icon;
        this.xingguang_level = xingguang_level;
        this.dedicate = dedicate;
        this.reason = reason;
        this.status = status;
        this.timestamp = timestamp;
        this.roomid = roomid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public String getDedicate() {
        return dedicate;
    }

    public void setDedicate(String dedicate) {
        this.dedicate = dedicate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
