/*
 * Models one row of a settings list for a multi-type adapter, where getItemType returns mode so
 * the adapter picks the row layout from it. A row is either a normal item with type, title and
 * tag, or a layout-only row built from a mode alone.
 */
package com.obdario.more.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SettingMenuItem implements Serializable, MultiItemEntity {

    /**
     * Values for mode and therefore the adapter's item types; each value used needs a layout
     * registered with the adapter.
     */
    public static final int MODE_EMPTY = 0;
    public static final int MODE_ITEM = 1;
    public static final int MODE_LOGOUT = 2;
    public static final int MODE_BOTTOM_EMPTY = 3;

    public String type;
    public String tag;
    public String title;
    public int mode = MODE_ITEM;   /*0:空白，1:普通Item，2:退出登录，3:底部空白*/
    /**
     * Both flags start false until their setters are called.
     */
    public boolean showPoint;
    public boolean showImg;
    public String desc;


    /**
     * Keeps the default mode, MODE_ITEM.
     */
    public SettingMenuItem(String type, String title, String tag) {
        this.type = type;
        this.title = title;
        this.tag = tag;
    }

    public SettingMenuItem(String type, String title, String tag, int mode) {
        this.type = type;
        this.title = title;
        this.tag = tag;
        this.mode = mode;
    }

    /**
     * Leaves type, title, tag and desc null, so only mode-driven rows such as blank spacers should
     * use it.
     */
    public SettingMenuItem(int mode) {
        this.mode = mode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemType() {
        return mode;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public boolean isShowImg() {
        return showImg;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }
}
