/*
 * Draws a bitmap cut to a circle in the drawable's bounds. A clamped BitmapShader paints the
 * bitmap, and its matrix scales the bitmap to cover the bounds. The radius is half the shorter
 * side less the margin. onBoundsChange recomputes both the matrix and the radius, so draw shows
 * nothing useful until bounds have been set, because the radius stays 0 until then.
 */
package com.obdario.common.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends Drawable {

    protected final int   margin;
    protected Bitmap      bitmap;
    protected final Paint paint;
    protected float       radius;

    protected final BitmapShader shader;

    public RoundedDrawable(Bitmap bitmap,
                           int margin) {
        this.margin = margin;
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    /**
     * Uses the larger of the width and height ratios, so the bitmap covers both sides. For
     * example, 200x100 bounds over a 100x100 bitmap give max(2.0, 1.0) = 2.0. The matrix only
     * scales and does not translate, so the bitmap's top-left corner stays at the shader origin.
     */
    public void updateShaderMatrix() {
        Rect rect = getBounds();
        if (rect == null) {
            return;
        }
        Matrix shaderMatrix = new Matrix();
        float scale = (float) rect.width() / (float) bitmap.getWidth();
        float tempscale = (float) rect.height() / (float) bitmap.getHeight();
        scale = scale > tempscale ? scale : tempscale;
        shaderMatrix.postScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
    }

    public void computeRadius() {
        final Rect bounds = getBounds();
        // Half of the shorter side, minus the margin. For example, 120x80 bounds with margin 4
        // give 80 / 2 - 4 = 36. A margin larger than half the shorter side gives a negative
        // radius.
        radius = (bounds.width() < bounds.height() ? bounds.width() / 2.0f : bounds.height() / 2.0f) - margin;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The centre is taken from the width and height alone, without adding bounds.left or
        // bounds.top.
        canvas.drawCircle(bounds.width() / 2.0f, bounds.height() / 2.0f, radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps the shader scale and the radius in step with every resize.
        super.onBoundsChange(bounds);
        updateShaderMatrix();
        computeRadius();
    }

}
