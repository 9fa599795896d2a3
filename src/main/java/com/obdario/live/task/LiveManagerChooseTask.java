/*
 * Sends a stream-disable request built from four positional params and returns the raw reply to
 * the listener under the caller's request code. A failed or blank reply is delivered as an empty
 * string.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

public class LiveManagerChooseTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    private int requestCode = 0;

    public LiveManagerChooseTask(DataCallback listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Requires at least four params, in the order uid, remark, hour, tp; fewer throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        String uid = params[0];
        String reamrk = params[1];
        String hour = params[2];
        String tp = params[3];
        // Logs remark, hour and tp at error level before the request; uid is not logged.
        AppLogs.e("LiveManagerChooseAsyncTask", "remark:" + reamrk + ",hour:" + hour + ",tp:" + tp);

        String resultStr = null;
        // Arguments are forwarded in the same order as they arrived in params.
        ApiResponse apiResp = ApiRequests.streamDisabled(uid, reamrk, hour, tp);
        if (apiResp.success && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Covers a transport failure, a non-200 code and a whitespace-only body alike.
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        } else {
            return resultStr;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        if (listener != null)
            listener.onDataLoaded(requestCode, map);
    }
}
