/*
 * Loads the list of mic applicants for a marriage live room through
 * ApiRequests.getMarryApplyMicList and parses it into a MarryLiveConnectListBean. A static loading
 * flag is reset once post-execution finishes.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryLiveConnectListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchLiveConnectListTask extends TagBeanAsyncTask<Void, Integer, MarryLiveConnectListBean> {

    /**
     * Static, so all instances share it; in this class only onPostExecute writes it, setting it to
     * false.
     */
    public static boolean connectListLoading = false;
    private String arg1;

    public FetchLiveConnectListTask(AsyncTaskCallback<MarryLiveConnectListBean> callback,String arg1) {
        super(callback);
        this.arg1 = arg1;
    }

    @Override
    protected MarryLiveConnectListBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryApplyMicList(arg1);
        // A failed request and a non-200 code both map to null, which the empty check then turns
        // into a null result.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, MarryLiveConnectListBean.class);
    }

    @Override
    protected void onPostExecute(MarryLiveConnectListBean marryLiveConnectListBean) {
        super.onPostExecute(marryLiveConnectListBean);
        // Reset after the base handling, even when the result is null.
        connectListLoading = false;
    }
}
