package com.obdario.frame.contract;

import com.obdario.avatarframe.bean.result.AvatarFrameActionResult;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.avatarframe.bean.result.AvatarFrameMallResult;
import com.obdario.avatarframe.task.AvatarFrameActionTask;
import com.obdario.avatarframe.task.AvatarFrameDetailTask;
import com.obdario.avatarframe.task.AvatarFrameMallTask;
import com.rensavio.android.sdk.net.ErrorResult;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * Serves the screen it was built with (the frame details or the mall), which it hands itself to
 * through setPresenter; after release, late replies reach no screen.
 */
public class AvatarFramePresenterImpl implements AvatarFramePresenter {

    private AvatarFrameInfoView infoView;
    private AvatarFrameMallView mallView;

    public AvatarFramePresenterImpl(AvatarFrameInfoView view) {
        this.infoView = view;
        view.setPresenter(this);
    }

    public AvatarFramePresenterImpl(AvatarFrameMallView view) {
        this.mallView = view;
        view.setPresenter(this);
    }

    @Override
    public void release() {
        infoView = null;
        mallView = null;
    }

    @Override
    public void loadAvatarFrameInfo(String params) {
        new AvatarFrameDetailTask(new AsyncTaskCallback<AvatarFrameInfoResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameInfoResult result) {
                if (infoView != null) {
                    infoView.onInfoLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (infoView != null) {
                    infoView.onError(new ErrorResult(result));
                }
            }
        }, params).execute();
    }

    @Override
    public void doAvatarFrameAction(String params) {
        new AvatarFrameActionTask(new AsyncTaskCallback<AvatarFrameActionResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameActionResult result) {
                if (infoView != null) {
                    infoView.onActionResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (infoView != null) {
                    infoView.onError(new ErrorResult(result));
                }
            }
        }, params).execute();
    }

    @Override
    public void loadAvatarFrameMall(String params) {
        new AvatarFrameMallTask(new AsyncTaskCallback<AvatarFrameMallResult>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarFrameMallResult result) {
                if (mallView != null) {
                    mallView.onMallPageLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (mallView != null) {
                    mallView.onError(new ErrorResult(result));
                }
            }
        }, params).execute();
    }
}
