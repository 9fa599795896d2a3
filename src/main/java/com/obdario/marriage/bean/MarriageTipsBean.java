package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageTipsBean implements Serializable {
    public String every_time_show_popup;

    public String getEvery_time_show_popup() {
        return every_time_show_popup;
    }
}
