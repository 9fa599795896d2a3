/*
 * Wraps the album photo list: list holds the CpAlbumPhotosInfo items that
 * CpAlbumTimelinePhotosAdapter binds. It is null until set.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cp空间-恋爱记录
 *
 */
public class CpAlbumPhotosBean implements Serializable {
    public List<CpAlbumPhotosInfo> list;

    public List<CpAlbumPhotosInfo> getList() {
        return list;
    }

    public void setList(List<CpAlbumPhotosInfo> list) {
        this.list = list;
    }
}
