/*
 * Background task that publishes content for a user and session, with a game type, page tag and
 * extra value, through ApiRequests.publishKarmaStone, then parses the reply into PublishBean. The
 * constructor only stores the six request values; the network call happens later in loadData. The
 * callback receives null whenever the response fails, has a non-200 code or has an empty body.
 */
package com.obdario.threestone.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.threestone.model.PublishBean;

import org.json.JSONException;

public class PublishThreeStoneTask extends TagBeanAsyncTask<Void, Integer, PublishBean> {

    private String userId;
    private String sessionId;
    private String gameType;
    private String content;
    private String pageTag;
    private String extra;

    public PublishThreeStoneTask(AsyncTaskCallback<PublishBean> asyncTaskCallback, String userId, String sessionId, String gameType, String content, String pageTag, String extra) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.sessionId = sessionId;
        this.gameType = gameType;
        this. content = content;
        this.pageTag = pageTag;
        this.extra = extra;
    }

    @Override
    protected PublishBean loadData(Void... voids) throws JSONException {
        // All six stored values go to publishKarmaStone in constructor order, so the caller must
        // supply them in that order, for example gameType before content.
        ApiResponse apiResponse = ApiRequests.publishKarmaStone(userId, sessionId, gameType, content, pageTag, extra);
        if (apiResponse.success && apiResponse.code == 200) {
            String responseStr = apiResponse.body;
            if (StringUtils2.isEmpty(responseStr)) {
                return null;
            }
            return JsonUtils.fromJson(responseStr, PublishBean.class);
        } else {
            return null;
        }
    }
}
