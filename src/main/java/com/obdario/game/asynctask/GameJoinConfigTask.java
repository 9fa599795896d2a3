/*
 * Calls ApiRequests.joinGame with four strings and parses a successful reply into a
 * SudGameJoinConfig. Two constructors exist, and both leave all four fields to be forwarded to the
 * request in the same positions.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.game.model.SudGameJoinConfig;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GameJoinConfigTask extends TagBeanAsyncTask<Void, Integer, SudGameJoinConfig> {

    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;


    /**
     * Shorter form: secondValue and thirdValue keep their default null, and joinGame still
     * receives them as its middle two arguments.
     */
    public GameJoinConfigTask(AsyncTaskCallback<SudGameJoinConfig> callback, String firstValue, String fourthValue) {
        super(callback);
        this.firstValue = firstValue;
        this.fourthValue = fourthValue;
    }

    public GameJoinConfigTask(AsyncTaskCallback<SudGameJoinConfig> callback, String firstValue, String secondValue, String thirdValue, String fourthValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }


    @Override
    protected SudGameJoinConfig runInBackground(Void... voids) throws JSONException {

        ApiResponse response = ApiRequests.joinGame(firstValue, secondValue, thirdValue, fourthValue);
        // Empty unless the response is a success with code 200. When it stays empty, parsing is
        // skipped and null is returned.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }

        SudGameJoinConfig sudGameJoinConfig = null;
        if (StringUtils2.isNotEmpty(result)) {
            sudGameJoinConfig = JsonUtils.fromJson(result, SudGameJoinConfig.class);
        }
        return sudGameJoinConfig;
    }
}
