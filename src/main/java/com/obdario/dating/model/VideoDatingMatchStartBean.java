/*
 * Extends CommonTagBean with one restart_time string, returned as stored and never parsed here.
 */
package com.obdario.dating.model;

import com.obdario.me.model.bean.CommonTagBean;

public class VideoDatingMatchStartBean extends CommonTagBean {
    private String restart_time;

    public String getRestart_time() {
        return restart_time;
    }

    public void setRestart_time(String restart_time) {
        this.restart_time = restart_time;
    }
}
