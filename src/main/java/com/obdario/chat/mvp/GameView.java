/*
 * View contract that receives the data part of a game list response.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.model.bean.GameListBean;

public interface GameView extends MsBaseView<GamePresenter> {

    void showGameList(GameListBean.GameListBeanData data);
}
