/*
 * Serializable holder of nine string fields: image names, SVGA animation names and a prefix_url.
 * Each field is public and has a plain getter and setter with no checks or defaults, so every
 * value is null until set. Nothing in this class joins prefix_url to the other values; each string
 * is stored and returned exactly as given.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 升级信息数据类
 */

public class UpgradeInfoBean implements Serializable{

    public String bg_image;
    public String fireworks_svga;
    public String light_image;
    public String prefix_url;
    public String ribbon_image;
    public String small_start_svga;
    public String start_bg_image;
    public String start_svga;
    public String title_image;

    public String getBg_image() {
        return bg_image;
    }

    public String getFireworks_svga() {
        return fireworks_svga;
    }

    public String getLight_image() {
        return light_image;
    }

    public String getPrefix_url() {
        return prefix_url;
    }

    public String getRibbon_image() {
        return ribbon_image;
    }

    public String getSmall_start_svga() {
        return small_start_svga;
    }

    public String getStart_bg_image() {
        return start_bg_image;
    }

    public String getStart_svga() {
        return start_svga;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setFireworks_svga(String fireworks_svga) {
        this.fireworks_svga = fireworks_svga;
    }

    public void setLight_image(String light_image) {
        this.light_image = light_image;
    }

    public void setPrefix_url(String prefix_url) {
        this.prefix_url = prefix_url;
    }

    public void setRibbon_image(String ribbon_image) {
        this.ribbon_image = ribbon_image;
    }

    public void setSmall_start_svga(String small_start_svga) {
        this.small_start_svga = small_start_svga;
    }

    public void setStart_bg_image(String start_bg_image) {
        this.start_bg_image = start_bg_image;
    }

    public void setStart_svga(String start_svga) {
        this.start_svga = start_svga;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }
}
