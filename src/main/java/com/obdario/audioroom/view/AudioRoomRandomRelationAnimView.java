/*
 * Shows two bottom-anchored columns of two hidden images each and, once given image URLs, floats
 * and fades one image at a time in the order left 1, right 1, left 2, right 2. setImageUrls copies
 * the list, resets cycleIndex and posts a runnable on the main thread that re-posts itself every
 * 1300 ms and calls startFloatAnimation for the current step. startFloatAnimation loads the next
 * URL into the chosen image and plays a combined translation and alpha set, which it tracks in
 * runningAnimators. stopAnimation cancels the pending tick and all tracked sets and resets every
 * image; detaching and setVisibility(GONE) both call it. cycleIndex is shared state that picks
 * both the step and the URL.
 */
package com.obdario.audioroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机关系动画
 */
public class AudioRoomRandomRelationAnimView extends FrameLayout {

    /**
     * Bound to the main looper, so every tick and every animation start runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Increases by one per tick and is reset to 0 by setImageUrls; the step is cycleIndex % 4 and
     * the URL is cycleIndex % imageUrls.size(), so with 3 URLs tick 5 runs step 1 (right first
     * image) with URL index 2.
     */
    private int cycleIndex = 0;

    private FrameLayout leftContainer;
    private FrameLayout rightContainer;

    /**
     * Index 0 is the first image and index 1 the second; both lists are filled once in initViews.
     */
    private final List<ImageView> leftImages = new ArrayList<>(2);
    private final List<ImageView> rightImages = new ArrayList<>(2);

    private final List<Integer> leftBottomMargins = new ArrayList<>(2);
    private final List<Integer> rightBottomMargins = new ArrayList<>(2);
    /**
     * Used for both the translation and the alpha animator, so the two always finish together.
     */
    private int animDuration = 1800;// 动画总时长（毫秒）
    private int moveDistanceDp = 13;
    /**
     * Derived from moveDistanceDp in initViews and again in setMoveDistanceDp; the image rises by
     * this many pixels.
     */
    private int moveDistancePx;
    private int leftMarginDp = 0;
    private int rightMarginDp = 0;
    /**
     * Private copy of the caller's list; stopAnimation clears it.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Gates the tick runnable and makes stopAnimation return early when nothing is playing.
     */
    private boolean running = false;

    // 左侧两个底部的边距
    private int leftFirstBottomMarginDp;
    private int leftSecondBottomMarginDp;

    // 右侧两个底部的边距
    private int rightFirstBottomMarginDp;
    private int rightSecondBottomMarginDp;

    /**
     * Kept so stopAnimation can remove the pending post.
     */
    private Runnable tickRunnable;

    /**
     * Sets still playing; each removes itself when it ends, so stopAnimation only cancels live
     * ones.
     */
    private final List<Animator> runningAnimators = new ArrayList<>();

