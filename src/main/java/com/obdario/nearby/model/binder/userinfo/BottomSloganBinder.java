/*
 * Shows a profile slogan image and, when an SVGA animation URL is present, plays that animation
 * over it on press. A tap plays it once and hides it when it finishes. A long press plays it only
 * while the finger stays down, and lifting hides it at once. The touch, long-click and click
 * listeners coordinate through ignoreNextClick, one flag shared by every row of this binder, so
 * the click Android delivers after a long press is not treated as a new tap.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.tools.AnalyticsEvents;
import com.opensource.svgaplayer.SVGACallback;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 底部标语项
 */
public class BottomSloganBinder extends ItemViewBinder<BottomSloganBinder.SloganBean, BottomSloganBinder.ViewHolder> {

    /**
     * 是否需要忽略下一次点击
     */
    private boolean ignoreNextClick;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RensaVioSVGAImageView svgaView;
        View clickView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(2131303622);
            svgaView = view.findViewById(2131303623);
            clickView = view.findViewById(2131302950);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494395, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the row to its static state: stops the animation (argument true), hides the
     * animation view and shows the image again.
     */
    private void hideSvga(RensaVioSVGAImageView svagImageView, ImageView imageView) {
        svagImageView.stopAnimation(true);
        svagImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Logs a slogan click event on every play, long presses included. The animation view takes the
     * image's size only once the image has been measured; otherwise its layout size is left
     * unchanged.
     */
    private void playSvga(RensaVioSVGAImageView svagImageView, ImageView imageView, String svgaUrl, boolean autoHide) {
        AnalyticsEvents.onEvent(AnalyticsEvents.userinfoSloganClick);
        svagImageView.setVisibility(View.VISIBLE);
        if (imageView.getMeasuredHeight() != 0 && imageView.getMeasuredWidth() != 0) {
            ViewGroup.LayoutParams layoutParams = svagImageView.getLayoutParams();
            layoutParams.width = imageView.getMeasuredWidth();
            layoutParams.height = imageView.getMeasuredHeight();
            svagImageView.setLayoutParams(layoutParams);
        }
        // One loop with setClearsAfterStop(false) keeps the last frame on screen after playback,
        // until hideSvga runs.
        svagImageView.setLoops(1);
        svagImageView.setClearsAfterStop(false);
        svagImageView.setInterceptDetachedFromWindow(true);
        // Loaded without the cache, and the image is hidden only on success, so the static image
        // stays visible if loading fails.
        SvgaCacheManager.getInstance().loadSvgaUrlNoCache(svagImageView.getContext(), svgaUrl, svagImageView, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                // 成功开始播放时隐藏图片
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        }, true);
        // Auto-hide applies to taps only: onFinished hides the view after the single loop.
        // Otherwise a null callback drops any auto-hide callback left on this reused view by an
        // earlier tap.
        if (autoHide) {
            svagImageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onStep(int i, double v) {
                }

                @Override
                public void onFinished() {
                    hideSvga(svagImageView, imageView);
                }

                @Override
                public void onRepeat() {

                }
            });
        } else {
            svagImageView.setCallback(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SloganBean item) {
        RensaVioImageLoader.getInstance().displayDefault(holder.imageView.getContext(), item.sloganUrl, holder.imageView);
        // Holders are recycled, so every bind resets the row to show only the image.
        holder.svgaView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(item.sloganSvgaUrl)) {
            holder.clickView.setOnLongClickListener(v -> {
                playSvga(holder.svgaView, holder.imageView, item.sloganSvgaUrl, false);
                // Returning false lets the gesture continue, and Android then delivers a click on
                // release; this flag tells the click listener to swallow that click.
                ignoreNextClick = true;
                return false;
            });
            holder.clickView.setOnClickListener(v -> {
                // 忽略长按之后的点击
                if (ignoreNextClick) {
                    ignoreNextClick = false;
                    return;
                }
                playSvga(holder.svgaView, holder.imageView, item.sloganSvgaUrl, true);
            });
            // Runs before the click on release and returns false so long-click and click handling
            // still proceed. For a tap, ACTION_UP hides first and the click then starts the
            // auto-hiding play. For a long press, ACTION_UP ends the animation and the click is
            // ignored.
            holder.clickView.setOnTouchListener((v, event) -> {
                // 按钮抬起停止播放
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    hideSvga(holder.svgaView, holder.imageView);

                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture delivers no click, so the flag is reset here;
                        // otherwise it would swallow the next real tap.
                        ignoreNextClick = false;
                    }
                }
                return false;
            });
        } else {
            // Without an animation URL, all three listeners are cleared so a recycled view cannot
            // play a previous item's slogan.
            holder.clickView.setOnLongClickListener(null);
            holder.clickView.setOnClickListener(null);
            holder.clickView.setOnTouchListener(null);
        }
    }

    /**
     * Slogan row data: sloganUrl feeds the image loader, and a non-empty sloganSvgaUrl turns on
     * the press gestures.
     */
    public static class SloganBean extends UserinfoBase implements Serializable {
        private String sloganUrl; // 图片
        private String sloganSvgaUrl; // svga动画

        public String getSloganSvgaUrl() {
            return sloganSvgaUrl;
        }

        public String getSloganUrl() {
            return sloganUrl;
        }

        public void setSloganSvgaUrl(String sloganSvgaUrl) {
            this.sloganSvgaUrl = sloganSvgaUrl;
        }

        public void setSloganUrl(String sloganUrl) {
            this.sloganUrl = sloganUrl;
        }
    }
}
