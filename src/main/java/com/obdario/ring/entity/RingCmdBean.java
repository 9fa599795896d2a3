package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class RingCmdBean implements Serializable {
    public String svga_url;
    public String tips;

    public String getSvga_url() {
        return svga_url;
    }

    public String getTips() {
        return tips;
    }
}
