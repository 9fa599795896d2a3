package com.obdario.live.cache;

import com.obdario.find.entity.LiveListEntity;

import java.util.List;

/**
 * Holds the room list the user swipes through in a live room, so that screens started without the
 * list extra can still use it. The live list screen clears it when it shows again.
 */
public class LiveListHolder {
    private static final LiveListHolder INSTANCE = new LiveListHolder();

    private List<LiveListEntity> liveList;

    private LiveListHolder() {
    }

    public static LiveListHolder getInstance() {
        return INSTANCE;
    }

    public List<LiveListEntity> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveListEntity> liveList) {
        this.liveList = liveList;
    }

    public void setList(List<LiveListEntity> liveList) {
        setLiveList(liveList);
    }

    public void reset() {
        liveList = null;
    }
}
