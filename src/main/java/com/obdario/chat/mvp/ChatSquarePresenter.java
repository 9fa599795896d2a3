/*
 * Presenter contract for the hall list, the own-room check and the paged square list.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ChatSquarePresenter extends BasePresenter {

    void loadHallList(String type);

    void loadMyRoomCheck();

    void loadSquareList(String page, int targetPage, String keyword);
}
