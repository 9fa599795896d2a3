/*
 * Carries the settings for a video invitation popup: texts, icon references and three enable
 * switches, each read and written through a plain accessor pair with no defaults or checks.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set alters the computed
 * identifier and earlier serialized copies stop loading.
 */
public class InviteVideoPopup implements Serializable {
    private String call_text;
    private String set_icon;
    /**
     * Like enable_music and enable_vibrator, kept as text rather than boolean; nothing here
     * converts it, so the reader decides what counts as on and must handle null.
     */
    private String enable_anim;
    private String enable_music;
    private String enable_vibrator;
    private String reject_text;
    private String tx_icon;
    private String video_icon;
    private String yqbg_icon;

    public String getCall_text() {
        return call_text;
    }

    public void setCall_text(String call_text) {
        this.call_text = call_text;
    }

    public String getSet_icon() {
        return set_icon;
    }

    public void setSet_icon(String set_icon) {
        this.set_icon = set_icon;
    }

    public String getEnable_anim() {
        return enable_anim;
    }

    public void setEnable_anim(String enable_anim) {
        this.enable_anim = enable_anim;
    }

    public String getEnable_music() {
        return enable_music;
    }

    public void setEnable_music(String enable_music) {
        this.enable_music = enable_music;
    }

    public String getEnable_vibrator() {
        return enable_vibrator;
    }

    public void setEnable_vibrator(String enable_vibrator) {
        this.enable_vibrator = enable_vibrator;
    }

    public String getReject_text() {
        return reject_text;
    }

    public void setReject_text(String reject_text) {
        this.reject_text = reject_text;
    }

    public String getTx_icon() {
        return tx_icon;
    }

    public void setTx_icon(String tx_icon) {
        this.tx_icon = tx_icon;
    }

    public String getVideo_icon() {
        return video_icon;
    }

    public void setVideo_icon(String video_icon) {
        this.video_icon = video_icon;
    }

    public String getYqbg_icon() {
        return yqbg_icon;
    }

    public void setYqbg_icon(String yqbg_icon) {
        this.yqbg_icon = yqbg_icon;
    }
}
