package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * The result of a voice message translation: status ("1" done, "0" failed), the message id, its
 * sender and the text.
 */
public class SoundTranslateCmdBean implements Serializable {
    private String status;
    private String mid;
    private String userid;
    private String msg_content;

    public String getStatus() {
        return status;
    }

    public String getMid() {
        return mid;
    }

    public String getUserid() {
        return userid;
    }

    public String getMsg_content() {
        return msg_content;
    }
}
