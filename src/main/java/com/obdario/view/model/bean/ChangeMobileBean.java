/*
 * Extends CommonTagBean with a mobile number and a DataBean that carries the texts, icon and
 * button fields for a mobile change.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class ChangeMobileBean extends CommonTagBean {
    /**
     * 手机号
     */
    public String mobile;

    /**
     * Null until setData is called, and nothing here fills it from mobile or copies mobile out of
     * it.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Returns the outer mobile field, which is separate from DataBean.mobile, so the two can hold
     * different numbers.
     */
    public String getMobile() {
        return mobile;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Static nested class, so instances exist without an outer ChangeMobileBean and serialize on
     * their own; all six fields are Strings stored exactly as set.
     */
    public static class DataBean implements Serializable{
        /**
         * 成功改绑手机提示
         */
        public String change_succeed;
        /**
         * 提示文字
         */
        public String tips_text;
        /**
         * 手机号
         */
        public String mobile;
        /**
         * 图标
         */
        public String icon;
        /**
         * 按钮文字
         */
        public String button_text;
        /**
         * 按钮动作指令
         */
        public String button_tag;

        /**
         * Returns button_tag as the raw string, and any meaning given to it is decided by whoever
         * reads it.
         */
        public String getButton_tag() {
            return button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getChange_succeed() {
            return change_succeed;
        }

        public String getIcon() {
            return icon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTips_text() {
            return tips_text;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setChange_succeed(String change_succeed) {
            this.change_succeed = change_succeed;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }
    }
}
