/*
 * Shows a translucent surface stacked above the window and redraws a list of gift sprites on a
 * background thread about every 20 ms. surfaceCreated starts a DrawThread when none exists. Each
 * pass locks the canvas under a shared lock, clears it to transparent, draws every sprite, drops
 * the head sprite once it has finished, and posts the frame. When every sprite reports finished,
 * the thread clears the list, nulls its own reference and stops. surfaceDestroyed takes the same
 * lock before flagging the thread to stop, so it cannot act in the middle of a drawing pass.
 */
package com.obdario.common.view.giftView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdario.common.view.giftView.model.GiftSprite;

import java.util.ArrayList;

/**
 * 在透明 SurfaceView 上用后台线程逐帧绘制礼物精灵
 */
public class GiftView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Shared by the drawing pass and surfaceDestroyed, so stopping the thread waits for any frame
     * already in progress.
     */
    private final Object lock = new Object();
    private SurfaceHolder holder;
    /**
     * The draw thread reads and trims this list while holding lock and clears it once every sprite
     * has finished.
     */
    private ArrayList<GiftSprite> gifts = new ArrayList<>();
    private Paint paint;
    /**
     * Null whenever no thread is running; the thread or surfaceDestroyed resets it, which lets
     * surfaceCreated start a new one.
     */
    private DrawThread drawThread;

    public DrawThread getDrawThread() {
        return drawThread;
    }

    public void setDestroyed(boolean isDestroyed) {
    }


    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Placing the surface above the window, together with the translucent format, lets
        // transparent pixels show the content underneath.
        setZOrderOnTop(true);
        SurfaceHolder sfh = this.getHolder();
        sfh.setFormat(PixelFormat.TRANSLUCENT);

        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public class DrawThread extends Thread {
        /**
         * Volatile because surfaceDestroyed writes it on another thread while the loop reads it on
         * each pass.
         */
        volatile boolean running = true;

        @Override
        public void run() {
            super.run();
            Canvas canvas = null;
            while (running && !isInterrupted()) {
                long start = System.currentTimeMillis();
                synchronized (lock) {
                    // lockCanvas returns null when the surface is not valid, so the thread exits
                    // instead of drawing.
                    canvas = holder.lockCanvas();
                    if (canvas == null) {
                        running = false;
                        return;
                    }
                    // CLEAR mode wipes the previous frame's pixels rather than blending
                    // transparent colour over them.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    boolean finished = true;
                    if (gifts != null && gifts.size() > 0) {
                        for (int i = 0; i < gifts.size(); i++) {
                            if (gifts.get(i) != null) {
                                // finished stays true only if every non-null sprite is finished.
                                // With an empty list it stays true and the thread stops.
                                finished &= gifts.get(i).finished;
                                gifts.get(i).draw(canvas, paint);
                            }
                        }
                        // Only the head is removed each frame, so a finished sprite further down
                        // stays in the list until it reaches the front.
                        if (gifts.size() > 0) {
                            GiftSprite giftSpr = gifts.get(0);
                            if (giftSpr != null && giftSpr.finished) {
                                gifts.remove(0);
                            }
                        }

                    }
                    // Nulling drawThread here lets a later surfaceCreated start a fresh thread.
                    if (finished) {
                        running = false;
                        drawThread = null;
                        gifts.clear();
                    }

                    holder.unlockCanvasAndPost(canvas);
                }
                try {
                    // 延时一下，做简单的优化，减轻对手机资源的消耗
                    Thread.sleep(Math.max(0, 20 - (System.currentTimeMillis() - start)));
                } catch (InterruptedException e) {
                    // 出现异常后就停掉线程
                    running = false;
                }
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second thread from starting while one is still drawing.
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            // This only sets the flag; the thread exits at its next loop check or when lockCanvas
            // returns null.
            if (drawThread != null) {
                drawThread.running = false;
                drawThread = null;
            }
        }
    }
}
