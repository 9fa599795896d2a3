/*
 * Downloads the gift list configuration on each handled intent and spreads it over preferences, a
 * static field, local broadcasts and event-bus events. onHandleIntent stops early, storing
 * nothing, if the call fails, the JSON does not parse, errno is not 0, or the type array or data
 * object is missing. Otherwise it caches each tab's gift list and compares old and new values to
 * decide which refresh broadcasts to send. It then stores the type array, prefix gifts, live
 * dialog data and search settings, and ends with an EVENT_CODE_0230 event.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.SendGiftInterceptData;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.broadcast.BroadcastActions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼物列表的异步任务
 */
public class GetGiftListIntentService extends BaseTaskIntentService {

    public GetGiftListIntentService() {
        super("GetGiftListIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The request runs directly in onHandleIntent. The intent is only read later, for its
        // giftScene extra.
        HttpClient.ApiResponse apiResponse = ApiRequests.getGiftList();
        AppLogs.e("GetGiftListIntentService", apiResponse.data);
        if (!apiResponse.success || apiResponse.code != 200 || apiResponse.data == null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(apiResponse.data);
        } catch (JSONException e) {
            AppLogs.e("GetGiftListIntentService", "gift list json parse failed.");
        }
        // optInt falls back to -1 when errno is absent or not a number, so a reply without it is
        // rejected like any non-zero errno.
        if (jsonObject == null || jsonObject.optInt("errno", -1) != 0) return;

        JSONArray typeArray = jsonObject.optJSONArray("type");
        if (typeArray == null) return;

        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) return;

        PreferenceUtils.putString("window_type", jsonObject.optString("window_type"));

        boolean typeEqualsSharedPreference = true;

        //礼物标签页刷新机制 start
        String nobleCustomPosition = StringUtils2.nullToEmpty(jsonObject.optString("special_index"));
        // Each old noble value is read before the new one is saved. The tab 63 comparison inside
        // the loop depends on this order.
        String nobleCustomPositionOld = PreferenceUtils.getString("gift_KEY_GIFT_NOBLE_CUSTOMIZED_POSITION", "");
        PreferenceUtils.saveString("gift_KEY_GIFT_NOBLE_CUSTOMIZED_POSITION", nobleCustomPosition);

        String nobleCustomShow = StringUtils2.nullToEmpty(jsonObject.optString("noble_custom_gift"));
        String nobleCustomShowOld = PreferenceUtils.getString("gift_KEY_GIFT_NOBLE_CUSTOMIZED_SHOW", "");
        PreferenceUtils.saveString("gift_KEY_GIFT_NOBLE_CUSTOMIZED_SHOW", nobleCustomShow);

        // Each type entry with a non-empty key has data[key] cached under giftlist_ plus that key.
        // Entries that are not objects or have no key are skipped.
        for (int i = 0; i < typeArray.length(); ++i) {
            JSONObject object = typeArray.optJSONObject(i);
            if (object == null) continue;

            String typeKey = object.optString("key");
            if (!"".equals(typeKey)) {
                String giftListString = dataObject.optString(typeKey);
                AppLogs.e("GetGiftListIntentService", "key: " + typeKey + "---value: " + giftListString);
                String giftListKey = "giftlist_" + typeKey;
                // Read before the put below, so the tab-change check compares against the previous
                // list.
                String oldGiftListJsonString = PreferenceUtils.getString(giftListKey, "");

                PreferenceUtils.putString(giftListKey, giftListString);
                // Tab refresh broadcasts are sent only when the im_KEY_GIFT_SHOP_REFRESH
                // preference equals the string 1. Otherwise the lists are still cached, but no tab
                // broadcast is sent.
                if ("1".equals(PreferenceManager2.getInstance().getString("im_KEY_GIFT_SHOP_REFRESH"))) {
                    boolean typeChange = !StringUtils2.nullToEmpty(oldGiftListJsonString).equals(giftListString);
                    //礼物列表变化 或者 贵族定制礼物改变
                    if ("63".equals(typeKey) && (!StringUtils2.nullToEmpty(nobleCustomPositionOld).equals(nobleCustomPosition) || !StringUtils2.nullToEmpty(nobleCustomShowOld).equals(nobleCustomShow))) {
                        typeChange = true;
                    }

                    if (typeChange) {
                        // The type extra carries the tab key, so a receiver can refresh just that
                        // tab.
                        Intent broadcastIntent = new Intent(BroadcastActions.giftShopTabRefresh);
                        broadcastIntent.putExtra("type", typeKey);
                        LocalBroadcastManager.getInstance(GetGiftListIntentService.this).sendBroadcast(broadcastIntent);
                    }
                }
            }
        }

        //End
        if (PreferenceUtils.getString("giftlist_type_array", null) == null) {
            // With no stored type array yet, the run counts as changed, so the full list refresh
            // below is sent on the first successful run.
            typeEqualsSharedPreference = false;
        }

        // A differing type array clears last_chosen_giftlist_type and triggers the full refresh.
        // When no array is stored, the empty default never equals the array text, so both happen
        // on a first run too.
        if (!PreferenceUtils.getString("giftlist_type_array", "").equals(typeArray.toString())) {
            PreferenceUtils.putString("last_chosen_giftlist_type", "");
            typeEqualsSharedPreference = false;
        }

        // Saved after both comparisons, so the next run compares against this reply.
        PreferenceUtils.putString("giftlist_type_array", typeArray.toString());

        // prefix_list is parsed into the static GiftShopActivity.prefixGifts as a list of Gift. An
        // empty value, or any exception while parsing, leaves the previous list in place.
        try {
            String prefix = jsonObject.optString("prefix_list");
            if (StringUtils2.isNotEmpty(prefix)) {
                GiftShopActivity.prefixGifts = (List) new GsonParser().parseType(prefix, new TypeToken<ArrayList<Gift>>() {
                }.getType());
            }
        } catch (Exception ignore) {
        }

        // Only a live giftScene extra publishes dialog and toast data, and a null intent skips it.
        // A missing gift_dialog gives a null button and a missing gift_toast gives an empty toast.
        if (intent != null && "live".equals(intent.getStringExtra("giftScene"))) {
            DialogButton buttonPop = null;
            String dialog = jsonObject.optString("gift_dialog");
            if (StringUtils2.isNotEmpty(dialog)) {
                buttonPop = new GsonParser().parse(dialog, DialogButton.class);
            }

            String toast = "";
            dialog = jsonObject.optString("gift_toast");
            if (StringUtils2.isNotEmpty(dialog)) {
                toast = dialog;
            }
            SendGiftInterceptData data = new SendGiftInterceptData(buttonPop, toast);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0170", data));
        }

        if (!typeEqualsSharedPreference) {
            // The full refresh broadcast is queued through the base class post instead of being
            // sent inline. It is queued only when the type array is new or changed.
            post(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(GetGiftListIntentService.this).sendBroadcast(new Intent(BroadcastActions.giftListRefresh));
                }
            });
        }

        // The three search fields, each empty when missing, are bundled into one JSON string under
        // chat_KEY_GIFT_SEARCH_CONFIG. This string is rewritten on every run that gets this far.
        JSONObject jsonSearchConfig = new JSONObject();
        String showSearchIcon = jsonObject.optString("show_search_icon");
        String searchHintText = jsonObject.optString("search_hint_text");
        String searchEmptyText = jsonObject.optString("search_empty_text");
        try {
            jsonSearchConfig.put("show_search_icon", StringUtils2.nullToEmpty(showSearchIcon));
            jsonSearchConfig.put("search_hint_text", StringUtils2.nullToEmpty(searchHintText));
            jsonSearchConfig.put("search_empty_text", StringUtils2.nullToEmpty(searchEmptyText));
            PreferenceManager2.getInstance().putString("chat_KEY_GIFT_SEARCH_CONFIG", StringUtils2.nullToEmpty(jsonSearchConfig.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent at the end of every run that passed the early checks, after all preferences have
        // been written.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0230"));
    }
}
