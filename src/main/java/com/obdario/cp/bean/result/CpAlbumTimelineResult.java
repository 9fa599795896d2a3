/*
 * Extends BaseBean with one CpAlbumTimelineBean payload in data. getData returns null until
 * setData or a direct assignment fills it.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAlbumTimelineBean;

public class CpAlbumTimelineResult extends BaseBean {

    public CpAlbumTimelineBean data;

    public CpAlbumTimelineBean getData() {
        return data;
    }

    public void setData(CpAlbumTimelineBean data) {
        this.data = data;
    }


}
