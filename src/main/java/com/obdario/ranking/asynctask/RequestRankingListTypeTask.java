/*
 * Fetches the server's list-type configuration on a background thread and caches the ranking and
 * dynamic tab strings in AppData. The task returns null, so callers read the results from AppData
 * after it finishes.
 */
package com.obdario.ranking.asynctask;

import com.obdario.common.asynctask.SimpleAsyncTask;
import com.obdario.control.init.AppData;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜及动态列表类型查询任务
 */
public class RequestRankingListTypeTask extends SimpleAsyncTask<Void, Void, Void> {
    public RequestRankingListTypeTask() {

    }

    @Override
    protected Void doInBackground(Void... params) {

        HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri.getFirstGKlist();
        // The timestamp is saved before the status check, so a failed or non-200 request still
        // counts as the latest attempt.
        AppData.setLongData("reqLastGkTime", System.currentTimeMillis());
        if (callBackInfo.RequestStatus && callBackInfo.ServerStatusCode == 200) {
            try {
                JSONObject result = new JSONObject(callBackInfo.ServerCallBackInfo);
                // errno defaults to -1 when absent, so a reply without it leaves both cached
                // values as they were.
                int errno = result.optInt("errno", -1);
                if(errno==0){
                    AppData.setStringData("ranklist_type", result.getString("ranklist"));
                    AppData.setStringData("dynamiclist_type", result.getString("blog_tabs"));
                }
            } catch (JSONException e) {

            }


        }

        return null;
    }
}
