/*
 * Fetches a full user profile for a given location, caches it, and reports it with errno and
 * content to a weakly held DataCallback tagged with requestType. doInBackground parses the
 * response into UserInfo through ResponseParser, and for request type 2 also parses it through
 * Gson to read errno and content. For a valid user id it caches the avatar frame, syncs the
 * remark, saves the user and records the follow relation. When the profile is the session user's
 * own, it also stores the blind-box data and swaps the global user, and for types 2 or 883 posts
 * an avatar event on the main thread. onPostExecute packs userInfo, errno and content into one
 * map.
 */
package com.obdario.nearby.asynctask;

import android.os.Handler;
import android.os.Looper;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfoFetchTask extends AsyncTask<String, Void, UserInfo> {
    /**
     * Formats the relation insert time as year-month-day hour:minute:second, in the default locale
     * and time zone.
     */
    UserCacheManager userCache = new UserCacheManager();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The callback is held weakly; if it has been collected by the time onPostExecute runs, the
     * result is not delivered.
     */
    private WeakReference<DataCallback> callbackRef;
    /**
     * requestType is the code passed back to onDataLoaded and also selects the extra errno parse
     * (type 2) and the avatar event (types 2 and 883).
     */
    private int                                      requestType = 0;
    /**
     * errno resets to 0 on each successful response and changes only for type 2; a failed request
     * leaves it at 0.
     */
    private int errno = 0;
    private String content = "";
    private GsonParser jsonParser = new GsonParser();

    public UserInfoFetchTask(DataCallback callback, int requestType) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestType = requestType;
    }

    /**
     * Re-adds the stored friend under its stored remark, or its new nickname when the remark is
     * empty, but only when the server nickname is non-empty and differs from the stored one. Users
     * missing from the friend table are skipped. Needs a current user.
     */
    private void updateRemarkIfChanged(UserInfo data) {
        UserBaseInfo userBaseInfo = FriendDao2.getInstance(ApplicationBase.getCurrentUser().getUserid()).getFriendInfo(data.getUserid());
        if (userBaseInfo != null && !android.text.TextUtils.isEmpty(data.getNickname()) && !data.getNickname().equals(userBaseInfo.getNickname())) {
            com.obdario.common.util.CommonUtils.addFriend(userBaseInfo.getUserid(), android.text.TextUtils.isEmpty(userBaseInfo.getRemark()) ? data.getNickname() : userBaseInfo.getRemark());
        }
    }

    @Override
    protected UserInfo doInBackground(String... strings) {

        String profileUserId = strings[0];
        // strings[1] and strings[2] must parse as longitude and latitude; a non-numeric value
        // throws NumberFormatException before the request is sent. The optional fourth entry
        // defaults to an empty role.
        Double currentLongitude = Double.parseDouble(strings[1]);
        Double currentLatitude = Double.parseDouble(strings[2]);
        String usePmRole = strings.length > 3 ? strings[3] : "";
        UserInfo userInfo = null;

        ApiResponse response = ApiRequests.getUserInfo(
            profileUserId,
            currentLongitude,
            currentLatitude,
            usePmRole);

        if (response.success && response.code == 200) {
            userInfo = new ResponseParser().parseUserInfo(response.data);
            try {
                errno = 0;
                if (requestType == 2) {
                    // The second parse reads errno and content from the same body through
                    // BaseBean; any exception is printed and leaves errno at 0 and content
                    // unchanged.
                    BaseBean bean = jsonParser.parse(response.data, UserInfo.class);
                    if (bean != null) {
                        errno = bean.getErrno();
                        this.content = bean.getContent();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a profile whose user id passes StringParseUtil.validate is cached; otherwise it
            // is returned as parsed, with no side effects.
            if (userInfo != null && StringParseUtil.validate(userInfo.getUserid())) {
                AvatarFrameManager.getInstance().cacheUserTopFrame(userInfo);

                saveUserInfo(userInfo);

                userCache.tryInsertRelation(userInfo.getUserid(), 
                    StringUtils2.toStringOrEmpty(userInfo.getIsfollowed()), 
                    dateFormat.format(new Date()));
                // toStringOrEmpty turns a null user id into an empty string before the comparison
                // with the session id.
                if (StringUtils2.toStringOrEmpty(userInfo.getUserid()).equals(AppSession.getInstance().getUserId())) {
                    PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BLIND_BOX_DATA", userInfo.getDay_chat_blind_box() == null ? "" : jsonParser.toJsonString(userInfo.getDay_chat_blind_box()));
                    ApplicationBase.userInfo = userInfo;
                    if(requestType == 2 || requestType == 883) {
                        // The event is posted to the main looper and carries the avatar that
                        // getCurrentUser() returns when the post runs.
                        new Handler(Looper.getMainLooper()).post(() -> EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0159", ApplicationBase.getCurrentUser().getAvatar())));
                    }
                }
            }
        }
        return userInfo;
    }

    @Override
    protected void onPostExecute(UserInfo userInfo) {
        Map<String,Object> data = new HashMap<>();
        data.put("userInfo", userInfo);
        data.put("errno", errno);
        data.put("content", content);
        // The map is built first; a null reference or a collected callback then ends here without
        // delivery.
        WeakReference<DataCallback> activityRef = callbackRef;
        if (activityRef == null) return;

        DataCallback callback = activityRef.get();
        if (callback != null) {
            callback.onDataLoaded(requestType, data);
        }
    }

    /**
     * 保存用户信息，内部自动处理好友表和用户表
     */
    public void saveUserInfo(UserInfo userInfo) {
        // No catch surrounds these calls, so an exception from the remark sync or from
        // saveUserInfoResult propagates into doInBackground.
        if (userInfo != null) {
            // 备注同步
            updateRemarkIfChanged(userInfo);
            userCache.saveUserInfoResult(userInfo);
        }
    }
}
