/*
 * Shows an incoming video-call invite that the user can close only through its own buttons:
 * cancel-on-back, cancel-on-outside-touch and the back key are all disabled. setPopup applies
 * icons, button texts and the shake switch, bindCallerInfo fills the caller's name, avatar,
 * description, title icon and emoji-parsed tip. Accept and reject go to a CallActionListener after
 * a fast-click check, and the dialog does not dismiss itself in either case. show starts a looping
 * pulse on the accept button and, if enabled, a short shake. dismiss stops both animations and the
 * emoji helper's thread.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.im.data.avc.CalloutUserInfo;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.InviteVideoPopup;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.view.TextLinkHandler;

/**
 * 视频通话邀请弹窗
 * <p>
 * 按返回键不取消，必须点击拒绝或接通。
 * <p>
 * "接通"按钮循环放大缩小动画 + 弹窗轻微抖动效果
 */
public class ChatVideoInviteIncomingDialog extends BaseDialog {

    private ImageView titleIconView;  // 标题图标（来自 title_icon）
    private ImageView settingsIcon;   // 设置图标
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView descText;        // 描述文字
    private TextView tipText;         // 提示文案
    private View rejectView;          // 拒绝
    private View acceptView;          // 接通
    private View shakeView;           // 抖动动画目标
    /**
     * Set only by setPopup and checked only by the shake; the accept-button pulse runs whatever
     * its value.
     */
    private boolean shouldAnimate;
    /**
     * Rebuilt on each startPulseAnimation and set to null by stopPulseAnimation.
     */
    private AnimatorSet pulseSet;     // 接通按钮放大动画
    private ObjectAnimator shakeAnimator; // 弹窗抖动动画

    /**
     * Its worker thread is started in initViews and stopped in dismiss.
     */
    private FaceGifHelper effectHelper;

    private CallActionListener actionListener;

