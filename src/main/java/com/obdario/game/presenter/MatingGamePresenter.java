/*
 * Presenter contract for the match game list: loading the list from a request parameter and
 * handling the choice of one game.
 */
package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.game.model.MatingGameListEntity;

public interface MatingGamePresenter extends BasePresenter {

    /**
     * 选择单个匹配游戏
     */
    void selectMatingGame(MatingGameListEntity game);

    /**
     * 加载匹配好的游戏列表
     */
    void loadMatingGames(String requestParam);
}
