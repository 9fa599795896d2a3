/*
 * View that receives a list of RankingUserEntity items tagged with a string; RankingPresenterImpl
 * passes the room id as that tag.
 */
package com.obdario.ranking.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ranking.entity.RankingUserEntity;

import java.util.List;

public interface RankUserView extends MsBaseView<RankingPresenter> {
    /**
     * 展示网络排行榜列表
     *
     * @param rankType
     * @param users
     */
    void showRankUsers(String rankType, List<RankingUserEntity> users);
}
