/*
 * Runs the more-page requests as async tasks and hands each result to the view passed to the
 * constructor: charge summary, charge detail, tag query, tag submit and renewal settings. Each
 * constructor fills one of the three view fields. On an instance built for one view the other two
 * stay null, so requests aimed at them still run but their callbacks do nothing. detachView nulls
 * all three, so results that arrive later are dropped. submitTags reports to renewView, not
 * tagView.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.asynctask.ChargeDataAsyncTask;
import com.obdario.more.asynctask.ChargeParamAsyncTask;
import com.obdario.more.asynctask.CommonTagMapTask;
import com.obdario.more.asynctask.CommonTagTask2;
import com.obdario.more.asynctask.RenewSettingTask;
import com.obdario.more.entity.ChargeDataBean;
import com.obdario.more.entity.RenewSettingBean;

import java.util.HashMap;

public class MorePresenterImpl implements MorePresenter {
    /**
     * Set by the ChargeView constructor; the callbacks of loadChargeSummary and loadChargeDetail
     * report to it.
     */
    private ChargeView chargeView;
    /**
     * Set by the TagView constructor; only the callbacks of queryTags report to it.
     */
    private TagView tagView;
    /**
     * Set by the RenewSettingView constructor; the callbacks of both loadRenewSetting and
     * submitTags report to it.
     */
    private RenewSettingView renewView;

    public MorePresenterImpl(ChargeView view) {
        this.chargeView = view;
        view.setPresenter(this);
    }

    public MorePresenterImpl(TagView view) {
        this.tagView = view;
        view.setPresenter(this);
    }

    public MorePresenterImpl(RenewSettingView view) {
        this.renewView = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView() {
        // Clearing all three is harmless, because the constructor set only one and the others are
        // already null.
        chargeView = null;
        tagView = null;
        renewView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadRenewSetting() {
        RenewSettingTask settingTask = new RenewSettingTask(new AsyncTaskCallback<RenewSettingBean>() {
            @Override
            public void doAfterAscTaskSuccess(RenewSettingBean data) {
                if (renewView != null) {
                    renewView.showRenewSetting(data);
                }
            }

            // Errors go to renewView's showError so the view is told about a failed load.
            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (renewView != null) {
                    renewView.showError(result);
                }
            }
        });
        settingTask.executeTask();
    }

    @Override
    public void loadChargeSummary() {
        ChargeDataAsyncTask asyncTask = new ChargeDataAsyncTask(new AsyncTaskCallback<ChargeDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChargeDataBean data) {
                if (chargeView != null) {
                    chargeView.showChargeSummary(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (chargeView != null) {
                    chargeView.showChargeError(result);
                }
            }
        });
        asyncTask.executeTask();
    }

    @Override
    public void loadChargeDetail(String userId, String defaultPhone) {
        // The task receives the phone before the user ID, the reverse of this method's parameter
        // order.
        ChargeParamAsyncTask paramAsyncTask = new ChargeParamAsyncTask(new AsyncTaskCallback<ChargeDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChargeDataBean data) {
                if (chargeView != null) {
                    // The view gets back the userId and defaultPhone captured from the call, with
                    // userId as the refer argument.
                    chargeView.showChargeDetail(userId, defaultPhone, data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (chargeView != null) {
                    chargeView.showChargeRequestError(result);
                }
            }
        },defaultPhone, userId);
        paramAsyncTask.executeTask();
    }

    @Override
    public void queryTags(HashMap param) {
        // param is a raw HashMap passed unchanged to CommonTagMapTask.
        CommonTagMapTask commonTagMapTask = new CommonTagMapTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (tagView != null) {
                    tagView.showTagResult(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (tagView != null) {
                    tagView.showTagError(result);
                }
            }
        },param);
        commonTagMapTask.executeTask();
    }

    @Override
    public void submitTags(HashMap<String, String> param) {
        // Success and failure both go to renewView, so a presenter built with a TagView sees no
        // outcome from this call.
        CommonTagTask2 commonTagTask2 = new CommonTagTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (renewView != null) {
                    renewView.showRenewSuccess();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (renewView != null) {
                    renewView.showError(result);
                }
            }
        },param);
        commonTagTask2.executeTask();
    }
}
