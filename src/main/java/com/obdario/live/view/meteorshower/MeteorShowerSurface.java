/*
 * A transparent SurfaceView that plays the meteor shower and reports a tap on a meteor. A
 * countdown helper's onTick2 callback posts message 1 to the view's handler, which adds a head
 * meteor to the shared manager. A separate draw thread, started through startThreads, loops
 * pruning, clearing and redrawing. onMeasure sizes the manager and loads its images.
 * surfaceDestroyed stops the loop and frees the images.
 */
package com.obdario.live.view.meteorshower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;

public class MeteorShowerSurface extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private final String tag = "MeteorShowerSurface";
    private Context context;

    private Thread drawThread;
    private Thread backgroundThread;
    private Thread tailThread;

    private SurfaceHolder holder;
    private MeteorShowerManager meteorManager;
    private boolean stopped = false;

    private int viewWidth;
    private int viewHeight;

    private CountDownHelper timer;
    private ResultCallback fastCallback;

    public MeteorShowerSurface(Context context) {
        super(context);
        init(context);
    }

    public MeteorShowerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeteorShowerSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The handler is bound to the looper of the thread that builds the view, so meteors are
     * created there, where their animators can start. Message 2 adds a tail meteor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (meteorManager != null) {
                        meteorManager.addHeadMeteor();
                    }
                    break;
                case 2:
                    if (meteorManager != null) {
                        meteorManager.addTailMeteor();
                    }
                    break;
            }
        }
    };

    private void init(Context context) {
        this.context = context;
        long startTimestamp = System.currentTimeMillis();
        // Keeping the surface on top with a translucent format lets cleared pixels show the
        // content beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        holder = getHolder();
        holder.addCallback(this);
        // The draw thread is only created here, so nothing draws until startThreads is called.
        drawThread = new Thread(new DrawLoop());
        startTimer();
        setOnTouchListener(this);
    }

    private void startTimer() {
        // Constructed with 30 000 and 300. Ticks add head meteors only while stopped is false.
        timer = new CountDownHelper(30 * 1000, 300);
        timer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                if (!stopped) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        timer.start();
    }

    /**
     * A Thread can be started only once, so a second call throws IllegalThreadStateException for
     * any thread already started.
     */
    public void startThreads() {
        if (drawThread != null) {
            drawThread.start();
        }
        if (backgroundThread != null) {
            backgroundThread.start();
        }
        if (tailThread != null) {
            tailThread.start();
        }
    }

    class DrawLoop implements Runnable {
        @Override
        public void run() {
            Canvas canvas = null;
            while (!stopped) {
                MeteorShowerSurface.this.removeFinishedMeteors();
                synchronized (holder) {
                    canvas = holder.lockCanvas();
                    // A null canvas means the surface is not available. The loop then ends for
                    // good, because this thread cannot be started again.
                    if (canvas == null) {
                        stopped = true;
                        return;
                    }
                    // The CLEAR mode wipes the previous frame to full transparency before the
                    // meteors are redrawn.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    meteorManager.drawAll(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    private void removeFinishedMeteors() {
        if (meteorManager != null) {
            meteorManager.removeFinished();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        meteorManager = MeteorShowerManager.getInstance(viewWidth, viewHeight);
        meteorManager.loadBitmaps(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        stopped = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping the loop and dropping pending messages before manager.stop keeps new meteors
        // from being added or drawn while the images are recycled.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        meteorManager.stop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only a press starts a hit test. Returning true consumes every event, so the rest of the
        // gesture also reaches this listener.
        if (action == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            MeteorSprite hitMeteor = meteorManager != null ? meteorManager.findTouchedMeteor(x, y) : null;

            if (hitMeteor != null) {
                if (fastCallback != null) {
                    fastCallback.callback(121, null, null, null);
                }
                // Cancelling and clearing the timer after a hit stops further head meteors, and a
                // later hit skips the cancel.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
        return true;
    }

    public void stop() {
        // Only ends the draw loop. Unlike surfaceDestroyed, it neither clears messages nor
        // recycles images.
        stopped = true;
    }

    public void setFastCallBack(ResultCallback fastCallback) {
        this.fastCallback = fastCallback;
    }
}
