/*
 * Extends BaseBean with one CpAlbumConfigBean payload in data. The accessors read and write the
 * field without checks.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAlbumConfigBean;

// 配置信息

public class CpAlbumConfigResult extends BaseBean {

    public CpAlbumConfigBean data;

    public CpAlbumConfigBean getData() {
        return data;
    }

    public void setData(CpAlbumConfigBean data) {
        this.data = data;
    }

}
