/*
 * Loads common tags and service chat settings through async tasks and passes each outcome to a
 * ServiceChatSettingView. The constructor registers the presenter with the view. detachView clears
 * the view, and after that every result and error is dropped because each callback checks for a
 * null view.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.CommonTagTask4;
import com.obdario.chat.asynctask.ServiceChatSettingTask;
import com.obdario.chat.data.bean.ServiceChatSettingResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public class ServiceChatSettingPresenterImpl implements ServiceChatSettingPresenter {
    /**
     * Null after detachView.
     */
    private ServiceChatSettingView serviceView;

    public ServiceChatSettingPresenterImpl(ServiceChatSettingView serviceView) {
        this.serviceView = serviceView;
        serviceView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        this.serviceView = null;
    }


    @Override
    public void loadCommonTags(final HashMap<String, String> param) {
        // The param map goes to the task unchanged and is handed back with any error, giving the
        // view the exact parameters of the failed request.
        new CommonTagTask4(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean beanResult) {
                if (null != serviceView) {
                    serviceView.showCommonTagBean(beanResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != serviceView) {
                    serviceView.showTagLoadError(netResult, param);
                }
            }
        }, param).execute();
    }

    @Override
    public void loadServiceSetting() {
        ServiceChatSettingTask task = new ServiceChatSettingTask(new AsyncTaskCallback<ServiceChatSettingResult>() {

            @Override
            public void doAfterAscTaskSuccess(ServiceChatSettingResult serviceChatSettingResult) {
                if (null != serviceView) {
                    serviceView.showServiceSetting(serviceChatSettingResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != serviceView) {
                    // Setting failures use the generic request-error callback, not a tag-specific
                    // one like showTagLoadError.
                    serviceView.showRequestError(netResult);
                }
            }
        });

        task.execute();
    }
}
