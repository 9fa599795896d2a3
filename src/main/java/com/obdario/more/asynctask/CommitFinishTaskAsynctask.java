/*
 * Reports a finished task to the server using params[0] and reports whether the server accepted
 * it. doInBackground stays false unless the request succeeds with status 200 and
 * ParseServerInfo.parseToBoolean returns true for the reply. onPostExecute puts that Boolean under
 * key "result" and calls back with the taskId given to the constructor, for any non-null callback
 * regardless of its type.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.HashMap;
import java.util.Map;

/***
 * 提交任务完成情况
 */
public class CommitFinishTaskAsynctask extends AsyncTask<String, Void, Boolean> {

    private IAscTaskCallBack iAscTaskCallBack = null;
    /**
     * The initializer 7 is always replaced, because the only constructor assigns taskId; the value
     * passed in is the id the callback receives.
     */
    private int taskId = 7; // 任务id

    public CommitFinishTaskAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {

        this.iAscTaskCallBack = iAscTaskCallBack;
        this.taskId = taskId;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        boolean suc = false;

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.CommitFinishTask(params[0]);
        if (requestCallBackInfo.RequestStatus) {
            if (requestCallBackInfo.ServerStatusCode == 200) {
                ParseServerInfo parseServerInfo = new ParseServerInfo();
                suc = parseServerInfo.parseToBoolean(requestCallBackInfo.ServerCallBackInfo);
                // Logs the parsed outcome under the "devtag" tag for debugging only; it does not
                // affect the result.
                AppLogs.PrintLog("devtag", "领取是否成功=" + suc);
            }
        }
        return suc;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);

        if (iAscTaskCallBack != null) {

            iAscTaskCallBack.doAfterAscTask(this.taskId, map);
        }
    }
}
