/*
 * Background task that loads a game's initial state for a user, session and game type through
 * ApiRequests.getKarmaStoneInit and parses the JSON body into ThreeStoneInitBean. It is built like
 * the other fetch tasks: the request runs inside loadData, and any failure yields null instead of
 * a bean.
 */
package com.obdario.threestone.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.threestone.model.ThreeStoneInitBean;

import org.json.JSONException;

public class FetchThreeStoneInitTask extends TagBeanAsyncTask<Void, Integer, ThreeStoneInitBean> {

    private String userId;
    private String sessionId;
    private String gameType;

    public FetchThreeStoneInitTask(AsyncTaskCallback<ThreeStoneInitBean> asyncTaskCallback, String userId, String sessionId, String gameType) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.sessionId = sessionId;
        this.gameType = gameType;
    }

    @Override
    protected ThreeStoneInitBean loadData(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getKarmaStoneInit(userId, sessionId, gameType);
        if (apiResponse.success && apiResponse.code == 200) {
            String responseStr = apiResponse.body;
            // An empty body counts as failure too, so the callback cannot tell it apart from a
            // non-200 or unsuccessful response.
            if (StringUtils2.isEmpty(responseStr)) {
                return null;
            }
            return JsonUtils.fromJson(responseStr, ThreeStoneInitBean.class);
        } else {
            return null;
        }
    }
}
