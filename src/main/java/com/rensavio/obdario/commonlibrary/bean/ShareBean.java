package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 分享内容（接口返回的 share）
 */
public class ShareBean implements Serializable {
    public String appid;
    public String title;
    public String body;
    public String imgurl;
    public String url;

    public String getAppid() {
        return appid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }
}
