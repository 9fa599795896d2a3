/*
 * Plays a one-shot SVGA arrival animation for an airdrop, with a head image and tier-specific
 * frame and title images filled in. It reports taps on named regions of the animation and the end
 * of playback to listeners. The constructor inflates the layout and hides the view. showGift shows
 * it, adds a fresh full-size SVGAImageView and loads the "airship_comein" asset through a shared
 * cache manager. Once loading completes, the dynamic images and click keys are attached and the
 * drawable is set. Both the finish callback and a load error call the animation-end listener,
 * which is read at the moment each event fires.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.airdrop.listener.AirDropActionListener;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.live.view.BaseGiftFramelayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAClickAreaListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class AirDropGiftFrameLayout extends BaseGiftFramelayout {
    private Context hostContext;
    private View contentView;
    private SVGAImageView svgaImageView;

    private AnimationFrameLayout.AnimationEndListener animationListener;
    private AirDropActionListener airDropClickListener;

    public AirDropGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AirDropGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirDropGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.hostContext = context;
        // Inflates with this layout as the parent, so the inflated content becomes a child of this
        // view.
        contentView = inflate(context, 2131493846, this);
        initView(contentView);
        // Starts hidden; showGift is what makes it visible.
        setVisibility(GONE);
    }

    public void setAirDropClickListener(AirDropActionListener airDropClickListener) {
        this.airDropClickListener = airDropClickListener;
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * 资源文件加载使用 SVGADrawable 显示动画
     */
    public void showGift(final String head_image, final String level, final String roomId) {
        setVisibility(View.VISIBLE);
        svgaImageView = new SVGAImageView(context);
        // A final local copy, so the anonymous callbacks keep this call's view even if a later
        // call reassigns svgaImageView.
        final SVGAImageView imageView = svgaImageView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        svgaImageView.setLayoutParams(layoutParams);
        addView(svgaImageView);
        // A single loop, so the finished callback below ends the cycle and fires the animation-end
        // listener.
        svgaImageView.setLoops(1);
        // A tap on a click area passes this call's room id and the tapped area's key to the action
        // listener.
        svgaImageView.setOnAnimKeyClickListener(new SVGAClickAreaListener() {
            @Override
            public void onClick(@NotNull String key) {
                if (airDropClickListener != null) {
                    airDropClickListener.onActionResult(roomId, key);
                }
            }
        });
        SvgaCacheManager.getInstance().loadSvga(context, "airship_comein", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity entity) {
                setVisibility(View.VISIBLE);
                SVGADynamicEntity dynamicImages = new SVGADynamicEntity();
                // Tier "1" never shows the avatar; other tiers show it only when a head image
                // string is given, bound to the "head" key.
                if (StringUtils2.isNotEmpty(head_image) && !"1".equals(level)) {
                    dynamicImages.setDynamicImage(head_image, "head");
                }

                // Zero means no image for that slot: tier 1 sets only a frame, tiers 2 to 5 set
                // both frame and title, and any other value sets neither.
                int bgResId = 0;
                int textResId = 0;
                switch (level) {
                    case "1":
                        bgResId = 2131232927;
                        break;
                    case "2":
                        bgResId = 2131232928;
                        textResId = 2131232964;
                        break;
                    case "3":
                        bgResId = 2131232929;
                        textResId = 2131232966;
                        break;
                    case "4":
                        bgResId = 2131232930;
                        textResId = 2131232967;
                        break;
                    case "5":
                        bgResId = 2131232931;
                        textResId = 2131232968;
                        break;
                }

                Bitmap frameBp = null;
                Bitmap titleBp = null;
                if (bgResId != 0) {
                    frameBp = BitmapFactory.decodeResource(getContext().getResources(), bgResId);
                }

                if (textResId != 0) {
                    titleBp = BitmapFactory.decodeResource(getContext().getResources(), textResId);
                }

                // decodeResource can return null, so only bitmaps that actually decoded are bound
                // to the "frame" and "title" keys.
                if (frameBp != null) {
                    dynamicImages.setDynamicImage(frameBp, "frame");
                }

                if (titleBp != null) {
                    dynamicImages.setDynamicImage(titleBp, "title");
                }

                // Only these keys in the animation respond to taps; each tap reaches the
                // click-area listener set above with the key it hit.
                dynamicImages.setClickArea(Arrays.asList("psd_42", "psd_38", "psd_36", "psd_1347", "psd_34",
                        "psd_32", "psd_30", "liwu06_0", "liwu06_1", "liwu06", "liwu05_1", "liwu05", "liwu04_2",
                        "liwu04_1", "liwu04_0", "liwu04", "liwu03_0", "liwu03", "liwu02_0", "liwu02", "liwu01_0", "liwu01"));
                SVGADrawable drawable = new SVGADrawable(entity, dynamicImages);
                imageView.setImageDrawable(drawable);
                imageView.t();
                // Of the callback methods, only onFinished does anything; step, pause and repeat
                // events are ignored.
                imageView.setCallback(new SVGACallback() {

                    @Override
                    public void onFinished() {
                        if (animationListener != null) {
                            animationListener.onAnimationEnd();
                        }
                    }


                    @Override
                    public void onStep(int animationIndex, double progress) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            @Override
            public void onError() {
                // A failed load still reports an end, so the caller is not left waiting for a
                // finish that never comes.
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        });
    }
}
