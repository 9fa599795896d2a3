/*
 * Asks the server whether a story can be published for a user and another party, and parses the
 * reply into a LoveHistorySelectBean. Error replies are also stored on the inherited netResult.
 */
package app.async.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LoveHistorySelectTask extends TagBeanAsyncTask<String, Integer, LoveHistorySelectBean> {

    private String userId,otherId,extra;
    /**
     * The constructor takes extra before source_id, but source_id is kept as otherId and sent
     * second, ahead of extra.
     */
    public LoveHistorySelectTask(AsyncTaskCallback<LoveHistorySelectBean> asyncTaskCallback,String userId,String extra,String source_id) {
        super(asyncTaskCallback);
        this.userId=userId;
        this.otherId=source_id;
        this.extra=extra;
    }

    @Override
    protected LoveHistorySelectBean doInBackground(String... params) throws JSONException {

        HttpClient.ApiResponse resultJson = ApiRequests.checkStoryPublish(userId,otherId,extra);
        String responseJson = null;
        if (resultJson.success && resultJson.code == 200)
            responseJson = resultJson.data;

        if (!StringUtils2.isEmpty(responseJson)) {
            LoveHistorySelectBean result = jsonUtils.fromJson(responseJson, LoveHistorySelectBean.class);
            // A result with a non-zero errno is copied into netResult when that holder exists. A
            // zero-errno result is only returned, and an empty or failed reply gives null.
            if (result != null && result.getErrno() != 0 && this.netResult != null) {
                this.netResult.setData(result);
            }
            return result;
        }
        return null;
    }

}
