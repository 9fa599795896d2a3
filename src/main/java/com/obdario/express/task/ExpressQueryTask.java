/*
 * Background task that looks up one express number together with its company code through
 * ApiRequests.queryExpression and parses the reply into an ExpressBean. Both values are fixed at
 * construction, and the execute arguments are not used.
 */
package com.obdario.express.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ExpressQueryTask extends BaseAsyncTask<String, Integer, ExpressBean> {

    private String expressNo;
    private String companyCode;
    public ExpressQueryTask(String expressNo,String company,
                            AsyncTaskCallback<ExpressBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.expressNo = expressNo;
        this.companyCode = company;
    }

    @Override
    protected ExpressBean doInBackground(String... strings) throws JSONException {
        String json = null;
        // The arguments are passed in the order number then company code. Any result other than a
        // successful 200 with a non-empty body yields null.
        HttpClient.ApiResponse response = ApiRequests.queryExpression(expressNo,companyCode);
        if(response.success && response.statusCode == 200 ){
            json = response.body;
        }
        if(StringUtils2.isNotEmpty(json)){
            return gson.fromJson(json, ExpressBean.class);
        }
        return null;
    }
}
