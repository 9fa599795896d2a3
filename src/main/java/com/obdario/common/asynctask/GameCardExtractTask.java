/*
 * Fetches a game card by its id and parses a successful body into VGameExtractGameCardResult,
 * returning null when the call fails, the code is not 200 or the body is blank. The static
 * cardLoading flag is shared by every instance and is cleared once a result has gone through the
 * parent's m.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.entity.VGameExtractGameCardResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class GameCardExtractTask extends TagBeanAsyncTask<Void, Integer, VGameExtractGameCardResult> {
    public static boolean cardLoading = false;
    private String cardId;
    public GameCardExtractTask(String cardId, AsyncTaskCallback<VGameExtractGameCardResult> callback) {
        super(callback);
        this.cardId = cardId;
    }

    @Override
    protected VGameExtractGameCardResult f(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCallGameCard(cardId);
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.body;
        }
        if (StringUtils2.isBlank(resultStr)) {
            return null;
        }
        return JsonUtils.fromJson(resultStr, VGameExtractGameCardResult.class);
    }

    @Override
    protected void m(VGameExtractGameCardResult vGameExtractGameCardResult) {
        super.m(vGameExtractGameCardResult);
        // Cleared only after super.m, so the parent's handling of the result has already run when
        // the flag drops.
        cardLoading = false;
    }
}
