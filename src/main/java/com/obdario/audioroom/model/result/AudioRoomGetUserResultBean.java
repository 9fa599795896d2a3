/*
 * Wraps one AudioRoomInfoBean as the data payload on top of CommonTagBean; until setData stores a
 * value, getData returns null.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 获取我用户在直播间的信息
 */
public class AudioRoomGetUserResultBean extends CommonTagBean {

    private AudioRoomInfoBean data;

    public AudioRoomInfoBean getData() {
        return data;
    }

    public void setData(AudioRoomInfoBean data) {
        this.data = data;
    }
}
