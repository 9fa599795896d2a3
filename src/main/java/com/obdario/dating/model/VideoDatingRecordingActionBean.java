/*
 * Extends CommonTagBean with two strings, a page tag and a video id, as the result of a recording
 * action; both are stored and returned unchanged.
 */
package com.obdario.dating.model;

import com.obdario.me.model.bean.CommonTagBean;

public class VideoDatingRecordingActionBean extends CommonTagBean {
    private String page_tag;
    private String video_id;

    public String getPage_tag() {
        return page_tag;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setPage_tag(String page_tag) {
        this.page_tag = page_tag;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
