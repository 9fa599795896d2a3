/*
 * Requests recommended-hot data with three strings given to execute(), then pulls an errno code
 * and an optional content string out of the JSON reply. Both reach a DataCallback under the fixed
 * id 130. doInBackground writes content into a field that onPostExecute reads afterwards, and
 * errno -1 covers a failed reply, unparsable JSON and a reply without errno.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentErrnoTask extends AsyncTask<String, Integer, Integer> {

    private DataCallback callback = null;
    /**
     * Stays empty unless the reply has a content key. It is set before errno is read, so a reply
     * with content but no errno still delivers that content together with -1.
     */
    private String content = "";

    public ContentErrnoTask(DataCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // execute() must pass at least three strings; fewer throws ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.getRecommendedHot(params[0],params[1],params[2]);
        if (response.success && response.code == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.data);
                if (jsonObject.has("content")) {
                    content = jsonObject.optString("content");
                }
                if (jsonObject.has("errno")) {
                    return jsonObject.getInt("errno");
                }
            } catch (JSONException e) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer errno) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("errno", errno);
        resultMap.put("content", content);
        if(callback != null){
            callback.onDataLoaded(130, resultMap);
        }
    }
}
