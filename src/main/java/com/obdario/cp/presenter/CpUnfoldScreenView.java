/*
 * View contract for the opening-screen details page: it receives either the loaded details page
 * result or a BaseBean describing the error.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;

public interface CpUnfoldScreenView extends MsBaseView<CpDetailView> {
    /**
     * 展示开屏详情数据
     *
     * @param data
     */
    void showUnfoldScreenDetails(CpUnfoldScreenDetailsPageResult data);

    /**
     * 展示开屏详情错误提示信息
     *
     * @param errorData
     */
    void showUnfoldScreenError(BaseBean errorData);
}
