/*
 * Plays a one-shot candy SVGA animation over the layout, with candy pieces that are randomly
 * skinned and clickable. The view starts GONE; each playCandyAnimation call shows it, adds a new
 * full-size SVGAImageView and loads the animation through SvgaCacheManager. Once parsing
 * completes, seven image keys get random candy drawables, eight keys become click areas and
 * playback starts. Taps report the call's extra and the tapped key to the ResultCallback, and the
 * end of playback is reported to the AnimationEndListener.
 */
package com.obdario.marry.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.marry.callback.ResultCallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAClickAreaListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * 糖果SVGA图层
 */
public class MarryCandyGiftFrameLayout extends BaseGiftFramelayout {
    /**
     * Points at the view added by the most recent playCandyAnimation call.
     */
    private SVGAImageView svgaView;
    private Context layoutContext;
    private View view;
    /**
     * Receives the extra string of the playing call and the key of the tapped area; while null,
     * taps are ignored.
     */
    private ResultCallback candyClickListener;
    private AnimationFrameLayout.AnimationEndListener animationListener;

    public MarryCandyGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MarryCandyGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    public MarryCandyGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.layoutContext = context;
        view = inflate(context, R.layout.marry_candy_gift_framelayout, this);
        initView(view);
        // Hidden until an animation is played.
        setVisibility(GONE);
    }

    public void setMarryCandyClickListener(ResultCallback listener){
        candyClickListener = listener;
    }

    public void playCandyAnimation(String giftCount, String countSum, String extra) {
        setVisibility(VISIBLE);
        svgaView = new SVGAImageView(context);
        // Captured so the load callback drives the view created by this call, even if a later call
        // reassigns svgaView before parsing completes.
        final SVGAImageView candyView = svgaView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        svgaView.setLayoutParams(params);
        addView(svgaView);
        // Plays once, so onFinished marks the end of this single run.
        svgaView.setLoops(1);
        // The key passed to onClick names the tapped area and is forwarded with extra unchanged.
        svgaView.setOnAnimKeyClickListener(new SVGAClickAreaListener() {
            @Override
            public void onClick(@NotNull String s) {
                if (candyClickListener != null){
                    candyClickListener.onResult(extra, s);
                }
            }
        });
        SvgaCacheManager.getInstance().loadSvga(context, "marry_candy_comein", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                setVisibility(VISIBLE);
                SVGADynamicEntity imagesItem = new SVGADynamicEntity();
                List<String> stickerKeys = Arrays.asList("psd_740", "psd_742", "psd_744", "psd_746", "psd_748", "psd_750", "psd_752");
                List<Integer> stickerList = Arrays.asList(R.drawable.ali_candy, R.drawable.ali_candy2, R.drawable.ali_candy3, R.drawable.ali_candy4, R.drawable.ali_candy5, R.drawable.ali_candy6, R.drawable.ali_candy7);
                // Click areas cover the seven sticker keys plus psd_702, which keeps the image
                // from the animation file.
                List<String> svgaKeys = Arrays.asList("psd_740", "psd_742", "psd_744", "psd_746", "psd_748", "psd_750", "psd_752", "psd_702");
                imagesItem.setClickArea(svgaKeys);
                Random random = new Random();
                // Each key gets an independent random pick, so one candy drawable can land on
                // several keys; seven picks from seven drawables usually repeat at least one.
                for (String key : stickerKeys) {
                    int randomValue = stickerList.get(random.nextInt(stickerList.size()));
                    // A bitmap is decoded for every key on each play, seven decodes per call.
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), randomValue);
                    imagesItem.setDynamicImage(bitmap, key);
                }
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, imagesItem);
                candyView.setImageDrawable(drawable);
                candyView.t();
                candyView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // With no listener set, the end of the animation goes unreported.
                        if (animationListener != null) {
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            // A load error leaves the added view empty and the layout visible, with no end report.
            @Override
            public void onError() {

            }
        });
    }
}
