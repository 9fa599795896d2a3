/*
 * Background task that sends one round's answer key and value, together with the game type and
 * round index for the session user, through ApiRequests.getKarmaStone, then parses the reply into
 * ThreeStoneBean. As in the other fetch tasks, only a successful response with code 200 and a
 * non-empty body yields a bean; anything else returns null.
 */
package com.obdario.threestone.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.threestone.model.ThreeStoneBean;

import org.json.JSONException;

public class FetchThreeStoneTask extends TagBeanAsyncTask<Void, Integer, ThreeStoneBean> {

    private String userId;
    private String sessionId;
    /**
     * gameType and roundIndex are ints here, unlike the String game type of the init and publish
     * tasks, and are passed to the request unchanged.
     */
    private int gameType;
    private int roundIndex;
    private String answerKey;
    private String answerValue;

    public FetchThreeStoneTask(AsyncTaskCallback<ThreeStoneBean> asyncTaskCallback, String userId, String sessionId, int gameType, int roundIndex, String answerKey, String answerValue) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.sessionId = sessionId;
        this.gameType = gameType;
        this.roundIndex = roundIndex;
        this.answerKey = answerKey;
        this.answerValue = answerValue;
    }

    @Override
    protected ThreeStoneBean loadData(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getKarmaStone(userId, sessionId, gameType, roundIndex, answerKey, answerValue);
        if (apiResponse.success && apiResponse.code == 200) {
            String responseStr = apiResponse.body;
            if (StringUtils2.isEmpty(responseStr)) {
                return null;
            }
            return JsonUtils.fromJson(responseStr, ThreeStoneBean.class);
        } else {
            return null;
        }
    }
}
