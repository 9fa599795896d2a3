package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Typed on LiveRoomCallback like the other live views, so one presenter type serves them all.
 */
public interface TagSelectView extends BaseView<LiveRoomCallback> {
    void showTagChoice(CommonTagBean tag);

    /** A failed request: shown as BaseView shows net errors unless the view shows it its own way. */
    default void onRequestError(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        onRequestError(result);
    }
}
