package com.obdario.mainlive.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One entry of the followed list: object is the room it wraps (LiveListEntity, AudioRoomListBean
 * or PrivateLiveListBean) and type says which ("1" live, "2" audio room, "3" private live). The
 * list is cached as JSON, so Gson fills it back.
 */
public class LiveFollowBean implements MultiItemEntity, Serializable {
    private String type;
    private Object object;

    public LiveFollowBean() {
    }

    public LiveFollowBean(Object object) {
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * The adapter's item types: 0 live room, 1 audio room, 2 private live.
     */
    @Override
    public int getItemType() {
        if ("2".equals(type)) {
            return 1;
        } else if ("3".equals(type)) {
            return 2;
        }
        return 0;
    }
}
