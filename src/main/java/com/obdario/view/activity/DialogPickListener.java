/*
 * Handles the choice made in the light-up confirm dialog built by showConfirmDialog. On OK it
 * schedules a PostRunnable on the activity's title view and dismisses the dialog; any other choice
 * does nothing. The gifts, receiver id and dialog are fixed at construction and read later by
 * PostRunnable.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

import java.util.List;

class DialogPickListener implements CustomObdarioDialogs.DialogEventListener {
    final GetMedalListNewActivity activity;
    final List gifts;
    final String toUserId;
    final CustomObdarioDialogs dialogs;

    DialogPickListener(GetMedalListNewActivity activity, List gifts, String toUserId, CustomObdarioDialogs dialogs) {
        this.activity=activity;
        this.gifts=gifts;
        this.toUserId=toUserId;
        this.dialogs=dialogs;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object extra, Object extra2) {
        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
            // 延迟700毫秒后再发送礼物
            activity.titleText.postDelayed(new PostRunnable(this), 700);
            dialogs.dismiss();
        }
    }
}
