package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * One light beam of the guard gift: its image, standing at x on the bottom edge, starting tilted
 * by angle degrees and swinging speed degrees a frame (the sign gives the direction) within the
 * sweep that percent (half the screen width over its height) allows.
 */
public class LightBeamParams {
    final Bitmap bitmap;
    final float x;
    float speed;
    float rotation;
    final float maxRotation;

    public LightBeamParams(Context context, int x, int speed, float percent, float angle, int drawableRes) {
        this(BitmapFactory.decodeResource(context.getResources(), drawableRes), x, speed, percent, angle);
    }

    public LightBeamParams(Context context, int x, int speed, float percent, float angle, File file) {
        this(BitmapFactory.decodeFile(file.getAbsolutePath()), x, speed, percent, angle);
    }

    private LightBeamParams(Bitmap bitmap, int x, int speed, float percent, float angle) {
        this.bitmap = bitmap;
        this.x = x;
        this.speed = speed;
        // A beam on the left edge leans right, one on the right edge leans left.
        this.rotation = speed > 0 ? angle : -angle;
        this.maxRotation = (float) Math.toDegrees(Math.atan(percent)) * 2;
    }

    /** One frame on: the beam swings and turns back at the ends of its sweep. */
    void step() {
        rotation += speed;
        if (rotation > maxRotation || rotation < -maxRotation) {
            speed = -speed;
            rotation += 2 * speed;
        }
    }
}
