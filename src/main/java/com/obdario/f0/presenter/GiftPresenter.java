/*
 * Presenter contract for loading a user's gift list, user info and a gift's source, each reported
 * to a GiftView.
 */
package com.obdario.f0.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.chat.entity.Gift;

public interface GiftPresenter extends BasePresenter {
    void loadMyGifts(String userId, String sex, String position, String pid);
    void getUserInfo(String userId);
    void loadGiftSource(final String userId, final Gift gift,final String roomId);
}
