/*
 * Carries a server result that adds an optional popup, described by a DialogButton, to the common
 * fields of BaseBean.
 */
package com.obdario.chat.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class CheckChatBgResult extends BaseBean {

    public DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }
}
