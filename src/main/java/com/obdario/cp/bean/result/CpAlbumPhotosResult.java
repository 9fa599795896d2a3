/*
 * Extends BaseBean with one CpAlbumPhotosBean payload in data, which is null until set. The
 * accessors add no checks.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAlbumPhotosBean;

public class CpAlbumPhotosResult extends BaseBean {

    /**
     * 相册列表实体类
     */
    public CpAlbumPhotosBean data;

    public CpAlbumPhotosBean getData() {
        return data;
    }

    public void setData(CpAlbumPhotosBean data) {
        this.data = data;
    }

}
