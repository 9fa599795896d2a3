package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The video part of a chat message's ext (video_info, filled by Gson): sizes and duration as
 * strings, is_burn "1" for a burn-after-reading video.
 */
public class VideoInfoBean implements Serializable {
    private String video_width;
    private String video_height;
    private String video_time;
    private String is_burn;

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getIs_burn() {
        return is_burn;
    }

    public void setIs_burn(String is_burn) {
        this.is_burn = is_burn;
    }
}
