/*
 * Draws one bitmap at 80% scale centred on its position with the given alpha, and flags itself
 * finished instead of drawing when it has no bitmap or its centre has moved half a bitmap width
 * past the right edge of the screen.
 */
package com.obdario.common.view.giftView.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.obdario.control.init.ApplicationBase;

public class GiftSprite{
    private Bitmap bitmap;
    public boolean finished = false;
    public Point position;
    public int alpha;
    private Matrix matrix = new Matrix();
    public void draw(Canvas canvas, Paint paint) {

        // 没有图片或已移出屏幕右侧时标记为结束
        if (bitmap == null || position.x >=  ApplicationBase.screenWidth+bitmap.getWidth()/2) {
            finished = true;
            return;
        }

        paint.setAlpha(alpha);
        // Scaling about the bitmap centre, then translating, centres the image on position: a
        // 100x100 bitmap at (300,200) scales to span 10..90, and the shift by (250,150) puts its
        // centre at 300.
        matrix.setScale(0.8f, 0.8f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postTranslate(position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
