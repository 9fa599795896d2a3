/*
 * Presenter contract for the three-stone screens, with calls to load initial data, load a page of
 * the list and publish.
 */
package com.obdario.threestone.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ThreeStonePresenter extends BasePresenter {

    void loadInitData(String roundSize, String round, String bet );

    void loadList(String userid, String userSessionId, int pagenum, int ashen_index, String tag, String pagerows);

    void publish(String bought, String sameSide, String totalBet, String useRevealNo, String jcData, String icbData);
}
