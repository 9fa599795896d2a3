/*
 * Shows a gift image followed by its count, drawn from per-character digit drawables, then pops
 * the count row. showGift loads the gift image and rebuilds the number row as an 'x' glyph plus
 * one ImageView per character of giftNum. Each glyph is looked up in the map that is filled once
 * during construction, and the finished row is handed to setViewScale. The scale animator is built
 * on the first call and reused afterwards, so it keeps animating the view passed in that first
 * call.
 */
package com.obdario.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.live.entity.LiveGift;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频小礼物view
 *
 */
public class VideoSmallGiftView extends FrameLayout {
    /**
     * Filled once by fillDigitResources with keys 'x' and '0' to '9'; any other character has no
     * entry.
     */
    private Map<Character, Integer> digitResIds = new HashMap<>();
    private ImageView giftIcon;
    private LinearLayout numberContainer;
    private ValueAnimator scaleAnimator;

    public VideoSmallGiftView(@NonNull Context context) {
        this(context, null);
    }

    public VideoSmallGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSmallGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 根据字符返回对应的资源 ID
     * @param c 输入字符 ('x', '0', '1', ..., '9')
     * @return 对应的 drawable 资源 ID, 如果字符无效或未映射，返回 0
     */
    private Integer getDigitResource(char c) {
        Integer d = 0;
        try {
            d = digitResIds.get(c);
        } catch (Exception e) {

        }
        // A character with no entry gives null from the map, which becomes 0 here, so unmapped
        // characters such as '-' or ',' yield resource 0 rather than null.
        return d != null ? d : 0;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_small_gift, this);
        giftIcon = findViewById(R.id.iv_gift_icon);
        numberContainer = findViewById(R.id.lin_number_container);
        fillDigitResources();
    }

    private void fillDigitResources() {
        digitResIds.put('x', R.drawable.ic_gift_number_video_x);
        digitResIds.put('0', R.drawable.ic_gift_number_video_0);
        digitResIds.put('1', R.drawable.ic_gift_number_video_1);
        digitResIds.put('2', R.drawable.ic_gift_number_video_2);
        digitResIds.put('3', R.drawable.ic_gift_number_video_3);
        digitResIds.put('4', R.drawable.ic_gift_number_video_4);
        digitResIds.put('5', R.drawable.ic_gift_number_video_5);
        digitResIds.put('6', R.drawable.ic_gift_number_video_6);
        digitResIds.put('7', R.drawable.ic_gift_number_video_7);
        digitResIds.put('8', R.drawable.ic_gift_number_video_8);
        digitResIds.put('9', R.drawable.ic_gift_number_video_9);
    }

    private void setViewScale(final View view) {
        if (view == null) {
            return;
        }
        // Only the first call builds the animator. Later calls restart or resume it, and its
        // update listener stays bound to the view from that first call.
        if (scaleAnimator != null) {
            if (scaleAnimator.isRunning()) {
                scaleAnimator.resume();
            } else {
                scaleAnimator.start();
            }
            return;
        }

        // 创建动画
        scaleAnimator = new ValueAnimator();
        // The row starts 40% larger and settles at normal size within 100 ms, and the bounce
        // interpolator makes it rebound on the way down.
        scaleAnimator.setFloatValues(1.4f, 1.0f); // 从 1.4f 到 1.0f
        scaleAnimator.setInterpolator(new android.view.animation.BounceInterpolator()); // 设置弹回插值器
        scaleAnimator.setDuration(100);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float scaleValue = (float) animation.getAnimatedValue();
                view.setScaleX(scaleValue);
                view.setScaleY(scaleValue);
            }
        });
        scaleAnimator.start();
    }

    /**
     * giftNum must not be null because its characters are read directly. It is not checked to be
     * numeric, and characters outside the map get resource 0.
     */
    public void showGift(LiveGift liveGift, String giftNum) {
        if (liveGift == null) {
            return;
        }
        ImageLoader.getInstance().displayWithPlaceholder(getContext(), liveGift.getImage(), giftIcon, 0);
        char[] number = giftNum.toCharArray();
        // Clearing first keeps repeated calls from appending to the previous count.
        numberContainer.removeAllViews();
        // The leading 'x' glyph is 14×12 dp, smaller than the 15 dp tall digits.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 14), DensityUtils.dip2px(getContext(), 12));
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(params);
        image.setImageResource(getDigitResource('x'));
        numberContainer.addView(image);
        for (int i = 0; i < number.length; i++) {
            char c = number[i];
            // '1' gets a narrower box. For "21" the row is x at 14 dp, then '2' at 11 dp with a -1
            // dp left margin, then '1' at 6 dp with no margin.
            if ('1' == c) {
                params = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 6), DensityUtils.dip2px(getContext(), 15));
            } else {
                params = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 11), DensityUtils.dip2px(getContext(), 15));
            }
            if (i == 0) {
                // Only the first digit is pulled 1 dp left, tucking it against the 'x'.
                params.leftMargin = -DensityUtils.dip2px(getContext(), 1);
            } else {
                params.leftMargin = 0;
            }
            image = new ImageView(getContext());
            image.setLayoutParams(params);
            // FIT_XY stretches each glyph to exactly the per-character size chosen above.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(getDigitResource(c));
            numberContainer.addView(image);
        }
        setViewScale(numberContainer);
    }
}
