/*
 * Holds guardian information for display. Its single DataBean has avatar strings, a day count and
 * an honor level kept as text, a description, two pairs of button texts (a plain pair and an
 * upgrade pair) and a DialogButton. Fields are public and mirrored by plain getters and setters,
 * so no value is validated, trimmed or defaulted. DataBean is static and Serializable. When dialog
 * is non-null, serializing a DataBean also writes that DialogButton, so the write succeeds only if
 * that type is itself serializable.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class GuardianInfoResult extends BaseBean{

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public String avatar;
        public String watch_avatar;
        /**
         * Kept as a string, so any arithmetic on the day count needs parsing first, and the caller
         * must handle a null or non-numeric value.
         */
        public String watch_days;
        public String watch_honor;
        public String watch_honor_level;
        public String desc;
        /**
         * button_desc and button_subtitle form the plain pair, and button_upgrade_desc and
         * button_upgrade_subtitle form the upgrade pair; this class does not choose between them.
         */
        public String button_desc;
        public String button_upgrade_desc;
        public String button_subtitle;
        public String button_upgrade_subtitle;
        /**
         * Null until set, so callers check it before reading any button fields.
         */
        public DialogButton dialog;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getWatch_avatar() {
            return watch_avatar;
        }

        public void setWatch_avatar(String watch_avatar) {
            this.watch_avatar = watch_avatar;
        }

        public String getWatch_days() {
            return watch_days;
        }

        public void setWatch_days(String watch_days) {
            this.watch_days = watch_days;
        }

        public String getWatch_honor() {
            return watch_honor;
        }

        public void setWatch_honor(String watch_honor) {
            this.watch_honor = watch_honor;
        }

        public String getWatch_honor_level() {
            return watch_honor_level;
        }

        public void setWatch_honor_level(String watch_honor_level) {
            this.watch_honor_level = watch_honor_level;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getButton_upgrade_desc() {
            return button_upgrade_desc;
        }

        public void setButton_upgrade_desc(String button_upgrade_desc) {
            this.button_upgrade_desc = button_upgrade_desc;
        }

        public String getButton_subtitle() {
            return button_subtitle;
        }

        public void setButton_subtitle(String button_subtitle) {
            this.button_subtitle = button_subtitle;
        }

        public String getButton_upgrade_subtitle() {
            return button_upgrade_subtitle;
        }

        public void setButton_upgrade_subtitle(String button_upgrade_subtitle) {
            this.button_upgrade_subtitle = button_upgrade_subtitle;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }
    }
}
