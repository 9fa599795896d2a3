/*
 * Carries the tap's position, entity, room id and request token through the join-live prompt. When
 * the prompt reports code 1, the fragment runs the same status check it would have run without the
 * prompt. Any other code, and the four-argument callback, do nothing.
 */
package com.obdario.mainlive.fragment;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.find.entity.LiveListEntity;

class LiveJoinCallback implements ResultCallback {

    private final MainLiveFollowFragment fragment;
    private final int position;
    private final LiveListEntity liveListEntity;
    private final String liveId;
    private final String roomId;

    LiveJoinCallback(MainLiveFollowFragment mainLiveFollowFragment, int position, LiveListEntity liveListEntity, String liveId, String roomId) {
        this.fragment = mainLiveFollowFragment;
        this.position = position;
        this.liveListEntity = liveListEntity;
        this.liveId = liveId;
        this.roomId = roomId;
    }

    @Override
    public void callback(int i, Object o) {
        switch (i) {
            case 1:
                fragment.checkLiveStatus(position, liveListEntity, liveId, roomId);
                break;
        }
    }

    @Override
    public void callback(int i, Object o, Object o1, Object o2) {

    }
}
