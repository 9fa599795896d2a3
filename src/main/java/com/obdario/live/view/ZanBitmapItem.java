package com.obdario.live.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Random;

/**
 * One like ("zan") bitmap floating up a ZanView: it rises from the bottom centre along a random
 * curve to the top, grows to full size at the start and fades out over its last third. It is
 * finished once faded out or stopped, and the view then drops it.
 */
public class ZanBitmapItem {
    private static final long DURATION = 3000L;

    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Random random = new Random();
    private final PointF position = new PointF();
    private ValueAnimator animator;
    private float scale = 0.5f;
    private int alpha = 255;
    public boolean finished = false;

    public ZanBitmapItem(Bitmap bitmap, ZanView view) {
        this.bitmap = bitmap;
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        final PointF start = new PointF(width / 2f, height - (bitmap != null ? bitmap.getHeight() / 2f : 0));
        final PointF end = new PointF(random.nextInt(width), 0);
        final PointF control1 = new PointF(random.nextInt(width), height * 3 / 4f);
        final PointF control2 = new PointF(random.nextInt(width), height / 4f);
        position.set(start);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // Cubic Bezier from start to end through the two control points.
                position.x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
                position.y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
                scale = t < 0.2f ? 0.5f + t * 2.5f : 1f;
                alpha = t > 2f / 3f ? (int) (255 * (1 - t) * 3) : 255;
                if (t >= 1f) {
                    finished = true;
                }
            }
        });
        animator.start();
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap == null || finished || alpha <= 0) {
            finished = true;
            return;
        }
        paint.setAlpha(alpha);
        matrix.setScale(scale, scale, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate(position.x - bitmap.getWidth() / 2f, position.y - bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        finished = true;
    }
}
