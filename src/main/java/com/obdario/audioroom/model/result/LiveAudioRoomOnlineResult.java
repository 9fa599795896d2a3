/*
 * Wraps a list of online users directly as data, with no DataBean layer; a missing list stays
 * null, so callers must null-check before iterating.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class LiveAudioRoomOnlineResult extends CommonTagBean {

    private List<CommonAudioRoomUserBean> data;

    public List<CommonAudioRoomUserBean> getData() {
        return data;
    }

    public void setData(List<CommonAudioRoomUserBean> data) {
        this.data = data;
    }


}
