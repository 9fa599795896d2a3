/*
 * Fetches the marriage reply check for a user and parses it into MarriageCheckBean. Unlike most
 * sibling tasks, it passes the parsed bean to urlRouter.handle on the background thread before
 * returning it.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.MarriageCheckBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageCheckTask extends BaseAsyncTask<String, Integer, MarriageCheckBean> {

    private String token;

    private String userId;

    public MarriageCheckTask(AsyncTaskCallback<MarriageCheckBean> asyncTaskCallback, String userId, String token) {
        super(asyncTaskCallback);
        this.token = token;
        this.userId = userId;
    }

    @Override
    protected MarriageCheckBean doInBackground(String... params) throws JSONException {
        // result starts null here rather than "", and isNullOrEmpty treats both the same way.
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.checkMarriageReply(userId, token);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MarriageCheckBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MarriageCheckBean.class);
            // handle runs only for a non-empty body, so a failed request skips routing entirely.
            urlRouter.handle(bean);
        }
        return bean;
    }
}
