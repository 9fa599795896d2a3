package com.obdario.live.entity;

/**
 * A car (entry vehicle) animation's config.json (read by Gson): the sprite sheet's file name and
 * its grid (colCount x lineCount, totalCount frames), the enter, stop, out and frame animation
 * times in seconds, the vertical offset in dp, and isFullScreen (non-zero for a full-screen
 * animation).
 */
public class CarConfig {
    private String imageName;
    private int colCount;
    private int lineCount;
    private int totalCount;
    private float enterDuration;
    private float stopDuration;
    private float outDuration;
    private float animDuration;
    private float offsetY;
    private int isFullScreen;

    public String getImageName() {
        return imageName;
    }

    public int getColCount() {
        return colCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public float getEnterDuration() {
        return enterDuration;
    }

    public float getStopDuration() {
        return stopDuration;
    }

    public float getOutDuration() {
        return outDuration;
    }

    public float getAnimDuration() {
        return animDuration;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }
}
