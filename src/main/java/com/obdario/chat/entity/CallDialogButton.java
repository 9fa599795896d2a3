package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * One call button of a user's profile: is_call 1 when calling is allowed, the dialog button to
 * handle when it is not, and the hint under it.
 */
public class CallDialogButton implements Serializable {
    private int is_call;
    private DialogButton button;
    private String desc;

    public int getIs_call() {
        return is_call;
    }

    public DialogButton getButton() {
        return button;
    }

    public String getDesc() {
        return desc;
    }
}
