/*
 * Plain AsyncTask that fetches a result string using the first two execute parameters plus an
 * optional extra. Back on the main thread, it puts the string in a map under the key "result" and
 * hands it to a DataCallback with code 10. The callback is held weakly, so if it has been
 * collected the result is dropped.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ResultCallbackTask extends AsyncTask<String, Integer, String> {
    private String extra;
    private WeakReference<DataCallback> callbackRef;
    public ResultCallbackTask(DataCallback dataCallback) {
        callbackRef = new WeakReference<>(dataCallback);
    }

    public ResultCallbackTask(DataCallback dataCallback, String extra) {
        callbackRef = new WeakReference<>(dataCallback);
        this.extra = extra;
    }

    @Override
    protected String doInBackground(String... params) {
        // execute must receive at least two strings; with fewer, this line throws
        // ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.fetchResult(params[0], params[1], extra);
        if (response.success && response.code == 200) {
            String tempResult = response.content;
            if (null != tempResult) {
                return tempResult;
            }
        }
        // Failure is reported as an empty string, never null, so the callback always gets a
        // non-null value.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", result);
        if (null != callbackRef) {
            DataCallback dataCallback = callbackRef.get();
            if (null != dataCallback) {
                dataCallback.onDataLoaded(10, resultMap);
            }
        }
    }
}
