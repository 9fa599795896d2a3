/*
 * Requests the medal list for the family id given at construction through getMedalList2, and
 * parses the reply as a plain BaseBean. It returns null when the request fails, the code is not
 * 200 or the body is empty.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class QueryBaseBeanAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    /**
     * The empty default is always replaced by the constructor argument.
     */
    private String familyId="";
    public QueryBaseBeanAsyncTask(AsyncTaskCallback<BaseBean> cb, String familyId) {
        super(cb);
        this.familyId = familyId;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.getMedalList2(familyId);
        String resultStr = (response.success && response.code == 200) ? response.body : "";
        if (!StringUtils2.isEmpty(resultStr)) {
            // Only the fields BaseBean declares can be filled from the body; nothing else in the
            // reply reaches the callback.
            BaseBean baseBean = JsonUtils.fromJson(resultStr, BaseBean.class);
            return baseBean;
        }else{
            return null;
        }
    }
}
