/*
 * Describes the sign-in button as two nested parts: a first state carrying text, icon, tag and
 * tips, and a second state with only text and tag. Each part is serializable on its own, and the
 * outer bean just holds one of each. Either part may be null when unset, so callers check it
 * before reading.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * 签到按钮信息
 */
public class SignButtonBean implements Serializable {

    /**
     * Explicit serial ID of the outer class only; the nested classes declare none, so the JVM
     * derives theirs from their current fields.
     */
    public static final long serialVersionUID = -3434642123086916133L;

    public FirstBean first;
    public SecondBean second;

    public FirstBean getFirst() {
        return first;
    }

    public SecondBean getSecond() {
        return second;
    }

    public void setFirst(FirstBean first) {
        this.first = first;
    }

    public void setSecond(SecondBean second) {
        this.second = second;
    }

    /**
     * The nested classes are static, so they can be built without an outer instance.
     */
    public static class FirstBean implements Serializable{

        public String button_text;
        public String button_text_icon;
        public String tag;
        public String tips;

        public String getButton_text() {
            return button_text;
        }

        public String getButton_text_icon() {
            return button_text_icon;
        }

        public String getTag() {
            return tag;
        }

        public String getTips() {
            return tips;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setButton_text_icon(String button_text_icon) {
            this.button_text_icon = button_text_icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    public static class SecondBean implements Serializable{

        public String button_text;
        public String tag;

        public String getButton_text() {
            return button_text;
        }

        public String getTag() {
            return tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
