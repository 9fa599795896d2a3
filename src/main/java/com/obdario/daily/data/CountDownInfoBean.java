/*
 * Holds a countdown's timestamp, icon and tag as strings, exposed both as public fields and
 * through getters and setters.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * 倒计时
 */
public class CountDownInfoBean implements Serializable {

    /**
     * Fixed serial ID; changing it makes instances serialized earlier fail to deserialize.
     */
    public static final long serialVersionUID = -5921518460442888271L;

    public String ts;//时间戳
    public String image;//倒计时图标
    public String tag;

    public String getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public String getTs() {
        return ts;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
