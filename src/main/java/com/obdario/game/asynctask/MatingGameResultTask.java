/*
 * Calls ApiRequests.getGameList with the stored parameter and parses the body into a
 * MatingGameResultData. It extends BaseAsyncTask and does not read the String varargs passed to
 * runInBackground.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class MatingGameResultTask extends BaseAsyncTask<String, Integer, MatingGameResultData> {

    private String requestParam;

    public MatingGameResultTask(AsyncTaskCallback<MatingGameResultData> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected MatingGameResultData runInBackground(String... strings) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getGameList(requestParam);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Logged before the emptiness check, so the null left by a failed or non-200 call is
        // logged as well, under the inherited tag.
        Logger.debugTagged(tag, "result:" + result);
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return JsonUtils.fromJson(result, MatingGameResultData.class);
    }
}
