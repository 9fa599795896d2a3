/*
 * Uploads a chat attachment in the background and parses a successful, non-empty response into
 * UploadFileBean. A blank fileUrl selects the plain attachment request with fileKey; otherwise the
 * chat-attachment request is sent with the URL. A failed status or an empty body returns null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class UploadFileTask extends TagBeanAsyncTask<Void, Integer, UploadFileBean> {

    private String fileUrl = "";
    private String fileKey = "";
    private String userId  = "";
    private String sessionId  = "";
    private String token  = "";

    public UploadFileTask(AsyncTaskCallback<UploadFileBean> callback, String userId, String sessionId, String token, String fileUrl) {
        super(callback);
        this.userId = userId;
        this.sessionId = sessionId;
        this.token = token;
        this.fileUrl = fileUrl;
    }

    @Override
    protected UploadFileBean doInBackground(Void... params) throws JSONException {
        ApiResponse response = null;
        // The choice depends only on fileUrl, which the constructor sets.
        if (StringUtil2.isBlank(fileUrl)) {
            response = ApiRequests.uploadAttachment(sessionId, token, userId, fileKey);
        } else {
            response = ApiRequests.uploadChatAttachment(sessionId, token, fileUrl, userId);
        }
        String data = null;
        if (response.success && response.code == 200) {
            data = response.data;
        }

        // Null data after a failed status is treated the same as an empty body, and both return
        // null.
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return gsonParser.parse(data, UploadFileBean.class);
    }
}
