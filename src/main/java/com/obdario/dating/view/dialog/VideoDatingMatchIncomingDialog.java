/*
 * Shows a non-cancelable incoming-call popup for a video dating match and forwards accept and
 * reject taps to an ActionListener. The constructor inflates the layout, looks up the views, wires
 * the clicks and starts a FaceGifHelper thread. setPopupData and bindUserInfo then fill in icons,
 * labels and user details. show starts a looping pulse on the accept button and, if enabled, a
 * one-off shake; dismiss cancels both and stops the helper thread. The stopped flag and pulseSet
 * are shared by the pulse end listener and the delayed restart Runnable, and together they decide
 * whether the loop continues.
 */
package com.obdario.dating.view.dialog;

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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.im.data.avc.CalloutUserInfo;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.view.TextLinkHandler;
import com.obdario.dating.model.VideoDatingMatchPopup;

/**
 * Incoming call dialog for video dating matches.
 */
public class VideoDatingMatchIncomingDialog extends BaseDialog {

    /**
     * Action callback for incoming match popup.
     */
    public interface ActionListener {
        /**
         * Called when the accept button is tapped, unless ClickUtils.isFastClick filters out the
         * tap.
         */
        void onAccept();

        /**
         * Called when the reject button is tapped, with the same fast-click filter as onAccept.
         */
        void onReject();
    }

    private ImageView titleIcon;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView descText;
    private TextView tipText;
    private View rejectButton;
    private View acceptButton;
    /**
     * Moved sideways by the shake animator; this is a different view from acceptButton, which
     * pulses.
     */
    private View shakeTarget;
    private ImageView settingButton;

    private FaceGifHelper faceHelper;
    private AnimatorSet pulseSet;
    private ObjectAnimator shakeAnimator;
    /**
     * Starts true so the restart Runnable does nothing until startPulseAnimation clears it;
     * stopPulseAnimation sets it back to true.
     */
    private boolean stopped = true;
    /**
     * Set only in setPopupData and read only in startShakeAnimation, so if no popup data is bound
     * the shake is skipped while the pulse still runs.
     */
    private boolean animationEnabled;
    private ActionListener actionListener;

    /**
     * Posted 80 ms after each pulse cycle ends, and it checks the conditions again because the
     * dialog may be dismissed or detached during that delay.
     */
    private final Runnable pulseRestarter = new Runnable() {
        @Override
        public void run() {
            if (stopped || !isShowing() || pulseSet == null || acceptButton == null || !acceptButton.isAttachedToWindow()) {
                return;
            }
            pulseSet.start();
        }
    };

