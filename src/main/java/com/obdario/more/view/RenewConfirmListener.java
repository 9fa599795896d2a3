/*
 * Dialog callback: when the pressed DialogButton carries the confirm tag, it asks
 * RenewSettingActivity to toggle renewal using the flag and ChargeBean captured at construction.
 */
package com.obdario.more.view;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.more.entity.ChargeBean;

class RenewConfirmListener implements ResultCallback {

    final RenewSettingActivity activity;
    final boolean flag;
    final Object data;

    RenewConfirmListener(RenewSettingActivity activity, boolean flag, Object data) {
        this.activity = activity;
        this.flag = flag;
        this.data = data;
    }

    @Override
    public void callback(int code, Object cls, Object data, Object other) {
        // Other buttons, or calls without a DialogButton, do nothing; the cast reads the
        // constructor's data field, not the data parameter.
        if (other instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) other).getTag())) {
            activity.toggleRenewSwitch(flag, (ChargeBean) this.data);
        }
    }

    @Override
    public void callback(int i, Object o) {

    }
}
