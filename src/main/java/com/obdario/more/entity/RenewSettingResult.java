/*
 * Carries renew settings: a switch value and its text, lines of bottom text, a key, an optional
 * dialog, and a list of further results of the same type. Because list holds RenewSettingResult
 * objects, the data can nest to any depth, and serialization walks every level.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class RenewSettingResult implements Serializable {

    /**
     * Stored as text, so comparisons must match the exact string.
     */
    public String renew_switch;

    public String renew_switch_text;

    public List<String> bottom_text;

    public String key;
    public DialogButton renew_popup;
    /**
     * Child entries reuse this class, so each one can have its own key, switch and popup.
     */
    public List<RenewSettingResult> list;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DialogButton getRenew_popup() {
        return renew_popup;
    }

    public void setRenew_popup(DialogButton renew_popup) {
        this.renew_popup = renew_popup;
    }

    public List<RenewSettingResult> getList() {
        return list;
    }

    public void setList(List<RenewSettingResult> list) {
        this.list = list;
    }

    public String getRenew_switch() {
        return renew_switch;
    }

    public void setRenew_switch(String renew_switch) {
        this.renew_switch = renew_switch;
    }

    public String getRenew_switch_text() {
        return renew_switch_text;
    }

    public void setRenew_switch_text(String renew_switch_text) {
        this.renew_switch_text = renew_switch_text;
    }

    public List<String> getBottom_text() {
        return bottom_text;
    }

    public void setBottom_text(List<String> bottom_text) {
        this.bottom_text = bottom_text;
    }
}
