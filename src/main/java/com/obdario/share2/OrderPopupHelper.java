package com.obdario.share2;

import android.content.Context;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomLineObdarioDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.task.TaskCallback;
import com.obdario.more.asynctask.BaseBeanAsyncTask;

public class OrderPopupHelper {

    /**
     * Shows the server's message whether the request succeeds or fails. The callback fires only on
     * success, with code 0 and the same order object, and is not called on error.
     */
    private static void requestAndNotify(String url, Object order, final TaskCallback callback) {
        new BaseBeanAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                // A null result still reaches the callback; only the toast is skipped.
                if (result != null) {
                    ToastUtils.show(result.getContent());
                }
                if (callback != null) {
                    callback.callback(0, order);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtils.show(result.getMessage());
                }
            }
        }, url).executeTask();
    }

    /** The popup of an order that the server holds back: as {@link #showLogoutRevokePopup}. */
    public static boolean interceptOrder(Context context, Object order, final TaskCallback callback) {
        return showLogoutRevokePopup(context, order, callback);
    }

    /**
     * Returns false, showing nothing, for any other order type or when the order carries no popup.
     * It returns true only after the dialog has been shown.
     */
    public static boolean showLogoutRevokePopup(Context context, Object order, final TaskCallback callback) {
        DialogButton logoutRevokePopup = null;
        if (order instanceof OrderCommitBean) {
            logoutRevokePopup = ((OrderCommitBean) order).getLogout_revoke_popup();
        } else if (order instanceof OrderBean) {
            logoutRevokePopup = ((OrderBean) order).getLogout_revoke_popup();
        }
        if (logoutRevokePopup != null) {
            CustomLineObdarioDialog dialog = new CustomLineObdarioDialog(context);
            dialog.setSwitchText(logoutRevokePopup.getContent());
            dialog.setTitleText(logoutRevokePopup.getText());

            // Buttons are assigned by count. One button becomes OK; two become cancel and then OK,
            // in list order. Any other count leaves the dialog's default buttons in place.
            if (CollectionUtils.isNotEmpty(logoutRevokePopup.getButton())) {
                if (logoutRevokePopup.getButton().size() == 1) {
                    dialog.setOkText(logoutRevokePopup.getButton().get(0).getText());
                    dialog.setOkData(logoutRevokePopup.getButton().get(0).getTag());
                } else if (logoutRevokePopup.getButton().size() == 2) {
                    dialog.setCancelText(logoutRevokePopup.getButton().get(0).getText());
                    dialog.setCancelData(logoutRevokePopup.getButton().get(0).getTag());
                    dialog.setOkText(logoutRevokePopup.getButton().get(1).getText());
                    dialog.setOkData(logoutRevokePopup.getButton().get(1).getTag());
                }
            }

            dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResult(int result) {

                }

                @Override
                public void onResultWithData(int result, Object data) {
                    // Only String data is acted on. onResult without data does nothing.
                    if (data instanceof String) {
                        String tag = (String) data;
                        if (tag.startsWith("obdario://tag_confirm")) {
                            // getQueryString pulls the request URL out of the confirm tag before
                            // it is sent.
                            String url = ConfigResponseParser.getQueryString(tag);
                            requestAndNotify(url, order, callback);
                        } else {
                            ConfigResponseParser.handleUrl(tag, context);
                        }
                    }
                }
            });

            dialog.show();
            return true;
        }
        return false;
    }
}
