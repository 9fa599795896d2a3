/*
 * Describes a configurable button: button_text for its label, a separate text string, a tag and
 * click_tips. CpAlbumConfigBean and CpDailyConfigBean reuse it for their print and header hint
 * entries.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpButtonBean implements Serializable {

    public String button_text;
    public String text;
    public String tag;
    /**
     * click_tips borrows the nested SubmitTipsBean type from CpLockDetailDataBean, so any change
     * to that type also changes this button's shape.
     */
    public CpLockDetailDataBean.SubmitTipsBean click_tips;

    public String getButton_text() {
        return button_text;
    }

    public CpLockDetailDataBean.SubmitTipsBean getClick_tips() {
        return click_tips;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClick_tips(CpLockDetailDataBean.SubmitTipsBean click_tips) {
        this.click_tips = click_tips;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
