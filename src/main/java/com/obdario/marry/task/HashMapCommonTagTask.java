/*
 * Sends ApiRequests.setMarryLiveRoomSetting with a tag key and a map of parameters, and parses a
 * successful 200 body into a CommonTagBean. It returns null when no body is kept. The static
 * running flag is reset after the base onPostExecute.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class HashMapCommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private HashMap<String, String> paramMap;

    public static boolean running;

    public HashMapCommonTagTask(AsyncTaskCallback<CommonTagBean> callback, String tagKey, HashMap<String, String> paramMap) {
        super(callback);
        this.firstArg = tagKey;
        // The map is stored by reference, so changes the caller makes to it before doInBackground
        // runs reach the request.
        this.paramMap = paramMap;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setMarryLiveRoomSetting(firstArg, paramMap);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        running = false;
    }
}
