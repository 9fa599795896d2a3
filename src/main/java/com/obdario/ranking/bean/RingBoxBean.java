package com.obdario.ranking.bean;

import com.obdario.ring.entity.RingInfoBean;
import java.io.Serializable;
import java.util.List;

public class RingBoxBean implements Serializable {

    private String title;
    private String title_icon;
    private String is_show;
    private List<RingInfoBean> list;

    public String getTitle() {
        return title;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public String getIs_show() {
        return is_show;
    }

    public List<RingInfoBean> getList() {
        return list;
    }
}
