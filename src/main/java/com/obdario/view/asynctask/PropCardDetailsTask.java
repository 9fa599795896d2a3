/*
 * Loads the detail list for one prop card in the background and parses it into a
 * PropCardDetailsResult. It clears the shared static loading flag once the result reaches the main
 * thread.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.PropCardDetailsResult;

import org.json.JSONException;

public class PropCardDetailsTask extends CallbackAsyncTask<Void, Integer, PropCardDetailsResult> {
    private String cardId;
    public PropCardDetailsTask(String id, AsyncTaskCallback<PropCardDetailsResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        cardId = id;
    }
    /**
     * Static and volatile, so all instances share one flag and a write is seen by any thread. This
     * class only ever sets it to false.
     */
    public static volatile boolean loading = false;

    @Override
    protected PropCardDetailsResult doInBackground(Void... params) throws JSONException  {
        HttpClient.ApiResponse response = ApiRequests.getPropCardDetailList(cardId);
        String json = response.success && response.code == 200 ? response.body : null;;
        if (StringUtils2.isEmpty(json)) {
            return null;
        } else {
            return JsonUtils.parse(json, PropCardDetailsResult.class);
        }
    }

    @Override
    protected void onPostExecute(PropCardDetailsResult result) {
        // Cleared before super.onPostExecute, so a callback that checks loading already sees
        // false, including when the result is null.
        loading = false;
        super.onPostExecute(result);
    }
}
