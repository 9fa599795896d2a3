/*
 * Requests one page of the points mall list for the category, page and sort order given at
 * construction, and parses the body into a MallListBean, or returns null when the call fails, the
 * code is not 200 or the body is empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 积分商城列表
 */
public class MallListTask extends BaseAsyncTask<String, Integer, MallListBean> {


    private String category;

    private String page;

    private String sortOrder;

    /**
     * The three filters are fixed per task, so a different page or sort needs a new task.
     */
    public MallListTask(AsyncTaskCallback<MallListBean> asyncTaskCallback, String category, String page, String sortOrder) {
        super(asyncTaskCallback);
        this.category = category;
        this.page = page;
        this.sortOrder = sortOrder;
    }

    @Override
    protected MallListBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getPointMallDetail(category, page, sortOrder);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        // A fresh GsonParser is created per call rather than using an inherited parser.
        return new GsonParser().parse(data, MallListBean.class);
    }
}
