/*
 * Calls initAudioRoom with a room id and a flag in the background and hands the body to a
 * DataCallback under key resultStr with code 1001. If the callback throws a RuntimeException and
 * is a LoadingView, the room is left before the exception is rethrown.
 */
package com.obdario.remote;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.LoadingView;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class LoadingRequestTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * Defaults to false with the one-argument constructor.
     */
    private boolean secureFlag=false;

    public LoadingRequestTask(DataCallback listener) {
        this.listener = listener;
    }
    public LoadingRequestTask(DataCallback listener, boolean secureFlag){
        this.listener = listener;
        this.secureFlag=secureFlag;
    }

    @Override
    protected String doInBackground(String... params) {

        String result = null;
        // params[0] is required; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.initAudioRoom(params[0], secureFlag);
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // Failed or blank replies become an empty string, so the listener always gets a non-null
        // resultStr.
        if (StringUtil2.isBlank(result)) {
            result = "";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", s);
        if (listener != null) {
            try {
                listener.onDataLoaded(1001, resultMap);
            } catch (RuntimeException e) {
                // leaveRoom runs only for LoadingView listeners, and the exception is rethrown
                // either way so the failure still surfaces.
                if (listener instanceof LoadingView) {
                    LoadingView loadingView = (LoadingView) listener;
                    loadingView.leaveRoom();
                }
                throw e;
            }
        }
    }

}
