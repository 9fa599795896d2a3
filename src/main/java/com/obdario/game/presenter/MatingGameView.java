/*
 * View contract for the match game list: it is shown the sorted list data and told which game the
 * user picked once any confirmation dialog is passed.
 */
package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;

public interface MatingGameView extends MsBaseView<MatingGamePresenter>{
    /**
     * 展示匹配好的游戏列表
     */
    void showMatingGameResult(MatingGameResultData.DataBean result);

    /**
     * 展示点击游戏的结果
     */
    void showMatingGameSelected(MatingGameListEntity result);
}
