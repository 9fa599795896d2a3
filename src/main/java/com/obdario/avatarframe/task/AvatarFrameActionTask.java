package com.obdario.avatarframe.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.avatarframe.bean.result.AvatarFrameActionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 头像框佩戴 / 取消佩戴 (my_avatar_frame_action with the action's query string).
 */
public class AvatarFrameActionTask extends BaseAsyncTask<Void, Integer, AvatarFrameActionResult> {

    private final String params;

    public AvatarFrameActionTask(AsyncTaskCallback<AvatarFrameActionResult> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected AvatarFrameActionResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAvatarFrameAction(params);
        String body = (response.success && response.code == 200) ? response.data : "";
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        return jsonParser.parse(body, AvatarFrameActionResult.class);
    }
}
