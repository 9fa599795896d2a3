/*
 * Holds five text values: three tips, close_camera and close_time, each with a plain accessor pair
 * and no parsing or defaults.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so any field change breaks reading older
 * serialized copies.
 */
public class VideoWarningData implements Serializable {
    private String small_window_tips;
    private String to_tips;
    private String self_tips;
    private String close_camera;
    /**
     * Kept as a String, so any arithmetic on it must first parse the text and handle null or
     * non-numeric input.
     */
    private String close_time;

    public String getSmall_window_tips() {
        return small_window_tips;
    }

    public void setSmall_window_tips(String small_window_tips) {
        this.small_window_tips = small_window_tips;
    }

    public String getTo_tips() {
        return to_tips;
    }

    public void setTo_tips(String to_tips) {
        this.to_tips = to_tips;
    }

    public String getSelf_tips() {
        return self_tips;
    }

    public void setSelf_tips(String self_tips) {
        this.self_tips = self_tips;
    }

    public String getClose_camera() {
        return close_camera;
    }

    public void setClose_camera(String close_camera) {
        this.close_camera = close_camera;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }
}
