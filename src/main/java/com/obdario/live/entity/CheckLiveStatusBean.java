/*
 * Adds live status fields to CommonTagBean: background picture, fettle, marry id, room token and
 * nickname, each a nullable string.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * @ClassName CheckLiveStatusBean
 * @PackageName com.obdario.live.entity
 */
public class CheckLiveStatusBean extends CommonTagBean {

    private String bgpic;
    /**
     * fettle is kept as raw text with no fixed set of values in this class, so callers must handle
     * values they do not expect.
     */
    private String fettle;
    private String marry_id;
    private String roomtoken;
    private String nickname;

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public String getFettle() {
        return fettle;
    }

    public void setFettle(String fettle) {
        this.fettle = fettle;
    }

    public String getMarry_id() {
        return marry_id;
    }

    public void setMarry_id(String marry_id) {
        this.marry_id = marry_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoomtoken() {
        return roomtoken;
    }

    public void setRoomtoken(String roomtoken) {
        this.roomtoken = roomtoken;
    }
}
