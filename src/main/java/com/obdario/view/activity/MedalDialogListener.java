/*
 * Confirmation listener for medal lighting: on ok it schedules GiftSendTask on the activity's
 * title view after 700 ms and dismisses the dialog it was given; any other pick does nothing.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;

import java.util.List;

class MedalDialogListener implements CustomObdarioDialogs.DialogEventListener {

    final GetMedalListActivity activity;

    final List gifts;
    final String toUserId;
    final CustomObdarioDialogs dialogs;

    MedalDialogListener(GetMedalListActivity activity, List gifts, String toUserId, CustomObdarioDialogs dialogs) {
        this.activity = activity;
        this.gifts = gifts;
        this.toUserId = toUserId;
        this.dialogs = dialogs;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object context, Object extra) {
        if (DialogEnum.DialogPick.ok.equals(pick)) {
            // View.postDelayed runs the task on the UI thread, after this dismissal.
            activity.titleText.postDelayed(new GiftSendTask(this), 700);
            dialogs.dismiss();
        }
    }
}
