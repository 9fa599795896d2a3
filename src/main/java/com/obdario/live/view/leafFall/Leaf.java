/*
 * Models one leaf that drifts in a straight line over 7500 ms, from a random point in the
 * upper-middle band of the surface to a random point in its lower half, drawn at a random scale. A
 * ValueAnimator updates position and alpha, fading the leaf in up to 255 and out again near the
 * end. draw renders it at the current position and sets finished once alpha reaches 0, and the
 * render loop in LeafFallView reads that flag.
 */
package com.obdario.live.view.leafFall;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;

import java.util.Random;

public class Leaf {
    private Bitmap bitmap;
    public PointF position;
    private ValueAnimator animator;
    private int alpha = 1;
    private Matrix matrix = new Matrix();
    private float scale = 0;
    public boolean finished = false;
    private Random random = new Random();

    public Leaf(Bitmap bitmap, LeafFallView surface) {
        this.bitmap = bitmap;

        // Random.nextInt throws for a bound of 0 or less, so an unmeasured surface (width 0 or a
        // very small height) ends in the catch block.
        try {
            // nextFloat is in [0, 1), so scale is in [0.5, 1.5).
            scale = random.nextFloat() + 0.5f;

            float startX = random.nextInt(surface.getWidth() + 100) - 100;
            // For a height of 600, startY = 100 + nextInt(200), so 100 to 299, and endY below is
            // 300 + nextInt(300), so 300 to 599; startX can be up to 100 px left of the surface.
            float startY = surface.getHeight() / 6 + random.nextInt(surface.getHeight() / 2 - surface.getHeight() / 6);
            float endX = random.nextInt(surface.getWidth());
            float endY = surface.getHeight() * 3 / 6 + random.nextInt(surface.getHeight() - surface.getHeight() * 3 / 6);
            PointF startPoint = new PointF(startX, startY);
            PointF endPoint = new PointF(endX, endY);
            animatePath(startPoint, endPoint);
        }catch (Exception e){
            // With no animation there is no position to draw, so the leaf is marked done.
            alpha = 0;
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class PointEvaluator implements TypeEvaluator<PointF> {
        /**
         * Holds the last fraction passed to evaluate, which the update listener reads to drive the
         * fade.
         */
        public float fraction;

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            this.fraction = fraction;
            PointF point = new PointF();
            point.x = startValue.x + fraction * (endValue.x - startValue.x);
            point.y = startValue.y + fraction * (endValue.y - startValue.y);
            return point;
        }
    }

    private void animatePath(PointF startPoint, PointF endPoint) {
        PointEvaluator evaluator = new PointEvaluator();
        animator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
        animator.setDuration(7500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (PointF) animation.getAnimatedValue();
                // Fade-out: at fraction 0.8 alpha is 850 * 0.2 = 170, and it reaches 0 at 1.0.
                // Fade-in: at 0.1 alpha is 85 and is capped at 255 from 0.3 on, so the two ramps
                // meet at 255 at 0.7; once alpha hits 255 the fade-in branch stops running.
                if (evaluator.fraction > 0.7) {
                    alpha = (int) (850 * (1 - evaluator.fraction));
                } else if (alpha < 255) {
                    alpha = (int) (850 * evaluator.fraction);
                    // Keeps alpha above 0 on the first frame so that draw does not mark the leaf
                    // finished before it has moved.
                    if (alpha == 0) {
                        alpha = 1;
                    } else if (alpha > 255) {
                        alpha = 255;
                    }

                }
            }
        });
        animator.start();
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap == null || alpha <= 0) {
            finished = true; // 动画结束
        } else {
            paint.setAlpha(alpha);
            // Scales around the bitmap's centre, then shifts the bitmap so that centre lands on
            // position.
            matrix.setScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            matrix.postTranslate(position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

}
