/*
 * Submits args to ApiRequests.reCpClockAll and reads the reply as a BaseBean, returning null when
 * the call fails or returns an empty body.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ReClockAllTask extends CpBaseTask<String, String, BaseBean> {
    private String args;

    public ReClockAllTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        ApiResponse reCpClockAll = ApiRequests.reCpClockAll(this.args);
        // Success and code 200 must both hold before data is used.
        String str = (reCpClockAll.success && reCpClockAll.code == 200) ? reCpClockAll.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // A JSONException from the parser propagates uncaught.
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
