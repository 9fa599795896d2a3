/*
 * Posts updates for the recent-conversation list on RxEventBus, addressed to the RecentMsgFragment
 * class name and wrapped in an EventMsg with code 1001. Each method builds a RecentmessageUpdate
 * whose second argument selects the kind of update (5, 2, 3, 1 or 4); the other arguments carry
 * the payload, and the receiver must handle every kind.
 */
package com.obdario.chat.utils;

import android.text.TextUtils;

import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;

public class RecentMessageEvents {

    /**
     * Nothing is posted for a null or empty userId; otherwise the flag is sent with kind 5.
     */
    public static void postRecentUserUpdate(String userId, String flag) {
        if (!TextUtils.isEmpty(userId)) {
            RxEventBus.getInstance().post(RecentMsgFragment.class.getName(),
                    new EventMsg<>(1001,
                            new RecentmessageUpdate(userId, 5, flag)));
        }
    }

    /**
     * Skips null messages and messages whose flag is 1. Every other message is posted with kind 2
     * and the whole RecentMessage as its payload.
     */
    public static void postRecentMessage(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return;
        }
        if (recentMessage.getFlag() == 1) {
            return;
        }
        RecentmessageUpdate recentPositionData = new RecentmessageUpdate(recentMessage.getUserid(), 2, recentMessage);
        // The posted update is rebuilt from the first update's user id and the same message, so
        // both objects carry equal data; only this second one is sent.
        EventMsg eventMsg2 = new EventMsg<>(1001, new RecentmessageUpdate(recentPositionData.getUserid(), 2, recentMessage));
        RxEventBus.getInstance().post(RecentMsgFragment.class.getName(), eventMsg2);
    }

    public static void postRecentUpdateWithSource(String userId, int sourceType, String flag) {
        if (!TextUtils.isEmpty(userId)) {
            RxEventBus.getInstance().post(RecentMsgFragment.class.getName(),
                    new EventMsg<>(1001,
                            new RecentmessageUpdate(userId, 3, sourceType, flag)));
        }
    }

    /**
     * updateState 1 posts the value as a state, and 4 posts it as the new-message count; any other
     * updateState posts nothing. Unlike the other methods, this one does not check userId for
     * emptiness.
     */
    public static void postRecentStateOrCount(String userId, int updateState, int updateStateValue) {
        RecentmessageUpdate recentMessageUpdate = null;
        switch (updateState) {
            case 1:
                recentMessageUpdate = new RecentmessageUpdate(userId, 1);
                recentMessageUpdate.setState(updateStateValue);
                break;
            case 4:
                recentMessageUpdate = new RecentmessageUpdate(userId, 4);
                // Falling through into default changes nothing, because default only breaks.
                recentMessageUpdate.setNewNum(updateStateValue);
            default:
                break;
        }

        if (recentMessageUpdate != null) {
            EventMsg eventMsg = new EventMsg<>(1001,
                    recentMessageUpdate);
            RxEventBus.getInstance().post(RecentMsgFragment.class.getName(), eventMsg);
        }
    }

}
