package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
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
