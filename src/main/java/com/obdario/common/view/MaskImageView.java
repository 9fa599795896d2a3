/*
 * Draws the view's drawable clipped to a mask shape taken from a resource. onDraw keeps copies of
 * the drawable's bitmap and the mask, both scaled to the view size, and rebuilds them when the
 * size or drawable changes. It combines them in an offscreen layer with DST_IN, so only the parts
 * of the image under the mask's opaque pixels remain. setSourceTransX slides the image under a
 * fixed mask. The drawable must be a BitmapDrawable.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

public class MaskImageView extends ImageView {

    /**
     * Mask resource from styleable index 1, or 0 when the attribute is absent.
     */
    int maskResId = 0;
    private Paint maskPaint;

    //需要裁剪的图像
    private Bitmap originalBitmap;
    //蒙板图像
    private Bitmap maskBitmap;

    private int lastWidth;
    private int lastHeight;
    private Drawable lastDrawable;
    private float sourceTransX = 0;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        initAttributes(context, attrs, defStyleAttr);
    }

    @NonNull
    private Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        Bitmap resultBitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);
        //拉伸 绘制
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return resultBitmap;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // 索引 0 为原图资源，索引 1 为蒙板资源
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);
        ta.getResourceId(0, 0);
        maskResId = ta.getResourceId(1, 0);
        ta.recycle();


    }

    public Bitmap getMask() {
        return maskBitmap;
    }

    public void setMask(Bitmap mask) {
        this.maskBitmap = mask;
    }

    public Bitmap getOriginal() {
        return originalBitmap;
    }

    public void setOriginal(Bitmap original) {
        this.originalBitmap = original;
    }

    /**
     * Shift in pixels applied only to the source image, so the content slides while the mask stays
     * in place.
     */
    public void setSourceTransX(float x) {
        sourceTransX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (null == d) {
            return;
        }

        // A change in width or height drops both cached bitmaps so they are rescaled to the new
        // size.
        if (lastWidth != getWidth()) {
            lastWidth = getWidth();
            originalBitmap = null;
            maskBitmap = null;
        }
        if (lastHeight != getHeight()) {
            lastHeight = getHeight();
            originalBitmap = null;
            maskBitmap = null;
        }
        // A new drawable after the first draw drops the cached image so it is rebuilt.
        if (lastDrawable != d) {
            if (null != lastDrawable) {
                originalBitmap = null;
            }
            lastDrawable = d;
        }
        if (null == originalBitmap) {
            // Casts to BitmapDrawable and scales without filtering to the view size.
            originalBitmap = ((BitmapDrawable)d).getBitmap();
            originalBitmap = Bitmap.createScaledBitmap(originalBitmap, getWidth(), getHeight(), false);
        }
        if (null == maskBitmap) {
            Drawable drawable = getResources().getDrawable(maskResId);
            // A nine-patch mask is drawn through drawableToBitmap so its stretch regions apply;
            // other masks are decoded and scaled directly.
            if (drawable instanceof NinePatchDrawable) {
                maskBitmap = drawableToBitmap(drawable, getWidth(), getHeight());
            } else {
                //解码蒙板图片并拉伸
                maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
                maskBitmap = Bitmap.createScaledBitmap(maskBitmap, getWidth(), getHeight(), false);
                AppLogs.e("Devon","--getWidth--"+getWidth()+"--getHeight--"+getHeight());
            }

        }

        // 在离屏图层上合成原图与蒙板
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), null);
        } else {
            canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), null, 31);
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(sourceTransX, 0);
        canvas.drawBitmap(originalBitmap, matrix, maskPaint);
        // DST_IN keeps the image already drawn only where the mask has alpha; the mode is cleared
        // afterwards so the next frame draws the image normally.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);

        // Restoring composes the masked layer onto the view's canvas.
        canvas.restore();
    }
}
