/*
 * Holds the response for a phone-number change screen. The fields inherited from CommonTagBean sit
 * beside data, which carries the page texts, the current mobile value and the code-entry texts.
 * Each field is public and also has a getter and setter over the same storage, so code may use
 * either path and sees the same value. The nested DataBean is Serializable on its own, so it can
 * be passed alone, for example as an Intent extra.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class ChangePhoneCheckBean extends CommonTagBean {

    /**
     * May be null when no payload was set, so callers reading its fields need to check it first.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean holds no reference to an enclosing ChangePhoneCheckBean and
     * serializes without it.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field here is a String and stays null until set; nothing validates or trims the
         * values.
         */
        public String change_mobile_page_title;

        public String change_mobile_page_desc;

        public String change_mobile_page_mobile_title;

        public String change_mobile_page_mobile_desc;

        public String change_mobile_page_button;

        public String mobile_placeholder;
        /**
         * Kept as a String rather than a number, so any leading zeros or a plus sign survive
         * unchanged.
         */
        public String mobile;

        public String code_num;

        public String code_placeholder;

        public String submit_text;

        public String getChange_mobile_page_title() {
            return change_mobile_page_title;
        }

        public void setChange_mobile_page_title(String change_mobile_page_title) {
            this.change_mobile_page_title = change_mobile_page_title;
        }

        public String getChange_mobile_page_desc() {
            return change_mobile_page_desc;
        }

        public void setChange_mobile_page_desc(String change_mobile_page_desc) {
            this.change_mobile_page_desc = change_mobile_page_desc;
        }

        public String getChange_mobile_page_mobile_title() {
            return change_mobile_page_mobile_title;
        }

        public void setChange_mobile_page_mobile_title(String change_mobile_page_mobile_title) {
            this.change_mobile_page_mobile_title = change_mobile_page_mobile_title;
        }

        public String getChange_mobile_page_mobile_desc() {
            return change_mobile_page_mobile_desc;
        }

        public void setChange_mobile_page_mobile_desc(String change_mobile_page_mobile_desc) {
            this.change_mobile_page_mobile_desc = change_mobile_page_mobile_desc;
        }

        public String getChange_mobile_page_button() {
            return change_mobile_page_button;
        }

        public void setChange_mobile_page_button(String change_mobile_page_button) {
            this.change_mobile_page_button = change_mobile_page_button;
        }

        public String getMobile_placeholder() {
            return mobile_placeholder;
        }

        public void setMobile_placeholder(String mobile_placeholder) {
            this.mobile_placeholder = mobile_placeholder;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCode_num() {
            return code_num;
        }

        public void setCode_num(String code_num) {
            this.code_num = code_num;
        }

        public String getCode_placeholder() {
            return code_placeholder;
        }

        public void setCode_placeholder(String code_placeholder) {
            this.code_placeholder = code_placeholder;
        }

        public String getSubmit_text() {
            return submit_text;
        }

        public void setSubmit_text(String submit_text) {
            this.submit_text = submit_text;
        }
    }
}
