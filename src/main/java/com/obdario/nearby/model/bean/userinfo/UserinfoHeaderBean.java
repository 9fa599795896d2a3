/*
 * Holds the header data of a user profile page as a serializable bean: display strings, honor and
 * album lists, weekly-star entries, a nested signature-voice bean, guard info, and two flags for
 * cache origin and destruction. Most setters store the given reference as is, so a caller that
 * later changes its own list also changes what this bean returns. The weekly-star list is the
 * exception: the bean keeps one list instance for its whole life, and the setter copies entries
 * into it. Apart from nickname, avatar, userid and remark, the string fields start as empty
 * strings rather than null.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.user.model.UserGuardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so the nested SignSoundBean does too; default Java serialization throws
 * NotSerializableException if any non-null referenced object is not serializable.
 */
public class UserinfoHeaderBean extends UserinfoBase implements Serializable {

    private String nickname;
    private String avatar;
    private String avatar_large = ""; // 用户原始头像链接
    private String gender = "";
    private String distance = "";
    /**
     * Starts as an empty list, so getUserHonors returns non-null until setUserHonors is given
     * null.
     */
    private List<UserHonor> userHonors = new ArrayList<>();
    /**
     * photos and userAlbumInfos are separate fields that both start null, and each is set on its
     * own; their getters return null until the matching setter runs.
     */
    private List<UserAlbumInfo> photos;
    private String userid;
    private ArrayList<UserAlbumInfo> userAlbumInfos;
    private SignSoundBean signSoundBean;
    /**
     * Created once and never replaced: setZhouxing refills this same instance, so a reference
     * taken from getZhouxing stays current after later sets.
     */
    private List<LiveZhouxing> zhouxing = new ArrayList<>();
    /**
     * 是否需要销毁
     */
    private boolean destroy = false;
    private String watch_none_tag = "";
    private UserGuardInfo watch_angle;
    /**
     * Written through setFromCache and returned by isFromCache; nothing else in the bean reads it.
     */
    private boolean isFromCache;
    private String remark;

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public String getWatch_none_tag() {
        return watch_none_tag;
    }

    public void setWatch_none_tag(String watch_none_tag) {
        this.watch_none_tag = watch_none_tag;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<UserHonor> getUserHonors() {
        return userHonors;
    }

    public void setUserHonors(List<UserHonor> userHonors) {
        this.userHonors = userHonors;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    /**
     * Clears first and copies only when the input has entries, so a null or empty argument leaves
     * an empty list rather than null. Example: setting [a, b] and then null gives [], and any
     * reference obtained earlier now sees [] too.
     */
    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing.clear();
        if (ListUtils.isNotEmpty(zhouxing)) {
            this.zhouxing.addAll(zhouxing);
        }
    }

    public ArrayList<UserAlbumInfo> getUserAlbumInfos() {
        return userAlbumInfos;
    }

    public void setUserAlbumInfos(ArrayList<UserAlbumInfo> userAlbumInfos) {
        this.userAlbumInfos = userAlbumInfos;
    }

    public SignSoundBean getSignSoundBean() {
        return signSoundBean;
    }

    public void setSignSoundBean(SignSoundBean signSoundBean) {
        this.signSoundBean = signSoundBean;
    }

    /**
     * Nested voice-signature data, with durations and counts held as strings; the praise count
     * defaults to "0" and the other text fields default to empty strings.
     */
    public static class SignSoundBean implements Serializable {
        /**
         * 签名语音路径
         */
        private String signsound = "";
        /**
         * 签名语音时长
         */
        private String signsoundtime = "";
        /**
         * 是否已赞
         */
        private String soundsign_praised = "";
        /**
         * 语音签赞次数
         */
        private String soundsignpraise = "0";
        /**
         * 语音签名状态
         */
        private String signsoundstatus = "";

        /**
         * The only field in this nested bean without a default, so getUserid returns null until it
         * is set.
         */
        private String userid;

        public String getSignsound() {
            return signsound;
        }

        public void setSignsound(String signsound) {
            this.signsound = signsound;
        }

        public String getSignsoundtime() {
            return signsoundtime;
        }

        public void setSignsoundtime(String signsoundtime) {
            this.signsoundtime = signsoundtime;
        }

        public String getSoundsign_praised() {
            return soundsign_praised;
        }

        public void setSoundsign_praised(String soundsign_praised) {
            this.soundsign_praised = soundsign_praised;
        }

        public String getSoundsignpraise() {
            return soundsignpraise;
        }

        public void setSoundsignpraise(String soundsignpraise) {
            this.soundsignpraise = soundsignpraise;
        }

        public String getSignsoundstatus() {
            return signsoundstatus;
        }

        public void setSignsoundstatus(String signsoundstatus) {
            this.signsoundstatus = signsoundstatus;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public List<UserAlbumInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<UserAlbumInfo> photos) {
        this.photos = photos;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public UserGuardInfo getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(UserGuardInfo watch_angle) {
        this.watch_angle = watch_angle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
