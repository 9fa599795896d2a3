/*
 * View contract bound to PkCallback whose single method receives a CommonTagBean.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.CommonTagBean;

public interface PkTagCallback extends MsBaseView<PkCallback> {
    void onPkTagLoaded(CommonTagBean commonTagBean);
}
