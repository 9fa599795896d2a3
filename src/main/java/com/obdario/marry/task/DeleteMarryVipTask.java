/*
 * Performs the marriage VIP delete action in the background, passing four caller-supplied strings
 * in order to ApiRequests.deleteMarryVipAction, and hands back the parsed MarryVipDeleteResult.
 * Unlike most tasks here, it extends BaseAsyncTask directly rather than TagBeanAsyncTask.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.marry.bean.result.MarryVipDeleteResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DeleteMarryVipTask extends BaseAsyncTask<Void, Integer, MarryVipDeleteResult> {
    private String arg1;
    private String arg2;
    private String arg3;
    private String arg4;

    public DeleteMarryVipTask(AsyncTaskCallback<MarryVipDeleteResult> callback, String arg1, String arg2, String arg3, String arg4) {
        super(callback);
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    protected MarryVipDeleteResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.deleteMarryVipAction(arg1, arg2,arg3,arg4);
        // An unsuccessful response or a code other than 200 discards the body, giving null.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        // A body that is not valid JSON for MarryVipDeleteResult can raise JSONException.
        return JsonParser.fromJson(resultStr, MarryVipDeleteResult.class);
    }
}
