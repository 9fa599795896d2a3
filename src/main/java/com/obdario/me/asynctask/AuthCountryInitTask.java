/*
 * Fetches the verification country data on a background thread and hands the parsed
 * AuthCountryInitBean, or null, to the callback through the TagBeanAsyncTask base class.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.AuthCountryInitBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AuthCountryInitTask extends TagBeanAsyncTask<Void, Integer, AuthCountryInitBean> {

    public AuthCountryInitTask(AsyncTaskCallback<AuthCountryInitBean> callback) {
        super(callback);
    }

    @Override
    protected AuthCountryInitBean doInBackground(Void... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.userVerifyNetwork();
        // Only a successful transport together with HTTP 200 keeps the body; any other outcome
        // becomes null, so the check below ends the task with a null result.
        String result = (response.success && response.code == 200) ? response.body : null;
        
        if (StringUtils2.isNotEmpty(result)) {
            // Whatever the inherited jsonUtil returns, null included, is passed on unchanged.
            return jsonUtil.parse(result, AuthCountryInitBean.class);
        }
        return null;
    }
}
