/*
 * Bean extending BaseBean that carries two strings, live_model and show_ad, readable and writable
 * directly or through plain getters and setters.
 */
package com.obdario.find.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 直播列表数据
 */

public class LiveListBean extends BaseBean {
    public String live_model;
    public String show_ad;

    public String getLive_model() {
        return live_model;
    }

    public String getShow_ad() {
        return show_ad;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public void setShow_ad(String show_ad) {
        this.show_ad = show_ad;
    }
}
