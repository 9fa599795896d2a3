/*
 * Wraps one AudioRoomEndPageBean as its data payload on top of CommonTagBean; getData returns null
 * until setData stores a value.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomEndPageBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 关闭房间返回结果
 */
public class AudioRoomCloseResult extends CommonTagBean {

    private AudioRoomEndPageBean data;

    public AudioRoomEndPageBean getData() {
        return data;
    }

    public void setData(AudioRoomEndPageBean data) {
        this.data = data;
    }

}
