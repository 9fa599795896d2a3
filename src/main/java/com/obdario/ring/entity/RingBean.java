package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class RingBean implements Serializable {
    public String image;
    public List<RingInfoBean> list;

    public String getImage() {
        return image;
    }

    public List<RingInfoBean> getList() {
        return list;
    }
}
