package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Loads the verification state of the signed-in user. A failed request, an empty answer or a
 * non-zero errno ends with doAfterAscTaskError.
 */
public class GetVerifyinfoAsyncTask extends BaseAsyncTask<Void, Integer, GetVerifyinfoAsyncTask.GetVerifyInfoBean> {

    public GetVerifyinfoAsyncTask(AsyncTaskCallback<GetVerifyInfoBean> callback) {
        super(callback);
    }

    @Override
    protected GetVerifyInfoBean doInBackground(Void... params) {
        HttpClient.ApiResponse response = ApiRequests.getVerifyInfo();
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        GetVerifyInfoBean result = gson.fromJson(body, GetVerifyInfoBean.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }

    public static class GetVerifyInfoBean extends BaseBean {
    }
}
