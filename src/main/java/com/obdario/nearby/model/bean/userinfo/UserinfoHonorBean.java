/*
 * Serializable honor row for a user-info view, extending UserinfoBase. It holds two parallel sets
 * of four strings, one prefixed meili and one tuhao, each with a name, level, image and background
 * color. Fields start null and the accessors only read and write them. The two sets are
 * independent, so a caller may fill one and leave the other null.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.io.Serializable;

/**
 * ================================================
 * 类描述：荣誉
 * <p>
 * ================================================
 */
public class UserinfoHonorBean extends UserinfoBase implements Serializable {
    public String meiliName; //魅力名称
    /**
     * Levels are text, not numbers, so any ordering on them is a string ordering unless the reader
     * parses them first.
     */
    public String tuhaoLevel; //土豪等级
    public String meiliImage; //魅力勋章图片
    public String tuhaoImage; //土豪勋章图片
    public String tuhaoName; //土豪名称
    public String meiliLevel; //魅力等级
    /**
     * Colors are plain strings with no format check, so turning them into a usable color is up to
     * the reader.
     */
    public String tuhaoBgColor; //土豪背景颜色
    public String meiliBgColor; //魅力背景颜色

    public String getMeiliBgColor() {
        return meiliBgColor;
    }

    public String getMeiliImage() {
        return meiliImage;
    }

    public String getMeiliLevel() {
        return meiliLevel;
    }

    public String getMeiliName() {
        return meiliName;
    }

    public String getTuhaoBgColor() {
        return tuhaoBgColor;
    }

    public String getTuhaoImage() {
        return tuhaoImage;
    }

    public String getTuhaoLevel() {
        return tuhaoLevel;
    }

    public String getTuhaoName() {
        return tuhaoName;
    }

    public void setMeiliBgColor(String meiliBgColor) {
        this.meiliBgColor = meiliBgColor;
    }

    public void setMeiliImage(String meiliImage) {
        this.meiliImage = meiliImage;
    }

    public void setMeiliLevel(String meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public void setMeiliName(String meiliName) {
        this.meiliName = meiliName;
    }

    public void setTuhaoBgColor(String tuhaoBgColor) {
        this.tuhaoBgColor = tuhaoBgColor;
    }

    public void setTuhaoImage(String tuhaoImage) {
        this.tuhaoImage = tuhaoImage;
    }

    public void setTuhaoLevel(String tuhaoLevel) {
        this.tuhaoLevel = tuhaoLevel;
    }

    public void setTuhaoName(String tuhaoName) {
        this.tuhaoName = tuhaoName;
    }
}
