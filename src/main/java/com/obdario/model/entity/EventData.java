package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 列表点击事件的位置信息
 */
public class EventData implements Serializable {
    private int type;
    private int index;
    private int position;

    /** position 为事件所在的列表位置，type 为事件类型 */
    public EventData(int position, int type) {
        this.index = position;
        this.position = position;
        this.type = type;
    }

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
