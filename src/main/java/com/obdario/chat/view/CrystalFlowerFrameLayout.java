/*
 * An overlay that plays a two-stage SVGA effect over a dimmed background. show stores the
 * listener, dims the layer, and adds a centered flower loaded through SvgaCacheManager. About 3 s
 * after the flower loads, a petal SVGA is parsed from "crystal/petal.svga" and moved by
 * translationY toward the heart position. Callers set that position with setBigHeartY and
 * setBigHeartHeight before starting, because handleTransferAnim reads those fields. A load error
 * in either stage, or handleAnimationFinished, removes all children, clears the dim and hides the
 * layer. The playing flag is set by each stage and cleared by hideFlower.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class CrystalFlowerFrameLayout extends RelativeLayout {

    AnimationFrameLayout.AnimationEndListener listener;
    /**
     * Compared with getLocationInWindow results, so it must be a window y coordinate. Both heart
     * values stay 0 until set.
     */
    private int bigHeartY = 0;
    private int bigHeartHeight = 0;
    /**
     * Converted from dp once at construction. flowerWidth sizes the square flower view and
     * flowerHeight the square petal view; the two offsets adjust the path of the petal.
     */
    private int flowerWidth = DensityUtils.dp2px(getContext(), 375);
    private int flowerHeight = DensityUtils.dp2px(getContext(), 150);
    private int flowerBottomOffset = DensityUtils.dp2px(getContext(), 35);
    private int flowerTopOffset = DensityUtils.dp2px(getContext(), 20);
    private boolean playing;

    public CrystalFlowerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 入场动画
     */
    private void playEntranceAnim() {
        playing = true;

        setVisibility(View.VISIBLE);

        SVGAImageView svgaImage = new SVGAImageView(getContext());
        svgaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A square of flowerWidth on each side, centered in this layout, played once.
        LayoutParams params = new LayoutParams(flowerWidth, flowerWidth);
        params.addRule(CENTER_IN_PARENT);
        svgaImage.setLayoutParams(params);
        svgaImage.setLoops(1);
        addView(svgaImage);

        // On success, the petal stage is scheduled 3000 ms later on the flower view's queue,
        // whether or not the flower has finished.
        SvgaCacheManager.getInstance().loadSvga(getContext(), "crystal_flower", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity item) {
                SVGADrawable drawable = new SVGADrawable(item);
                svgaImage.setImageDrawable(drawable);
                svgaImage.t();
                svgaImage.setCallback(new SVGACallback() {
                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                // 延时三秒 播放花瓣动画
                svgaImage.postDelayed(() -> playPetalAnim(), 3000);
            }

            @Override
            public void onError() {
                // Any flower load failure clears the whole overlay, not just this view.
                removeAllViews();
                hideFlower();
            }
        });
    }

    /**
     * 播放花瓣动画
     */
    private void playPetalAnim() {
        playing = true;
        SVGAImageView imageView = new SVGAImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(flowerHeight, flowerHeight);
        params.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        imageView.setLoops(1);
        addView(imageView);
        SVGAParser.h.b().v(getContext());

        SVGAParser.h.b().o("crystal/petal.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                // Posting runs the drawable setup and the position measurement on the view's
                // message queue, after the view has been added.
                imageView.post(() -> {
                    imageView.setImageDrawable(drawable);
                    imageView.t();
                    handleTransferAnim(imageView);
                    imageView.setCallback(new FlowerAnimationCallback(CrystalFlowerFrameLayout.this));
                });
            }

            @Override
            public void onError() {
                removeAllViews();
                hideFlower();
            }
        });
    }

    /**
     * 处理花瓣位移动画
     * 从花朵位置移动到大心位置
     *
     * @param petalImageView
     */
    private void handleTransferAnim(View petalImageView) {
        int[] petalLocation = new int[2];
        petalImageView.getLocationInWindow(petalLocation);
        // Worked example in px: petal top 500, flowerHeight 300 and bottom offset 70 give 580.
        // Heart y 100, height 200 and top offset 40 give 160. transUp then goes 0 to -420 over 700
        // ms, and transDown goes -420 to -380 over 300 ms. The petal rises 40 px past the heart
        // center and settles back onto it.
        int petalCenterY = petalLocation[1] + flowerHeight / 2 - flowerBottomOffset;
        int bigHeatCenterY = bigHeartY + bigHeartHeight / 2 - flowerTopOffset;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator transUp = ObjectAnimator.ofFloat(petalImageView, "translationY", 0, bigHeatCenterY - petalCenterY);
        transUp.setDuration(700);
        ObjectAnimator transDown = ObjectAnimator.ofFloat(petalImageView, "translationY", bigHeatCenterY - petalCenterY, bigHeartY + bigHeartHeight / 2 - petalCenterY);
        transDown.setDuration(300);
        // The AnimatorSet plays the rise first, then the settle.
        animatorSet.play(transUp).before(transDown);
        animatorSet.start();
    }

    public CrystalFlowerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalFlowerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The petals reached the heart: the flower and petals go and the layer hides. */
    final void handleAnimationFinished() {
        removeAllViews();
        hideFlower();
    }

    /**
     * 隐藏花朵
     */
    final void hideFlower() {
        // Clears the dim set by show and resets playing, so isPlaying reports false again.
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(View.GONE);
        playing = false;
    }

    /**
     * 展示花朵
     */
    public void show(AnimationFrameLayout.AnimationEndListener listener) {
        this.listener = listener;
        // Alpha 128 is a half-transparent black dim behind the flower.
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        playEntranceAnim();
    }
    public boolean isPlaying() {
        return playing;
    }

    /** Plays the flower at the heart set by setBigHeartY/Height. */
    public void startFlowerAnimation(AnimationFrameLayout.AnimationEndListener listener) {
        show(listener);
    }
    /**
     * 设置大心的高度
     *
     * @param height
     */
    public void setBigHeartHeight(int height) {
        this.bigHeartHeight = height;
    }

    /**
     * 设置大心的位置
     *
     * @param y
     */
    public void setBigHeartY(int y) {
        this.bigHeartY = y;
    }
}
