/*
 * Paints a solid pill shape in color c_9a9a9a that fills the view. Each onDraw builds the path
 * into a new bitmap the size of the canvas, then draws that bitmap onto the view.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;

public class BlurView extends View {
    private Context context;
    private Paint paint;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colorStart = getResources().getColor(R.color.c_9a9a9a);
        // A fresh ARGB_8888 bitmap is allocated on every draw, sized to the canvas.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasGd = new Canvas(bitmap);
        // Both gradient stops use the same color, so the shader fills evenly.
        LinearGradient linearGradient = new LinearGradient(0,canvasGd.getHeight(), 0, 0, new int[] {colorStart, colorStart}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);

        // Capsule shape: straight top and bottom edges with half circles on both ends
        int r = canvasGd.getHeight()/2;
        Path path = new Path();
        path.moveTo(r, 0);
        path.lineTo(canvasGd.getWidth()-r, 0);
        RectF circleRight = new RectF(canvasGd.getWidth()-canvasGd.getHeight(), 0, canvasGd.getWidth(), canvasGd.getHeight());
        // Sweeping 180 degrees from -90 traces the right end from top to bottom, and the left arc
        // from 90 returns from bottom to top. With height 40 and width 100, r is 20 and the
        // straight edges run from x 20 to x 80.
        path.arcTo(circleRight, -90, 180);
        path.lineTo(r, canvasGd.getHeight());
        RectF circleLeft = new RectF(0, 0, canvasGd.getHeight(), canvasGd.getHeight());
        path.arcTo(circleLeft, 90, 180);
        path.close();

        canvasGd.drawPath(path, paint);
        canvas.drawBitmap(bitmap, new Matrix(), paint );
    }
}
