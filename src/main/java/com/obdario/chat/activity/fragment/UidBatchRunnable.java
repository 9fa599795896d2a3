/*
 * Deletes stored messages and flash-chat tips for each user id in a batch. When listAll is set it
 * also updates the user's recent-message record and clears the user cache. When markDisplayed is
 * set it records the ids as displayed and submits a follow-up task. It then posts
 * RemoveSelectedRunnable to the UI thread, or, with no activity, ends the run there.
 */
package com.obdario.chat.activity.fragment;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.common.util.CommonUtils;

import java.util.List;

class UidBatchRunnable implements Runnable {

    final RecentMsgFragment fragment;
    final List uids;
    final boolean listAll;
    final boolean markDisplayed;

    UidBatchRunnable(RecentMsgFragment fragment, List uids, boolean listAll, boolean markDisplayed) {
        this.fragment = fragment;
        this.uids = uids;
        this.listAll = listAll;
        this.markDisplayed = markDisplayed;
    }

    public void run() {
        for (String uid : (List<String>) this.uids) {
            Logger.log("RecentMsgFragment", "", "uid:" + uid);
            RecentMsgFragment recentMsgFragment = this.fragment;
            recentMsgFragment.messageDao.deleteMessagesByUser(uid);
            FlashChatUtils.clearUserTips(uid);
            if (this.listAll) {
                recentMsgFragment = this.fragment;
                CommonUtils.updateUserIdIfChanged(recentMsgFragment.recentMessageDao, uid);
                this.fragment.clearUserCache(uid);
            }
            if (this.markDisplayed) {
                // Synchronizing on the set itself matches any other code that locks it while
                // reading or changing it.
                synchronized (this.fragment.displayedUserIds) {
                    this.fragment.displayedUserIds.add(uid);
                }
            }
        }
        if (this.markDisplayed) {
            // The task type tells RecentMsgManager which clear ran: list_all when listAll is true,
            // otherwise list_all_conversation.
            String requestType = this.listAll ? "list_all" : "list_all_conversation";
            RecentMsgManager.getInstance().submitTaskWithExtra(AppSession.getInstance().getUserId(), "", requestType, "", "1");
        }
        // With no activity there is no UI thread to post to, so RemoveSelectedRunnable never runs.
        // For a marked batch autoClearRunning is reset here instead.
        if (this.fragment.getActivity() == null) {
            if (this.markDisplayed) {
                this.fragment.autoClearRunning = false;
            }
            return;
        }
        this.fragment.getActivity().runOnUiThread(new RemoveSelectedRunnable(this));
    }
}
