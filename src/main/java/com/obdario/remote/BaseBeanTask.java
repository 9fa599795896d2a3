/*
 * Runs the deleteMyRoomEntrance request for one user in the background and parses the response
 * body into a BaseBean; any failed, non-200 or empty response ends as a null result.
 */
package com.obdario.remote;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private String userId;

    public BaseBeanTask(AsyncTaskCallback<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.deleteMyRoomEntrance(userId);
        String result = null;
        // Both the success flag and HTTP code 200 must hold. Otherwise result stays null and the
        // empty check below returns null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // jsonUtils is inherited from BaseAsyncTask.
        return jsonUtils.fromJson(result, BaseBean.class);

    }

}
