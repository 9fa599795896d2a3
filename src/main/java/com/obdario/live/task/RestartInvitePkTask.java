/*
 * Sends a restart-invite-PK request with three strings fixed at construction and parses the reply
 * into a CommonTagBean on a background thread. execute takes no arguments, the values go to
 * restartInvitePk in constructor order, and the result is delivered through the TagBeanAsyncTask
 * callback.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 邀请主播离开直播间，重新开始pk
 */
public class RestartInvitePkTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    /**
     * Passed by position, so their order must match the parameters of restartInvitePk.
     */
    private String firstParam, secondParam, thirdParam;

    public RestartInvitePkTask(AsyncTaskCallback<CommonTagBean> taskCallback, String firstParam, String secondParam, String thirdParam) {
        super(taskCallback);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        ApiResponse apiResp = ApiRequests.restartInvitePk(firstParam, secondParam, thirdParam);
        if (apiResp.success
                && apiResp.code == 200) {
            // A body is taken only from a successful HTTP 200 reply; otherwise resultStr stays
            // null.
            resultStr = apiResp.data;

        }
        // A null or empty body returns null; any other body is turned into the bean by the
        // inherited parser.
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        } else {
            return parser.parse(resultStr, CommonTagBean.class);
        }
    }
}
