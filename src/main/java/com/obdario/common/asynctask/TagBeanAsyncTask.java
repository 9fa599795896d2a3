/*
 * Base for requests whose results may carry server instructions: after the parent's m, a
 * CommonTagBean with a nonzero errno is turned into UI on the current top activity. The handling
 * picks one action, in order: the bean's popup shown through DialogButtonHandler, else its tag
 * route, else a common dialog for errno 619; errno 669 also shows the content as a toast. Two
 * flags, set only through the constructors, shape the popup: finishOnDismiss closes the activity
 * when the popup is dismissed, and dismissable set to false blocks cancelling it.
 */
package com.obdario.common.asynctask;

import android.app.Activity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 抽象异步请求模版
 */
public abstract class TagBeanAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
    /**
     * 关闭弹框后，该页面是否自动关闭
     */
    private boolean finishOnDismiss = false;
    /**
     * 当前弹框是否可dismiss
     */
    private boolean dismissable = true;
    
    /**
     * Uses the defaults, so the page stays open and the popup can be dismissed.
     */
    public TagBeanAsyncTask(AsyncTaskCallback<Result> callback) {
        super(callback);
    }

    @Override
    protected void m(Result _result) {
        super.m(_result);
        if(_result instanceof CommonTagBean) {
            CommonTagBean bean = (CommonTagBean) _result;
            if (bean.getErrno() != 0) {
                if(bean.getErrno() == 669) {
                    ToastUtils.showToast(bean.getContent());
                }
                // Both the activity and the reference it comes from are checked, since either can
                // be null; with no activity, only the 669 toast happens.
                if (ActivityStack.getInstance().getTopActivity() == null) {
                    return;
                }
                Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                if(activity == null){
                    return;
                }
                if (bean.getPopup() != null) {
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.handleDialogButton(activity, 5, "", bean.getPopup());
                    // If DialogButtonHandler created no customDialog, neither flag has any effect.
                    if(finishOnDismiss && dialogButtonHandler.customDialog != null) {
                        dialogButtonHandler.customDialog.setOnDismissListener(dialog -> {
                            // The activity may already be gone by the time the dialog closes, so
                            // finish is skipped in that case.
                            if(DeviceHelper.isContextDestroyed(activity)) {
                                return;
                            }
                            activity.finish();
                        });
                    }
                    if(!dismissable && dialogButtonHandler.customDialog != null) {
                        dialogButtonHandler.customDialog.setCanceledOnTouchOutside(false);
                        dialogButtonHandler.customDialog.setCancelable(false);
                    }
                }
                else if(StringUtils2.isNotEmpty(bean.getTag())) {
                    ConfigResponseParser.openTagRoute(bean.getTag(), activity);
                }
                else if(bean.getErrno() == 619) {
                    CommonUtils.showCommonDialog(activity);
                }
            }
        }
    }

    public TagBeanAsyncTask(AsyncTaskCallback<Result> callback, boolean finishOnDismiss) {
        super(callback);
        this.finishOnDismiss = finishOnDismiss;
    }

    public TagBeanAsyncTask(AsyncTaskCallback<Result> callback, boolean finishOnDismiss, boolean dismissable) {
        super(callback);
        this.finishOnDismiss = finishOnDismiss;
        this.dismissable = dismissable;
    }
}
