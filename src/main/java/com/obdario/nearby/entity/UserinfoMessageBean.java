/*
 * Serializable data source for one user list item, extending UserinfoBase. It gathers identity
 * fields (userId, id, name, age, gender), distance, display flags, two UserHonor entries
 * (meiliHonor and tuhaoHonor), a MyNobilityInfo, follow state, and a medal list with counts. Every
 * field is public and has a getter and setter. Strings, objects and the list start null and
 * booleans start false until set.
 */
package com.obdario.nearby.entity;

import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.user.model.MyNobilityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * ================================================
 * 类描述：列表item数据源
 * <p>
 * ================================================
 */
public class UserinfoMessageBean extends UserinfoBase implements Serializable {
    public String userId;
    public String name;
    public String id;
    public String age;
    public String show_lines; //线路
    /**
     * Kept apart from guizuInfo, and nothing here ties the two together, so showGuizu can be true
     * while guizuInfo is still null.
     */
    public boolean showGuizu; //是否显示贵族勋章
    public MyNobilityInfo guizuInfo; //贵族勋章
    public boolean showGuardAngel; //是否是守护天使
    public String distance;
    public String gender;
    /**
     * The is prefix on the field makes the accessors isRedName and setRedName; the setter assigns
     * without this because its parameter is named redName.
     */
    public boolean isRedName;
    public UserHonor meiliHonor;
    public UserHonor tuhaoHonor;
    /**
     * Accessors are isFollowed and setFollowed(boolean followed), following the same is-prefix
     * pattern as isRedName.
     */
    public boolean isFollowed; //是否关注
    /**
     * setMedalEntityList keeps the passed list by reference without copying.
     */
    public List<MedalEntity> medalEntityList; //勋章列表
    public boolean show_medal;
    /**
     * Counts such as beZan and lightup_num are held as strings, so callers must parse them before
     * doing arithmetic; a non-numeric value is not rejected here.
     */
    public String beZan; //被赞次数
    public String beLove;
    public String lightup_num; //点亮的勋章数

    public String getAge() {
        return age;
    }

    public String getBeLove() {
        return beLove;
    }

    public String getBeZan() {
        return beZan;
    }

    public String getDistance() {
        return distance;
    }

    public String getGender() {
        return gender;
    }

    public MyNobilityInfo getGuizuInfo() {
        return guizuInfo;
    }

    public String getId() {
        return id;
    }

    public String getLightup_num() {
        return lightup_num;
    }

    public List<MedalEntity> getMedalEntityList() {
        return medalEntityList;
    }

    public UserHonor getMeiliHonor() {
        return meiliHonor;
    }

    public String getName() {
        return name;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public UserHonor getTuhaoHonor() {
        return tuhaoHonor;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isRedName() {
        return isRedName;
    }

    public boolean isShowGuardAngel() {
        return showGuardAngel;
    }

    public boolean isShowGuizu() {
        return showGuizu;
    }

    public boolean isShow_medal() {
        return show_medal;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBeLove(String beLove) {
        this.beLove = beLove;
    }

    public void setBeZan(String beZan) {
        this.beZan = beZan;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuizuInfo(MyNobilityInfo guizuInfo) {
        this.guizuInfo = guizuInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLightup_num(String lightup_num) {
        this.lightup_num = lightup_num;
    }

    public void setMedalEntityList(List<MedalEntity> medalEntityList) {
        this.medalEntityList = medalEntityList;
    }

    public void setMeiliHonor(UserHonor meiliHonor) {
        this.meiliHonor = meiliHonor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedName(boolean redName) {
        isRedName = redName;
    }

    public void setShowGuardAngel(boolean showGuardAngel) {
        this.showGuardAngel = showGuardAngel;
    }

    public void setShowGuizu(boolean showGuizu) {
        this.showGuizu = showGuizu;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public void setShow_medal(boolean show_medal) {
        this.show_medal = show_medal;
    }

    public void setTuhaoHonor(UserHonor tuhaoHonor) {
        this.tuhaoHonor = tuhaoHonor;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
