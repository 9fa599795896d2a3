/*
 * Calls ApiRequests.callAct for a user and target with a token and parses the reply into a
 * SummonBean. The flow matches SummonCheckTask: a blank or failed reply gives null, and a non-zero
 * errno is copied into the inherited error while the bean is still returned.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SummonTask extends BaseAsyncTask<String,Integer,SummonBean>{

    private String userId;
    private String targetId;
    private String token;

    public SummonTask(AsyncTaskCallback<SummonBean> callback, String userId, String targetId,String token) {
        super(callback);
        this.userId     =   userId;
        this.targetId   =   targetId;
        this.token      =   token;
    }

    @Override
    protected SummonBean executeInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.callAct(userId, targetId, token);
        String text = null;
        if (response.success && response.statusCode == 200) {
            text = response.body;
        }
        // A null text from a failed request and a whitespace-only body both end in null here.
        if (StringUtil2.isBlank(text)){
            return null;
        }
        SummonBean result = jsonParser.parse(text,SummonBean.class);
        if (result!=null){
            // An error code sets the inherited error but does not stop the bean from being
            // returned.
            if (result.errno!=0){
                error.setFromBean(result);
            }
        }
        return result;
    }
}
