/*
 * Pairs a bitmap with a rotation angle in degrees and leaves the pixels untouched. Callers read
 * the rotated width and height and a matrix that maps the bitmap into the rotated box. All of them
 * read the same rotation field, so setRotation changes every result at once.
 */
package com.obdario.control.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 保存位图及其旋转角度的类。
 * 位图本身不被旋转，而是保存旋转角度，用于获取旋转矩阵
 * 以及旋转后的宽度和高度。
 */
public class RotatableBitmap {
    private Bitmap bitmap;
    /**
     * isSwapped divides by 90, so 45 counts as unswapped and 270 as swapped.
     */
    private int rotation;

    /**
     * 创建一个原始位图，旋转角度为0。
     * @param bitmap 未旋转的位图对象。
     */
    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    /**
     * 检索存储在这bitmap对象备份位图。
     * @return 底层位图对象。
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 根据当前旋转角度返回旋转后的宽度：宽高交换时为位图高度，否则为位图宽度。
     * @return 位图高度或宽度。
     */
    public int getRotatedWidth() {
        return isSwapped() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /**
     * 检索一个旋转<code>getRotation()</code>度的矩阵，
     * 旋转后平移到旋转后尺寸的中心。
     * @return 变换矩阵，未旋转时为单位矩阵。
     */
    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (this.rotation != 0) {
            // 图像的中心和中间窗口的中心之间的差异
            int deltaX = bitmap.getWidth() / 2;
            int deltaY = bitmap.getHeight() / 2;
            // The centre moves to the origin, the rotation turns about it, then the centre moves
            // to the middle of the rotated box. Example: at 90 degrees, a 100x60 bitmap's top-left
            // corner (0,0) goes to (-50,-30), then (30,-50), then (60,0) in a 60x100 box.
            matrix.preTranslate(-deltaX, -deltaY);
            matrix.postRotate(this.rotation);
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    /**
     * 检索当前旋转的位图。
     * @return 相对原始位图的旋转角度。
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * 根据当前旋转角度返回旋转后的高度：宽高交换时为位图宽度，否则为位图高度。
     * @return 位图宽度或高度。
     */
    public int getRotatedHeight() {
        return isSwapped() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * 判断当前旋转角度下宽度和高度是否交换。
     * @return 如果当前宽度和高度交换。
     */
    public boolean isSwapped() {
        // Integer division: 90 gives 1 and 270 gives 3, both odd so swapped; 180 gives 2 and 89
        // gives 0, so not swapped.
        return rotation / 90 % 2 != 0;
    }

    /**
     * 设置位图。
     * @param bitmap 位图新的引用。
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 设置旋转角度。
     * @param rotation 旋转角度（度）。
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
