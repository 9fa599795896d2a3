/*
 * Holds six video settings as strings: a frame rate with a width and height, plus a second set
 * prefixed r_. Getters and setters pass values through unchanged. Any caller that applies them
 * must parse each to a number and handle null or non-numeric text.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

public class PrivateLiveYxConfig implements Serializable {

    /**
     * The plain fields and the r_ fields are independent, and nothing here keeps their width,
     * height or rate in step.
     */
    private String frame_rate;
    private String r_frame_rate;
    private String r_videosize_h;
    private String r_videosize_w;
    private String videosize_h;
    private String videosize_w;

    public String getFrame_rate() {
        return frame_rate;
    }

    public String getR_frame_rate() {
        return r_frame_rate;
    }

    public String getR_videosize_h() {
        return r_videosize_h;
    }

    public String getR_videosize_w() {
        return r_videosize_w;
    }

    public String getVideosize_h() {
        return videosize_h;
    }

    public String getVideosize_w() {
        return videosize_w;
    }

    public void setFrame_rate(String frame_rate) {
        this.frame_rate = frame_rate;
    }

    public void setR_frame_rate(String r_frame_rate) {
        this.r_frame_rate = r_frame_rate;
    }

    public void setR_videosize_h(String r_videosize_h) {
        this.r_videosize_h = r_videosize_h;
    }

    public void setR_videosize_w(String r_videosize_w) {
        this.r_videosize_w = r_videosize_w;
    }

    public void setVideosize_h(String videosize_h) {
        this.videosize_h = videosize_h;
    }

    public void setVideosize_w(String videosize_w) {
        this.videosize_w = videosize_w;
    }
}
