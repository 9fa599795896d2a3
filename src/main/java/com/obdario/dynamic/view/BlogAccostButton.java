/*
 * A pill-shaped greeting button for feed items that either opens a private chat or sends a
 * greeting request and then plays a press, bounce, ripple, particle and slide animation. A click
 * passes the guards in onPillClick and may go through the AccostManager popup. requestAccost then
 * runs AccostAsyncTask, and onAccostResult checks the hosting activity and the coin balance before
 * it animates and notifies the listener. The animation is a chain: the AnimatorSet's end reaches
 * PulseBurstListener, which leads through FadeOutRunnable, slideOutPill, RestorePillRunnable and
 * SlideInRunnable to FinishSlideRunnable. Each step compares its captured generation with
 * animGeneration, so cancelAnimations, which bumps it, stops the chain at any point. A static key
 * set shared by all instances blocks duplicate requests for the same subject or user.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.common.view.particleAccostView.ParticleAccostView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.live.entity.AccostInfo;

import java.util.HashSet;
import java.util.Set;

public class BlogAccostButton extends FrameLayout {

    /**
     * Called in three cases: a click in private-chat state, with info null; a successful greeting
     * after the button was rebound to another target; and a successful greeting for the current
     * target, after its animation or state refresh has started.
     */
    public interface OnBlogAccostClickListener {
        /**
         * 按钮点击回调。
         *
         * @param info         打招呼成功时返回的信息；为 null 表示点击时处于「私信」状态。
         * @param accostTarget 绑定时传入的业务实体。
         */
        void onBlogAccostClick(BlogAccostButton button, @Nullable AccostInfo info, @Nullable Object accostTarget);
    }

    private static final int darkTextColor          = Color.parseColor("#333333");

    /** 进行中的请求集合：点击防抖 */
    private static final Set<String> pendingKeys = new HashSet<>();

    private View                     pillView;

    /**
     * Package-private because RestorePillRunnable and SlideInRunnable move and fade it directly.
     */
    View                             pillContent;

    /**
     * Parent of pillContent, scaled together with the icon by setButtonScale.
     */
    private View                     pillWrapper;

    private ImageView                iconView;

    ImageView                        backgroundView;

    private TextView                 labelView;
    private View           rippleView;

    private OnBlogAccostClickListener clickListener;
    private Object                     accostTarget;
    private RelativeLayout             animContainer;
    private ParticleAccostView         particleView;
    /**
     * Static counter shared by all instances, increased by one for each particle burst and passed
     * to the particle view.
     */
    private static int                 burstCount;
    private       String               accostComeFrom = "blog";

    private String  userId;
    private String  subjectId;
    private boolean privateChat;

    /**
     * Only FadeOutRunnable is posted here, so cancelAnimations can clear it wholesale with
     * removeCallbacksAndMessages(null).
     */
    final Handler    handler           = new Handler(Looper.getMainLooper());
    private       Animator   buttonAnimatorSet;
    private       ValueAnimator bounceAnimator;
    /**
     * True from playPressAnimation until FinishSlideRunnable or cancelAnimations. While it is
     * true, clicks are ignored and bindTarget keeps the current label for an unchanged target.
     */
    boolean animating;
    /**
     * Bumped by every cancel. Each animation step captures it and quits if it has changed, which
     * stops stale callbacks from an earlier run.
     */
    int     animGeneration;
    /**
     * The queued SlideInRunnable is posted on pillContent, not on handler, so it has to be removed
     * separately.
     */
    Runnable pendingRunnable;

    public BlogAccostButton(@NonNull Context context) {
        this(context, null);
    }

    public BlogAccostButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlogAccostButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClipChildren(false);
        setClipToPadding(false);

        LayoutInflater.from(context).inflate(R.layout.layout_blog_accost_button, this, true);

        pillView = findViewById(R.id.boxAccostPill);
        pillContent=findViewById(R.id.boxAccostPillContent);
        // The wrapper is taken as the content's direct parent, so the layout must keep that
        // nesting.
        pillWrapper = (View) pillContent.getParent();
        iconView = findViewById(R.id.ivAccostIcon);
        backgroundView = findViewById(R.id.ivAccostBg);
        labelView = findViewById(R.id.tvAccostLabel);
        rippleView = findViewById(R.id.vAccostRipple);

        labelView.setTextColor(darkTextColor);

        pillView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPillClick();
            }
        });

        // Starts in greeting state, because privateChat stays false until bindTarget or a result
        // sets it.
        showGreetingLabel();
    }

    public boolean isPrivateChat() {
        return privateChat;
    }

    /**
     * Decides the label after an animation, or when a result arrives while the button is off
     * screen. If clearPrivateChat is set or the bound user is the current user, it resets to
     * greeting. Otherwise an accost_change_status other than "1" forces private chat on, and "1"
     * keeps and shows the current flag.
     */
    final void refreshAccostState(boolean clearPrivateChat) {
        if (!clearPrivateChat && !isSelfUser()) {
            if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
                privateChat = true;
                showPrivateLabel();
                return;
            }
            if (privateChat) {
                showPrivateLabel();
            } else {
                showGreetingLabel();
            }
            return;
        }
        privateChat = false;
        showGreetingLabel();
    }

    /**
     * 绑定一条数据并切换为初始状态。
     *
     * @param userId      打招呼对象的用户 id。
     * @param subjectId   用于区分请求的 id，不为空时优先于 userId。
     * @param privateChat 是否显示「私信」。
     */
    public void bindTarget(@Nullable String userId, @Nullable String subjectId, boolean privateChat) {
        // Both ids are compared, so a rebind that changes either one counts as a new target and
        // cancels any running animation.
        boolean targetChanged = !TextUtils.equals(this.userId, userId)
                || !TextUtils.equals(this.subjectId, subjectId);
        this.userId = userId;
        this.subjectId = subjectId;
        if (targetChanged) {
            cancelAnimations();
        }
        // The current user's own items never show private chat, whatever the caller passes.
        this.privateChat = isSelfUser() ? false : privateChat;
        // For the same target mid-animation the label is left alone so it does not jump.
        // RestorePillRunnable sets it when the pill returns and reads the privateChat value stored
        // above.
        if (animating && !targetChanged) {
            return;
        }
        if (this.privateChat) {
            showPrivateLabel();
        } else {
            showGreetingLabel();
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 重置到初始状态且清除 bind 的数据。
     */
    public void unbind() {
        // The label is not reset here; the next bindTarget or refresh sets it.
        cancelAnimations();
        this.userId = null;
        this.subjectId = null;
        this.accostTarget = null;
        this.privateChat = false;
    }

    /**
     * 取消动效
     */
    public void cancelAnimations() {
        // Bumping the generation first makes every captured step fail isCurrentGeneration, or fail
        // the generation check in FinishSlideRunnable.
        animGeneration++;
        // Cleared before the animators are cancelled, so end callbacks fired by cancel, such as
        // the press end listener, see it false and return.
        animating = false;
        handler.removeCallbacksAndMessages(null);
        if (pendingRunnable != null) {
            pillContent.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (buttonAnimatorSet != null) {
            // Listeners are removed first because AnimatorSet.cancel also dispatches
            // onAnimationEnd, which would start the burst phase.
            buttonAnimatorSet.removeAllListeners();
            buttonAnimatorSet.cancel();
            buttonAnimatorSet = null;
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        iconView.animate().cancel();
        pillContent.animate().setListener(null);
        pillContent.animate().cancel();
        backgroundView.animate().cancel();
        labelView.animate().cancel();
        rippleView.animate().setListener(null);
        rippleView.animate().cancel();
        if (backgroundView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) backgroundView.getBackground()).stop();
        }
        // Clears any background drawable, such as the stopped frame animation, so only the image
        // resource shows.
        backgroundView.setBackgroundResource(0);
        resetViews();
        resetIcon();
        removeParticleView();
    }

    /**
     * @param animContainer 动画所在的 RelativeLayout
     */
    public void setAnimContainer(@Nullable RelativeLayout animContainer) {
        this.animContainer = animContainer;
    }

    /**
     * 设置打招呼业务实体，点击回调时原样返回。
     */
    public void setAccostTarget(@Nullable Object accostTarget) {
        this.accostTarget = accostTarget;
    }

    public void setOnBlogAccostClickListener(@Nullable OnBlogAccostClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置打招呼来源，默认为 blog。
     */
    public void setAccostComeFrom(String comeFrom) {
        this.accostComeFrom = comeFrom;
    }

    @Override
    protected void onDetachedFromWindow() {
        // cancelAnimations does not restore the label, so it is reapplied here from privateChat.
        cancelAnimations();
        if (privateChat) {
            showPrivateLabel();
        } else {
            showGreetingLabel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float density = getResources().getDisplayMetrics().density;
        // Defaults are 78 x 32 dp, which at density 3 is 234 x 96 px.
        int defaultWidth = Math.round(78f * density);
        int defaultHeightPx = Math.round(32f * density);

        int width = defaultWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the default: a 200 px limit gives 200 and a 300 px limit gives 234.
            // UNSPECIFIED keeps the default.
            width = Math.min(defaultWidth, widthSize);
        }

        // Height honours only EXACTLY. Only pillView is measured here, and always at the default
        // height, whatever height the button gets.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : defaultHeightPx;

        // pillView 固定宽高
        pillView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(defaultHeightPx, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    // ==================== 点击 ====================

    private void onPillClick() {
        // Ignores clicks during an animation, with no bound user, or while a request for the same
        // key is in flight.
        if (animating || TextUtils.isEmpty(userId) || isPending(userId, subjectId)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (isSelfUser()) {
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                ToastUtils.showToast("亲，不能给自己打招呼喔");
            } else {
                ToastUtils.showToast("亲，不能搭讪自己喔");
            }
            // Clicking on yourself still plays the animation, with clearPrivateChat set so that it
            // ends in greeting state.
            playPressAnimation(true);
            return;
        }
        // Private chat sends no request; the listener gets a null info.
        if (privateChat) {
            if (clickListener != null) {
                clickListener.onBlogAccostClick(this, null, accostTarget);
            }
            return;
        }
        // Ids and target are captured now because the popup callback or the request can finish
        // after the button was rebound.
        final String pendingUserId = userId;
        final String pendingSubjectId = subjectId;
        final Object pendingTarget = accostTarget;
        // If checkAccostPopup returns true, the popup has taken over and the request is sent only
        // when its callback reports result 1. If it returns false, the request goes out directly.
        if (AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {
            @Override
            public void callback(int result, Object callbackData) {
                if (result == 1) {
                    requestAccost(pendingUserId, pendingSubjectId, pendingTarget);
                }
            }

            @Override
            public void callback(int result, Object callbackData, Object option, Object option1) {
            }
        })) {
            return;
        }
        requestAccost(pendingUserId, pendingSubjectId, pendingTarget);
    }

    // ==================== 网络请求 ====================

    private void requestAccost(final String userId, final String subjectId, final Object accostTarget) {
        // Checked again because time may pass in the popup, and another request for the same key
        // may have started meanwhile.
        if (isPending(userId, subjectId)) {
            return;
        }
        // The key is freed in onAccostResult, on both the success and the error path.
        addPendingKey(userId, subjectId);
        new AccostAsyncTask(new AsyncTaskCallback<AccostInfo>() {
            @Override
            public void doAfterAscTaskSuccess(AccostInfo resultBean) {
                onAccostResult(resultBean, userId, subjectId, accostTarget);
            }

            @Override
            public void doAfterAscTaskError(NetResult resultError) {
                onAccostResult(null, userId, subjectId, accostTarget);
            }
        }).execute(new String[]{userId, "", "", accostComeFrom});
    }

    private void onAccostResult(@Nullable AccostInfo resultBean, String userId, String subjectId, Object accostTarget) {
        // The key is freed first, so none of the early returns below leaves it blocked.
        removePendingKey(userId, subjectId);
        Context activityContext = unwrapContext(getContext());
        FragmentActivity activity = activityContext instanceof FragmentActivity
                ? (FragmentActivity) activityContext
                : null;
        boolean activityAlive = activity != null && !activity.isFinishing() && !activity.isDestroyed();
        // Errors arrive as a null bean and end here without a callback.
        if (resultBean == null || TextUtils.isEmpty(userId)) {
            return;
        }
        if (!activityAlive) {
            return;
        }
        // A missing gift info gives a price of 0. The balance comes from the stored goldcoin
        // preference, which defaults to "0". For example, price 10 with balance 5 shows the dialog
        // and skips the callback.
        int giftPrice = resultBean.getGift_info() != null
                ? StringUtil2.parseIntOrZero(resultBean.getGift_info().getPrice()) : 0;
        int goldCoin = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));
        if (goldCoin < giftPrice) {
            CommonUtils.showConfirmDialog(activity, "");
            return;
        }
        // If the button was rebound to another item while the request ran, the listener still gets
        // the result, but this view's state and animation are left untouched.
        if (!isSameTarget(userId, subjectId)) {
            if (clickListener != null) {
                clickListener.onBlogAccostClick(this, resultBean, accostTarget);
            }
            return;
        }
        // On screen, private chat is set now but shown only when RestorePillRunnable refreshes the
        // label with clearPrivateChat false. Off screen or hidden, the state is refreshed without
        // animation.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            boolean shouldShowPrivate = !isSelfUser()
                    && !"1".equals(ApplicationBase.getAfterBean().getAccost_change_status());
            if (shouldShowPrivate) {
                privateChat = true;
            }
            playPressAnimation(false);
        } else {
            refreshAccostState(false);
        }
        if (clickListener != null) {
            clickListener.onBlogAccostClick(this, resultBean, accostTarget);
        }
    }

    /**
     * Walks the ContextWrapper chain until it reaches a FragmentActivity or a non-wrapper. The
     * result may not be an activity, in which case onAccostResult stops.
     */
    private Context unwrapContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof FragmentActivity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current;
    }

    private boolean isSameTarget(String userId, String subjectId) {
        return TextUtils.equals(userId, this.userId)
                && TextUtils.equals(subjectId, this.subjectId);
    }

    private boolean isSelfUser() {
        return CommonUtils.isCurrentUser(userId);
    }

    final boolean isCurrentGeneration(int generation) {
        return animating && generation == animGeneration;
    }

    private static boolean isPending(String userId, String subjectId) {
        String key = buildPendingKey(userId, subjectId);
        return key != null && pendingKeys.contains(key);
    }

    private static void addPendingKey(String userId, String subjectId) {
        String key = buildPendingKey(userId, subjectId);
        if (key != null) {
            pendingKeys.add(key);
        }
    }

    private static void removePendingKey(String userId, String subjectId) {
        String key = buildPendingKey(userId, subjectId);
        if (key != null) {
            pendingKeys.remove(key);
        }
    }

    /**
     * The subject id wins over the user id, and the different prefixes keep the two kinds of key
     * apart. With both ids empty it returns null, which isPending treats as not pending and which
     * add and remove ignore.
     */
    private static String buildPendingKey(String userId, String subjectId) {
        if (!TextUtils.isEmpty(subjectId)) {
            return "b:" + subjectId;
        }
        if (!TextUtils.isEmpty(userId)) {
            return "u:" + userId;
        }
        return null;
    }

    // ==================== 动画 ====================

    private void playPressAnimation(final boolean clearPrivateChat) {
        // Cancels any earlier run, then captures the new generation for the whole chain.
        cancelAnimations();
        final int generation = animGeneration;
        animating = true;
        resetViews();
        iconView.setImageResource(R.drawable.accost_icon_accost_repeat);

        // The icon and pill shrink from 1 to 0.85 over 160 ms while bgScale grows the background
        // from 1 to 1.2, and the set plays both together.
        ValueAnimator pressScale = ValueAnimator.ofFloat(1f, 0.85f);
        pressScale.setDuration(160);
        pressScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setButtonScale((float) animation.getAnimatedValue());
            }
        });
        pressScale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the bounce if the run was cancelled during the press.
                if (!animating) {
                    return;
                }
                resetIcon();
                // Starts from the press end value of 0.85 and swings through 1, 0.85, 1.1 and 0.9
                // to settle at 1 over 560 ms. It is kept in a field so slideOutPill and
                // cancelAnimations can stop it.
                bounceAnimator = ValueAnimator.ofFloat(0.85f, 1f, 0.85f, 1.1f, 0.9f, 1f);
                bounceAnimator.setDuration(560);
                bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setButtonScale((float) animation.getAnimatedValue());
                    }
                });
                bounceAnimator.start();
            }
        });

        ValueAnimator bgScale = ValueAnimator.ofFloat(1f, 1.2f);
        bgScale.setDuration(160);
        bgScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                backgroundView.setScaleX(value);
                backgroundView.setScaleY(value);
            }
        });

        buttonAnimatorSet = new AnimatorSet();
        ((AnimatorSet) buttonAnimatorSet).play(pressScale).with(bgScale);
        // The listener starts the ripple and particle phase when both animators finish.
        buttonAnimatorSet.addListener(new PulseBurstListener(this, generation, clearPrivateChat));
        buttonAnimatorSet.start();
    }

    /**
     * The ripple grows from 0.7 to 1.35 and fades from 0.7 to 0 over 480 ms, then hides.
     */
    final void playRippleAnimation() {
        rippleView.setVisibility(VISIBLE);
        rippleView.setScaleX(0.7f);
        rippleView.setScaleY(0.7f);
        rippleView.setAlpha(0.7f);
        rippleView.animate()
                .scaleX(1.35f)
                .scaleY(1.35f)
                .alpha(0f)
                .setDuration(480)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        rippleView.setVisibility(GONE);
                    }
                })
                .start();
    }

    final void playParticleBurst() {
        // Needs a laid-out background and a container; without them the burst is skipped while the
        // rest of the chain runs.
        if (backgroundView.getWidth() == 0 || animContainer == null) {
            return;
        }
        removeParticleView();
        particleView = new ParticleAccostView(getContext());
        particleView.setClickable(false);
        particleView.setClipChildren(false);
        particleView.setClipToPadding(false);
        animContainer.addView(particleView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        int[] containerLocation = new int[2];
        int[] bgLocation = new int[2];
        animContainer.getLocationInWindow(containerLocation);
        backgroundView.getLocationInWindow(bgLocation);
        // Centre of the background in container coordinates. For example, a container at (0, 100)
        // and a 60 x 24 background at (40, 300) give (70, 212).
        int cx = bgLocation[0] - containerLocation[0] + backgroundView.getWidth() / 2;
        int cy = bgLocation[1] - containerLocation[1] + backgroundView.getHeight() / 2;

        // FinishSlideRunnable or cancelAnimations removes this view again.
        particleView.startBurstWithLimit(burstCount++, new int[]{cx, cy}, ViewTranslationUtils.getDyAccostHeartDefaultNum());
    }

    final void removeParticleView() {
        if (particleView != null) {
            if (particleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) particleView.getParent()).removeView(particleView);
            }
            particleView = null;
        }
    }

    /**
     * Stops the bounce and resets the scale so the slide starts from rest size.
     */
    final void slideOutPill(boolean clearPrivateChat, final int generation) {
        if (!isCurrentGeneration(generation)) {
            return;
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        setButtonScale(1f);
        int pillHeight = pillContent.getHeight() > 0 ? pillContent.getHeight() : pillView.getHeight();
        int bgHeight = backgroundView.getHeight();
        int contentHeight = bgHeight > 0 ? bgHeight : pillHeight;
        // The offset is half the height difference between pill and background. A 32 px pill with
        // a 24 px background gives 4, so the content rises 4 px while it fades. An unmeasured or
        // equally tall background gives 0, so the content only fades.
        int slideOffset = Math.max(0, (pillHeight - contentHeight) / 2);
        pillContent.animate().cancel();
        // RestorePillRunnable runs at the end and parks the content at plus the same offset for
        // the slide back in.
        pillContent.animate()
                .translationY(-slideOffset)
                .alpha(0f)
                .setDuration(180)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new RestorePillRunnable(this, generation, clearPrivateChat, slideOffset))
                .start();
    }

    /**
     * Returns everything to rest values and also drops the hardware layer that SlideInRunnable
     * sets.
     */
    final void resetViews() {
        setButtonScale(1f);
        pillContent.setLayerType(View.LAYER_TYPE_NONE, null);
        pillContent.setTranslationY(0f);
        pillContent.setAlpha(1f);
        backgroundView.setScaleX(1f);
        backgroundView.setScaleY(1f);
        backgroundView.setTranslationY(0f);
        backgroundView.setAlpha(1f);
        labelView.setTranslationY(0f);
        labelView.setAlpha(1f);
        rippleView.setScaleX(1f);
        rippleView.setScaleY(1f);
        rippleView.setAlpha(1f);
        rippleView.setVisibility(GONE);
    }

    // ==================== 状态 ====================

    private void setButtonScale(float scale) {
        iconView.setScaleX(scale);
        iconView.setScaleY(scale);
        pillWrapper.setScaleX(scale);
        pillWrapper.setScaleY(scale);
    }

    /**
     * Clears any background left over from an animation before the image is set; showGreetingLabel
     * does the same.
     */
    private void showPrivateLabel() {
        resetIcon();
        backgroundView.setBackgroundResource(0);
        backgroundView.setImageResource(R.drawable.accost_top_btn);
        labelView.setText("私信");
        labelView.setTextColor(darkTextColor);
    }

    private void showGreetingLabel() {
        resetIcon();
        backgroundView.setBackgroundResource(0);
        backgroundView.setImageResource(R.drawable.accost_icon_btn);
        String buttonText = AccostManager.getInstance().getAccostButtonText();
        // The label text comes from AccostManager, with the built-in greeting text used when it is
        // empty.
        labelView.setText(TextUtils.isEmpty(buttonText) ? "打招呼" : buttonText);
        labelView.setTextColor(darkTextColor);
    }

    private void resetIcon() {
        iconView.setImageResource(R.drawable.accost_icon_accost_normal);
    }
}
