package com.obdario.control.util;

/**
 * 图片压缩、保存时的目标宽高（像素）
 */
public class ImageSize2 {
    public final int width;
    public final int height;

    public ImageSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
