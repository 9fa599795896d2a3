package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A blank row of a list: its height in pixels and its background (a colour resource, or a colour
 * value where a caller passes one), with optional side margins.
 */
public class SpaceBean implements Serializable {
    private int height;
    private int bgColor;
    private int marginLeft;
    private int marginRight;

    public SpaceBean(int height, int bgColor) {
        this.height = height;
        this.bgColor = bgColor;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
