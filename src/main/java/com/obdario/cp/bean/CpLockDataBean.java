package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpLockDataBean implements Serializable {
    public String pop_info;
    public String url;
    public String name;
    public String desc;
    public String bottom_desc;
    public String lock_img;
    public String lock_svga;
    public String status;

    public String getPop_info() {
        return pop_info;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public String getLock_img() {
        return lock_img;
    }

    public String getLock_svga() {
        return lock_svga;
    }

    public String getStatus() {
        return status;
    }
}
