package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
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

    /**
     * A failed request, shown as BaseView shows net errors unless the view shows it its own way.
     */
    default void showError(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        showError(result);
    }
}
