/*
 * Calls ApiRequests.marriageLiveUserPermission with five string values in the background and
 * parses a successful reply into a MarryLiveUserPermissionBean. The base class passes that bean,
 * or null on failure or an empty body, to the callback.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryLiveUserPermissionBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryLiveUserPermissionTask extends TagBeanAsyncTask<Void, Integer, MarryLiveUserPermissionBean> {

    private String userId;
    private String token;
    private String type;
    private String targetId;
    private String extra;

    /**
     * The constructor order is userId, targetId, token, extra, type. The fields are assigned by
     * name, and marriageLiveUserPermission receives them in that same order, so swapping
     * parameters at a call site would pass values into the wrong slots.
     */
    public MarryLiveUserPermissionTask(AsyncTaskCallback<MarryLiveUserPermissionBean> callback, String userId,
                                       String targetId, String token, String extra, String type) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.targetId = targetId;
        this.extra = extra;
    }

    @Override
    protected MarryLiveUserPermissionBean doInBackground(Void... voids) throws JSONException {
        // The two parameter lists must stay aligned: type is last in both the constructor and this
        // call.
        HttpClient.ApiResponse response = ApiRequests.marriageLiveUserPermission(userId, targetId, token, extra, type);
        String responseData = null;
        // For example, success with code 403 fails this test, so responseData stays null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // Parsing runs only on a non-empty body; a JSONException is not caught here.
        return JsonParser.fromJson(responseData, MarryLiveUserPermissionBean.class);
    }
}
