/*
 * Holds the state shared by meteor sprites. setup stores the image, paint, screen width and angle
 * and creates the Random. hitTest checks a point against the sprite's box, and computeStart picks
 * a start point and travel length for subclasses.
 */
package com.obdario.live.view.meteorshower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public abstract class MeteorSprite {

    public boolean finished = false;
    protected int posX;
    protected int posY;
    protected int angle;
    protected int width;
    protected int height;
    protected int screenWidth;
    protected Bitmap bitmap;
    protected Paint paint;

    private int hitPadding;
    protected boolean hittable;
    protected int travelLength;
    protected Random random;

    public abstract void draw(Canvas canvas);

    public void setup(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int angle, int speedX) {
        this.bitmap = bitmap;
        this.paint = paint;
        this.screenWidth = screenWidth;
        this.angle = angle;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        random = new Random();
    }

    public boolean hitTest(float x, float y) {
        // The bounds are strict: with posX 100, width 50 and no padding, x must lie strictly
        // between 100 and 150.
        if ((((float) (this.posX - this.hitPadding)) < x && ((float) ((this.posX + this.hitPadding) + this.width)) > x) && (((float) (this.posY - this.hitPadding)) < y && ((float) ((this.posY + this.hitPadding) + this.height)) > y)) {
            return true;
        }
        return false;
    }

    public abstract void release();

    protected int[] computeStart(boolean expandScreen, int initPosX, int initPosY) {
        int[] start = new int[2];
        if (expandScreen) { // 有些流星要扩展展示区域
            // For a screen width w, travelLength falls in [w / 3, w / 3 + 1.5w), which is [360,
            // 1980) when w is 1080. A width below 1 makes the nextInt bound 0, which throws. Past
            // the right edge, the start is clamped to w + width and y is pushed down by
            // |tan(angle)| times the overshoot.
            travelLength = screenWidth / 3 + random.nextInt((int) (screenWidth * 1.5f));
            start[0] = travelLength;
            if (start[0] > screenWidth) {
                start[0] = screenWidth + width;
                start[1] = (int) (Math.abs(Math.tan(angle)) * (travelLength - start[0]));
            }
        } else {
            start[0] = initPosX;
            start[1] = initPosY;
            travelLength = initPosX;
        }
        return start;
    }
}
