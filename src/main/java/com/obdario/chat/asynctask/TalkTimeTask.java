/*
 * Fetches the call talk time for a user and peer via ApiRequests.getTalkTime, logs the raw body
 * and parses it into a TalkTimeResult. It returns null when the request fails or the body is
 * empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取电话通话时长接口
 */

public class TalkTimeTask extends BaseAsyncTask<String, Integer, TalkTimeResult> {

    private String userId;
    private String peerId;

    /**
     * Unlike the sibling tasks, the callback is the last constructor argument, after userId and
     * peerId.
     */
    public TalkTimeTask(String userId, String peerId, AsyncTaskCallback<TalkTimeResult> callback) {
        super(callback);
        this.userId = userId;
        this.peerId = peerId;
    }

    @Override
    protected TalkTimeResult executeInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getTalkTime(userId, peerId);
        String text = null;
        if (response.success && response.statusCode== 200){
            text = response.body;
        }

        // Logged before the empty check, so a failed request logs "RensaVio-null".
        Logger.debugTagged(tag, "RensaVio-" + text);
        // No errno check is made, so the parsed bean is returned even when the server reports an
        // error.
        if (StringUtils2.isNotEmpty(text)) {
            // A fresh GsonParser is created for each call rather than using an inherited parser.
            GsonParser parser  =   new GsonParser();
            TalkTimeResult result = parser.parse(text,TalkTimeResult.class);
            return result;
        }
        return null;
    }
}
