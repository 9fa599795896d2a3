/*
 * Loads a user's gift data in the background and delivers its fields to a DataCallback as a map,
 * tagged with the page type given at construction. doInBackground passes three positional string
 * arguments plus the target user to the request and parses a successful, non-empty body into
 * MyGiftBean. onPostExecute does nothing when that result is null or the callback has been
 * collected.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 *获取礼物异步任务
 */
public class MyGiftTask2 extends AsyncTask<String, Integer, MyGiftBean> {
    /**
     * Held weakly so the task does not keep the view alive; a cleared reference skips delivery.
     */
    private WeakReference<DataCallback> viewRef;
    private String targetUserId;
    /**
     * The default of 12 is always replaced by the constructor argument.
     */
    private int pageType = 12;
    private GsonParser jsonParser = new GsonParser();
    public MyGiftTask2(DataCallback view, int pageType, String targetUserId) {
        this.viewRef = new WeakReference<>(view);
        this.pageType = pageType;
        this.targetUserId = targetUserId;
    }

    @Override
    protected MyGiftBean doInBackground(String... params) {
        // Needs at least three arguments, used in order as the request's first three parameters.
        ApiResponse response = ApiRequests.getMyGift(params[0], params[1], params[2], targetUserId);
        if (response.success && response.code == 200) {
            String data = response.data;
            if (StringUtils2.isNotEmpty(data)) {
                MyGiftBean myGiftBean = jsonParser.parse(data, MyGiftBean.class);
                return myGiftBean;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(MyGiftBean result) {
        // A failed request sends no callback at all, rather than a map of null values.
        if (result != null) {
            // Copies the gift list and each display flag or text into the map under keys the view
            // reads by name.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("result", result.getData());
            params.put("show_giftwall", result.getShow_giftwall());//展示礼物墙title
            params.put("send_gift_dialog", result.getSend_gift_dialog());//展示送礼弹框
            params.put("send_gift_tag", result.getSend_gift_tag());//是否有tag标示
            params.put("current_browse_text", result.getCurrent_browse_text());//当前浏览文案
            params.put("show_current_browse", result.getShow_current_browse());//当前浏览是否展示

            if (viewRef != null) {
                DataCallback view = viewRef.get();
                if (view != null) {
                    view.onDataLoaded(pageType, params);
                }
            }
        }
    }
}
