/*
 * Fetches the prop card list, which needs no arguments, on a background thread and parses it into
 * a MyPropCardResult for the TagBeanAsyncTask callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.MyPropCardResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class MyPropCardTask extends TagBeanAsyncTask<Void, Integer, MyPropCardResult> {

    public MyPropCardTask(AsyncTaskCallback<MyPropCardResult> callback) {
        super(callback);
    }

    @Override
    protected MyPropCardResult doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.getPropCardList();
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Returns null instead of parsing when the request failed, the code was not 200, or the
        // body was empty.
        return StringUtils2.isEmpty(result) ? null : jsonParser.parse(result, MyPropCardResult.class);
    }
}