    public AudioRoomRandomRelationAnimView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRoomRandomRelationAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRoomRandomRelationAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs the four bottom margins stay 0, so every image sits at the bottom edge of
        // its column.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioRoomRandomRelationAnimView);
            // getDimensionPixelSize returns pixels, so these fields hold pixel values (default 22
            // dp converted) and initViews uses them unconverted; the indices 0 to 3 must follow
            // the attribute order in the styleable.
            leftFirstBottomMarginDp = typedArray.getDimensionPixelSize(0, DensityUtils.dp2px(context, 22));
            leftSecondBottomMarginDp = typedArray.getDimensionPixelSize(1, DensityUtils.dp2px(context, 23));
            rightFirstBottomMarginDp = typedArray.getDimensionPixelSize(2, DensityUtils.dp2px(context, 18));
            rightSecondBottomMarginDp = typedArray.getDimensionPixelSize(3, DensityUtils.dp2px(context, 19));
            typedArray.recycle();
        }
        // Must run after the margins are read, because initViews copies them into the image layout
        // params.
        initViews();
    }

    /**
     * Each column is 50 dp wide and full height; the side margin comes from leftMarginDp or
     * rightMarginDp, which are still 0 while the constructor runs.
     */
    private FrameLayout createColumn(boolean isLeft) {
        FrameLayout container = new FrameLayout(getContext());
        LayoutParams containerParams = new LayoutParams(DensityUtils.dp2px(getContext(), 50),
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (isLeft) {
            containerParams.gravity = Gravity.BOTTOM | Gravity.START;
            containerParams.leftMargin = DensityUtils.dp2px(getContext(), leftMarginDp);
        } else {
            containerParams.gravity = Gravity.BOTTOM | Gravity.END;
            containerParams.rightMargin = DensityUtils.dp2px(getContext(), rightMarginDp);
        }
        container.setLayoutParams(containerParams);
        return container;
    }

    /**
     * Images start GONE, so nothing shows until its step first plays.
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.TRANSPARENT); // 默认透明背景
        imageView.setAdjustViewBounds(true);
        imageView.setVisibility(GONE);
        return imageView;
    }

    private void initViews() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        moveDistancePx = DensityUtils.dp2px(getContext(), moveDistanceDp);

        leftContainer = createColumn(true);
        rightContainer = createColumn(false);
        addView(leftContainer);
        addView(rightContainer);
        // Clipping is off on this view and both columns so an image translated above its slot is
        // still drawn.
        setClipChildren(false);
        leftContainer.setClipChildren(false);
        rightContainer.setClipChildren(false);

        // Entry 0 goes to the first image and entry 1 to the second.
        int[] leftBottomMargins = new int[]{leftFirstBottomMarginDp, leftSecondBottomMarginDp};
        for (int i = 0; i < 2; i++) {
            ImageView imageView = createImageView();
            leftImages.add(imageView);
            int bottomMargin = leftBottomMargins[i];
            this.leftBottomMargins.add(bottomMargin);
            // Height is fixed at 16 dp and the width follows the loaded image through
            // adjustViewBounds.
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度根据图片
                    DensityUtils.dp2px(getContext(), 16));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = bottomMargin;
            leftContainer.addView(imageView, params);
        }
        // Same setup as the left loop, with the right margins.
        int[] rightBottomMargins = new int[]{rightFirstBottomMarginDp, rightSecondBottomMarginDp};
        for (int i = 0; i < 2; i++) {
            ImageView imageView = createImageView();
            rightImages.add(imageView);
            int bottomMargin = rightBottomMargins[i];
            this.rightBottomMargins.add(bottomMargin);
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度根据图片
                    DensityUtils.dp2px(getContext(), 16));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = bottomMargin;
            rightContainer.addView(imageView, params);
        }
    }


    // 启动单个图片的向上飘动动画
    private void startFloatAnimation(boolean isLeft, int index) {
        // Needs a non-empty imageUrls, otherwise the modulo divides by zero; setImageUrls only
        // starts ticking after copying a non-empty list.
        List<ImageView> targetList = isLeft ? leftImages : rightImages;
        ImageView imageView = targetList.get(index);
        int urlIndex = cycleIndex % imageUrls.size();
        String url = imageUrls.get(urlIndex);

        // Resets the image, which the previous run left at alpha 0 and raised by moveDistancePx.
        imageView.setAlpha(1.0f);// 重置动画状态
        imageView.setTranslationY(0);
        imageView.setVisibility(VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), url, imageView, 0);

        // 位移动画（向上移动）
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(imageView,
                "translationY", 0f, -moveDistancePx);
        translateAnim.setDuration(animDuration);
        translateAnim.setInterpolator(new LinearInterpolator());

        // 透明度动画（0%透明 → 约7.7%完全不透明 → 约19.2%开始淡出 → 100%完全透明）
        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofKeyframe("alpha",
                        Keyframe.ofFloat(0.0f, 0.0f),      // 初始透明
                        Keyframe.ofFloat(0.07692f, 1.0f),  // 约7.7%时达到最大不透明度
                        Keyframe.ofFloat(0.19231f, 1.0f),  // 约19.2%时开始淡出
                        Keyframe.ofFloat(1.0f, 0.0f)       // 结束时完全透明
                ));
        // With the default 1800 ms the image fades in over about 138 ms, stays opaque until about
        // 346 ms, then fades out over the remaining 1454 ms.
        alphaAnim.setDuration(animDuration);
        alphaAnim.setInterpolator(new LinearInterpolator());

        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnim, alphaAnim);

        // 监听动画结束
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel, so cancelled sets leave the list as
                // well.
                runningAnimators.remove(animation);
                if (imageView.getVisibility() == VISIBLE) {
                    imageView.setVisibility(GONE);// 动画结束后隐藏View
                }
            }
        });
        // Tracked before start so stopAnimation can reach it as soon as it plays.
        runningAnimators.add(animatorSet);
        animatorSet.start();// 启动动画
    }

    /**
     * 设置图片链接并开始循环播放
     *
     * @param imageUrls 图片链接
     */
    public void setImageUrls(List<String> imageUrls) {
        // A call with an equal non-empty list while already running is ignored, so the cycle is
        // not restarted from step 0.
        if (running && ListUtils.isNotEmpty(imageUrls) && ListUtils.isNotEmpty(this.imageUrls) && imageUrls.equals(this.imageUrls)) {
            return;
        }
        // Stops first, which also clears imageUrls; a null or empty input therefore leaves the
        // view stopped with no URLs.
        stopAnimation();
        if (ListUtils.isEmpty(imageUrls)) {
            return;
        }
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        running = true;
        cycleIndex = 0;
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops a tick that was already dequeued when stopAnimation ran.
                if (!running) {
                    return;
                }
                // 每步间隔1.3秒，4步为一个周期
                int step = cycleIndex % 4;// 0-3, 4个步骤

                // 左1
                // 右1
                // 左2
                // 右2
                switch (step) {
                    case 0:
                        startFloatAnimation(true, 0);
                        break;
                    case 1:
                        startFloatAnimation(false, 0);
                        break;
                    case 2:
                        startFloatAnimation(true, 1);
                        break;
                    case 3:
                        startFloatAnimation(false, 1);
                        break;
                }
                // A new image starts every 1300 ms while each plays for 1800 ms, so two images
                // overlap briefly; a given image restarts only every 4 × 1300 = 5200 ms, after its
                // previous run has ended.
                cycleIndex++;
                handler.postDelayed(this, 1300);
            }
        };
        // The first step runs at once rather than after 1300 ms.
        handler.post(tickRunnable);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Runs even when not running, so the URL list is always empty after this call.
        imageUrls.clear();
        if (!running) {
            return;
        }
        running = false;
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        // Iterates over a copy because each cancel triggers onAnimationEnd, which removes from
        // runningAnimators.
        for (Animator animator : new ArrayList<>(runningAnimators)) {
            animator.cancel();
        }
        runningAnimators.clear();
        for (ImageView imageView : leftImages) {
            imageView.setVisibility(GONE);
            // Also cancels any ViewPropertyAnimator on the image, then resets alpha and
            // translation to their defaults.
            imageView.animate().cancel();
            imageView.setAlpha(1.0f);
            imageView.setTranslationY(0);
        }
        for (ImageView imageView : rightImages) {
            imageView.setVisibility(GONE);
            imageView.animate().cancel();
            imageView.setAlpha(1.0f);
            imageView.setTranslationY(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted tick so it doesn't keep starting animations on a detached view.
        stopAnimation();
    }

    /**
     * Only animations started after this call use the new distance.
     */
    public void setMoveDistanceDp(int moveDistanceDp) {
        this.moveDistanceDp = moveDistanceDp;
        moveDistancePx = DensityUtils.dp2px(getContext(), moveDistanceDp);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops the cycle; INVISIBLE leaves it running.
        if (visibility == GONE) {
            stopAnimation();
        }
    }
}
