package com.obdario.live.entity;

import com.obdario.find.entity.TuhaoEntity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;

/**
 * A live room user as the room's user list and user card replies carry it (filled by Gson). Level
 * and flag fields are strings as the server sends them; status is the mic link state (0 none) and
 * xingguangRank is set locally by the list adapter. Users order by the coins they have given in
 * the room (giftgold), most first.
 */
public class LiveUsersEntity implements Serializable, Comparable<LiveUsersEntity> {
    private String userid;
    private String nickname;
    private String avatar;
    private String age;
    private String gender;
    private String viplevel;
    private String goldlevel;
    private String tuhao_honor;
    private String nobility_level;
    private String giftgold;
    private String goldnum;
    private String optimal;
    private String isvisitant;
    private String rolename;
    private String ranking_invisible;
    private String ranking_status;
    private int can_pk;
    private int status;
    private int xingguangRank;
    private LiveCar car;
    private XingguanEntity xingguang;
    private TuhaoEntity tuhao;
    private TuhaoEntity charm;
    private RingInfoBean ring_info;
    private String iscontrol;
    private String isfollow;
    private String friend_num;
    private String watchuserid;
    private String watchavatar;
    private String username;
    private String signtext;
    private String tuhao_value;
    private String charm_value;
    private String location;
    private String room_role;
    private String live_tag;
    private String title_tag;
    private String title_task_icon;
    private String nickname_tag;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;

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

    public String getViplevel() {
        return viplevel;
    }

    public String getGoldlevel() {
        return goldlevel;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getGiftgold() {
        return giftgold;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getOptimal() {
        return optimal;
    }

    public String getIsvisitant() {
        return isvisitant;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getRanking_status() {
        return ranking_status;
    }

    public int getCan_pk() {
        return can_pk;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getXingguangRank() {
        return xingguangRank;
    }

    public void setXingguangRank(int xingguangRank) {
        this.xingguangRank = xingguangRank;
    }

    public LiveCar getCar() {
        return car;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public TuhaoEntity getTuhao() {
        return tuhao;
    }

    public TuhaoEntity getCharm() {
        return charm;
    }

    public RingInfoBean getRing_info() {
        return ring_info;
    }

    public String getIscontrol() {
        return iscontrol;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public String getWatchuserid() {
        return watchuserid;
    }

    public String getWatchavatar() {
        return watchavatar;
    }

    public String getUsername() {
        return username;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public String getCharm_value() {
        return charm_value;
    }

    public String getLocation() {
        return location;
    }

    public String getRoom_role() {
        return room_role;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public String getTitle_tag() {
        return title_tag;
    }

    public String getTitle_task_icon() {
        return title_task_icon;
    }

    public String getNickname_tag() {
        return nickname_tag;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    @Override
    public int compareTo(LiveUsersEntity other) {
        return Long.compare(parseGold(other.giftgold), parseGold(giftgold));
    }

    private static long parseGold(String gold) {
        try {
            return gold == null ? 0 : Long.parseLong(gold.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
