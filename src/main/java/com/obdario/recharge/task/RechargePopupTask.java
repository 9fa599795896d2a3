/*
 * Fetches the recharge popup config off the main thread: the request uses the parameter given to
 * the constructor, and the execute arguments are ignored. The parsed bean is returned only when
 * the call succeeded with code 200 and a non-empty body; otherwise the result is null.
 */
package com.obdario.recharge.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.pay.model.GetRechargePopupBean;

import org.json.JSONException;

public class RechargePopupTask extends BaseAsyncTask<String, Integer, GetRechargePopupBean> {

    private String requestParam;


    public RechargePopupTask(AsyncTaskCallback<GetRechargePopupBean> callback,String requestParam) {
        super(callback);
        this.requestParam=requestParam;
    }

    @Override
    protected GetRechargePopupBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getChargePopup(requestParam);
        // Both the success flag and code 200 are needed; a success with any other code still
        // returns null.
        if(response.success&&response.code==200){
            String responseStr = response.data;
            if (!StringUtils2.isEmpty(responseStr)) {
                GsonParser gsonParser = new GsonParser();
                return gsonParser.parse(responseStr, GetRechargePopupBean.class);
            }
        }
        return null;
    }
}
