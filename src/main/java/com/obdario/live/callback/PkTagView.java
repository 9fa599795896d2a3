package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.CommonTagBean;

public interface PkTagView extends BaseView<LiveRoomCallback> {
    /**
     * Typed on LiveRoomCallback, so the shared live presenter type can push tags here.
     */
    void showPkTag(CommonTagBean tag);

    /**
     * A failed request, shown as BaseView shows net errors unless the view shows it its own way.
     */
    default void showError(NetResult result) {
        onRequestError(result);
    }

    default void onRequestError(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        showError(result);
    }
}
