/*
 * Background task that sends a list of express numbers through ApiRequests.deleteExpressions and
 * parses the reply into an ExpressBean. The list is fixed at construction, and the varargs passed
 * when the task runs are ignored.
 */
package com.obdario.express.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.LinkedList;

import org.json.JSONException;

public class ExpressBatchQueryTask extends BaseAsyncTask<String, Integer, ExpressBean> {

    private LinkedList<String> expressNoList;
    public ExpressBatchQueryTask(LinkedList<String> expressNoList,
                                 AsyncTaskCallback<ExpressBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.expressNoList = expressNoList;
    }

    @Override
    protected ExpressBean doInBackground(String... strings) throws JSONException {
        String json = null;
        // Only a successful response with status 200 supplies a body. Any other response, or an
        // empty body, makes the task return null instead of a bean.
        HttpClient.ApiResponse response = ApiRequests.deleteExpressions(expressNoList);
        if(response.success && response.statusCode == 200 ){
            json = response.body;
        }
        if(StringUtils2.isNotEmpty(json)){
            // gson is inherited from BaseAsyncTask; a malformed body surfaces as whatever
            // exception that parser throws.
            return gson.fromJson(json, ExpressBean.class);
        }
        return null;
    }
}
