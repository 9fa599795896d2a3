// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// An ImageView that plays an SVGADrawable; with no decoded frames a start plays nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward, Forward
    }

    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private b shrunkCallback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setCallback(b callback) {
        this.shrunkCallback = callback;
    }

    public void setOnAnimKeyClickListener(SVGAClickAreaListener listener) {
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /** Starts playback; a drawable without frames finishes at once. */
    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        animating = false;
        if (clearsAfterStop && fillMode == FillMode.Backward) {
            setImageDrawable(null);
        }
        if (callback != null) {
            callback.onFinished();
        }
        if (shrunkCallback != null) {
            shrunkCallback.onFinished();
        }
    }

    /** startAnimation */
    public void t() {
        startAnimation();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Drops what is shown. */
    public void clear() {
        setImageDrawable(null);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    /** stopAnimation */
    public void x() {
        stopAnimation();
    }

    /** pauseAnimation */
    public void h() {
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
        if (shrunkCallback != null) {
            shrunkCallback.onPause();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /** isAnimating */
    public boolean k() {
        return animating;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        }
    }

    /** stepToFrame */
    public void w(int frame, boolean andPlay) {
        stepToFrame(frame, andPlay);
    }

    /** clear */
    public void p() {
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
        if (clearsAfterDetached) {
            setImageDrawable(null);
        }
    }
}
