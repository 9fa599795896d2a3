/*
 * Reuses HeadMeteor for tail sprites. init runs the parent's setup and then sets durationScale to
 * 1.4, while draw and recycle only delegate to the parent.
 */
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
    public void init(Bitmap bitmap, Paint paint, int screenWidth, int screenHeight, int angle, int speedX) {
        super.init(bitmap, paint, screenWidth, screenHeight, angle, speedX);
        // Set after super.init so it replaces whatever value the parent assigned.
        this.durationScale = 1.4F;
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
