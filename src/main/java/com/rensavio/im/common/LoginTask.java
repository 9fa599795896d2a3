/*
 * Runs one IM login attempt on the handler's thread. It is posted by loginWithTag and re-posted by
 * LoginCallback for retries. It reads the session again, because the user may have logged out
 * before it runs. It fetches imService through ARouter if missing, skips the call when already
 * logged in unless force is set, and prepares the SDK if needed. Then it calls imLogin2 with a
 * callback that holds this task.
 */
package com.rensavio.im.common;

import android.os.Handler;

import com.misalia.StringUtils2;
import com.rensavio.im.service.IMModuleServiceImpl;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 登录任务
 */
class LoginTask implements Runnable {
    final RensaVioIMManager manager;
    final boolean force;
    final String eventCode;
    final boolean retryLogin;
    final Handler handler;

    LoginTask(RensaVioIMManager manager, boolean force, String eventCode, boolean retryLogin, Handler handler) {
        this.manager = manager;
        this.force = force;
        this.eventCode = eventCode;
        this.retryLogin = retryLogin;
        this.handler = handler;
    }

    @Override
    public void run() {
        String account = AppSession.getInstance().getUserId();
        String token = AppSession.getInstance().getUserToken();

        if (StringUtils2.isEmpty(account) || StringUtils2.isEmpty(token)) {
            manager.logIM("loginIM->", "用户已经退出登录");
            return;
        }

        if (manager.imService==null) {
            manager.imService = (IMModuleServiceImpl) ARouter.getInstance().build("/im/IMModuleServiceImpl").navigation();
        }

        boolean isLogined=manager.isImLoggedIn();
        // retryLogin does not affect this check. A retry of a non-forced task stops here once
        // another login has succeeded.
        if (isLogined && !force) return;

        if (!RensaVioIMManager.yxInitialized) manager.prepareYunxin();
        manager.imService.imLogin2(account, token, new LoginCallback(this, this));
    }

}
