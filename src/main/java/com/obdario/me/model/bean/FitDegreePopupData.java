/*
 * Content of a two-button popup: a content string, left and right PopButton entries that each hold
 * a tag and a text, and a TimeConf with a text and a selected value. It is reached from
 * FitDegreeCheckBean through data.pop. Both nested classes are static and Serializable, so the
 * whole tree serializes together and each part can be built on its own.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class FitDegreePopupData implements Serializable {

    public static class PopButton implements Serializable {

        public String tag;
        public String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    /**
     * selected is a String rather than a boolean, so its meaning depends on the text a caller
     * compares it with.
     */
    public static class TimeConf implements Serializable {

        public String text;
        public String selected;

        public String getSelected() {
            return selected;
        }

        public String getText() {
            return text;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    public String content;
    public PopButton left_button;
    public TimeConf  next_time_conf;
    public PopButton right_button;

    public String getContent() {
        return content;
    }

    public PopButton getLeft_button() {
        return left_button;
    }

    public TimeConf getNext_time_conf() {
        return next_time_conf;
    }

    public PopButton getRight_button() {
        return right_button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeft_button(PopButton left_button) {
        this.left_button = left_button;
    }

    public void setNext_time_conf(TimeConf next_time_conf) {
        this.next_time_conf = next_time_conf;
    }

    public void setRight_button(PopButton right_button) {
        this.right_button = right_button;
    }
}
