/*
 * Shows the logged-in user's recent conversations in a pull-to-refresh list. Optional header rows
 * sit above the list: a do-not-disturb notice, an ad web view, a chat-hall summary and the user's
 * family chat room. Conversation rows come from RecentMessageDao through loadRecentMessages into
 * the shared recentMessages list, which the adapter wraps, so each reload is followed by
 * refreshAdapter. Network tasks report back through onDataLoaded with a request type (2 for ad
 * info, 3 for one user's profile, 4 for the chat-room list). A broadcast receiver and the
 * MessageNotifyManager listener keep rows and headers in step with events raised elsewhere, and
 * onCreateView must run first because it opens the DAOs, builds the headers and registers the
 * receiver that onDestroyView unregisters.
 */
package com.obdario.chat.activity.fragment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.base.db.UserSetDao;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.MediaDownloader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.adapter.RecentMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.family.View.FamilyChatroomItem;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.model.entity.UserSet;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.nearby.asynctask.LiveHotAdInfoTask;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.ranking.views.fragments.BaseRankingListFragment;
import com.obdario.remote.UserCacheFetchTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 陌生人消息列表
 */
@Deprecated
public class RecentStrangerMsgFragment extends BaseRankingListFragment implements MessageNotifyManager.MessageListener, MapCallback, DataCallback, View.OnClickListener {

    /**
     * The adapter is built around this instance, and loadRecentMessages clears and refills it in
     * place rather than replacing it, so notifyDataSetChanged is enough for the adapter to see new
     * rows.
     */
    private LinkedList<RecentMessage> recentMessages = new LinkedList<>();
    private RecentMessageAdapter recentAdapter;
    /**
     * Set from the stored UserSet in onCreateView and from NOT_DISTURB_CHANGED broadcasts; while
     * true, settingHeader is placed above the list.
     */
    boolean notDisturbOpen = false;
    private View settingHeader;
    // 上次通知时间
    private long lastNotifyTime = 0;

    /**
     * Inflated only once, in initView, and kept on later calls; its close button is routed to
     * onClick.
     */
    private View topHeader;// 陌生人消息栏头部
    private View adHeader;
    private WebView adWebView;
    private LinearLayout adContainer = null;
    /**
     * Last ad returned by request type 2; onClick reads its aid and url, so those cases expect a
     * prior ad result.
     */
    private AdInfo adInfo = null;

    /**
     * Holds the hall views bound below; showHallRoom, showAtMeMessage and the type 4 callback
     * write into them.
     */
    private View chatRoomHeader;
    private TextView hallMessageText = null;
    private TextView atMeText = null;
    private TextView hallNameText = null;
    private ImageView newMsgDot = null;
    private ImageView hallAvatar;

    private FamilyChatroomItem familyItem;

    /**
     * Set by the show_more click so that button triggers only one ad request; nothing in this
     * class sets it back to false.
     */
    private boolean moreRequested = false;
    private RelativeLayout emptyLayout;

    /**
     * Sent as the only argument of LiveHotAdInfoTask; this class never changes it.
     */
    private Integer pageIndex = 3;

    private String loginUserId = "";

    private String userId = "";

    private ListView listView;
    /**
     * Stores under chat_ad_id the aid of an ad the user dismissed, so onDataLoaded does not show
     * that ad again.
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);

    private UserSet userSet = null;

    private ChatMessageDao chatDao = null;

    private RecentMessageDao messageDao = null;

    private UserCacheManager userCache;

    /**
     * Static reference set in onCreate to the most recently created fragment.
     */
    public static  RecentStrangerMsgFragment instance;

    /** 房间列表 */
    List<ChatRoomEntity> chatRoomList;

    /**
     * Parses the per-user at-me preference, a JSON array of AtMeBean, in both the receiver and
     * showAtMeMessage.
     */
    private Gson gson = new Gson();

    /** 房间用户数 */
    private String userCount;

    /** 房间id */
    private String hallUserId;

    /**
     * Used by onReadMessage to run a delayed reload; handleMessage takes no action for any what
     * value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Last URL handed to loadAdWebView.
     */
    private String adUrl;

