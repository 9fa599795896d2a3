/*
 * Holds the shared state of a meteor sprite (source bitmap, size, position, scale, paint, angle,
 * mode and drawing area) and picks start positions for subclasses, which draw, release their
 * resources and set finished. init must run first, because it creates the Random and copies the
 * source size that computeStartPosition uses.
 */
package com.obdario.live.view.liuxingyu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public abstract class ShowerSprite {
    protected Bitmap sourceBitmap;
    protected int width;
    protected int height;
    /**
     * x和y使用float可以实现平滑的移动，int的话会出现一格一格的跳动
     */
    protected float x;
    protected float y;
    protected float scale;

    protected Paint paint;
    protected int angle; // 移动的角度
    protected Random random; // 随机数
    protected int mode; // 方向模式
    protected int areaWidth; // 绘制的范围
    protected int areaHeight;
    protected int startX; // 出场的时候x轴的位移
    public boolean finished = false; // 移动结束

    public int getWidth() {
        return width;
    }

    /**
     * @param src        资源图片
     * @param paint      画笔
     * @param areaWidth  绘制的范围
     * @param areaHeight 绘制的范围
     * @param angle      移动的角度
     */
    public void init(Bitmap src, Paint paint, int areaWidth, int areaHeight, int angle, int mode) {
        this.sourceBitmap = src;
        this.paint = paint;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.angle = angle;
        this.width = src.getWidth();
        this.height = src.getHeight();
        random = new Random();
        this.mode = mode;
    }


    public abstract void draw(Canvas canvas);

    public abstract void recycle();

    /**
     * 计算开始位置
     */
    protected int[] computeStartPosition(boolean isMove, int cx, int cy) {
        int[] position = new int[2];
        if (isMove) {
            if (mode == 1) {
                // 出现的X
                startX = areaWidth;
                position[0] = areaWidth;
                if (startX > areaWidth) {
                    position[0] += width;
                }
                // 出现的Y，在高度的1/4内随机，再减去自身高度
                position[1] = random.nextInt(areaHeight / 4) - height;
            } else {
                // startX records the chosen x here as well; HeadMeteor uses startX for its mode-1
                // duration.
                position[0] = startX = random.nextInt(areaWidth);
                position[1] = random.nextInt(areaHeight);
            }
        } else {
            // With isMove false, the given point is used as it is.
            position[0] = cx;
            position[1] = cy;
            startX = cx;
        }
        return position;
    }
}
