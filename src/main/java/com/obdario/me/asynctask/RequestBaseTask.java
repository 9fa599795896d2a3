/*
 * Submits feedback for the request id given at construction and parses the reply into a plain
 * BaseBean, so callers only get the generic fields; a failed call, a code other than 200 or an
 * empty body gives null.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class RequestBaseTask extends BaseAsyncTask<String, String, BaseBean> {

    private String requestId;

    public RequestBaseTask(AsyncTaskCallback<BaseBean> baseBeanAsyncTaskCallback, String requestId) {
        super(baseBeanAsyncTaskCallback);
        this.requestId = requestId;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.submitSuperNameFeedback(requestId);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, BaseBean.class);
    }
}
