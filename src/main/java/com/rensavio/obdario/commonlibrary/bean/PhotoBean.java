package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A picture: its uploaded path, the thumb and large urls, the local file before upload and its
 * size; upload_flag is the picture's place in an upload, isAdd marks the "add" cell of a picker
 * and resId a picture from resources.
 */
public class PhotoBean implements Serializable {
    private String path;
    private String thumb;
    private String large;
    private String localPath;
    private int width;
    private int height;
    public int upload_flag;
    public boolean isAdd;
    public int resId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
