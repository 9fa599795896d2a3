/*
 * Fetches a user list through ApiRequests.getMarryApplyMicInviteUserList with two strings and
 * parses a successful 200 body into a MarryLiveMicUserListBean, or returns null when no body is
 * kept. The static running flag is cleared once the base onPostExecute has run.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryLiveMicUserListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveMicUserListTask extends TagBeanAsyncTask<Void, Integer, MarryLiveMicUserListBean> {

    private String firstArg;
    private String secondArg;

    /**
     * One flag serves all instances. This class only sets it back to false.
     */
    public static boolean running;

    public LiveMicUserListTask(AsyncTaskCallback<MarryLiveMicUserListBean> callback, String firstArg, String secondArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected MarryLiveMicUserListBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryApplyMicInviteUserList(firstArg, secondArg);
        String result = null;
        if (response.success && response.code == 200) {
            // Any other outcome leaves result null, which ends in a null result instead of a
            // parse.
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryLiveMicUserListBean.class);
    }

    @Override
    protected void onPostExecute(MarryLiveMicUserListBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        running = false;
    }
}
