/*
 * Loads one page of list JSON off the main thread, caches first-page results through FriendDao,
 * and reports the raw string to a weakly held DataCallback. The six string parameters are read in
 * order: type, sub type, id, page, page size and direction. The constructor used decides two
 * things: the index echoed back to the caller, and whether the cache key includes the type. The
 * same flag makes the callback code 1003 instead of 0. onPostExecute wraps the result and the
 * index in a map under "resultStr" and "getIndex".
 */
package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdario.accost.cache.FriendDao;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步缓存
 */
public class DataCacheTask extends AsyncTask<String, Integer, String> {
    /**
     * The weak reference lets the callback's owner be collected while the request runs; once it is
     * cleared, no result is delivered.
     */
    private WeakReference<DataCallback> callbackRef;
    /**
     * Returned unchanged under "getIndex" so the caller can tell which request a result belongs
     * to; it stays empty unless the index constructor is used.
     */
    private String index = "";
    private boolean withTargetKey = false;

    public DataCacheTask(DataCallback callback) {
        callbackRef		= new WeakReference<>(callback);
    }

    public DataCacheTask(DataCallback callback, String index) {
        callbackRef		= new WeakReference<>(callback);
        this.index = index;
    }
    public DataCacheTask(DataCallback callback, boolean withTargetKey) {
        callbackRef		= new WeakReference<>(callback);
        this.withTargetKey = withTargetKey;
    }

    @Override
    protected String doInBackground(String... params) {
        String type                 = params[0];
        String sub_type             = params[1];
        String id                   = params[2];
        int page                    = StringUtil2.parseInteger(params[3]);
        int page_size               = StringUtil2.parseInteger(params[4]);
        String direction            = params[5];

        HttpClient.ApiResponse apiResponse = null;
        String resultJson = null;

        // A blank type selects the getSvideoList request; any other type selects getBlogList with
        // the same arguments.
        if(StringUtil2.isBlank(type)){
            apiResponse = ApiRequests.getSvideoList(type, sub_type, id, page, page_size, direction);
        } else {
            apiResponse = ApiRequests.getBlogList(type, sub_type, id, page, page_size, direction);
        }

        if (apiResponse.success && apiResponse.statusCode == 200) {
            resultJson = apiResponse.content;
        }

        // A failed request or a blank body returns "" and skips the cache write, though the
        // callback is still invoked with that empty string.
        if (StringUtil2.isBlank(resultJson)) {
            return "";
        }

        // Only the first page (page <= 0) with a non-empty type is written. Example: sub type
        // "hot", type "2" and user "77" give the key "hot_2_77" with withTargetKey and "hot_77"
        // without it; with no sub type the key is just the type.
        if (!TextUtils.isEmpty(type) && page <= 0) {
            if (!TextUtils.isEmpty(sub_type)) {
                if (withTargetKey) {
                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).deleteUserField(sub_type + "_" + type + "_" + ApplicationBase.getCurrentUserInfo().getUserid(), resultJson);
                } else {
                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).deleteUserField(sub_type + "_" + ApplicationBase.getCurrentUserInfo().getUserid(), resultJson);
                }
            } else {
                FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).deleteUserField(type, resultJson);
            }
        }
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("resultStr", result);
        dataMap.put("getIndex", index);
        if (callbackRef != null && callbackRef.get() != null) {
            // The code lets a shared callback tell the type-keyed variant (1003) apart from the
            // plain one (0).
            if (withTargetKey) {
                callbackRef.get().onDataLoaded(1003, dataMap);
            }else {
                callbackRef.get().onDataLoaded(0, dataMap);
            }
        }
    }
}
