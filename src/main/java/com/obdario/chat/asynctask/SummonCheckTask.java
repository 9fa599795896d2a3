/*
 * Calls ApiRequests.checkActCall for a user and target with a token and parses the reply into a
 * SummonCheckBean. A non-zero errno is copied into the inherited error object, while the bean is
 * still returned; a failed request or blank body gives null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SummonCheckTask extends BaseAsyncTask<String,Integer,SummonCheckBean> {
    private String userId;
    private String targetId;
    private String token;

    public SummonCheckTask(AsyncTaskCallback<SummonCheckBean> callback, String userId, String targetId,String token) {
        super(callback);
        this.userId     =   userId;
        this.targetId   =   targetId;
        this.token      =   token;
    }

    @Override
    protected SummonCheckBean executeInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkActCall(userId, targetId, token);
        String text = null;
        if (response.success && response.statusCode == 200) {
            text = response.body;
        }

        // isBlank covers both the null left by a failed request and an empty or whitespace-only
        // body.
        if (StringUtil2.isBlank(text)){
            return null;
        }
        SummonCheckBean result = jsonParser.parse(text,SummonCheckBean.class);
        if (result!=null){
            // The error is filled from the bean, but the bean itself is still returned rather than
            // null.
            if (result.errno!=0){
                error.setFromBean(result);
            }
        }
        return result;
    }
}
