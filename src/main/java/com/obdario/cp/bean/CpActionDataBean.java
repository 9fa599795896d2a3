/*
 * Carries the outcome of a CP action: a status string, the CP relation id and relation message id,
 * an invite tag, and a CpDialogBean with content for a follow-up dialog. Callers read these
 * through plain accessors.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpActionDataBean implements Serializable{
    /**
     * status is compared as text by callers; no values are defined in this class.
     */
    public String status;//状态
    public String cp_id;//	CP关系ID

    public String cp_msg_id;//	CP关系消息ID
    public String cp_invite_tag;
    /**
     * Nested CpDialogBean is Serializable, so the whole action result can pass through Java
     * serialization. It reads back null when not set.
     */
    public CpDialogBean dialog;

    public String getCp_id() {
        return cp_id;
    }

    public String getCp_invite_tag() {
        return cp_invite_tag;
    }

    public String getCp_msg_id() {
        return cp_msg_id;
    }

    public CpDialogBean getDialog() {
        return dialog;
    }

    public String getStatus() {
        return status;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setCp_invite_tag(String cp_invite_tag) {
        this.cp_invite_tag = cp_invite_tag;
    }

    public void setCp_msg_id(String cp_msg_id) {
        this.cp_msg_id = cp_msg_id;
    }

    public void setDialog(CpDialogBean dialog) {
        this.dialog = dialog;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
