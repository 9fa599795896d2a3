/*
 * Takes a user off the blacklist through ApiRequests.revertBlack and returns the reply as a
 * CommonTagBean. When errno is 0 it also sets that user's recent-message entry to type 0 in the
 * current session's RecentMessageDao, on the background thread. After the parent's post-execute
 * handling it broadcasts userRelationChanged with the user id.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.chat.dao.RecentMessageDao;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class RemoveUserTagTask extends TagBeanAsyncTask<Void, Void, CommonTagBean> {
    private String userId = "";

    public RemoveUserTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String str) {
        super(asyncTaskCallback);
        this.userId = str;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voidArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.revertBlack(this.userId);
        if (response.success && response.code == 200) {
            String data = response.data;
            // Parsed without an emptiness check. A null bean skips the local update but is still
            // returned.
            CommonTagBean bean = jsonParser.parse(data, CommonTagBean.class);
            AppLogs.e("zhouqing", "是否移出成功:" + data);
            if (bean != null && bean.getErrno() == 0) {
                // The DAO is looked up for the logged-in user, so the update touches only the
                // current account's recent messages.
                RecentMessageDao instance = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
                if (!(instance == null || StringUtils2.isEmpty(this.userId))) {
                    instance.updateByUserIdAndType(this.userId, 0);
                }
            }
            return bean;
        }
        return null;
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        // The parent handles the bean first. The broadcast goes out afterwards, and only for a
        // non-null bean with errno 0.
        super.onPostExecute(commonTagBean);
        if (commonTagBean != null && commonTagBean.getErrno() == 0) {
            Intent intent = new Intent(BroadcastActions.userRelationChanged);
            intent.putExtra("userid", this.userId);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }
}
