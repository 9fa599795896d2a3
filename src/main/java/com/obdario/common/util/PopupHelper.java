package com.obdario.common.util;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * 弹窗入口：充值弹窗（见 CommonUtils.showRechargePopup）
 */
public class PopupHelper {

    public static void showRechargePopup(FragmentActivity activity, String popupConf, boolean canShowFirstCharge,
                                         BaseDialog.OnDialogResultListener finishListener, boolean cancelable) {
        CommonUtils.showRechargePopup(activity, popupConf, canShowFirstCharge, finishListener, cancelable);
    }
}
