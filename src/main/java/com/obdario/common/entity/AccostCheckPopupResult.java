/*
 * Holds the popup data that comes with an accost check: the result inherits its common tag data
 * from CommonTagBean and adds one nested popup_info object, which carries a dialog description and
 * a tips key, all stored and returned as set.
 */
package com.obdario.common.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class AccostCheckPopupResult extends CommonTagBean {
    private AccostCheckPopupInfo popup_info;

    /**
     * Serializing this nested object also serializes dialog, so DialogButton's own serializability
     * decides whether that step succeeds.
     */
    public static class AccostCheckPopupInfo implements Serializable {
        private DialogButton dialog;
        private String tips_key;

        public DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }

        public String getTips_key() {
            return tips_key;
        }

        public void setTips_key(String tips_key) {
            this.tips_key = tips_key;
        }
    }

    public AccostCheckPopupInfo getPopup_info() {
        return popup_info;
    }

    public void setPopup_info(AccostCheckPopupInfo popup_info) {
        this.popup_info = popup_info;
    }
}
