/*
 * Applies marriage live settings through ApiRequests.setMarryLive and parses the reply as a
 * MarrySetLiveBean. There are two constructors, and the one-string form leaves arg2 null, which is
 * still passed to setMarryLive. A static loading flag, shared by all instances, is reset after
 * post-execution.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchMarryLiveSetTask extends TagBeanAsyncTask<Void, Integer, MarrySetLiveBean> {

    public static boolean liveSetLoading = false;
    private String arg1;
    private String arg2;

    public FetchMarryLiveSetTask(AsyncTaskCallback<MarrySetLiveBean> callback, String arg1) {
        super(callback);
        this.arg1 = arg1;
    }

    public FetchMarryLiveSetTask(AsyncTaskCallback<MarrySetLiveBean> callback, String arg1, String arg2) {
        super(callback);
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    protected MarrySetLiveBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setMarryLive(arg1,arg2);
        // Only success together with code 200 keeps the body; for example, code 200 with success
        // false still yields null.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, MarrySetLiveBean.class);
    }

    @Override
    protected void onPostExecute(MarrySetLiveBean bean) {
        super.onPostExecute(bean);
        // Cleared after the base step, so the flag stays true while that step runs.
        liveSetLoading = false;
    }

}
