package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * <b>功能描述：</b>广场列表 <br/>
 */
public interface RingSquareView extends MsBaseView<RingPresenter> {
}
