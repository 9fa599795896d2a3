/*
 * Requests the chat background for one image id in the background and parses the reply into a
 * ChatBgImageResult. It returns null unless the call succeeded with HTTP 200 and a non-empty body.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.bean.ChatBgImageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChatBgImageTask extends BaseAsyncTask<String, String, ChatBgImageResult> {

    private String imageId;

    public ChatBgImageTask(AsyncTaskCallback<ChatBgImageResult> callback, String imageId) {
        super(callback);
        this.imageId = imageId;
    }

    @Override
    protected ChatBgImageResult doInBackground(String... strings) throws JSONException {
        // Starts empty rather than null, so a failed request simply falls through to the null
        // return.
        String content = "";
        ApiResponse response = ApiRequests.initChatBg(imageId);
        if (response.success && response.code == 200) content = response.data;
        if (StringUtils2.isNotEmpty(content)) {
            return jsonParser.parse(content, ChatBgImageResult.class);
        }
        return null;
    }
}
