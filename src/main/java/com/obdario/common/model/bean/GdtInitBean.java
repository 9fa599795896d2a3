package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 广点通转化 SDK 的初始化配置
 */
public class GdtInitBean implements Serializable {
    private String enable;
    private String id;
    private String secret_key;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }
}
