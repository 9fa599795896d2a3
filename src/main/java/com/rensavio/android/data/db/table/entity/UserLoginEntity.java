package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserLoginEntity extends DBEntity {

    private Long _id;
    private String loginUserName;
    private String userCountry;
    private String userPassword;
    private String token;
    private String userid;
    private String isblank;
    private String avatar;
    private String gender;
    private String userloginTime;

    public UserLoginEntity() {
    }

    public UserLoginEntity(Long _id, String loginUserName, String userCountry, String userPassword, String token, String userid, String isblank, String avatar, String gender, String userloginTime) {
        this._id = _id;
        this.loginUserName = loginUserName;
        this.userCountry = userCountry;
        this.userPassword = userPassword;
        this.token = token;
        this.userid = userid;
        this.isblank = isblank;
        this.avatar = avatar;
        this.gender = gender;
        this.userloginTime = userloginTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsblank() {
        return isblank;
    }

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserloginTime() {
        return userloginTime;
    }

    public void setUserloginTime(String userloginTime) {
        this.userloginTime = userloginTime;
    }
}
