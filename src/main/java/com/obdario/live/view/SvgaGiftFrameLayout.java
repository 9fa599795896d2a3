/*
 * Plays one SVGA gift animation and reports when it ends. The constructor inflates the layout into
 * this view and hides it; playSvga shows the view, adds a fresh full-size SVGAImageView and loads
 * the URL through SvgaCacheManager. A parsed file plays once and its onFinished notifies the
 * listener; on a parse error the view hides and the listener is notified as well, so a caller
 * waiting for the end is released either way. The listener must be set before loading completes to
 * be called.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.luck.picture.lib.R;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 *功能: Svga 礼物
 */
public class SvgaGiftFrameLayout extends BaseGiftFramelayout{

    private SVGAImageView svgaImageView;
    private Context context;
    private View contentView;
    /**
     * Told when playback finishes or loading fails; may be null, which every call site checks.
     */
    private AnimationFrameLayout.AnimationEndListener animationListener;

    public SvgaGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With a root given, View.inflate attaches the layout and returns the root, so contentView
        // is this view itself.
        contentView = View.inflate(context, R.layout.layout_svga_gift, this);
        initView(contentView);
        setVisibility(GONE);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener listener){
        this.animationListener = listener;
    }

    public void playSvga(String url){
        setVisibility(VISIBLE);
        // Each call adds a new child view and points the field at it; the completion callback
        // reads the field when it fires, so it targets the view from the latest call.
        svgaImageView = new SVGAImageView(mContext);
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        svgaImageView.setLayoutParams(params);
        addView(svgaImageView);
        // One loop, so onFinished fires once per gift.
        svgaImageView.setLoops(1);
        SvgaCacheManager.getInstance().loadGiftSvga(context, url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                Logger.debugTagged("SvgaGiftFrameLayout","onComplete");
                svgaImageView.setVideoItem(videoItem);
                svgaImageView.t();
                svgaImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        if(animationListener!=null){
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
            }

            @Override
            public void onError() {
                Logger.debugTagged("SvgaGiftFrameLayout","onError");
                // Hides the view and still notifies the listener, so a failed load ends the gift
                // like a finished one.
                setVisibility(GONE);
                if(animationListener!=null){
                    animationListener.onAnimationEnd();
                }

            }
        });
    }
}
