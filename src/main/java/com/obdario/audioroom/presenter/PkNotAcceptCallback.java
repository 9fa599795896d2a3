/*
 * View contract bound to PkCallback that receives a PkNotAcceptListResult.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.me.model.bean.CommonTagBean;

public interface PkNotAcceptCallback extends MsBaseView<PkCallback> {
    void onPkNotAcceptLoaded(PkNotAcceptListResult pkNotAcceptListResult);

    /**
     * Tag selection passes the CommonTagBean together with a string.
     */
    void onPkTagSelected(CommonTagBean commonTagBean, String str);
}
