/*
 * Sends a report request for an audio room from three string arguments on a background thread and
 * hands the raw JSON reply, or an empty string, to a DataCallback. The reply is cut to an empty
 * string when the call fails, the body is blank, or the JSON carries a non-blank errno other than
 * "0". The result goes to the listener in a one-entry map under "resultStr", tagged with the
 * request code given to the constructor.
 */
package com.obdario.audioroom.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResultStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * Echoed back to the listener so one listener can tell apart the several requests it started.
     */
    private int             requestCode    = 0;

    public ResultStringTask(DataCallback listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String strResult = null;
        // execute() must be given at least three strings; fewer makes strings[2] throw
        // ArrayIndexOutOfBoundsException on the worker thread.
        HttpClient.ApiResponse response = ApiRequests.warnAudioRoom(strings[0], strings[1], strings[2]);
        if (response.success && response.code == 200) {
            strResult = response.content;
        }
        if (StringUtil2.isBlank(strResult)) {
            return "";
        }

        // If the body is not valid JSON, jsonObject is null, the errno check is skipped, and the
        // raw text is returned.
        JSONObject jsonObject = JsonUtils.parseJsonObject(strResult, false);
        String errno = null;
        if (jsonObject != null) {
            errno = jsonObject.optString("errno");
            // optString returns "" for a missing key, so a reply without errno passes through;
            // {"errno":3} gives "3" and is cut to "", while {"errno":0} gives "0" and the full
            // body is returned.
            if (StringUtil2.isNotBlank(errno) && !"0".equals(errno)) {
                return "";
            }
        }
        return strResult;
    }

    @Override
    protected void onPostExecute(String s) {
        // A failure reaches the listener as "resultStr" mapped to an empty string, never as null.
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", s);
        // With no listener the result is simply dropped.
        if (listener != null) {
            listener.onDataLoaded(requestCode, map);
        }
    }
}