    @SuppressLint("InflateParams")
    public ChatVideoInviteIncomingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.chat_video_invite_layout, null);
        initViews();
        // Also applied again in onCreate and in show, so the dialog stays non-cancelable after
        // creation and on every show.
        configureNonCancelable();
    }

    /**
     * 将视频邀请弹窗的配置图标和按钮文案加载到视图。
     */
    public static void applyPopupConfig(View root, Context context, InviteVideoPopup config) {
        // A null root or config does nothing. Each icon is loaded or hidden through loadIcon, and
        // a button text is replaced only when its configured text is non-empty.
        if (root == null || config == null) return;

        loadIcon(context, config.getYqbg_icon(), (ImageView) root.findViewById(R.id.iv_invite_bg));
        // 视频图标
        loadIcon(context, config.getVideo_icon(), (ImageView) root.findViewById(R.id.iv_video_icon));
        // 设置图标
        loadIcon(context, config.getSet_icon(), (ImageView) root.findViewById(R.id.iv_settings));
        loadIcon(context, config.getTx_icon(), (ImageView) root.findViewById(R.id.iv_avatar_frame));

        // 按钮文案
        TextView tvReject = (TextView) root.findViewById(R.id.tv_reject);
        if (tvReject != null && !TextUtils.isEmpty(config.getReject_text())) {
            tvReject.setText(config.getReject_text());
        }
        TextView tvAccept = (TextView) root.findViewById(R.id.tv_accept);
        if (tvAccept != null && !TextUtils.isEmpty(config.getCall_text())) {
            tvAccept.setText(config.getCall_text());
        }
    }

    /**
     * A non-empty URL with a context shows and loads the image. An empty URL makes the view
     * INVISIBLE, so it still keeps its space. A non-empty URL with a null context leaves the view
     * as it was.
     */
    private static void loadIcon(Context context, String url, ImageView imageView) {
        if (context != null && imageView != null && !TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url, imageView, 0);
            return;
        }
        if (imageView != null && StringUtils.isEmpty(url)) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts true and is false only between startPulseAnimation and stopPulseAnimation; both the
     * end listener and the delayed runnable read it before restarting.
     */
    private boolean isPulseStopped = true;

    /**
     * The 80 ms delay can span a dismiss or a detach, so every condition is checked again before
     * restarting the set.
     */
    private final Runnable restartPulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPulseStopped && isShowing() && pulseSet != null && acceptView != null && acceptView.isAttachedToWindow()) {
                pulseSet.start();
            }
        }
    };

    public void setActionListener(CallActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Should run before show for the shake switch to apply to that show; a null config or any
     * enable_anim other than exactly "1" turns the shake off.
     */
    public void setPopup(InviteVideoPopup config) {
        applyPopupConfig(contentView, context, config);
        shouldAnimate = config != null && "1".equals(config.getEnable_anim());
    }

    private void initViews() {
        titleIconView = contentView.findViewById(R.id.iv_title_icon);
        settingsIcon = contentView.findViewById(R.id.iv_settings);
        avatarImage = contentView.findViewById(R.id.iv_avatar);
        nicknameText = contentView.findViewById(R.id.tv_nickname);
        descText = contentView.findViewById(R.id.tv_desc);
        tipText = contentView.findViewById(R.id.tv_tip);
        rejectView = contentView.findViewById(R.id.ll_reject);
        acceptView = contentView.findViewById(R.id.ll_accept);
        shakeView = contentView.findViewById(R.id.ll_content);

        // The helper parses emoji in the tip text asynchronously on its own thread.
        effectHelper = new FaceGifHelper(context);
        effectHelper.setEnabled(true);
        effectHelper.setAnimated(false);
        effectHelper.startThread();


        // 吸收中央区域背景点击，避免点击穿透
        View centerArea = contentView.findViewById(R.id.center_area);
        if (centerArea != null) {
            centerArea.setClickable(true);
            centerArea.setOnClickListener(v -> {
            });
        }

        // Either callback leaves the dialog open; dismissing is left to the listener.
        rejectView.setOnClickListener(v -> {
            // Fast repeated taps are dropped so a single press cannot report accept or reject
            // twice.
            if (ClickUtils.isFastClick()) return;
            if (actionListener != null) actionListener.onReject();
        });

        acceptView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (actionListener != null) actionListener.onAccept();
        });

        settingsIcon.setOnClickListener(v -> {
            // 打开通话消息设置页
            ConfigResponseParser.handleUrl("obdario://call_msg_setting", context);
        });
    }

    /**
     * A null caller makes every value empty: the nickname is blank, the description and tip are
     * hidden, the title icon becomes invisible and the avatar loader gets an empty URL.
     */
    public void bindCallerInfo(CalloutUserInfo userInfo) {
        String nickname = userInfo != null ? userInfo.getNickname() : "";
        String avatarUrl = userInfo != null ? userInfo.getAvatar() : "";
        String desc = userInfo != null ? userInfo.getDesc() : "";
        String titleIconUrl = userInfo != null ? userInfo.getTitle_icon() : "";

        // 提示文案
        String tip = userInfo != null ? userInfo.getTip() : "";
        nicknameText.setText(!TextUtils.isEmpty(nickname) ? nickname : "");
        // 描述文字（有内容时显示）
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }

        // 标题图标：来自 title_icon，为空则隐藏
        loadIcon(context, titleIconUrl, titleIconView);

        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(context, avatarUrl, avatarImage, 0);
        // tip 通过 FaceGifHelper 解析表情后显示
        setTipText(tip);
    }

    /**
     * An empty tip hides the view. Otherwise the view is shown at once and its text is set later
     * by the helper, with links handled by TextLinkHandler.
     */
    private void setTipText(String tip) {
        if (tipText == null) return;
        if (TextUtils.isEmpty(tip)) {
            tipText.setVisibility(View.GONE);
            return;
        }

        tipText.setVisibility(View.VISIBLE);
        if (effectHelper != null) {
            effectHelper.showFaceAsync(tipText, tip, new TextLinkHandler(tipText));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the card dialogs, the content fills the screen height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        configureNonCancelable();
    }

    /**
     * Each show restarts both animations; each start method first clears its previous run.
     */
    @Override
    public void show() {
        configureNonCancelable();
        super.show();
        startPulseAnimation();
        startShakeAnimation();
    }

    // ==================== Shake Animation (Enhanced popup shake) ====================

    /**
     * Start a short shake animation on the popup content after the dialog is shown.
     */
    private void startShakeAnimation() {
        // 根据 enable_anim 开关决定是否抖动
        resetShake();

        if (!shouldAnimate) {
            return;
        }

        // The shake amplitude is 8 dp in pixels: at density 3 it is 24 px, giving keyframes 0, 24,
        // -24, 14.4, -14.4, 0.
        if (shakeView != null) {
            final float dp = shakeView.getResources().getDisplayMetrics().density;
            final float strength = 8f * dp;
            shakeAnimator = ObjectAnimator.ofFloat(shakeView, View.TRANSLATION_X,
                    0f, strength, -strength, strength * 0.6f, -strength * 0.6f, 0f);
            shakeAnimator.setDuration(420);
            // One repeat plays the 420 ms sequence twice, so the shake lasts 840 ms and then stops
            // on its own.
            shakeAnimator.setRepeatCount(1);
            shakeAnimator.setInterpolator(new LinearInterpolator());
            shakeAnimator.start();
        }
    }

    /**
     * Cancelling can stop the shake mid-offset, so the translation is reset to 0 explicitly.
     */
    private void resetShake() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (shakeView != null) {
            shakeView.setTranslationX(0f);
        }
    }


    // ==================== Pulse Animation (Accept button) ====================

    /**
     * Start a loop of scale up/down animation on the "接通" (accept) button.
     */
    private void startPulseAnimation() {
        // Clears the old set, its pending restart and any partial scale before a new cycle is
        // built.
        stopPulseAnimation();

        if (acceptView == null) return;

        // 开启循环
        isPulseStopped = false;

        // 1.05 -> 1.0 -> 1.12 -> 1.0 -> 1.05（循环）
        final float scaleMax = 1.12f;
        // One cycle is 240 ms down from 1.05, 240 ms up to 1.12, 180 ms back to 1.0 and 180 ms up
        // to 1.05, 840 ms in all; with the 80 ms restart delay a new cycle starts about every 920
        // ms.
        final long expandDuration = 240;
        final long shrinkDuration = 180;

        // Scale X
        ObjectAnimator expandX = createScaleAnimator(acceptView, "scaleX", 1f, scaleMax, expandDuration);
        ObjectAnimator shrinkX = createScaleAnimator(acceptView, "scaleX", scaleMax, 1f, shrinkDuration);

        // Scale Y
        ObjectAnimator expandY = createScaleAnimator(acceptView, "scaleY", 1f, scaleMax, expandDuration);
        ObjectAnimator shrinkY = createScaleAnimator(acceptView, "scaleY", scaleMax, 1f, shrinkDuration);




        // 小幅"弹跳"阶段：开头 1.05 -> 1.0，结尾 1.0 -> 1.05
        ObjectAnimator bumpUpX = createScaleAnimator(acceptView, "scaleX", 1.0f, 1.05f, 180);
        ObjectAnimator bumpUpY = createScaleAnimator(acceptView, "scaleY", 1.0f, 1.05f, 180);
        ObjectAnimator bumpDownX = createScaleAnimator(acceptView, "scaleX", 1.05f, 1.0f, 240);
        ObjectAnimator bumpDownY = createScaleAnimator(acceptView, "scaleY", 1.05f, 1.0f, 240);

        // The ordering is anchored on the X animators: both bump-down animators start together,
        // expand follows bumpDownX, shrink follows expandX and bump-up follows shrinkX.
        pulseSet = new AnimatorSet();
        pulseSet.playTogether(bumpDownX, bumpDownY);
        pulseSet.play(expandX).with(expandY).after(bumpDownX);
        pulseSet.play(shrinkX).with(shrinkY).after(expandX);
        pulseSet.play(bumpUpX).with(bumpUpY).after(shrinkX);

        // AnimatorSet has no repeat count, so the loop is made by restarting the same set from its
        // end listener.
        pulseSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            // The cycle ends at 1.05 and the next one starts from 1.05, so the restart shows no
            // jump.
            @Override public void onAnimationEnd(Animator animation) {
                if (!isPulseStopped && isShowing() && acceptView != null && acceptView.isAttachedToWindow()) {
                    // 延迟 80ms 后重新开始
                    acceptView.postDelayed(restartPulseRunnable, 80);
                }
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        pulseSet.start();
    }




    private static ObjectAnimator createScaleAnimator(View target, String property, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    private void configureNonCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so the back key neither cancels nor dismisses; only the listener's handling of
     * accept or reject closes the dialog.
     */
    @Override
    public void onBackPressed() {
        // 按返回键不允许取消，必须点击接通或拒绝
    }

    /**
     * Animations and the helper thread are stopped before super.dismiss, so no restart or parsing
     * work runs after the dialog closes.
     */
    @Override
    public void dismiss() {
        stopPulseAnimation();
        resetShake();
        releaseEffectHelper();
        super.dismiss();
    }

    /**
     * Caches are cleared before the worker thread is stopped.
     */
    private void releaseEffectHelper() {
        if (effectHelper != null) {
            effectHelper.clearCaches();
            effectHelper.stopThread();
        }
    }

    private void stopPulseAnimation() {
        // The flag is set first so that a restart runnable already queued, or a cancel that
        // reaches the end listener, does not start the set again.
        isPulseStopped = true;
        if (acceptView != null) {
            acceptView.removeCallbacks(restartPulseRunnable);
            // Cancelling can leave a partial scale such as 1.08, so the scale is forced back to 1.
            acceptView.setScaleX(1f);
            acceptView.setScaleY(1f);
        }
        if (pulseSet != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet also calls
            // onAnimationEnd, which would otherwise schedule another restart.
            pulseSet.removeAllListeners();
            pulseSet.cancel();
            pulseSet = null;
        }
    }

    /**
     * Implemented by the caller to handle the two call actions; the dialog invokes these methods
     * but never dismisses itself after either one.
     */
    public interface CallActionListener {
        void onAccept();
        void onReject();
    }
}
