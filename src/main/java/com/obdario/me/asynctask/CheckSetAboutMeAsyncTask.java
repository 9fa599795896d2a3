package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Asks the server whether the self-introduction may be edited now. A refusal (non-zero errno)
 * ends with doAfterAscTaskError, carrying the errno, the content and, as its data, the popup the
 * server sent with it.
 */
public class CheckSetAboutMeAsyncTask extends BaseAsyncTask<String, Integer, CheckSetAboutMeAsyncTask.CheckSetAboutMeBean> {

    public CheckSetAboutMeAsyncTask(AsyncTaskCallback<CheckSetAboutMeBean> callback) {
        super(callback);
    }

    @Override
    protected CheckSetAboutMeBean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.checkSetAboutMe();
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        CheckSetAboutMeBean result = gson.fromJson(body, CheckSetAboutMeBean.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            error.setData(result.getPopup());
            return null;
        }
        return result;
    }

    public static class CheckSetAboutMeBean extends CommonTagBean {
    }
}
