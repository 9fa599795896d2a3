package com.obdario.live.entity;

import com.obdario.find.entity.LiveListEntity;

import java.io.Serializable;

/**
 * A recommended room of the live-ended page, filled from the reply's JSON: cover pic, play
 * address, status, viewers (usernum), host, room id, live model, pull method, live tag and the
 * wedding-room info.
 */
public class LiveRecommend implements Serializable {
    private String pic;
    private String playaddr;
    private String status;
    private String usernum;
    private String nickname;
    private String roomid;
    private String userid;
    private String live_model;
    private String pull_method;
    private String live_tag;
    private LiveListEntity.MarryLiveBean marry_live;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlayaddr() {
        return playaddr;
    }

    public void setPlayaddr(String playaddr) {
        this.playaddr = playaddr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLive_model() {
        return live_model;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public String getPull_method() {
        return pull_method;
    }

    public void setPull_method(String pull_method) {
        this.pull_method = pull_method;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    public LiveListEntity.MarryLiveBean getMarry_live() {
        return marry_live;
    }

    public void setMarry_live(LiveListEntity.MarryLiveBean marry_live) {
        this.marry_live = marry_live;
    }
}
