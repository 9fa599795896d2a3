/*
 * A key and value string pair with an extra enable_anim flag string, all serializable with no
 * logic.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class KeyValueData implements Serializable {
    /**
     * Key and value are untyped strings. Nothing here ties them together, checks them or gives
     * them defaults.
     */
    private String key;
    private String value;
    //是否开启动画 :0:不开启 1：开启
    private String enable_anim;

    public String getEnable_anim() {
        return enable_anim;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setEnable_anim(String enable_anim) {
        this.enable_anim = enable_anim;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
