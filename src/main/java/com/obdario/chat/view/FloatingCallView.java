/*
 * Shows an incoming-call window with answer and reject buttons that slides down once setCallData
 * supplies the caller, call type and intent. The caller's avatar and nickname come from the user
 * cache or from the presenter's lookup. Reject reports the refusal through DorrerelInterface and
 * shows a toast. Answer checks microphone or camera permission before starting the intent. A tap
 * on the window opens the intent, and a swipe up hands the call to a floating audio service or the
 * small video window. Each path ends in dismissCall, which clears the intent and slides the window
 * out, after which hide notifies the dismiss listener once.
 */
package com.obdario.chat.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.model.bean.FloatingCallData;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.chat.mvp.ChatUserInfoView;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.dorrerel.interfaces.DorrerelInterface;

/**
 * 来电的浮窗
 */
@EventBusEnabled
public class FloatingCallView extends RelativeLayout implements ChatUserInfoView {

    private ChatPresenter presenter;
    /**
     * Set only by setCallData; while it is null, reject ignores taps and answer just dismisses the
     * window.
     */
    private FloatingCallData callData;

    /**
     * 当前通话对象的用户id
     */
    private String userId;
    private ImageView avatarView;         // 头像
    private TextView nameView;            // 昵称
    private RensaVioEmojiTextView messageView;        // 消息内容
    private ImageView rejectButton;
    private ImageView answerButton;
    /**
     * Copied from callData and cleared by dismissCall, so after a dismissal the reject, answer and
     * swipe-up handlers do nothing further.
     */
    private Intent intent;
    private FloatMessageListener listener;

    /**
     * Press and latest move positions in view coordinates, compared on release to classify the
     * gesture.
     */
    private float downY;
    private float currentY;
    private UserCacheManager userCache = new UserCacheManager();
    private int offsetY = DeviceUiUtils.dipToPx(ApplicationBase.instance, 124);
    /**
     * Minimum vertical travel for a swipe, e.g. 120 px at a density of 3; shorter movements count
     * as taps.
     */
    private int dragThreshold = DeviceUiUtils.dipToPx(ApplicationBase.instance, 40); // 滑动阈值

    public FloatingCallView(Context context) {
        this(context, null);
    }

