/*
 * Serializable holder of parallel text and popup settings, one set with a boy_ prefix and one with
 * a girl_ prefix. Each value is read and written through plain accessors without validation, and
 * unset fields stay null.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

public class AvatarConfigModel implements Serializable {
    private String boy_avatar_text;
    private String boy_no_avatar_text;
    /**
     * Because this class is Serializable, this field's type must be Serializable too, or Java
     * serialization fails with NotSerializableException.
     */
    private PopBean boy_pop;
    private String girl_avatar_text;
    private String girl_no_avatar_text;
    private PopBean girl_pop;

    public String getBoy_avatar_text() {
        return this.boy_avatar_text;
    }

    public String getBoy_no_avatar_text() {
        return this.boy_no_avatar_text;
    }

    public PopBean getBoy_pop() {
        return this.boy_pop;
    }

    public String getGirl_avatar_text() {
        return this.girl_avatar_text;
    }

    public String getGirl_no_avatar_text() {
        return this.girl_no_avatar_text;
    }

    public PopBean getGirl_pop() {
        return this.girl_pop;
    }

    public void setBoy_avatar_text(String boy_avatar_text) {
        this.boy_avatar_text = boy_avatar_text;
    }

    public void setBoy_no_avatar_text(String boy_no_avatar_text) {
        this.boy_no_avatar_text = boy_no_avatar_text;
    }

    public void setBoy_pop(PopBean boy_pop) {
        this.boy_pop = boy_pop;
    }

    public void setGirl_avatar_text(String girl_avatar_text) {
        this.girl_avatar_text = girl_avatar_text;
    }

    public void setGirl_no_avatar_text(String girl_no_avatar_text) {
        this.girl_no_avatar_text = girl_no_avatar_text;
    }

    public void setGirl_pop(PopBean girl_pop) {
        this.girl_pop = girl_pop;
    }

    /**
     * A static nested class, so it can be created and serialized without an enclosing
     * AvatarConfigModel instance. It holds a button text and a content text.
     */
    public static class PopBean implements Serializable {
        private String button;
        private String content;

        public String getButton() {
            return this.button;
        }

        public String getContent() {
            return this.content;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
