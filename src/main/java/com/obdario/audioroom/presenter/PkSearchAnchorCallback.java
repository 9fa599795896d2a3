/*
 * View contract bound to PkCallback that receives a PkSearchAnchorResult and, with an int, an
 * AudioRoomInvitePkResult.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.live.entity.PkSearchAnchorResult;

public interface PkSearchAnchorCallback extends MsBaseView<PkCallback> {
    void onPkAnchorsLoaded(PkSearchAnchorResult pkSearchAnchorResult);

    void onPkInviteAnswer(AudioRoomInvitePkResult audioRoomInvitePkResult, int i);
}
