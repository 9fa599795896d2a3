/*
 * Calls ApiRequests.checkMatchGameStatus with the parameter stored at construction and parses the
 * reply into a GameCheckStatusBean. The String varargs passed to runInBackground are not read;
 * only requestParam reaches the request.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.game.model.GameCheckStatusBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GameCheckStatusTask extends TagBeanAsyncTask<String, Integer, GameCheckStatusBean> {

    private String requestParam;

    public GameCheckStatusTask(AsyncTaskCallback<GameCheckStatusBean> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected GameCheckStatusBean runInBackground(String... strings) throws JSONException {
        ApiResponse apiResponse = ApiRequests.checkMatchGameStatus(requestParam);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // This early return takes the place of the null-initialized bean used in the other tasks.
        // A failed or non-200 call leaves result null, and the task yields null.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return JsonUtils.fromJson(result, GameCheckStatusBean.class);
    }
}
