/*
 * Loads an ad configuration for the numeric type in params[0]. It caches the raw JSON for known
 * types in the default shared preferences and parses it into an AdInfo for the listener.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的直播首页广告接口请求任务类
 */
public class LiveHotAdInfoTask extends AsyncTask<String, Void, AdInfo> {

    private DataCallback listener;
    private int callbackCode = -1;

    public LiveHotAdInfoTask(DataCallback listener) {
        this.listener = listener;
    }

    public LiveHotAdInfoTask(DataCallback listener, int callbackCode) {
        this.listener = listener;
        this.callbackCode = callbackCode;
    }

    @Override
    protected AdInfo doInBackground(String... params) {
        // params[0] must be a decimal integer, otherwise Integer.parseInt throws
        // NumberFormatException.
        Integer type = Integer.parseInt(params[0]);
        AppLogs.e("GetLiveHotAdInfoAsynctask", "tv_ad_prepare.....");
        ApiResponse response = ApiRequests.getAd(type);
        if (response.success && response.code == 200) {
            // Each known type has its own preference key: 1 nearbyAdInfo, 2 adInfo, 3 chatAdInfo,
            // 19 discover. Any other type is parsed but not cached, and commit writes
            // synchronously on this background thread.
            if(type == 2) {
                ApplicationBase.defaultPrefs.edit().putString("adInfo", response.data).commit();
            }
            else if (type == 1) {
                ApplicationBase.defaultPrefs.edit().putString("nearbyAdInfo", response.data).commit();
            }
            else if (type == 3) {
                ApplicationBase.defaultPrefs.edit().putString("chatAdInfo", response.data).commit();
            }
            else if (type == 19) {
                ApplicationBase.defaultPrefs.edit().putString("discover", response.data).commit();
            }
            ResponseParser responseParser = new ResponseParser();
            return responseParser.parseAdInfo(response.data);
        }
        // A failed request yields an empty AdInfo rather than null, so the listener still gets an
        // object under "adInfo".
        return new AdInfo();
    }

    @Override
    protected void onPostExecute(AdInfo result) {
        Map m = new HashMap();
        m.put("adInfo", result);
        // A callbackCode of 0 or more selects that code, and the default -1 reports with code 2.
        if(callbackCode > -1) {
            if (listener != null) {
                listener.onDataLoaded(callbackCode, m);
            }
        }
        else {
            if(listener != null) {
                listener.onDataLoaded(2, m);
            }
        }
    }
}
