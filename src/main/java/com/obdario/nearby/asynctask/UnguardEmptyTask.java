/*
 * Calls dissolveWatch for the user id given at construction rather than through execute
 * parameters. A non-empty reply is parsed with the inherited jsonParser into an EmptyBean, and
 * failure or an empty body returns null to the callback.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.model.bean.EmptyBean;

import org.json.JSONException;

public class UnguardEmptyTask extends BaseAsyncTask<Void, Integer, EmptyBean> {

    /**
     * Supplied by the constructor because the task's parameter type is Void.
     */
    private String userId;

    public UnguardEmptyTask(AsyncTaskCallback<EmptyBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected EmptyBean doInBackground(Void... params) throws JSONException {
        String jsonStirng = "";
        ApiResponse response = ApiRequests.dissolveWatch(userId);
        if (response.success && response.code == 200) {
            jsonStirng = response.data;
        }
        if (StringUtils2.isNotEmpty(jsonStirng)) {
            // 解析数据
            return jsonParser.parse(jsonStirng, EmptyBean.class);
        }
        return null;
    }


}
