package com.obdario.chat.asynctask;

import com.obdario.chat.data.bean.GuardianInfoResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 用户的守护信息（GuardianInfoTask 的另一名字）
 */
public class GuardianInfoAsyncTask extends GuardianInfoTask {

    public GuardianInfoAsyncTask(AsyncTaskCallback<GuardianInfoResult> callback, String userId, String comefrom) {
        super(callback, userId, comefrom);
    }
}
