/*
 * Fetches task-animation data for a user and parses a successful, non-empty reply into a
 * ShowTaskAnimationBean. A public static isRunning flag is shared across instances and is cleared
 * when a task finishes.
 */
package com.obdario.more.asynctask;

import com.obdario.more.entity.ShowTaskAnimationBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class ShowTaskAnimationTask extends TagBeanAsyncTask<Void, Integer, ShowTaskAnimationBean> {
    /**
     * Static, so every instance shares one flag; this class only clears it.
     */
    public static boolean isRunning;
    private String userId;

    public ShowTaskAnimationTask(AsyncTaskCallback<ShowTaskAnimationBean> asyncTaskCallback, String str) {
        super(asyncTaskCallback);
        this.userId = str;
    }

    @Override
    protected ShowTaskAnimationBean doInBackground(Void... voidArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getShowTaskAnimation(this.userId);
        if (response.success && response.code == 200) {
            String result = response.data;
            if (StringUtils2.isNotEmpty(result)) {
                return jsonParser.parse(result, ShowTaskAnimationBean.class);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(ShowTaskAnimationBean showTaskAnimationBean) {
        // Cleared before the parent delivers the result, so code run from the callback already
        // sees false.
        isRunning = false;
        super.onPostExecute(showTaskAnimationBean);
    }
}
