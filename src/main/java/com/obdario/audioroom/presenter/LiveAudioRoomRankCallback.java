/*
 * View contract bound to an AudioRoomCallback presenter whose single method receives a
 * LiveAudioRoomRankResult.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.LiveAudioRoomRankResult;

public interface LiveAudioRoomRankCallback extends MsBaseView<AudioRoomCallback> {
    void onRankListLoaded(LiveAudioRoomRankResult rankResult);
}
