/*
 * Draws animated Light objects on a transparent SurfaceView laid over the window. startLighting
 * runs a producer thread that every 300 ms posts to the UI thread to create a Light and pass it to
 * addLight, which keeps at most five in the shared list and makes sure a RenderThread exists.
 * RenderThread clears and redraws every light about every 20 ms, holding the surface holder's lock
 * and then the list's lock. It ends itself when the last light reports finished. stop ends
 * production, releases the lights and stops the renderer; the surface callbacks start and end the
 * renderer with the surface.
 */
package com.obdario.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.core.live.widget.Light;

import java.util.ArrayList;

public class LightView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "LightView";
    public Context context;
    public SurfaceHolder holder;
    public RenderThread renderThread;
    public volatile boolean running;

    /**
     * Shared between the UI thread and RenderThread; every access in this class synchronizes on
     * the list itself.
     */
    public ArrayList<Light> lights = new ArrayList();

    public Paint paint;


    public LightView(Context context) {
        this(context, null);
    }

    public LightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * get the state of the light.
     * if the light is running,the return state is true,
     * or else the return state is false.
     *
     * @return the light running state.
     */
    public boolean getLightState() {
        return running;
    }

    public LightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Drawing on top with a translucent format lets cleared pixels show whatever lies beneath
        // the view.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * add the light to the ArrayLyoght.
     *
     * @param light the light.
     */
    public void addLight(Light light) {
        synchronized (lights) {
            lights.add(light);
            // Adding a sixth light drops the oldest at index 0, so at most five are drawn per
            // frame.
            if (lights.size() > 5) {
                lights.remove(0);
            }
        }
        startRenderThread();
    }

    /**
     * make sure the thread is running.
     */
    public void startRenderThread() {
        // Keeps a single renderer; the field is cleared by stop, surfaceDestroyed or the thread
        // itself, and the next call then starts a new one.
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    /**
     * start the light's creat,every 300ms will creat a new light.
     */
    public synchronized void startLighting(final int type) {
        // The method is synchronized, so two concurrent calls cannot both see running as false and
        // start two producers.
        if (running) {
            return;
        } else {
            running = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(300);
                        // Lights are created on the UI thread through the Activity; with any other
                        // context the producer clears running and exits after its first sleep.
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Light light = new Light(context, type);
                                    addLight(light);
                                }
                            });
                        } else {
                            running = false;
                        }
                    } catch (InterruptedException e) {
                        running = false;
                    }
                }
            }
        }).start();
    }

    public void stop() {
        running = false;
        if (renderThread != null) {
            synchronized (lights) {
                int i = 0;
                // i only advances when release or remove throws, so a failing light stays in the
                // list and is stepped over instead of looping forever.
                while (i < lights.size()) {
                    try {
                        lights.get(i).release();
                        lights.remove(i);
                    } catch (Exception e) {
                        i++;
                    }
                }
            }
            renderThread.active = false;
            renderThread = null;
        }
    }

    public void stopRunning() {
        running = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            renderThread.active = false;
            renderThread = null;
        }
    }

    public class RenderThread extends Thread {
        /**
         * Volatile so a change from another thread is seen at the loop's next check.
         */
        public volatile boolean active = true;

        public void run() {
            super.run();
            while (active) {
                long start = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    synchronized (holder) {
                        canvas = holder.lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // Ends up holding the finished flag of the last light only; an empty list
                        // leaves it true, so the thread stops when nothing is left to draw.
                        boolean isDie = true;
                        synchronized (lights) {
                            for (int i = 0; i < lights.size(); i++) {
                                isDie = lights.get(i).finished;
                                lights.get(i).draw(canvas, paint);
                            }
                        }
                        if (isDie) {
                            active = false;
                            // Clearing the outer field lets the next addLight start a fresh
                            // renderer.
                            renderThread = null;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // If the surface is not ready, lockCanvas returns null, the draw throws and is
                    // swallowed, and nothing is posted.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // keep each frame at about 20 ms
                try {
                    // A frame that took 7 ms sleeps 13 ms; one that took over 20 ms sleeps 0.
                    Thread.sleep(Math.max(0, 20 - (System.currentTimeMillis() - start)));
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
