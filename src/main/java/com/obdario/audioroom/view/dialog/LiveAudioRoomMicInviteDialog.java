/*
 * Bottom sheet that shows an incoming seat invitation with accept and refuse buttons and an
 * optional refuse countdown. setData binds the invitation, starts the countdown on a main-looper
 * Handler when a positive time is given, and shows the dialog. Refusing, closing without a choice
 * and countdown expiry each send a response request; accepting sends a separate accept request.
 * The isHandled flag stops the dismiss listener and countdown expiry from answering an invitation
 * that a click already answered. dismiss also removes pending countdown messages so no tick runs
 * after the dialog closes.
 */
package com.obdario.audioroom.view.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.task.CommonTagPairFetchTask;
import com.obdario.audioroom.task.CommonTagTripleTask;
import com.obdario.audioroom.model.AudioRoomMicInviteCmdBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.me.model.bean.CommonTagBean;

public class LiveAudioRoomMicInviteDialog extends BaseDialog {
    private ImageView avatarView;
    private TextView titleView;
    private TextView refuseButton;
    private TextView acceptButton;

    /**
     * Assigned by setData after show(); it is read when a request is sent.
     */
    private String roomId;
    /**
     * Seconds left on the refuse button, counted down to zero by tickCountdown.
     */
    private int remainingTimes = 0;
    /**
     * Set once the invitation has been answered, so the dismiss listener and countdown expiry do
     * not send a second reply.
     */
    private boolean isHandled = false;
    private AudioRoomMicInviteCmdBean inviteCmdBean;
    /**
     * Created in setData only when a countdown is needed and reused on later calls. It stays null
     * otherwise, which dismiss checks for.
     */
    private Handler countDownTimer;
    public LiveAudioRoomMicInviteDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (null != window) {
            //设置弹窗背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置窗口进入退出的动画
            window.setWindowAnimations(2131952296);
            //显示在底部
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(2131493741, null);
        initViews();
    }

    /**
     * Sends the reply to the invitation. Code "auto" marks countdown expiry and closes the dialog
     * once the request finishes, whether it succeeds or fails; other codes leave closing to the
     * caller. isToast decides whether the server text is shown on success, and errors stay silent.
     */
    private void sendInviteResponse(final String code, boolean isToast) {
        new CommonTagTripleTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (isToast)
                    ToastUtils.showToast(result.getContent());
                if ("auto".equals(code))
                    dismiss();
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if ("auto".equals(code))
                    dismiss();
            }
        }, roomId, inviteCmdBean.getInvite_id(), code).start();
    }

    private void initViews() {
        avatarView = contentView.findViewById(R.id.invite_avatar);
        refuseButton = contentView.findViewById(R.id.invite_refuse);
        acceptButton = contentView.findViewById(R.id.invite_accept);
        titleView = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        // Tapping the avatar opens the inviter's profile, but only once an invitation is bound.
        avatarView.setOnClickListener(v -> {
            if (inviteCmdBean != null) {
                UserInfoDetailLauncher.startUserInfoDetail(avatarView.getContext(), inviteCmdBean.getInvite_userid());
            }
        });
        acceptButton.setOnClickListener(v -> {
            // Without microphone permission, the permission screen opens and the dialog stays up
            // with the invitation unanswered, so the user can accept again after granting it.
            boolean result = PermissionUtils.hasPermissions(v.getContext(), Manifest.permission.RECORD_AUDIO);
            if (!result) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                        .navigation();
                return;
            }
            isHandled = true;
            acceptInvite();
            dismiss();
        });
        refuseButton.setOnClickListener(v -> {
            // Refusing replies with an empty code and shows the server text.
            isHandled = true;
            sendInviteResponse("", true);
            dismiss();
        });
        // Any close that no button or countdown has answered sends a silent reply with the same
        // empty code that refusing uses.
        setOnDismissListener(dialog -> {
            if (isHandled) {
                return;
            }
            isHandled = true;
            sendInviteResponse("", false);
        });
    }

    /**
     * Runs once per second. With a refuse time of 3, the ticks show 3s, 2s and 1s a second apart;
     * the fourth tick finds 0 and either sends "auto" if nobody has answered, or simply closes if
     * someone has.
     */
    private void tickCountdown() {
        if (remainingTimes <= 0) {
            if (isHandled) {
                dismiss();
            } else {
                isHandled = true;
                sendInviteResponse("auto", false);
            }
            return;
        }
        // Removing any pending tick first keeps at most one tick message queued.
        countDownTimer.removeMessages(1);
        countDownTimer.sendEmptyMessageDelayed(1, 1000);

        // The label uses the value before it is decremented, so the first second shows the full
        // count.
        refuseButton.setText(inviteCmdBean.getRefuse_button() + "（" + remainingTimes + "s）");
        remainingTimes--;
    }

    /**
     * Accept request, whose server text or error is shown as a toast. The click handler closes the
     * dialog right after starting it.
     */
    private void acceptInvite() {
        new CommonTagPairFetchTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.showToast(result.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
            }
        }, roomId, inviteCmdBean.getInvite_id()).start();
    }

    public void setData(AudioRoomMicInviteCmdBean inviteCmdBean, String roomId) {
        this.inviteCmdBean = inviteCmdBean;
        // A null invitation returns before anything is shown, so the dialog stays hidden.
        if (this.inviteCmdBean == null) return;
        ImageLoaderManager.getInstance().loadImage(avatarView.getContext(), this.inviteCmdBean.getAvatar(), avatarView, 0);
        titleView.setText(this.inviteCmdBean.getTitle());
        acceptButton.setText(this.inviteCmdBean.getAccept_button());
        refuseButton.setText(this.inviteCmdBean.getRefuse_button());
        this.remainingTimes = StringUtil2.toInt(this.inviteCmdBean.getRefuse_show_time());
        // A non-positive time skips the countdown, and the dialog then waits for a click or a
        // close.
        if (remainingTimes > 0) {
            if (countDownTimer == null) {
                // Bound to the main looper so each tick can update the button text.
                countDownTimer = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            tickCountdown();
                        }
                    }
                };
            }
            // The first tick runs at once to label the button and queue the next tick.
            tickCountdown();
        }
        show();
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pending ticks are removed so the countdown stops with the dialog.
        if (countDownTimer != null)
            countDownTimer.removeCallbacksAndMessages(null);
    }

    //调用show方法的时候回调
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口宽度为充满全屏
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
