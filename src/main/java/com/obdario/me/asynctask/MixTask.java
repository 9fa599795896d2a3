/*
 * Requests the best-match tab for the request id held by the task and parses the body with the
 * inherited parser into a MixBean, or returns null on a failed call, a code other than 200 or an
 * empty body.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.MixBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class MixTask extends TagBeanAsyncTask<Void, Integer, MixBean> {

    private String requestId;

    public MixTask(AsyncTaskCallback<MixBean> asyncTaskCallback, String requestId) {
        super(asyncTaskCallback);
        this.requestId = requestId;
    }

    @Override
    protected MixBean doInBackground(Void... voids) throws JSONException {
        // The request id from the constructor is the only input; the Void varargs are unused.
        ApiResponse response = ApiRequests.bestMatchTab(requestId);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, MixBean.class);
    }
}
