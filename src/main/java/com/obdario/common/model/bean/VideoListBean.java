/*
 * Serializable pair of strings, a thumbnail and a video URL, set and read through getters and
 * setters; both are null until set.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class VideoListBean implements Serializable{

    private String thumb;
    private String video_url;

    public String getThumb() {
        return thumb;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

}
