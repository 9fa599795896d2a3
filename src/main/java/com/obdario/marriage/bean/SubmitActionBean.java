package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SubmitActionBean extends BaseBean {
    public DialogSubmitBean popup;
    public String tag;

    public DialogSubmitBean getPopup() {
        return popup;
    }

    public String getTag() {
        return tag;
    }
}
