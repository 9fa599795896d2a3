/*
 * View contract bound to PkCallback with two results, each passed with an int: a PK record list
 * and an invite reply.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.live.entity.PkRecordResult;

public interface PkRecordCallback extends MsBaseView<PkCallback> {
    void onPkInviteReply(AudioRoomInvitePkResult audioRoomInvitePkResult, int i);

    void onPkRecordLoaded(PkRecordResult pkRecordResult, int i);
}
