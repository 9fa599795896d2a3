/*
 * Presents an incoming batch-match ring in a centred, non-cancelable dialog. bindRing fills the
 * nickname, description, title icon, avatar, tip and button labels, and bindPopup renders the
 * popup content and sets the shake flag, so bindPopup must run before show for the shake to play.
 * show starts a looping scale pulse on the cancel button (skipped while busy) and a horizontal
 * shake of the centre layout; dismiss stops both, hides the spinner and stops the tip helper's
 * thread. Confirm and cancel taps go to a RingActionListener but are dropped while busy or when
 * ClickUtils reports a fast click.
 */
package com.obdario.dating.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.view.TextLinkHandler;
import com.obdario.dating.model.VideoDatingMatchPopup;
import com.obdario.dating.model.VideoDatingMatchRingBean;

import java.util.List;

/**
 * <p>Ring dialog for video dating batch matching.</p>
 *
 */
public class VideoDatingBatchMatchRingDialog extends BaseDialog {

    /**
     * Callbacks for the two action buttons; neither fires while the dialog is busy or on a tap
     * that ClickUtils rejects as too fast.
     */
    public interface RingActionListener {
        void onCancel();
        void onConfirm();
    }

    /**
     * May stay null, in which case confirm and cancel taps do nothing.
     */
    private RingActionListener actionListener;

    private ImageView titleIconView, settingsButton,avatarView;
    private TextView nicknameView, descView, tipView,secondButtonView;
    private View confirmButton, cancelButton;
    private ProgressBar progressBar;
    private ObjectAnimator shakeAnimator;
    private View shakeTarget;
    /**
     * Created with its worker thread in initViews, nulled by releaseFaceTextHelper, and rebuilt by
     * setTipText when a tip arrives after release.
     */
    private FaceGifHelper faceTextHelper;
    private ImageView closeButton;
    /**
     * The current pulse sequence, or null once stopPulse has run.
     */
    private AnimatorSet pulseAnimator;
    /**
     * animationEnabled is false until bindPopup reads "1", so there is no shake by default.
     * animationStopped starts true and only startPulse clears it; both restart paths check it so a
     * stopped pulse cannot come back from a pending callback.
     */
    private boolean animationEnabled, animationStopped = true;
    private boolean busy;//true while busy: clicks are ignored and the progress bar is shown

