/*
 * Sends args and args2, in that order, to ApiRequests.cpPairAction and parses the reply as a
 * BaseBean, or returns null if nothing usable came back.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class PairActionTask extends CpBaseTask<String, String, BaseBean> {
    private String args;
    private String args2;

    public PairActionTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args, String args2) {
        super(asyncTaskCallback);
        this.args = args;
        this.args2 = args2;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // Both values are plain Strings, so swapping the two constructor arguments would compile
        // and silently send them in the wrong positions.
        ApiResponse cpPairAction = ApiRequests.cpPairAction(this.args, this.args2);
        String str = (cpPairAction.success && cpPairAction.code == 200) ? cpPairAction.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
