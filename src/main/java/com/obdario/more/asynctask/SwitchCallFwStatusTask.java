/*
 * Sets the call-forward status for a user and mobile number and parses the reply into a
 * SwitchCallFwStatusBean. A non-zero errno is routed to the inherited errorHandler before the bean
 * is returned to the callback.
 */
package com.obdario.more.asynctask;

import com.obdario.more.entity.SwitchCallFwStatusBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class SwitchCallFwStatusTask extends BaseAsyncTask<Void, Integer, SwitchCallFwStatusBean> {
    private String mobile;
    private String userId;

    public SwitchCallFwStatusTask(AsyncTaskCallback<SwitchCallFwStatusBean> asyncTaskCallback, String userId, String mobile) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.mobile = mobile;
    }

    @Override
    protected SwitchCallFwStatusBean doInBackground(Void... voidArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setCallForwardStatus(this.userId, this.mobile);
        if (response.success && response.code == 200) {
            String result = response.data;
            if (StringUtils2.isNotEmpty(result)) {
                SwitchCallFwStatusBean baseBean = jsonParser.parse(result, SwitchCallFwStatusBean.class);
                // Runs on the background thread. A bean with errno 0 skips the handler, and a null
                // bean is returned without it. Beans carrying an error are still returned, so the
                // callback has to check errno itself.
                if (!(baseBean == null || baseBean.errno == 0)) {
                    errorHandler.handleError(baseBean);
                }
                return baseBean;
            }
        }
        return null;
    }
}
