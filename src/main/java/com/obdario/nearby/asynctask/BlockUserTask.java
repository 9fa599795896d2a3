/*
 * Blocks a user on the server and, on success, mirrors the block locally and notifies the rest of
 * the app. doInBackground calls addBlack. Only when the reply parses as success does it update the
 * blacklist and relation tables, call into the friend store, lower the current user's counters
 * according to relationType, and broadcast a chat count refresh. onPostExecute reads the userId
 * field set there and fires events and broadcasts. It then reports to the listener with a code
 * chosen by the listener's class, or shows a toast itself when there is no listener.
 */
package com.obdario.nearby.asynctask;

import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView3;
import com.obdario.view.model.bean.StringPair;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉黑任务类
 */
public class BlockUserTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Receives the map {"suc": result}. Its runtime class decides the callback code in
     * onPostExecute, and null switches to the no-listener path.
     */
    private DataCallback listener = null;
    /**
     * Set from params[0] in doInBackground and read again in onPostExecute, so the events and
     * broadcasts there refer to the user just blocked.
     */
    private String userId = "";
    /**
     * Selects which of the current user's counters are lowered after a successful block: "1"
     * lowers friends, following and followers, "2" only following, "3" only followers, and an
     * empty or other value changes none.
     */
    private String relationType = "";
    private UserCacheManager blockStore = new UserCacheManager();

    public BlockUserTask(DataCallback listener, String relationType) {
        this.listener = listener;
        this.relationType = relationType;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean suc = false;
        // params needs at least two elements: params[0] is the target user id and params[1] is
        // passed unchanged as the second argument of addBlack.
        userId = params[0];
        ApiResponse response = ApiRequests.addBlack(StringUtil2.parseLong(userId), params[1]);
        // suc stays false unless the call succeeded with HTTP 200 and the body itself parses as
        // success, so a 200 carrying an error body counts as failure.
        if(response.success && response.code == 200) {
            ResponseParser responseParser = new ResponseParser();
            suc = responseParser.isSuccess(response.data);
        }
        if(suc) {
            // Any exception in the local updates below is caught and dropped. suc remains true and
            // the post-execute notifications still run even if a cache step stopped partway.
            try {

                if (!StringUtils2.isEmpty(userId)) {

                    // 更新黑名单表
                    blockStore.addToBlacklist(StringUtil2.nullToEmpty(userId), CommonUtils
                            .getCurrentDateTime());

                    // 往用户关系表里插入数据
                    blockStore.tryInsertRelation(userId, "0",
                            CommonUtils.getCurrentDateTime());

                    // The friend store is looked up for the current user, and hasFriend is invoked
                    // only when isFriendExist reports the target.
                    if (FriendDao2.getInstance(AppSession.getInstance().getUserId()).isFriendExist(userId)) {
                        // 好友关系，就把好友关系删除
                        FriendDao2.getInstance(AppSession.getInstance().getUserId()).hasFriend(userId);
                    }

                    if (!StringUtils2.isEmpty(relationType)) {

                        if ("1".equals(relationType)) {
                            // 拉黑的是好友
                            {// 好友
                                // Each counter is stored as a string that is parsed, reduced by
                                // one and written back, so a friend count parsed as 12 is stored
                                // as "11".
                                int friendNum = StringUtil2.parseIntOrZero(ApplicationBase
                                        .getCurrentUserInfo().getFriend_num()) - 1;
                                ApplicationBase.getCurrentUserInfo().setFriend_num(String.valueOf(friendNum));
                            }
                            {// 关注
                                int followNum = StringUtil2.parseIntOrZero(ApplicationBase
                                        .getCurrentUserInfo().getFollowing()) - 1;
                                ApplicationBase.getCurrentUserInfo().setFollowing(String.valueOf(followNum));
                            }
                            {// 粉丝
                                int fansNum = StringUtil2.parseIntOrZero(ApplicationBase
                                        .getCurrentUserInfo().getFollowers()) - 1;
                                ApplicationBase.getCurrentUserInfo().setFollowers(String.valueOf(fansNum));
                            }
                        } else if ("2".equals(relationType)) {
                            {// 关注
                                int followNum = StringUtil2.parseIntOrZero(ApplicationBase
                                        .getCurrentUserInfo().getFollowing()) - 1;
                                ApplicationBase.getCurrentUserInfo().setFollowing(String.valueOf(followNum));
                            }
                        } else if ("3".equals(relationType)) {
                            {// 粉丝
                                int fansNum = StringUtil2.parseIntOrZero(ApplicationBase
                                        .getCurrentUserInfo().getFollowers()) - 1;
                                ApplicationBase.getCurrentUserInfo().setFollowers(String.valueOf(fansNum));
                            }
                        }
                    }
                    // Sent whenever userId is non-empty, whatever relationType is, after the
                    // counter updates.
                    ApplicationBase.instance
                            .sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                }
            } catch (Exception e) {

            }
        }
        return suc;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (result) {
            // Everything in this block runs only on success, while the listener handling below
            // runs for both outcomes.
            EventBus2.getInstance().sendEvent(new EventMessage("chat_EVENT_CODE_011", null));

            RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(AppSession
                    .getInstance().getUserId());
            // The recent-message entry for the blocked user is updated with type 1 only when the
            // DAO exists and userId was set.
            if (recentMessageDao != null && !StringUtils2.isNullOrEmpty(userId)) {
                recentMessageDao.updateByUserIdAndType(userId, 1);
            }

            Intent blackListIntent = new Intent(BroadcastActions.friendBlock);
            blackListIntent.putExtra("userid", userId);
            ApplicationBase.instance.sendBroadcast(blackListIntent);
            // Both fragment lists get an EventMsg with code 1 on the RxEventBus, addressed by
            // fragment class name.
            RxEventBus.getInstance().post(FriendListFragment.class.getName(),
                    new EventMsg<>(1, null));

            RxEventBus.getInstance().post(FocusFansListFragment.class.getName(),
                    new EventMsg<>(1, null));

            EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0164", ""));
            EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0028", new StringPair(userId, "")));

        }
        // The map is built for both outcomes, so a failed block reaches a UserinfoTitleView
        // listener as onDataLoaded(4, {suc=false}).
        Map m = new HashMap();
        m.put("suc", result);
        if(listener != null) {
            // A NewChatActivity listener gets no callback, only the success toast. The two title
            // views get code 4 and every other listener gets 1001.
            if(listener instanceof NewChatActivity) {

                if (result) {
                    ToastUtils.showToast("拉黑成功");
                }

            }
            else if(listener instanceof UserinfoTitleView) {
                listener.onDataLoaded(4, m);
            }
            else if(listener instanceof UserinfoTitleView3) {
                listener.onDataLoaded(4, m);
            }
            else {
                listener.onDataLoaded(1001, m);
            }
        }
        else {
            // Without a listener, on success the focus status for userId is posted as false and
            // the toast is shown here instead.
            if (result) {
                EventBus2.getInstance().sendEvent(new EventMessage ("EVENT_CODE_0016", new FocusStatusData(userId, false)));
                EventBus2.getInstance().sendEvent(new EventMessage ("EVENT_CODE_0057", null));
                ToastUtils.showToast("拉黑成功");
            }
        }


    }
}
