/*
 * Starts a forwarded call through ApiRequests.startVoip, using the caller id, target phone and
 * forward type given at construction. A successful, non-empty reply is parsed into a
 * StartCallFwBean for the callback, and any failure returns null.
 */
package com.obdario.more.asynctask;

import com.obdario.more.entity.StartCallFwBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class StartCallFwTask extends TagBeanAsyncTask<Void, Integer, StartCallFwBean> {
    private String callerId;
    private String targetPhone;
    /**
     * Passed unchanged as the third request argument.
     */
    private String forwardType;

    public StartCallFwTask(AsyncTaskCallback<StartCallFwBean> asyncTaskCallback, String callerId, String targetPhone, String forwardType) {
        super(asyncTaskCallback);
        this.callerId = callerId;
        this.targetPhone = targetPhone;
        this.forwardType = forwardType;
    }

    @Override
    protected StartCallFwBean doInBackground(Void... voidArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.startVoip(this.callerId, this.targetPhone, this.forwardType);
        if (response.success && response.code == 200) {
            String result = response.data;
            // A 200 reply with an empty body is treated like a failure and yields null.
            if (StringUtils2.isNotEmpty(result)) {
                return jsonParser.parse(result, StartCallFwBean.class);
            }
        }
        return null;
    }
}
