/*
 * Title row for a profile section: name picks the section, bgTwinkle is a display flag, and two
 * pairs of tip fields hold basic-info and more-info hints. The constructor sets only name, so
 * bgTwinkle starts false and the tip fields start null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class BaseInfoTitleBean implements Serializable {

    /**
     * Fixed section titles that callers can pass as name; because they are Strings, comparing one
     * against name must use equals, not ==, unless both sides are the same constant.
     */
    public static final String BASE_INFO = "基本资料";
    public static final String MORE_INFO = "更多资料";
    public static final String INTRODUCE_SELF = "自我介绍";
    public static final String MARRIAGE_CONDITTION = "交友条件";
    public static final String HOBBY = "兴趣爱好";
    public static final String MY_LABEL = "我的标签";

    public String name;

    /**
     * Defaults to false; only setBgTwinkle turns it on.
     */
    public boolean bgTwinkle;

    /**
     * 基本资料提示
     */
    public String basicInfoTips;

    /**
     * 基本资料提示列表
     */
    public List<String> basicInfoListTips;

    /**
     * 更多资料提示
     */
    public String moreInfoTips;

    /**
     * 更多资料提示列表
     */
    public List<String> moreInfoListTips;

    public BaseInfoTitleBean(String name) {
        this.name = name;
    }

    public List<String> getBasicInfoListTips() {
        return basicInfoListTips;
    }

    public String getBasicInfoTips() {
        return basicInfoTips;
    }

    public List<String> getMoreInfoListTips() {
        return moreInfoListTips;
    }

    public String getMoreInfoTips() {
        return moreInfoTips;
    }

    public String getName() {
        return name;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public void setBasicInfoListTips(List<String> basicInfoListTips) {
        this.basicInfoListTips = basicInfoListTips;
    }

    public void setBasicInfoTips(String basicInfoTips) {
        this.basicInfoTips = basicInfoTips;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }

    public void setMoreInfoListTips(List<String> moreInfoListTips) {
        this.moreInfoListTips = moreInfoListTips;
    }

    public void setMoreInfoTips(String moreInfoTips) {
        this.moreInfoTips = moreInfoTips;
    }

    public void setName(String name) {
        this.name = name;
    }


}
