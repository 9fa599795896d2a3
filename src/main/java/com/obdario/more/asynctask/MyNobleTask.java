/*
 * Requests nobility data for the user id given at construction and parses the body into a
 * MyNobleBean for the callback passed to BaseAsyncTask. An unsuccessful or non-200 reply, or an
 * empty body, yields null.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.more.entity.MyNobleBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 我的贵族界面接口
 * */
public class MyNobleTask extends BaseAsyncTask<String, Integer, MyNobleBean> {

    private String userId;

    public MyNobleTask(String userId, AsyncTaskCallback<MyNobleBean> taskCallback){
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected MyNobleBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getNobility(userId);
        String data = "";
        if(response.success && response.code == 200){
            data = response.data;
        }
        if(!StringUtils2.isNullOrEmpty(data)){
            return JsonUtils.parse(data,MyNobleBean.class);
        }
        return null;
    }
}
