package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.entity.VGameAnswerResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

/**
 * 接受通话答题游戏的邀请（obdario://call_game_accept_invite 链接的参数），结果为答题页；
 * 请求失败、非 200 或内容为空时为 null
 */
public class VGameAnswerTask extends TagBeanAsyncTask<Void, Integer, VGameAnswerResult> {
    private final String queryString;

    public VGameAnswerTask(String queryString, AsyncTaskCallback<VGameAnswerResult> callback) {
        super(callback);
        this.queryString = queryString;
    }

    @Override
    protected VGameAnswerResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.acceptCallGameInvite(queryString);
        if (!response.success || response.statusCode != 200 || StringUtils2.isEmpty(response.data)) {
            return null;
        }
        return jsonParser.parse(response.data, VGameAnswerResult.class);
    }
}
