package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class LoopBean implements Serializable {
    public List<LoopItemBean> list;
    public String image_background;

    public List<LoopItemBean> getList() {
        return list;
    }

    public String getImage_background() {
        return image_background;
    }
}
