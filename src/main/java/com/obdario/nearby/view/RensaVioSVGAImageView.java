/*
 * SVGA animation view whose detach-from-window handling in SVGAImageView can be switched off with
 * setInterceptDetachedFromWindow; while the flag is true, the parent's onDetachedFromWindow is not
 * called at all.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public class RensaVioSVGAImageView extends SVGAImageView {
    /**
     * Defaults to false, so without a setter call the view detaches exactly like SVGAImageView.
     */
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
        if (!interceptDetachedFromWindow) {
            super.onDetachedFromWindow();
        }
    }

    public void setInterceptDetachedFromWindow(boolean interceptDetachedFromWindow) {
        this.interceptDetachedFromWindow = interceptDetachedFromWindow;
    }

    /** Stops the SVGA and clears its frame, so a plain image can show in the view. */
    public void stopSvga() {
        stopAnimation(true);
    }

    /**
     * Only calls stopSvga, so both names have the same effect.
     */
    public void stopSvgaAnimation() {
        stopSvga();
    }
}
