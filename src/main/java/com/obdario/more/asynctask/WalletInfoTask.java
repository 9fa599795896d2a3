package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.task.callback.ResultCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the wallet balances named in params[0] (such as "goldcoin,jifen"). The parsed object,
 * null when the request failed, goes to the callback under "result" with the task id.
 */
public class WalletInfoTask extends AsyncTask<String, Void, JSONObject> {
    private ResultCallback callback;
    private int taskId;

    public WalletInfoTask(ResultCallback callback, int taskId) {
        this.callback = callback;
        this.taskId = taskId;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.RequestCoinAndScores(params[0]);
        if (info.RequestStatus && info.ServerStatusCode == 200 && info.ServerCallBackInfo != null) {
            return new ParseServerInfo().ParseCoinAndScores(info.ServerCallBackInfo);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (callback != null) {
            callback.onTaskResult(taskId, map);
        }
    }
}
