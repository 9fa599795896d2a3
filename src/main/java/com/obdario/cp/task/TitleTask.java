/*
 * Looks up config data for args through ApiRequests.getCpConfigName and parses it into a
 * CpTitleBean, or returns null on a failure or an empty reply.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.CpTitleBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class TitleTask extends CpBaseTask<String, String, CpTitleBean> {
    private String args;

    public TitleTask(AsyncTaskCallback<CpTitleBean> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpTitleBean doInBackground(String... params) throws JSONException {
        ApiResponse cpConfigName = ApiRequests.getCpConfigName(this.args);
        // Both success and code 200 are required; otherwise the empty string forces the null
        // return.
        String str = (cpConfigName.success && cpConfigName.code == 200) ? cpConfigName.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // Parse errors surface as JSONException.
        return JsonParser.fromJson(str, CpTitleBean.class);
    }
}
