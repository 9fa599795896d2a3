package com.obdario.common.entity;

import java.io.Serializable;

/**
 * Banner 中的一张图：图片地址与点击后的跳转标签
 */
public class CommonBannerBean implements Serializable {
    public String url;
    public String tag;

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
