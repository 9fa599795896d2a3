/*
 * Plays the "lucky_camera" SVGA animation once over this frame layout, placing the sender and
 * receiver avatars and their shortened names into named slots in the animation. The constructors
 * inflate the layout, run initView and hide the view. playGiftAnimation makes the view visible,
 * adds a new SVGAImageView, and loads the animation through SvgaCacheManager. Both normal
 * completion and a load error end in AnimationEndListener.onAnimationEnd, so the caller is told
 * either way.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class LuckyCameraGiftFrameLayout extends BaseGiftFramelayout {
    /**
     * Called from onFinished and from onError; it may be null, in which case the end of the
     * animation goes unreported.
     */
    private AnimationFrameLayout.AnimationEndListener animationListener;

    public AnimationFrameLayout.AnimationEndListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    private SVGAImageView svgaView;
    private Context context18;
    private View rootView;

    public LuckyCameraGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Names longer than four characters are cut to four and followed by "...": "abcdefg" becomes
     * "abcd...", while "abcd" is returned unchanged. A null or empty text is returned as it is.
     * Length is counted in UTF-16 units, so a surrogate pair can be split.
     */
    public String abbreviateText(String text) {
        // 检查字符串是否大于4个字符
        if (StringUtils2.isNotEmpty(text) && text.length() > 4) {
            return text.substring(0, 4) + "...";
        } else {
            // 如果字符串不大于4个字符，直接返回原字符串
            return text;
        }
    }

    public void playGiftAnimation(String sendName, String sendHead, String receiveName, String receiveHead) {
        setVisibility(VISIBLE);
        // Each call creates a new SVGAImageView that fills the layout and adds it as a child.
        svgaView = new SVGAImageView(context);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        svgaView.setLayoutParams(params);
        addView(svgaView);
        // A single loop means onFinished fires after one pass, and that is what triggers the end
        // listener.
        svgaView.setLoops(1);
        SvgaCacheManager.getInstance().loadSvga(context, "lucky_camera", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                setVisibility(VISIBLE);
                SVGADynamicEntity dynamicImages = new SVGADynamicEntity();
                // Each avatar fills two image slots. An empty head URL is skipped, so no dynamic
                // image is set for those slots.
                if (StringUtils2.isNotEmpty(receiveHead)) {
                    dynamicImages.setDynamicImage(receiveHead, "psd_68");
                    dynamicImages.setDynamicImage(receiveHead, "psd_32");
                }
                if (StringUtils2.isNotEmpty(sendHead)) {
                    dynamicImages.setDynamicImage(sendHead, "psd_66");
                    dynamicImages.setDynamicImage(sendHead, "psd_30");
                }

                // One paint is shared by both names: 32px bold text with anti-aliasing, in an ARGB
                // colour whose alpha byte is B3.
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(32f);  // 设置文本大小
                textPaint.setAntiAlias(true);  // 设置抗锯齿
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);  // 设置加粗字体
                textPaint.setColor(Color.parseColor("#B3250D13"));  // 设置文本颜色
                if (StringUtils2.isNotEmpty(receiveName)) {
                    // The receiver's name goes into slot 01 and the sender's name into slot 02; an
                    // empty name sets no text.
                    dynamicImages.setDynamicText(abbreviateText(receiveName), textPaint, "mingchengzhanweifu01");
                }
                if (StringUtils2.isNotEmpty(sendName)) {
                    dynamicImages.setDynamicText(abbreviateText(sendName), textPaint, "mingchengzhanweifu02");
                }
                // Combines the loaded video with the dynamic images and texts before the drawable
                // is attached to the view.
                SVGADrawable svgaDrawable = new SVGADrawable(videoItem, dynamicImages);
                svgaView.setImageDrawable(svgaDrawable);
                svgaView.t();

                // The callback is attached right after playback is started in the line above.
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        if(animationListener!=null) {
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });

            }

            // A failed load still reports the animation as ended, so the caller is not left
            // waiting on an animation that never runs.
            @Override
            public void onError() {
                if(animationListener!=null) {
                    animationListener.onAnimationEnd();
                }
            }
        });

    }

    public LuckyCameraGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyCameraGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context18 = context;
        rootView = View.inflate(context, R.layout.gift_frame_lucky_camera, this);
        initView(rootView);
        // Starts hidden; playGiftAnimation and its onComplete callback are what make it visible.
        setVisibility(GONE);
    }


}
