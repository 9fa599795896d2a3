/*
 * Runs on the UI thread after UidBatchRunnable has deleted stored messages for a batch of user
 * ids. It removes those users from the fragment's in-memory list and from RecentMessageManager,
 * refreshes the list, broadcasts a chat count refresh and, for marked batches, reports pending
 * users.
 */
package com.obdario.chat.activity.fragment;

import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.view.custom.RecentMessageManager;

import java.util.List;

class RemoveSelectedRunnable implements Runnable {

    final UidBatchRunnable batch;

    RemoveSelectedRunnable(UidBatchRunnable batch) {
        this.batch = batch;
    }

    public void run() {
        if (this.batch.fragment.isActivityAlive()) {
            MessageNotifyManager.getInstance().clearUnreadForUsers(this.batch.uids);
            for (String uid : (List<String>) this.batch.uids) {
                RecentMessage recentMessage = new RecentMessage();
                recentMessage.setUserid(uid);
                // A probe object carrying only the user id is passed to remove, so whether an
                // entry goes depends on how RecentMessage defines equals.
                this.batch.fragment.recentMessages.remove(recentMessage);
                if (RecentMessageManager.getInstance().isAvailable()) {
                    RecentMessageManager.getInstance().removeByUserId(recentMessage.getUserid(), true);
                }
            }
            this.batch.fragment.refreshList();
            if (this.batch.fragment.getActivity() != null) {
                this.batch.fragment.getActivity().sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
            }
            if (RecentMessageManager.getInstance().isAvailable()) {
                RecentMessageManager.getInstance().notifyRefresh();
            }
        }
        // This runs even when the activity is no longer alive, as long as the batch was marked as
        // displayed.
        if (this.batch.markDisplayed) {
            this.batch.fragment.reportPendingUsers();
        }
    }
}
