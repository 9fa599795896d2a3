/*
 * Base class for the CP network tasks, where each subclass makes its request in doInBackground and
 * this class adds two steps on top of BaseAsyncTask. A CpResultRouter instance lets a subclass
 * post a popup to the top screen from any thread. After the inherited handling, onPostExecute
 * reacts to error code 1111 by showing the server's text and closing an open CP screen. Every
 * subclass gets this check unless it overrides onPostExecute without calling super.
 */
package com.obdario.cp.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.view.CpGiftBaseActivity;

/**
 * CP任务基类
 */
public abstract class CpBaseTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public CpBaseTask(AsyncTaskCallback<Result> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    /** The result router of the CP tasks: it also shows a popup that an answer carries. */
    protected final CpResultRouter UrlRouter = new CpResultRouter();

    /**
     * As an inner (non-static) class, each router belongs to the task that created it.
     */
    public class CpResultRouter extends ResultRouter {
        /** Shows the popup on the top screen, on the main thread. */
        public void showPopup(final DialogButton popup) {
            // A null popup does nothing and posts nothing.
            if (popup == null) {
                return;
            }
            // Posting to the main looper lets this be called from doInBackground. The checks below
            // run later on the UI thread, so the top screen is looked up when the post runs, not
            // when the popup was requested.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ActivityStack.getInstance().getTopActivityRef() == null) {
                    return;
                }
                Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                // If the reference yields no screen, or the screen is already destroyed, the popup
                // is dropped.
                if (activity == null || DeviceHelper.isContextDestroyed(activity)) {
                    return;
                }
                new DialogButtonHandler().showPopup(activity, popup);
            });
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // The inherited handling runs before the error check below.
        super.onPostExecute(result);

        if (result instanceof BaseBean) {

            BaseBean baseBean = (BaseBean) result;
            // The first test is implied by the second, so this fires only when errno is exactly
            // 1111. For example, errno 0 or 500 shows no toast and closes nothing.
            if (baseBean.getErrno() != 0 && baseBean.getErrno() == 1111) {
                ToastUtils.show(baseBean.getContent());
                // 关闭当前的CP页面
                if (ActivityStack.getInstance().getTopActivityRef() != null) {
                    Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                    // Only the top screen is closed, and only if it is a CP or CP gift screen. A
                    // destroyed one is left as it is.
                    if (activity instanceof CpBaseActivity || activity instanceof CpGiftBaseActivity) {
                        if (DeviceHelper.isContextDestroyed(activity)) {
                            return;
                        }
                        activity.finish();
                    }
                }
            }
        }
    }
}
