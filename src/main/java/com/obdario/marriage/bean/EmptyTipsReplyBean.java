/*
 * Holds two parallel sets of tag, content text and button text, one set suffixed _published and
 * one plain. The class keeps them independent, so choosing which set applies is left to the
 * caller.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class EmptyTipsReplyBean implements Serializable {
    /**
     * Each _published field has a plain twin below; setting one never changes the other.
     */
    public String tag_published;
    public String content_text_published;
    public String button_text_published;
    /**
     * Unlike EmptyTipsBean, this plain set adds a tag next to its content and button text.
     */
    public String tag;
    public String content_text;
    public String button_text;

    public String getButton_text() {
        return button_text;
    }

    public String getButton_text_published() {
        return button_text_published;
    }

    public String getContent_text() {
        return content_text;
    }

    public String getContent_text_published() {
        return content_text_published;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_published() {
        return tag_published;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_text_published(String button_text_published) {
        this.button_text_published = button_text_published;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public void setContent_text_published(String content_text_published) {
        this.content_text_published = content_text_published;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_published(String tag_published) {
        this.tag_published = tag_published;
    }
}
