/*
 * View contract bound to an AudioRoomCallback presenter; its single method hands over a
 * LiveAudioRoomOnlineResult.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.LiveAudioRoomOnlineResult;

public interface LiveAudioRoomOnlineCallback extends MsBaseView<AudioRoomCallback> {
    void onRoomOnlineLoaded(LiveAudioRoomOnlineResult liveAudioRoomOnlineResult);
}
