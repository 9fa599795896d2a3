/*
 * View contract with a single callback that receives the lock-screen result data.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpLockResult;

public interface CpLockView extends MsBaseView<CpDetailView> {
    /**
     * 展示锁屏结果数据
     *
     * @param data
     */
    void showLock(CpLockResult data);
}
