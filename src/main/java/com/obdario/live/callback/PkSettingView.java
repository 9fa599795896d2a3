package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Config and tag results both arrive through the shared LiveRoomCallback presenter type.
 */
public interface PkSettingView extends BaseView<LiveRoomCallback> {

    void showPkSetting(PkSettingConfigResult result);

    void showPkSettingTag(CommonTagBean tag);

    /**
     * A failed request, shown as BaseView shows net errors unless the view shows it its own way.
     */
    default void showError(NetResult result) {
        showNetError(result);
    }

    default void onError(NetResult result) {
        showError(result);
    }
}
