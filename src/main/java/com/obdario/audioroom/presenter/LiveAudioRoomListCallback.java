/*
 * View contract for the room list, bound to AudioRoomCallback.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;

public interface LiveAudioRoomListCallback extends MsBaseView<AudioRoomCallback> {
    /**
     * An empty list has its own method, apart from the loaded-result call.
     */
    void onRoomListEmpty();

    void onRoomListLoaded(LiveAudioRoomListResult liveAudioRoomListResult, int i);
}
