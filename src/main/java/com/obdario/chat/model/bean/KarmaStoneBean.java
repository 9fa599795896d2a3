package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 亲密关系页的姻缘石入口：标题、svga 动效与点击跳转 tag。
 */
public class KarmaStoneBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String svga_img;
    private String svga_img_frame;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSvga_img() {
        return svga_img;
    }

    public String getSvga_img_frame() {
        return svga_img_frame;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
