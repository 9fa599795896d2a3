package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * Adds no methods; usable where a view only needs the LiveRoomCallback binding.
 */
public interface LiveFallbackView extends BaseView<LiveRoomCallback> {
}
