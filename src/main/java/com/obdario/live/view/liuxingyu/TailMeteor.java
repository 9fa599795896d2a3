package com.obdario.live.view.liuxingyu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TailMeteor extends HeadMeteor {

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void setup(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int angle, int speedX) {
        super.setup(bitmap, paint, screenWidth, screenHeight, angle, speedX);
        // Set after super.setup so it replaces whatever value the parent assigned.
        this.speedFactor = 1.4F;
    }

    @Override
    public void release() {
        super.release();
    }
}