    /**
     * The layout is inflated with a null parent, so its size comes from the LayoutParams passed in
     * onCreate.
     */
    @SuppressLint("InflateParams")
    public VideoDatingMatchIncomingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_video_dating_match_incoming_dialog, null);
        initViews();
        setNonCancelable();
    }

    /**
     * Register action callbacks for this popup.
     */
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Bind popup config.
     */
    public void setPopupData(VideoDatingMatchPopup popupData) {
        // Must run before show, because startShakeAnimation reads animationEnabled there. For
        // example, enable_anim "1" gives true, while any other value or a null popupData gives
        // false.
        bindPopup(contentView, context, popupData);
        animationEnabled = popupData != null && "1".equals(popupData.getEnable_anim());
    }

    /**
     * Bind popup config to an incoming-call dialog layout view.
     */
    public static void bindPopup(View dialogView, Context context, VideoDatingMatchPopup popupData) {
        // Static so any view with the same ids can be bound; when the view or the data is null,
        // the layout's defaults stay in place.
        if (dialogView == null || popupData == null) {
            return;
        }

        // loadIcon makes a view invisible when its URL is empty, so missing config icons disappear
        // rather than showing stale images.
        loadIcon(context, popupData.getYqbg_icon(), dialogView.findViewById(R.id.tv_bg));
        loadIcon(context, popupData.getVideo_icon(), dialogView.findViewById(R.id.rl_call));
        loadIcon(context, popupData.getSet_icon(), dialogView.findViewById(R.id.iv_setting));
        loadIcon(context, popupData.getTx_icon(), dialogView.findViewById(R.id.iv_user_frame));

        TextView rejectText = dialogView.findViewById(R.id.tv_reject);
        // An empty config text keeps the label already set in the layout.
        if (rejectText != null && !TextUtils.isEmpty(popupData.getReject_text())) {
            rejectText.setText(popupData.getReject_text());
        }

        TextView callText = dialogView.findViewById(R.id.tv_call);
        if (callText != null && !TextUtils.isEmpty(popupData.getCall_text())) {
            callText.setText(popupData.getCall_text());
        }
    }

    /**
     * Update avatar, titles and tip text for current incoming call.
     */
    public void bindUserInfo(CalloutUserInfo userInfo) {
        // A null userInfo turns every field into "", which clears the nickname, hides the
        // description and the tip, and makes the title icon invisible.
        String nickname = userInfo != null ? userInfo.getNickname() : "";
        String avatar = userInfo != null ? userInfo.getAvatar() : "";
        String desc = userInfo != null ? userInfo.getDesc() : "";
        String titleIconUrl = userInfo != null ? userInfo.getTitle_icon() : "";
        String tip = userInfo != null ? userInfo.getTip() : "";

        nicknameText.setText(TextUtils.isEmpty(nickname) ? "" : nickname);

        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }

        loadIcon(context, titleIconUrl, titleIcon);
        // Unlike loadIcon, the avatar view is never hidden: the load is requested even for an
        // empty URL.
        ImageLoaderManager.getInstance().displayUrlWithPlaceholder(context, avatar, avatarImage, 0);
        setTipText(tip);
    }

    /**
     * A null context with a non-empty URL returns and leaves the view as it is. An empty URL sets
     * INVISIBLE rather than GONE, so the layout keeps the view's space.
     */
    private static void loadIcon(Context context, String url, android.widget.ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            if (imageView != null && StringUtils2.isEmpty(url)) {
                imageView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoaderManager.getInstance().displayWithPlaceholder(context, url, imageView, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content spans the screen width and matches the parent's height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        setNonCancelable();
    }

    /**
     * Together with setCancelable(false), this keeps the Back key from closing the popup; only the
     * listener's callbacks or an outside dismiss call close it.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

    @Override
    public void show() {
        // The flags are set again right before showing, on top of the constructor and onCreate.
        setNonCancelable();
        super.show();
        // Starts after super.show because the pulse end listener checks isShowing; if it started
        // earlier, the loop would stop after its first cycle.
        startPulseAnimation();
        startShakeAnimation();
    }

    @Override
    public void dismiss() {
        // Animations stop before super.dismiss so the end listener and the pending Runnable cannot
        // schedule another pulse.
        stopPulseAnimation();
        resetShake();
        releaseHelper();
        super.dismiss();
    }

    private void setNonCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        titleIcon = contentView.findViewById(R.id.iv_title_icon);
        settingButton = contentView.findViewById(R.id.iv_setting);
        avatarImage = contentView.findViewById(R.id.iv_user);
        nicknameText = contentView.findViewById(R.id.tv_nickname);
        descText = contentView.findViewById(R.id.tv_desc);
        tipText = contentView.findViewById(R.id.tv_tip);
        rejectButton = contentView.findViewById(R.id.ll_reject);
        acceptButton = contentView.findViewById(R.id.ll_call);
        shakeTarget = contentView.findViewById(R.id.fl_call);

        // The helper thread started here is stopped in releaseHelper when the dialog is dismissed.
        faceHelper = new FaceGifHelper(context);
        faceHelper.setEnabled(true);
        faceHelper.setAnimated(false);
        faceHelper.startThread();

        View contentRoot = contentView.findViewById(R.id.rl_content);
        // An empty listener makes the content area consume taps instead of passing them on.
        if (contentRoot != null) {
            contentRoot.setClickable(true);
            contentRoot.setOnClickListener(v -> {
                // Swallow background taps.
            });
        }

        rejectButton.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (actionListener != null) {
                actionListener.onReject();
            }
        });
        acceptButton.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (actionListener != null) {
                actionListener.onAccept();
            }
        });
        // Opens a fixed in-app route for settings through ConfigResponseParser.openUrl.
        settingButton.setOnClickListener(v -> ConfigResponseParser.openUrl("obdario://common_setting", context));
    }

    private void setTipText(String tip) {
        if (tipText == null) {
            return;
        }
        // An empty tip hides the view. Otherwise faceHelper renders the tip text asynchronously,
        // with a TextLinkHandler attached to the same view.
        if (TextUtils.isEmpty(tip)) {
            tipText.setVisibility(View.GONE);
            return;
        }
        tipText.setVisibility(View.VISIBLE);
        if (faceHelper != null) {
            faceHelper.showFaceAsync(tipText, tip, new TextLinkHandler(tipText));
        }
    }

    private void releaseHelper() {
        if (faceHelper != null) {
            faceHelper.clearCaches();
            faceHelper.stopThread();
        }
    }

    private void startPulseAnimation() {
        // Cancels any earlier set and any pending restart first, so only one pulse loop exists at
        // a time.
        stopPulseAnimation();
        if (acceptButton == null) {
            return;
        }
        stopped = false;

        // The phases are 1.05→1 (240 ms), 1→1.12 (240 ms), 1.12→1 (180 ms) and 1→1.05 (180 ms).
        // That totals 840 ms and ends at 1.05, where the next cycle begins, so with the 80 ms gap
        // each cycle lasts about 920 ms.
        ObjectAnimator pulseOut = createFloatAnimator(acceptButton, "scaleX", 1.05f, 1f, 240);
        ObjectAnimator pulseOutY = createFloatAnimator(acceptButton, "scaleY", 1.05f, 1f, 240);
        ObjectAnimator pulseSmall = createFloatAnimator(acceptButton, "scaleX", 1f, 1.12f, 240);
        ObjectAnimator pulseSmallY = createFloatAnimator(acceptButton, "scaleY", 1f, 1.12f, 240);
        ObjectAnimator pulseSmallBack = createFloatAnimator(acceptButton, "scaleX", 1.12f, 1f, 180);
        ObjectAnimator pulseSmallBackY = createFloatAnimator(acceptButton, "scaleY", 1.12f, 1f, 180);
        ObjectAnimator pulseFinal = createFloatAnimator(acceptButton, "scaleX", 1f, 1.05f, 180);
        ObjectAnimator pulseFinalY = createFloatAnimator(acceptButton, "scaleY", 1f, 1.05f, 180);

        pulseSet = new AnimatorSet();
        pulseSet.playTogether(pulseOut, pulseOutY);
        // Each play().with().after() chains one phase after the previous one and runs its X and Y
        // scale together.
        pulseSet.play(pulseSmall).with(pulseSmallY).after(pulseOut);
        pulseSet.play(pulseSmallBack).with(pulseSmallBackY).after(pulseSmall);
        pulseSet.play(pulseFinal).with(pulseFinalY).after(pulseSmallBack);
        pulseSet.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Reposts only while the loop is active and the button is still attached to a
                // showing dialog.
                if (stopped || !isShowing() || acceptButton == null || !acceptButton.isAttachedToWindow()) {
                    return;
                }
                acceptButton.postDelayed(pulseRestarter, 80);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        pulseSet.start();
    }

    private void startShakeAnimation() {
        resetShake();
        if (!animationEnabled || shakeTarget == null) {
            return;
        }
        // The offset is 8 dp converted to pixels. At density 3 it is 24 px, so the keyframes are
        // 0, 24, -24, 14.4, -14.4, 0.
        float density = shakeTarget.getResources().getDisplayMetrics().density;
        float distance = 8f * density;
        shakeAnimator = ObjectAnimator.ofFloat(shakeTarget, View.TRANSLATION_X,
                0f, distance, -distance, distance * 0.6f, -distance * 0.6f, 0f);
        shakeAnimator.setDuration(420);
        // A repeat count of 1 plays the shake twice, about 840 ms in total, and then it stops; it
        // does not loop.
        shakeAnimator.setRepeatCount(1);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.start();
    }

    private void stopPulseAnimation() {
        // Listeners are removed before cancel because AnimatorSet.cancel also delivers
        // onAnimationEnd, which would otherwise post another restart.
        stopped = true;
        if (acceptButton != null) {
            acceptButton.removeCallbacks(pulseRestarter);
            // Cancelling leaves the scale at an intermediate value, so it is reset to 1 here.
            acceptButton.setScaleX(1f);
            acceptButton.setScaleY(1f);
        }

        if (pulseSet != null) {
            pulseSet.removeAllListeners();
            pulseSet.cancel();
            pulseSet = null;
        }
    }

    private void resetShake() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (shakeTarget != null) {
            // Resets the offset, since a cancelled shake can leave the view displaced.
            shakeTarget.setTranslationX(0f);
        }
    }

    /**
     * All pulse phases use a linear interpolator, so each one scales at a constant rate.
     */
    private static ObjectAnimator createFloatAnimator(View target, String propertyName, float from, float to, int durationMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(durationMs);
        return animator;
    }
}
