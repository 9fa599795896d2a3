package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 提示: a tip of the nearby cards (content, button text, tag link).
 */
public class TipsBean implements Serializable {

    private String content;
    private String text;
    private String tag;

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }
}
