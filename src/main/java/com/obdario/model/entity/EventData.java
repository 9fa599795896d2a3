package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 列表点击事件的位置信息
 */
public class EventData implements Serializable {
    private int type;
    private int index;
    private int position;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
