package com.obdario.cp.bean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class SetListBean implements Serializable {
    public String tag;
    public String name;
    public DialogButton close_pop;
    public String key;
    public String val;
    public String sub_name;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public DialogButton getClose_pop() {
        return close_pop;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getSub_name() {
        return sub_name;
    }
}
