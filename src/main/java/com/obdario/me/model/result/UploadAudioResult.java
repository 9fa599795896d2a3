package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class UploadAudioResult extends BaseBean implements Serializable {
    private String signsoundstatus;
    public boolean success;

    public String getSignsoundstatus() {
        return signsoundstatus;
    }
}
