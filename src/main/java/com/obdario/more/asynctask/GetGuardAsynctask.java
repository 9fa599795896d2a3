/*
 * Fetches the guard list of the user in params[0], requesting with the arguments "0" and "100",
 * parses it, and replaces that user's locally stored guard rows with the new list. The local store
 * comes from UserGuardDao.getInstance, keyed by the "userid" value in shared preferences, while
 * rows inside it are keyed by the requested user id. On success the old rows are deleted first and
 * each parsed entry is then inserted, so the store matches the reply; a failed request leaves the
 * local rows untouched. The callback is weakly held; MyInfoActivity gets id 2 and
 * UserInfoDetailActivity id 9.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.MyInfoActivity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.dao.UserGuardDao;
import com.obdario.user.model.UserGuardInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 请求守护列表
 */
public class GetGuardAsynctask extends AsyncTask<String, Integer, ArrayList<UserGuardInfo>> {

    private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;

    public GetGuardAsynctask(IAscTaskCallBack iAscTaskCallBack) {
        mIAscTaskCallBackWeakReference = new WeakReference<>(iAscTaskCallBack);
    }

    @Override
    protected ArrayList<UserGuardInfo> doInBackground(String... params) {

        String userid = params[0];

        // Returned unchanged, as an empty list, when the request fails, the status is not 200 or
        // the body is null.
        ArrayList<UserGuardInfo> list = new ArrayList<>();

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.requestGuardList(userid, "0", "100");
        if (requestCallBackInfo.RequestStatus) {
            if (requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {
                UserGuardDao userGuardDao = UserGuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx)
                        .getStringValue("userid"));
                ParseServerInfo parseServerInfo = new ParseServerInfo();
                list = parseServerInfo.parseGuardDate(userid, requestCallBackInfo.ServerCallBackInfo);
                // The delete runs even when parsing produced no entries, so a 200 reply with no
                // guards clears the stored rows for this user.
                userGuardDao.deleteGuardUser(userid);
                if (list != null && list.size() > 0) {
                    // Inserted one at a time in list order after the delete, so a repeated load
                    // does not duplicate rows.
                    for (int i = 0; i < list.size(); i++) {
                        userGuardDao.insertGuardUser(userid, list.get(i));
                    }

                }

            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserGuardInfo> result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", result);

        if (mIAscTaskCallBackWeakReference != null) {

            IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
            if (iAscTaskCallBack != null) {
                // else-if means a callback gets at most one id; any other activity type receives
                // nothing.
                if (iAscTaskCallBack instanceof MyInfoActivity) {
                    //我的资料
                    iAscTaskCallBack.doAfterAscTask(2, map);
                } else if (iAscTaskCallBack instanceof UserInfoDetailActivity) {
                    //用户详细资料
                    iAscTaskCallBack.doAfterAscTask(9, map);
                }
            }
        }

    }
}
