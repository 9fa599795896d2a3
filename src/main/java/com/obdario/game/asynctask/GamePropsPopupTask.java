/*
 * Calls ApiRequests.getPropsPopup with three strings held from construction and parses the reply
 * into a SudGamePropsPopupResult, which runInBackground returns.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.game.model.SudGamePropsPopupResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GamePropsPopupTask extends TagBeanAsyncTask<Void, Integer, SudGamePropsPopupResult> {

    private String firstValue;
    private String secondValue;
    private String thirdValue;


    public GamePropsPopupTask(AsyncTaskCallback<SudGamePropsPopupResult> callback, String firstValue, String secondValue, String thirdValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }


    @Override
    protected SudGamePropsPopupResult runInBackground(Void... voids) throws JSONException {

        ApiResponse apiResponse = ApiRequests.getPropsPopup(firstValue, secondValue, thirdValue);
        // Only a response with success set and code 200 fills this. For example, success with code
        // 401 leaves it empty, parsing is skipped and null goes back. The local named response
        // below is the parsed result, not the ApiResponse.
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        SudGamePropsPopupResult response = null;
        if (StringUtils2.isNotEmpty(result)) {
            response = JsonUtils.fromJson(result, SudGamePropsPopupResult.class);
        }
        return response;
    }
}
