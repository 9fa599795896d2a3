/*
 * Requests offline call data for a user and peer via ApiRequests.checkOfflineCall and parses it
 * into an OfflineCallDataBean with the inherited parser. It returns null when the request fails or
 * the text is empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.OfflineCallDataBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 离线呼叫数据接口
 */

public class OfflineCallDataTask extends TagBeanAsyncTask<Void, Integer, OfflineCallDataBean> {

    private String userId;
    private String peerId;

    public OfflineCallDataTask(AsyncTaskCallback<OfflineCallDataBean> callback, String userId, String peerId) {
        super(callback);
        this.userId   =   userId;
        this.peerId   =   peerId;
    }

    @Override
    protected OfflineCallDataBean executeInBackground(Void... voids) throws JSONException {
        String text = null;
        HttpClient.ApiResponse response = ApiRequests.checkOfflineCall(userId,peerId);
        // This response is read through code and data rather than the statusCode and body fields
        // used by the other tasks.
        if (response.success && response.code== 200){
            text = response.data;
        }

        // No errno check is made, so any parsed bean, whatever its error code, is returned to the
        // caller.
        if (StringUtils2.isNotEmpty(text)) {
            OfflineCallDataBean result = jsonParser.parse(text,OfflineCallDataBean.class);
            return result;
        }
        return null;
    }
}
