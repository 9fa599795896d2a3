/*
 * Adds one nested DataBean payload to what CommonTagBean already carries, and the payload's three
 * values stay as plain strings that can be read directly or through the accessors.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SameDayOpenBean extends CommonTagBean{

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is static nested and Serializable, so it can be created and serialized without an
     * enclosing SameDayOpenBean, and all three fields stay null until set.
     */
    public static class DataBean implements Serializable {

        public String show_right_btn;
        public String show_right_btn_tag;
        public String toast;

        public String getShow_right_btn() {
            return show_right_btn;
        }

        public void setShow_right_btn(String show_right_btn) {
            this.show_right_btn = show_right_btn;
        }

        public String getShow_right_btn_tag() {
            return show_right_btn_tag;
        }

        public void setShow_right_btn_tag(String show_right_btn_tag) {
            this.show_right_btn_tag = show_right_btn_tag;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
    }
}
