package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomPkTypeBean;
import com.obdario.me.model.bean.CommonTagBean;
import java.io.Serializable;

/**
 * The PK type check: a popup to choose the PK type when the server gives one.
 */
public class AudioRoomPkTypeCheckResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The PK type popup. */
    public static class DataBean implements Serializable {

        private AudioRoomPkTypeBean pk_check_popup;

        public AudioRoomPkTypeBean getPk_check_popup() {
            return pk_check_popup;
        }

        public void setPk_check_popup(AudioRoomPkTypeBean pk_check_popup) {
            this.pk_check_popup = pk_check_popup;
        }
    }
}
