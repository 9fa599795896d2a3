package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * What sharing a gift message carries: the app id, title, text, link and image.
 */
public class GiftMessageShareInfo implements Serializable {
    private String appid;
    private String title;
    private String body;
    private String url;
    private String imgurl;

    public String getAppid() {
        return appid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}
