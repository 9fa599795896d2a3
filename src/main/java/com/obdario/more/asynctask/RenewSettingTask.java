/*
 * Requests renew data through ApiRequests.renewData and parses the body into a RenewSettingBean.
 * The callback is handed to TagBeanAsyncTask.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.more.entity.RenewSettingBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class RenewSettingTask extends TagBeanAsyncTask<Void,Integer,RenewSettingBean> {


    public  RenewSettingTask(AsyncTaskCallback<RenewSettingBean> callback){
        super(callback);
    }

    @Override
    protected RenewSettingBean doInBackground(Void... voids) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.renewData();
        if (response.success && response.code == 200) {
            data = response.data;
        }
        // data is null unless the call succeeded with code 200. That case and an empty body both
        // yield null without parsing.
        if (StringUtils2.isEmpty(data)) return null;
        return JsonUtils.parse(data,RenewSettingBean.class);
    }
}
