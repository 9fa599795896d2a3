/*
 * Starts message matching through ApiRequests.startMsgMatch and parses the body into a BaseBean
 * with the base task's gson. The task arguments are never read. A failed request, a non-200 status
 * or an empty body gives null, which BaseAsyncTask then hands to its callback.
 */
package com.obdario.match.task;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 进行匹配明聊
 *
 */
public class MatchInfoTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public MatchInfoTask(AsyncTaskCallback<BaseBean> callBack) {
        super(callBack);
    }

    @Override
    protected BaseBean doInBackground(String[] strings) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.startMsgMatch();
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Logs the raw body under the base task's tag; a failed request logs "result:null".
        Logger.debugTagged(tag, "result:" + result);
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, BaseBean.class);
    }


}
