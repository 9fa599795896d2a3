/*
 * Fetches the mix list with one MixTask per request and hands the parsed bean, or the network
 * failure, to the bound view. The constructor stores the view and registers itself as that view's
 * presenter. After detachView clears the reference, task callbacks can still arrive, but the null
 * checks drop them.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.asynctask.MixTask;
import com.obdario.me.model.bean.MixBean;

public class MixListPresenterImpl implements MixListPresenter {

    private MixView mixListView;

    public MixListPresenterImpl(MixView mixView) {
        this.mixListView = mixView;
        mixView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mixListView = null;
    }

    @Override
    public void start() {}

    @Override
    public void loadMixList(String isHeJi) {
        // The flag string goes to the task unchanged; this class never inspects it.
        new MixTask(new AsyncTaskCallback<MixBean>() {
            @Override
            public void doAfterAscTaskSuccess(MixBean result) {
                if (mixListView != null) {
                    mixListView.showMix(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (mixListView != null) {
                    mixListView.showError(netResult);
                }
            }
        },isHeJi).execute();
    }
}
