/*
 * Wraps one AudioRoomMicManagerBean as its data field. getData returns it as stored and setData
 * replaces it, so it is null until the setter runs.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomMicManagerBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Description：麦位操作
 *
 */
public class AudioRoomMicManagerResultBean extends CommonTagBean {

    private AudioRoomMicManagerBean data;

    public AudioRoomMicManagerBean getData() {
        return data;
    }

    public void setData(AudioRoomMicManagerBean data) {
        this.data = data;
    }
}
