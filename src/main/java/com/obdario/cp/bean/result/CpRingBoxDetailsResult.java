/*
 * Holds a details payload. Unlike the BaseBean-based results in this package, the outer result
 * extends CommonTagBean, and it wraps one DataBean. DataBean groups user and level info, a
 * DialogButton, several display strings and two CpRingBoxPageBean pages, one for sent items and
 * one for received. Each field is public and mirrored by a plain getter and setter on the same
 * field, with no defaults, so any value that is not set stays null.
 */
package com.obdario.cp.bean.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpRingBoxPageBean;
import com.obdario.cp.bean.LevelInfoBean;
import com.obdario.cp.bean.UserinfoBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class CpRingBoxDetailsResult extends CommonTagBean {
    /**
     * Null until setData runs, so read it through getData and check for null before touching its
     * nested fields.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        public String title;
        public UserinfoBean userinfo;
        public LevelInfoBean level_info;
        /**
         * Kept as a String rather than a fixed set of values, so any value can arrive; no code
         * here checks it against the two page fields below.
         */
        public String default_show_page;
        public DialogButton button_info;
        public String empty_text;
        public String send_num_text;
        public String receive_num_text;
        /**
         * send_page and receive_page are separate references. Setting one does not touch the
         * other, and either can stay null on its own.
         */
        public CpRingBoxPageBean send_page;
        public CpRingBoxPageBean receive_page;

        public String getTitle() {
            return title;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public LevelInfoBean getLevel_info() {
            return level_info;
        }

        public String getDefault_show_page() {
            return default_show_page;
        }

        public DialogButton getButton_info() {
            return button_info;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public String getSend_num_text() {
            return send_num_text;
        }

        public String getReceive_num_text() {
            return receive_num_text;
        }

        public CpRingBoxPageBean getSend_page() {
            return send_page;
        }

        public CpRingBoxPageBean getReceive_page() {
            return receive_page;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setLevel_info(LevelInfoBean level_info) {
            this.level_info = level_info;
        }

        public void setDefault_show_page(String default_show_page) {
            this.default_show_page = default_show_page;
        }

        public void setButton_info(DialogButton button_info) {
            this.button_info = button_info;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public void setSend_num_text(String send_num_text) {
            this.send_num_text = send_num_text;
        }

        public void setReceive_num_text(String receive_num_text) {
            this.receive_num_text = receive_num_text;
        }

        public void setSend_page(CpRingBoxPageBean send_page) {
            this.send_page = send_page;
        }

        public void setReceive_page(CpRingBoxPageBean receive_page) {
            this.receive_page = receive_page;
        }
    }
}
