/*
 * Holds a list response of user entries plus one running total, on top of whatever common response
 * fields BaseBean defines. The outer object owns the data list and me_like_sum. Each list element
 * is a DataBean whose public String fields can be read and written directly or through the plain
 * getters and setters, which add no checks or conversions.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HeartListDataBean extends BaseBean {

    /**
     * Entries keep list order. The field stays null until something sets it, and getData returns
     * this same list object, so edits made through it change the bean.
     */
    public List<DataBean> data;
    /**
     * A count carried as text, so callers must parse it; handle null and empty values first, since
     * Integer.parseInt throws NumberFormatException on both.
     */
    public String me_like_sum;

    /**
     * Serializable on its own, so one entry can be written out with Java serialization without the
     * outer bean. Every field is a String, including age and the level and verify fields, so any
     * numeric check needs parsing first.
     */
    public static class DataBean implements Serializable {
        public String userid;
        public String nickname;
        public String avatar;
        public String gender;
        public String age;
        public String nobility_level;
        public String truenameverify;
        public String avatar_verify;
        public String remark;
        public String username;
        public String dateline;

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public String getDateline() {
            return dateline;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNobility_level() {
            return nobility_level;
        }

        public String getRemark() {
            return remark;
        }

        public String getTruenameverify() {
            return truenameverify;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNobility_level(String nobility_level) {
            this.nobility_level = nobility_level;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTruenameverify(String truenameverify) {
            this.truenameverify = truenameverify;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMe_like_sum() {
        return me_like_sum;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMe_like_sum(String me_like_sum) {
        this.me_like_sum = me_like_sum;
    }
}
