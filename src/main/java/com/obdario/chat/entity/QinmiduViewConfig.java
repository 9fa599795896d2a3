package com.obdario.chat.entity;

/**
 * 亲密度进度条的一个等级区间：min/max 为亲密度数值（文本形式），icon 为该级图标，index 为本地计算的序号。
 */
public class QinmiduViewConfig {
    private String min;
    private String max;
    private String icon;
    private String animation_type;
    private int index;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }


    public String getIcon() {
        return icon;
    }


    public String getAnimation_type() {
        return animation_type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
