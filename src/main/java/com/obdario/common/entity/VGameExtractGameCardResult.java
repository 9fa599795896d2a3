/*
 * Wraps a game-card result: the outer class adds one data entry to CommonTagBean, and the static
 * nested DataBean holds the card's title, content, button text and countdown, fold settings, a
 * fold toast, a type and an exit dialog. DataBean values are strings or a dialog, stored and
 * returned unchanged.
 */
package com.obdario.common.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class VGameExtractGameCardResult extends CommonTagBean {
    private DataBean data;

    /**
     * Returns null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being a static nested class, DataBean can be created on its own, without an outer result
     * instance.
     */
    public static class DataBean implements Serializable{
        /**
         * button_countdown and fold_duration are strings; no unit is fixed here, so a caller must
         * parse them and handle null or non-numeric text before timing anything.
         */
        private String button_countdown;//按钮倒计时
        private String button_text;//按钮名
        private String content_text;//内容文案
        private String content_title;//内容标题
        private String fold_duration;//折叠时长
        private String fold_text;//折叠文案
        /**
         * game_exit_dialog is returned as the same object, so changes made through the getter
         * affect this data.
         */
        private DialogButton game_exit_dialog;//游戏退出弹窗
        private String title;//标题
        /**
         * type is free text with no check against known game types.
         */
        private String type;//游戏类型
        private String video_fold_toast;//视频折叠提示语

        public String getButton_countdown() {
            return button_countdown;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getContent_text() {
            return content_text;
        }

        public String getContent_title() {
            return content_title;
        }

        public String getFold_duration() {
            return fold_duration;
        }

        public String getFold_text() {
            return fold_text;
        }

        public DialogButton getGame_exit_dialog() {
            return game_exit_dialog;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getVideo_fold_toast() {
            return video_fold_toast;
        }

        public void setButton_countdown(String button_countdown) {
            this.button_countdown = button_countdown;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }

        public void setFold_duration(String fold_duration) {
            this.fold_duration = fold_duration;
        }

        public void setFold_text(String fold_text) {
            this.fold_text = fold_text;
        }

        public void setGame_exit_dialog(DialogButton game_exit_dialog) {
            this.game_exit_dialog = game_exit_dialog;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVideo_fold_toast(String video_fold_toast) {
            this.video_fold_toast = video_fold_toast;
        }
    }
}
