/*
 * Sends the given key/value map through ApiRequests.renewSetting and parses the reply into a
 * CommonTagBean. The callback is handed to TagBeanAsyncTask.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 标签接口
 * **/
public class CommonTagTask2 extends TagBeanAsyncTask<Void,Integer,CommonTagBean> {

    /**
     * Kept by reference and read only when doInBackground runs, so entries the caller changes
     * before then are the ones sent.
     */
    private HashMap<String,String> params;

    public  CommonTagTask2(AsyncTaskCallback<CommonTagBean> callback, HashMap<String,String> params){
        super(callback);
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.renewSetting(params);
        if (response.success && response.code == 200) {
            data = response.data;
        }
        // A null result covers both an unsuccessful or non-200 reply and an empty body. Parsing
        // happens only for a non-empty body.
        if (StringUtils2.isEmpty(data)) return null;
        return JsonUtils.parse(data,CommonTagBean.class);
    }
}
