/*
 * Describes one chat setting entry with a key, a name, a description, a status string and a notice
 * dialog, exposed through public fields and plain accessors.
 */
package com.obdario.chat.data;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class ServiceChatSettingBean implements Serializable {


    public String desc;
    public String key;
    public String name;
    public DialogButton notice_dialog;
    /**
     * Kept as a String, so callers compare it as text; it is null if never set.
     */
    public String status;

    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public DialogButton getNotice_dialog() {
        return notice_dialog;
    }

    public String getStatus() {
        return status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice_dialog(DialogButton notice_dialog) {
        this.notice_dialog = notice_dialog;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
