/*
 * Buys a marriage live scene through ApiRequests.buyMarryScene with two strings and parses the
 * reply as a MarryLiveBuySceneResult. Unlike most tasks in this package, the constructor takes the
 * callback last.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryLiveBuySceneResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchMarryLiveBuySceneTask extends TagBeanAsyncTask<Void, Integer, MarryLiveBuySceneResult> {
    private String arg1;
    private String arg2;

    public FetchMarryLiveBuySceneTask(String arg1,String arg2,AsyncTaskCallback<MarryLiveBuySceneResult> callback) {
        super(callback);
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    protected MarryLiveBuySceneResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.buyMarryScene(arg1,arg2);
        // An unsuccessful response, a code other than 200, or an empty body all end the task with
        // a null result.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, MarryLiveBuySceneResult.class);
    }
}
