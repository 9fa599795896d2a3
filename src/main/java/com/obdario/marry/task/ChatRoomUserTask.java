/*
 * Loads the invite list for one string through ApiRequests.getMarryInviteList and parses a
 * successful 200 body into a MarryChatRoomUserResult. It returns null when StringUtils2.isEmpty
 * finds no body. onPostExecute clears the static running flag after the base class has handled the
 * result.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryChatRoomUserResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ChatRoomUserTask extends TagBeanAsyncTask<Void, Integer, MarryChatRoomUserResult> {

    private String firstArg;

    /**
     * Static, so one flag covers every instance. This class only resets it to false and never sets
     * it.
     */
    public static boolean running;

    public ChatRoomUserTask(String firstArg, AsyncTaskCallback<MarryChatRoomUserResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected MarryChatRoomUserResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryInviteList(firstArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryChatRoomUserResult.class);
    }

    @Override
    protected void onPostExecute(MarryChatRoomUserResult result) {
        super.onPostExecute(result);
        running = false;
    }
}
