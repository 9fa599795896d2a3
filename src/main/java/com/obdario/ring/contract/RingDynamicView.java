package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * <b>功能描述：</b>动态 <br/>
 */
public interface RingDynamicView extends MsBaseView<RingPresenter> {
}
