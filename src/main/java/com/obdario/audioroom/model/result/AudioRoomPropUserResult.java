package com.obdario.audioroom.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import java.io.Serializable;

/**
 * The reply to using a PK prop on a user; content is the toast and prop_type the PK tip to show.
 */
public class AudioRoomPropUserResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The prop used. */
    public static class DataBean implements Serializable {

        private String prop_type;

        public String getProp_type() {
            return prop_type;
        }

        public void setProp_type(String prop_type) {
            this.prop_type = prop_type;
        }
    }
}
