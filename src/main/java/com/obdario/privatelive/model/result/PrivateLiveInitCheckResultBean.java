/*
 * Adds two DialogButton values on top of the CommonTagBean fields: popup_dialog at the top level
 * and tips_popup inside the nested DataBean. Either can be null, so a caller must check both
 * levels before showing a dialog.
 */
package com.obdario.privatelive.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 创建描述: 检查是否为新手
 */
public class PrivateLiveInitCheckResultBean extends CommonTagBean {

    private DataBean data;
    /**
     * Sits beside data rather than inside it, so it stays readable when data is null.
     */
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

    public static class DataBean implements Serializable {

        private DialogButton tips_popup;

        public DialogButton getTips_popup() {
            return tips_popup;
        }

        public void setTips_popup(DialogButton tips_popup) {
            this.tips_popup = tips_popup;
        }
    }
}
