/*
 * Draws this ImageView's image and then cuts a transparent, full-width horizontal band out of it
 * with a DST_OUT paint on an offscreen layer. The band is recomputed on every draw from
 * ContentFragment.pkTopMargin and the screen height, so a changed margin takes effect at the next
 * redraw.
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

public class PKBgView  extends ImageView {
    private Context context;
    private Paint layerPaint;
    private Paint holePaint;

    public PKBgView(Context context) {
        this(context, null);
    }

    public PKBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    }

    private void drawHole(Canvas canvas) {
        // The band's top is the margin converted from dp, and its height is half of the screen
        // height minus 30dp. For example, 2000 px minus 90 px, halved, gives 955 px.
        int outTop = DeviceUiUtils.dipToPx(context, ContentFragment.pkTopMargin);
        int outHeight = (CommonUtils.getScreenHeight2() - DeviceUiUtils.dipToPx(context, 30.0F)) / 2;
        Path path = new Path();
        path.moveTo(0,outTop);
        path.lineTo(getWidth(),outTop);
        path.lineTo(getWidth(),outTop+outHeight);
        path.lineTo(0,outTop+outHeight);
        path.close();
        canvas.drawPath(path, holePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 在离屏缓冲区绘制底图
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);              // 画底图
        drawHole(canvas);                 // 抠洞
        canvas.restore();
    }
}
