package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * SVGA 动画资源，status 为 "1" 表示已下载
 */
public class SvgaListBean implements Serializable {
    private String key;
    private String name;
    private String url;
    private String status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isDownloaded() {
        return "1".equals(status);
    }
}
