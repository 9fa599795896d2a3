/*
 * Background task that fetches the express list for a number and company code through
 * ApiRequests.getExpressionList and parses the reply into an ExpressBean. Both values are fixed at
 * construction, and the execute arguments are not used.
 */
package com.obdario.express.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ExpressSearchTask extends BaseAsyncTask<String, Integer, ExpressBean> {

    private String expressNo;
    private String companyCode;
    public ExpressSearchTask(String expressNo, String company,
                             AsyncTaskCallback<ExpressBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.companyCode = company;
        this.expressNo = expressNo;
    }

    @Override
    protected ExpressBean doInBackground(String... strings) throws JSONException {
        String json = null;
        HttpClient.ApiResponse response = ApiRequests.getExpressionList(expressNo,companyCode);
        // Only a successful call with status 200 provides a body; every other outcome returns
        // null.
        if(response.success && response.statusCode == 200 ){
            json = response.body;
        }
        if(StringUtils2.isNotEmpty(json)){
            // Unlike the sibling tasks, this one parses with a new GsonParser instead of the
            // inherited gson field.
            return new GsonParser().parse(json, ExpressBean.class);
        }
        return null;
    }
}
