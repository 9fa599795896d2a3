/*
 * Confirmation dialog with an optional countdown appended to its content text. When
 * remainingSeconds is non-zero at show time, it registers with ClientHeartbeat as an Expirable.
 * Each isExpired call takes one second off and redraws the text. At one second or less it
 * dismisses instead, reports result 0 to the listener and returns true.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.audioroom.manager.ClientHeartbeat;

public class AudioRoomPkInviteIntercationDialog extends CustomObdarioDialogs implements ClientHeartbeat.Expirable {

    private int remainingSeconds = 0;

    public AudioRoomPkInviteIntercationDialog(Context context) {
        super(context);
    }

    public void setRemainingSeconds(int seconds) {
        this.remainingSeconds = seconds;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (remainingSeconds != 0) {
            ClientHeartbeat.getInstance().removeClient(this);
        }
    }

    /**
     * The texts are kept without the countdown suffix, so each redraw appends a fresh "(Ns)"
     * instead of stacking suffixes.
     */
    String titleText = "";
    String contentText = "";
    String buttonText = "";

    @Override
    public void setButtonTexts(String title, String content, String button) {
        titleText = title;
        contentText = content;
        buttonText = button;

        super.setButtonTexts(title, remainingSeconds > 0 ? (content + "(" + remainingSeconds + "s)") : contentText, button);
    }

    @Override
    public boolean isExpired() {
        // For example, starting from 3, the first two ticks show 2s and then 1s, and the third
        // tick ends the dialog.
        if (remainingSeconds <= 1) {
            dismiss();

            if (listener != null) {
                listener.onResult(0);
            }

            return true;
        }

        remainingSeconds = remainingSeconds - 1;


        setButtonTexts(titleText, contentText, buttonText);

        return false;
    }

    @Override
    public void show() {
        super.show();
        if (remainingSeconds != 0)
            ClientHeartbeat.getInstance().register(this);
    }
}
