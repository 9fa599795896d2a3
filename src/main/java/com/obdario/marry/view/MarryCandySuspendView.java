/*
 * Floating candy badge built from an inflated layout holding an SVGA view, a time label and a
 * count label. playFlyAnimation loads the fly animation and makes the view visible once it is
 * ready, showTime shows it with a text, and updateCount hides it and stops the animation once the
 * count drops to zero or below. When the animation finishes, the tick given to playFlyAnimation is
 * handed back through the AirDropTickListener.
 */
package com.obdario.marry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.R;
import com.obdario.airdrop.listener.AirDropTickListener;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

/**
 * 糖果悬浮控件
 */
public class MarryCandySuspendView extends RelativeLayout {
    private SVGAImageView svgaView;
    private TextView timeText;
    private Context context;
    private AirDropTickListener suspendListener;
    private TextView countText;

    public MarryCandySuspendView(Context context) {
        this(context, null);
    }

    /**
     * Uses svgaView looked up in the constructor, so it works on any instance built through the
     * constructors.
     */
    public void hideAndStop() {
        setVisibility(GONE);
        svgaView.x();
    }

    /**
     * tick is captured by the callback and returned unchanged through onTick; the listener is read
     * at finish time, so it can be set after this call.
     */
    public void playFlyAnimation(final int tick) {
        // The loop count is set before loading, and visibility turns on only inside onComplete, so
        // a failed load leaves visibility as it was.
        svgaView.setLoops(-1);
        SvgaCacheManager.getInstance().loadSvga(context, "marry_candy_small_fly", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                setVisibility(VISIBLE);
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaView.setImageDrawable(drawable);
                svgaView.t();
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        if (suspendListener != null) {
                            suspendListener.onTick(tick);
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

            @Override
            public void onError() {

            }
        });
    }

    /**
     * For example, 3 shows "3" and the label; 0 or -1 still sets the text, then hides the label
     * and the whole view and stops the animation.
     */
    public void updateCount(int count) {
        countText.setText(count + "");
        if (count > 0){
            countText.setVisibility(VISIBLE);
        }else {
            countText.setVisibility(GONE);
            hideAndStop();
        }
    }

    /**
     * Makes the view visible even if no animation has been started.
     */
    public void showTime(String content) {
        setVisibility(View.VISIBLE);
        timeText.setText(content);
    }

    public void setSuspendAnimationListener(AirDropTickListener listener) {
        this.suspendListener = listener;
    }

    public MarryCandySuspendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarryCandySuspendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.marry_candy_suspend_layout, this);
        svgaView = view.findViewById(R.id.svga_view);
        timeText = view.findViewById(R.id.tv_time);
        countText = view.findViewById(R.id.tv_count);
        // Kept for SvgaCacheManager.loadSvga in playFlyAnimation.
        this.context = context;
    }
}
