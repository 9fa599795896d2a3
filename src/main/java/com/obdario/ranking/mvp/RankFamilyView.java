/*
 * Receives every list requestRankList produces, as a raw List tagged with its rank type.
 */
package com.obdario.ranking.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

import java.util.List;

public interface RankFamilyView extends MsBaseView<RankingPresenter> {
    /**
     * 展示网络排行榜列表
     *
     * @param rankType
     * @param users
     */
    void showRankFamilyUsers(String rankType, List users);
}
