/*
 * Asks the server, through ApiRequests.isUploadDue, for the VoIP check result of a user and peer
 * pair, and parses the reply body into a CheckCallVoipBean with the parser inherited from
 * BaseAsyncTask. It returns null when the request fails or the body is empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.bean.CheckCallVoipBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 检查语音VoIP类型
 */
public class CallVoipCheckTask extends BaseAsyncTask<Void, Integer, CheckCallVoipBean> {

    private String userId;
    private String peerId;

    public CallVoipCheckTask(AsyncTaskCallback<CheckCallVoipBean> callback, String userId, String peerId) {
        super(callback);
        this.userId   =   userId;
        this.peerId   =   peerId;
    }

    @Override
    protected CheckCallVoipBean executeInBackground(Void... voids) throws JSONException {
        String text = null;
        HttpClient.ApiResponse response = ApiRequests.isUploadDue(userId, peerId);
        // An unsuccessful or non-200 response leaves text null, and the empty check below then
        // returns null.
        if (response.success && response.statusCode== 200){
            text = response.body;
        }
        if (StringUtils2.isEmpty(text)) return null;

        // errno is not inspected here, so the inherited error object is left untouched whatever
        // the server says.
        CheckCallVoipBean result = jsonParser.parse(text, CheckCallVoipBean.class);
        return result;
    }
}
