package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Typed on LiveRoomCallback like the other live views, so one presenter type serves them all.
 */
public interface TagSelectView extends BaseView<LiveRoomCallback> {
    void showTagChoice(CommonTagBean tag);
}
