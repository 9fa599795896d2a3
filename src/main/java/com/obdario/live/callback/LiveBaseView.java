package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * Declares only the error hooks beyond BaseView, so it serves views needing only the
 * LiveRoomCallback binding.
 */
public interface LiveBaseView extends BaseView<LiveRoomCallback> {
    /** A failed request: shown as BaseView shows net errors unless the view shows it its own way. */
    default void onRequestError(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        onRequestError(result);
    }
}
