/*
 * Groups count text, two visibility ints and a background Drawable for the tab page; the setters
 * only store values.
 */
package com.obdario.view.model.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * tab页面未读数据模型
 */
public class TabViewStatusData implements Serializable {

    /**
     * Kept as text, so it can hold a label that is not a plain number.
     */
    public String  count;
    /**
     * countVisible and dotVisible are plain ints that default to 0, and no check limits them to a
     * set of values.
     */
    public int     countVisible;
    public int     dotVisible;
    public Drawable countBg;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCountVisible() {
        return countVisible;
    }

    public void setCountVisible(int countVisible) {
        this.countVisible = countVisible;
    }

    public int getDotVisible() {
        return dotVisible;
    }

    public void setDotVisible(int dotVisible) {
        this.dotVisible = dotVisible;
    }

    public Drawable getCountBg() {
        return countBg;
    }

    public void setCountBg(Drawable countBg) {
        this.countBg = countBg;
    }
}
