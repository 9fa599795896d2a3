/*
 * Requests share info for a gift message from two execute arguments and delivers it to a
 * DataCallback under code 1881, stored as "giftMessageShareInfo". Only a reply with HTTP 200, a
 * non-empty body and errno 0 yields a value, parsed from its "data" object. Anything else delivers
 * null.
 */
package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftShareInfoTask extends AsyncTask<String, Integer, GiftMessageShareInfo> {

    /**
     * Held weakly so a pending task does not keep the callback from being collected; once the
     * callback is gone, the result is dropped.
     */
    private WeakReference<DataCallback> callbackRef;

    public GiftShareInfoTask(DataCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected GiftMessageShareInfo doInBackground(String... strings) {
        GiftMessageShareInfo info = null;
        ApiResponse response = ApiRequests.shareGift(strings[0], strings[1]);
        if (response.success && response.code == 200&&null!=response.data&& !StringParseUtil.isEmpty(response.data)) {
            try {
                JSONObject object = JsonUtils.toJsonObject(response.data, false);
                if (object != null && object.has("errno") && 0 == object.getInt("errno")) {
                    // A missing or non-object "data" throws JSONException, which is printed and
                    // leaves info null.
                    info = new Gson().fromJson(object.getJSONObject("data").toString(), GiftMessageShareInfo.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    @Override
    protected void onPostExecute(GiftMessageShareInfo giftMessageShareInfo) {
        super.onPostExecute(giftMessageShareInfo);

        // The map is sent even when the result is null, so the callback must handle a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("giftMessageShareInfo", giftMessageShareInfo);
        if (null != this.callbackRef) {
            DataCallback dataCallback = this.callbackRef.get();
            if (null != dataCallback) {
                dataCallback.onDataLoaded(1881, map);
            }
        }
    }
}
