package com.obdario.me.model.bean;

import java.io.Serializable;

public class MallCategoryBean implements Serializable {
    private String image_grey;
    private String image;
    private boolean selected;
    private String name;
    private String id;

    public String getImage_grey() {
        return image_grey;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
