package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 视频的宽高与旋转角度
 */
public class VideoInfoBean implements Serializable {
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }
}
