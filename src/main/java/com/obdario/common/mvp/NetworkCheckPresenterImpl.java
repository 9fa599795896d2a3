/*
 * Runs a network diagnosis and sends reports about it through background tasks. startCheck keeps
 * the running NetworkDiagnoseTask so that detachView can cancel it. While a NetworkCheckView is
 * attached, the task's progress and final result are passed on to it. The report methods start
 * their own tasks; toasts appear only for manual actions, and automatic reports stay silent.
 */
package com.obdario.common.mvp;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.asynctask.CheckSnLoginTask;
import com.obdario.common.asynctask.CommonTagAsyncTask;
import com.obdario.common.asynctask.ErrorReportAsyncTask;
import com.obdario.common.asynctask.NetworkDiagnoseTask;
import com.obdario.common.interfaces.NetworkCheckListener;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.UserInfoFetchTask;

public class NetworkCheckPresenterImpl implements NetworkCheckPresenter {

    private NetworkCheckView view;

    /**
     * Only the task from the latest startCheck is held, so a second call replaces the reference
     * and detachView cancels just that task.
     */
    private NetworkDiagnoseTask checkTask;

    public NetworkCheckPresenterImpl(NetworkCheckView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView() {
        this.view = null;
        // The task is flagged as cancelled and then the reference is cleared, so a second
        // detachView does nothing.
        if (null != checkTask) {
            checkTask.setCancelled(true);
            checkTask = null;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void startCheck(CheckNetworkConfig config) {
        checkTask = new NetworkDiagnoseTask(new NetworkCheckListener() {

            @Override
            public void onResult(CheckNetworkResult result) {
                if (null != view) {
                    view.onCheckResult(result);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (null != view) {
                    view.onCheckProgress(progress);
                }
            }
        }, config);
        checkTask.execute();
    }

    @Override
    public void reportRepair(String logTag, final String message, final boolean fromManual) {
        new CommonTagAsyncTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                // A successful manual repair shows a toast, posts an event with an empty payload,
                // and starts a user info fetch with request code 883 and no callback. The location
                // array's second element is passed before its first.
                if (fromManual) {
                    ToastUtils.show("修复成功");
                    // 发送事件
                    EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_023", ""));

                    Double[] location = ApplicationBase.getLocation();
                    new UserInfoFetchTask(null, 883)
                            .execute(AppSession.getInstance().getUserId(), String.valueOf(location[1]), String.valueOf(location[0]));
                }

            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (fromManual) {
                    // Errors are shown only for manual repairs, and only when a NetResult is
                    // present.
                    if (null != result) {
                        ToastUtils.show(result.getMessage());
                    }
                }
            }
        }, logTag, message).execute();
    }

    @Override
    public void reportImLogin() {
        // Sends a fixed category and message with no callback and an empty third argument.
        new ErrorReportAsyncTask(null, "网络诊断", "IM 登录成功", "").execute();
    }

    /**
     * 上报诊断结果
     */
    @Override
    public void reportCheckResult(final CheckNetworkResult result, final boolean isAuto) {
        // The text is the automatic or manual prefix, then ": ", then either the anomaly label
        // followed by result.getMessage() or the normal label. For example, isAuto false with an
        // empty message gives the manual prefix, ": " and the normal label. result must not be
        // null, because its message is read here.
        String stringToShow;
        if (isAuto) {
            stringToShow = "自动上报 ";
        } else {
            stringToShow = "手动上报 ";
        }

        if (StringUtils2.isNotEmpty(result.getMessage())) {
            stringToShow += ": 存在异常：" + result.getMessage();
        } else {
            stringToShow = stringToShow + ": 正常";
        }
        // Inside these callbacks, result names the server response and hides the check result; the
        // check result's getResult() is the third task argument.
        new ErrorReportAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (!isAuto) {
                    ToastUtils.show("已上传诊断报告");
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (!isAuto && null != result && StringUtils2.isNotEmpty(result.getMessage())) {
                    ToastUtils.show(result.getMessage());
                }
            }
        }, "网络诊断", stringToShow, result.getResult()).execute();
    }

    @Override
    public void reportAutoLogin() {
        // The login check runs first, and however it ends, a second report records success or
        // failure.
        new CheckSnLoginTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                new ErrorReportAsyncTask(null, "网络诊断", "IM 302 自动登录成功", "").execute();
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                new ErrorReportAsyncTask(null, "网络诊断", "IM 302 自动登录失败", "").execute();
            }
        }).execute();
    }
}
