package com.obdario.avatarframe.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 头像框购买页 (my_avatar_frame_action with the buy link's query string): the prices, renew and give options.
 */
public class AvatarFramePayPageTask extends BaseAsyncTask<Void, Integer, AvatarFramePayResult> {

    private final String params;

    public AvatarFramePayPageTask(AsyncTaskCallback<AvatarFramePayResult> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected AvatarFramePayResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAvatarFrameAction(params);
        String body = (response.success && response.code == 200) ? response.data : "";
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        return jsonParser.parse(body, AvatarFramePayResult.class);
    }
}
