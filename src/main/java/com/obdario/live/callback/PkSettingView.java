package com.obdario.live.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Config and tag results both arrive through the shared LiveRoomCallback presenter type.
 */
public interface PkSettingView extends BaseView<LiveRoomCallback> {

    void showPkSetting(PkSettingConfigResult result);

    void showPkSettingTag(CommonTagBean tag);
}
