/*
 * Shows a bitmap through two matrices: baseMatrix fits it into the view, and suppMatrix holds zoom
 * and pan on top; getImageViewMatrix combines them and each change is pushed with setImageMatrix.
 * setBitmapDisplayed installs a bitmap, computes the fit and the zoom limits, and defers to
 * onLayout while the view has no width. Zoom methods scale suppMatrix about a pivot, and
 * centerImage then moves the image so no gap shows at an edge while it is larger than the view.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import app.lib.common.bitmap.RotateBitmap;

public class ImageViewTouch extends ImageView {
    public static final String LOG_TAG = "ImageViewTouchBase";
    /**
     * zoomIn multiplies the scale by this and zoomOut divides by it, so 1.0 goes to 1.25 and back.
     */
    public static final float ZOOM_FACTOR = 1.25f;
    public float baseScale;
    /**
     * Fit-to-view transform from computeFitMatrix, rebuilt on each layout while a bitmap is shown.
     */
    public Matrix baseMatrix = new Matrix();
    /**
     * Scratch buffer that every getMatrixValue call overwrites.
     */
    public final float[] matrixValues = new float[9];
    /**
     * Upper bound on the suppMatrix scale, from getMaxZoom; checked by zoomInBy and zoomToPoint.
     */
    public float maxScale;
    /**
     * Lower bound on the suppMatrix scale, from getMinZoom; only zoomOutBy enforces it.
     */
    public float minScale;
    /**
     * Zoom and pan applied after baseMatrix, where scale 1 means the fitted size; cleared when
     * setBitmapDisplayed gets reset true.
     */
    public Matrix suppMatrix = new Matrix();
    /**
     * getImageViewMatrix returns this same instance, so each call overwrites what an earlier
     * caller holds.
     */
    public final Matrix drawMatrix = new Matrix();
    public final RotateBitmap displayed = new RotateBitmap(null);
    public Recycler recycler;
    /**
     * View size from the last onLayout, -1 before the first; getMaxZoom divides by these.
     */
    public int thisWidth = -1;
    public int thisHeight = -1;
    public Handler handler = new Handler();
    // Deferred until the view has been laid out and has a width
    public Runnable onLayoutRunnable = null;

    public class MatrixTransformAnimation extends Animation {

        public Matrix mFrom;

        public Matrix mTo;

        public MatrixTransformAnimation(Matrix from, Matrix to) {
            this.mFrom = from;
            this.mTo = to;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            Matrix matrix = transformation.getMatrix();
            // Ratio of the two horizontal scale entries; from scale 2 to 4 it is 0.5, and the
            // frame scale runs from 0.5 at time 0 to 1 at time 1, 0.75 halfway.
            float ratio = ImageViewTouch.this.getMatrixValue(this.mFrom, 0) / ImageViewTouch.this.getMatrixValue(this.mTo, 0);
            float matrixValue = ratio + ((1.0f - ratio) * interpolatedTime);
            matrix.setScale(matrixValue, matrixValue);
        }
    }

    /**
     * Receives the previous bitmap whenever applyBitmap replaces it with a different one.
     */
    public interface Recycler {
        void recycle(Bitmap bitmap);
    }

    public ImageViewTouch(Context context) {
        super(context);
        setupScaleType();
    }

    public ImageViewTouch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupScaleType();
    }

    /**
     * horizontal centers horizontally and vertical vertically. withoutUpdate only shifts suppMatrix without applying it to
     * the view.
     */
    private void centerImage(boolean horizontal, boolean vertical, boolean withoutUpdate) {
        float deltaY;
        if (this.displayed.getBitmap() != null) {
            Matrix imageViewMatrix = getImageViewMatrix();
            RectF rectF = new RectF(0.0f, 0.0f, (float) this.displayed.getBitmap().getWidth(), (float) this.displayed.getBitmap().getHeight());
            // Maps the bitmap bounds through baseMatrix and suppMatrix to find where it sits on
            // screen now.
            imageViewMatrix.mapRect(rectF);
            float height = rectF.height();
            float width = rectF.width();
            float deltaX = 0.0f;
            if (vertical) {
                int viewHeight = getHeight();
                if (height < ((float) viewHeight)) {
                    // Shorter than the view, so it is centered: with view height 1000 and a
                    // 600-high image at top 100, deltaY = 400 / 2 - 100 = 100, moving the top to
                    // 200.
                    deltaY = ((((float) viewHeight) - height) / 2.0f) - rectF.top;
                } else {
                    float top = rectF.top;
                    // Taller than the view: shift up to close a gap at the top, else down to close
                    // one at the bottom, else leave it.
                    if (top > 0.0f) {
                        deltaY = -top;
                    } else {
                        float bottom = rectF.bottom;
                        deltaY = bottom < ((float) viewHeight) ? ((float) getHeight()) - bottom : 0.0f;
                    }
                }
            } else {
                deltaY = 0.0f;
            }
            if (horizontal) {
                int viewWidth = getWidth();
                if (width < ((float) viewWidth)) {
                    deltaX = ((((float) viewWidth) - width) / 2.0f) - rectF.left;
                } else {
                    float left = rectF.left;
                    if (left > 0.0f) {
                        deltaX = -left;
                    } else {
                        float right = rectF.right;
                        if (right < ((float) viewWidth)) {
                            deltaX = ((float) viewWidth) - right;
                        }
                    }
                }
            }
            translate(deltaX, deltaY);
            if (!withoutUpdate) {
                setImageMatrix(getImageViewMatrix());
            }
        }
    }

    private void computeFitMatrix(RotateBitmap rotateBitmap, Matrix matrix) {
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();
        float bitmapWidth = (float) rotateBitmap.getWidth();
        float bitmapHeight = (float) rotateBitmap.getHeight();
        matrix.reset();
        // Each axis ratio is capped at 3 and the smaller wins, so the whole bitmap fits. A 540x540
        // bitmap in a 1080x1920 view gives min(2, 3) = 2, a 1080x1080 image translated by (0,
        // 420).
        float min = Math.min(Math.min(viewWidth / bitmapWidth, 3.0f), Math.min(viewHeight / bitmapHeight, 3.0f));
        matrix.postConcat(rotateBitmap.getRotateMatrix());
        matrix.postScale(min, min);
        matrix.postTranslate((viewWidth - (bitmapWidth * min)) / 2.0f, (viewHeight - (bitmapHeight * min)) / 2.0f);
    }

    private void setupScaleType() {
        // ImageView only uses the matrix from setImageMatrix in MATRIX mode, and every transform
        // here relies on it.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void centerAndUpdate(boolean horizontal, boolean vertical) {
        centerImage(horizontal, vertical, false);
    }

    public void centerWithoutUpdate(boolean horizontal, boolean vertical) {
        centerImage(horizontal, vertical, true);
    }

    public void clear() {
        setImageBitmapAndReset((Bitmap) null, true);
    }

    public float getMatrixScale(Matrix matrix) {
        // Index 0 of the Android Matrix values is the horizontal scale entry.
        return getMatrixValue(matrix, 0);
    }

    public float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[index];
    }

    public Matrix getImageViewMatrix() {
        // baseMatrix first, then suppMatrix, so zoom and pan act in view coordinates on the
        // already fitted image.
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.suppMatrix);
        return this.drawMatrix;
    }

    public float getScale() {
        return getMatrixScale(this.suppMatrix);
    }

    public float getMaxZoom() {
        if (this.displayed.getBitmap() == null) {
            return 1.0f;
        }
        // Four times the bitmap-to-view size ratio on the larger side: a 4000x3000 bitmap in a
        // 1000x2000 view gives max(4, 1.5) x 4 = 16.
        return Math.max(((float) this.displayed.getWidth()) / ((float) this.thisWidth), ((float) this.displayed.getHeight()) / ((float) this.thisHeight)) * 4.0f;
    }

    public float getMinZoom() {
        float matrixScale = getMatrixScale(this.baseMatrix);
        // If the fit shrank the bitmap the floor is 1, the fitted size; if it enlarged it, the
        // floor undoes that, so a base scale of 2 gives 0.5 for a total of 1.
        if (matrixScale < 1.0f) {
            return 1.0f;
        }
        return 1.0f / matrixScale;
    }

    public void translateBy(float dx, float dy) {
        translate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    public void translate(float dx, float dy) {
        this.suppMatrix.postTranslate(dx, dy);
    }

    public void setImageBitmapAndReset(Bitmap bitmap, boolean reset) {
        setBitmapDisplayed(new RotateBitmap(bitmap), reset);
    }

    public void setBitmapDisplayed(final RotateBitmap rotateBitmap, final boolean z) {
        // Before layout the call is stored for onLayout to replay; a second early call replaces
        // the first, so only the latest is kept.
        if (getWidth() <= 0) {
            this.onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ImageViewTouch.this.setBitmapDisplayed(rotateBitmap, z);
                }
            };
            return;
        }
        if (rotateBitmap.getBitmap() != null) {
            computeFitMatrix(rotateBitmap, this.baseMatrix);
            applyBitmap(rotateBitmap.getBitmap(), rotateBitmap.getRotation());
        } else {
            this.baseMatrix.reset();
            setImageBitmap((Bitmap) null);
        }
        // With reset false the previous zoom and pan carry over to the new bitmap.
        if (z) {
            this.suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Limits are refreshed only after baseMatrix is updated, because getMinZoom and baseScale
        // read it.
        this.maxScale = getMaxZoom();
        this.minScale = getMinZoom();
        this.baseScale = getMatrixScale(this.baseMatrix);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is stored before the pending call runs, so getMaxZoom inside it sees the real
        // dimensions.
        this.thisWidth = right - left;
        this.thisHeight = bottom - top;
        Runnable runnable = this.onLayoutRunnable;
        if (runnable != null) {
            // Cleared before running, because the replay can store a new runnable if the width is
            // still zero.
            this.onLayoutRunnable = null;
            runnable.run();
        }
        // The fit is redone on every layout while suppMatrix is kept.
        if (this.displayed.getBitmap() != null) {
            computeFitMatrix(this.displayed, this.baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void applyBitmap(Bitmap bitmap, int rotation) {
        // Calls the superclass directly, since this class's setImageBitmap routes back into
        // applyBitmap.
        super.setImageBitmap(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }
        Bitmap oldBitmap = this.displayed.getBitmap();
        this.displayed.setBitmap(bitmap);
        this.displayed.setRotation(rotation);
        // Hand the replaced bitmap to the recycler
        if (oldBitmap != null && oldBitmap != bitmap) {
            Recycler recycler2 = this.recycler;
            if (recycler2 != null) {
                recycler2.recycle(oldBitmap);
            }
        }
    }

    public void zoomIn() {
        zoomInBy(ZOOM_FACTOR);
    }

    public void zoomInBy(float factor) {
        // The check uses the scale before this step, so a single step can pass maxScale by up to
        // the factor.
        if (getScale() < this.maxScale && this.displayed.getBitmap() != null) {
            float width = ((float) getWidth()) / 2.0f;
            float height = ((float) getHeight()) / 2.0f;
            this.suppMatrix.postScale(factor, factor, width, height);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void zoomOut() {
        zoomOutBy(ZOOM_FACTOR);
    }

    public void zoomOutBy(float factor) {
        if (this.displayed.getBitmap() != null) {
            float width = ((float) getWidth()) / 2.0f;
            float height = ((float) getHeight()) / 2.0f;
            // Tries the step on a copy so suppMatrix changes only once the result is known.
            Matrix matrix = new Matrix(this.suppMatrix);
            float inverseFactor = 1.0f / factor;
            matrix.postScale(inverseFactor, inverseFactor, width, height);
            if (getMatrixScale(matrix) < this.minScale) {
                float minScale = this.minScale;
                // Replaces all of suppMatrix with a pure scale about the center, dropping any pan.
                // With minScale 1, scale 1.1 and factor 1.25 the trial is 0.88, so the scale snaps
                // to 1.
                this.suppMatrix.setScale(minScale, minScale, width, height);
            } else {
                this.suppMatrix.postScale(inverseFactor, inverseFactor, width, height);
            }
            setImageMatrix(getImageViewMatrix());
            centerAndUpdate(true, true);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Shows the bitmap unrotated without touching baseMatrix or the zoom limits.
        applyBitmap(bitmap, 0);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    public void zoomTo(float scale) {
        zoomToPoint(scale, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
    }

    /**
     * targetScale is an absolute target for suppMatrix, capped only above by maxScale. Going from scale 2 to
     * target 3 posts a factor of 1.5 about (centerX, centerY).
     */
    public void zoomToPoint(float targetScale, float centerX, float centerY) {
        float maxScale = this.maxScale;
        if (targetScale > maxScale) {
            targetScale = maxScale;
        }
        float scale = getScale();
        float factor = targetScale / scale;
        this.suppMatrix.postScale(factor, factor, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        centerAndUpdate(true, true);
    }

    /**
     * durationMs is the duration in ms, and the scale rises linearly toward targetScale. Going from 1 to 3 over 300
     * ms gives 2 at 150 ms. The runnable reposts itself until the elapsed time reaches durationMs, and the
     * clamped final frame lands exactly on targetScale.
     */
    public void animateZoom(float targetScale, float centerX, float centerY, float durationMs) {
        final float f5 = durationMs;
        final float f6 = centerX;
        final float f7 = centerY;
        // Scale change per millisecond; 1 to 3 over 300 ms is about 0.0067 per ms.
        final float f8 = (targetScale - getScale()) / durationMs;
        // The start scale is captured once, so each frame sets an absolute scale instead of
        // stacking steps.
        final float scale = getScale();
        final long currentTimeMillis = System.currentTimeMillis();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                float min = Math.min(f5, (float) (System.currentTimeMillis() - currentTimeMillis));
                ImageViewTouch.this.zoomToPoint(scale + (f8 * min), f6, f7);
                if (min < f5) {
                    ImageViewTouch.this.handler.post(this);
                }
            }
        });
    }

    public void zoomAround(float targetScale, float centerX, float centerY) {
        // Neither this nor zoomAroundQuietly checks maxScale or minScale.
        float scale = targetScale / getScale();
        this.suppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    public void zoomAroundQuietly(float targetScale, float centerX, float centerY) {
        float scale = targetScale / getScale();
        this.suppMatrix.postScale(scale, scale, centerX, centerY);
        // Recomputes drawMatrix but does not give it to the view; it appears on the next
        // setImageMatrix call.
        getImageViewMatrix();
    }

    public void animateScale(float fromScale, float toScale, float pivotX, float pivotY) {
        // A view-level animation that lasts 300 ms and leaves suppMatrix unchanged. The pivot (pivotX,
        // pivotY) is in absolute pixels.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, pivotX, pivotY);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(scaleAnimation);
    }

    public void zoomAndCenter(float targetScale, float x, float y) {
        float width = ((float) getWidth()) / 2.0f;
        float height = ((float) getHeight()) / 2.0f;
        // Moves the point (x, y) to the view center first, so the zoom that follows pivots on
        // that point.
        translateBy(width - x, height - y);
        zoomToPoint(targetScale, width, height);
    }
}
