package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.SingsoundConfBean;

/**
 * 查询K歌返回的结果显示
 */
public interface SingsoundConfView extends MsBaseView<UserAboutMePresenterContract> {
    /**
     * Receives singing config through the shared profile presenter contract.
     */
    void showSingsoundConf(SingsoundConfBean singsoundConfBean);
}
