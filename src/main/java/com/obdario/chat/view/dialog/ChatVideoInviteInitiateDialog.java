/*
 * Shows a full-screen video-call invitation card that cannot be cancelled, with its images, texts
 * and button actions all taken from a command bean. The constructor inflates the layout and wires
 * the listeners. bindData fills the views and reads the animation flag; it is meant to run before
 * show, because show starts the call-button pulse, the content shake (only when animEnabled is
 * set) and the vibration, all based on inviteBean. A call tag for dialing checks busy state and
 * camera and microphone permission, then runs an invite task with a listener built on this dialog.
 * handleInviteResult turns the result map into startCall, a toast or a server dialog. dismiss
 * stops every loop, callback and the face helper thread before closing.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.asynctask.CallInviteTask2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.model.bean.ChatVideoInviteInitiateCmdBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.TextLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;

import java.util.Map;

/**
 * 视频邀请发起弹窗
 */
public class ChatVideoInviteInitiateDialog extends BaseDialog {
    /**
     * Last bean passed to bindData. The click handlers, scheduleVibrate and handleInviteResult
     * read it, and taps do nothing while it is null.
     */
    private ChatVideoInviteInitiateCmdBean inviteBean;

    private ImageView titleIconView;
    private ImageView settingButton;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView descView;
    private TextView tipView;
    private View rejectButton;
    private View callButton;
    private View shakeTarget;

    private FaceGifHelper faceHelper;
    /**
     * Gates only the shake in startShake. The pulse on the call button runs regardless.
     */
    private boolean animEnabled;
    /**
     * True whenever no pulse loop may run. It starts as true so pulseRunnable and the end listener
     * stay idle until startPulse clears it.
     */
    private boolean pulseStopped = true;
    private AnimatorSet pulseAnimator;
    private ObjectAnimator shakeAnimator;

    /**
     * Main-thread handler used only for the delayed second vibration, so cancelVibrate can remove
     * it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so removeCallbacks in cancelVibrate matches the one
     * posted in scheduleVibrate.
     */
    private final Runnable vibrateRunnable = this::vibrate;

