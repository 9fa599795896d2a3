/*
 * Holds a FamilyTaskRewardBean.DialogBean as dialog on top of CommonTagBean's fields; dialog stays
 * null until the setter runs.
 */
package com.obdario.chatroom.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class FamilyReceiveRewardResult extends CommonTagBean {

    private FamilyTaskRewardBean.DialogBean dialog;

    public FamilyTaskRewardBean.DialogBean getDialog() {
        return dialog;
    }

    public void setDialog(FamilyTaskRewardBean.DialogBean dialog) {
        this.dialog = dialog;
    }
}
