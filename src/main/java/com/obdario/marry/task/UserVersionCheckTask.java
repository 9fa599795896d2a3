/*
 * Calls ApiRequests.checkMarryCommon with two strings and parses a successful 200 body into a
 * MarryCheckUserVersionResult, or returns null when no body is kept. The static running flag is
 * reset after the base onPostExecute.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryCheckUserVersionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class UserVersionCheckTask extends TagBeanAsyncTask<Void, Integer, MarryCheckUserVersionResult>{

    private String firstArg;
    private String secondArg;

    /**
     * Shared by every instance. This class only clears it.
     */
    public static boolean running;

    /**
     * t1 becomes firstArg and t2 becomes secondArg, and they are passed to the request in that
     * order.
     */
    public UserVersionCheckTask(AsyncTaskCallback<MarryCheckUserVersionResult> callback, String t1, String t2) {
        super(callback);
        this.firstArg = t1;
        this.secondArg = t2;
    }

    @Override
    protected MarryCheckUserVersionResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkMarryCommon(firstArg, secondArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null :
                JsonParser.fromJson(result, MarryCheckUserVersionResult.class);
    }

    @Override
    protected void onPostExecute(MarryCheckUserVersionResult commonTagBean) {
        super.onPostExecute(commonTagBean);
        running = false;
    }
}