    public FloatingCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onRequestResult(NetResult result) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Presenter callback: a profile without an avatar is ignored, which leaves the blank
        // avatar from setCallData.
        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getAvatar())) {
            showUser(userInfo);
        }
    }

    private void showUser(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), userInfo.getAvatar(), avatarView, 0);
        nameView.setText(StringUtils2.nullToEmpty(userInfo.getNickname()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.release();
        }
        release();
    }

    /**
     * A null argument is ignored and keeps the previous call. Types other than "video" and "audio"
     * leave the message text unchanged but still show the window.
     */
    public void setCallData(FloatingCallData callData) {
        if (callData == null) {
            return;
        }

        this.callData = callData;
        this.userId = callData.getUserId();
        UserInfo userInfo = userCache.getUserInfo(userId);
        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getAvatar())) {
            showUser(userInfo);
        } else {
            avatarView.setImageResource(0);
            if (presenter != null) {
                presenter.loadIdentityTag(userId);
            }
        }
        if ("video".equals(callData.getType())) {
            messageView.setText("邀请你视频通话");
        } else if ("audio".equals(callData.getType())) {
            messageView.setText("邀请你语音通话");
        }
        this.intent = callData.getIntent();

        slideIn();
    }

    public void setFloatMessageViewListener(FloatMessageListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        setVisibility(GONE);

        // The listener fires once and is dropped, so a repeated hide does not notify twice.
        if (listener != null) {
            listener.onDismiss();
            listener = null;
        }

        release();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_floating_call, this);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        rejectButton = findViewById(R.id.iv_reject);
        answerButton = findViewById(R.id.iv_answer);
        nameView = (TextView) findViewById(R.id.tv_name);
        messageView = (RensaVioEmojiTextView) findViewById(R.id.tv_message);

        // The presenter is built around this view; the field is only filled if setPresenter is
        // called.
        new ChatPresenter2(this);

        rejectButton.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            //拒绝
            if (callData != null && intent != null) {
                if ("audio".equals(callData.getType())) {
                    DorrerelInterface.answerCall(486, 1);
                    ToastUtils.show("已拒绝语音通话");
                    RecentMsgTopManager.getInstance().showPendingPopup(callData.getUserId(), false);
                } else {
                    DorrerelInterface.answerCall(486, 2);
                    ToastUtils.show("已拒绝视频通话");
                    RecentMsgTopManager.getInstance().showPendingPopup(callData.getUserId(), false);
                }
                dismissCall(true);
            }
        });

        answerButton.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            // Without callData the window is simply dismissed; without an intent (already
            // dismissed) the tap is ignored and the window stays.
            if (callData == null) {
                dismissCall(true);
                return;
            }

            if (intent == null)
                return;

            //接听(判断权限,有权限就接听)
            if ("audio".equals(callData.getType())) {// 音频
                // Checked only on API 23 and later. If the permission is missing, the permissions
                // screen opens and the handler returns without dismissing, so the user can tap
                // answer again after granting it.
                if (Build.VERSION.SDK_INT > 22) {
                    if (!PermissionUtils.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                                .navigation();
                        return;
                    }
                }

            } else if ("video".equals(callData.getType())) { // 视频
                if (Build.VERSION.SDK_INT > 22) {
                    // Video needs camera and microphone; the same hyphen-joined string is passed
                    // to the check and to the permissions screen.
                    if (!PermissionUtils.hasPermissions(context, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)
                                .navigation();
                        return;
                    }
                }
            }

            // The answer flag is added before the intent starts; the window closes whether or not
            // the intent was started.
            if (StringUtils2.isNotEmpty(userId) && CommonUtils.isLongDuration(userId)) {
                if (intent != null) {
                    intent.putExtra("KEY_CALL_OPERATE", "answer");
                    getContext().startActivity(intent);
                }
            }

            dismissCall(true);
        });

        // Returning true consumes every touch that reaches the window itself; the buttons handle
        // their own clicks.
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    // currentY is reset on press, so a tap with no move measures 0 and counts as a
                    // tap.
                    currentY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    currentY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    // With a 120 px threshold: pressing at y=300 and releasing at y=150 gives
                    // -150, a swipe up; releasing at y=330 gives +30, so it counts as a tap; a
                    // drag down of more than 120 px leaves the window showing.
                    if ((currentY - downY > 0) && (Math.abs(currentY - downY) > dragThreshold)) {
                        // 向下滑动不处理
                    } else if ((currentY - downY < 0) && (Math.abs(currentY - downY) > dragThreshold)) {
                        // Must run before dismissCall, because startCallService reads intent and
                        // dismissCall clears it.
                        startCallService();
                        dismissCall(false);
                    } else {
                        if (StringUtils2.isNotEmpty(userId) && CommonUtils.isLongDuration(userId)) {
                            if (intent != null) {
                                getContext().startActivity(intent);
                            }
                        }
                        dismissCall(true);
                    }
                    break;
            }

            return true;
        });
    }

    /**
     * Clears the intent first so every handler ignores later input. The flag only decides whether
     * floating views are released up front; the slide-out runs in both cases and releases them
     * again when it ends.
     */
    private void dismissCall(boolean showAnim) {
        intent = null;
        if (showAnim) {
            FloatingWindowManager.getInstance().releaseFloatingViews();
        }
        slideOutAndHide();
    }

    /**
     * 滑动切换成通话
     */
    private void startCallService() {
        if (callData == null)
            return;

        if (intent == null)
            return;

        // True below API 23, or when overlay drawing is permitted; only then may the call move to
        // a floating window.
        boolean isFloat = Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getContext()) ? false : true;

        if ("audio".equals(callData.getType())) {
            // For audio, when the manager allows a floating window, an EVENT_CODE_0182 event is
            // sent and FloatingAudioChatService starts with a bean built from the call intent
            // instead of the full-screen launch.
            if (isFloat && AudioCallManager.getInstance().shouldShowFloatingWindow(false, false, false)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0182"));
                Intent serviceIntent = new Intent(getContext(), FloatingAudioChatService.class);
                serviceIntent.putExtra("intentBean", FloatingCallHelper.getInstance().getIntentBean(this.intent));
                getContext().startService(serviceIntent);
                return;
            }
        } else if ("video".equals(callData.getType())) {
            // For video, the same event is sent and VideoCallManager.notifyCallEnd runs instead of
            // opening the call screen.
            if (isFloat && VideoCallManager.getInstance().shouldShowSmallWindow(false, false, false)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0182"));
                VideoCallManager.getInstance().notifyCallEnd();
                return;
            }
        }

        // Fallback when there is no overlay permission, the manager refuses, or the type is
        // neither audio nor video: open the call screen as a tap would.
        if (StringUtils2.isNotEmpty(userId) && CommonUtils.isLongDuration(userId)) {
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 滑入动画显示界面
     */
    private void slideIn() {
        setVisibility(VISIBLE);
        // Slides in over 600 ms, twice the 300 ms slide-out.
        ObjectAnimator mTranslationY = ObjectAnimator.ofFloat(this, "translationY", -offsetY, 0);
        mTranslationY.setDuration(600);
        mTranslationY.start();
    }

    public void slideOutAndHide() {
        // Public so outside code can dismiss the window; when the animation ends, floating views
        // are released before hide notifies the listener.
        ObjectAnimator mTranslationY = ObjectAnimator.ofFloat(this, "translationY", 0, -offsetY);
        mTranslationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FloatingWindowManager.getInstance().releaseFloatingViews();
                hide();
            }
        });
        mTranslationY.setDuration(300);
        mTranslationY.start();
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    private void release() {

    }
}
