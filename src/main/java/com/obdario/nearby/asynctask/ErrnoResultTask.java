/*
 * Sends the reject-watch request as a plain async task, reads errno and content from the JSON
 * reply in the background, and hands them to a DataCallback as a map under request code 2 once the
 * task finishes. The errno and content fields carry the parsed values from doInBackground to
 * onPostExecute.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrnoResultTask extends AsyncTask<String, Void, Void> {

    private DataCallback callback;
    /**
     * errno stays at -1 when the call fails, the body is blank, the body is not a JSON object or
     * it has no "errno" key, so the callback can tell a missing server result from a real one.
     */
    private int errno = -1;
    private String content = "";

    public ErrnoResultTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] must be the target user id; executing with no arguments throws here.
        String touserid = params[0];

        ApiResponse response = ApiRequests.rejectWatch(touserid);

        String data = null;

        try {
            if (response.success && response.code == 200) {
                data = response.data;
                
                if (!StringUtil2.isBlank(data)) {
                    JSONObject dataObject = JsonUtils.parseJsonObject(data, false);
                    if (dataObject != null) {
                        if (dataObject.has("errno")) {
                            errno = dataObject.getInt("errno");
                            // content is read only when errno exists. If "content" is missing,
                            // getString throws and the catch below leaves content empty while
                            // errno keeps the value already parsed.
                            content = dataObject.getString("content");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("errno", errno);
        dataMap.put("content", content);

        if (callback != null) {
            callback.onDataLoaded(2, dataMap);
        }
    }
}
