/*
 * View contract bound to PkCallback that receives a CommonTagBean together with a string-to-string
 * map in one call.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public interface PkTagMapCallback extends MsBaseView<PkCallback> {
    void onPkTagMapLoaded(CommonTagBean commonTagBean, HashMap<String, String> hashMap);
}
