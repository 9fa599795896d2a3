/*
 * Fetches new-visitor counts for a user id, parses them with the inherited gson and stores two of
 * the bean's fields in KvStore before delivering it to the AscTaskCallback. Any exception while
 * parsing or storing is reported through ErrorReporter with the raw body and gives null.
 * onPostExecute forwards only a non-null bean to a non-null callback, so a failed fetch notifies
 * nobody.
 */
package com.obdario.me.asynctask;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.ErrorReporter;
import com.rensavio.obdario.commonlibrary.tools.KvStore;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class VisitorNewCountTask extends CallbackAsyncTask<String, Integer, VisitorNewCountBean> {

    /**
     * Stays "" when the single-argument constructor is used.
     */
    private String userId = "";

    public VisitorNewCountTask(AscTaskCallback callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VisitorNewCountBean doInBackground(String... params) {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getVisitorNewCount(userId);
        // A failed call or non-200 status becomes null and returns before parsing.
        String result = (response.success && response.code == 200) ? response.body : null;
        
        if (StringUtil2.isBlank(result)) {
            return null;
        }
        // Catches any Exception from parsing or from the KvStore writes, so storage errors are
        // reported as parse errors too.
        try {
            VisitorNewCountBean body = gson.fromJson(result, VisitorNewCountBean.class);
            if(null != body){
                // The count key is suffixed with the session's user id, not the userId field, so
                // the count is stored per logged-in account.
                KvStore.getInstance().put("me_ME_NAV_CP_" + AppSession.getInstance().getUserId(), body.getCp_invited_num());
                KvStore.getInstance().putValue("me_ME_NAV_CP_RED_NEW_POINT", body.getCp_new_icon());
            }
            return body;
        } catch (Exception e) {
            ErrorReporter.reportTagged("Gson解析异常", "visitor_new_count.php 解析异常:" + result);
        }
        return null;
    }

    @Override
    protected void onPostExecute(@NonNull VisitorNewCountBean bean) {
        // A null result from any failure above is dropped here without calling the callback.
        if (callback != null && null != bean){
            callback.doAfterAscTask(bean);
        }
    }

    /**
     * Leaves userId at its "" default, so the request is sent with an empty user id.
     */
    public VisitorNewCountTask(AscTaskCallback callback) {
        super(callback);
    }
}
