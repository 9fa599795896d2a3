/*
 * Calls getStoryPublishUserList with the int user and target ids given at construction. A
 * successful, non-empty reply is parsed into LoveSelectResult; any failure returns null to the
 * callback.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.LoveSelectResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class LoveSelectAsyncTask extends TagBeanAsyncTask<Void, Integer, LoveSelectResult> {

    /**
     * Both ids are passed to the API exactly as given, with no range check, so 0 or negative
     * values reach the server unchanged.
     */
    private int userId;
    private int targetId;

    public LoveSelectAsyncTask(AsyncTaskCallback<LoveSelectResult> mCallback, int userId, int targetId) {
        super(mCallback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected LoveSelectResult doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getStoryPublishUserList(userId, targetId);
        if (apiResponse.success && apiResponse.code == 200) {
            String data = apiResponse.data;
            if (StringUtils2.isNotEmpty(data)) {
                return jsonParser.parse(data, LoveSelectResult.class);
            }
        }
        return null;
    }
}
