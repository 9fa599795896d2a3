/*
 * Sends a map of live-room settings in one request and parses the reply into a CommonTagBean off
 * the main thread. execute takes no arguments, and the result is delivered through the
 * TagBeanAsyncTask callback.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 发送直播间的设置值
 */
public class SetLiveConfigTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    /**
     * Holds the caller's map reference, so any entries changed before the task runs are the ones
     * that get sent.
     */
    private HashMap<String, String> paramsMap;

    public SetLiveConfigTask(HashMap<String, String> paramsMap, AsyncTaskCallback<CommonTagBean> taskCallback) {
        super(taskCallback);
        this.paramsMap = paramsMap;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        ApiResponse apiResp = ApiRequests.setLiveConfig(paramsMap);
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Returns null for a failed, non-200 or empty reply; otherwise the inherited parser builds
        // the bean.
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        } else {
            return parser.parse(resultStr, CommonTagBean.class);
        }
    }
}
