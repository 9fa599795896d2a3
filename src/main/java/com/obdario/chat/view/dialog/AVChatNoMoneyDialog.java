/*
 * Shows a non-cancelable low-balance prompt for a voice or video call, with a seconds countdown, a
 * recharge button and a close button. The caller fills the texts with bindContent and drives the
 * countdown through updateCountdown. The dialog reports back through the NoMoneyDialogCallback:
 * onAction when the user closes or recharges, and onFinish when the countdown runs out.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.callback.NoMoneyDialogCallback;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.util.CommonUtils;

/**
 * 视频语音聊天余额不足弹窗
 */
public class AVChatNoMoneyDialog extends BaseDialog {
    /**
     * Inflated once in the constructor and attached as the window's full-size content in onCreate.
     */
    private View contentView13;

    private TextView tipsText, confirmText, timeText;

    private NoMoneyDialogCallback listener4;

    public AVChatNoMoneyDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialogNoMoney);
        this.context = context;

        // A transparent window background leaves only the layout's own shapes visible.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView13 = LayoutInflater.from(context).inflate(R.layout.dialog_av_chat_no_money, null);
        initViews();

    }

    private void initViews() {
        // Back presses and outside taps do not close it; the close button, the recharge button and
        // the countdown ending do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        timeText = contentView13.findViewById(R.id.tv_time);
        tipsText = contentView13.findViewById(R.id.tv_tips);
        confirmText = contentView13.findViewById(R.id.tv_charge);
        ImageView btn_close = contentView13.findViewById(R.id.iv_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener4 != null) {
                    listener4.onAction();
                }
                dismiss();
            }
        });

    }

    public void updateCountdown(long millisUntilFinished) {
        // Whole seconds by integer division: 5400 ms shows 5s, while anything under 1000 ms gives
        // 0, which dismisses the dialog and calls onFinish instead of updating the text.
        long l = millisUntilFinished / 1000;
        if (l <= 0) {
            dismiss();
            if (listener4 != null) {
                listener4.onFinish();
            }
            return;
        }
        timeText.setText(l + "s");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * right becomes the tip text and message becomes the recharge button label; the recharge bean
     * is serialized only when scene is empty.
     */
    public void bindContent(RechargeBean mRechargeBean, String right, String message, int GoldCoins, String scene) {
        tipsText.setText(right);
        confirmText.setText(message);

        confirmText.setOnClickListener(v -> {
            // The tap is ignored unless the dialog's context is a FragmentActivity, in which case
            // the dialog stays open.
            if (context instanceof FragmentActivity) {
                // Each call activity gets its own field set to 2 before the recharge popup opens.
                if (context instanceof RTCStreamingActivity){
                    ((RTCStreamingActivity) context).pendingState = 2;
                }
                if (context instanceof VideoChatActivity){
                    ((VideoChatActivity) context).rechargeFrom = 2;
                }
                if (context instanceof AudioChatActivity){
                    ((AudioChatActivity) context).chargeSource = 2;
                }

                if (StringUtils2.isNotEmpty(scene)) {
                    CommonUtils.showScenePopup((FragmentActivity) context, scene, false);
                } else {
                    // A null bean is sent as an empty JSON string.
                    String JsonStr = mRechargeBean == null ? "" : new GsonParser().toJsonString(mRechargeBean);
                    CommonUtils.showPopupIfNeeded(false, (FragmentActivity) context, JsonStr, false);
                }

                // onAction fires after the popup is requested and before the dialog closes.
                if (listener4 != null) {
                    listener4.onAction();
                }
                dismiss();
            }

        });

    }

    public void setNoMoneyListener(NoMoneyDialogCallback listener) {
        this.listener4 = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView13, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