    /**
     * Dispatches on the intent action; only the actions added to the filter in onCreateView reach
     * it, and it stays registered from onCreateView to onDestroyView.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Without a userid the whole list is reloaded from the database; with one, that user's
            // rows are deleted from both DAOs and dropped from the in-memory list without a
            // reload.
            if (BroadcastActions.RECENT_MESSAGE_CHANGED.equals(arg1.getAction())) {
                String userid = arg1.getStringExtra("userid");
                if (StringUtil2.isEmpty(userid)) {
                    loadRecentMessages();
                    refreshAdapter();
                } else {
                    messageDao.deleteByUserId(userid);
                    chatDao.deleteByUserId(userid);
                    if (recentMessages != null && recentMessages.size() > 0) {
                        for (int i = 0; i < recentMessages.size(); i++) {
                            if (recentMessages.get(i).getUserid().equals(userid)) {
                                recentMessages.remove(recentMessages.get(i));
                            }
                        }
                        refreshAdapter();
                    }
                }

            } else if (BroadcastActions.CLEAR_UNREAD_MESSAGES.equals(arg1.getAction())) {
                // This action only asks; markAllRead runs after the user confirms in the dialog.
                showClearConfirmDialog();
            } else if (BroadcastActions.USER_STATE_SET.equals(arg1.getAction())) {
                String userid = arg1.getStringExtra("userid");
                if (messageDao != null) {
                    // USER_STATE_SET writes state 1 for the user and USER_STATE_RESET writes 0,
                    // then the list is reloaded from the database so the row reflects the new
                    // state.
                    messageDao.updateStateById(userid, 1);
                    loadRecentMessages();
                }
            } else if (BroadcastActions.USER_STATE_RESET.equals(arg1.getAction())) {
                String userid = arg1.getStringExtra("userid");
                if (messageDao != null) {
                    messageDao.updateStateById(userid, 0);
                    loadRecentMessages();
                }
            } else if (BroadcastActions.USER_INFO_CHANGED.equals(arg1.getAction())) {
                String userid = arg1.getStringExtra("userid");
                arg1.getStringExtra("avatar");
                arg1.getStringExtra("nickname");
                String distance = arg1.getStringExtra("distance");
                if (!StringUtil2.isEmpty(distance)) {
                    // Only a non-empty distance is written to the stored row for this user before
                    // the reload.
                    messageDao.updateField(userid, distance);
                }
                if (messageDao != null) {
                    loadRecentMessages();
                }

            } else if (BroadcastActions.NOT_DISTURB_CHANGED.equals(arg1.getAction())) {
                // isopen 1 turns do-not-disturb on and rebuilds the setting, ad and family headers
                // in that order; ListView shows headers in the order they were added, so re-adding
                // the ad and family rows after settingHeader keeps the notice on top. Any other
                // value removes the notice.
                int isopen = arg1.getIntExtra("isopen", 0);
                if (isopen == 1) {
                    notDisturbOpen = true;
                    refreshSettingHeader();
                    clearAdContainer(true);
                    refreshAdHeader();
                    refreshFamilyHeader();
                } else {
                    notDisturbOpen = false;
                    if (settingHeader != null) {
                        listView.removeHeaderView(settingHeader);
                    }
                }
                refreshAdapter();
            } else if (BroadcastActions.AD_SWITCH_CHANGED.equals(arg1.getAction())) {
                // Either switch value empties the ad container through clearAdContainer.
                int isopen = arg1.getIntExtra("isopen", 0);
                if (isopen == 1) {
                    clearAdContainer(false);
                } else if (isopen == 0) {
                    clearAdContainer(true);
                }
            } else if (BroadcastActions.FAMILY_APPLY_CHANGED.equals(arg1.getAction())) {
                // Both family-apply actions recount the pending join and quit requests from
                // preferences.
                showFamilyRequestCount();

            } else if (BroadcastActions.FAMILY_APPLY_HANDLED.equals(arg1.getAction())) {
                showFamilyRequestCount();
            } else if (BroadcastActions.ROOM_MESSAGE.equals(arg1.getAction())) {
                // Only a room message for the current family room updates the family row, using
                // the live unread count from ChatModuleManager.
                RecentMessage msg = (RecentMessage) arg1.getSerializableExtra(
                        "room_msg");
                if (familyItem != null && msg != null && StringUtil2.isNotEmpty(msg
                        .getRoomID()) && msg.getRoomID().equals(
                        ApplicationBase.getFamilyRoomId())) {
                    int count = ChatModuleManager.getInstance().getUnreadCount(
                            ApplicationBase.getFamilyRoomId());
                    familyItem.bindRecentMessage(count, msg);
                }
            } else if (BroadcastActions.FAMILY_REMOVED.equals(arg1.getAction())) {
                // Clears the family on the cached user info and drops the family header row.
                ApplicationBase.getCurrentUserInfo().setFamily(null);
                listView.removeHeaderView(familyItem);
            } else if (BroadcastActions.AT_ME_MESSAGE.equals(arg1.getAction())) {
                // While a chat-room chat screen has a live instance, at-me events are ignored
                // here.
                if (ChatRoomChatActivity.currentInstance != null) {
                    return;
                }
                // The at-me list is stored per user under "atme" plus the user id; an empty string
                // means there are no entries.
                String atMe = PreferenceUtils.getString(
                        "atme" + ApplicationBase.getCurrentLoginInfo().getUserid(),
                        "");
                ArrayList<AtMeBean> atMeList = null;
                if (!TextUtils.isEmpty(atMe)) {
                    atMeList = gson.fromJson(
                            atMe,
                            new TypeToken<ArrayList<AtMeBean>>() {
                            }.getType());
                }

                //显示家族群里的提醒
                if (atMeList != null && atMeList.size() > 0) {
                    // Scans from the start for the first entry in the family room, updates the
                    // family row with the live unread count and posts an at-me notification (id
                    // 100006); only that first match is used.
                    for (int i = 0; i < atMeList.size(); i++) {
                        AtMeBean s = atMeList.get(i);
                        if (!TextUtils.isEmpty(
                                s.getMessageroomid()) && s.getMessageroomid().equals(
                                ApplicationBase.getFamilyRoomId())) {
                            if (familyItem != null) {
                                int count = ChatModuleManager.getInstance().getUnreadCount(
                                        ApplicationBase.getFamilyRoomId());
                                familyItem.bindNewMessage(
                                        s.getText(), count);
                            }
                            showNotification(s.getMessageroomid(), s.getText(), true, s.getMsg_nums());
                            break;
                        }
                    }

                    // Scans from the end, so the last non-family entry with text wins; the user's
                    // own @nickname is stripped, e.g. nickname Ann and text "hi @Ann there" gives
                    // "hi  there", before the text is rendered as HTML in the hall header.
                    for (int i = atMeList.size() - 1; i >= 0; i--) {
                        AtMeBean s = atMeList.get(i);
                        if (!TextUtils.isEmpty(
                                s.getMessageroomid()) && !s.getMessageroomid().equals(
                                ApplicationBase.getFamilyRoomId()) && !TextUtils.isEmpty(s.getText())) {
                            String nickname = ApplicationBase.getCurrentUserInfo().getNickname();
                            if (StringUtil2.isNotEmpty(nickname)) {
                                // This String named atMeText exists only inside the nickname
                                // block; the setVisibility call further down uses the TextView
                                // field of the same name.
                                String atMeText = "@" + nickname;
                                if (s.getText().indexOf(atMeText) > -1) {
                                    s.setText(s.getText().replace(atMeText, ""));
                                }
                            }
                            hallMessageText.setText(Html.fromHtml(s.getText()));
                            atMeText.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * 陌生人
     */
    private boolean strangerLoading;
    /**
     * 聊天室
     */
    private boolean chatRoomLoading;

