package com.obdario.frame.presenter;

import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.avatarframe.task.AvatarFrameGiveCheckTask;
import com.obdario.avatarframe.task.AvatarFramePayPageTask;
import com.obdario.avatarframe.task.AvatarFramePayTask;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The buy page's requests; after release, late replies reach no screen.
 */
public class AvatarFramePresenterImpl implements AvatarFramePresenter {

    private AvatarFrameView view;

    public AvatarFramePresenterImpl(AvatarFrameView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void loadPageData(String params) {
        new AvatarFramePayPageTask(new AsyncTaskCallback<AvatarFramePayResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFramePayResult result) {
                if (view != null) {
                    view.onPageDataLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.onRequestError(result);
                }
            }
        }, params).execute();
    }

    @Override
    public void submitPayment(String day, String giveUserid, String renew, String renewShow, String params) {
        new AvatarFramePayTask(new AsyncTaskCallback<AvatarFrameDoPayResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameDoPayResult result) {
                if (view != null) {
                    view.onPayResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.onRequestError(result);
                }
            }
        }, day, giveUserid, renew, renewShow, params).execute();
    }

    @Override
    public void onFriendPicked(String userId, String nickname, String avatar) {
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
                    view.onRequestError(result);
                }
            }
        }, userId).execute();
    }
}