    /**
     * 构建视频邀请发起弹窗
     *
     * @param context 上下文
     */
    @SuppressLint("InflateParams")
    public ChatVideoInviteInitiateDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setGravity(Gravity.CENTER);
        }
        // The view is only inflated here. onCreate attaches it with screen width and full height,
        // so the card covers the screen.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_chat_video_invite_initiate_dialog, null);
        initViews();
        // configureDialog is also called in onCreate and show, so the dialog is non-cancelable at
        // every stage.
        configureDialog();
    }

    /**
     * 绑定弹窗数据
     *
     * @param cmdBean 指令数据
     */
    public void bindData(ChatVideoInviteInitiateCmdBean cmdBean) {
        this.inviteBean = cmdBean;
        bindIconsAndButtons(contentView, context, cmdBean);
        bindTexts(cmdBean);
        // A null bean or any value other than "1" leaves animations off.
        this.animEnabled = cmdBean != null && "1".equals(cmdBean.getEnable_anim());
    }

    /**
     * 绑定文案数据
     *
     * @param cmdBean 指令数据
     */
    public void bindTexts(ChatVideoInviteInitiateCmdBean cmdBean) {
        // Every field falls back to "" for a null bean. That clears the nickname, hides the
        // description and tip, and makes the title icon invisible through loadImage.
        String name = cmdBean != null ? cmdBean.getNickname() : "";
        String avatar = cmdBean != null ? cmdBean.getAvatar() : "";
        String desc = cmdBean != null ? cmdBean.getDesc() : "";
        String titleIcon = cmdBean != null ? cmdBean.getTitle_icon() : "";
        String tip = cmdBean != null ? cmdBean.getTip() : "";

        this.nicknameView.setText(!TextUtils.isEmpty(name) ? name : "");

        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }

        loadImage(context, titleIcon, titleIconView);
        // Unlike loadImage, this call runs even for an empty avatar URL and never hides the avatar
        // view.
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(context, avatar, avatarView, 0);

        setTip(tip);
    }

    /**
     * 绑定图标和按钮配置
     *
     * @param rootView   根布局
     * @param context    上下文
     * @param cmdBean    指令数据
     */
    public void bindIconsAndButtons(View rootView, Context context, ChatVideoInviteInitiateCmdBean cmdBean) {
        // With a null bean the background, icons and button labels keep whatever the layout
        // defines.
        if (rootView == null || cmdBean == null) {
            return;
        }
        ImageView imageView = rootView.findViewById(R.id.iv_background);
        loadImage(context, cmdBean.getYqbg_icon(), imageView);
        imageView = rootView.findViewById(R.id.iv_type_icon);
        loadImage(context, cmdBean.getVideo_icon(), imageView);
        // settingButton is the same iv_set view. It is loaded and shown only when show_setting is
        // exactly "1", and otherwise removed from layout.
        if ("1".equals(cmdBean.getShow_setting())) {
            imageView = rootView.findViewById(R.id.iv_set);
            loadImage(context, cmdBean.getSet_icon(), imageView);
            settingButton.setVisibility(View.VISIBLE);
        } else {
            settingButton.setVisibility(View.GONE);
        }
        imageView = rootView.findViewById(2131298650);
        loadImage(context, cmdBean.getTx_icon(), imageView);
        TextView textView = rootView.findViewById(R.id.tv_refuse);
        // A label is replaced only when the bean provides non-empty text; otherwise the layout
        // text stays.
        if (textView != null && !TextUtils.isEmpty(cmdBean.getReject_text())) {
            textView.setText(cmdBean.getReject_text());
        }
        textView = rootView.findViewById(R.id.tv_call);
        if (textView != null && !TextUtils.isEmpty(cmdBean.getCall_text())) {
            textView.setText(cmdBean.getCall_text());
        }
    }

    /**
     * 弹窗关闭时释放资源
     */
    @Override
    public void dismiss() {
        // Loops and pending callbacks are stopped before super.dismiss. Each step is null-guarded,
        // so dismiss can run more than once, for example from startCall and from the catch in
        // handleInviteResult.
        stopPulse();
        cancelShake();
        releaseFaceHelper();
        cancelVibrate();
        super.dismiss();
    }

    /**
     * 弹窗创建回调
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        configureDialog();
    }

    /**
     * 弹窗展示回调
     */
    @Override
    public void show() {
        configureDialog();
        // Animations start only after super.show, because the pulse re-arms itself only while
        // isShowing() is true.
        super.show();
        startPulse();
        startShake();
        scheduleVibrate(inviteBean);
    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Looks up the views once. It starts the face helper thread, which lives until
     * releaseFaceHelper runs in dismiss. It also attaches the three button handlers.
     */
    private void initViews() {
        titleIconView = contentView.findViewById(2131298691);
        settingButton = contentView.findViewById(R.id.iv_set);
        avatarView = contentView.findViewById(R.id.iv_user_avatar);
        nicknameView = contentView.findViewById(R.id.tv_nickname);
        descView = contentView.findViewById(R.id.tv_desc);
        tipView = contentView.findViewById(R.id.tv_tip);
        rejectButton = contentView.findViewById(R.id.ll_refuse);
        callButton = contentView.findViewById(R.id.ll_call);
        shakeTarget = contentView.findViewById(R.id.fl_content);

        faceHelper = new FaceGifHelper(context);
        faceHelper.setEnabled(true);
        faceHelper.setAnimated(false);
        faceHelper.startThread();

        final View dialogView = contentView.findViewById(R.id.rl_dialog);
        if (dialogView != null) {
            dialogView.setClickable(true);
            dialogView.setOnClickListener(v -> {
                // 拦截外层点击，屏蔽底层页面入口交互
            });
        }

        rejectButton.setOnClickListener(v -> {
            // Rapid taps and taps before bindData are ignored. A non-empty reject_tag is opened as
            // a URL, and the dialog always closes afterwards.
            if (ClickUtils.isFastClick() || inviteBean == null) {
                return;
            }
            if (StringUtils2.isNotEmpty(inviteBean.getReject_tag())) {
                ConfigResponseParser.openUrl(inviteBean.getReject_tag(), context);
            }
            dismiss();
        });

        callButton.setOnClickListener(v -> {
            if (ClickUtils.isFastClick() || inviteBean == null) {
                return;
            }
            String callTag = inviteBean.getCall_tag();
            if (StringUtils2.isNotEmpty(callTag)) {
                // Only tags with this dial prefix start an invite in place. Any other tag is
                // opened as a URL and the dialog closes, and an empty tag just closes it.
                if (callTag.startsWith("obdario://dail")) {
                    // When a call is already busy the tap ends here and the dialog stays open.
                    if (CommonUtils.checkCallBusy("2")) {
                        return;
                    }
                    ConfigResponseParser.getUrlParam(callTag, "type");
                    // The userid query parameter of the tag is the callee id passed to the invite
                    // task.
                    String userId = ConfigResponseParser.getUrlParam(callTag, "userid");
                    // On API 23 and above, camera and microphone are checked as one hyphen-joined
                    // string. If either is missing, the permissions screen opens with the same
                    // string and the dialog stays open.
                    if (Build.VERSION.SDK_INT > 22
                            && !PermissionUtils.hasPermissions(SdkConfig.AppContext, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                        ARouter.getInstance()
                                .build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                                .navigation();
                        return;
                    }
                    if (callInProgress) {
                        return;
                    }
                    // Set before the task starts, so further taps that pass the fast-click check
                    // do not launch a second invite.
                    callInProgress = true;
                    // The task gets the current user's id, the callee id from the tag, and the
                    // call type "video".
                    new CallInviteTask2(new ChatVideoInviteResultListener(this), "").execute(ApplicationBase.getCurrentUserInfo().getUserid(), userId, "video");
                } else {
                    ConfigResponseParser.openUrl(inviteBean.getCall_tag(), context);
                    dismiss();
                }
            } else {
                dismiss();
            }
        });

        // Opens the call message settings without dismissing the dialog.
        settingButton.setOnClickListener(v -> ConfigResponseParser.openUrl("obdario://call_msg_setting", context));
    }

    // 防止重复发起呼叫
    boolean callInProgress = false;

    // 处理呼叫邀请接口的返回结果
    final void handleInviteResult(Map<String, Object> resultMap) {
        try {
            // The cast unboxes an Integer. A missing or non-integer errno throws and reaches the
            // catch, which dismisses.
            int errno = (int) resultMap.get("errno");
            // On -1 only a toast is shown and the dialog stays open.
            if (errno == -1) {
                ToastUtils.show("呼叫失败，请检查网络");
            } else if (errno == 0) {
                int voipSwitch = (int) resultMap.get("voip_switch");
                // The callee is looked up in the user cache by the bean's userid. On a miss it is
                // fetched with the current location, and startCall runs from that task's callback.
                UserInfo userInfo = new UserCacheManager().getUserInfo(inviteBean.getUserid());
                if (userInfo == null) {
                    // loc[0] and loc[1] are passed as strings. A null location throws inside the
                    // outer try and dismisses the dialog.
                    Double[] loc = ApplicationBase.getLocation();
                    FriendInfoSyncTask task = new FriendInfoSyncTask(new AscTaskCallback() {
                        @Override
                        public void doAfterAscTask(BaseBean bean) {
                            // If the result is not a UserInfo or the call fails to start, a toast
                            // is shown and the dialog stays open so the user can tap again.
                            try {
                                if (bean instanceof UserInfo) {
                                    UserInfo userInfo = (UserInfo) bean;
                                    startCall(userInfo);
                                } else {
                                    ToastUtils.show("呼叫失败，请检查网络");
                                }
                            } catch (Exception ignored) {
                                ToastUtils.show("呼叫失败，请检查网络");
                            }
                        }
                    });
                    task.startTask(new String[]{inviteBean.getUserid(), String.valueOf(loc[0]), String.valueOf(loc[1])});
                } else {
                    startCall(userInfo);
                }
            } else {
                Object dbObj = resultMap.get("dialogButton");
                // Any other errno shows a server-supplied dialog, but only when the map carries a
                // DialogButton. Error 502 shows it together with the bean's avatar. When there is
                // no DialogButton, nothing happens and the dialog stays.
                if (dbObj instanceof DialogButton) {
                    if (errno == 502) {
                        String videoUrl = inviteBean.getAvatar();
                        CommonUtils.showDialogButtonWithAvatar(context, (DialogButton) dbObj, videoUrl);
                    } else {
                        DialogButton db = (DialogButton) dbObj;
                        new DialogButtonHandler().handleDialogButton(context, 5, "", db);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the result closes the dialog instead of leaving it
            // half-handled.
            dismiss();
        }
    }

    /**
     * The helper is released first and then its thread is stopped.
     */
    private void releaseFaceHelper() {
        if (faceHelper != null) {
            faceHelper.release();
            faceHelper.stopThread();
        }
    }

    /**
     * Runs 80 ms after a pulse cycle ends. It repeats the end listener's checks, because the
     * dialog may have been dismissed or detached during that gap.
     */
    private final Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (pulseStopped || !isShowing() || pulseAnimator == null || callButton == null || !callButton.isAttachedToWindow()) {
                return;
            }
            pulseAnimator.start();
        }
    };

    private void scheduleVibrate(ChatVideoInviteInitiateCmdBean cmdBean) {
        // Clearing first keeps a second show from queuing two delayed vibrations. For "1", the
        // device vibrates for 200 ms at 0 ms and again at 2000 ms. vibrateRunnable does not
        // re-post, so there are two pulses in total.
        cancelVibrate();
        if (cmdBean == null) {
            return;
        }
        if ("1".equals(cmdBean.getEnable_vibrator())) {
            vibrate();
            uiHandler.postDelayed(vibrateRunnable, 2000);
        }
    }

    private void cancelVibrate() {
        uiHandler.removeCallbacks(vibrateRunnable);
    }

    private void vibrate() {
        try {
            // Uses the application context and swallows every exception, so a vibration failure
            // never interrupts show.
            Vibrator vibrator = (Vibrator) ApplicationBase.instance.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // API 26 and above use a one-shot VibrationEffect, and older versions use the
                // plain duration overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void startShake() {
        // Called first so a running shake is cancelled and the translation is reset, even when
        // animEnabled is false.
        cancelShake();
        if (!animEnabled || shakeTarget == null) {
            return;
        }
        // Amplitude is 8 dp in pixels. At density 3 that is 24 px, so the keyframes are 0, 24,
        // -24, 14.4, -14.4, 0. Each run takes 420 ms, and repeatCount 1 plays it twice for about
        // 840 ms, ending at 0.
        float dp = 8 * shakeTarget.getResources().getDisplayMetrics().density;
        shakeAnimator = ObjectAnimator.ofFloat(shakeTarget, View.TRANSLATION_X, 0, dp, -dp, dp * 0.6f, -dp * 0.6f, 0);
        shakeAnimator.setDuration(420);
        shakeAnimator.setRepeatCount(1);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.start();
    }

    private void cancelShake() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        // Returns the card to its resting spot if the shake is cancelled mid-swing.
        if (shakeTarget != null) {
            shakeTarget.setTranslationX(0f);
        }
    }

    /**
     * One cycle scales 1.05→1 in 240 ms, 1→1.12 in 240 ms, 1.12→1 in 180 ms, and 1→1.05 in 180 ms.
     * That is 840 ms in all, and it ends at 1.05, the start value, so each restart is seamless. An
     * 80 ms gap gives a period of about 920 ms.
     */
    private void startPulse() {
        stopPulse();
        if (callButton == null) {
            return;
        }
        pulseStopped = false;
        long up = 240;
        long down = 240;
        long rebound = 180;
        ObjectAnimator scaleUpX = createScaleAnimator(callButton, "scaleX", 1.05f, 1f, up);
        ObjectAnimator scaleUpY = createScaleAnimator(callButton, "scaleY", 1.05f, 1f, up);
        ObjectAnimator scaleDownX = createScaleAnimator(callButton, "scaleX", 1f, 1.12f, down);
        ObjectAnimator scaleDownY = createScaleAnimator(callButton, "scaleY", 1f, 1.12f, down);
        ObjectAnimator reboundX = createScaleAnimator(callButton, "scaleX", 1.12f, 1f, rebound);
        ObjectAnimator reboundY = createScaleAnimator(callButton, "scaleY", 1.12f, 1f, rebound);
        ObjectAnimator scaleSmallX = createScaleAnimator(callButton, "scaleX", 1f, 1.05f, rebound);
        ObjectAnimator scaleSmallY = createScaleAnimator(callButton, "scaleY", 1f, 1.05f, rebound);
        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(scaleUpX, scaleUpY);
        // Each step waits on the X animator of the step before it. X and Y in a pair have equal
        // durations, so both axes stay in step.
        pulseAnimator.play(scaleDownX).with(scaleDownY).after(scaleUpX);
        pulseAnimator.play(reboundX).with(reboundY).after(scaleDownX);
        pulseAnimator.play(scaleSmallX).with(scaleSmallY).after(reboundX);
        pulseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-arms the loop only while the pulse is running, the dialog is showing and the
                // button is attached.
                if (pulseStopped || !isShowing() || callButton == null || !callButton.isAttachedToWindow()) {
                    return;
                }
                // Posted on callButton so that removeCallbacks in stopPulse, on the same view,
                // clears it.
                callButton.postDelayed(pulseRunnable, 80);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        pulseAnimator.start();
    }

    private void stopPulse() {
        // The flag is set first so a callback already queued sees the stop. The scale is reset
        // because a cancel can leave the button mid-scale.
        pulseStopped = true;
        if (callButton != null) {
            callButton.removeCallbacks(pulseRunnable);
            callButton.setScaleX(1f);
            callButton.setScaleY(1f);
        }
        if (pulseAnimator != null) {
            // Listeners are removed before cancel, because AnimatorSet.cancel also delivers
            // onAnimationEnd, which would otherwise try to post pulseRunnable again.
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    private void setTip(String tip) {
        if (tipView == null) {
            return;
        }
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        // The tip text is rendered through the face helper with a link handler on the same view.
        // Without the helper the view is visible but its text is not set.
        if (faceHelper != null) {
            faceHelper.showText(tipView, tip, new TextLinkHandler(tipView));
        }
    }

    private ObjectAnimator createScaleAnimator(View target, String property, float start, float end, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, start, end);
        // A linear interpolator keeps the speed constant where the chained pulse pieces meet.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    private void loadImage(Context context, String url, ImageView imageView) {
        // An empty URL makes the view INVISIBLE, keeping its layout space. A null context with a
        // non-empty URL returns and changes nothing.
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            if (imageView != null && StringUtils2.isEmpty(url)) {
                imageView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url, imageView, 0);
    }

    private void configureDialog() {
        // Back presses and outside touches cannot close the dialog; only the buttons or the code
        // paths that call dismiss do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void startCall(UserInfo userInfo) {
        // A missing user or a destroyed context closes the dialog without starting a call.
        if (userInfo == null || DeviceHelper.isContextDestroyed(context)) {
            dismiss();
            return;
        }
        // When the beauty model still needs downloading, the flow goes through UpLoadingActivity
        // first. Otherwise the call screen opens directly as an outgoing call.
        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(getContext(), VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 2);
            intent.putExtra("userinfo", userInfo);
            intent.putExtra("call_out", true);
            intent.putExtra("called_userid", userInfo.getUserid());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UpLoadingActivity.class);
            intent.putExtra("userinfo", userInfo);
            intent.putExtra("called_userid", userInfo.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            context.startActivity(intent);
        }
        // The call source is recorded after the activity starts, and then the invitation closes.
        RensaVioAVChatManager.getInstance().setCallSource("chat_invite_video");
        dismiss();
    }
}
