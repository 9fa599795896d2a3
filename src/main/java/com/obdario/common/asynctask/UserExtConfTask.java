package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * Loads the user's extra configuration (user_ext_conf: label and reward settings). Optional
 * params: scene, type, comefrom. A failed request or an empty body gives null, which reaches no
 * callback.
 */
public class UserExtConfTask extends WeakCallbackAsyncTask<String, Integer, UserExtConfBean> {

    public UserExtConfTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected UserExtConfBean doInBackground(String... params) {
        String scene = params != null && params.length > 0 ? params[0] : "";
        String type = params != null && params.length > 1 ? params[1] : "";
        String comefrom = params != null && params.length > 2 ? params[2] : "";
        HttpClient.ApiResponse response = ApiRequests.getUserExtConfig(scene, type, comefrom);
        if (response == null || !response.success || response.statusCode != 200 || StringUtils2.isEmpty(response.body)) {
            return null;
        }
        return gson.fromJson(response.body, UserExtConfBean.class);
    }
}
