/*
 * Loads the gift list from the server in the background and spreads it into preferences. It stores
 * the window style, one gift list per type key, the type array and the search box settings, and
 * sets a static prefix gift list on GiftShopActivity. When the type array differs from the stored
 * one, it clears the last chosen type; when the types are not unchanged, it sends a local
 * giftListRefresh broadcast on the top activity's UI thread. It then posts EVENT_CODE_0230. On
 * success the raw response body is returned; if the request fails or the body lacks errno 0, type
 * or data, an empty string is returned.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物商城加载
 */
public class GiftShopLoadTask extends BaseAsyncTask<Void, Integer, String> {

    private String userId = "";
    private String token;

    public GiftShopLoadTask(AsyncTaskCallback<String> callback, String userId, String token) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The response body is logged before any check, including on failure.
        ApiResponse apiResponse = ApiRequests.getGiftListByScene(userId, token);
        AppLogs.e("GiftShopAsyncTask", apiResponse.data);
        if (apiResponse.success && apiResponse.code == 200 && apiResponse.data != null) {
            String data = apiResponse.data;
            try {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    AppLogs.e("GiftShopAsyncTask", "gift list json parse failed.");
                }
                // errno defaults to -1, so a body without errno counts as a failure.
                if (jsonObject == null || jsonObject.optInt("errno", -1) != 0) {
                    return "";
                }
                JSONArray typeArray = jsonObject.optJSONArray("type");
                if (typeArray == null) {
                    return "";
                }
                JSONObject listDataArray = jsonObject.optJSONObject("data");
                if (listDataArray == null) {
                    return "";
                }
                // 保存礼物页面的样式
                PreferenceUtils.put("window_type", jsonObject.optString("window_type"));

                // 遍历类型，保存到Preference中
                for (int i = 0; i < typeArray.length(); i++) {
                    // Each type entry with a non-empty key stores data[key] as giftlist_<key>. For
                    // example, key hot stores data.hot under giftlist_hot, and a key absent from
                    // data stores an empty string.
                    JSONObject typeObject = typeArray.optJSONObject(i);
                    if (typeObject != null) {
                        String key = typeObject.optString("key");
                        if (!"".equals(key)) {
                            String value = listDataArray.optString(key);
                            AppLogs.e("GiftShopAsyncTask", "key: " + key + "---value: " + value);
                            PreferenceUtils.put("giftlist_" + key, value);
                        }
                    }
                }

                // True when an earlier run stored a type array; the comparison below turns it
                // false on any change.
                boolean isTypeUnchanged = PreferenceUtils.get("giftlist_type_array", null) != null;

                // 检测礼物类型是否有变动
                if (!PreferenceUtils.get("giftlist_type_array", "").equals(typeArray.toString())) {
                    // A different type array, including the first load, resets the remembered type
                    // choice and forces the refresh broadcast below.
                    PreferenceUtils.put("last_chosen_giftlist_type", "");
                    isTypeUnchanged = false;
                }

                // 保存礼物类型数组
                PreferenceUtils.put("giftlist_type_array", typeArray.toString());
                // A malformed prefix_list is swallowed so it cannot stop the search config and
                // event that follow; an absent one keeps the previous static value.
                try {
                    String prefixList = jsonObject.optString("prefix_list");
                    if (StringUtils2.isNotEmpty(prefixList)) {
                        GsonParser gsonParser = new GsonParser();
                        GiftShopActivity.prefixGifts = gsonParser.parseType(prefixList, new TypeToken<ArrayList<Gift>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                }

                // The broadcast needs an activity to post onto the UI thread; with no top activity
                // it is skipped.
                if (!isTypeUnchanged && ActivityStack.getInstance().getTopActivityRef().get() != null) {
                    // 发送广播
                    ActivityStack.getInstance().getTopActivityRef().get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(BroadcastActions.giftListRefresh));
                        }
                    });
                }

                // 界面配置 搜索框是否显示搜索图标,搜索框默认提示文案,搜索页面空数据文案描述
                JSONObject searchConfig = new JSONObject();
                // Missing fields become empty strings, and all three are stored as one JSON object
                // under chat_KEY_GIFT_SEARCH_CONFIG.
                String searchIcon = jsonObject.optString("show_search_icon");//搜索框是否显示搜索图标
                String searchHint = jsonObject.optString("search_hint_text");//搜索框默认提示文案
                String searchText = jsonObject.optString("search_empty_text");//搜索页面空数据文案描述

                searchConfig.put("show_search_icon", StringUtils2.orEmpty(searchIcon));
                searchConfig.put("search_hint_text", StringUtils2.orEmpty(searchHint));
                searchConfig.put("search_empty_text", StringUtils2.orEmpty(searchText));

                PreferenceManager2.getInstance().put("chat_KEY_GIFT_SEARCH_CONFIG", StringUtils2.orEmpty(searchConfig.toString()));
                //发送事件总线 EVENT_CODE_0230
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0230"));
            } catch (Exception e) {
                // A failure at any step is only printed; the raw data is still returned below,
                // even if the preferences were only partly updated.
                e.printStackTrace();
            }

            return apiResponse.data;
        }

        // Reached when the request fails, the code is not 200, or the body is null.
        return "";
    }

}
