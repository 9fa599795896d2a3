/*
 * Holds a listing of users with surrounding text. The outer object wraps one DataBean, which
 * carries left, right and main titles, an empty_text, a button text and tag, a userlist of
 * CommonAudioRoomUserBean and a DialogButton. All members are plain fields behind plain accessors,
 * with no checks or defaults.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AudioRoomSaleGuestQueueResult extends CommonTagBean {

    /**
     * Null until setData runs, so callers must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String left_title;
        private String right_title;
        /**
         * Stored apart from userlist. Nothing here fills it in when userlist is null or empty.
         */
        private String empty_text;
        private String title;
        private String button_text;
        /**
         * Paired with button_text only by where it sits. The two are set separately and nothing
         * ties them together.
         */
        private String button_tag;
        /**
         * The setter keeps the given list and the getter returns it as is, so edits through either
         * side change this object.
         */
        private List<CommonAudioRoomUserBean> userlist;
        /**
         * Same DialogButton type as confirm_popup in AudioRoomSaleAuctionResult, held here as one
         * optional object that is null until set.
         */
        private DialogButton dialog;

        public String getLeft_title() {
            return left_title;
        }

        public void setLeft_title(String left_title) {
            this.left_title = left_title;
        }

        public String getRight_title() {
            return right_title;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public List<CommonAudioRoomUserBean> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<CommonAudioRoomUserBean> userlist) {
            this.userlist = userlist;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }

    }
}
