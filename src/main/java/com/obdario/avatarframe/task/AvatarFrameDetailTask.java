package com.obdario.avatarframe.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 头像框详情 (avatar_frame_detail; params is the page's query string).
 */
public class AvatarFrameDetailTask extends BaseAsyncTask<Void, Integer, AvatarFrameInfoResult> {

    private final String params;

    public AvatarFrameDetailTask(AsyncTaskCallback<AvatarFrameInfoResult> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected AvatarFrameInfoResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.avatarFrameDetail(params);
        String body = (response.success && response.code == 200) ? response.data : "";
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        return jsonParser.parse(body, AvatarFrameInfoResult.class);
    }
}
