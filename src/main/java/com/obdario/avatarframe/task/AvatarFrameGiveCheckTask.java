package com.obdario.avatarframe.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 赠送前检查 (check_give_avatar_frame): whether the frame may be given to userid.
 */
public class AvatarFrameGiveCheckTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private final String userid;

    public AvatarFrameGiveCheckTask(AsyncTaskCallback<BaseBean> callback, String userid) {
        super(callback);
        this.userid = userid;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkGiveAvatarFrame(userid);
        String body = (response.success && response.code == 200) ? response.data : "";
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        return jsonParser.parse(body, BaseBean.class);
    }
}
