/*
 * Fetches the current user's about-me data, with no input from the caller, and parses it with a
 * new GsonParser into a UserAboutMeDataBean, returning null when the call fails or the body is
 * empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class UserAboutMeTask extends BaseAsyncTask<String, Integer, UserAboutMeDataBean> {

    public UserAboutMeTask(AsyncTaskCallback<UserAboutMeDataBean> callback) {
        super(callback);
    }

    @Override
    protected UserAboutMeDataBean doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getUserAboutMe();
        // Success together with HTTP 200 is needed to keep the body; otherwise null skips the
        // parse.
        String result = (response.success && response.code == 200) ? response.body : null;
        
        if (StringUtils2.isNotEmpty(result)) {
            return new GsonParser().parse(result, UserAboutMeDataBean.class);
        }
        return null;
    }
}