    @SuppressLint("InflateParams")
    public VideoDatingBatchMatchRingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent, so the real size comes from the layout params passed in
        // onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_video_dating_invite_ring, null);
        initViews();
        // The same flags are applied again in onCreate and show, so the dialog stays
        // non-cancelable at each stage.
        initDialogFlags();
    }


    /**
     * An empty URL hides the icon with INVISIBLE, which keeps its space in the layout. A null
     * context or view with a non-empty URL returns and leaves visibility as it was.
     */
    private static void loadIcon(Context context, String url, ImageView iconView) {
        if (context == null || iconView == null || TextUtils.isEmpty(url)) {
            if (iconView != null && StringUtils2.isEmpty(url)) {
                iconView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url, iconView, 0);
    }

    /**
     * Pairs with startThread in initViews and setTipText. Called from dismiss so the helper's
     * thread does not outlive the dialog.
     */
    private void releaseFaceTextHelper() {
        if (faceTextHelper != null) {
            faceTextHelper.clearCaches();
            faceTextHelper.stopThread();
            // Clearing the field lets setTipText build a fresh helper with a running thread if a
            // tip is bound after dismiss.
            faceTextHelper = null;
        }
    }


    /**
     * An empty tip hides the view. Otherwise the text is rendered asynchronously by the helper,
     * and a TextLinkHandler handles links in the tip.
     */
    private void setTipText(String tip) {

        if (this.tipView == null) {
            return;
        }
        if (TextUtils.isEmpty(tip)) {
            this.tipView.setVisibility(View.GONE);
            return;
        }
        this.tipView.setVisibility(View.VISIBLE);
        // The helper is null after dismiss has released it, so a rebind creates one and starts its
        // thread before use.
        if (faceTextHelper == null) {
            faceTextHelper = new FaceGifHelper(context);
            faceTextHelper.setEnabled(true);
            faceTextHelper.setAnimated(false);
            faceTextHelper.startThread();
        }
        if (faceTextHelper != null) {
            faceTextHelper.showFaceAsync(this.tipView, tip, new TextLinkHandler(this.tipView));
        }
    }


    private void startShake() {
        // Stopping first keeps repeated show calls from stacking two animators on the same view.
        stopShake();
        if (!animationEnabled || shakeTarget == null) {
            return;
        }
        // The 8dp amplitude is converted to pixels: at density 3 it is 24px, giving keyframes 0,
        // 24, -24, 14.4, -14.4, 0, so the view settles back at its origin.
        float amplitude = 8f * shakeTarget.getResources().getDisplayMetrics().density;
        shakeAnimator = ObjectAnimator.ofFloat(shakeTarget, View.TRANSLATION_X, 0f, amplitude, -amplitude, amplitude * 0.6f, -amplitude * 0.6f, 0f);
        shakeAnimator.setDuration(420);
        // A repeat count of 1 plays the 420ms shake twice, about 840ms in total.
        shakeAnimator.setRepeatCount(1);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.start();
    }

    private static ObjectAnimator createScaleAnimator(View target, String property, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Together with the empty onBackPressed, neither the back key nor an outside tap can close the
     * dialog; only code calling dismiss can.
     */
    private void initDialogFlags() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    private void stopPulse() {
        // The flag is set first so a restart already posted or an end callback sees the pulse as
        // stopped.
        animationStopped = true;
        if (cancelButton != null) {
            cancelButton.removeCallbacks(restartPulseTask);
            // A cancelled animator leaves the button at whatever scale it had reached, so scale is
            // reset to 1 by hand.
            cancelButton.setScaleX(1f);
            cancelButton.setScaleY(1f);
        }
        if (pulseAnimator != null) {
            // Listeners are removed before cancel because AnimatorSet.cancel also delivers
            // onAnimationEnd, which would otherwise try to post a restart.
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }
    /**
     * Replays the same AnimatorSet only if the pulse is still wanted, the dialog is showing and
     * the button is attached; otherwise the loop just ends.
     */
    private final Runnable restartPulseTask = new Runnable() {
        @Override
        public void run() {
            if (!animationStopped && isShowing() && pulseAnimator != null && cancelButton != null && cancelButton.isAttachedToWindow()) {
                pulseAnimator.start();
            }
        }
    };

    private void initViews() {

        titleIconView = contentView.findViewById(R.id.iv_title_icon);
        settingsButton = contentView.findViewById(R.id.btn_dialog_setting);
        avatarView = contentView.findViewById(R.id.iv_video_dating_batch_match_headimg);
        nicknameView = contentView.findViewById(R.id.tv_nickname_tag);
        descView = contentView.findViewById(R.id.tv_desc);
        tipView = contentView.findViewById(R.id.tv_tips);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        closeButton = contentView.findViewById(R.id.view_close);
        secondButtonView = contentView.findViewById(R.id.btn_cancel_text);
        progressBar = contentView.findViewById(R.id.pb_video_dating_batch_match_loading);
        //tint the spinner white
        if (progressBar != null && progressBar.getIndeterminateDrawable() != null) {
            // mutate() gives this ProgressBar its own drawable, so the white tint does not spread
            // to other views sharing the same drawable state.
            progressBar.getIndeterminateDrawable().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        shakeTarget = contentView.findViewById(R.id.ll_center_layout);

        faceTextHelper = new FaceGifHelper(context);
        faceTextHelper.setEnabled(true);
        faceTextHelper.setAnimated(false);
        faceTextHelper.startThread();
        // The empty listener makes the top area consume taps so they do not reach views beneath
        // it.
        View topContentClickArea = contentView.findViewById(R.id.top_content);
        if (topContentClickArea != null) {
            topContentClickArea.setClickable(true);
            topContentClickArea.setOnClickListener(v -> {

            });
        }

        confirmButton.setOnClickListener(v -> {

            // Busy is checked before the fast-click test, so taps made while busy are simply
            // dropped.
            if (busy) {
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (actionListener != null) {
                actionListener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(v -> {

            if (busy) {
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (actionListener != null) {
                actionListener.onCancel();
            }
        });

        // Unlike confirm and cancel, this button has no fast-click check; it only refuses while
        // busy, then opens the settings route.
        settingsButton.setOnClickListener(v -> {

            if (busy) {
                return;
            }
            ConfigResponseParser.openUrl("obdario://common_setting", context);
        });
    }


    /**
     * The first entry's text goes to the cancel label and the second to secondButtonView. Entries
     * with empty text and entries past the second are ignored, and the layout's default labels
     * stay.
     */
    private void bindButtons(List<VideoDatingMatchRingBean.ButtonBean> buttonBean) {
        if (buttonBean == null || buttonBean.isEmpty()) {
            return;
        }
        TextView cancelLabel = contentView.findViewById(R.id.btn_cancel_tv);
        if (buttonBean.size() >= 1 && cancelLabel != null && !TextUtils.isEmpty(buttonBean.get(0).getText())) {
            cancelLabel.setText(buttonBean.get(0).getText());
        }
        if (buttonBean.size() >= 2 && secondButtonView != null && !TextUtils.isEmpty(buttonBean.get(1).getText())) {
            secondButtonView.setText(buttonBean.get(1).getText());
        }
    }

    private void stopShake() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (shakeTarget != null) {
            // cancel leaves the view at its current frame, so the offset is reset to keep the
            // layout in place.
            shakeTarget.setTranslationX(0f);
        }
    }


    /**
     * One loop runs 1.05→1 (240ms), 1→1.12 (240ms), 1.12→1 (180ms), then 1→1.05 (180ms), 840ms in
     * total. It ends at 1.05, where the next loop starts, and each loop is restarted 80ms after it
     * ends.
     */
    private void startPulse() {
        stopPulse();

        if (cancelButton == null) {
            return;
        }
        // Cleared only after stopPulse has set it, so this sequence's end callback may schedule a
        // restart.
        animationStopped = false;
        ObjectAnimator enterScaleX = createScaleAnimator(cancelButton, "scaleX", 1.05f, 1f, 240L);
        ObjectAnimator enterScaleY = createScaleAnimator(cancelButton, "scaleY", 1.05f, 1f, 240L);
        ObjectAnimator pulseScaleX1 = createScaleAnimator(cancelButton, "scaleX", 1f, 1.12f, 240L);
        ObjectAnimator pulseScaleY1 = createScaleAnimator(cancelButton, "scaleY", 1f, 1.12f, 240L);
        ObjectAnimator pulseScaleX2 = createScaleAnimator(cancelButton, "scaleX", 1.12f, 1f, 180L);
        ObjectAnimator pulseScaleY2 = createScaleAnimator(cancelButton, "scaleY", 1.12f, 1f, 180L);
        ObjectAnimator pulseScaleX3 = createScaleAnimator(cancelButton, "scaleX", 1f, 1.05f, 180L);
        ObjectAnimator pulseScaleY3 = createScaleAnimator(cancelButton, "scaleY", 1f, 1.05f, 180L);
        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(enterScaleX, enterScaleY);
        // Each step is chained after the X animator of the step before, and its Y partner runs
        // alongside it through with().
        pulseAnimator.play(pulseScaleX1).with(pulseScaleY1).after(enterScaleX);
        pulseAnimator.play(pulseScaleX2).with(pulseScaleY2).after(pulseScaleX1);
        pulseAnimator.play(pulseScaleX3).with(pulseScaleY3).after(pulseScaleX2);
        pulseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!animationStopped && isShowing() && cancelButton != null && cancelButton.isAttachedToWindow()) {
                    // Posted on cancelButton so stopPulse can remove it with removeCallbacks on
                    // that same view.
                    cancelButton.postDelayed(restartPulseTask, 80L);
                }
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

    /** Renders the popup into the content view and reads whether the shake animation is enabled. */
    public void bindPopup(VideoDatingMatchPopup popup) {
        // The popup content is rendered by the shared static binder of
        // VideoDatingMatchIncomingDialog.
        VideoDatingMatchIncomingDialog.bindPopup(contentView, context, popup);
        // Only the exact string "1" turns the shake on; a null popup or any other value turns it
        // off.
        animationEnabled = popup != null && "1".equals(popup.getEnable_anim());
    }


    public Context getDialogContext() {
        return context;
    }


    @Override
    public void dismiss() {
        
        // Clearing busy here means the next show will start the pulse again.
        busy = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        stopPulse();
        stopShake();
        releaseFaceTextHelper();
        // Animations and the helper thread are torn down before the base dismiss runs.
        super.dismiss();
    }

    public void bindRing(VideoDatingMatchRingBean model) {
        // A null model leaves every view as it was.
        if (model == null) {
            return;
        }
        nicknameView.setText(TextUtils.isEmpty(model.getNickname()) ? "" : model.getNickname());
        if (TextUtils.isEmpty(model.getDesc())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(model.getDesc());
        }
        //title
        loadIcon(context, model.getTitle_icon(), titleIconView);
        // The avatar is loaded without the empty-URL check that loadIcon applies to the title
        // icon.
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(context, model.getAvatar(), avatarView, 0);
        //tip
        setTipText(model.getTip());
        bindButtons(model.getButton_list());
    }


    public void setListener(RingActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Turning busy on stops the pulse, but turning it off does not restart it; the pulse returns
     * only on the next show. The shake is not affected by busy.
     */
    public void setBusy(boolean busy) {

        this.busy = busy;
        if (busy) {
            stopPulse();
        }
        if (closeButton != null) {
            closeButton.setVisibility(busy ? View.GONE : View.VISIBLE);
        }
        if (secondButtonView != null) {
            secondButtonView.setVisibility(busy ? View.GONE : View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen width with MATCH_PARENT height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        initDialogFlags();
    }

    @Override
    public void show() {
        initDialogFlags();
        // super.show runs first so isShowing is already true when the pulse's end callback and
        // restart task check it.
        super.show();
        //no pulse while busy
        if (!busy) {
            startPulse();
        }
        startShake();
    }

    @Override
    public void onBackPressed() {
    }

    /** 弹窗所在的页面，用于打开按钮的 tag */
    public Context getHostContext() {
        // Dialog.getContext returns the dialog's themed context, which can differ from the
        // constructor argument returned by getDialogContext.
        return getContext();
    }
}
