package com.obdario.live.view.dialog;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.live.cache.SecondTickDispatcher;

public class PkInviteIntercationDialog extends CustomObdarioDialogs implements SecondTickDispatcher.SecondTickListener {

    /**
     * 0 means no countdown: show and dismiss only touch SecondTickDispatcher when this is
     * non-zero. Set it before setButtonTexts and show so the seconds appear.
     */
    private int inviteExpireSecond = 0;//接受或拒绝请求的倒计时秒数

    public PkInviteIntercationDialog(Context context) {
        super(context);

    }

    public void setInviteExpireSecond(int inviteExpireSecond) {
        this.inviteExpireSecond = inviteExpireSecond;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (inviteExpireSecond!=0){
            SecondTickDispatcher.getInstance().removeListener(this);
        }
    }

    String tone1 = "";
    String tone2 = "";
    String tone3 = "";

    @Override
    public void setButtonTexts(String tone1, String tone2, String tone3) {
        // The raw texts are kept so each tick rebuilds the label from them. For example, tone2
        // "No" at 10 seconds shows "No(10s)", then "No(9s)", never "No(10s)(9s)".
        this.tone1 = tone1;
        this.tone2 = tone2;
        this.tone3 = tone3;
        if (inviteExpireSecond > 0) {
            tone2 = tone2 + "(" + inviteExpireSecond + "s)";
        }
        super.setButtonTexts(tone1, tone2, tone3);
    }

    @Override
    public boolean isFinished() {
        // Runs once per tick. Starting at 10, labels run from 10s down to 1s, and the tick after
        // 1s dismisses and reports result 0. The counter is still non-zero then, so dismiss
        // removes the listener.
        if (inviteExpireSecond <= 1) {
            dismiss();
            if (listener != null) {
            	listener.onResult(0);
            }
            return true;
        } else {
            inviteExpireSecond = inviteExpireSecond - 1;
            setButtonTexts(tone1, tone2, tone3);
        }
        return false;
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        if (inviteExpireSecond != 0) {
            SecondTickDispatcher.getInstance().addListenerAndStart(this);
        }
    }
}
