package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * This is an SVGAImageView whose detach handling can be switched off per instance.
 */
public class RensaVioSVGAImageView extends SVGAImageView {
    private boolean interceptDetachedFromWindow = false;

    public RensaVioSVGAImageView(Context context) {
        super(context);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // While the flag is set, the whole superclass onDetachedFromWindow is skipped. It defaults
        // to false, which gives plain SVGAImageView behaviour.
        if (!interceptDetachedFromWindow) {
            super.onDetachedFromWindow();
        }
    }

    public void setInterceptDetachedFromWindow(boolean interceptDetachedFromWindow) {
        this.interceptDetachedFromWindow = interceptDetachedFromWindow;
    }

    /** The names the callers use for stopAnimation() (stop and keep the current frame state). */
    public void stopSvgaAnimation() {
        stopAnimation();
    }

    public void stopAnim() {
        stopAnimation();
    }

    public void stopPlay() {
        stopAnimation();
    }

    public void stopPlaying() {
        stopAnimation();
    }

    public void stopSvga() {
        stopAnimation();
    }

    /** Stops the animation and clears its frame (a recycled view starts blank). */
    public void resetAnimation() {
        stopAnimation(true);
    }

    public void cancelGiftAnimation() {
        stopAnimation(true);
    }

    /** Whether an animation is running (isAnimating()). */
    public boolean isPlaying() {
        return isAnimating();
    }

    /** resetAnimation: stops and clears the frame, so a recycled row starts blank. */
    public void resetSvga() {
        resetAnimation();
    }
}
