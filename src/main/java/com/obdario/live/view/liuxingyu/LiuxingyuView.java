/*
 * Runs a meteor shower on a plain View. startGame starts a TickCountDownTimer and a GameLoop
 * thread. On each timer tick the handler adds one head meteor and one tail meteor to the
 * LiuxingManager, while every 20 ms the loop posts removal of finished meteors to the handler and
 * requests a redraw, which draws all meteors. setGameOver(true) ends the loop, and then
 * finishGame, run on the handler, cancels the timer and marks every meteor finished. meteorField
 * is obtained in onMeasure, so the view must be measured before it draws.
 */
package com.obdario.live.view.liuxingyu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LiuxingyuView extends View {
    private final String tag = "LiuxingyuView";
    private int viewWidth;
    private int viewHeight;
    private LiuxingManager meteorField;
    private boolean gameOver = false;
    private Context context;
    private Thread loopThread;
    private TickCountDownTimer timer;
    /**
     * Created with no Looper argument, so it runs messages on the thread that built the view.
     * Message 1 adds a head meteor and message 2 a tail meteor; both are skipped until onMeasure
     * has set meteorField.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (meteorField != null) {
                        meteorField.addHeadMeteor();
                    }
                    break;
                case 2:
                    if (meteorField != null) {
                        meteorField.addTailMeteor();
                    }
                    break;
            }
        }
    };

    public LiuxingyuView(Context context) {
        super(context);
        setContext(context);
    }

    public LiuxingyuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public LiuxingyuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /*
        开启一个线程循环运行动画
         */
    class GameLoop implements Runnable {
        @Override
        public void run() {

            // Loops until setGameOver(true). finishGame() is then posted to the handler thread.
            while (!gameOver) {
                // 删除完成的动画
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removal runs on the handler's thread, the same thread that adds meteors
                        // in handleMessage.
                        updateMeteors();
                    }
                });

                // 屏幕刷新
                postInvalidate();

                // 休眠一会儿
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishGame();
                }
            });
        }
    }

    /*
    删除已经运行完成的动画
    */
    private void updateMeteors() {
        if (meteorField != null) {
            meteorField.removeFinished();
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void finishGame() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing loopThread lets startGame run again, but gameOver must first be set back to
        // false, or the new loop exits at once and finishGame runs again.
        loopThread = null;

        if (meteorField != null) {
            ArrayList<ShowerSprite> meteorList = meteorField.getMeteors();
            if (meteorList != null && meteorList.size() > 0) {
                for (int i = 0; i < meteorList.size(); i++) {
                    ShowerSprite sprite = meteorList.get(i);
                    if (sprite != null) {
                        // Moving each sprite to the left of the view and marking it finished lets
                        // the next removeFinished drop it; the redraw below calls updateMeteors
                        // because gameOver is true.
                        sprite.x = -sprite.getWidth();
                        sprite.finished = true;
                    }
                }
                postInvalidate();
            }
        }

    }

    private void startTimer() {
        timer = new TickCountDownTimer(10000, 300);
        timer.setListener(new TickCountDownTimer.CountdownListener() {
            @Override
            public void onTick3(long millisUntilFinished) {
                // Ticks that arrive after the game ends send no messages, so no new meteors
                // appear.
                if (!gameOver) {
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        timer.start();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 显示所有流星
        meteorField.drawAll(canvas);

        if (gameOver) {
            updateMeteors();
        }
    }

    public void startGame() {
        // Only one loop and timer run at a time: a second call while loopThread is set does
        // nothing.
        if (loopThread == null) {
            loopThread = new Thread(new GameLoop());
            startTimer();
            loopThread.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Runs on every measure pass, so the manager is fetched and the bitmaps are loaded again
        // each time.
        meteorField = LiuxingManager.getInstance(viewWidth, viewHeight);
        // 这里读取所有的流星
        meteorField.loadBitmaps(context);
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }
}
