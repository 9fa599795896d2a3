/*
 * Loads the live-room gift list on a background thread, saves settings from a successful reply
 * into preferences, caches the raw reply per user, and delivers it to a DataCallback under id 11.
 * The constructors fix the room and at most one of flag or giftType, and execute() supplies total,
 * page and user id. Preference writes happen only when the reply parses with errno 0, while
 * caching happens for any non-blank reply. Both happen before the callback runs.
 */
package com.obdario.live.task;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGiftListTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private DataCallback callback = null;
    private String roomId;
    /**
     * Defaults to false. giftType defaults to null, and each extra constructor sets only one of
     * the two.
     */
    private boolean flag = false;
    private String giftType;

    public LiveGiftListTask(Context context, DataCallback callback, String roomId) {
        super();
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
    }

    public LiveGiftListTask(Context context, DataCallback callback, String roomId, boolean flag) {
        super();
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
        this.flag = flag;
    }

    public LiveGiftListTask(Context context, DataCallback callback, String roomId, String giftType) {
        super();
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
        this.giftType = giftType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        int total = StringUtil2.parseIntOrZero(params[0]);
        String page = params[1];
        String spec_uid = params[2];
        // The final argument is always an empty string here.
        HttpClient.ApiResponse response = ApiRequests.getGiftList(roomId, total, page, spec_uid,flag, giftType,"");
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        if(StringUtil2.isBlank(resultStr)){
            // A blank reply returns before any parsing or caching, so stored preferences and the
            // cached list stay unchanged.
            return "";
        }else{
            try {
                JSONObject jo = new JSONObject(resultStr);
                // A missing errno reads as -1, so only an explicit 0 leads to the preference
                // writes.
                int errno = jo.optInt("errno",-1);
                if(errno == 0 ){
                    String windowType = jo.optString("window_type") ;
                    // optString gives an empty string when window_type is absent, so a successful
                    // reply without it overwrites the stored value with empty text.
                    PreferenceUtils.putString("window_type", windowType);
                    if (jo.has("roomchat_send_gold_still")){
                        // Each of these keys has the current user id appended, so one user's
                        // values never overwrite another's. A key is written only when its field
                        // is present.
                        PreferenceManager2.getInstance().putString("me_ROOMCHAT_SEND_GOLD_STILL"+AppSession.getInstance().getUserId(),jo.optString("roomchat_send_gold_still"));
                    }
                    if (jo.has("audio_room_send_gold_still")){
                        PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_SEND_GOLD_STILL"+AppSession.getInstance().getUserId(),jo.optString("audio_room_send_gold_still"));
                    }
                    //直播间增加礼物静默键值
                    if (jo.has("private_live_send_gold_still")){
                        PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL"+AppSession.getInstance().getUserId(),jo.optString("private_live_send_gold_still"));
                    }
                }
            }catch (JSONException e){

            }
        }

        // The cache suffix defaults to the room id. marry_live and return_gift lists each share
        // one fixed suffix: room 42 with giftType return_gift writes
        // KEY_LIVE_GIFT_LIST_CACHE_return_gift.
        String id = roomId;
        if("marry_live".equals(giftType)){
            id = "marry_live";
        }else if("return_gift".equals(giftType)){
            id = "return_gift";
        }
        AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).put("KEY_LIVE_GIFT_LIST_CACHE_"+id, resultStr);
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if(callback != null){
            // Always uses id 11, whichever constructor built the task.
            callback.onDataLoaded(11, resultMap);
        }
    }
}
