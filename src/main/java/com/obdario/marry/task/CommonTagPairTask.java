/*
 * Reports through ApiRequests.marryWeddingSuccess with two strings, passed in constructor order,
 * and parses a successful 200 body into a CommonTagBean.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagPairTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;

    public CommonTagPairTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.marryWeddingSuccess(firstArg, secondArg);
        String result = null;
        // Both the success flag and code 200 are required. For example, code 500 leaves result
        // null, so the task returns null once StringUtils2.isEmpty reports it empty, and no
        // parsing happens.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null :
                JsonParser.fromJson(result, CommonTagBean.class);
    }
}
