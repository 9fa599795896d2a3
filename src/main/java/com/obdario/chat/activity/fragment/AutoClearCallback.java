/*
 * Handles the result of a filter-clear request for RecentMsgFragment. A null response, a non-zero
 * errno or a network error resets the fragment's autoClearRunning flag. A success records the
 * clear time for the current user and hands the response and a copy of the recent message list to
 * AutoClearRunnable on a background thread.
 */
package com.obdario.chat.activity.fragment;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AutoClearCallback implements AsyncTaskCallback<FilterClearMessageListAsyncTask.FilterClearMessageBean> {

    final RecentMsgFragment fragment;
    final String clearType;
    final String clearTag;

    AutoClearCallback(RecentMsgFragment fragment, String clearType, String clearTag) {
        this.fragment = fragment;
        this.clearType = clearType;
        this.clearTag = clearTag;
    }

    public void doAfterAscTaskSuccess(FilterClearMessageListAsyncTask.FilterClearMessageBean responseResult) {
        if (responseResult == null || responseResult.getErrno() != 0) {
            this.fragment.autoClearRunning = false;
            return;
        }
        // The key ends with the current user id, so each account keeps its own last auto-clear
        // time.
        PreferenceManager2.getInstance().putLong("common_key_auto_clear_msg_list_time_" + AppSession.getInstance().getUserId(), System.currentTimeMillis());
        // The copy gives the background clear a fixed list while the fragment's own list may
        // change; a null list becomes an empty one.
        ArrayList snapshot = this.fragment.recentMessages == null ? new ArrayList() : new ArrayList(this.fragment.recentMessages);
        // Each successful response starts a new single-thread executor, which ends after its task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AutoClearRunnable(this, responseResult, snapshot));
        executor.shutdown();
    }

    public void doAfterAscTaskError(NetResult result) {
        this.fragment.autoClearRunning = false;
    }
}
