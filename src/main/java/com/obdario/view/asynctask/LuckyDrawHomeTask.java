/*
 * Loads the lucky-draw home data, which takes no arguments, on a background thread and parses it
 * into a LuckyDrawHomeBean for the callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.LuckyDrawHomeBean;

import org.json.JSONException;

public class LuckyDrawHomeTask extends BaseAsyncTask<Void, Integer, LuckyDrawHomeBean> {

    public LuckyDrawHomeTask(AsyncTaskCallback<LuckyDrawHomeBean> callback) {
        super(callback);
    }

    @Override
    protected LuckyDrawHomeBean doInBackground(Void... voids) throws JSONException {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getLuckyDrawHome();
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Returns null when the request failed or the body is empty; the method declares
        // JSONException rather than catching it here.
        return StringUtils2.isNotEmpty(result) ? jsonParser.parse(result, LuckyDrawHomeBean.class) : null;
    }
}
