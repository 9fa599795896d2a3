/*
 * Shows a bottom-anchored dialog with a game card and lets the user confirm, or submit an answer
 * after an optional confirmation. bindGameCard fills the views and may start an AnswerCountdown,
 * whose ticks update the button label, report to the listener and count down an optional
 * auto-fold. show registers with EventBus2 and sets the shared showing flag; dismiss undoes both,
 * cancels the timer and closes the confirmation dialog. A touch outside the window only hides the
 * dialog through closeWithCallback. The listener receives code 2 on show, 1 on each tick with the
 * countdown text, and 0 when hidden.
 */
package com.obdario.common.view.vgame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CommonTagRequestTask;
import com.obdario.common.dialog.CommonObdarioDialog;
import com.obdario.common.entity.VGameExtractGameCardResult;
import com.obdario.common.util.StringUtil2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VGameAnswerDialog extends BaseDialog {
    private ViewGroup container;
    private TextView contentView28;
    private TextView confirmButton;
    private TextView titleView;
    private ImageView iconView;
    private String targetId;
    private String gameId;
    /**
     * Timer ticks left before the dialog hides itself; 0 or less means no fold.
     */
    private int foldCountdown = 0;
    private CommonObdarioDialog confirmDialog;
    /**
     * At most one timer at a time: a new bind cancels the old one and dismiss cancels it too.
     */
    private AnswerCountdown countdownTimer;
    private DialogButton exitButton;
    private String buttonText;
    /**
     * The label suffix from the latest tick, also passed to the listener when the dialog hides.
     */
    public String countdownText;
    /**
     * Static, so it is shared by every instance; it is true from show until dismiss, and hide does
     * not clear it.
     */
    public static boolean showing;
    public VGameAnswerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);// 屏蔽原始背景色的背景
            window.setWindowAnimations(2131952296);// 设置窗口动画
            window.setGravity(Gravity.BOTTOM);// 底部显示
        }
        setCancelable(false);// 禁止返回键关闭
        setCanceledOnTouchOutside(false);// 禁止点击外部关闭
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);// 窗口外的触摸交给下层窗口
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);// 接收窗口外的触摸事件
        }
        // The content view is inflated in the constructor so that initViews and bindGameCard can
        // work before onCreate attaches it.
        contentView = LayoutInflater.from(context).inflate(2131493821,null);
        initViews();
    }

    /**
     * Uses hide instead of dismiss, so the EventBus registration, the running timer and the
     * showing flag all stay in place. Resetting the fold count to 0 stops later ticks from folding
     * again.
     */
    private void closeWithCallback() {
        hide();
        foldCountdown = 0;
        if (listener != null) {
            listener.onResultWithData(0, countdownText);
        }
    }

    private void initViews() {
        container = contentView.findViewById(R.id.content_layout);
        contentView28 = contentView.findViewById(R.id.tv_content_28);
        confirmButton = contentView.findViewById(R.id.tv_content_confirm);
        titleView = contentView.findViewById(R.id.content_title_tv);
        iconView = contentView.findViewById(R.id.iv_right_icon);
        contentView.findViewById(R.id.tv_submit).setOnClickListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that ClickUtils reports as too fast are ignored.
                if (ClickUtils.isFastClick(300)) {
                    return;
                }
                // The game dialog opens only when the host is a VideoChatActivity; this dialog
                // closes either way.
                if (view.getContext() instanceof VideoChatActivity) {
                    ((VideoChatActivity)view.getContext()).openGameDialog();
                }
                dismiss();
            }
        });
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * With an exit button, a confirmation dialog appears first and only result code 1 sends the
     * request and dismisses this dialog; any other code just closes the confirmation. Without an
     * exit button, the request is sent at once.
     */
    public void submitAnswer() {
        if (exitButton != null) {
            confirmDialog = new CommonObdarioDialog(context);
            confirmDialog.bindData(exitButton, false);
            confirmDialog.setDialogListener(new OnDialogResultListener() {
                @Override
                public void onResult(int resultCode) {
                }

                @Override
                public void onResultWithData(int resultCode, Object data) {
                    confirmDialog.dismiss();
                    if (resultCode == 1) {
                        new CommonTagRequestTask(gameId, targetId, null).executeTask(new Void[0]);
                        dismiss();
                    }
                }
            });
            confirmDialog.show();
            return;
        }
        new CommonTagRequestTask(gameId, targetId, null).executeTask(new Void[0]);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_submit) {
            submitAnswer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content spans the screen width and matches the parent's height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("chat_EVENT_CODE_060".equals(event.getCode())) {
            if (event.getData() instanceof String) {
                ToastUtils.show((String) event.getData());
            }
            dismiss();
        } else if ("chat_EVENT_CODE_062".equals(event.getCode())) {
            dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches arrive here because of FLAG_WATCH_OUTSIDE_TOUCH, and this event is
        // consumed after hiding.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            closeWithCallback();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void bindGameCard(VGameExtractGameCardResult gameCard) {
        if (gameCard != null && gameCard.getData() != null) {
            VGameExtractGameCardResult.DataBean data = gameCard.getData();
            // The fold duration gets one extra tick when it is positive. For example, 3 becomes 4,
            // and since the first tick fires at start, the fourth tick, about 3 seconds later,
            // finds 1 and hides the dialog. The fold only runs while a button countdown is
            // running.
            foldCountdown = StringUtil2.parseIntOrDefault(data.getFold_duration(), 0);
            foldCountdown = foldCountdown > 0 ? foldCountdown + 1 : foldCountdown;
            exitButton = data.getGame_exit_dialog();
            if ("1".equals(data.getType())) {
                container.setBackgroundResource(2131237433);
                confirmButton.setBackgroundResource(2131237428);
                contentView28.setTextColor(Color.parseColor(""));
            } else {
                container.setBackgroundResource(2131237431);
                confirmButton.setBackgroundResource(2131237429);
                contentView28.setTextColor(Color.parseColor(""));
            }
            titleView.setText(data.getContent_title());
            contentView28.setText(data.getContent_text());
            ImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), data.getTitle(), iconView, 0);
            confirmButton.setText(data.getButton_text());
            buttonText = data.getButton_text();
            // Button countdown in seconds; a positive value replaces any running timer with one
            // that ticks every second.
            int time = StringUtil2.parseIntOrZero(data.getButton_countdown());
            if (time > 0) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                countdownTimer = new AnswerCountdown(time * 1000, 1000);
                countdownTimer.start();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        showing = true;
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
        if (listener != null) {
            listener.onResultWithData(2, null);
        }
    }

    class AnswerCountdown extends CountDownTimer {

        public AnswerCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            dismiss();
        }

        @Override
        public void onTick(long duration) {
            // 剩余秒数
            long ms = duration / 1000 + 1;
            countdownText = "(" + ms + "";
            String buttonTextWithCountdown = buttonText + countdownText;
            confirmButton.setText(buttonTextWithCountdown);
            if (listener != null) {
                listener.onResultWithData(1, countdownText);
            }
            // The fold is checked before the decrement, so the tick that finds 1 hides the dialog.
            // closeWithCallback then sets it to 0, and the decrement takes it to -1, which stops
            // any later folding.
            if (foldCountdown > 0) {
                if (foldCountdown == 1) {
                    closeWithCallback();
                }
                foldCountdown--;
            }
        }

    }
}
