/*
 * Screen contract for the ring store: it shows a store snapshot, the result of a praise on one
 * item, and a load failure.
 */
package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingStoreDataBean;

/**
 * <b>功能描述：</b> 信息流 <br/>
 */
public interface RingStoreView extends MsBaseView<RingPresenter> {
    /**
     * 显示
     */
    void showRingStore(RingStoreDataBean ringStoreDataBean);

    /**
     * 点赞成功
     */
    void onOperationResult(OperationBean operationBean, RingInfoBean ringInfoBean);

    /**
     * Called when refreshRingStore's request fails; it carries no error details.
     */
    void onStoreError();
}
