package com.obdario.game.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * 游戏操作Presenter接口，定义游戏业务逻辑接口
 */
public interface GameActionPresenter extends BasePresenter {
    /**
     * 取消游戏
     */
    void cancelGame(boolean exitActivity, String requestParam);

    /**
     * 加入游戏
     */
    void joinGame(String requestParam);

    /**
     * 检查游戏状态
     */
    void checkGameStatus(String requestParam);
}
