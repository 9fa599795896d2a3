/*
 * Wraps a single AvatarFrameMallBean as data on top of BaseBean, reusing the mall item type for
 * one frame's details; data is null until set.
 */
package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;

public class AvatarFrameInfoResult extends BaseBean {

    public AvatarFrameMallBean data;

    public AvatarFrameMallBean getData() {
        return data;
    }

    public void setData(AvatarFrameMallBean data) {
        this.data = data;
    }

}
