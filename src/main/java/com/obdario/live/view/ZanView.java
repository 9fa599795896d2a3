/*
 * Draws animated like-icon items on a transparent surface kept on top of other views, using one
 * background thread. Items are queued through addParticle under a shared lock, and the first
 * addition starts the draw thread. Each frame clears the canvas and draws every item, then drops
 * the head item once it is finished. The thread stops when the surface is lost, when it is
 * interrupted, or when the frame's finished check succeeds, which also empties the list.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;


import java.util.ArrayList;

public class ZanView extends SurfaceView implements SurfaceHolder.Callback  {
    public static final String TAG = "ZanView";
    /**
     * Guards particles, drawThread and the canvas between the UI thread and the draw thread.
     */
    public final Object lock = new Object();
    public boolean destroyed = false;
    public ArrayList<ZanBitmapItem> particles = new ArrayList<>();
    public SurfaceHolder holder;
    public Paint paint;
    public DrawThread drawThread;

    public void addParticle(ZanBitmapItem particle) {
        synchronized(this.lock) {
            if (!this.destroyed) {
                // The check runs before adding, so up to 16 items fit: at size 15 one more is
                // added, at 16 it is dropped. The draw thread is started either way.
                if (this.particles.size() <= 15) {
                    this.particles.add(particle);
                }

                this.startDrawThread();
            }
        }
    }

    public void addBitmapItem(ZanBitmapItem item) {
        addParticle(item);
    }

    public void startDrawThread() {
        if (this.drawThread == null) {
            this.drawThread = new DrawThread();
            this.drawThread.start();
        }
    }

    public void stopDrawThread() {
        if (this.drawThread != null) {
            for (int i = 0; i < this.particles.size(); ++i) {
                (this.particles.get(i)).stop();
            }

            // Clearing running alone could leave the thread asleep until the next check; the
            // interrupt wakes it from sleep, which also ends the loop.
            this.drawThread.running = false;
            this.drawThread.interrupt();
            this.drawThread = null;
        }
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (this.drawThread == null) {
            this.drawThread = new ZanView.DrawThread();
            this.drawThread.start();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Set before taking the lock so that calls to addParticle made while this waits already
        // see the view as destroyed. The thread is only flagged and not interrupted, so it exits
        // at its next loop check.
        this.destroyed = true;
        synchronized(this.lock) {
            if (this.drawThread != null) {
                this.drawThread.running = false;
                this.drawThread = null;
            }
        }
    }

    public ZanView(Context context) {
        this(context, (AttributeSet)null);
    }

    public ZanView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZanView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Keeps the surface above the window so the items are drawn over other content.
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(-3);
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public class DrawThread extends Thread {
        public volatile boolean running = true;

        @Override
        public void run() {
            super.run();

            while(this.running && !this.isInterrupted()) {
                long time = System.currentTimeMillis();
                synchronized(ZanView.this.lock) {
                    Canvas canvas = ZanView.this.holder.lockCanvas();
                    // A null canvas means the surface is unavailable. The shared reference is
                    // cleared only if it still points to this thread, so a newer thread is not
                    // lost.
                    if (canvas == null) {
                        this.running = false;
                        if (ZanView.this.drawThread == this) {
                            ZanView.this.drawThread = null;
                        }
                        return;
                    }

                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    // isEnd ends up holding the finished flag of the last non-null item drawn, and
                    // stays true when the list is empty.
                    boolean isEnd = true;
                    if (ZanView.this.particles != null && ZanView.this.particles.size() > 0) {
                        for(int i = 0; i < ZanView.this.particles.size(); ++i) {
                            if (ZanView.this.particles.get(i) != null) {
                                isEnd = ZanView.this.particles.get(i).finished;
                                ZanView.this.particles.get(i).draw(canvas, ZanView.this.paint);
                            }
                        }

                        // At most one item is removed per frame, and only from the front, so
                        // finished items behind an unfinished head stay until they reach the
                        // front.
                        if (ZanView.this.particles.size() > 0) {
                            ZanBitmapItem particle = ZanView.this.particles.get(0);
                            if (particle != null && particle.finished) {
                                ZanView.this.particles.remove(0);
                            }
                        }
                    }

                    // Clearing drawThread lets the next addParticle start a fresh thread.
                    if (isEnd) {
                        this.running = false;
                        ZanView.this.drawThread = null;
                        ZanView.this.particles.clear();
                    }

                    ZanView.this.holder.unlockCanvasAndPost(canvas);
                }

                // Aim for one frame about every 20 ms
                try {
                    // The time spent drawing is subtracted from the 20 ms. For example, a 7 ms
                    // frame sleeps 13 ms, and a 25 ms frame gives -5, which is clamped to 0.
                    Thread.sleep(Math.max(0L, 20L - (System.currentTimeMillis() - time)));
                } catch (InterruptedException e) {
                    this.running = false;
                }
            }

        }
    }
}
