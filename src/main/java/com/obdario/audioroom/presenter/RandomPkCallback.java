/*
 * View contract bound to PkCallback for random PK. The start and result calls share the
 * StartRandomPkResult type, and an invite result comes with an int. The view can also be told to
 * refresh its data or to show or hide a red point.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.live.entity.StartRandomPkResult;

public interface RandomPkCallback extends MsBaseView<PkCallback> {
    void onPkDataRefresh();

    void updateRedPoint(boolean redPoint);

    void onPkInviteResult(AudioRoomInvitePkResult audioRoomInvitePkResult, int i);

    void onRandomPkResult(StartRandomPkResult startRandomPkResult);

    void onRandomPkStarted(StartRandomPkResult startRandomPkResult);
}
