package com.obdario.cp.bean;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

public class CpRingBoxPageBean implements Serializable {
    public String title;
    public List<RingInfoBean> list;
    public String empty_text;
    public String button_text;
    public String button_tag;

    public String getTitle() {
        return title;
    }

    public List<RingInfoBean> getList() {
        return list;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }
}
