/*
 * Asks ApiRequests.checkCommon2 about the user id given at construction. A successful, non-empty
 * reply is parsed into a ShowAnimationBean for the callback, and otherwise the callback gets null.
 */
package com.obdario.more.asynctask;

import com.obdario.more.entity.ShowAnimationBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class ShowAnimationTask extends TagBeanAsyncTask<Void, Integer, ShowAnimationBean> {
    private String userId;

    public ShowAnimationTask(AsyncTaskCallback<ShowAnimationBean> asyncTaskCallback, String str) {
        super(asyncTaskCallback);
        this.userId = str;
    }

    @Override
    protected ShowAnimationBean doInBackground(Void... voidArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkCommon2(this.userId);
        if (response.success && response.code == 200) {
            String result = response.data;
            // Skipping the parser on an empty body means a blank 200 reply becomes null rather
            // than a bean.
            if (StringUtils2.isNotEmpty(result)) {
                return jsonParser.parse(result, ShowAnimationBean.class);
            }
        }
        return null;
    }
}
