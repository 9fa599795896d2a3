/*
 * Serializable set of four strings for one right-side list button: a text tag, an image, and
 * separate unselected and selected images. Fields start null and the accessors only read and write
 * them, so choosing between icon_url and the n/h pair is left to whatever reads them.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * ================================================
 * 类描述：广场列表右边按钮配置
 * <p>
 * ================================================
 */
public class NearlistRightIconSetBean implements Serializable {

    public String icon_tag; //文本
    public String icon_url; //图片
    public String icon_url_n; //未选中状态图片
    public String icon_url_h; //选中状态图片


    public String getIcon_tag() {
        return icon_tag;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getIcon_url_h() {
        return icon_url_h;
    }

    public String getIcon_url_n() {
        return icon_url_n;
    }

    public void setIcon_tag(String icon_tag) {
        this.icon_tag = icon_tag;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIcon_url_h(String icon_url_h) {
        this.icon_url_h = icon_url_h;
    }

    public void setIcon_url_n(String icon_url_n) {
        this.icon_url_n = icon_url_n;
    }
}
