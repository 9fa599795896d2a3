package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * <b>功能描述：</b>话题视图 <br/>
 */
public interface RingTopicView extends MsBaseView<RingPresenter> {
}
