/*
 * Extends CommonTagBean with a nested DataBean carrying one join_game string and a separate
 * DialogButton in popup_dialog, each reached through plain accessors.
 */
package com.obdario.game.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class SudGameAudioRoomCheckResult extends CommonTagBean {

    private DataBean data;
    private DialogButton popup_dialog;

    public DataBean getData() {
        return data;
    }

    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }

    /**
     * data stays null until setData is called, so reading join_game needs a null check on data
     * first.
     */
    public static class DataBean implements Serializable {
        private String join_game;

        public String getJoin_game() {
            return join_game;
        }

        public void setJoin_game(String join_game) {
            this.join_game = join_game;
        }
    }


}
