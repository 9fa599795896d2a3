/*
 * Runs ApiRequests.watchUser with a parameter fixed at construction and parses a successful reply
 * into a plain BaseBean. The execute arguments are ignored. A failure flag, a non-200 code or
 * empty data all give null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<String, Integer, BaseBean> {

    /**
     * Set once in the constructor and sent as the only request argument.
     */
    private String requestParam;

    public BaseBeanTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String requestParam) {
        super(asyncTaskCallback);
        this.requestParam = requestParam;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.watchUser(requestParam);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // jsonParser is inherited from BaseAsyncTask, and the JSONException it may throw is
        // declared on doInBackground rather than caught here.
        return jsonParser.parse(result, BaseBean.class);
    }
}
