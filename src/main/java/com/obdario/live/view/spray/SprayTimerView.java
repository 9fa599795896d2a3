package com.obdario.live.view.spray;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.obdario.R;

/**
 * A tile grid that draws a border of lights. The two light colours swap on every tick while the
 * handler keeps rescheduling itself.
 */
public class SprayTimerView extends TileView
{

    /**
     * Current mode
     */
    public int mode = MODE_STOP;


    public static final int TILE_BLANK    = 0x00;
    public static final int TILE_LIGHT_A  = 0x01;
    public static final int TILE_LIGHT_B  = 0x02;

    public static final int MODE_STOP   = 1;
    /**
     * The mode in which the border animation runs
     */
    public static final int MODE_RUN    = 2;
    public static final int MODE_PAUSE  = 3;

    public int frameCount = 0;

    public long lastUpdateTime;

    /**
     * The gap between ticks, in milliseconds. It is both the redraw threshold in update and the
     * delay of the next tick.
     */
    public long updateInterval = 200;

    /* Handler used to update the timer */
    public TickHandler tickHandler = new TickHandler();

    public class TickHandler extends Handler {

        /**
         * Schedules the next animation tick
         */
        public void scheduleNext(long delay) {
            // Any pending tick is dropped first, so at most one is queued and repeated update
            // calls do not speed up the animation.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        /**
         * Implements the method in Handler.
         */
        @Override
        public void handleMessage(Message m) {
            if (m.what == 0 && mode == MODE_RUN) {
                // The parity of frameCount decides which colour leads, so the frame advances
                // before update redraws the border.
                advanceFrame(SprayTimerView.this);
                update();
                invalidate();
            }
        }
    }

    public static int advanceFrame(SprayTimerView v){
        // Returns the count before the increment.
        return v.frameCount++;
    }


    public SprayTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SprayTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);

        Resources resources = getContext().getResources();

        // Makes room for tile indices 0 to 3; the two loadTile calls below fill 2 and 3, which
        // drawBorders uses.
        resetTiles(4);

        //yellow_lights
        loadTile(2, resources.getDrawable(R.drawable.ms_spray_yellow_lights));
        //blue_lights
        loadTile(3, resources.getDrawable(R.drawable.ms_spray_blue_lights));

        // Starting in run mode draws the border and queues the first tick straight away.
        setMode(MODE_RUN);
    }

    @Override
    public Handler getHandler(){
        return tickHandler;
    }

    public void releaseHandler() {
        // With the handler gone, update queues no more ticks, so the animation stops after any
        // tick that is already pending.
        this.tickHandler = null;
    }

    /**
     * draw the border of timer
     * (tile 3: blue lights, tile 2: yellow lights)
     */
    public void drawBorders() {

        // Position inside a run of six border tiles: 0 to 2 get one colour, 3 to 5 the other. For
        // example, on an even frame the top row x=0..5 reads blue, blue, blue, yellow, yellow,
        // yellow, and the next frame reverses it.
        int tmp = 0;

        /**
         * draw the top and bottom line
         */
        for (int x = 0; x < columns; x++) {

            /**
             * colours alternate in groups of three, the groups swap on every frame
             */
            if (tmp % 6 == 0){
                tmp = 0;
            }
            if (frameCount%2 == 0){
                if (tmp < 3){
                    setTile(3, x, 0);
                    setTile(3, x, rows - 1);
                }else {
                    setTile(2, x, 0);
                    setTile(2, x, rows - 1);
                }
            }else {
                if (tmp < 3){
                    setTile(2, x, 0);
                    setTile(2, x, rows - 1);
                }else {
                    setTile(3, x, 0);
                    setTile(3, x, rows - 1);
                }
            }
            tmp++;
        }

        /**
         * draw the left and right line
         */
        tmp = 0;
        // Starts at 1 and stops before rows - 1 because the corner rows are already set by
        // the top and bottom loop.
        for (int y = 1; y < rows - 1; y++) {

            /**
             * colours alternate in groups of three, the groups swap on every frame
             */
            if (tmp % 6 == 0){
                tmp = 0;
            }

            // The sides use the opposite order to the top and bottom: on even frames they start
            // with yellow (tile 2).
            if (frameCount%2 == 0){
                if (tmp < 3){
                    setTile(2, 0, y);
                    setTile(2, columns - 1, y);
                }else {
                    setTile(3, 0, y);
                    setTile(3, columns - 1, y);
                }
            }else {
                if (tmp < 3){
                    setTile(3, 0, y);
                    setTile(3, columns - 1, y);
                }else {
                    setTile(2, 0, y);
                    setTile(2, columns - 1, y);
                }
            }
            tmp++;
        }
    }

    public void setMode(int mode){
        this.mode = mode;

        // Only MODE_RUN redraws and queues a tick from here.
        if (mode == MODE_RUN){
            update();
        }
    }

    public void update(){

        long currentTime = System.currentTimeMillis();
        // Redraws only once at least updateInterval ms have passed. A tick that arrives early
        // still reschedules but leaves the tiles unchanged.
        if (currentTime - lastUpdateTime >= updateInterval){

            //clear the view
            clearTiles();

            //redraw the view's border
            drawBorders();

            /**
             * remember when the border was last redrawn
             */
            lastUpdateTime = currentTime;
        }

        // The handler is null after releaseHandler; then nothing further is queued.
        if(tickHandler != null){
            tickHandler.scheduleNext(updateInterval);
        }
    }

}
