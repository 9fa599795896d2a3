/*
 * Describes one permission setting row: the KEY_ constants name six key values, and each instance
 * holds display text plus string flags for whether the permission is on, whether a red dot shows,
 * and an animation value.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class AudioSettingItemBean implements Serializable {
    /**
     * These constants are plain strings and setKey accepts any text, so an item matches a constant
     * only through string equality on getKey(), and a key outside these six matches none of them.
     */
    public static final String KEY_PERMANENT = "permanent";
    public static final String KEY_FLOATING = "floating";
    public static final String KEY_VOIP = "voip";
    public static final String KEY_BACKGROUND_START = "background_start";
    public static final String KEY_OTHER = "other";
    public static final String KEY_CALL_FW = "call_fw";

    private String title;//名字
    private String tips;//权限文案提示
    private String key;//key标识
    private String tag;//tag标识
    /**
     * Flags are stored as text, so "1" and the number 1 differ: "1".equals(show) is the matching
     * check, and it also yields false when show is null.
     */
    private String show;//当前权限是否开启:0是关闭，1是开启
    private String show_red;//0隐藏红点，1是显示红点
    private String animation;//喇叭动画

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getShow_red() {
        return show_red;
    }

    public void setShow_red(String show_red) {
        this.show_red = show_red;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
