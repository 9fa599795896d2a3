/*
 * View side of GiftPresenterImpl: receives the gift list, user info and gift source.
 * showGiftSource gets a null result when that request fails.
 */
package com.obdario.f0.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.nearby.entity.GiftSourceResult;
import com.obdario.user.model.UserInfo;

public interface GiftView extends BaseView<GiftPresenter> {

    void showMyGifts(MyGiftBean myGiftBean);
    void showUserInfo(UserInfo userInfo);
    void showGiftSource(String userId, Gift gift, GiftSourceResult result, String roomId);

    /** The gift list request failed (after showNetError). */
    default void onGiftListError(NetResult netResult) {
    }

}
