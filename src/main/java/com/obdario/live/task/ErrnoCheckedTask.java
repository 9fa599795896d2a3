/*
 * Ends a stream for params[0] and passes the raw reply to the listener under the caller's request
 * code, but only when the reply's errno is absent or "0". A failed request, a blank body and a
 * non-zero errno all reach the listener as an empty string. The optional type from the
 * three-argument constructor is passed on to endStream.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 结束直播间
 */
public class ErrnoCheckedTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * Stays null when the two-argument constructor is used, and that null is then passed to
     * endStream.
     */
    private String type;
    private int requestCode = 0;

    public ErrnoCheckedTask(DataCallback listener, int requestCode){
        this.listener = listener;
        this.requestCode = requestCode;
    }

    public ErrnoCheckedTask(DataCallback listener, int requestCode, String type){
        this.listener = listener;
        this.requestCode = requestCode;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        String resultStr = null;
        //结束直播
        ApiResponse apiResp=ApiRequests.endStream(params[0],type);
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // A blank body returns "" before any JSON parsing is attempted.
        if (StringUtil2.isBlank(resultStr)) {
			return "";
        }
        // a non-zero errno is reported as an empty result
        JSONObject object=JsonUtils.parseJsonObject(resultStr, false);
        // When parsing yields null, the body is returned unchanged without an errno check.
        if(object!=null){
            // optString returns "" for a missing key, so a reply without errno passes. Example:
            // {"errno":3} gives "3" and an empty result, while {"errno":0} gives "0" and the body
            // is kept.
            String errno = object.optString("errno");
            if(StringUtil2.isNotBlank(errno)&&!"0".equals(errno)){
                return "";
            }
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        if (listener != null)
            listener.onDataLoaded(requestCode, map);
    }
}
