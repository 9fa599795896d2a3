/*
 * Sends one marriage action by a user against a target on a background thread and parses the reply
 * into ActionBean. Null is returned when the response is not successful with code 200 or its body
 * is empty; a parsed bean is returned as it is, whatever its errno.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ActionTask extends BaseAsyncTask<String, Integer, ActionBean> {

    private String userId;

    private String token;

    private String targetId;

    private String actionType;

    private String actionId;

    /**
     * The type argument is stored as actionType and token comes last. The varargs params of
     * doInBackground are never read, so every input must come through here.
     */
    public ActionTask(AsyncTaskCallback<ActionBean> asyncTaskCallback, String userId, String targetId, String type, String actionId, String token) {
        super(asyncTaskCallback);
        this.token = token;
        this.targetId = targetId;
        this.userId = userId;
        this.actionType = type;
        this.actionId = actionId;
    }

    @Override
    protected ActionBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.marriageAction(userId, targetId, actionType, actionId, token);
        // result starts as "" and is replaced only on success with code 200, so a failed call
        // reaches the empty-body check and yields null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        ActionBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, ActionBean.class);
        }
        return bean;
    }
}
