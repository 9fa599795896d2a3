/*
 * Requests the points mall home data for the goods type given at construction and parses it into a
 * MallBean with a fresh GsonParser, returning null when the call fails, the code is not 200 or the
 * body is empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.MallBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 积分商城首页
 */
public class MallTask extends BaseAsyncTask<String, Integer, MallBean> {


    private String goodsType;

    public MallTask(AsyncTaskCallback<MallBean> asyncTaskCallback, String goodsType) {
        super(asyncTaskCallback);
        this.goodsType = goodsType;
    }

    @Override
    protected MallBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getPointMall(goodsType);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return new GsonParser().parse(data, MallBean.class);
    }
}
