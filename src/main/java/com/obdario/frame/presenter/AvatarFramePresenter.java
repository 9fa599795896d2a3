package com.obdario.frame.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * 头像框购买页
 */
public interface AvatarFramePresenter extends BasePresenter {
    /** The page data of the buy link's query string. */
    void loadPageData(String params);

    /** Pays for day days, for giveUserid (empty: oneself), with the renew flags and the page's query string. */
    void submitPayment(String day, String giveUserid, String renew, String renewShow, String params);

    /** A friend was picked to receive the frame: checked first, then shown. */
    void onFriendPicked(String userId, String nickname, String avatar);
}
