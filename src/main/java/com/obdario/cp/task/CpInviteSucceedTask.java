/*
 * Sends a gift with an invitation for a room and parses the reply into CpInviteSucceedResult. The
 * task copies the requested gift count onto that result and hands it to the base router before
 * returning it. The static sending flag is shared by every instance of this class and cleared as
 * each task finishes.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 送心意
 */
public class CpInviteSucceedTask extends CpBaseTask<String, String, CpInviteSucceedResult> {

    //是否发送中
    public static volatile boolean sending = false;

    private String roomId;

    /**
     * Kept as a string and copied onto the result unchanged.
     */
    private String giftNum;

    private String extra;

    public CpInviteSucceedTask(AsyncTaskCallback<CpInviteSucceedResult> asyncTaskCallback, String roomId, String giftNum, String extra) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.giftNum = giftNum;
        this.extra = extra;
    }

    @Override
    protected CpInviteSucceedResult doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.cpInviteSend(roomId, giftNum, extra);
        String responseBody = "";
        // A failed or non-200 response leaves the body empty. The result is then null, and the
        // router is never called.
        if (response.success && response.code == 200) responseBody = response.body;
        CpInviteSucceedResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpInviteSucceedResult.class);
            if (result != null) {
                // Set before handleResponse, so the router already sees the count that was sent.
                // It is skipped when parsing returns null.
                result.setGift_num(giftNum);
                // A refused invitation (errno not 0) goes to the callback's error path with the
                // server's message, not to the success page.
                UrlRouter.handleResponse(result);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(CpInviteSucceedResult result) {
        // Cleared before the inherited handling, including when result is null.
        sending = false;
        super.onPostExecute(result);
    }
}
