/*
 * Describes one picture by its url, thumb, large and share_img strings, plus width, height and a
 * boolean encryption flag. DartBean and ListBean hold lists of it.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class MarriagePicBean implements Serializable {
    /**
     * Width and height are strings, so any size math needs the caller to parse them and to handle
     * null or non-numeric text.
     */
    public String height;
    public String thumb;
    public String url;
    public String width;
    public String share_img;
    public String large;
    /**
     * False until set, unlike the string fields, which start as null.
     */
    public boolean encryption;

    public String getHeight() {
        return height;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

}
