/*
 * Runs on the executor thread started by AutoClearCallback and passes the response, the callback's
 * clear type and tag, and the list snapshot to the fragment's clearIntimacyAuto with true as the
 * second argument.
 */
package com.obdario.chat.activity.fragment;

import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;

import java.util.List;

class AutoClearRunnable implements Runnable {

    final AutoClearCallback callback;
    final FilterClearMessageListAsyncTask.FilterClearMessageBean bean;
    final List list;

    AutoClearRunnable(AutoClearCallback callback, FilterClearMessageListAsyncTask.FilterClearMessageBean bean, List list) {
        this.callback = callback;
        this.bean = bean;
        this.list = list;
    }

    public void run() {
        AutoClearCallback autoClearCallback = this.callback;
        autoClearCallback.fragment.clearIntimacyAuto(this.bean, true, autoClearCallback.clearType, this.callback.clearTag, this.list);
    }
}
