/*
 * Wraps a Gift in the public field data, together with a DialogButton popup that is reached only
 * through its getter and setter.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;

public class GiftResult extends BaseBean{
    private static final long serialVersionUID = 312164407108932761L;
    public Gift data;
    private DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }
}
