package com.obdario.listing.task;

import com.obdario.common.callback.DataCallback;
import com.obdario.discover.task.LiveListTask;

/**
 * The live list request of the list pages (LiveListFragment): the same request as LiveListTask,
 * with the page value and the merge type the pages send.
 */
public class LiveRequestTask extends LiveListTask {

    public LiveRequestTask(DataCallback callback, int taskId, String from) {
        super(callback, taskId, from);
    }

    public LiveRequestTask(DataCallback callback, int taskId, String from, String page, String mergeType) {
        super(callback, taskId, from, page, mergeType);
    }
}
