package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 红包缩放动画的一段
 */
public class RedPacketZoomBean implements Serializable {
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    private long duration;

    public RedPacketZoomBean() {
    }

    /** Scales from (startX, startY) to (endX, endY) in duration ms. */
    public RedPacketZoomBean(float startX, float startY, float endX, float endY, long duration) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.duration = duration;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
