package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.me.model.bean.CommonTagBean;

public interface PkNotAcceptView extends BaseView<LiveRoomCallback> {

    void showNotAcceptList(PkNotAcceptListResult result);

    /**
     * The type string arrives with the tag and is passed through unchanged.
     */
    void showNotAcceptTag(CommonTagBean tag, String type);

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
