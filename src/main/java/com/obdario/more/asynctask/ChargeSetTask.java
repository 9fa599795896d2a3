package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.listener.TaskResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the chosen call charge: params[0] is its cid, params[1] the call type. The server's reply
 * text (null when the request failed) goes to the listener under "result" with the task id.
 */
public class ChargeSetTask extends AsyncTask<String, Void, String> {
    private TaskResultListener listener;
    private int taskId;

    public ChargeSetTask(TaskResultListener listener, int taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UpdateCallChargeSet(params[0]);
        if (info.RequestStatus && info.ServerStatusCode == 200) {
            return info.ServerCallBackInfo;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (listener != null) {
            listener.onTaskResult(taskId, map);
        }
    }
}
