/*
 * Extends ParserBase and is Serializable; it carries a user's album entries and the allow_download
 * value.
 */
package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;

public class UserPhotos extends ParserBase implements Serializable {

    /**
     * The list starts empty, so getAlbumInfos is non-null unless setAlbumInfos is given null; the
     * setter replaces the reference rather than copying into it.
     */
    private ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
    private String allow_download;

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public String getAllow_download() {
        return allow_download;
    }

    public void setAlbumInfos(ArrayList<DragUserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }

    public void setAllow_download(String allow_download) {
        this.allow_download = allow_download;
    }
}
