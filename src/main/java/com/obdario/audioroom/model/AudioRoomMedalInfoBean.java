/*
 * Holds a medal's id, image and url as three strings in a Serializable bean with plain accessors;
 * nothing validates them, and unset fields read as null.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomMedalInfoBean implements Serializable {

    private String medal_id;
    private String img;
    private String url;

    public String getMedal_id() {
        return medal_id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
