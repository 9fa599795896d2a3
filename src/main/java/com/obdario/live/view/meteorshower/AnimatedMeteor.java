/*
 * setup resizes the image to a random width and then starts a ValueAnimator. The animator moves
 * the sprite from its computed start leftward off the screen while y grows along the angle. Its
 * end callback sets finished, which lets the manager release the sprite.
 */
package com.obdario.live.view.meteorshower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;

/**
 * 流星动画； <br/>
 * 支持动态计算大小；<br/>
 */
public class AnimatedMeteor extends MeteorSprite {
    protected float speedFactor = 3.2F;
    private Bitmap scaledBitmap;
    private ValueAnimator animator;

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.drawBitmap(this.scaledBitmap, (float) this.posX, (float) this.posY, this.paint);
        canvas.restore();
    }

    @Override
    public void setup(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int angle, int speedX) {
        super.setup(bitmap, paint, screenWidth, screenHeight, angle, speedX);

        //放大或缩小流星体
        int oldWidth = width;
        int oldHeight = height;
        // The new width falls in [100, 100 + oldWidth / 2), and the height keeps the aspect ratio
        // in integer math. For example, a 400x200 image given width 250 becomes 250x125. The
        // source must be at least 2 pixels wide, or nextInt gets a bound of 0 and throws.
        width = random.nextInt(oldWidth / 2) + 100;
        height = width * oldHeight / oldWidth;
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return its input when the size is unchanged. Copying keeps
        // scaledBitmap separate, so recycling it in release leaves the manager's shared image
        // intact.
        if (scaledBitmap == bitmap) {
            scaledBitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        hittable = true;
        startAnimation();
    }

    @Override
    public void release() {
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        if (animator != null) {
            // Only a running animator is cancelled: the draw thread, which has no looper, releases
            // finished meteors, and cancel() throws off a looper thread.
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }

    /**
     * 滑动动画
     */
    private void startAnimation() {
        int[] startPos = computeStart(true, 0, 0);
        animator = ValueAnimator.ofInt(startPos[0], -scaledBitmap.getWidth());
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                posX = (Integer) animation.getAnimatedValue();
                // Math.tan reads angle as radians. y rises by |tan(angle)| pixels for each pixel
                // posX moves left of the start.
                posY = (int) (Math.abs(Math.tan(angle)) * (startPos[0] - posX)) + startPos[1];
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finished = true;
            }
        });
        // The duration in milliseconds is the travel length times speedFactor, for example 1500 ×
        // 3.2 = 4800 ms. ValueAnimator.start needs a Looper thread, so setup must run on one.
        animator.setDuration((int) (this.travelLength * this.speedFactor));
        animator.start();
    }
}
