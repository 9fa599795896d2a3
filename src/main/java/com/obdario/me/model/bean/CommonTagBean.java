/*
 * Base response carrying a tag string and a DialogButton popup; AuthCountryInitBean,
 * FitDegreeCheckBean and GoldStoreBean extend it to add their own data field.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class CommonTagBean extends BaseBean {

    public String tag;

    public DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public String getTag() {
        return tag;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
