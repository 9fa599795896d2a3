/*
 * Claims a reward by id in the background and judges the reply with ResponseParser.isSuccess. It
 * reports the boolean under "result" to the callback, using the code given at construction.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ResponseParser;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class ReceiveRewardTask extends AsyncTask<String, Void, Boolean> {
    private DataCallback callback = null;
    /**
     * The default 7 is overwritten by the only constructor.
     */
    private int resultCode = 7;

    public ReceiveRewardTask(DataCallback dataCallback, int i) {
        this.callback = dataCallback;
        this.resultCode = i;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The reward id is the first execute argument.
        HttpClient.ApiResponse response = ApiRequests.getReward(params[0]);
        boolean success = false;
        if (response.success && response.code == 200) {
            success = new ResponseParser().isSuccess(response.data);
            AppLogs.e("zhouqing", "领取是否成功=" + success);
        }
        // A failed or non-200 response reports false without looking at the body.
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", bool);
        DataCallback dataCallback = this.callback;
        if (dataCallback != null) {
            dataCallback.onDataLoaded(this.resultCode, map);
        }
    }
}
