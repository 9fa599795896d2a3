/*
 * Sends a gift through the giftSend API on a background thread and parses the response data into a
 * GiftSendResult.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * The execute params are not read; every request value comes from the constructor.
 */
public class GiftSendTask extends BaseAsyncTask<String, Integer, GiftSendResult> {
    private String giftId;
    private String senderId;
    private String receiverId;
    private String roomId;
    private String giftCount;
    private String giftExtra;

    public GiftSendTask(String giftId, String senderId, String receiverId, String roomId, String giftCount, String giftExtra, AsyncTaskCallback<GiftSendResult> callback) {
        super(callback);
        this.giftId = giftId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.roomId = roomId;
        this.giftCount = giftCount;
        this.giftExtra = giftExtra;
    }

    @Override
    protected GiftSendResult doInBackground(String... params) throws JSONException {
        // The last two arguments are always sent as empty strings.
        ApiResponse apiResponse = ApiRequests.giftSend(giftId, senderId, receiverId, roomId, giftCount, giftExtra, "", "");
        String result = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        // Only a null body returns null; an empty but non-null string still goes to the parser,
        // because there is no blank check here.
        if (result == null) {
            return null;
        }
        GiftSendResult giftSendResult = BeanParser.parseObject(result, GiftSendResult.class);
        return giftSendResult;
    }
}
