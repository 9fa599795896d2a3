package com.obdario.marry.bean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class MarryLiveLookPermissionBean implements Serializable {
    public String value;
    public DialogButton dialog;
    public String selected;
    public String name;

    public String getValue() {
        return value;
    }

    public DialogButton getDialog() {
        return dialog;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
