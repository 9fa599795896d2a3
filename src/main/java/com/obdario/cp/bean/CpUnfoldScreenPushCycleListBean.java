/*
 * Holds one option of a list: its button text, remaining days, gold cost, selection flag and
 * description. All are Strings with plain accessors, so day and gold need parsing before any
 * arithmetic.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpUnfoldScreenPushCycleListBean implements Serializable {
    public String button_desc;//按钮文案
    public String day;//	替身剩余天数
    public String gold;//	扣款金币数
    /**
     * Compare the flag by content, e.g. "1".equals(selected). == on Strings tests identity, and
     * the field may be null.
     */
    public String selected;//是否是选中状态(选中不能再点击), 1 是, 0 否
    public String text;//	替身描述

    public String getButton_desc() {
        return button_desc;
    }

    public String getDay() {
        return day;
    }

    public String getGold() {
        return gold;
    }

    public String getSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public void setButton_desc(String button_desc) {
        this.button_desc = button_desc;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }
}
