/*
 * View side of the game action presenter: it is shown a status check, a join result or a
 * cancellation, and receives its presenter through MsBaseView.
 */
package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.game.model.GameCheckStatusBean;
import com.obdario.game.model.GameJoinBean;

public interface GameActionView extends MsBaseView<GameActionPresenter>{
    /**
     * 展示游戏状态
     */
    void showGameStatus(GameCheckStatusBean result);

    /**
     * 展示加入游戏
     */
    void showJoinGame(GameJoinBean result);

    /**
     * 展示取消游戏
     */
    void showGameCancelled(boolean cancelResult);
}
