/*
 * Asks ApiRequests.cancelCpUnfoldScreen to act on args and returns the reply parsed as a BaseBean,
 * or null on failure.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CancelUnfoldScreenTask extends CpBaseTask<String, String, BaseBean> {
    private String args;

    public CancelUnfoldScreenTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        ApiResponse cancelCpUnfoldScreen = ApiRequests.cancelCpUnfoldScreen(this.args);
        // Success and code 200 must both hold; otherwise the empty string leads to the null
        // return.
        String str = (cancelCpUnfoldScreen.success && cancelCpUnfoldScreen.code == 200) ? cancelCpUnfoldScreen.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // A malformed body comes out as a JSONException through the declared throws clause, not as
        // null.
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
