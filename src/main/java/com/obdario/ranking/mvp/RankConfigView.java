/*
 * View notified after the ranking configuration task completes, whether or not the request
 * succeeded.
 */
package com.obdario.ranking.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface RankConfigView extends MsBaseView<RankingPresenter> {
    /**
     * 请求排行榜配置完成时调用
     */
    void onRankConfigLoaded();
}
