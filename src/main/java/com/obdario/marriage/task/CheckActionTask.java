/*
 * Calls the marriage action check endpoint with user, target and check type on a background thread
 * and parses the reply into CheckActionBean. As in the sibling tasks, a failed request or an empty
 * body gives null.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 操作前检查服务
 */
public class CheckActionTask extends BaseAsyncTask<String, Integer, CheckActionBean> {

    private String userId;

    private String token;

    private String targetId;

    private String checkType;

    /**
     * Argument order is userId, targetId, checkType, token, which matches the order
     * checkMarriageAction receives them.
     */
    public CheckActionTask(AsyncTaskCallback<CheckActionBean> asyncTaskCallback, String userId, String targetId, String checkType, String token) {
        super(asyncTaskCallback);
        this.token = token;
        this.targetId = targetId;
        this.checkType = checkType;
        this.userId = userId;
    }

    @Override
    protected CheckActionBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.checkMarriageAction(userId, targetId, checkType, token);
        // Only a success flag together with code 200 lets the body through; anything else leaves
        // "" and leads to a null result.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        CheckActionBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, CheckActionBean.class);
        }
        return bean;
    }
}
