package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * One row of a real-time list; show_type "1" is a title row, others subtitle rows.
 */
public class RealTimeListListBean implements Serializable {
    public String show_type;
    public String title;
    public String tag;
    public String img;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
