/*
 * A transparent SurfaceView, kept on top of the window, that animates Leaf objects on a background
 * RenderThread at about one frame every 20 ms. addLeaf appends a leaf, keeping at most 30, and
 * starts the thread if none is running; surfaceCreated also starts it. The lock is shared by
 * addLeaf, each frame and surfaceDestroyed, so the list and renderThread are changed under it. A
 * thread ends itself when the last leaf in the list was already finished before a frame, and it
 * sets renderThread to null so the next addLeaf starts a new one.
 */
package com.obdario.live.view.leafFall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * 落叶效果View
 */
public class LeafFallView extends SurfaceView implements SurfaceHolder.Callback {
    private final Object lock = new Object();
    private SurfaceHolder holder;
    private RenderThread renderThread;
    private Paint paint;
    private boolean destroyed = false;

    class RenderThread extends Thread {
        /**
         * Cleared by the thread itself when the leaves are done, or by surfaceDestroyed; the loop
         * checks it once per frame.
         */
        boolean running = true;

        @Override
        public void run() {
            super.run();
            Canvas canvas = null;

            while (running) {
                // 动画刷新率大约是20ms
                long startTime = System.currentTimeMillis();

                synchronized (lock) {
                    try {
                        // lockCanvas returns null when the surface is not available; the exception
                        // that follows is caught below, and the frame is only logged.
                        canvas = holder.lockCanvas();

                        // 清除画布
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        // 显示叶子
                        boolean finished = true;
                        for (int i = 0; i < leaves.size(); i++) {
                            // finished is overwritten on each pass and read before draw, so it
                            // ends up as the last leaf's flag from the previous frame; with an
                            // empty list it stays true and the thread stops.
                            finished = leaves.get(i).finished;
                            leaves.get(i).draw(canvas, paint);
                        }

                        // 判断是否继续执行
                        if (finished) {
                            running = false;
                            renderThread = null;
                        }

                    } catch (Exception e) {
                        Log.d("Sam", "e==" + e.getLocalizedMessage());
                    } finally {
                        if (canvas != null)
                            holder.unlockCanvasAndPost(canvas);
                    }
                }

                try {
                    // 要求20ms刷新一次，计算绘制耗时，不够20ms的需要休眠
                    long deltaTime = System.currentTimeMillis() - startTime;
                    // If a frame took 7 ms the thread sleeps 13 ms; a frame that takes over 20 ms
                    // is followed by no sleep.
                    Thread.sleep(Math.max(0, 20 - deltaTime));
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /*
    List保存叶子
     */
    private ArrayList<Leaf> leaves = new ArrayList<Leaf>();

    public LeafFallView(Context context) {
        this(context, null);
    }

    public LeafFallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeafFallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 设置在顶部显示
        setZOrderOnTop(true);
        // Together with z-order on top, the translucent format lets the cleared pixels show the
        // views underneath.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        holder = getHolder();
        holder.addCallback(this);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * After the surface is destroyed, new leaves are ignored until the surface is created again.
     * At 30 leaves, adding one more drops the oldest.
     */
    public void addLeaf(Leaf leaf) {
        // 限制叶子总数为30
        synchronized (lock) {
            if (!destroyed) {
                leaves.add(leaf);
                if (leaves.size() > 30) {
                    // Removing index 0 drops the oldest leaf and keeps the list at 30.
                    leaves.remove(0);
                }
                startRendering();
            }
        }
    }

    public void startRendering() {
        // The null check keeps to one render thread; addLeaf calls this while holding the lock.
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        destroyed = false;
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marks the view so that addLeaf ignores new leaves; the current thread finishes its frame
        // and then leaves its loop.
        destroyed = true;
        synchronized (lock) {
            if (renderThread != null) {
                renderThread.running = false;
                renderThread = null;
            }
        }
    }
}
