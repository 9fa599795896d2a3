package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * 设置游客禁言: saves whether the family's visitors may speak (status "1" mutes them, "0" lets them
 * speak). An answer with errno other than 0 goes to doAfterAscTaskError with its content.
 */
public class SetFamilyForbiddenConfTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String familyId;
    private String status;

    public SetFamilyForbiddenConfTask(AsyncTaskCallback<BaseBean> callback, String familyId, String status) {
        super(callback);
        this.familyId = familyId;
        this.status = status;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) {
        // Only the constructor fields are sent; nothing is read from execute.
        HttpClient.ApiResponse apiResponse = ApiRequests.setFamilyForbiddenConf(familyId, status);
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        BaseBean bean = BeanParser.parse(result, BaseBean.class);
        UrlRouter.route(bean);
        return bean;
    }
}
