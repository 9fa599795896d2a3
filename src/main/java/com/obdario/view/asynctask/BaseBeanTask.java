/*
 * Submits a point-lottery exchange with five string arguments, forwarded in constructor order to
 * ApiRequests.exchangePointLottery, and returns the reply as a plain BaseBean.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    /**
     * Held in the order the constructor receives them and passed on in that same order, so the
     * caller must match the order exchangePointLottery expects.
     */
    private String first , second, third, fourth, fifth;

    public BaseBeanTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String first , String second, String third, String fourth, String fifth) {
        super(asyncTaskCallback);
        this.first = first;
        this.second= second;
        this.third = third;
        this.fourth = fourth;
        this.fifth= fifth;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.exchangePointLottery(first , second, third, fourth, fifth);
        // A failed call or any status other than 200 leaves an empty body, which sends control to
        // the else branch and a null result.
        String json = response.success && response.code == 200 ? response.body : "";
        if (StringUtils2.isNotEmpty(json) ) {
            BaseBean bean = JsonUtils.parse(json, BaseBean.class);
            // Each parsed bean goes to UrlRouter.handleResult whatever its error number, unlike
            // AdVideoTask, which does this only for a nonzero errno.
            UrlRouter.handleResult(bean);
            return bean;
        } else {
            return null;
        }
    }
}
