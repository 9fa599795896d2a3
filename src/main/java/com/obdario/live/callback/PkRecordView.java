package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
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

    /**
     * A failed request, shown as BaseView shows net errors unless the view shows it its own way.
     */
    default void showError(NetResult result) {
        onRequestFailed(result);
    }

    default void onRequestFailed(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        showError(result);
    }
}
