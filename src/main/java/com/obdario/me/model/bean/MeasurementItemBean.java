/*
 * Pairs a title with a numeric show_time taken straight from the payload.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeasurementItemBean implements Serializable {
    /**
     *     "show_time": 1534205644,
     "title": "你的亲密度测量结果，绝密!"
     */
    public long show_time;
    public String title;

    public long getShow_time() {
        return show_time;
    }

    public String getTitle() {
        return title;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
