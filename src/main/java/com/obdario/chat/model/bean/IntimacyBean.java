/*
 * Holds an intimacy list result: an outer object with a list of per-user entries plus three text
 * values, and a nested entry type carrying one user's profile, display, relation and voice-clip
 * fields. Both types are plain holders whose accessors read and write fields with no checks or
 * conversion. Every value except userInfo and isPlaying is a String, so counts, ages and durations
 * must be parsed and null-checked by callers. isPlaying is the one boolean field and starts as
 * false on each new entry.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or renaming a field changes it, and copies serialized earlier then fail to
 * load.
 */
public class IntimacyBean extends BaseBean implements Serializable {

    /**
     * Null until set; getData hands back this same list object, so changes a caller makes to it
     * show up in the bean.
     */
    private List<IntimacyDataBean> data;
    /**
     * Kept as text like data_num, so a reader needing a number must parse it and handle null or
     * non-numeric text there.
     */
    private String intimacy_num;
    private String data_num;
    private String empty_tips;

    public List<IntimacyDataBean> getData() {
        return data;
    }

    public String getEmpty_tips() {
        return empty_tips;
    }

    public String getIntimacy_num() {
        return intimacy_num;
    }

    public String getData_num() {
        return data_num;
    }

    public void setData(List<IntimacyDataBean> data) {
        this.data = data;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
    }

    public void setIntimacy_num(String intimacy_num) {
        this.intimacy_num = intimacy_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    /**
     * Static nested type, so entries exist without an outer IntimacyBean; serializing one requires
     * userInfo to be null or of a serializable class, otherwise writing fails with
     * NotSerializableException.
     */
    public static class IntimacyDataBean implements Serializable {

        private String avatar;
        private String avatar_frame_image; //头像挂件
        private String avatar_frame_image_anim;//动态框
        private String nickname;
        private String gender; // 性别
        private String newslist_heart_icon; //头像特权
        private String age;
        /**
         * A String rather than a boolean, so callers compare its text, and a null here is a
         * separate case from any set value.
         */
        private String isfollowed;
        private String friendly; //友好度
        private String remark;
        /**
         * getUserInfo returns this stored object itself, so edits made through it change this
         * entry.
         */
        private UserInfo userInfo;
        private String userid;
        private String username;
        private String signsound; //个人语音
        /**
         * Stored as text; anything working with the clip length must parse it and cope with null.
         */
        private String signsoundtime;//个性语音片段时长
        /**
         * A primitive, so it never holds null and reads false until setPlaying(true) is called.
         */
        private boolean isPlaying;
        private String current_browse_text; //当前在线文本

        public String getCurrent_browse_text() {
            return current_browse_text;
        }

        public void setCurrent_browse_text(String current_browse_text) {
            this.current_browse_text = current_browse_text;
        }

        public String getFriendly() {
            return friendly;
        }

        public void setFriendly(String friendly) {
            this.friendly = friendly;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        /**
         * Declared between methods; its position changes nothing, as a Java field behaves the same
         * wherever it sits in the class body.
         */
        private String show_current_browse; //当前在线字段

        public String getShow_current_browse() {
            return show_current_browse;
        }

        public void setShow_current_browse(String show_current_browse) {
            this.show_current_browse = show_current_browse;
        }

        private String friendly_icon_show;

        public String getFriendly_icon_show() {
            return friendly_icon_show;
        }

        public void setFriendly_icon_show(String friendly_icon_show) {
            this.friendly_icon_show = friendly_icon_show;
        }


        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
            this.avatar_frame_image_anim = avatar_frame_image_anim;
        }

        public String getSignsound() {
            return signsound;
        }

        public String getSignsoundtime() {
            return signsoundtime;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public void setSignsound(String signsound) {
            this.signsound = signsound;
        }

        public void setSignsoundtime(String signsoundtime) {
            this.signsoundtime = signsoundtime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getNewslist_heart_icon() {
            return newslist_heart_icon;
        }

        public String getAge() {
            return age;
        }

        public String getRemark() {
            return remark;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNewslist_heart_icon(String newslist_heart_icon) {
            this.newslist_heart_icon = newslist_heart_icon;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
