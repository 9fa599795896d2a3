/*
 * Presenter contract for requesting a room's gift and medal gift list.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface MedalGiftsPresenter extends BasePresenter {
    /**
     * 获取房间礼物和勋章礼物
     * @param roomid 房间ID
     */
    void sendMedalGifts(String roomid, String suid);

}
