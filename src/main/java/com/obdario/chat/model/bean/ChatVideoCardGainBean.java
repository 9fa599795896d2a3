/*
 * Holds eight string fields as a plain Serializable record with getters and setters and no logic.
 * Several fields are named as svga or image resources, but the class only stores their text.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class ChatVideoCardGainBean implements Serializable {
    /**
     * Each svga and image field holds only the text that was set, and loading or validating it is
     * left to the caller.
     */
    private String btn_svga;
    private String button_tag;
    private String spk_hd1_svga;
    private String spk_hd2_svga;
    private String spk_hd_bg2_img;
    private String content;
    /**
     * spk_hd_bg_img and spk_hd_bg2_img are separate fields, as are spk_hd1_svga and spk_hd2_svga,
     * and nothing here picks between them.
     */
    private String spk_hd_bg_img;
    private String title_img;

    public String getBtn_svga() {
        return btn_svga;
    }

    public void setBtn_svga(String btn_svga) {
        this.btn_svga = btn_svga;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public String getSpk_hd1_svga() {
        return spk_hd1_svga;
    }

    public void setSpk_hd1_svga(String spk_hd1_svga) {
        this.spk_hd1_svga = spk_hd1_svga;
    }

    public String getSpk_hd2_svga() {
        return spk_hd2_svga;
    }

    public void setSpk_hd2_svga(String spk_hd2_svga) {
        this.spk_hd2_svga = spk_hd2_svga;
    }

    public String getSpk_hd_bg2_img() {
        return spk_hd_bg2_img;
    }

    public void setSpk_hd_bg2_img(String spk_hd_bg2_img) {
        this.spk_hd_bg2_img = spk_hd_bg2_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpk_hd_bg_img() {
        return spk_hd_bg_img;
    }

    public void setSpk_hd_bg_img(String spk_hd_bg_img) {
        this.spk_hd_bg_img = spk_hd_bg_img;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }
}
