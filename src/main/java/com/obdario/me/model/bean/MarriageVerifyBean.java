/*
 * Returns one popup description as a DialogButton on top of the BaseBean fields; the sample shows
 * the popup keys tips, btn_tag, btn_content and btn_color, with three of them empty.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class MarriageVerifyBean extends BaseBean {
    /**
     *     "popup": {
     "tips": "ljljlj",
     "btn_tag": "",
     "btn_content": "",
     "btn_color": ""
     }

     */
    public DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }
}
