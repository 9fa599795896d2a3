/*
 * Fetches the candy list in the background through ApiRequests.getCandiesList, with no arguments,
 * and parses a good response into a MarryCandyListBean.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryCandyListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CandyListTask extends TagBeanAsyncTask<Void, Integer, MarryCandyListBean> {

    public CandyListTask(AsyncTaskCallback<MarryCandyListBean> callback) {
        super(callback);
    }

    @Override
    protected MarryCandyListBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCandiesList();
        String result = null;
        // Only success plus code 200 keeps the body, and any other outcome leaves result null.
        // When StringUtils2.isEmpty reports the body empty, the task returns null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryCandyListBean.class);
    }
}
