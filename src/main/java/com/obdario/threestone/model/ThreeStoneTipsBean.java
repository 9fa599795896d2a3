/*
 * Describes a prompt as its content, a pair of select_unpopup strings and a list of ButtonBean
 * entries. Each button pairs its text with a tag, and the list order is kept as given. Fields are
 * public, accessors only read and assign them, and unset values stay null.
 */
package com.obdario.threestone.model;

import java.io.Serializable;
import java.util.List;

public class ThreeStoneTipsBean implements Serializable {

    public String content;
    /**
     * A String rather than a boolean, so any yes-or-no check has to compare the text itself.
     */
    public String select_unpopup;
    public String select_unpopup_text;
    /**
     * May be null or empty; the getter returns this same list object rather than a copy.
     */
    public List<ButtonBean> button;

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSelect_unpopup() {
        return select_unpopup;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public String getSelect_unpopup_text() {
        return select_unpopup_text;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }

    /**
     * One button of the tips dialog: its text, and the tag dispatched when it is clicked.
     */
    public static class ButtonBean implements Serializable {
        public String text;
        public String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
