/*
 * Loads the user's gift data for a gift id and target in the background. It returns the parsed
 * MyGiftBean, or null when the request fails, is not HTTP 200 or returns an empty body.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 * 我的礼物 Task
 */

public class MyGiftTask extends BaseAsyncTask<String, Integer, MyGiftBean> {

    private String userId, giftId, targetId, extra;

    public MyGiftTask(AsyncTaskCallback<MyGiftBean> callback, String userId, String giftId, String targetId, String extra) {
        super(callback);
        this.userId = userId;
        this.giftId = giftId;
        this.targetId = targetId;
        this.extra = extra;
    }

    @Override
    protected MyGiftBean doInBackground(String... strings) {

        String content = null;
        // extra is turned from null into an empty string before sending, while userId, giftId and
        // targetId are passed as they are.
        ApiResponse response = ApiRequests.getMyGift(userId, giftId, targetId, StringUtils2.nullToEmpty(extra));
        if (response.success && response.code == 200) content = response.data;

        MyGiftBean bean = null;
        if (StringUtils2.isNotEmpty(content)) {
            bean = jsonParser.parse(content, MyGiftBean.class);
        }
        return bean;
    }
}
