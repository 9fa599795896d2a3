package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 话题/海报初始化: the topic page's title, slogan, cover picture and hot text, and the publish limits (text_max characters, video_time_max seconds).
 */
public class BlogPosterInitEntity implements Serializable {

    private String title;
    private String slogan;
    private String pic;
    private String hot;
    private String text_max;
    private String video_time_max;

    public String getTitle() {
        return title;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getPic() {
        return pic;
    }

    public String getHot() {
        return hot;
    }

    public String getText_max() {
        return text_max;
    }

    public String getVideo_time_max() {
        return video_time_max;
    }
}
