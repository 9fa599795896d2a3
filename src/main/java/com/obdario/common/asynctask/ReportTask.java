package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * Reports the user's stay in the family chat room; the app service repeats it at the configured
 * interval.
 */
public class ReportTask extends BaseAsyncTask<String, Integer, BaseBean> {

    /** When the last report was started, for the interval check. */
    public static long lastRequestTime = 0L;

    public ReportTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.reportFamilyStay();
        String res = null;
        if (response.success && response.code == 200) {
            res = response.data;
        }
        if (StringUtils2.isNotEmpty(res)) {
            return JsonParser.parse(res, BaseBean.class);
        }
        return null;
    }
}
