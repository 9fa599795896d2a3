/*
 * A FrameLayout whose whole drawing is cut to a rectangle with separate corner radii. The radii
 * are held as eight values in Path.addRoundRect order, and each setter fills them and then
 * requests a redraw. `onSizeChanged` keeps the bounding rectangle equal to the view size. On
 * Android P and later, drawing is clipped to the rounded path. On older versions it goes into an
 * offscreen layer, and the path is then painted with DST_IN so only pixels inside it survive.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public class CommonRoundFrameLayout extends FrameLayout {

    /**
     * Reused on every frame; `buildPath` rebuilds it from `rect` and `cornerRadii` each time it is
     * called.
     */
    private Path path = new Path();
    private RectF rect = new RectF();
    private Paint paint = new Paint();

    //float类型数组，长度为8，四对数值，分别表示每个圆角的半径
    private float[] cornerRadii;

    public CommonRoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps existing pixels only where the painted path covers them, which produces the
        // rounded mask on the pre-P path.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cornerRadii = new float[8];
    }

    /**
     * Until the first `onSizeChanged`, `rect` is empty, so the path is empty as well.
     */
    private Path buildPath() {
        path.reset();
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        return path;
    }

    /**
     * 以pix为单位，依次设置左上、右上、左下、右下角的半径
     */
    public void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // The array order is top-left, top-right, bottom-right, bottom-left, each an x/y pair, so
        // `bottomLeftRadius` goes into slots 6–7 although it is passed third. Each corner gets
        // equal x and y radii.
        cornerRadii[0] = cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = cornerRadii[3] = topRightRadius;
        cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
        // `postInvalidate` lets these setters be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.save();
            // 裁剪的部分是指定路径之外的内容
            canvas.clipPath(buildPath());
            super.dispatchDraw(canvas);
        } else {
            // The layer is bounded by `rect`, so content outside the view is dropped, and the mask
            // painted after the children cuts the corners.
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.drawPath(buildPath(), paint);
        }
        // Pops either the save or the layer; on the pre-P path this is the moment the masked layer
        // is composited back onto the canvas.
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // `draw` also clips, so background and foreground are rounded too, not only the children;
        // its internal call into `dispatchDraw` applies the same clip again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.save();
            // 裁剪的部分是指定路径之外的内容
            canvas.clipPath(buildPath());
            super.draw(canvas);
        } else {
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawPath(buildPath(), paint);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
    }

    /**
     * 以pix为单位，设置4个圆角的半径
     * @param radius 半径像素
     */
    public void setRadius(float radius) {
        // For example, `setRadius(12)` sets all eight values to 12, giving four equal circular
        // corners.
        Arrays.fill(cornerRadii, radius);
        postInvalidate();
    }

    /**
     * 以pix为单位，设置左上角的半径
     * @param radius 半径像素
     */
    public void setTopLeftRadius(float radius) {
        cornerRadii[0] = cornerRadii[1] = radius;
        postInvalidate();
    }

    /**
     * 以pix为单位，设置右上角的半径
     * @param radius 半径像素
     */
    public void setTopRightRadius(float radius) {
        cornerRadii[2] = cornerRadii[3] = radius;
        postInvalidate();
    }

    /**
     * 以pix为单位，设置右下角的半径
     * @param radius 半径像素
     */
    public void setBottomRightRadius(float radius) {
        cornerRadii[4] = cornerRadii[5] = radius;
        postInvalidate();
    }

    /**
     * 以pix为单位，设置左下角的半径
     * @param radius 半径像素
     */
    public void setBottomLeftRadius(float radius) {
        cornerRadii[6] = cornerRadii[7] = radius;
        postInvalidate();
    }

}
