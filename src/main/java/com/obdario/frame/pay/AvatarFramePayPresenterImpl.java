package com.obdario.frame.pay;

import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.avatarframe.task.AvatarFrameGiveCheckTask;
import com.obdario.avatarframe.task.AvatarFramePayPageTask;
import com.obdario.avatarframe.task.AvatarFramePayTask;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The half-screen panel's requests; after release, late replies reach no panel.
 */
public class AvatarFramePayPresenterImpl implements AvatarFramePayPresenter {

    private AvatarFramePayView view;

    public AvatarFramePayPresenterImpl(AvatarFramePayView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void requestPay(String day, String giveUserid, String renew, String renewShow, String params) {
        new AvatarFramePayTask(new AsyncTaskCallback<AvatarFrameDoPayResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameDoPayResult result) {
                if (view != null) {
                    view.onPaySuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.onPayError(result);
                }
            }
        }, day, giveUserid, renew, renewShow, params).execute();
    }

    @Override
    public void loadPayInfo(String params) {
        new AvatarFramePayPageTask(new AsyncTaskCallback<AvatarFramePayResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFramePayResult result) {
                if (view != null) {
                    view.onPayInfoLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.onPayError(result);
                }
            }
        }, params).execute();
    }

    @Override
    public void setGiveUser(String userId, String nickname, String avatar) {
        new AvatarFrameGiveCheckTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (view != null) {
                    view.onGiveUserSelected(userId, nickname, avatar);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.onPayError(result);
                }
            }
        }, userId).execute();
    }
}
