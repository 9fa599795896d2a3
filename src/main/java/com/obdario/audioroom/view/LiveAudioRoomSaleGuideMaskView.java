/*
 * Draws a full-size translucent mask with a rounded-rectangle hole over a target area, optionally
 * stretches a border image into that hole, and decides for each touch whether it passes through
 * the hole. A caller sets the target with setHighlightView or setHighlightRect, which store the
 * rectangle in this view's coordinates and rebuild highlightPath. onDraw paints the mask into an
 * offscreen bitmap and erases the hole with a CLEAR xfermode, while onTouchEvent tests touches
 * against highlightPath through a Region. cornerRadius, highlightRect and highlightPath are shared
 * by drawing and hit testing, so the path must be rebuilt whenever the rectangle or the radius
 * changes.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;

/**
 * 新手引导遮罩效果view
 */
public class LiveAudioRoomSaleGuideMaskView extends View {





    /**
     * Paint used to draw the finished offscreen bitmap; drawBitmap applies this paint's alpha on
     * top of the alpha already in the bitmap pixels, so the visible opacity is the product of the
     * two, e.g. 180 gives about 180*180/255 ≈ 127.
     */
    private Paint maskPaint;
    /**
     * Hole bounds in this view's local coordinates; while empty, no hole is drawn and every touch
     * counts as outside.
     */
    private RectF highlightRect;
    private Bitmap borderBitmap; // 边框图片
    /**
     * Set true only by setHighlightRect and never reset here; drawing and hit testing also require
     * a non-empty highlightRect.
     */
    private boolean highlighted = false;
    /**
     * Rounded outline of highlightRect used only for touch hit testing; onDraw draws its own round
     * rect from the same rect and radius.
     */
    private Path highlightPath;
    /**
     * Radius in pixels; init overwrites this initial 10 with the dp-converted default.
     */
    private float cornerRadius = 10;
    /**
     * ARGB color that fills the whole offscreen bitmap on every frame.
     */
    private int maskColor;

    // 遮罩点击监听器接口
    public interface MaskAreaClickListener {
        /**
         * 定义遮罩区域被点击时的回调方法
         */
        void onMaskAreaClick();
    }

    /**
     * Optional; called on every ACTION_UP, whether it lands inside or outside the hole.
     */
    private MaskAreaClickListener clickListener;

    public LiveAudioRoomSaleGuideMaskView(Context context) {
        super(context);
        init();
    }

    public LiveAudioRoomSaleGuideMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveAudioRoomSaleGuideMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so each one yields the same paints, an empty rect and
     * path, and the default radius.
     */
    private void init() {
        // 关闭硬件加速以支持去图形混合模式
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        maskPaint = new Paint();
        // 半透明黑色
        maskColor = Color.argb(180, 0, 0, 0);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);

        // Filtering smooths the border image, since drawBorderBitmap stretches it to the size of
        // the hole.
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        highlightRect = new RectF();
        highlightPath = new Path();

        // 默认圆角
        cornerRadius = dpToPx(10);

