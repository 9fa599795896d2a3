/*
 * Requests popup info with ApiRequests.getCupidPopup and returns it parsed by GsonParser as a
 * CupidPopupInfoBean. It returns null when the call failed, returned a code other than 200, or had
 * an empty body.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.misalia.StringUtils2;
import com.obdario.common.model.bean.CupidPopupInfoBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 乱点红娘弹窗接口
 */
public class CupidPopupTask extends BaseAsyncTask<String,Integer, CupidPopupInfoBean> {

    public CupidPopupTask(AsyncTaskCallback<CupidPopupInfoBean> callback) {
        super(callback);
    }

    @Override
    protected CupidPopupInfoBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getCupidPopup();
        if(response.success && response.code == 200 && StringUtils2.isNotEmpty(response.data)){
            return new GsonParser().parse(response.data,CupidPopupInfoBean.class);
        }
        return null;
    }
}
