/*
 * Adds two fields to BaseBean: the order payload in data and a logout_revoke_popup dialog; both
 * stay null unless set and are returned as the same objects.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class OrderCommitBean extends BaseBean{
    private OrderCommitDataBean data;
    private DialogButton logout_revoke_popup;//销户撤销弹窗

    public OrderCommitDataBean getData() {
        return data;
    }

    public DialogButton getLogout_revoke_popup() {
        return logout_revoke_popup;
    }

    public void setData(OrderCommitDataBean data) {
        this.data = data;
    }

    public void setLogout_revoke_popup(DialogButton logout_revoke_popup) {
        this.logout_revoke_popup = logout_revoke_popup;
    }
}
