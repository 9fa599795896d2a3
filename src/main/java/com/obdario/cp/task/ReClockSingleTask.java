/*
 * Submits args to ApiRequests.reCpClockSingle and parses the reply as a BaseBean; a null result
 * means there was no usable response.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ReClockSingleTask extends CpBaseTask<String, String, BaseBean> {
    private String args;

    public ReClockSingleTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // String params passed to execute are ignored; args is the only input.
        ApiResponse reCpClockSingle = ApiRequests.reCpClockSingle(this.args);
        // A non-200 code is treated like a failed call even when success is true.
        String str = (reCpClockSingle.success && reCpClockSingle.code == 200) ? reCpClockSingle.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
