/*
 * Maps a vertical drag onto the stretched path view by damping it by 2.5; for the absolute
 * position it also adds the starting bottom edge passed as startY.
 */
package com.obdario.view.custom.scrollview;

/**
 *
 * 存储轨迹计算的辅助类
 *
 */
public class ScrollPathCalculator {

    private int baseOffset; // 基偏移量

    public ScrollPathCalculator(int startX, int startY, int endX, int endY)
    {

        baseOffset = startY;
    }

    /**
     * 获取当前所在的轨迹点
     *
     * @param delta 表示位移量
     * @return 返回轨迹点
     */
    public int getBasedOffset(float delta)
    {
        return (int) (baseOffset + (delta / 2.50f));
    }

    public int getScaledDelta(float delta) {
        return (int) (delta / 2.50f);
    }

}
