/*
 * View contract for the noble status screen: NoblePresenterImpl hands it the BaseBean on success
 * and the NetResult on failure.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface NobleStatusView extends MsBaseView<NoblePresenter> {
    /**
     * 展示贵族状态数据
     */
    void showNobleStatus(BaseBean bean);

    /**
     * 状态错误展示
     */
    void showNobleError(NetResult result);
}
