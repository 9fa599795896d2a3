/*
 * Sends a caller-built map to ApiRequests.audioRoomGuestApply and parses the reply into a
 * CommonTagBean, yielding null on a failed, non-200 or empty response. A static isFetching flag is
 * reset after post-execution.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class CommonTagMapTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    public static boolean isFetching = false;

    /**
     * Stores the caller's map reference as given, so changes made to that map before the request
     * runs are what get sent.
     */
    private HashMap<String, String> params;

    public CommonTagMapTask(HashMap<String, String> map, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.params = map;
    }



    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // The this qualifier is needed because the varargs parameter of doInBackground is also
        // named params and shadows the field.
        HttpClient.ApiResponse resp = ApiRequests.audioRoomGuestApply(this.params);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        isFetching = false;
    }
}
