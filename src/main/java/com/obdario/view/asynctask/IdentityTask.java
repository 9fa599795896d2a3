/*
 * Sends an action string and two source values to the server in the background, parses the reply
 * into an IdentityBean, and tags the bean with the action before the callback receives it.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.IdentityBean;

import org.json.JSONException;

public class IdentityTask extends CallbackAsyncTask<Void, Integer, IdentityBean> {

    private String action;

    /**
     * Forwarded unchanged, sourceOne before sourceTwo, as the second and third request arguments
     * after the action.
     */
    private String sourceOne, sourceTwo;

    public IdentityTask(AsyncTaskCallback<IdentityBean> asyncTaskCallback, String action, String sourceOne, String sourceTwo) {
        super(asyncTaskCallback);
        this.action = action;
        this.sourceOne = sourceOne;
        this.sourceTwo = sourceTwo;
    }

    @Override
    protected IdentityBean doInBackground(Void... params) throws JSONException {
        IdentityBean bean = null;
        HttpClient.ApiResponse response = ApiRequests.changeMobileAliyun(action, sourceOne, sourceTwo);
        String json = response.success && response.code == 200 ? response.body : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        }

        bean = JsonUtils.parse(json, IdentityBean.class);
        // Stamping the bean with the request's action lets a callback shared by tasks with
        // different actions tell their results apart. A null parse result is returned as it is.
        if (null != bean) {
            bean.setAction(action);
        }
        return bean;
    }
}
