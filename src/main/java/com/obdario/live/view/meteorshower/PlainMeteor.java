/*
 * A variant of AnimatedMeteor that cannot be tapped. setup runs the parent's scaling and
 * animation, then clears hittable so findTouchedMeteor skips it, and sets speedFactor to 1.4. draw
 * and release delegate to the parent.
 */
package com.obdario.live.view.meteorshower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlainMeteor extends AnimatedMeteor {

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void setup(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int angle, int speedX) {
        super.setup(bitmap, paint, screenWidth, screenHeight, angle, speedX);
        this.hittable = false;
        this.speedFactor = 1.4F;
    }

    @Override
    public void release() {
        super.release();
    }
}
