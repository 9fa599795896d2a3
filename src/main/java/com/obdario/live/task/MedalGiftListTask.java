/*
 * Requests the gifts used to light up a medal, with three strings from execute(), and hands the
 * errno and parsed gift list to whichever dialog or activity is the callback. doInBackground
 * stores errno in a field and returns the list. onPostExecute puts both in a map and picks the
 * result id from the callback's concrete type.
 */
package com.obdario.live.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalNotLiveDialog;
import com.obdario.live.view.TwoKeyLightMedalNotLiveDialog;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalGiftListTask extends AsyncTask<String, Integer, List<Gift>> {

    private DataCallback callback = null;
    /**
     * Stays -1 unless the reply parses and contains errno. It is written in the background step
     * and read in onPostExecute, so a callback can see a real errno even when the list is null.
     */
    private int errno = -1;

    public MedalGiftListTask(DataCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected List<Gift> doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.litUpMedal(params[0], params[1], params[2]);
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        // A blank or failed reply gives a null list with errno still -1.
        if (StringUtil2.isBlank(resultStr)) {
            return null;
        } else {

            JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
            // A null or errno-less object also yields null, with errno left at -1.
            if(jsonObject == null || !jsonObject.has("errno")){
                return null;
            }
            try {
                errno = jsonObject.getInt("errno");
                // Any non-zero errno returns null but keeps that errno for the callback. For
                // example, errno 3 delivers errno 3 with gifts null.
                if (errno == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray giftsArray = data.getJSONArray("gifts");
                    // Gson turns the data.gifts JSON array into an ArrayList of Gift through the
                    // TypeToken's generic type.
                    return new Gson().fromJson(giftsArray.toString(), new TypeToken<ArrayList<Gift>>() {
                    }.getType());

                }
            } catch (JSONException e) {
                // When data or gifts is missing, errno is already set, so the callback receives
                // errno 0 with a null list.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Gift> giftList) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errno", errno);
        resultMap.put("gifts", giftList);

        // The first two checks are exclusive alternatives. The later two are independent ifs, so a
        // callback of none of these four types receives nothing.
        if (callback != null && callback instanceof OneKeyLightMedalDialog) {
            callback.onDataLoaded(OneKeyLightMedalDialog.REQUEST_GIFTS, resultMap);
        } else if (callback != null && callback instanceof MedalDialogActivity) {
            // MedalDialogActivity results use the literal id 1.
            callback.onDataLoaded(1, resultMap);
        }
        // 点亮勋章获取勋章礼物
        if (callback != null && callback instanceof OneKeyLightMedalNotLiveDialog) {
            callback.onDataLoaded(OneKeyLightMedalNotLiveDialog.GIFT_REQUEST_CODE, resultMap);
        }

        if (callback != null && callback instanceof TwoKeyLightMedalNotLiveDialog) {
            callback.onDataLoaded(TwoKeyLightMedalNotLiveDialog.requestCode, resultMap);
        }


    }
}
