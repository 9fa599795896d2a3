/*
 * Loads the avatar frame list for a user, sending the user id and token passed in, and parses it
 * into a MineAvatarFrameResult on a background thread for the BaseAsyncTask callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.MineAvatarFrameResult;

import org.json.JSONException;

public class MineAvatarFrameTask extends BaseAsyncTask<Void, Integer, MineAvatarFrameResult> {

    /**
     * Both are forwarded unchanged to getAvatarFrameList; this task neither checks nor refreshes
     * the token.
     */
    private String userId, token;

    public MineAvatarFrameTask(AsyncTaskCallback<MineAvatarFrameResult> callback, String userId, String token) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected MineAvatarFrameResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getAvatarFrameList(userId, token);

        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }

        // Null is returned whenever no body was kept.
        return StringUtils2.isNotEmpty(result) ? jsonParser.parse(result, MineAvatarFrameResult.class) : null;
    }
}
