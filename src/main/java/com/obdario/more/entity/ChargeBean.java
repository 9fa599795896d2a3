/*
 * Describes one entry of a charge settings list: display text, a key and value, an optional list
 * of choices, a switch value and an optional renew dialog. Java serialization of an instance
 * succeeds only if the value_list implementation, its elements and renew_popup are themselves
 * serializable; otherwise writeObject throws NotSerializableException.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class ChargeBean implements Serializable {

    /**
     * Kept as a raw String; this class gives it no meaning and does not check it.
     */
    public String type;

    /*显示名称*/
    public String title;

    /*标记*/
    public String key;

    /*值*/
    public String value;

    /*单选列表*/
    public List<ChargeSelectBean> value_list;

    public DialogButton renew_popup;

    /**
     * A String, not a boolean, so any code that compares it must match the exact text.
     */
    public String switch_value;

    public String value_desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ChargeSelectBean> getValue_list() {
        return value_list;
    }

    public void setValue_list(List<ChargeSelectBean> value_list) {
        this.value_list = value_list;
    }

    public DialogButton getRenew_popup() {
        return renew_popup;
    }

    public void setRenew_popup(DialogButton renew_popup) {
        this.renew_popup = renew_popup;
    }

    public String getSwitch_value() {
        return switch_value;
    }

    public void setSwitch_value(String switch_value) {
        this.switch_value = switch_value;
    }
}
