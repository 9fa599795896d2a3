package com.obdario.frame.pay;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * 头像框半屏购买面板: the same requests as the buy page.
 */
public interface AvatarFramePayPresenter extends BasePresenter {
    void requestPay(String day, String giveUserid, String renew, String renewShow, String params);

    void loadPayInfo(String params);

    void setGiveUser(String userId, String nickname, String avatar);
}
