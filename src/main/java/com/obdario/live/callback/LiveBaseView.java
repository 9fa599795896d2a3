package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * Declares nothing beyond BaseView, so it serves views needing only the LiveRoomCallback binding.
 */
public interface LiveBaseView extends BaseView<LiveRoomCallback> {
}
