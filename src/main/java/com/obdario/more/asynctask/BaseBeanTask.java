/*
 * Calls ApiRequests.unsignAgreement in doInBackground and parses a reply with code 200 into a
 * BaseBean, which goes to the callback handed to BaseAsyncTask.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<Void,Integer,BaseBean> {

    public BaseBeanTask(AsyncTaskCallback<BaseBean> callback){
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        String data = "";
        ApiResponse response = ApiRequests.unsignAgreement();
        if(response.success && response.code == 200)
            data = response.data;
        // data starts as an empty string, so an unsuccessful or non-200 reply returns null here,
        // as does an empty body.
        if(!StringUtils2.isNullOrEmpty(data))
            return JsonUtils.parse(data,BaseBean.class);
        return null;
    }
}
