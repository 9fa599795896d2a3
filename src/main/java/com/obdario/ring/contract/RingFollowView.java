package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * <b>功能描述：</b>我的关注 <br/>
 */
public interface RingFollowView extends MsBaseView<RingPresenter> {
}