        // 确保默认可点击
        setClickable(true);
    }

    // 设置遮罩的点击监听器
    public void setOnMaskClickListener(MaskAreaClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置遮罩颜色
     * @param color 遮罩颜色
     * @param alpha 透明度 0-255
     */
    public void setMaskColor(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Keeps only the RGB channels of color and replaces its alpha, e.g. (Color.BLACK, 130)
        // gives argb(130, 0, 0, 0).
        maskColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        maskPaint.setColor(maskColor);
        invalidate();
    }

    /**
     * 设置镂空区域边框的圆角
     * @param cornerRadius 圆角半径
     */
    public void setBorderCornerRadius(float cornerRadius) {
        // The argument is treated as dp, e.g. 8 on a density-2.0 screen becomes 16px.
        this.cornerRadius = dpToPx(cornerRadius);
        // With no rect yet, the path is skipped here; setHighlightRect builds it later using the
        // stored radius.
        if (!highlightRect.isEmpty()) {
            updateHighlightPath();
        }
        invalidate();
    }

    /**
     * 设置边框图片资源
     * @param drawableRes 边框图片资源ID
     */
    public void setBorderResource(@DrawableRes int drawableRes) {
        // The decoded bitmap is handed to setBorderBitmap, which from then on owns and recycles
        // it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        setBorderBitmap(bitmap);
    }

    /**
     * 设置边框图片
     * @param bitmap 边框图片
     */
    public void setBorderBitmap(Bitmap bitmap) {
        // The previously held bitmap is recycled here, so a caller must not keep drawing a bitmap
        // after replacing it or after this view detaches.
        if (borderBitmap != null && !borderBitmap.isRecycled()) {
            borderBitmap.recycle();
        }
        this.borderBitmap = bitmap;
        invalidate();
    }

    /**
     * 设置边框与镂空区域的间距
     * @param padding 间距值(dp)
     */
    public void setBorderPadding(int padding) {
        // 间距值未使用，仅刷新视图
        invalidate();
    }

    /**
     * 设置要高亮显示的View
     * @param view 要显示的View
     */
    public void setHighlightView(View view) {
        // A null view leaves the current hole unchanged.
        if (view == null) return;

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int[] thisLocation = new int[2];
        this.getLocationOnScreen(thisLocation);

        // Subtracting the two screen positions turns the target's screen origin into local
        // coordinates, e.g. target at (100, 400) and this view at (0, 60) gives left 100, top 340.
        // Both views must already be laid out, because a zero width or height gives an empty rect
        // and therefore no hole.
        float left = location[0] - thisLocation[0];
        float top = location[1] - thisLocation[1];
        float right = left + view.getWidth();
        float bottom = top + view.getHeight();

        setHighlightRect(new RectF(left, top, right, bottom));

    }

    public void setHighlightRect(RectF highlightRect) {
        // Copies the values into the existing RectF, so later changes to the caller's rect do not
        // move the hole.
        this.highlightRect.set(highlightRect);
        this.highlighted = true;
        updateHighlightPath();
        invalidate();
    }

    /**
     * Must follow every change to highlightRect or cornerRadius so that hit testing matches what
     * is drawn.
     */
    private void updateHighlightPath() {
        highlightPath.reset();
        highlightPath.addRoundRect(highlightRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    private Paint bitmapPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 创建一个与视图大小相同的离屏位图
        Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // CLEAR only erases pixels because init switched this view to a software layer; the
        // offscreen bitmap is recreated on every frame at the current view size.
        Canvas maskCanvas = new Canvas(maskBitmap);

        // 1. 在离屏位图上绘制半透明黑色背景
        maskCanvas.drawColor(maskColor);

        // 2. 如果有高亮区域，在高亮区域进行镂空（擦除半透明背景）
        if (highlighted && !highlightRect.isEmpty()) {
            // CLEAR makes the covered pixels of the offscreen bitmap fully transparent, which
            // punches the hole without touching the main canvas; anti-aliasing softens the rounded
            // edge.
            Paint clearPaint = new Paint();
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            clearPaint.setAntiAlias(true);

            maskCanvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, clearPaint);
        }

        // 将处理好的遮罩绘制到主画布上
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        // 3. 在遮罩上方绘制边框图片
        if (highlighted && !highlightRect.isEmpty() && borderBitmap != null) {
            // Drawn on the main canvas after the mask so the border sits on top, and only when a
            // hole exists.
            drawBorderBitmap(canvas);
        }

        // 释放临时位图资源
        maskBitmap.recycle();
    }

    /**
     * 绘制边框图片
     */
    private void drawBorderBitmap(Canvas canvas) {
        // 使用highlightRect作为目标矩形
        RectF targetRect = new RectF(highlightRect);

        // 绘制边框图片
        canvas.drawBitmap(borderBitmap, null, targetRect, bitmapPaint);
    }

    /**
     * 判断坐标是否在高亮区域内
     */
    private boolean isInHighlight(float x, float y) {
        // With no hole, every point counts as outside, so onTouchEvent consumes all touches.
        if (!highlighted || highlightRect.isEmpty()) return false;

        // 使用Region判断点击位置是否在镂空区域内
        Region region = new Region();
        // The clip is highlightRect truncated to ints, and setPath intersects the path with it, so
        // points in the rectangle's corners outside the rounded arcs count as outside.
        region.setPath(highlightPath, new Region(
                (int) highlightRect.left,
                (int) highlightRect.top,
                (int) highlightRect.right,
                (int) highlightRect.bottom
        ));

        // 检查点击位置是否在镂空区域内
        return region.contains((int) x, (int) y);
    }

    /**
     * Inside the hole, DOWN, MOVE and UP return false so the event reaches views underneath;
     * elsewhere they return true and are swallowed. ACTION_UP calls the listener in both cases.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 检查点击位置是否在镂空区域内
            if (isInHighlight(event.getX(), event.getY())) {
                // 在镂空区域内点击，回调监听器，不消费事件
                if (clickListener != null) {
                    clickListener.onMaskAreaClick();
                }
                return false;
            } else {
                // 在非镂空区域点击，回调监听器并消费事件
                if (clickListener != null) {
                    clickListener.onMaskAreaClick();
                }
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN || 
                   event.getAction() == MotionEvent.ACTION_MOVE) {
            // 检查点击位置是否在镂空区域内
            if (isInHighlight(event.getX(), event.getY())) {
                // 在镂空区域内点击，不消费事件，让事件继续向下传递
                return false;
            } else {
                // 在非镂空区域点击，消费事件
                return true;
            }
        }

        // Any other action, e.g. CANCEL, goes to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 回收边框图片
        if (borderBitmap != null && !borderBitmap.isRecycled()) {
            // After detach the border image is gone, so a reattached view shows no border until
            // setBorderResource or setBorderBitmap is called again.
            borderBitmap.recycle();
        }
        borderBitmap = null;
    }

    // 辅助方法：将dp转换为px
    private float dpToPx(float dp) {
        // Multiplies by display density, e.g. 10dp at density 3.0 is 30px.
        return dp * getResources().getDisplayMetrics().density;
    }
}
