/*
 * Shows a bottom-anchored invite dialog whose confirm button also shows a countdown.
 * bindInviteData fills the title, button and tips text from the bean. When the bean's time parses
 * above zero, it starts a once-a-second main-thread Handler tick that rewrites the button label
 * and dismisses the dialog when the count runs out. Tapping the button opens
 * LiveAudioRoomController's invite dialog and closes this one, and any dismissal clears pending
 * ticks.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.util.StringUtil2;

public class LiveAudioRoomAnchorInviteDialog extends BaseDialog {
    private TextView confirmButton;
    private AudioRoomCreateResultBean.InviteDialogBean inviteData;
    private Handler countdownHandler;
    private int countdownSeconds = 0;
    private TextView tipsView;
    private TextView titleView;

    public LiveAudioRoomAnchorInviteDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(Gravity.BOTTOM);
        }
        this.contentView = LayoutInflater.from(context).inflate(2131493725, null);
        initViews();
    }

    /**
     * A null bean is stored but leaves the views untouched and the dialog hidden. A time that
     * parses to zero or less shows the dialog with the plain button text and no auto-dismiss.
     */
    public void bindInviteData(AudioRoomCreateResultBean.InviteDialogBean inviteDialogBean) {
        this.inviteData = inviteDialogBean;
        if (inviteDialogBean == null) {
            return;
        }
        this.titleView.setText(this.inviteData.getTitle());
        this.confirmButton.setText(this.inviteData.getButton());
        this.tipsView.setText(this.inviteData.getContent());
        int j = StringUtil2.parseInt(this.inviteData.getTime());
        this.countdownSeconds = j;
        if (j > 0) {
            // The Handler is created once and reused when the dialog is bound again, and message
            // code 1 is the only tick it reacts to.
            if (this.countdownHandler == null) {
                this.countdownHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message message) {
                        super.handleMessage(message);
                        int i = message.what;
                        if (i == 1) {
                            LiveAudioRoomAnchorInviteDialog.this.tickCountdown();
                        }
                    }
                };
            }
            tickCountdown();
        }
        show();
    }

    // Updates the button countdown once per second and closes the dialog when it reaches zero
    private void tickCountdown() {
        // Trace with time "3": the first call shows "（3s）" and leaves 2, the later ticks show 2s
        // and then 1s, and the fourth call finds 0 and dismisses, about three seconds after show.
        if (this.countdownSeconds <= 0) {
            dismiss();
            return;
        }
        // Removing any queued tick first keeps a single pending message, so binding again while
        // counting does not make the count run faster.
        this.countdownHandler.removeMessages(1);
        this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
        this.confirmButton.setText(this.inviteData.getButton() + "（" + this.countdownSeconds + "s）");
        this.countdownSeconds = this.countdownSeconds + (-1);
    }

    private void initViews() {
        this.confirmButton = (TextView) this.contentView.findViewById(R.id.tv_confirm);
        this.tipsView = (TextView) this.contentView.findViewById(R.id.tv_tips);
        this.titleView = (TextView) this.contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveAudioRoomController.getInstance().showInviteDialog(view.getContext(), "");
                dismiss();
            }
        });
        // Clearing all messages on dismiss stops a queued tick from touching the views or calling
        // dismiss again after the dialog has closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                if (LiveAudioRoomAnchorInviteDialog.this.countdownHandler != null) {
                    LiveAudioRoomAnchorInviteDialog.this.countdownHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Width is the full screen width, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the
        // height.
        super.setContentView(this.contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
