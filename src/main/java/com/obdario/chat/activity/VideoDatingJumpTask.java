package com.obdario.chat.activity;

import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.manager.EventTracker;
import com.obdario.dating.activity.VideoDatingListActivity;

/**
 * Calls confirmHangup first, then opens one dating entry: the in-page one when useScrollMatchBg
 * is set, otherwise the list with scrollMatchJson. With neither, only the hangup check runs.
 */
class VideoDatingJumpTask implements Runnable {
    final VideoChatActivity activity;

    VideoDatingJumpTask(VideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.confirmHangup();
        if (activity.useScrollMatchBg) {
            EventTracker.getInstance().trackEvent("video_dating_jump_by_call");
            activity.openVideoDatingMatch();
        } else if (StringUtils2.isNotEmpty(activity.scrollMatchJson)) {
            EventTracker.getInstance().trackEvent("video_dating_jump_by_call");
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0237"));
            Intent datingIntent = new Intent(activity, VideoDatingListActivity.class);
            // The list activity gets the raw JSON under "KEY_DATA".
            datingIntent.putExtra("KEY_DATA", activity.scrollMatchJson);
            activity.startActivity(datingIntent);
        }
    }
}
