/*
 * Moves a user out of the blacklist. doInBackground sends revertBlack, judges the reply with
 * ResponseParser and, on success, sets that user's recent-message entry to type 0. onPostExecute
 * broadcasts userRelationChanged on success, then reports the boolean under "suc" to the callback.
 * It uses code 6 for the three user-info bottom views and code 3 for BlackListActivity.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView3;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ResponseParser;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.misalia.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class UserBlacklistMoveTask extends AsyncTask<String, Void, Boolean> {
    private DataCallback callback = null;
    /**
     * Filled from the execute argument in doInBackground and read later in onPostExecute, so the
     * broadcast carries the same id that was sent to the server.
     */
    private String userId = "";

    public UserBlacklistMoveTask(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The user id must be the first execute argument.
        this.userId = params[0];
        HttpClient.ApiResponse response = ApiRequests.revertBlack(this.userId);
        boolean success = false;
        if (response.success && response.code == 200) {
            success = new ResponseParser().isSuccess(response.data);
            AppLogs.e("zhouqing", "是否移出成功:" + response.data);
            if (success) {
                RecentMessageDao instance = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
                // A missing DAO or an empty id skips the local update without changing the
                // reported success.
                if (!(instance == null || StringUtils2.isEmpty(this.userId))) {
                    instance.updateByUserIdAndType(this.userId, 0);
                }
            }
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        // doInBackground always returns a value from Boolean.valueOf, so this unboxing gets a
        // non-null Boolean. The broadcast is sent whatever the callback's type.
        if (bool.booleanValue()) {
            Intent intent = new Intent(BroadcastActions.userRelationChanged);
            intent.putExtra("userid", this.userId);
            ApplicationBase.instance.sendBroadcast(intent);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("suc", bool);
        DataCallback dataCallback = this.callback;
        // Each instanceof check is separate, so a callback matching several of these types would
        // be notified once per match. Other callback types get nothing.
        if (dataCallback != null) {
            if (dataCallback instanceof UserinfoBottomView) {
                dataCallback.onDataLoaded(6, map);
            }
            DataCallback dataCallback2 = this.callback;
            if (dataCallback2 instanceof UserinfoBottomView2) {
                dataCallback2.onDataLoaded(6, map);
            }
            DataCallback dataCallback3 = this.callback;
            if (dataCallback3 instanceof UserinfoBottomView3) {
                dataCallback3.onDataLoaded(6, map);
            }
            DataCallback dataCallback4 = this.callback;
            if (dataCallback4 instanceof BlackListActivity) {
                dataCallback4.onDataLoaded(3, map);
            }
        }
    }
}
