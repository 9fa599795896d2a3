/*
 * Wraps one AudioRoomLevelDataBean as its sole data field. It is returned and replaced by
 * reference with no checks, and it stays null until setData runs.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomLevelDataBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Description：等级
 *
 */
public class AudioRoomLevelResultBean extends CommonTagBean {

    private AudioRoomLevelDataBean data;

    public AudioRoomLevelDataBean getData() {
        return data;
    }

    public void setData(AudioRoomLevelDataBean data) {
        this.data = data;
    }
}
