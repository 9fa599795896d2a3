package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * <b>功能描述：</b>我的详情 <br/>
 */
public interface RingDetailView extends MsBaseView<RingPresenter> {
}
