/*
 * Shows a paged list of chat rooms in a pull-to-refresh list, filled first from a per-user cache
 * and then from the server. Server loads start in four ways: on becoming visible, from a
 * three-minute timer, on pull-down and on pull-up. Each load ends in onRequestResult or
 * onRequestError, which merge rooms into chatRooms, reset the pull view and clear loading. A
 * room-update broadcast narrows the adapter to one room until the next server load clears that
 * filter. Visibility changes and pauses also report join and quit events, and tapping a row opens
 * the room or a full-room notice.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

import modules.app.cache.room.ChatRoomCache;
import modules.app.chatroom.adapter.ChatroomListAdapter;
import modules.app.chatroom.request.ChatroomListRequest;
import modules.app.common.callback.Callback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import modules.app.config.constants.ActionConstants;
import modules.app.data.listener.ItemActionListener;
import modules.app.data.parser.ChatRoomListParser;
import modules.app.im.message.ChatMessageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatroomListFragment extends BaseFindListFragment implements ItemActionListener {
    public static final String TAG = "ChatroomListFragment";

    public ChatroomListAdapter adapter = null;
    public List<ChatRoomEntity> chatRooms = new ArrayList<>();
    public ListView listView = null;

    /**
     * Offset sent as the first request parameter. It is reset to 0 for a fresh load and advanced
     * by 20 per pull-up, and only a response at offset 0 replaces the list instead of appending to
     * it.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    /**
     * Stops timer, pull-up and visibility loads from overlapping. It is set before a request and
     * cleared in onRequestResult case 1 or onRequestError.
     */
    public boolean loading = false;
    /**
     * Time of the last non-empty server response. onVisibilityChanged reloads only when more than
     * 60000 ms have passed, so the initial 0 makes the first visible call qualify unless a load is
     * running.
     */
    public long lastLoadTime = 0;

    /**
     * Filled from preferences in initView. While it is empty, reportRoomEvent sends nothing.
     */
    public String userId = "";

    /**
     * Registered in onCreate and unregistered in onDestroy. On a room update it restricts the
     * adapter to the broadcast room id and switches it to mode 1. loadServerData later clears the
     * filter, and a successful result sets mode 0 again.
     */
    public BroadcastReceiver roomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is only created in initView, so broadcasts that arrive before the first
            // visibility are ignored.
            if (adapter == null) {
                return;
            }
            synchronized (adapter) {
                String roomId = intent.getStringExtra("room_id");
                adapter.setRoomFilter(roomId);
                adapter.setMode(1);
                adapter.notifyDataSetChanged();
                AppLogs.info(TAG, "mBroadcastReceiver ");
            }
        }
    };
    public AbsListView.LayoutParams listFooterParams;
    public LinearLayout footerView;
    /**
     * Static, so the value computed in initView is shared by every instance of this fragment.
     */
    public static int footerHeight = 0;
    /**
     * 180000 ms: the timer first fires three minutes after it starts and then every three minutes.
     */
    public static final long refreshInterval = 3 * 60 * 1000;
    public Timer refreshTimer;

    /**
     * Created with the looper of the thread that constructs the fragment, so Timer ticks posted
     * here run the load on that thread and not on the Timer thread. A tick does nothing while
     * another load is in flight; otherwise it reloads from offset 0.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppLogs.info(TAG, "EXECUTE");
            if (!loading) {
                loading = true;
                pageIndex = 0;
                loadServerData();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.info(TAG, "onCreate:");
        // Registering here needs the fragment to be attached to its activity; the matching
        // unregister is in onDestroy.
        registerRoomReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadCachedList() {
        // Replaces chatRooms with the list parsed from the current user's cache. An empty cache
        // string leaves the existing list unchanged.
        ChatRoomCache chatRoomCache = ChatRoomCache.getInstance(ApplicationBase.getCurrentUser().getUserid());
        String chatRoomListStr = chatRoomCache.getChatRoomList();
        AppLogs.info(TAG, "chatRoomListStr:" + chatRoomListStr);
        if (!StringUtils.isEmpty(chatRoomListStr)) {
            ChatRoomListParser chatRoomListParser = new ChatRoomListParser();
            chatRooms = chatRoomListParser.parse(chatRoomListStr);
        }
    }

    private void loadServerData() {
        AppLogs.info(TAG, "getServerInfo()");
        // Clears any single-room filter set by roomReceiver so the refreshed list is shown whole.
        // The parameters are offset, page size and the constant 1; for example, the first pull-up
        // sends 20, 20, 1.
        adapter.setRoomFilter("");
        new ChatroomListRequest(ChatroomListFragment.this).execute(new String[]{pageIndex + "", pageSize + "", "1"});
    }

    private void initView() {
        // Runs only on the first visibility. It reads the user id, builds the footer, sets the
        // pull view to allow both directions, creates the adapter over chatRooms and wires row
        // taps.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.context)
                .getStringValue("userid");
        if (listFooterParams == null) {
            listFooterParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
        }
        if (footerView == null) {
            footerView = new LinearLayout(getActivity());
            footerView.setLayoutParams(listFooterParams);
        }
        // Height of one list row, used to size the footer on pull-up
        footerHeight = DensityUtils.dp2px(getActivity(), 71);
        listView = getPullRefreshView().getRefreshableView();
        // The footer has null data and is added as not selectable, so taps on it are not treated
        // as room clicks.
        listView.addFooterView(footerView, null, false);
        getPullRefreshView().setShowIndicator(false);
        getPullRefreshView().setRefreshing(false);
        getPullRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
        if (adapter == null) {
            adapter = new ChatroomListAdapter(getActivity(), chatRooms, callback);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ChatRoomEntity chatRooms = (ChatRoomEntity) parent.getItemAtPosition(position);
                // getItemAtPosition returns the footer's null data for the footer row, and that
                // row is skipped here.
                if (chatRooms == null) {
                    return;
                }
                // Tapping a room that has no users block does nothing.
                if (chatRooms.getUsers() != null) {
                    // A positive role enters whatever the room's load. Otherwise a room whose
                    // count has reached max, for example count 50 and max 50, shows the full-room
                    // notice instead. Role, count and max are numeric strings parsed on each tap.
                    if (!StringUtils.isEmpty(chatRooms.getRole()) && Integer.parseInt(chatRooms.getRole()) > 0) {
                        startChatRoom(chatRooms);
                    } else if (Integer.parseInt(chatRooms.getUsers().getCount()) >= Integer.parseInt(chatRooms.getUsers().getMax())) {
                        Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
                        intent.putExtra("from", "ChatRoomList");
                        intent.putExtra("title", "温馨提示");
                        intent.putExtra("content", "聊天室人满了，请稍后再试。");
                        intent.putExtra("ok_text", "我知道了");
                        startActivity(intent);
                    } else {
                        startChatRoom(chatRooms);
                    }
                }
            }

            // Copies the room's background, name, tips, ids, role, count, input mode and honor
            // limits into extras for the chat activity. users is non-null here because the click
            // handler checked it first.
            private void startChatRoom(ChatRoomEntity chatRooms) {
                Intent intent = new Intent(getActivity(),
                        ChatRoomChatActivity.class);
                intent.putExtra("pic_background",
                        chatRooms.getBackgroud());
                intent.putExtra("chatroom_name", chatRooms.getName());
                intent.putExtra("tips_time", chatRooms.getTips()
                        .getTime());
                intent.putExtra("tips_title", chatRooms.getTips()
                        .getTitle());
                intent.putExtra("tips_description", chatRooms.getTips()
                        .getDescription());
                intent.putExtra("room_id", chatRooms.getRoom_id());
                intent.putExtra("key", chatRooms.getGroup_key());
                intent.putExtra("role", chatRooms.getRole());
                intent.putExtra("count", chatRooms.getUsers().getCount());
                intent.putExtra("inputmode", chatRooms.getInputmode());
                intent.putExtra("male_min_honor", chatRooms.getMale_min_honor());
                intent.putExtra("female_min_honor", chatRooms.getFemale_min_honor());
                startActivity(intent);
            }
        });
        listView.setCacheColorHint(0);
        listView.setDivider(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(roomReceiver);
    }

    public Callback callback = new Callback() {


        @Override
        public void callback(int what, Object obj) {

        }

        @Override
        public void callback(int what, Object obj, Object obj2, Object obj3) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and nulling the timer lets startRefreshTimer create a new one on the next
        // visibility. Leaving the screen also reports quit event 14.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        reportRoomEvent("", 14, "", 0);
    }

    private void registerRoomReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionConstants.ROOM_UPDATE_ACTION);
        getActivity().registerReceiver(roomReceiver, intentFilter);
    }

    // Event 13 reports joining the room list, event 14 reports leaving it
    private void reportRoomEvent(final String roomId, final int eventId, final String data, final long timeDiff) {
        String nickname = "";
        if (ApplicationBase.getCurrentUser() != null) {
            nickname = ApplicationBase.getCurrentUser().getNickname();
        }
        // Nothing is sent until initView has filled userId. Each call builds a new session id from
        // the user id followed by the current millisecond count. Event ids other than 13 and 14
        // send nothing.
        if (!StringUtils.isEmpty(userId)) {
            final String sessionId = userId + String.valueOf(System.currentTimeMillis());
            if (eventId == 13) {
                ChatMessageHelper.sendEvent("join_room",
                        ChatMessageHelper.appendFields(
                                ChatMessageHelper.buildEventParams(userId, "1", nickname, sessionId, roomId, eventId, data, timeDiff, 0, "send"),
                                "0", "", "", "", "", null),
                        "roomchat_1");
            } else if (eventId == 14) {
                ChatMessageHelper.sendEvent("quit_room",
                        ChatMessageHelper.buildQuitParams(
                                ChatMessageHelper.buildEventParams(userId, "1", nickname, sessionId, roomId, eventId, data, timeDiff, 0, "send")),
                        "roomchat_1");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starts a fresh load at offset 0. Unlike the other triggers, it neither checks nor sets
        // loading.
        pageIndex = 0;
        loadServerData();
    }

    @Override
    public void onRequestCancel(int what, Map<String, Object> runningParams) {

    }

    @Override
    public void onRequestError(int what, Map<String, Object> runningParams) {
        // Only request code 1 resets the pull view and clears loading.
        if (what == 1) {
            // Value 1 is written here and for an empty response, and 2 for a parsed one. The pull
            // view's g is then called after a one-second delay.
            PullToRefreshListView.refreshResult = 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPullRefreshView().g();
                }
            }, 1000);
            getPullRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
            loading = false;
        }
    }

    @Override
    public void onRequestProgress(int what, Map<String, Object> runningParams) {

    }

    @Override
    public void onRequestResult(int what, Map<String, Object> resultParams) {
        switch (what) {
            case 1:
                String resposeJson = (String) resultParams.get("resultStr");
                // An empty body sets result 1 and leaves lastLoadTime unchanged, so the next
                // visibility retries the load.
                if (!StringUtils.isEmpty(resposeJson)) {
                    lastLoadTime = System.currentTimeMillis();
                    ChatRoomListParser chatRoomListParser = new ChatRoomListParser();
                    List<ChatRoomEntity> chatRooms = chatRoomListParser.parse(resposeJson);
                    // An empty parsed page keeps the current rows, even at offset 0. At offset 0
                    // the list is cleared before appending; later offsets append, so rows from
                    // offsets 0 and 20 stay in order. The field list handed to the adapter is
                    // changed in place rather than reassigned, and the local list shadows it.
                    if (chatRooms != null && chatRooms.size() > 0) {
                        if (pageIndex == 0) {
                            this.chatRooms.clear();
                        }
                        this.chatRooms.addAll(chatRooms);
                    }
                    // Mode 0 undoes the mode 1 that roomReceiver sets.
                    adapter.setMode(0);
                    adapter.notifyDataSetChanged();
                    PullToRefreshListView.refreshResult = 2;
                } else {
                    PullToRefreshListView.refreshResult = 1;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPullRefreshView().g();
                    }
                }, 1000);
                getPullRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
                loading = false;
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sizes the footer as the list height minus one 71 dp row per room. For example, a 1200 px
        // list with 3 rooms at 213 px each gives a 561 px footer. This runs even when a load is
        // already in progress.
        listFooterParams.height = listView.getHeight() - footerHeight * chatRooms.size();
        AppLogs.info(TAG, "mListView.getHeight():" + listView.getHeight() + "lp.height:" + listFooterParams.height);
        if (!loading) {
            loading = true;
            getPullRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
            getPullRefreshView().setRefreshing(true);
            // Advances the offset by 20 before the request: 0 becomes 20, then 40 on the next
            // pull-up.
            pageIndex += 20;
            loadServerData();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isFirstTime, boolean isVisibleToUser) {
        AppLogs.info(TAG, "onCreate:" + isFirstTime + " visible:" + isVisibleToUser);
        if (isFirstTime) {
            // The cache is parsed before initView because initView builds the adapter from
            // chatRooms.
            loadCachedList();
            initView();
        }

        if (isVisibleToUser) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = 60 * 1000;
            // Reloads from offset 0 only when more than 60000 ms have passed since the last
            // non-empty response and no load is running. The timer is started and join event 13 is
            // reported on every visible call.
            if (currentTime - lastLoadTime > timeInterval && !loading) {
                pageIndex = 0;
                loading = true;
                loadServerData();
            }
            startRefreshTimer();
            String data = "";
            reportRoomEvent("", 13, data, 0);
        } else {
            // When hidden, stops the timer and reports quit event 14, as onPause does.
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            reportRoomEvent("", 14, "", 0);
        }

    }

    public void startRefreshTimer() {
        // Creates at most one timer at a time, and repeated visible calls reuse it. The TimerTask
        // runs off the main thread and only posts an empty message to timerHandler.
        if (refreshTimer == null) {
            TimerTask task = new TimerTask() {
                public void run() {
                    timerHandler.sendEmptyMessage(0);
                }
            };
            refreshTimer = new Timer();
            refreshTimer.schedule(task, refreshInterval, refreshInterval);
        }
    }
}
