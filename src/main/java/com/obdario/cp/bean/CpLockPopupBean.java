package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpLockPopupBean implements Serializable {
    public String location_id;
    public String bg_img;
    public String img_url;
    public String middle_img;
    public String lock_svga;
    public String name;
    public String desc;
    public String additional;
    public String subscript;
    public String status;
    public String button_text;
    public List<CpLockDetailDataBean> detail_list;

    public String getLocation_id() {
        return location_id;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getMiddle_img() {
        return middle_img;
    }

    public String getLock_svga() {
        return lock_svga;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAdditional() {
        return additional;
    }

    public String getSubscript() {
        return subscript;
    }

    public String getStatus() {
        return status;
    }

    public String getButton_text() {
        return button_text;
    }

    public List<CpLockDetailDataBean> getDetail_list() {
        return detail_list;
    }
}
