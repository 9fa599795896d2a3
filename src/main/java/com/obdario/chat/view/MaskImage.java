/*
 * Draws an image clipped by a mask, both decoded from resource ids read from XML attributes. The
 * image goes into an offscreen layer, and the mask is composited over it with DST_IN, so each
 * image pixel keeps only as much alpha as the mask has there. super.onDraw then draws the
 * ImageView's own drawable on top.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdario.R;

public class MaskImage extends ImageView {
    private int imageResId = 0;
    private int maskResId = 0;

    private Bitmap imageBitmap;
    private Bitmap maskBitmap;

    public int getmImageSource() {
        return imageResId;
    }

    public void setmImageSource(int mImageSource) {
        this.imageResId = mImageSource;
    }

    public int getmMaskSource() {
        return maskResId;
    }

    public void setmMaskSource(int mMaskSource) {
        this.maskResId = mMaskSource;
    }

    /**
     * 根据xml属性中的图片资源和遮罩资源构造自定义View
     */
    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);
        // Positions 0 and 1 of the MaskImage styleable array; 0 is returned when an attribute is
        // absent.
        imageResId = ta.getResourceId(0, 0);
        maskResId = ta.getResourceId(1, 0);
        ta.recycle();

        imageBitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Decoding happens only while a bitmap is null, so the setters change the stored ids
        // without replacing bitmaps already decoded.
        if (imageBitmap == null) {
            imageBitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        }
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The offscreen layer confines DST_IN to these two bitmaps; otherwise the mask would also
        // cut into the background already drawn on the canvas.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Both bitmaps are drawn unscaled at the view's top-left corner.
        canvas.drawBitmap(imageBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, p);
        p.setXfermode(null);
        canvas.restoreToCount(sc);

        super.onDraw(canvas);
    }
}
