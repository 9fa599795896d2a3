/*
 * Calls ApiRequests.checkBuyGameProps with three stored strings and parses the reply into a
 * GameCheckStatusBean. GameCheckStatusTask produces the same bean type from a different request.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.game.model.GameCheckStatusBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GameCheckStatusByIdsTask extends TagBeanAsyncTask<Void, Integer, GameCheckStatusBean> {

    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public GameCheckStatusByIdsTask(AsyncTaskCallback<GameCheckStatusBean> callback, String firstValue, String secondValue, String thirdValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }


    @Override
    protected GameCheckStatusBean runInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.checkBuyGameProps(firstValue, secondValue, thirdValue);
        // Left empty unless the response reports success with code 200, so only such a body is
        // handed to JsonUtils.fromJson. In any other case checkStatusBean stays null and is
        // returned as is.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }
        GameCheckStatusBean checkStatusBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            checkStatusBean = JsonUtils.fromJson(result, GameCheckStatusBean.class);
        }
        return checkStatusBean;
    }
}
