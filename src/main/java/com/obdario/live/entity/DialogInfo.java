package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The confirm dialog the server asks for before a gift is sent (DialogInfoTask's reply info,
 * filled by Gson): status "0" means no dialog; text and the two button labels are shown, tag is
 * the action of the OK button.
 */
public class DialogInfo implements Serializable {
    private String status;
    private String text;
    private String button_ok;
    private String button_cancel;
    private String tag;

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getButton_ok() {
        return button_ok;
    }

    public String getButton_cancel() {
        return button_cancel;
    }

    public String getTag() {
        return tag;
    }
}
