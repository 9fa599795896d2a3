package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that redraws itself on its own thread about 60 times a second while its surface
 * exists: each frame locks the canvas and hands it to onRender with the milliseconds since the
 * surface was created.
 */
public abstract class RenderView extends SurfaceView implements SurfaceHolder.Callback {

    private static final long FRAME_MILLIS = 16;

    private final Object surfaceLock = new Object();
    private RenderThread renderThread;

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    /** Draws one frame; gameTime is the time in ms since rendering started. */
    protected abstract void onRender(Canvas canvas, long gameTime);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new RenderThread(holder);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The frame being drawn is finished before the surface goes away.
        synchronized (surfaceLock) {
            if (renderThread != null) {
                renderThread.running = false;
                renderThread.interrupt();
                renderThread = null;
            }
        }
    }

    private class RenderThread extends Thread {
        private final SurfaceHolder holder;
        private volatile boolean running = true;

        RenderThread(SurfaceHolder holder) {
            super("RenderView");
            this.holder = holder;
        }

        @Override
        public void run() {
            long startAt = System.currentTimeMillis();
            while (running) {
                synchronized (surfaceLock) {
                    if (!running) {
                        break;
                    }
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        try {
                            onRender(canvas, System.currentTimeMillis() - startAt);
                        } finally {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                try {
                    Thread.sleep(FRAME_MILLIS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
