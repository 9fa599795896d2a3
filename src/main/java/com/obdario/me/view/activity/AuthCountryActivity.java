/*
 * Runs an identity-verification flow behind a loading dialog, with no screen of its own.
 * fetchAuthInit gets the parameters through AuthCountryInitTask, startAuth hands them to
 * WAuthService, and on success submitAuthResult uploads the returned data through
 * AuthCountryTagTask. Every ending path reaches finishAuth, which hides the loading dialog and
 * closes the activity. The finishOnDismiss flag is state shared by these steps and the loading
 * dialog's dismiss listener: while it is true, dismissing the dialog closes the activity, so the
 * flag must be cleared before the dialog is hidden for the auth handoff.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.WParams;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.asynctask.AuthCountryTagTask;
import com.obdario.me.asynctask.AuthCountryInitTask;
import com.obdario.me.model.bean.AuthCountryInitBean;
import com.obdario.me.model.bean.AuthCountryInitDataBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.BaseObdaRioActivity;

public class AuthCountryActivity extends BaseObdaRioActivity {
    /**
     * Read by the loading dialog's dismiss listener. It is true during network steps, so
     * dismissing the dialog then ends the flow, and false while the auth service is in front.
     */
    private boolean finishOnDismiss = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        // The listener is attached only when showLoading produced a dialog. Otherwise the activity
        // closes only through the callbacks that call finishAuth.
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(dialog -> {
                if (!finishOnDismiss) {
                    return;
                }
                finish();
            });
        }
        fetchAuthInit();
    }

    /**
     * Common exit for all outcomes. While finishOnDismiss is true, dismissing the dialog here also
     * fires the listener's finish.
     */
    private void finishAuth() {
        dismissLoading();
        finish();
    }


    /**
     * 提交认证结果
     */
    private void submitAuthResult(final AuthCountryInitDataBean initBean, String idCardAuthData, String certPwdData) {
        // Set back to true because startAuth cleared it, so dismissing the loading dialog during
        // the upload ends the activity.
        finishOnDismiss = true;
        showLoading();
        new AuthCountryTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                // 如果有提示透传
                if (StringUtils2.isNotEmpty(result.getContent())) {
                    ToastUtils.show(result.getContent());
                }
                finishAuth();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // A null netResult skips the message and popup and goes straight to finishAuth.
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                    Object obj = netResult.getData();
                    if (obj instanceof CommonTagBean) {
                        CommonTagBean model = (CommonTagBean) obj;
                        // A server-sent popup is shown instead of closing at once. The activity
                        // then closes only when that popup is dismissed.
                        if (model.getPopup() != null) {
                            if (DeviceHelper.isContextDestroyed(AuthCountryActivity.this)) {
                                return;
                            }
                            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                            dialogButtonHandler.handleDialogButton(AuthCountryActivity.this, 5, "", model.getPopup());
                            if (dialogButtonHandler.customDialog != null) {
                                dialogButtonHandler.customDialog.setOnDismissListener(dialog -> {
                                    if (DeviceHelper.isContextDestroyed(AuthCountryActivity.this)) {
                                        return;
                                    }
                                    finishAuth();
                                });
                            }
                            // Returning here keeps the activity alive as the popup's context until
                            // the popup's own dismiss listener calls finishAuth.
                            return;
                        }
                    }
                }
                finishAuth();
            }
        }, initBean, idCardAuthData, certPwdData).executeTask(new Void[0]);
    }


    /**
     * 发起初始化请求
     */
    private void fetchAuthInit() {
        new AuthCountryInitTask(new AsyncTaskCallback<AuthCountryInitBean>() {
            @Override
            public void doAfterAscTaskSuccess(AuthCountryInitBean result) {
                // The callback can arrive after the activity is destroyed. Returning avoids
                // starting auth on a dead context.
                if (DeviceHelper.isContextDestroyed(AuthCountryActivity.this)) {
                    return;
                }
                AuthCountryInitDataBean initBean = result.getData();
                // With no data, auth is not started and the activity finishes.
                if (initBean == null) {
                    finishAuth();
                    return;
                }
                startAuth(initBean);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                }
                finishAuth();
            }
        }).executeTask(new Void[0]);
    }

    /**
     * 开始认证
     */
    private void startAuth(AuthCountryInitDataBean initBean) {
        // Must be cleared before dismissLoading, or hiding the dialog for the handoff would
        // trigger the listener and close the activity under the auth service.
        finishOnDismiss = false;
        dismissLoading();
        // The type string is converted with ParseUtils.toInt before it is passed to WParams.
        WParams wParams = new WParams(initBean.getOrgID(), initBean.getAppID(), initBean.getBizSeq(),
                ParseUtils.toInt(initBean.getType()), "");

        WAuthService authService = new WAuthService(this, wParams);
        // The result comes back asynchronously, so the destroyed check below guards every branch.
        authService.getAuthResult(authResult -> {
            if (DeviceHelper.isContextDestroyed(AuthCountryActivity.this)) {
                return;
            }

            if ("C0000000".equals(authResult.getResultCode())) {
                // 认证成功，上传认证结果
                submitAuthResult(initBean, authResult.getResultData().getIdCardAuthData(), authResult.getResultData().getCertPwdData());
            } else if ("C0412002".equals(authResult.getResultCode())) {
                // 端没有安装，认证终止， 告诉用户请安装APP， 后重试
                CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(AuthCountryActivity.this);
                customObdarioDialogs.setPlainMessage("您还未安装《国家网络身份认证》APP，请您下载安装后再次尝试");
                customObdarioDialogs.setButtonTexts("去下载", "取消", "");
                // Only the ok choice opens the store page for the required app. Either choice
                // leads to the dismiss listener below.
                customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, (pick, dialog, checkedValue, checkboxResult) -> {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        CommonUtils.openMarketDetail(AuthCountryActivity.this, "cn.cyberIdentity.certification");
                    }
                });
                // Any dismissal closes the activity, so the user must start verification again
                // after installing.
                customObdarioDialogs.setOnDismissListener(dialog -> finishAuth());
                customObdarioDialogs.show();
            } else { // 认证失败
                // Any other result code closes the activity without a message.
                finishAuth();
            }
        });
    }
}
