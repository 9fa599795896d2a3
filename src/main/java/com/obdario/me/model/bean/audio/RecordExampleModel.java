package com.obdario.me.model.bean.audio;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class RecordExampleModel extends BaseBean implements Serializable {
    private String title;
    private String bottom_slogan;

    public String getTitle() {
        return title;
    }

    public String getBottom_slogan() {
        return bottom_slogan;
    }
}
