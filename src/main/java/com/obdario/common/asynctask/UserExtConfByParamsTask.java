package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * Loads one entry of the user's extra configuration (user_ext_conf) by scene, type and comefrom.
 * A failed request or an empty body returns null without parsing.
 */
public class UserExtConfByParamsTask extends TagBeanAsyncTask<Void, Integer, UserExtConfBean> {

    private final String scene;
    private final String type;
    private final String comefrom;

    public UserExtConfByParamsTask(AsyncTaskCallback<UserExtConfBean> callback, String scene, String type, String comefrom) {
        super(callback);
        this.scene = scene;
        this.type = type;
        this.comefrom = comefrom;
    }

    @Override
    protected UserExtConfBean executeInBackground(Void... voids) {
        HttpClient.ApiResponse response = ApiRequests.getUserExtConfig(scene, type, comefrom);
        if (response == null || !response.success || response.statusCode != 200 || StringUtils2.isEmpty(response.body)) {
            return null;
        }
        return new GsonParser().parse(response.body, UserExtConfBean.class);
    }
}
