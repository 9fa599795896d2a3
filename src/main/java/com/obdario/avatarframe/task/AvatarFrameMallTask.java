package com.obdario.avatarframe.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.avatarframe.bean.result.AvatarFrameMallResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 头像框商城 (avatar_frame_mall; params is the page's query string).
 */
public class AvatarFrameMallTask extends BaseAsyncTask<Void, Integer, AvatarFrameMallResult> {

    private final String params;

    public AvatarFrameMallTask(AsyncTaskCallback<AvatarFrameMallResult> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected AvatarFrameMallResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.avatarFrameMall(params);
        String body = (response.success && response.code == 200) ? response.data : "";
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        return jsonParser.parse(body, AvatarFrameMallResult.class);
    }
}
