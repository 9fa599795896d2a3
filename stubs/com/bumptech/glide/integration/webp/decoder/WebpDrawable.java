// Stand-in for the Glide WebP decoder integration (com.bumptech.glide.integration.webp), which no
// registry serves. No WebP decoder is registered with Glide here, so Glide never makes a
// WebpDrawable: animated WebP pictures load as still images through Glide's own decoders.
// An animated WebP picture: its first frame, and the Animatable controls.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

public class WebpDrawable extends Drawable implements Animatable {

    private Bitmap firstFrame;
    private final List<Animatable2Compat.AnimationCallback> callbacks = new ArrayList<>();
    private boolean running;

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public void setLoopCount(int loopCount) {
    }

    public void registerAnimationCallback(Animatable2Compat.AnimationCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, getBounds(), null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
