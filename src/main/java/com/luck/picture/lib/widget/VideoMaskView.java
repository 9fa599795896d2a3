/*
 * Draws a dimmed full-view overlay with a centered transparent window of a set aspect ratio,
 * outlined by a thin border and optionally marked at its corners by one image rotated per corner.
 * calculateTransparentRect computes the window from the view size and reports it to an optional
 * listener. It runs on size changes, from the setters, and lazily in onDraw. Drawing either
 * punches the window out of an offscreen mask bitmap or clears it directly on the view's canvas,
 * then adds the border and corner images on top. Bitmaps are recycled on detach, and the corners
 * are reloaded on attach.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.luck.picture.lib.R;

public class VideoMaskView extends View {

    private Paint maskPaint;
    private Paint borderPaint;
    private Path maskPath;
    private RectF transparentRect;
    private int maskColor;
    /**
     * Width divided by height of the window; a value of zero or less makes
     * calculateTransparentRect remove the window.
     */
    private float aspectRatio = 0.5714286f;
    /**
     * Stored in pixels; init replaces this default with 1 dp before attributes are read.
     */
    private float borderWidth = 1f;
    private int borderColor = 0x4DFFFFFF;

    /**
     * -1 means no corner image, and loading returns early while it holds.
     */
    private int cornerResourceId = -1;
    private Bitmap cornerBitmap;

    /**
     * Offscreen bitmap the size of the view, recreated on each nonzero size change; drawBitmapMode
     * is used only when useBitmapMode is set and this exists.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private boolean useBitmapMode = true;

    /**
     * cornerTopLeft is the scaled cornerBitmap itself; the other three are rotated copies of it,
     * all cornerSize square.
     */
    private Bitmap cornerTopLeft;
    private Bitmap cornerTopRight;
    private Bitmap cornerBottomLeft;
    private Bitmap cornerBottomRight;

    // 角落图片大小（单位：px）
    private float cornerSize;

    public interface OnTransparentRectChangedListener {
        void onTransparentRectChanged(RectF newRect);
    }

    private OnTransparentRectChangedListener transparentRectChangedListener;

    private static final float DEFAULT_MAX_SIZE_RATIO = 0.95f;
    private static final int DEFAULT_MASK_COLOR = 0xCC000000;
    private static final float DEFAULT_CORNER_SIZE_DP = 20f; // 默认角落图片大小（dp）

    /**
     * Fraction of the limiting view side the window may take; calculateTransparentRect also caps
     * both sides at DEFAULT_MAX_SIZE_RATIO.
     */
    private float maxSizeRatio = DEFAULT_MAX_SIZE_RATIO;

    public VideoMaskView(Context context) {
        this(context, null);
    }

    public VideoMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The view draws into a software layer, so the CLEAR xfermode in drawDirectMode erases
        // pixels of that layer and leaves the window transparent over what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        // The 1 dp default is converted here because dpToPx needs the view's resources.
        float borderWidthPx = dpToPx(1);
        borderPaint.setStrokeWidth(borderWidthPx);
        borderWidth = borderWidthPx;

        maskPath = new Path();
        maskColor = DEFAULT_MASK_COLOR;

        // 初始化默认角落图片大小（转换为像素）
        cornerSize = dpToPx(DEFAULT_CORNER_SIZE_DP);

        // Without XML attributes the defaults above stand; XML dimensions arrive already in
        // pixels, unlike the values the dp-taking setters receive.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoMaskView);

            maskColor = a.getColor(R.styleable.VideoMaskView_maskColor, maskColor);
            aspectRatio = a.getFloat(R.styleable.VideoMaskView_aspectRatio, aspectRatio);
            maxSizeRatio = a.getFloat(R.styleable.VideoMaskView_maxSizeRatio, maxSizeRatio);

            borderColor = a.getColor(R.styleable.VideoMaskView_borderColor, borderColor);
            borderWidth = a.getDimension(R.styleable.VideoMaskView_borderWidth, borderWidth);

            cornerResourceId = a.getResourceId(R.styleable.VideoMaskView_cornerImage, -1);
            // 读取自定义的角落图片大小
            cornerSize = a.getDimension(R.styleable.VideoMaskView_cornerSize, cornerSize);

            a.recycle();
        }

        // Applied again because the attributes may have replaced the color and width set earlier.
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        // Must follow attribute reading, since loading depends on cornerResourceId and cornerSize.
        loadAndRotateCornerBitmaps(context);

        // Being clickable makes the view consume touch events, so taps on the overlay do not reach
        // views beneath it.
        setClickable(true);
    }

    // dp转px工具方法
    private float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Decodes the resource, scales it to a cornerSize square and derives the rotated copies; after
     * a failed decode or an exception, the previous corner bitmaps stay as they are.
     */
    private void loadAndRotateCornerBitmaps(Context context) {
        if (cornerResourceId == -1) {
            return;
        }

        try {
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), cornerResourceId);
            if (originalBitmap == null) {
                return;
            }

            // 使用配置的角落图片大小进行缩放
            int targetSize = (int) cornerSize;
            // The int cast truncates, so a cornerSize of 20.5 px gives a 20 px bitmap.
            cornerBitmap = Bitmap.createScaledBitmap(originalBitmap, targetSize, targetSize, true);
            createRotatedCornerBitmaps();

            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // original is recycled only when a separate copy was made.
            if (originalBitmap != cornerBitmap) {
                originalBitmap.recycle();
            }

        } catch (Exception e) {
            // 图片加载失败时不绘制角落图片
        }
    }

    private void createRotatedCornerBitmaps() {
        if (cornerBitmap == null) return;

        int width = cornerBitmap.getWidth();
        int height = cornerBitmap.getHeight();

        cornerTopLeft = cornerBitmap;

        Matrix matrix = new Matrix();
        // Rotating a square about its center keeps its size, so every copy fits the same
        // cornerSize offsets when drawn.
        matrix.postRotate(90, width / 2f, height / 2f);
        cornerTopRight = Bitmap.createBitmap(cornerBitmap, 0, 0, width, height, matrix, true);

        matrix = new Matrix();
        matrix.postRotate(180, width / 2f, height / 2f);
        cornerBottomRight = Bitmap.createBitmap(cornerBitmap, 0, 0, width, height, matrix, true);

        matrix = new Matrix();
        matrix.postRotate(270, width / 2f, height / 2f);
        cornerBottomLeft = Bitmap.createBitmap(cornerBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Example: with a 1080x1920 view, aspectRatio 0.5 and maxSizeRatio 0.95, the view ratio 0.5625
     * exceeds 0.5. Height becomes 1824 and width 912, neither 95% cap applies, and the window
     * starts at 84,48.
     */
    private void calculateTransparentRect(int viewWidth, int viewHeight) {
        if (aspectRatio <= 0) {
            transparentRect = null;
            return;
        }

        float rectWidth, rectHeight;

        float viewRatio = (float) viewWidth / viewHeight;
        // A view wider than the window ratio is limited by its height, otherwise by its width.
        if (viewRatio > aspectRatio) {
            rectHeight = viewHeight * maxSizeRatio;
            rectWidth = rectHeight * aspectRatio;
        } else {
            rectWidth = viewWidth * maxSizeRatio;
            rectHeight = rectWidth / aspectRatio;
        }

        // These caps only change the result when maxSizeRatio exceeds them, which setMaxSizeRatio
        // allows up to 1.0.
        float maxWidth = viewWidth * DEFAULT_MAX_SIZE_RATIO;
        if (rectWidth > maxWidth) {
            rectWidth = maxWidth;
            rectHeight = rectWidth / aspectRatio;
        }

        float maxHeight = viewHeight * DEFAULT_MAX_SIZE_RATIO;
        if (rectHeight > maxHeight) {
            rectHeight = maxHeight;
            rectWidth = rectHeight * aspectRatio;
        }

        float startX = (viewWidth - rectWidth) / 2f;
        float startY = (viewHeight - rectHeight) / 2f;

        transparentRect = new RectF(startX, startY, startX + rectWidth, startY + rectHeight);

        // Every recomputation, including those from setters, notifies the listener and schedules a
        // redraw.
        notifyTransparentRectChanged();
        invalidate();
    }

    private void notifyTransparentRectChanged() {
        if (transparentRectChangedListener != null && transparentRect != null) {
            transparentRectChangedListener.onTransparentRectChanged(transparentRect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateTransparentRect(w, h);

        // A zero width or height allocates no new mask bitmap and keeps any earlier one.
        if (w > 0 && h > 0) {
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }

        notifyTransparentRectChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Covers the case where no size change has produced a window yet, such as when the ratio
        // was not positive then.
        if (transparentRect == null) {
            calculateTransparentRect(getWidth(), getHeight());
        }

        if (useBitmapMode && maskCanvas != null && maskBitmap != null) {
            drawBitmapMode(canvas);
        } else {
            drawDirectMode(canvas);
        }
    }

    private void drawBitmapMode(Canvas canvas) {
        if (maskCanvas == null || maskBitmap == null || transparentRect == null) return;

        // Clearing first removes the previous frame's hole, so a moved or resized window leaves no
        // stale transparent area.
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        maskCanvas.drawColor(maskColor);

        maskPath.reset();
        maskPath.addRect(transparentRect, Path.Direction.CW);

        // DST_OUT removes the mask wherever the path is drawn, leaving the window transparent in
        // the bitmap before it is copied to the canvas.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawPath(maskPath, maskPaint);
        // Reset so later uses of maskPaint draw normally.
        maskPaint.setXfermode(null);

        canvas.drawBitmap(maskBitmap, 0, 0, null);
        drawBorder(canvas);
        drawRotatedCornerImages(canvas);
    }

    /**
     * Without a window, the whole view is just the mask color.
     */
    private void drawDirectMode(Canvas canvas) {
        canvas.drawColor(maskColor);

        maskPath.reset();
        if (transparentRect != null) {
            maskPath.addRect(transparentRect, Path.Direction.CW);

            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(maskPath, maskPaint);
            maskPaint.setXfermode(null);

            drawBorder(canvas);
            drawRotatedCornerImages(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        if (transparentRect == null) return;

        // A stroke is centered on its rectangle, so insetting by half the width keeps the whole
        // border inside the window.
        float halfBorder = borderWidth / 2f;
        RectF borderRect = new RectF(
                transparentRect.left + halfBorder,
                transparentRect.top + halfBorder,
                transparentRect.right - halfBorder,
                transparentRect.bottom - halfBorder
        );

        canvas.drawRect(borderRect, borderPaint);
    }

    private void drawRotatedCornerImages(Canvas canvas) {
        if (transparentRect == null) {
            return;
        }

        // Only cornerTopLeft is checked because createRotatedCornerBitmaps sets all four together.
        if (cornerTopLeft != null) {
            canvas.drawBitmap(cornerTopLeft, transparentRect.left, transparentRect.top, null);
            // Right and bottom images are shifted in by cornerSize so each lies inside the window.
            canvas.drawBitmap(cornerTopRight, transparentRect.right - cornerSize, transparentRect.top, null);
            canvas.drawBitmap(cornerBottomRight, transparentRect.right - cornerSize, transparentRect.bottom - cornerSize, null);
            canvas.drawBitmap(cornerBottomLeft, transparentRect.left, transparentRect.bottom - cornerSize, null);
        }
    }

    /**
     * Centers the single unrotated bitmap on each window corner and rotates the canvas about that
     * corner point, so the images straddle the window edge instead of sitting inside it.
     */
    private void drawRotatedCornerImagesRealtime(Canvas canvas) {
        if (transparentRect == null || cornerBitmap == null) {
            return;
        }

        float halfSize = cornerSize / 2f;

        canvas.drawBitmap(cornerBitmap, transparentRect.left - halfSize, transparentRect.top - halfSize, null);

        canvas.save();
        canvas.rotate(90, transparentRect.right, transparentRect.top);
        canvas.drawBitmap(cornerBitmap, transparentRect.right - halfSize, transparentRect.top - halfSize, null);
        canvas.restore();

        canvas.save();
        canvas.rotate(180, transparentRect.right, transparentRect.bottom);
        canvas.drawBitmap(cornerBitmap, transparentRect.right - halfSize, transparentRect.bottom - halfSize, null);
        canvas.restore();

        canvas.save();
        canvas.rotate(270, transparentRect.left, transparentRect.bottom);
        canvas.drawBitmap(cornerBitmap, transparentRect.left - halfSize, transparentRect.bottom - halfSize, null);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Until a later size change recreates the mask bitmap, onDraw falls back to
        // drawDirectMode.
        recycleAllBitmaps();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // cornerTopLeft is null after a detach, so this reloads the corners that recycleAllBitmaps
        // freed.
        if (cornerTopLeft == null && cornerResourceId != -1) {
            loadAndRotateCornerBitmaps(getContext());
            invalidate();
        }
    }

    private void recycleAllBitmaps() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
            maskCanvas = null;
        }

        if (cornerBitmap != null && !cornerBitmap.isRecycled()) {
            cornerBitmap.recycle();
            cornerBitmap = null;
        }

        if (cornerTopRight != null && !cornerTopRight.isRecycled() && cornerTopRight != cornerBitmap) {
            cornerTopRight.recycle();
            cornerTopRight = null;
        }
        if (cornerBottomRight != null && !cornerBottomRight.isRecycled() && cornerBottomRight != cornerBitmap) {
            cornerBottomRight.recycle();
            cornerBottomRight = null;
        }
        if (cornerBottomLeft != null && !cornerBottomLeft.isRecycled() && cornerBottomLeft != cornerBitmap) {
            cornerBottomLeft.recycle();
            cornerBottomLeft = null;
        }

        // cornerTopLeft shares its bitmap with cornerBitmap, so it is only cleared, not recycled
        // on its own.
        cornerTopLeft = null;
    }

    // 公共方法
    public void setAspectRatio(float ratio) {
        if (ratio <= 0) {
            throw new IllegalArgumentException("比例必须大于0");
        }
        this.aspectRatio = ratio;
        calculateTransparentRect(getWidth(), getHeight());
    }

    /**
     * Example: 9 and 16 give 0.5625. A width ratio of zero or less passes, and
     * calculateTransparentRect then removes the window.
     */
    public void setAspectRatio(float widthRatio, float heightRatio) {
        if (heightRatio <= 0) {
            throw new IllegalArgumentException("高度比例必须大于0");
        }
        this.aspectRatio = widthRatio / heightRatio;
        calculateTransparentRect(getWidth(), getHeight());
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Takes dp, unlike the borderWidth XML attribute, which is read in pixels.
     */
    public void setBorderWidth(float width) {
        this.borderWidth = dpToPx(width);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * Passing -1 makes loading return early, leaving any earlier corner images in place.
     */
    public void setCornerImage(int resourceId) {
        this.cornerResourceId = resourceId;
        loadAndRotateCornerBitmaps(getContext());
        invalidate();
    }

    // 设置角落图片大小（单位：dp）
    public void setCornerSize(float size) {
        this.cornerSize = dpToPx(size);
        // 重新加载并调整大小
        if (cornerResourceId != -1) {
            loadAndRotateCornerBitmaps(getContext());
        }
        invalidate();
    }

    /**
     * 1.0 is accepted, but calculateTransparentRect still caps each side at 95% of the view.
     */
    public void setMaxSizeRatio(float ratio) {
        if (ratio <= 0 || ratio > 1.0f) {
            throw new IllegalArgumentException("比例必须在0.0-1.0之间");
        }
        this.maxSizeRatio = ratio;
        calculateTransparentRect(getWidth(), getHeight());
    }

    /**
     * Returns the stored instance, which is null before the first computation or while the ratio
     * is not positive.
     */
    public RectF getTransparentRect() {
        return transparentRect;
    }

    public void setOnTransparentRectChangedListener(OnTransparentRectChangedListener listener) {
        this.transparentRectChangedListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Alpha is set to 0 first so the fade starts from invisible even if the view was already
     * shown.
     */
    public void showWithAnimation() {
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Visibility becomes GONE only after the 300 ms fade ends, and alpha stays at 0 afterwards.
     */
    public void hideWithAnimation() {
        animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }).start();
    }
}
