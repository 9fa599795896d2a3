/*
 * Serializable holder of three string fields about a payment tip, each starting as an empty string
 * and read or written through plain getters and setters; RecommendList keeps one as its
 * pay_tips_info.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class PayTipsInfo implements Serializable {
    private String is_checked = "";
    private String tips_content = "";
    private String tips_key = "";

    public String getIs_checked() {
        return this.is_checked;
    }

    public String getTips_content() {
        return this.tips_content;
    }

    public String getTips_key() {
        return this.tips_key;
    }

    public void setIs_checked(String str) {
        this.is_checked = str;
    }

    public void setTips_content(String str) {
        this.tips_content = str;
    }

    public void setTips_key(String str) {
        this.tips_key = str;
    }
}
