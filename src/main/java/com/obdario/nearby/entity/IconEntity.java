package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 图标: an icon of a user row (url; width in dp, height in px).
 */
public class IconEntity implements Serializable {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
