package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * Adds only the error hooks; usable where a view only needs the LiveRoomCallback binding.
 */
public interface LiveFallbackView extends BaseView<LiveRoomCallback> {
    /** A failed request: shown as BaseView shows net errors unless the view shows it its own way. */
    default void showError(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        showError(result);
    }
}
