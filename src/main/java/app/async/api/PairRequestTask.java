/*
 * Sends a praise from one id to another through the story praise endpoint on a background thread
 * and returns the parsed BaseBean.
 */
package app.async.api;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PairRequestTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String sourceId, targetId;

    public PairRequestTask(String sourceId, String targetId, AsyncTaskCallback<BaseBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // The source id goes first and the target id second. Execute parameters are not used.
        HttpClient.ApiResponse apiResponse = ApiRequests.storyPraise(sourceId, targetId);
        String responseJson = null;
        if (apiResponse.success && apiResponse.code == 200)
            responseJson = apiResponse.data;

        // A failed call, a non-200 code or an empty body gives null; otherwise the body is parsed
        // with the inherited jsonUtils.
        if (!StringUtils2.isEmpty(responseJson)) {
            return jsonUtils.fromJson(responseJson, BaseBean.class);
        }
        return null;
    }
}
