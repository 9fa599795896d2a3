/*
 * Loads room messages in the background from four string arguments and reports the body to a
 * DataCallback under key resultStr with code 2000. A failed or blank reply is sent as an empty
 * string.
 */
package com.obdario.remote;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class ParsedArgsFetchTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener;

    public ParsedArgsFetchTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // The arguments must be exactly ordered and numeric where parsed: params 0, 2 and 3 become
        // ints and params 1 stays a string. For example {"1","r","0","20"} gives
        // getRoomMessages(1,"r",0,20). A non-number throws NumberFormatException, and fewer than
        // four elements throws ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.getRoomMessages(Integer.parseInt(params[0]), params[1],
                Integer.parseInt(params[2]), Integer.parseInt(params[3]));
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // Blank replies are normalised to "" so the listener never gets null.
        if (StringUtil2.isBlank(result)) {
            return "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", s);
        if (listener != null) {
            // Skipped silently when no listener was given.
            listener.onDataLoaded(2000, resultMap);
        }
    }

}
