/*
 * Handles the outcome of one IM login attempt started by a LoginTask. On failure it may clear
 * yxInitialized and prepare the SDK again, and for codes 415 and 408 it re-posts the same task
 * after the manager's retryInterval, then doubles that interval up to 32000 ms. Retries draw on
 * the static retryCount budget. It also logs and reports failures. On success, or on a 302 failure
 * for one event code, it sends an EventBus2 event so listeners learn the result.
 */
package com.rensavio.im.common;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.callback.ResultCallback;

//云信登录回调，失败时按状态码重试或上报
class LoginCallback implements ResultCallback {
    final LoginTask task;
    /**
     * LoginTask passes itself here, so a retry re-runs the same task with the same force,
     * eventCode and handler.
     */
    final Runnable retryRunnable;

    LoginCallback(LoginTask task, Runnable retryRunnable) {
        this.task = task;
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onError(NetResult error) {
        // Clearing yxInitialized first is what lets prepareYunxin get past its early return and
        // run initSdk again.
        if (error!=null&&error.getCode() == 666) {
            RensaVioIMManager.yxInitialized = false;
            this.task.manager.prepareYunxin();
        }
        if (task.retryLogin && error != null) {
            int code = error.getCode();
            // The budget is static and shared by every login task. The status code is checked
            // before getAndDecrement, so only 415 and 408 use up one of the 8 attempts.
            // Only 415 and 408 schedule a retry.
            if ((code == 415 || code == 408) && RensaVioIMManager.retryCount.getAndDecrement()>0) {
                task.manager.logIM("loginIM->", "IM 登录失败,进入下一次循环登录,nextInterval=" + task.manager.retryInterval);
                // The delay is read before it is doubled, so the first retry waits 2000 ms, the
                // next 4000, then 8000 and 16000, and every later one 32000.
                task.handler.postDelayed(retryRunnable, task.manager.retryInterval);
                // retryInterval lives on the manager, so growth from one task carries over to the
                // next login attempt through that manager.
                task.manager.retryInterval = task.manager.retryInterval < 32000 ? task.manager.retryInterval << 1 : 32000;
            }
        }

        // Reporting is gated on isImServiceReady, which reads imService's offline-save switch. The
        // report after the if-chain runs for every code, so 418, 415 and -1 are reported twice.
        if (task.manager.isImServiceReady() && error != null) {
            if (error.getCode() == 418) {
                BuglyHelper.reportTagged("云信登录", "当前im_type:" + task.manager.getImInfo() + ",返回418,,异常日志:" + error.getMessage());
                Logger.log("RensaVioIMManager", "云信登录418", "登录415," + error.getMessage());
            } else if (error.getCode() == 415) {
                BuglyHelper.reportTagged("云信登录415", "当前im_type:" + task.manager.getImInfo() + ",并且返回415,,异常日志:" + error.getMessage());
                Logger.log("RensaVioIMManager", "云信登录", "登录418," + error.getMessage());
            } else if (error.getCode() == -1) {
                Logger.log("RensaVioIMManager", "云信登录", "登录异常," + error.getMessage());
                BuglyHelper.reportTagged("云信登录", "当前im_type:" + task.manager.getImInfo() + ",登录异常,,异常日志:" + error.getMessage());
            } else {
                Logger.log("RensaVioIMManager", "云信登录", "登录其他状态码:" + error.getCode() + ",===" + error.getMessage());
            }
            BuglyHelper.reportTagged("云信登录", "当前im_type:" + task.manager.getImInfo() + ",手动登录失败:" + error.getCode() + ",异常日志:" + error.getMessage());
        }

        if (error != null) {
            Logger.errorTagged("RensaVioIMManager", "IM 登录失败:" + error.getCode() + ",msg:" + error.getMessage());
            // When the task carried event code im_EVENT_CODE_CHAT_009 and the server answered 302,
            // listeners get im_EVENT_CODE_CHAT_008 instead of the success event.
            if ("im_EVENT_CODE_CHAT_009".equals(task.eventCode) && error.getCode() == 302) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_008"));
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        task.manager.logIM("loginIM->", "IM 登录成功");
        // loginIM() and loginIM(retry, force) pass "", so only loginWithTag callers with a code
        // get this event.
        if (StringUtils2.isNotEmpty(task.eventCode)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>(task.eventCode));
        }
    }
}
