package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 需下载的资源文件，local 为下载后的本地路径
 */
public class ResourceDownloadModel implements Serializable {
    private String key;
    private String url;
    private String md5;
    private String local;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
