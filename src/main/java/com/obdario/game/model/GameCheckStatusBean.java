package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;

public class GameCheckStatusBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private DialogButton dialog_popup;

        public DialogButton getDialog_popup() {
            return dialog_popup;
        }

    }
}
