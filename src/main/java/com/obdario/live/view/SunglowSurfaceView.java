/*
 * Translucent SurfaceView placed above the window content, holding a sun-glow bitmap and a paint.
 * The constructors route to the three-argument one, which sets the Z order and a translucent pixel
 * format, registers this view as its holder's callback, and prepares an antialiased Paint and the
 * gift_sunglow drawable. Of the three callbacks only surfaceDestroyed acts: it clears the
 * RenderThread's running flag and drops the reference.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;

public class SunglowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Paint paint;
    private Bitmap glowBitmap;
    private RenderThread renderThread;

    public SunglowSurfaceView(Context context) {
        this(context, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null){
            renderThread.running = false;
            renderThread = null;
        }
    }

    /**
     * running is the thread's stop flag; surfaceDestroyed sets it to false.
     */
    class RenderThread extends Thread{
        boolean running;
    }

    public SunglowSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunglowSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        glowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift_sunglow);
        // Scaled to a square of screenWidth on each side, e.g. 1080 x 1080, so a non-square source
        // is stretched.
        glowBitmap = Bitmap.createScaledBitmap(glowBitmap, ApplicationBase.screenWidth, ApplicationBase.screenWidth, true);
    }
}
