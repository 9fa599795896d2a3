/*
 * Draws the image drawable fitted and centered, clipped to a circle by a DST_IN mask in a separate
 * layer, with an optional filled band and centered text across the bottom. setScale shrinks the
 * mask circle and redraws; the arc and text setters only store values for the next draw.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;

/**
 * 带背景圆环的自定义圆形ImageView
 *
 */
public class CircleImageView extends ImageView {

    /**
     * DST_IN keeps the drawn image only where the mask bitmap is opaque, which cuts it to the
     * circle.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    private float scale =1f;
    private float fitScale=1f;
    private boolean arcShow=false;
    private String arcColor="#00000000";
    private String textColor="#00000000";
    private String text="";
    /**
     * Passed to Paint.setTextSize, so the value is in pixels.
     */
    private float textSize=14;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 创建圆形遮罩位图
     */
    public Bitmap createCircleBitmap() {
        // Creates a new bitmap of the view's size on each call, with a white circle centered in
        // it. The radius is half the width times scale; for example, width 100 and scale 0.8 give
        // 40.
        Bitmap target = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2*scale, p);
        return target;
    }

    public void setScale(float scale){
        this.scale=scale;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        try {
            paint.setXfermode(xfermode);

            final int iw = drawable.getIntrinsicWidth();
            final int ih = drawable.getIntrinsicHeight();
            final int dw = getWidth();
            final int dh = getHeight();

            // Fits the drawable inside the view while keeping its aspect ratio. For example, a
            // 200x100 drawable in a 100x100 view gets scale 0.5, size 100x50 and a top offset of
            // 25.
            float scale = Math.min(dw / (float) iw, dh / (float) ih)*fitScale;

            float widthF = scale * iw;
            float heightF = scale * ih;
            int cx = (int) ((dw - widthF) * 0.5f);
            int cy = (int) ((dh - heightF) * 0.5f);

            Rect rect =new Rect(cx, cy, (int) widthF + cx, (int) heightF + cy);

            // The layer confines DST_IN to the image just drawn, so content already on the canvas
            // is not masked.
            int sc = canvas.saveLayer(0, 0, dw, dh, null, Canvas.ALL_SAVE_FLAG);
            drawable.setBounds(rect);
            drawable.draw(canvas);
            Bitmap bitmap = createCircleBitmap();
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restoreToCount(sc);
            paint.setXfermode(null);
            if(!arcShow){
                return;
            }
            RectF oval = new RectF(0, 0, getWidth()-0, getHeight()-0);// 设置个新的长方形，扫描测量
            paint.setColor(Color.parseColor(arcColor));
            // Angles start at 3 o'clock and turn clockwise, so 30 to 150 degrees spans the bottom.
            // With useCenter false and the default fill style, this fills the segment below the
            // chord, which is a quarter of the width high.
            canvas.drawArc(oval, 30, 120, false, paint);

            if(!StringParseUtil.isBlankOrNullText(text)) {

                paint.setColor(Color.parseColor(textColor));
                paint.setTextSize(textSize);
                // Center the text vertically in the band below the arc chord
                double widthG = Math.cos(Math.PI / 3) * (getWidth()/2);
                // widthG is a quarter of the width, the same as the band height. For a 100 px view
                // the band spans y 75 to 100; with font top -11 and bottom 3 the baseline is 5 +
                // 11 = 16, so the text is drawn at y 91.
                int width = (int) (widthG);
                Rect r = new Rect();
                paint.getTextBounds(text, 0, text.length(), r);
                Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
                int baseline = (width- fmi.bottom+fmi.top)/2- fmi.top;
                canvas.drawText(text, getMeasuredWidth() / 2 - r.width() / 2, baseline+(getHeight()-width), paint);
            }
        } catch (Exception e) {
            // Any failure while drawing, including an invalid color string from the setters, is
            // logged, and the frame keeps whatever was drawn before the failure.
            AppLogs.e("Corvin", new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = ").toString());
        }
    }
    public void setArcColor(String arcColor){
        this.arcColor=arcColor;
    }
    public void setArcShow(boolean arcShow){
        this.arcShow=arcShow;
    }
    public void setText(String text){
        this.text=text;
    }

    public void setTextColor(String textColor){
        this.textColor=textColor;
    }
    public void setTextSize(float textSize){
        this.textSize=textSize;
    }
}
