/*
 * Holds one video status update as three strings, camera_status, room_id and userid, through plain
 * getters and setters.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * 创建描述: 接收视频状态
 */
public class PrivateLiveVideoStatusBean implements Serializable {

    /**
     * camera_status is text, so a caller must compare its contents to decide the camera state;
     * null means unset.
     */
    private String camera_status;
    private String room_id;
    private String userid;

    public String getCamera_status() {
        return camera_status;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setCamera_status(String camera_status) {
        this.camera_status = camera_status;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
