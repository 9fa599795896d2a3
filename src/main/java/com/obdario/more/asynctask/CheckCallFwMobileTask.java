/*
 * Fetches the call-forward mobile check from the server on a background thread and turns the reply
 * into a CheckCallFwMobileBean for the callback given to the constructor. Only a successful HTTP
 * 200 reply with a non-empty body is parsed, and every other outcome yields null.
 */
package com.obdario.more.asynctask;

import com.obdario.more.entity.CheckCallFwMobileBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class CheckCallFwMobileTask extends TagBeanAsyncTask<Void, Integer, CheckCallFwMobileBean> {
    /**
     * The two boolean flags go straight to the TagBeanAsyncTask constructor, and their effect is
     * decided there.
     */
    public CheckCallFwMobileTask(AsyncTaskCallback<CheckCallFwMobileBean> asyncTaskCallback, boolean onTaskFinished, boolean onTaskDismiss) {
        super(asyncTaskCallback, onTaskFinished, onTaskDismiss);
    }

    @Override
    protected CheckCallFwMobileBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.checkCallFwMobile();
        if (apiResponse.success && apiResponse.code == 200) {
            String result = apiResponse.data;
            if (StringUtils2.isNotEmpty(result)) {
                return jsonParser.parse(result, CheckCallFwMobileBean.class);
            }
        }
        return null;
    }
}
