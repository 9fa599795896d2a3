/*
 * Carries the data for naming a CP. The outer bean extends CommonTagBean and adds one nested
 * DataBean. DataBean holds the current name, the input box's default text, the allowed length, a
 * caption and a title. All of these are Strings behind accessors that only read or write the
 * field.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class CpTitleBean extends CommonTagBean {
    /**
     * 版本号.
     */
    public static final long serialVersionUID = 6140496704653266056L;
    /**
     * Stays null until it is set, and getData returns the reference as stored.
     */
    public DataBean          data;

    public CpTitleBean() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance. It implements
     * Serializable itself and carries its own serialVersionUID, separate from the outer one.
     */
    public static class DataBean implements Serializable {
        /**
         * 版本号.
         */
        public static final long serialVersionUID = -4802596009581328125L;
        /**
         * 修改或录入cp称呼
         */
        public String cp_name;
        /**
         * 输入框默认文字
         */
        public String cp_name_default;
        /**
         * 可输入cp称呼字数
         */
        public String str_length;
        /**
         * 说明文字
         */
        public String sub_title;
        /**
         * 标题
         */
        public String title;

        public DataBean() {
        }

        public String getCp_name() {
            return cp_name;
        }

        public String getCp_name_default() {
            return cp_name_default;
        }

        /**
         * str_length is text, so using it as a character limit needs a parse. A parse such as
         * Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        public String getStr_length() {
            return str_length;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public void setCp_name(String cp_name) {
            this.cp_name = cp_name;
        }

        public void setCp_name_default(String cp_name_default) {
            this.cp_name_default = cp_name_default;
        }

        public void setStr_length(String str_length) {
            this.str_length = str_length;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
