/*
 * Describes the random PK entry shown as DataBean.random_pk in PkInitiateResult. It holds an icon,
 * title, subtitle, button text, a time description, a status string, and a second title and button
 * text for the matching state. Every value is a String, so the sample status "0" is text and is
 * compared as such. The class only stores values, with public fields and no checks.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class RandomPkBean implements Serializable {

    /**
     * title : 签到随机PK
     * status : 0
     */

    public String icon;
    public String title;
    /**
     * Status text, "0" in the sample; this class gives it no meaning and does not check its range.
     */
    public String status;
    public String sub_title;
    public String button_text;
    public String time_desc;
    public String matching_title;
    public String matching_button_text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getMatching_title() {
        return matching_title;
    }

    public void setMatching_title(String matching_title) {
        this.matching_title = matching_title;
    }

    public String getMatching_button_text() {
        return matching_button_text;
    }

    public void setMatching_button_text(String matching_button_text) {
        this.matching_button_text = matching_button_text;
    }
}
