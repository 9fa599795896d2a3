/*
 * Loads an interactive gift list for a room on a background thread, caches the raw reply per user,
 * and returns it to a DataCallback under the fixed id 15. The constructors fix the room,
 * firstParam and at most one of flag or giftType, and execute() supplies the total, page and uid
 * strings. Caching happens before the callback runs, and only for a non-blank reply.
 */
package com.obdario.live.task;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class InteractGiftListTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private DataCallback callback = null;
    private String roomId;
    /**
     * Defaults to false. giftType defaults to null, and each extra constructor sets only one of
     * these two, so at most one of them differs from its default.
     */
    private boolean flag = false;
    private String giftType;
    private String firstParam;

    public InteractGiftListTask(String firstParam,Context context, DataCallback callback, String roomId) {
        super();
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
        this.firstParam = firstParam;
    }

    public InteractGiftListTask(String firstParam,Context context, DataCallback callback, String roomId, boolean flag) {
        super();
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
        this.flag = flag;
        this.firstParam = firstParam;
    }

    public InteractGiftListTask(String firstParam,Context context, DataCallback callback, String roomId, String giftType) {
        super();
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
        this.giftType = giftType;
        this.firstParam = firstParam;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is read as a count through StringUtil2.parseIntOrZero. params[1] and params[2]
        // pass through unchanged as page and uid.
        int total = StringUtil2.parseIntOrZero(params[0]);
        String page = params[1];
        String uid = params[2];
        HttpClient.ApiResponse response = ApiRequests.getGiftList(roomId, total, page, uid, flag, giftType, firstParam);

        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        // Blank replies return early, so nothing is written to the cache and an earlier cached
        // list stays as it was.
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }

        // The cache key suffix is normally the room id, but all marry_live lists share one key.
        // For example, room 42 with giftType marry_live writes
        // KEY_LIVE_INTERACT_GIFT_LIST_CACHE_marry_live, not ..._42.
        String id = roomId;
        if("marry_live".equals(giftType)){
            id = "marry_live";
        }
        // The store is chosen by the current user id from AppSession, so cached lists are kept per
        // signed-in user.
        AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).put("KEY_LIVE_INTERACT_GIFT_LIST_CACHE_"
                + id, resultStr);
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", result);
        if (callback != null) {
            // Always reports under id 15, whichever constructor was used.
            callback.onDataLoaded(15, resultMap);
        }
    }
}
