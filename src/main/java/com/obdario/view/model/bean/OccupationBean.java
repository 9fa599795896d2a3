package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level occupation: name, tag, tag colour and its second-level names; selected marks the chosen one in the list.
 */
public class OccupationBean implements Serializable {
    public String name;
    public String tag;
    public String color;
    public List<String> data;
    public boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
