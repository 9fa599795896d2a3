/*
 * View contract with a single callback that receives the ring box details result data.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;

public interface CpRingBoxView extends MsBaseView<CpDetailView> {
    /**
     * 展示戒指盒详情结果数据
     *
     * @param data
     */
    void showRingBoxDetails(CpRingBoxDetailsResult data);
}
