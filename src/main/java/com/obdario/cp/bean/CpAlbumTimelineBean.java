/*
 * Wraps a list of CpAlbumTimelineInfo entries. The list is stored and returned as the same object,
 * and is null when unset.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cp空间-恋爱记录
 *
 */
public class CpAlbumTimelineBean implements Serializable {
    public List<CpAlbumTimelineInfo> list;

    public List<CpAlbumTimelineInfo> getList() {
        return list;
    }

    public void setList(List<CpAlbumTimelineInfo> list) {
        this.list = list;
    }
}
