package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.PkSearchAnchorResult;

public interface PkAnchorSearchView extends BaseView<LiveRoomCallback> {

    void showAnchorSearch(PkSearchAnchorResult result);

    /**
     * Matches showInviteResult in RandomPkView and PkRecordView, so one presenter call shape
     * serves all three.
     */
    void showInviteResult(InvitePkResult inviteResult, int startPk);
}
