/*
 * View contract bound to PkCallback whose single method receives a PkSettingConfigResult.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.live.entity.PkSettingConfigResult;

public interface PkSettingCallback extends MsBaseView<PkCallback> {
    void onPkSettingLoaded(PkSettingConfigResult pkSettingConfigResult);
}
