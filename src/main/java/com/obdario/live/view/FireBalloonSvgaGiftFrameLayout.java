/*
 * Plays a one-shot SVGA balloon animation full-screen over this layout, with the sender's avatar
 * and a shortened name drawn into it. The constructors inflate the layout and leave it hidden.
 * playBalloonAnimation shows the layout, adds a fresh SVGAImageView and asks SvgaCacheManager to
 * load the file at svgaPath. On a successful parse the callback fills the "touxiang" and "mingzi"
 * layers of an SVGADynamicEntity, wraps it with the video in an SVGADrawable and starts playback.
 * animationListener is told when that single loop finishes.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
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

/**
 * 气球礼物动画显示
 */
public class FireBalloonSvgaGiftFrameLayout extends BaseGiftFramelayout {

    /**
     * Holds the player made by the most recent playBalloonAnimation call; each call replaces it.
     */
    private SVGAImageView            svgaImage;
    /**
     * Read only when the animation finishes or the load fails, not when play starts, so it may be
     * set or changed after playBalloonAnimation is called; null means nobody is told.
     */
    private AnimationFrameLayout.AnimationEndListener animationListener;
    private View                     inflatedView;
    private Context                  viewContext;

    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnimationFrameLayout.AnimationEndListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * 裁剪文本内容，不超过5位，超出以 ... 显示，传递给svga动画
     */
    public String truncateName(String name) {
        // Null, empty names and names of at most five characters pass through unchanged; "ABCDEFG"
        // becomes "ABCDE..." (five characters plus three dots).
        if (StringUtils2.isNotEmpty(name)) {
            if (name.length() > 5) {
                return name.substring(0, 5) + "...";
            }
        }
        return name;
    }

    /**
     * 播放气球礼物
     */
    public void playBalloonAnimation(String svgaPath, final String name,
              final String avatar) {
        setVisibility(View.VISIBLE);
        // 创建SVGAImageView并设置全屏参数
        final SVGAImageView image = new SVGAImageView(context);
        svgaImage = image;
        svgaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 强制设置全屏参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        svgaImage.setLayoutParams(params);

        // Each call adds another full-screen player on top of the layout's children; this class
        // does not remove earlier ones.
        addView(svgaImage);
        // A single loop, so playback stops after one pass and onFinished marks the end of the run.
        svgaImage.setLoops(1);

        SvgaCacheManager.getInstance().loadSvga(context, svgaPath,
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        // Shown again once the drawable is ready, so the layout is visible when
                        // playback starts even if its visibility changed while the file loaded.
                        setVisibility(View.VISIBLE);
                        // creat a svga image dynamic entity
                        SVGADynamicEntity dynamicImages = new SVGADynamicEntity();
                        // With an empty avatar the "touxiang" layer keeps the image stored in the
                        // animation file.
                        if (StringUtils2.isNotEmpty(avatar)) {
                            dynamicImages.setDynamicImage(avatar, "touxiang");
                        }

                        // Text style for the "mingzi" layer: 34 px, bold, anti-aliased, in the
                        // colour parsed from "#78014c".
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(34f);
                        textPaint.setAntiAlias(true);
                        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                        textPaint.setColor(Color.parseColor("#78014c"));
                        // The name layer is replaced only when a name is given, and truncateName
                        // caps it at five characters plus "...".
                        if (StringUtils2.isNotEmpty(name)) {
                            String truncatedText = truncateName(name);
                            dynamicImages.setDynamicText(truncatedText, textPaint,
                                    "mingzi");
                        }
                        // creat a Drawable & build the Drawable with videoItem & dynamicItem.
                        SVGADrawable drawable = new SVGADrawable(
                                videoItem, dynamicImages);

                        // Works on the local image captured for this call rather than on
                        // svgaImage, so a later call that replaces svgaImage does not redirect
                        // this drawable or its callback.
                        image.setImageDrawable(drawable);
                        image.t();


                        // Only onFinished acts: it forwards the end of the single loop to
                        // animationListener.
                        image.setCallback(
                                new SVGACallback() {
                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onStep(int currentFrame,
                                            double percentage) {

                                    }

                                    @Override
                                    public void onFinished() {
                                        if (animationListener != null) {
                                            animationListener.onAnimationEnd();
                                        }
                                    }

                                    @Override
                                    public void onRepeat() {

                                    }
                                });
                    }

                    // A failed load plays nothing, but animationListener is still called
                    // as for a finished animation.
                    @Override
                    public void onError() {
                        if (animationListener != null) {
                            animationListener.onAnimationEnd();
                        }
                    }
                });
    }

    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyle) {
        // The one- and two-argument constructors end here. inflate(context, layout, this) attaches
        // the layout as a child, initView receives the inflated root, and the layout stays GONE
        // until playBalloonAnimation shows it.
        super(context, attrs, defStyle);
        viewContext = context;
        inflatedView = inflate(context, R.layout.layout_fire_balloon_gift, this);
        initView(inflatedView);
        setVisibility(View.GONE);
    }

}
