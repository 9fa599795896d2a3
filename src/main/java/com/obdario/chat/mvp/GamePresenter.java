/*
 * Presenter contract for loading a game list for another user.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface GamePresenter extends BasePresenter {

    void loadGameList(String touserId, String act, String gender);

}
