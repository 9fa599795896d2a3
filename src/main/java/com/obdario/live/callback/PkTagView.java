package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.CommonTagBean;

public interface PkTagView extends BaseView<LiveRoomCallback> {
    /**
     * Typed on LiveRoomCallback, so the shared live presenter type can push tags here.
     */
    void showPkTag(CommonTagBean tag);
}
