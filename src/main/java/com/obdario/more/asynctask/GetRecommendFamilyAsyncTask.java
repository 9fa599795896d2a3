/*
 * Requests a recommended family entry; execute arguments are not used. A code 200 reply with
 * non-empty data is parsed with a new GsonParser into GetRecommendFamilyBean, whose single
 * popo_info field carries a CommonFamilyRecommendBean. Otherwise the task returns null.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GetRecommendFamilyAsyncTask extends BaseAsyncTask<String, Integer, GetRecommendFamilyAsyncTask.GetRecommendFamilyBean> {
    public GetRecommendFamilyAsyncTask(AsyncTaskCallback<GetRecommendFamilyBean> mCallback) {
        super(mCallback);
    }

    @Override
    protected GetRecommendFamilyBean doInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.getRecommendFamily();
        // data stays null on failure, so StringParseUtil.isEmpty below rejects both a failed call
        // and an empty body.
        String data = null;
        if (response.success && response.code == 200) {
            data = response.data;
        }
        if (!StringParseUtil.isEmpty(data)) {
            return new GsonParser().parse(data, GetRecommendFamilyBean.class);
        }
        return null;
    }

    public static class GetRecommendFamilyBean extends BaseBean {

        private CommonFamilyRecommendBean popo_info;

        public CommonFamilyRecommendBean getPopo_info() {
            return popo_info;
        }

        public void setPopo_info(CommonFamilyRecommendBean popo_info) {
            this.popo_info = popo_info;
        }

    }
}
