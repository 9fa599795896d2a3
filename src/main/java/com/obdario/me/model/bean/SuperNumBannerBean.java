package com.obdario.me.model.bean;

import java.io.Serializable;

public class SuperNumBannerBean implements Serializable {
    private String tag;
    private String url;

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }
}
