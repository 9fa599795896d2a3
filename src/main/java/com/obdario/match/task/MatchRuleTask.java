/*
 * Downloads the description of the message-match rules and parses it into a MatchRuleBean. Only a
 * successful 200 response with a non-empty body is parsed; every other case returns null for
 * BaseAsyncTask to deliver.
 */
package com.obdario.match.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MatchRuleTask extends BaseAsyncTask<String, Integer, MatchRuleBean> {

    public MatchRuleTask(AsyncTaskCallback<MatchRuleBean> callBack) {
        super(callBack);
    }

    @Override
    protected MatchRuleBean doInBackground(String[] strings) throws JSONException {
        String result = null;
        // Takes no parameters, so the strings passed to execute are not used.
        HttpClient.ApiResponse response = ApiRequests.getMsgMatchDesc();
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (!StringUtils2.isEmpty(result)) {
            return gson.fromJson(result, MatchRuleBean.class);
        }
        return null;
    }
}