    /**
     * 请求陌生人列表
     *
     */
    private void requestStrangerList() {
        // strangerLoading prevents overlapping ad requests: a call while one is running only ends
        // the refresh spinner after 100 ms and returns. The flag is cleared in onDataLoaded case
        // 2.
        if (!strangerLoading) {
            strangerLoading = true;
        } else {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRefreshListView().onRefreshComplete();
                    getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);// 双向都刷新
                    getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }, 100);
            return;
        }

        // Request type 2; the task answers through onDataLoaded with the result under the key
        // adInfo.
        new LiveHotAdInfoTask(this, 2).executeTask(
                new String[]{String.valueOf(pageIndex)});
    }

    /**
     * 请求聊天室列表
     *
     */
    private void requestChatRoomList() {
        // Same guard as the ad request, using chatRoomLoading, which onDataLoaded case 4 clears.
        if (!chatRoomLoading) {
            chatRoomLoading = true;
        } else {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRefreshListView().onRefreshComplete();
                    getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);// 双向都刷新
                    getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }, 100);
            return;
        }
        // Request type 4 with three fixed string arguments; the raw response comes back under
        // resultStr in onDataLoaded case 4.
        new UserCacheFetchTask(this, 4).executeTask(
                new String[]{"0", "20", "0"});
    }

    /**
     * 获取用户资料
     */
    private void requestUserInfo() {
        // Posts the current login user id to userinfo.php on the u subdomain of the API base
        // domain.
        String baseUrl = "https://u." + ApiRequests.getBaseDomain() + "/userinfo.php";
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("userid", ApplicationBase.getCurrentLoginInfo().getUserid());
        MediaDownloader.post(baseUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 responses are closed and skipped; for a 200 response, body().string()
                // reads the whole body and consumes it.
                if (response != null && response.code() != 200) {
                    response.close();
                }
                if (response != null && response.code() == 200) {
                    String jsonStr = response.body().string();
                    if (!StringUtil2.isEmpty(jsonStr)) {
                        UserInfo userInfo = new ResponseParser().parseUserInfo(jsonStr);
                        if (userInfo != null) {
                            // The parsed profile replaces the global user info before the family
                            // header is redrawn.
                            ApplicationBase.userInfo = userInfo;
                            // If the fragment is detached by the time the response arrives,
                            // getActivity is null and the header is left alone.
                            if (getActivity() == null) {
                                return;
                            }
                            // The header change is posted with runOnUiThread so it runs on the
                            // main thread whichever thread delivers the response.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFamilyHeader();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示@我的消息
     */
    private boolean showAtMeMessage() {
        // Returns true only when a non-family at-me entry was shown in the hall header; otherwise
        // it hides the at-me label and returns false so the caller can show the head-count text
        // instead. Unlike the receiver, the family row gets the stored msg_nums instead of the
        // live unread count, and no notification is posted.
        String atMe = PreferenceUtils.getString(
                "atme" + ApplicationBase.getCurrentLoginInfo().getUserid(), "");
        ArrayList<AtMeBean> atMeList = null;
        if (!TextUtils.isEmpty(atMe)) {
            atMeList = gson.fromJson(
                    atMe,
                    new TypeToken<ArrayList<AtMeBean>>() {
                    }.getType());
        }

        //显示家族群里的提醒
        if (atMeList != null && atMeList.size() > 0) {
            for (int i = 0; i < atMeList.size(); i++) {
                AtMeBean s = atMeList.get(i);
                if (!TextUtils.isEmpty(
                        s.getMessageroomid()) && s.getMessageroomid().equals(
                        ApplicationBase.getFamilyRoomId())) {
                    if (familyItem != null) {
                        familyItem.bindNewMessage(
                                s.getText(), s.getMsg_nums());
                    }
                    break;
                }
            }

            for (int i = atMeList.size() - 1; i >= 0; i--) {
                AtMeBean s = atMeList.get(i);
                if (!TextUtils.isEmpty(
                        s.getMessageroomid()) && !s.getMessageroomid().equals(
                        ApplicationBase.getFamilyRoomId()) && !TextUtils.isEmpty(s.getText())) {
                    String nickname = ApplicationBase.getCurrentUserInfo().getNickname();
                    if (StringUtil2.isNotEmpty(nickname)) {
                        String atMeText = "@" + nickname;
                        if (s.getText().indexOf(atMeText) > -1) {
                            s.setText(s.getText().replace(atMeText, ""));
                        }
                    }
                    hallMessageText.setText(Html.fromHtml(s.getText()));
                    atMeText.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        atMeText.setVisibility(View.GONE);
        return false;
    }

    /**
     * 刷新广告位
     */
    private void refreshAdHeader() {
        // Acts only when the current ad has a non-empty url. The header is re-added only inside
        // RecentChatActivityNew; removing it first avoids a duplicate row and moves it after the
        // headers already present.
        if (adInfo != null && !StringUtil2.isEmpty(adInfo.getUrl())) {
            if (adHeader != null && listView != null && getActivity() instanceof RecentChatActivityNew) {
                listView.removeHeaderView(adHeader);
                listView.addHeaderView(adHeader, null, false);
            }

            // Points the adapter back at recentMessages and reattaches it so the list picks up the
            // changed header set.
            if (recentAdapter != null) {
                recentAdapter.setMessages(recentMessages);
            }
            if (listView != null) {
                listView.setAdapter(recentAdapter);
            }
            refreshAdapter();
        }
    }

    /**
     * 刷新家族头部
     */
    private void refreshFamilyHeader() {
        // Re-adds the hall header, then adds the family row only when the current user has a
        // family with a non-empty id, so the family row always follows the hall row.
        if (chatRoomHeader != null && getActivity() instanceof RecentChatActivityNew) {
            listView.removeHeaderView(chatRoomHeader);
            listView.addHeaderView(chatRoomHeader, null, false);
        }
        if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getFamily() != null && !StringUtil2.isEmpty(ApplicationBase.getCurrentUserInfo().getFamily().getId())) {
            showFamilyHeader();
        }
        listView.setAdapter(recentAdapter);
    }

    /**
     * 刷新顶部的设置头部
     */
    private void refreshSettingHeader() {
        // Does nothing while do-not-disturb is off. The one-argument addHeaderView leaves this row
        // selectable, unlike the other headers, which are added with isSelectable false.
        if (notDisturbOpen) {
            if (settingHeader != null && getActivity() instanceof RecentChatActivityNew) {
                listView.removeHeaderView(settingHeader);
                listView.addHeaderView(settingHeader);
            }
            listView.setAdapter(recentAdapter);
            refreshAdapter();
        }
    }

    /**
     * 清空自定义广告位
     */
    private void clearAdContainer(boolean clear) {
        // Returns early when onCreateView found no ad_container view; otherwise all of its child
        // views are removed.
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUiUtils.dp2px(ApplicationBase.instance, 46));
    }

    /**
     * 加载最近消息
     */
    private void loadRecentMessages() {
        // If onCreateView could not open the DAOs because the stored user id was empty, they are
        // opened here with the user id read again from preferences.
        if (messageDao == null) {
            userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            chatDao = ChatMessageDao.getInstance(userId);
            messageDao = RecentMessageDao.getInstance(userId);
        }
        if (messageDao != null) {
            // A null result from the DAO leaves the current rows untouched; otherwise the shared
            // list is cleared and refilled in place.
            LinkedList<RecentMessage> recentList = messageDao.getRecentUserMessages();
            if (recentList != null) {
                if (recentMessages != null) {
                    recentMessages.clear();
                } else {
                    recentMessages = new LinkedList<RecentMessage>();
                }
                recentMessages.addAll(recentList);
            }
        }
    }

    private boolean openUrlInApp(String url) {
        // Hands every link to ConfigResponseParser.handleUrl with the host activity and always
        // returns true.
        ConfigResponseParser.handleUrl(url, getActivity());
        return true;
    }

    /**
     * 显示通知
     */
    private void showNotification(String userid, String name, boolean isatme, int msgNum) {
        // Tapping the notification opens MainTabActivity in a new task; with request code 0 and
        // FLAG_UPDATE_CURRENT, later notifications reuse the same PendingIntent and update its
        // extras.
        Intent intent = new Intent(getActivity(), MainTabActivity.class); // 要启动的Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // At-me notifications use id 100006 and others 100005, so each kind replaces its previous
        // notification instead of stacking.
        int notifyid = (isatme) ? 100006 : 100005;
        Notification notify = NotificationHelper.createBuilder(R.drawable.notifyicon, notifyid,
                "星语",
                name, msgNum, pIntent, 1).build();

        // Sound plays only for the first notification or when more than 3 whole seconds have
        // passed. Example: last sound at 10,000 ms and now 13,500 gives 3500/1000 = 3 in integer
        // division, which is not above 3, so it stays silent; at 14,100 the value is 4 and sound
        // plays.
        if (lastNotifyTime == 0 || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notify.defaults = Notification.DEFAULT_SOUND;
        }

        // The small icon set by the builder is overridden with the launcher icon before posting.
        notify.icon = R.drawable.ic_launcher;
        NotificationHelper.getNotificationManager(getActivity()).notify(notifyid, notify);
    }

    /**
     * 全部标记为已读
     */
    private void markAllRead() {
        // Clears the family unread count first, then zeroes each row's new-message count and
        // writes state 3 for its message. Afterwards it resets the stored recent counts and global
        // unread counts and broadcasts RECENT_MESSAGE_CHANGED without a userid, which this
        // fragment's own receiver handles by reloading the whole list.
        clearFamilyItem();
        if (recentMessages != null && recentMessages.size() > 0) {
            for (int i = 0; i < recentMessages.size(); i++) {
                RecentMessage msg = recentMessages.get(i);
                if (msg != null) {
                    msg.setNewNum(0);
                    ChatMessageDao.getInstance(userId).updateState(msg.getMsgID(), 3);
                }
            }
            if (messageDao != null) {
                messageDao.clearRecentMessages();
            }
            refreshAdapter();
        }
        MessageNotifyManager.getInstance().clearAllUnreadCounts();
        getActivity().sendBroadcast(new Intent(BroadcastActions.RECENT_MESSAGE_CHANGED));
    }

    private  void showHallRoom(ChatRoomEntity room) {
        if (room.getUsers() != null) {
            // The user-count text is written only while the at-me label is hidden, so an at-me
            // text already shown is kept.
            userCount = room.getUsers().getCount();
            if (atMeText != null && atMeText.getVisibility() == View.GONE) {
                hallMessageText.setText("已有" + userCount + "人在这里嗨~");
            }
            if (hallAvatar != null) {
                ImageLoader.getInstance().displayImage(room.getAvatar(), hallAvatar, ImageOptions2.avatarOptions);
            }
            hallNameText.setText(room.getName());
            // Stored for the hall click in onClick, which opens this room when there are at most
            // two rooms.
            hallUserId = room.getRoom_id();
            String newmsg = room.getNewmsg();
            if (StringUtil2.isNotEmpty(newmsg) && "1".equals(newmsg)) {
                if (newMsgDot != null) {
                    newMsgDot.setVisibility(View.GONE);
                    return;
                }
            }
            newMsgDot.setVisibility(View.GONE);
        }
    }

    /**
     * 显示家族申请数
     */
    private void showFamilyRequestCount() {
        // Pending family requests are the per-user join count plus the quit count, each defaulting
        // to 0. Example: 2 joins and 1 quit give a badge of 3 and the text built from that number.
        int no_handlenum = PreferenceUtils.getInt(
                ApplicationBase.getCurrentLoginInfo().getUserid()
                        + "_joinFamilyNum", 0)
                + PreferenceUtils.getInt(
                ApplicationBase.getCurrentLoginInfo().getUserid()
                        + "_quitFamilyNum", 0);
        if (no_handlenum > -1) {
            familyItem.updateUnreadBadge(no_handlenum
                    , "有" + no_handlenum + "新的申请");
        }
    }

    /**
     * 弹出清除所有未读消息
     */
    private void showClearConfirmDialog() {
        // A confirmation dialog; only the ok pick calls markAllRead, and cancelling does nothing.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(
                getActivity());
        dialogs.setTitle("温馨提示");
        dialogs.setPlainMessage(ResourceUtil.getString(R.string.lbl_str_all_msg_clear_confirm));
        dialogs.setCancelable(true);

        dialogs.setButtonTexts("确认", "取消", null);

        dialogs.setButtons(
                DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(
                            DialogEnum.DialogPick dialogPickValue,
                            CustomObdarioDialogs sender,
                            Object extra, Object extra2) {
                        if (DialogEnum.DialogPick.ok
                                .equals(dialogPickValue)) {
                            markAllRead();
                        }
                    }
                });
        dialogs.show();
    }

    /** 显示家族信息 */
    private void showFamilyHeader() {
        // Can be reached from a network callback after detach, hence the null check. The row is
        // added only inside RecentChatActivityNew, removed first to avoid duplicates, and then
        // bound to the current user's family.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof RecentChatActivityNew) {
            listView.removeHeaderView(familyItem);
            listView.addHeaderView(familyItem, null, false);
            familyItem.bindFamilyInfo(ApplicationBase.getCurrentUserInfo().getFamily());
        }
    }

    /**
     * @param clear 已读状态
     * @param time  最后一次未读数
     */
    private void hideRoomTip(boolean clear, int time) {
        // With clear true, hides the new-message dot and the at-me label and resets the
        // room_tip_otherroom_maintab preference to 0.
        if (clear) {
            if (newMsgDot != null) {
                newMsgDot.setVisibility(View.GONE);
            }
            if (atMeText != null) {
                atMeText.setVisibility(View.GONE);
            }
            PreferenceUtils.putInt(
                    "room_tip_otherroom_maintab", 0);
        } else {
            if (newMsgDot != null) {
                if (time > 0) {
                    newMsgDot.setVisibility(View.GONE);
                } else {
                    newMsgDot.setVisibility(View.GONE);
                }
            }
        }
    }

    private void clearFamilyItem() {
        // Clears the family row badge and writes state 1 for every stored message of the family
        // room, when the chat DAO is open.
        if (familyItem != null) {
            familyItem.clearUnread();
        }
        if (chatDao != null) {
            chatDao.updateStateByRoom(
                    ApplicationBase.getFamilyRoomId(), 1);
        }
    }

    // ===============================================================

    /**
     * 当收到一条新消息
     */
    @Override
    public void onMessageReceived(ChatMessage message) {
        // Reloads and redraws the list, then fetches the sender's profile through request type 3
        // when the cache has no entry for the sender or the entry has no avatar.
        loadRecentMessages();
        refreshAdapter();
        MsUserInfoBean user = userCache.getUser(message.getFromUserid());
        if (user == null || StringUtil2.isEmpty(user.getAvatar())) {
            requestNearbyUser(message.getFromUserid());
        }
    }

    // ===============================================================

    /**
     * 数据加载完毕回调函数
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(int requestType, Map<String, Object> transformData) {
        // Task callbacks can arrive after the fragment is detached; they are dropped then.
        if (getActivity() == null)
            return;
        switch (requestType) {
            case 3: {// 用户资料回调
                // Caches the fetched profile and attaches it to every row whose userid matches,
                // then redraws.
                UserInfo user = (UserInfo) transformData.get("userInfo");
                if (user != null) {
                    userCache.saveUser(user);
                    if (recentMessages != null) {
                        for (int i = 0; i < recentMessages.size(); i++) {
                            if (recentMessages.get(i).getUserid().equals(
                                    user.getUserid())) {
                                recentMessages.get(i).setUserInfo(user);
                            }
                        }
                        refreshAdapter();
                    }
                }
                break;
            }
            case 2: {
                if (getRefreshListView() == null) {
                    return;
                }
                // An ad with an empty aid removes the ad header. Otherwise the ad is shown only
                // when its aid differs from the dismissed chat_ad_id and it has a url; the ad and
                // family headers are then rebuilt in that order and the web view loads the url. A
                // null adInfo changes nothing.
                adInfo = (AdInfo) transformData.get("adInfo");
                if (adInfo != null && StringUtil2.isEmpty(adInfo.getAid())) {
                    if (adHeader != null) {
                        listView.removeHeaderView(adHeader);
                    }

                    refreshAdapter();
                } else {
                    if (preferenceHelper != null && adInfo != null && !preferenceHelper.getStringValue("chat_ad_id").equals(adInfo.getAid()) && !StringUtil2.isEmpty(adInfo.getUrl())) {

                        clearAdContainer(true);
                        refreshAdHeader();
                        refreshFamilyHeader();
                        loadAdWebView(adInfo.getUrl());
                        refreshAdapter();
                    }
                }
                PullToRefreshListView.refreshFlag = 2;
                // Ends the pull-to-refresh and clears strangerLoading so the next ad request can
                // start.
                getRefreshListView().onRefreshComplete();
                getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);// 双向都刷新
                getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                strangerLoading = false;

                break;
            }
            case 4: {// 聊天室
                String result = (String) transformData.get("resultStr");
                if (!StringUtil2.isEmpty(result)) {
                    System.currentTimeMillis();
                    // A non-empty parsed list is cached under chatroomListReq plus the user id;
                    // loadCachedChatRoom reads it back on the next view creation.
                    chatRoomList = new ResponseParser().parseChatRoomList(result);
                    if (chatRoomList != null && chatRoomList.size() > 0) {
                        PreferenceUtils.putString("chatroomListReq" + ApplicationBase.getCurrentUserInfo().getUserid(), result);

                        int hallCount = 0;
                        int headCount = 0;
                        ChatRoomEntity room = null;
                        for (int i = 0; i < chatRoomList.size(); i++) {
                            room = chatRoomList.get(i);
                            if (room != null) {
                                // Counts hall rooms. A myfamily room copies its id, name and
                                // member count onto the user's family and shows the family row, or
                                // fetches the full profile when the cached user has no family yet.
                                if ("hall".equals(room.getType())) {
                                    hallCount++;
                                } else if ("myfamily".equals(room.getType())) {
                                    if (ApplicationBase.getCurrentUserInfo().getFamily() != null) {
                                        ApplicationBase.getCurrentUserInfo().getFamily().setMessageroomid(room.getRoom_id());
                                        ApplicationBase.getCurrentUserInfo().getFamily().setName(room.getName());
                                        if (room.getUsers() != null) {
                                            ApplicationBase.getCurrentUserInfo().getFamily().setMembercount(room.getUsers().getCount());
                                        }
                                        showFamilyHeader();
                                    } else {
                                        requestUserInfo();
                                    }
                                }
                                // headCount sums the user counts of every room, not only halls.
                                // Example: halls with "12" and "30" and a family room with "5"
                                // give 47.
                                if (room.getUsers() != null && !StringUtil2.isEmpty(room.getUsers().getCount())) {
                                    headCount += Integer.parseInt(
                                            room.getUsers().getCount());
                                }
                            }
                        }

                        // With zero or one hall, the first hall found fills the header, and zero
                        // halls leaves it unchanged. With more halls, one combined entry shows the
                        // total head count in red, unless an at-me text is shown, with the list
                        // name and a fixed icon.
                        if (hallCount <= 1) {// 小于等于1个大厅房间
                            // 展示1个大厅房间
                            for (int i = 0; i < chatRoomList.size(); i++) {
                                room = chatRoomList.get(i);
                                if (room != null && "hall".equals(
                                        room.getType())) {
                                    showHallRoom(room);
                                    break;
                                }
                            }
                        } else {// 大于1个大厅房间，区分多个大厅
                            // 显示多个大厅房间
                            if (!showAtMeMessage()) {
                                hallMessageText.setText(Html.fromHtml(
                                        "已有<font color='#ff0000'>" + headCount + "</font>人在这里嗨~"));
                            }

                            hallNameText.setText(new ResponseParser().parseListName(result));
                            hallAvatar.setImageResource(R.drawable.more_chat_room_ico);
                        }
                    }
                }

                // Runs whatever the response held, so the spinner always stops and chatRoomLoading
                // is cleared.
                getRefreshListView().onRefreshComplete();
                getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);// 双向都刷新
                getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                chatRoomLoading = false;
                break;
            }
            default:
                break;
        }

    }

    /**
     * 请求用户信息
     */
    public void requestNearbyUser(String userid) {
        // Passes index 1 and then index 0 of the last location after the user id, so
        // getLastLocation must return at least two values. The result arrives as request type 3.
        Double[] lastPos = ApplicationBase.getLastLocation();
        new UserInfoFetchTask(this, 3).executeTask(new String[]{userid,
                String.valueOf(lastPos[1]), String.valueOf(lastPos[0])});
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refreshes the ad and the chat-room list; each request is skipped while its own earlier
        // request is still loading.
        requestStrangerList();
        requestChatRoomList();
    }

    /**
     * 读取缓存的聊天室数据
     */
    public void loadCachedChatRoom() {
        // Fills the hall header from the cached response before any network result. Each hall room
        // with users overwrites the previous one, so the last hall in the list wins; family rooms
        // and the multi-hall summary are not handled here.
        String cachedResult = PreferenceUtils.getString("chatroomListReq" + ApplicationBase.getCurrentUserInfo().getUserid(), "");
        if (!StringUtil2.isEmpty(cachedResult)) {
            chatRoomList = new ResponseParser().parseChatRoomList(cachedResult);
            if (chatRoomList != null && chatRoomList.size() > 0) {
                ChatRoomEntity room = null;
                for (int i = 0; i < chatRoomList.size(); i++) {
                    room = chatRoomList.get(i);
                    if (room != null && "hall".equals(
                            room.getType()) && room.getUsers() != null) {//创建房间头部
                        userCount = room.getUsers().getCount();
                        hallMessageText.setText("已有" + userCount + "人在这里嗨~");
                        hallNameText.setText(room.getName());
                        hallUserId = room.getRoom_id();
                    }
                }
            }
        }
    }

    @Override
    public void onMapResult(int requestType, Map map) {
        // Only request type 2 opens the audio search screen from MatchActivityRouter, with
        // FLAG_ACTIVITY_NEW_TASK added.
        if (requestType == 2) {
            Intent intent = new Intent(getActivity().getApplicationContext(),
                    MatchActivityRouter.getAudioSearchActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void initView(View view) {
        //头部布局
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // topHeader is kept across calls, while the ad, hall and setting headers are inflated anew
        // each time and replace the previous references.
        if (topHeader == null) {
            topHeader = inflater.inflate(R.layout.stranger_header, null);
            topHeader.findViewById(R.id.iv_close).setOnClickListener(this);
        }

        //广告位
        adHeader = inflater.inflate(R.layout.layout_ad_header, null);
        // The ad image view is hidden; the ad is shown through the web view in the same header.
        adHeader.findViewById(R.id.iv_ad).setVisibility(View.GONE);
        adWebView = (WebView) adHeader.findViewById(R.id.main_ad_web);

        //家族
        chatRoomHeader = inflater.inflate(R.layout.hall_message_layout, null);
        chatRoomHeader.findViewById(R.id.ll_hall_message).setOnClickListener(this);
        hallMessageText = (TextView) chatRoomHeader.findViewById(R.id.tv_hall_message);
        hallNameText = (TextView) chatRoomHeader.findViewById(R.id.tv_hall_name);
        newMsgDot = (ImageView) chatRoomHeader.findViewById(R.id.iv_dot);
        atMeText = (TextView) chatRoomHeader.findViewById(R.id.tv_hall_atme);
        hallAvatar = (ImageView) chatRoomHeader.findViewById(R.id.iv_hall);

        settingHeader = LayoutInflater.from(getActivity()).inflate(R.layout.not_distrub_layout, null);
        settingHeader.findViewById(R.id.buttontext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // The ListView comes from the base class's pull-to-refresh view, and pulling starts only
        // from the top until a refresh completes.
        listView = getRefreshListView().getRefreshableView();
        listView.setVisibility(View.VISIBLE);
        getRefreshListView().setShowIndicator(false);
        getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The adapter wraps the shared recentMessages list, so onCreateView loads the rows before
        // calling this method.
        recentAdapter = new RecentMessageAdapter(getActivity(), recentMessages);
        if (notDisturbOpen) {
            if (getActivity() instanceof RecentChatActivityNew) {
                listView.addHeaderView(settingHeader);
            }
        }
        // Starts the first ad request as soon as the view is built.
        requestStrangerList();

        //家族群
        clearAdContainer(true);
        refreshFamilyHeader();

        listView.setAdapter(recentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for header rows, so the position maps onto the
                // adapter's rows.
                RecentMessage msg = (RecentMessage) parent.getItemAtPosition(position);

                // No clicks are handled while no user DAO is open.
                if (chatDao == null)
                    return;
                // 更新聊天对象最后一条阅读时间
                chatDao.markAsRead(msg.getUserid());
                // The aggregated stranger row (msgID equal to RecentMessageAdapter.strangerMsgId)
                // keeps its flag and count; any other row is marked read and its count zeroed.
                if (!msg.getMsgID().equals(RecentMessageAdapter.strangerMsgId)) {
                    messageDao.updateFlagByUserId(msg.getUserid(), 0);
                    msg.setNewNum(0);
                }
                // Distances under 0.01 are shown as 0.01, e.g. 0.003 gives "0.01km" and 2.5 gives
                // "2.5km".
                String dis = "" + ((msg.getDistance() < 0.01) ? 0.01 : msg.getDistance()) + "km";
                // Ids passing CheckNumberIsMishu open VisitorRecordActivity for 9001 and
                // ChatActivity otherwise. Other users open RecentStrangerChatActivityNew for the
                // stranger row and NewChatActivity for the rest, passing userid, display name and
                // distance.
                if (UserConstants.CheckNumberIsMishu(msg.getUserid())) {
                    if ("9001".equals(msg.getUserid())) {
                        getActivity().startActivity(new Intent(getActivity(), VisitorRecordActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("userid", msg.getUserid());
                        intent.putExtra("friendShowName", msg.getShowName());
                        intent.putExtra("distance", dis);
                        getActivity().startActivity(intent);
                    }
                } else {
                    if (msg.getMsgID().equals(RecentMessageAdapter.strangerMsgId)) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RecentStrangerChatActivityNew.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), NewChatActivity.class);
                        intent.putExtra("userid", msg.getUserid());
                        intent.putExtra("friendShowName", msg.getShowName());
                        intent.putExtra("distance", dis);
                        getActivity().startActivity(intent);
                    }
                }
                refreshAdapter();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RecentMessage msg = (RecentMessage) parent.getItemAtPosition(position);
                // Returning true marks every long press as handled.
                return true;
            }
        });

    }

    public void loadAdWebView(String url) {
        if (adWebView == null) {
            return;
        }
        // Remembers the url and starts loading it (an empty string when the url is empty) before
        // the settings below are applied.
        adUrl = url;
        adWebView.loadUrl(StringUtil2.isEmpty(url) ? "" : url);
        adWebView.setFocusable(true);

        WebSettings webSettings = adWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        // 设置缓存模式
        if (NetworkUtils.isConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);

        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links clicked inside the ad are passed to openUrlInApp, and returning true keeps
                // the web view from navigating itself.
                if (openUrlInApp(url)) {
                    return true;
                }
                if (adWebView != null) {
                    adWebView.loadUrl(StringUtil2.isEmpty(url) ? "" : url);
                    adWebView.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the view is replaced with an empty HTML page instead of the
                // browser's error page.
                if (adWebView != null) {
                    adWebView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

        });


    }

    public void refreshAdapter() {
        AppLogs.e("DevLog", "noticeAdapter");
        // Before initView creates the adapter this only logs.
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up only repeats the ad request.
        requestStrangerList();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the views whose click listener is this fragment.
        switch (v.getId()) {
            // Logs event 12, drops the ad header and records the ad's aid as dismissed, so later
            // ad results with that aid are not shown.
            case R.id.iv_ad:
                AnalyticsEvents.onEvent(12);
                if (adHeader != null) {
                    listView.removeHeaderView(adHeader);
                }
                preferenceHelper.setStringValue("chat_ad_id",
                        adInfo.getAid());
                break;
            case R.id.iv_close:
                DeviceUiUtils.onCloseClick(getActivity());
                break;
            case R.id.main_ad_web:
                AnalyticsEvents.onEvent(11);
                // Opens the ad url with ACTION_VIEW in whatever app handles it.
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent intented = new Intent(Intent.ACTION_VIEW,
                        uri);
                startActivity(intented);
                break;
            case R.id.buttontext:
                Intent intent = new Intent(getActivity(), SetNotDisturbActivity.class);
                // Reads the current UserSet from the database again and passes it to the
                // do-not-disturb screen.
                userSet = UserSetDao.getUserSet(ApplicationBase.getCurrentUserInfo().getUserid());
                intent.putExtra("userSet", userSet);
                startActivity(intent);
                break;
            case R.id.ll_hall_message:
                List<ChatRoomEntity> list = chatRoomList;
                // More than two rooms opens the room list, e.g. three rooms go to
                // ChatRoomListActivity. Otherwise the single hall opens as type 1, the header text
                // returns to the user count and the tip is cleared; a blank hallUserId does
                // nothing.
                if (list != null && list.size() > 2) {
                    startActivity(new Intent(getActivity(), ChatRoomListActivity.class));
                } else {
                    if (!StringUtil2.isBlank(hallUserId)) {
                        Intent in = new Intent(getActivity(), ChatRoomChatActivity.class);
                        in.putExtra("room_id", hallUserId);
                        in.putExtra("type", 1);
                        startActivity(in);
                        if (StringUtil2.isNotEmpty(userCount)) {
                            hallMessageText.setText("已有" + userCount + "人在这里嗨~");
                        }
                        hideRoomTip(true, 0);
                    }
                }
                break;
            case R.id.show_more:// 显示更多
                // Only the first tap requests more.
                if (!moreRequested) {
                    moreRequested = true;
                    requestStrangerList();
                }
                break;
            default:
                break;
        }
    }

    // ============================================================

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // ============================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the static MessageNotifyManager.listeners list, which onDestroy leaves, so message
        // callbacks reach this fragment between those two calls.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        userCache = new UserCacheManager();

        MessageNotifyManager.listeners.add(this);
        instance =this;
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the root. The order below matters: DAOs open only for a
        // non-empty user id, the UserSet sets notDisturbOpen before initView reads it, and
        // loadRecentMessages fills the list before initView builds the adapter around it.
        View root = super.onCreateView(inflate, container, savedInstanceState);

        // Created before initView because refreshFamilyHeader can add it as a header row.
        familyItem = new FamilyChatroomItem(getActivity());
        emptyLayout = (RelativeLayout) root.findViewById(R.id.emptyLayout);

        adContainer = (LinearLayout) root.findViewById(R.id.ad_container);
        emptyLayout.setVisibility(View.GONE);

        loginUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        userId = loginUserId;
        if (!StringUtil2.isEmpty(userId)) {
            chatDao = ChatMessageDao.getInstance(userId);
            messageDao = RecentMessageDao.getInstance(userId);
        }
        userSet = UserSetDao.getUserSet(userId);

        // Without a stored UserSet an empty one is used and do-not-disturb stays off; a value of 1
        // turns it on.
        if (userSet == null) {
            userSet = new UserSet();
        } else {
            if (userSet.Not_Disturb_Start_Boolean == 1) {
                notDisturbOpen = true;
            }
        }

        loadRecentMessages();
        initView(root);

        familyItem.setOnFamilyClickListener(new FamilyChatroomItem.FamilyClickListener() {
            @Override
            public void onFamilyClick() {
                // Expects the current user to have a family; opens its room as type 0 with the
                // family id when a room id is known, then clears the family unread state.
                if (!StringUtil2.isEmpty(ApplicationBase.getCurrentUserInfo().getFamily().getMessageroomid())) {
                    Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                    intent.putExtra("room_id", ApplicationBase.getCurrentUserInfo().getFamily().getMessageroomid());
                    intent.putExtra("familyid", ApplicationBase.getCurrentUserInfo().getFamily().getId());
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    clearFamilyItem();
                }
            }
        });

        //家族信息的处理
        if (messageDao != null) {
            // Seeds the family row from the latest stored message of the family room, with the
            // unread count from the chat DAO or 0 when it is not open.
            RecentMessage family = null;
            if (StringUtil2.isNotEmpty(
                    ApplicationBase.getFamilyRoomId())) {
                family = messageDao.getLatestRoomMessage(
                        ApplicationBase.getFamilyRoomId());
            }
            if (family != null && familyItem != null) {
                int count = chatDao != null
                        ? chatDao.getNewCountByRoom(
                        ApplicationBase.getFamilyRoomId()) : 0;
                familyItem.bindRecentMessage(count, family);
            }
        }
        // Fills the hall header from cached data so it is not blank before the network refresh.
        loadCachedChatRoom();

        //用于监听广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.RECENT_MESSAGE_CHANGED);
        intentFilter.addAction(BroadcastActions.AT_ME_MESSAGE);
        intentFilter.addAction(BroadcastActions.ROOM_MESSAGE);
        intentFilter.addAction(BroadcastActions.CLEAR_UNREAD_MESSAGES);
        intentFilter.addAction(BroadcastActions.USER_STATE_SET);
        intentFilter.addAction(BroadcastActions.USER_STATE_RESET);
        intentFilter.addAction(BroadcastActions.USER_INFO_CHANGED);
        intentFilter.addAction(BroadcastActions.NOT_DISTURB_CHANGED);
        intentFilter.addAction(BroadcastActions.AD_SWITCH_CHANGED);
        intentFilter.addAction(BroadcastActions.FAMILY_APPLY_CHANGED);
        intentFilter.addAction(BroadcastActions.FAMILY_APPLY_HANDLED);
        intentFilter.addAction(BroadcastActions.FAMILY_REMOVED);
        // Registered on the host activity here and unregistered in onDestroyView, so each view
        // creation pairs with one removal.
        getActivity().registerReceiver(actionReceiver, intentFilter);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(actionReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the listener registration in onCreate.
        MessageNotifyManager.listeners.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adWebView != null) {
            // Loads an empty URL into the ad view while the fragment is paused; onResume does not
            // reload the ad.
            adWebView.loadUrl("");
        }
    }

    // ============================================================

    @Override
    public void onReadMessage(String toUserid) {
        // Waits 200 ms, then reloads the rows from the database and redraws.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecentMessages();
                refreshAdapter();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData(boolean isLoadmore, boolean isOnRefresh) {
        // Only load-more triggers the ad request; a plain refresh does nothing here.
        if (isLoadmore) {
            requestStrangerList();
        }
    }
}
