package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Checks, before a call-game invitation is sent, whether it may be: sends the called user, the
 * invitation type and the game room to checkCallGameInvitation and parses the reply as a
 * CommonTagBean.
 */
public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String toUserId;
    private String type;
    private String gameRoomCode;

    public CommonTagTask(String toUserId, String type, String gameRoomCode, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.toUserId = toUserId;
        this.type = type;
        this.gameRoomCode = gameRoomCode;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkCallGameInvitation(toUserId, type, gameRoomCode);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // Only a successful 200 response with a non-empty body is parsed; otherwise the callback
        // receives null.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonUtils.fromJson(result, CommonTagBean.class);
    }
}
