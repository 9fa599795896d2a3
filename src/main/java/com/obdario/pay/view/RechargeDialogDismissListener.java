/*
 * Closes the recharge dialog whenever the dialog this listener is attached to is dismissed, so
 * both close together.
 */
package com.obdario.pay.view;

import android.content.DialogInterface;

class RechargeDialogDismissListener implements DialogInterface.OnDismissListener {

    final RechargeFragmentDialogCommon dialog;

    RechargeDialogDismissListener(RechargeFragmentDialogCommon dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.dismiss(); // 关闭充值弹窗
    }
}
