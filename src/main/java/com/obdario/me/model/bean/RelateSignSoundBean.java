package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class RelateSignSoundBean extends BaseBean implements Serializable {
    private DialogButton dialog;

    public DialogButton getDialog() {
        return dialog;
    }
}
