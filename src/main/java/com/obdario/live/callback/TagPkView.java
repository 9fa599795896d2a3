package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public interface TagPkView extends BaseView<LiveRoomCallback> {
    /**
     * Unlike the other tag views, this one receives the request parameters along with the tag.
     */
    void showTagPk(CommonTagBean tag, HashMap<String, String> params);

    /** A failed request: shown as BaseView shows net errors unless the view shows it its own way. */
    default void onRequestError(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        onRequestError(result);
    }
}
