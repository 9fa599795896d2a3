package com.obdario.frame.presenter;

import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.frame.pay.AvatarFramePayPresenter;
import com.obdario.frame.pay.AvatarFramePayPresenterImpl;
import com.obdario.frame.pay.AvatarFramePayView;
import com.rensavio.android.sdk.net.NetResult;

/**
 * The buy page's requests: the same as the half-screen panel's, so they go through
 * {@link AvatarFramePayPresenterImpl}, whose replies are handed on to this page under its own
 * names. After release, late replies reach no screen.
 */
public class AvatarFramePresenterImpl implements AvatarFramePresenter {

    private final AvatarFramePayPresenter requests;

    public AvatarFramePresenterImpl(final AvatarFrameView view) {
        requests = new AvatarFramePayPresenterImpl(new AvatarFramePayView() {
            @Override
            public void setPresenter(AvatarFramePayPresenter presenter) {
            }

            @Override
            public void onPayInfoLoaded(AvatarFramePayResult result) {
                view.onPageDataLoaded(result);
            }

            @Override
            public void onPaySuccess(AvatarFrameDoPayResult result) {
                view.onPayResult(result);
            }

            @Override
            public void onPayError(NetResult error) {
                view.onRequestError(error);
            }

            @Override
            public void onGiveUserSelected(String userId, String nickname, String avatar) {
                view.onGiveUserSelected(userId, nickname, avatar);
            }
        });
        view.setPresenter(this);
    }

    @Override
    public void release() {
        requests.release();
    }

    @Override
    public void loadPageData(String params) {
        requests.loadPayInfo(params);
    }

    @Override
    public void submitPayment(String day, String giveUserid, String renew, String renewShow, String params) {
        requests.requestPay(day, giveUserid, renew, renewShow, params);
    }

    @Override
    public void onFriendPicked(String userId, String nickname, String avatar) {
        requests.setGiveUser(userId, nickname, avatar);
    }
}
