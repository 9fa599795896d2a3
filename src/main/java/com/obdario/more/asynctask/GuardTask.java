/*
 * Loads a user's watch list, saves each parsed entry into the logged-in account's UserGuardDao,
 * and returns the reply as a GuardBean to the callback given to WeakCallbackAsyncTask. Each parsed
 * reply also updates static state: ResponseParser.tipsMessage and the UserConstants gold and tips
 * maps keyed by user id. This makes those values shared across every run of the task.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.obdario.accost.cache.UserGuardDao;
import com.obdario.common.asynctask.WeakCallbackAsyncTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;

import org.json.JSONException;

public class GuardTask extends WeakCallbackAsyncTask<String, Integer, GuardBean> {

    public GuardTask(AscTaskCallback callback){
        super(callback);
    }

    @Override
    protected GuardBean doInBackground(String... arg0) throws JSONException {
        ArrayList<UserGuardInfo> userList = new ArrayList<UserGuardInfo>();
        // Needs three arguments: the user id and two more values passed straight to getWatchlist.
        // With fewer, it returns null before any request is made.
        if(arg0.length<3){
            return null;
        }
        String userid = arg0[0] ;
        ApiResponse response = ApiRequests.getWatchlist(userid,arg0[1],arg0[2]);
        String data = null;
        // An unsuccessful, non-200 or empty reply returns null, so nothing is saved and the static
        // maps keep their previous values.
        if(response.success && response.code == 200){
            if(!TextUtils.isEmpty(response.data)){
                data = response.data;
            }else {
                return null;
            }
        }else {
            return null;
        }
        UserGuardDao userGuardDao = UserGuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        ResponseParser parser = new ResponseParser();
        // The body is parsed twice: once into GuardBean for errno and metadata, and again by
        // ResponseParser for the list entries.
        GuardBean middle = gson.fromJson(data,GuardBean.class);
        if(middle == null){
            return null;
        }
        // Entries are saved only when errno is 0 and data is present. hasGuard(userid) runs before
        // the saves, and then each parsed UserGuardInfo is saved in list order.
        if (middle.getData() != null && middle.getErrno()== 0 ) {
            userList = parser.parseUserGuardList(userid,data);
            userGuardDao.hasGuard(userid);
            if(userList!=null&&userList.size()>0){
                for (int i = 0; i < userList.size(); i++) {
                    UserGuardInfo userInfo = userList.get(i);
                    userGuardDao.saveGuard(userid, userInfo);
                }
            }
        }
        // Runs even when errno is non-zero, so the tips and the two maps reflect every reply that
        // parsed into a GuardBean.
        ResponseParser.tipsMessage=middle.getTips_message();
        //更新缓存Map
        UserConstants.userGuradGoldmap.put(userid, TextUtils.isEmpty(middle.getWatch_price())?"0":middle.getWatch_price());
        UserConstants.userGuradTipsmap.put(userid, TextUtils.isEmpty(middle.getMessage())?"":middle.getMessage());
        return  middle;
    }
}
