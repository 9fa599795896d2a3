/*
 * Plain data holder that extends CommonTagBean with one nested DataBean carrying a button text, a
 * countdown value, a repeat-click tip and a list of menu entries; every accessor only reads or
 * writes a field, with no defaults or checks.
 */
package com.obdario.common.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 组局对象
 */
public class VGameInvitationResult extends CommonTagBean {

    /**
     * Null until setData is called, so callers reading getData must handle a missing payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept as a String, so any numeric use of the countdown needs parsing by the caller.
         */
        private String button_countdown;
        private String button_text;
        private String click_again_tips;
        private List<VGameMenuListBean> menu_list;

        public String getButton_countdown() {
            return button_countdown;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getClick_again_tips() {
            return click_again_tips;
        }

        public List<VGameMenuListBean> getMenu_list() {
            return menu_list;
        }

        public void setButton_countdown(String button_countdown) {
            this.button_countdown = button_countdown;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setClick_again_tips(String click_again_tips) {
            this.click_again_tips = click_again_tips;
        }

        public void setMenu_list(List<VGameMenuListBean> menu_list) {
            this.menu_list = menu_list;
        }
    }


}
