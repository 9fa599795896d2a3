/*
 * View contract bound to an AudioRoomCallback presenter that receives three results, each loaded
 * on its own: an expression list, a room background list and the room settings. This interface
 * sets no order between them.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.AudioRoomExpressionListResult;
import com.obdario.audioroom.model.result.AudioRoomSettingResult;
import com.obdario.audioroom.model.result.LiveRoomBgListResult;

public interface AudioRoomSettingCallback extends MsBaseView<AudioRoomCallback> {
    void onExpressionListLoaded(AudioRoomExpressionListResult audioRoomExpressionListResult);

    void onRoomBgListLoaded(LiveRoomBgListResult liveRoomBgListResult);

    void onRoomSettingLoaded(AudioRoomSettingResult audioRoomSettingResult);

}
