/*
 * Routes URL strings reported through the generic result callback of a marry live view. One fixed
 * confirm URL starts a tag-pair network task built from the view's marry and room ids. Any other
 * string is handed to the shared URL opener with the view's context. Non-string data is ignored,
 * and the four-argument callback does nothing.
 */
package com.obdario.marry.view;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.CommonTagPairTask;
import com.obdario.me.model.bean.CommonTagBean;

class MarryLiveViewCallback implements ResultCallback {
    final MarryLiveView liveView;

    MarryLiveViewCallback(MarryLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void callback(int type, Object data1, Object data2, Object data3) {

    }

    @Override
    public void callback(int type, Object data) {
        if (data instanceof String) {
            String url = (String) data;
            if ("obdario://tag_confirm".equals(url)) {
                // On success the server's content is toasted and a refresh broadcast is sent. On
                // failure only the error message is toasted.
                new CommonTagPairTask(new AsyncTaskCallback<CommonTagBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean result) {
                        ToastUtils.showToast(result.getContent());
                        MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.showToast(netResult.getMessage());
                    }
                }, liveView.marryId, liveView.roomId).executeTask();
            } else {
                ConfigResponseParser.openUrl(url, liveView.getContext());
            }
        }
    }
}
