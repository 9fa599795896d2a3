package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.me.model.result.AskMedalResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Asks a user for a medal. isRunning is set by the caller before it starts the task and cleared
 * here once the answer is in, so a second request waits for the first.
 */
public class AskMedalAsyncTask extends BaseAsyncTask<Void, Integer, AskMedalResult> {
    public static boolean isRunning = false;

    private final String medalId;
    private final String userId;

    public AskMedalAsyncTask(String medalId, String userId, AsyncTaskCallback<AskMedalResult> callback) {
        super(callback);
        this.medalId = medalId;
        this.userId = userId;
    }

    @Override
    protected AskMedalResult doInBackground(Void... params) {
        HttpClient.ApiResponse response = ApiRequests.askMedalSend(userId, medalId);
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        AskMedalResult result = gson.fromJson(body, AskMedalResult.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(AskMedalResult result) {
        isRunning = false;
        super.onPostExecute(result);
    }
}
