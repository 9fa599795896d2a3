/*
 * View contract that receives a CommonTagBean; unlike the room callbacks, its presenter type is
 * PkCallback.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.CommonTagBean;

public interface CommonTagCallback extends MsBaseView<PkCallback> {
    void onCommonTagLoaded(CommonTagBean commonTagBean);
}
