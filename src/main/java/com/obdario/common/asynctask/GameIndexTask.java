/*
 * Calls the game index endpoint in the background with the stored game value and key, and parses a
 * non-empty 200 response into a VGameIndexResult, or returns null. The static isRequesting flag is
 * shared by every instance, and this class only clears it, after the post-execute handling.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.VGameIndexResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class GameIndexTask extends TagBeanAsyncTask<Void, Integer, VGameIndexResult> {
    private String gameKey;
    private String gameValue;
    /**
     * Cleared once the request has finished.
     */
    public static boolean isRequesting;

    /**
     * The constructor takes gameValue before gameKey, and the API call receives them in that same
     * order.
     */
    public GameIndexTask(String gameValue,String gameKey, AsyncTaskCallback<VGameIndexResult> callback) {
        super(callback);
        this.gameKey = gameKey;
        this.gameValue = gameValue;
    }

    @Override
    protected VGameIndexResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response=ApiRequests.callGameIndex(gameValue,gameKey);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        VGameIndexResult outData = jsonParser.parse(result, VGameIndexResult.class);
        return outData;
    }

    @Override
    protected void onPostExecute(VGameIndexResult outData) {
        // The flag is cleared after the superclass's post-execute handling runs, so it is still
        // set while that handling runs.
        super.onPostExecute(outData);
        isRequesting = false;
    }
}
