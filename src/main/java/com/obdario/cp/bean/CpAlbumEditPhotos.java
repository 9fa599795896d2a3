/*
 * Represents one photo in the album editor: its path string and a boolean isShowDel. The flag
 * stays false until setShowDel is called.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpAlbumEditPhotos implements Serializable {
    public String path;
    public boolean isShowDel;

    public String getPath() {
        return path;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }
}
