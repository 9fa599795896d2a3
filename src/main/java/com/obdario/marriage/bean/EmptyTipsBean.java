/*
 * Pairs a content text with a button text; MarriageBean.DataBean keeps one instance for
 * empty_tips_index and another for empty_tips_my.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class EmptyTipsBean implements Serializable {
    public String button_text;
    public String content_text;

    public String getButton_text() {
        return button_text;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }
}
