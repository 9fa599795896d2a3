/*
 * Sends the stored string parameters through ApiRequests.setFontSize in the background and turns a
 * successful response body into a BaseBean. It returns null when there is no body to parse.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;

import org.json.JSONException;

public class GetBaseBeanAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String firstParam;
    private String secondParam;
    /**
     * The two-string constructor leaves this null, and it then goes to the request as null.
     */
    private String thirdParam;

    public GetBaseBeanAsyncTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String firstParam, String secondParam) {
        super(asyncTaskCallback);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    public GetBaseBeanAsyncTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String firstParam, String secondParam, String thirdParam) {
        super(asyncTaskCallback);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        ApiResponse response = ApiRequests.setFontSize(firstParam, secondParam, thirdParam);
        String result = null;
        // Needs both the success flag and an exact 200 status. Any other status leaves result
        // null, so the task returns null instead of parsing an error body.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // A parse failure leaves doInBackground as the JSONException that the method declares.
        BaseBean baseBean = JsonParser.parse(result, BaseBean.class);
        return baseBean;
    }
}
