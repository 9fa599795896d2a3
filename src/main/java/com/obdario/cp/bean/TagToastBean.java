/*
 * Response for a tag action: it extends CommonTagBean and adds a data block holding a tag, a toast
 * message and an optional popup described by DialogButton. The class only stores these values;
 * deciding which one to act on is left to the caller.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class TagToastBean extends CommonTagBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable itself, so it can be passed on its own, apart from the wrapper.
     */
    public static class DataBean implements Serializable {

        private String tag;
        private String toast;
        /**
         * Null when no popup is sent; callers must check it before use.
         */
        private DialogButton popup;

        public String getTag() {
            return tag;
        }

        public String getToast() {
            return toast;
        }

        public DialogButton getPopup() {
            return popup;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public void setPopup(DialogButton popup) {
            this.popup = popup;
        }
    }
}
