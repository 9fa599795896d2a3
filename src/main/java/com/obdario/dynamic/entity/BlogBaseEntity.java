package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态缩略: a blog as the profile's blog strip shows it (id, cover picture, video url; isUploadSuccess 1 once a local upload is done).
 */
public class BlogBaseEntity implements Serializable {

    private String id;
    private String picture;
    private String video_url;
    private int isUploadSuccess;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }
}
