/*
 * Asks ApiRequests.deleteCpUnfoldScreen to act on args and returns the reply as a BaseBean. A null
 * result stands for a failed call or an empty reply.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DeleteUnfoldScreenTask extends CpBaseTask<String, String, BaseBean> {
    private String args;

    public DeleteUnfoldScreenTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        ApiResponse deleteCpUnfoldScreen = ApiRequests.deleteCpUnfoldScreen(this.args);
        // The code check is strict: a successful response with any code other than 200 is treated
        // as a failure.
        String str = (deleteCpUnfoldScreen.success && deleteCpUnfoldScreen.code == 200) ? deleteCpUnfoldScreen.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // Parse errors are not caught here and propagate as JSONException.
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
