package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.StartRandomPkResult;

public interface RandomPkView extends BaseView<LiveRoomCallback> {

    /**
     * Same signature as in PkRecordView and PkAnchorSearchView, so one presenter call shape serves
     * all three.
     */
    void showInviteResult(InvitePkResult inviteResult, int startPk);

    void showRandomPkStart(StartRandomPkResult randomPkResult);

    /**
     * Start and match take the same result type; only the method called tells them apart.
     */
    void showRandomPkMatch(StartRandomPkResult randomPkResult);
}
