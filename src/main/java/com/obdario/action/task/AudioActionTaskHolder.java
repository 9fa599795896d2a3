package com.obdario.action.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * An action a link asks for on a marriage post (marriage_action.php): the target post, the
 * action's code, id and value, and the channel it came from (sent as the scene). The callback
 * gets the answer's bean, or the error.
 */
public class AudioActionTaskHolder extends BaseAsyncTask<String, Integer, ActionBean> {

    private String targetId;

    private String actionCode;

    private String actionId;

    private String actionVal;

    private String channel;

    public AudioActionTaskHolder(AsyncTaskCallback<ActionBean> asyncTaskCallback, String targetId, String actionCode, String actionId, String actionVal, String channel) {
        super(asyncTaskCallback);
        this.targetId = targetId;
        this.actionCode = actionCode;
        this.actionId = actionId;
        this.actionVal = actionVal;
        this.channel = channel;
    }

    @Override
    protected ActionBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.marriageAction(targetId, actionCode, actionId, actionVal, channel);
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
