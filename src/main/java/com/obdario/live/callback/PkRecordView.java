package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.PkRecordResult;

public interface PkRecordView extends BaseView<LiveRoomCallback> {

    /**
     * Matches showInviteResult in RandomPkView and PkAnchorSearchView, so invite results reach any
     * of them alike.
     */
    void showInviteResult(InvitePkResult inviteResult, int startPk);

    void showPkRecords(PkRecordResult result, int type);
}
