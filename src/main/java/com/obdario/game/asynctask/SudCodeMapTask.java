/*
 * Turns requestParam, which must be JSON object text, into a string-to-string map and sends it to
 * ApiRequests.payGameProps. A successful reply is then parsed into a CommonTagBean.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.game.model.SudCodeBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;

public class SudCodeMapTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String requestParam;

    public SudCodeMapTask(AsyncTaskCallback<CommonTagBean> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CommonTagBean runInBackground(Void... voids) throws JSONException {
        // TypeToken keeps the HashMap<String, String> generic type, so fromJsonWithType can build
        // a map. For example, {"a":"1"} gives a one-entry map from a to 1.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> paramsMap = JsonUtils.fromJsonWithType(requestParam, type);

        ApiResponse apiResponse = ApiRequests.payGameProps(paramsMap);
        // Remains empty unless the response is a success with code 200. When it stays empty,
        // parsing is skipped and null is returned.
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        CommonTagBean codeBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            codeBean = JsonUtils.fromJson(result, CommonTagBean.class);
        }
        return codeBean;
    }
}
