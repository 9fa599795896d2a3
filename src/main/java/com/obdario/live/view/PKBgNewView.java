/*
 * Draws this ImageView's image and then cuts a transparent, full-width horizontal band out of it.
 * The band starts at ContentFragment.pkTopMargin converted from dp. Its height starts at half the
 * screen height minus 30dp, and setOutTop and setOutHeight can move or resize it. The band's Path
 * is built under this object's lock whenever the size or band changes, and onDraw only reads the
 * cached path.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.live.streaming.Fragment.ContentFragment;

public class PKBgNewView extends ImageView {
    private Context context;
    private Paint layerPaint;
    private Paint holePaint;
    /**
     * Volatile so that onDraw sees the latest path built under the lock by onSizeChanged or the
     * setters.
     */
    private volatile Path clipPath;
    private int outTop, outHeight;
    private int viewWidth, viewHeight;
    public PKBgNewView(Context context) {
        this(context, null);
    }

    public PKBgNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKBgNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initPaints();
    }

    private void initPaints() {
        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        // 准备"挖洞"用的 Paint
        holePaint = new Paint();
        holePaint.setColor(Color.WHITE);          // 颜色随意，会被 DST_OUT 覆盖
        holePaint.setAntiAlias(true);
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        outTop = DeviceUiUtils.dipToPx(context, ContentFragment.pkTopMargin);
        // For example, a screen height of 2000 px with 30dp at density 3 (90 px) gives (2000 - 90)
        // / 2 = 955 px.
        outHeight = (CommonUtils.getScreenHeight2() - DeviceUiUtils.dipToPx(context, 30.0F)) / 2;
        buildClipPath();
    }

    private synchronized void buildClipPath() {
        // Until onSizeChanged supplies a size, no path exists and onDraw draws the image without a
        // hole.
        if (viewWidth == 0 || viewHeight == 0) return;      // 尚未 layout 完成
        Path path = new Path();
        path.moveTo(0, outTop);
        path.lineTo(viewWidth, outTop);
        path.lineTo(viewWidth, outTop + outHeight);
        path.lineTo(0, outTop + outHeight);
        path.close();
        clipPath = path;
    }

    public int getOutHeight() {
        return outHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 在离屏缓冲区绘制底图
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);              // 画底图
        if (clipPath != null) {
            canvas.drawPath(clipPath, holePaint);   // 抠洞
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The band spans the full width, so the path is rebuilt whenever the size changes.
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this) {
            viewWidth  = w;
            viewHeight = h;
            buildClipPath();
        }
    }

    public void setOutHeight(int outHeight) {
        synchronized (this) {
            this.outHeight = outHeight;
            buildClipPath();
        }
        // postInvalidate can be called from any thread and is issued after the lock is released.
        postInvalidate();
    }

    public void setOutTop(int outTop) {
        synchronized (this) {
            this.outTop = outTop;
            buildClipPath();
        }
        postInvalidate();
    }
}
