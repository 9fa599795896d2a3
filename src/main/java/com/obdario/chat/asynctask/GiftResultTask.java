/*
 * Fetches gift detail for a user, optionally narrowed by gift id, quantity and an extra value. It
 * returns the parsed GiftResult, or null when the request fails, is not HTTP 200 or has an empty
 * body. The constructors differ only in how many of these values they set, and a static flag
 * shared by all instances is cleared when the task finishes.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GiftResultTask extends BaseAsyncTask<String, Void, GiftResult> {


    public static volatile boolean isRunning = false;//标记异步任务是否已经执行
    private String giftId;
    private String quantity;
    private String userId;
    private String extra;

    /**
     * giftId becomes an empty string here, while quantity and extra stay null.
     */
    public GiftResultTask(String uid, AsyncTaskCallback<GiftResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        userId = uid;
        giftId = "";
    }

    /**
     * quantity and extra stay null with this constructor and are passed to the request that way.
     */
    public GiftResultTask(String uid, String giftId, AsyncTaskCallback<GiftResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        userId = uid;
        this.giftId = giftId;
    }

    public GiftResultTask(String userId, String giftId, String quantity, AsyncTaskCallback<GiftResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.giftId = giftId;
        this.quantity = quantity;
    }

    public GiftResultTask(String userId, String giftId, String quantity, String extra, AsyncTaskCallback<GiftResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.giftId = giftId;
        this.quantity = quantity;
        this.extra = extra;
    }

    @Override
    protected GiftResult doInBackground(String... params) throws JSONException {

        String content = null;
        ApiResponse response = ApiRequests.giftDetail(userId, giftId, quantity, extra);
        if (response.success && response.code == 200) content = response.data;

        GiftResult beanTemp = null;
        if (!StringUtils2.isEmpty(content)) {
            beanTemp = jsonParser.parse(content, GiftResult.class);
        }
        return beanTemp;
    }

    @Override
    protected void onPostExecute(GiftResult giftResult) {
        // Cleared before the callback runs, so code reacting to the result already sees the flag
        // as false.
        isRunning = false;
        super.onPostExecute(giftResult);
    }
}
