/*
 * A meteor sprite whose init picks a random display size, makes a scaled copy of the source bitmap
 * and starts its animation, so init must run before draw. In mode 1 it slides from the right edge
 * of the area until it is fully off the left edge, dropping along a line at angle degrees and
 * speeding up. In any other mode it stays at a random point and grows from nothing to full size
 * and back over 2000 ms. The end of the animation sets finished, and recycle frees the scaled
 * bitmap and cancels the animator.
 */
package com.obdario.live.view.liuxingyu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;

public class HeadMeteor extends ShowerSprite {
    private ValueAnimator animator;
    private Bitmap bitmap;
    private int[] startPos;
    Matrix matrix;
    protected float durationScale = 1.2f;

    private void startAnimation() {
        if (mode == 1) {
            startPos = computeStartPosition(true, 0, 0);
            animator = ValueAnimator.ofFloat(startPos[0], -bitmap.getWidth());
            animator.setInterpolator(new AccelerateInterpolator());

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    x = (float) animation.getAnimatedValue();
                    // y grows by tan(angle) for each pixel travelled left: at 45 degrees, a point
                    // 100 px left of the start is 100 px below it. The absolute value keeps the
                    // path going downward for any angle.
                    y = (float) (Math.abs(Math.tan(angle * Math.PI / 180)) * (startPos[0] - x)) + startPos[1];

                }
            });
            // In mode 1, computeStartPosition sets startX to the area width, so an area 1080 px
            // wide gives 1080 * 1.2 = 1296 ms.
            animator.setDuration((int) (startX * durationScale));

        } else {
            startPos = computeStartPosition(true, 0, 0);
            // Runs 0 to 1 and back to 0, so the meteor grows and then shrinks.
            animator = ValueAnimator.ofFloat(0, 1.0f, 0);// 值是0-1.0f
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (float) animation.getAnimatedValue();
                }
            });
            animator.setDuration(2000);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also runs when recycle cancels the animator.
                finished = true;
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.save();
        if (bitmap != null && !bitmap.isRecycled()) {
            if (mode == 1) {
                // 锚点默认是左边
                canvas.drawBitmap(bitmap, x, y, paint);
            } else {
                matrix = new Matrix();
                float cX = startPos[0] - bitmap.getWidth() / 2;
                float cY = startPos[1] - bitmap.getHeight() / 2;
                // Puts the bitmap's centre at (cX, cY), then scales around that point so the
                // bitmap grows and shrinks in place.
                matrix.postTranslate(cX - bitmap.getWidth() / 2, cY - bitmap.getHeight() / 2);
                matrix.postScale(scale, scale, cX, cY);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void init(Bitmap src, Paint paint, int areaWidth, int areaHeight, int angle, int mode) {
        super.init(src, paint, areaWidth, areaHeight, angle, mode);
        // 设置流星随机大小
        int w = width;
        int h = height;
        // Width is random in [100, w/2 + 100), and height keeps the source ratio: a 400x100 source
        // given width 200 gets height 50. A source narrower than 2 px makes nextInt throw.
        width = random.nextInt(w / 2) + 100;
        height = width * h / w;

        bitmap = Bitmap.createScaledBitmap(src, width, height, true);

        startAnimation();
    }

    @Override
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
