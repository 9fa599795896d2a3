/*
 * Holds one AudioRoomPkPropBean as data, with title_text kept at the outer level beside it rather
 * than inside. Both are stored and returned by reference and stay null until set.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomPkPropBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Description：单个pk道具详情
 *
 */
public class AudioRoomOutsidePkPropDetailsResult extends CommonTagBean {

    private AudioRoomPkPropBean data;
    private String title_text;

    public AudioRoomPkPropBean getData() {
        return data;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setData(AudioRoomPkPropBean data) {
        this.data = data;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }
}
