/*
 * Shows a pull-to-refresh list of chat rooms, first from the per-user cache and then from the
 * server, with a header that shows a new-avatar image when one is stored. A server fetch starts
 * from onResume when the last successful load is over a minute old, from a three-minute timer, or
 * from a pull; each result arrives through onResult. The refreshing flag and offset are shared by
 * these paths. A join message is sent on every resume and a quit message on every pause. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy marks updated rooms and
 * toggles the avatar header.
 */
package com.obdario.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.utils.AppConfigHelper;
import com.obdario.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.interfaces.ListActionCallback;
import com.obdario.common.util.ClipboardUtil;
import com.obdario.common.util.StorageConfig;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.constant.action.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.message.builder.AppConfig;
import com.obdario.room.adapter.ChatRoomListAdapter;
import com.obdario.room.task.GetChatRoomListTask;
import com.obdario.service.callback.ResultCallback;
import com.obdario.service.parser.AppInitializer;
import com.obdario.storage.cache.UserCache;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Room list screen that also listens for its own list results, since it implements ResultCallback
 * and passes itself to GetChatRoomListTask.
 */
@Deprecated
public class FindActivity extends BaseActivity implements ResultCallback {

    RelativeLayout newAvatarLayout;
    ImageView newAvatarView;

    PullToRefreshListView chatRoomList = null;
    private ListView listView = null;
    /**
     * Handed to the adapter by reference, so onResult changes this list in place with clear and
     * addAll rather than replacing it.
     */
    private List<ChatRoomEntity> chatRooms = new ArrayList<ChatRoomEntity>();
    private ChatRoomListAdapter chatRoomAdapter = null;

    /**
     * true 表示正在刷新聊天室列表，刷新完毕后才可以接着刷新
     */
    boolean refreshing = false;

    /** 当前偏移量 */
    int offset = 0;

    /** 每页大小 */
    private int pageSize = 20;

    protected String userId = "";
    /** 上一次获取时间 */
    private long lastLoadTime = 0;

    private DisplayImageOptions imageOptions;

    /**
     * Both callbacks ignore their arguments; the adapter is given this instance only because its
     * constructor takes one.
     */
    ListActionCallback listActionCallback = new ListActionCallback() {

        @Override
        public void onAction(int action, Object objectbj) {
        }

        @Override
        public void onMultiAction(int type, Object obj1, Object obj2, Object obj3) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupOnCreate(savedInstanceState, false);
        setContentView(R.layout.chatroom_list_activity);
        setRootViewFitsSystemWindows(false);
        getStatusBarHelper().setEnabled(false);

        // Avatar images get 4dp rounded corners and fall back to the default room icon while
        // loading and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(ClipboardUtil.dip2px(this, 4.0F)))
                .showImageOnLoading(R.drawable.chat_room_icon_default)
                .showImageOnFail(R.drawable.chat_room_icon_default).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();

        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

        View statusView = findViewById(R.id.statusView);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        // Adds the status bar height only when the bar is translucent; otherwise the layout height
        // stays as inflated.
        params.height += getStatusBarHelper().isTranslucent() ? getStatusBarHeight(this) : 0;
        statusView.setLayoutParams(params);

        // Cached list text is parsed before the adapter is built, so the first draw shows cached
        // rooms with no network wait.
        String chatRoomListStr = UserCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getChatRoomListCache();
        AppLogs.log(5, "ChatRoomListActivity", "chatRoomListStr:" + chatRoomListStr);
        if (!StringUtil2.isEmpty(chatRoomListStr)) {
            chatRooms = new AppInitializer().parseChatRoomList(chatRoomListStr);
        }

        chatRoomList = (PullToRefreshListView) findViewById(R.id.chatRoomList);
        listView = chatRoomList.getRefreshableView();

        View headerView = View.inflate(this, R.layout.item_avatar_show, null);
        newAvatarLayout = (RelativeLayout) headerView.findViewById(R.id.newAvatarLayout);
        newAvatarView = (ImageView) headerView.findViewById(R.id.newAvatarView);
        // Added before setAdapter, as older ListView versions require; the header takes position
        // 0, which moves every room's reported position up by one.
        listView.addHeaderView(headerView);

        chatRoomList.setShowIndicator(false);
        chatRoomList.setRefreshing(false);
        chatRoomList.setOnRefreshListener(new ChatRoomRefreshListener(this));
        chatRoomList.setMode(PullToRefreshBase.Mode.BOTH);

        chatRoomAdapter = new ChatRoomListAdapter(this, chatRooms, listActionCallback);
        listView.setAdapter(chatRoomAdapter);
        listView.setOnItemClickListener(new ChatRoomItemClickListener(this));
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        // Also called from onResume; its null check keeps this second call from starting a second
        // timer.
        startRefreshTimer();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_ROOM_UPDATE);
        filter.addAction(BroadcastActions.ACTION_NEW_AVATAR);
        registerReceiver(receiver, filter);

        findViewById(R.id.rl_pksr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every click, so a path stored after onCreate is still seen.
                String outFlow = AppConfigHelper.getString("c360_facepp_filepath_20180109", "");
                // Streaming opens directly when no upload is needed, or when it is needed but the
                // configured file is already present; only a blank path or a missing file sends
                // the user to the upload screen.
                if (!UpLoadingActivity.isUploadRequired()) {
                    Intent intent = new Intent(FindActivity.this, CapStreamingActivity.class);
                    intent.putExtra("role", 1);
                    intent.putExtra("roomName", "1");
                    intent.putExtra("orientation", false);
                    startActivity(intent);

                } else {
                    if (StringUtil2.isNotEmpty(outFlow) && StorageConfig.fileExists(outFlow)) {
                        Intent intent = new Intent(FindActivity.this, CapStreamingActivity.class);
                        intent.putExtra("role", 1);
                        intent.putExtra("roomName", "1");
                        intent.putExtra("orientation", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FindActivity.this, UpLoadingActivity.class);
                        startActivity(intent);

                    }
                }
            }
        });

        findViewById(R.id.rl_pklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FindActivity.this, PlaybackActivity.class);
                        intent.putExtra("videoPath", "rtmp://live-rtmp.video.example/demotest/demo2");
                        intent.putExtra("roomName", "1");
                        intent.putExtra("extCapture", false);
                        intent.putExtra("orientation", false);
                        startActivity(intent);
                    }
                });


            }
        });
    }

    /**
     * Only the three listed view ids do anything; any other id falls through the switch.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_pipei:
                intent = new Intent(this, BoySearchingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_liaotian:
                intent = new Intent(this, ChatRoomListActivity.class);

                startActivity(intent);
                break;
            case R.id.ll_dongtai:
                intent = new Intent(this, DynamicActivityNew.class);

                startActivity(intent);
                // Clearing the stored avatar URL after opening that screen makes the next onResume
                // hide the header.
                AppConfigHelper.putString("dynamic_new_avatar", "");

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String avatarUrl;

            // Null intents are skipped, but a non-null intent is assumed to carry an action, since
            // the filter only admits the two room and avatar actions.
            if (intent == null) return;
            String action = intent.getAction();

            if (action.equals(BroadcastActions.ACTION_ROOM_UPDATE)) {
                // Locks on the adapter so the changed id and update type are set together before
                // the redraw.
                synchronized (chatRoomAdapter) {
                    String room_id = intent.getStringExtra("room_id");

                    chatRoomAdapter.setChangedRoomId(room_id);
                    chatRoomAdapter.setUpdateType(1);
                    chatRoomAdapter.notifyDataSetChanged();

                    AppLogs.log(5, "ChatRoomListActivity", "mBroadcastReceiver ");
                }
            } else if (action.equals(BroadcastActions.ACTION_NEW_AVATAR)) {
                // The URL is not taken from the intent; it is re-read from the stored config
                // value, as onResume does.
                avatarUrl = AppConfigHelper.getString("dynamic_new_avatar", "");
                if (!StringUtil2.isEmpty(avatarUrl)) {
                    newAvatarLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(avatarUrl, newAvatarView, imageOptions);
                } else {
                    newAvatarLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the timer after cancel lets startRefreshTimer build a fresh one on the next
        // resume, since a cancelled Timer cannot be scheduled again.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Type 14 selects the quit-room branch of sendRoomMessage.
        sendRoomMessage("", 14, "", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String avatarUrl = AppConfigHelper.getString("dynamic_new_avatar", "");
        if (!StringUtil2.isEmpty(avatarUrl)) {
            newAvatarLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(avatarUrl, newAvatarView, imageOptions);
        } else {
            newAvatarLayout.setVisibility(View.GONE);
        }

        // lastLoadTime starts at 0 and is only set by a non-empty server result, so the first
        // resume always loads; a load 30 seconds earlier gives 30000, not over 60000, so nothing
        // is requested.
        if (System.currentTimeMillis() - lastLoadTime > 60 * 1000) {
            offset = 0;
            // Set before the request so a timer tick that lands while this fetch is running does
            // not start another one.
            refreshing = true;
            requestChatRoomList();
        }
        startRefreshTimer();
        // Type 13 selects the join-room branch; it is sent after the timer restarts.
        sendRoomMessage("", 13, "", 0);
    }

    private Timer refreshTimer;

    /**
     * 开始定时刷新
     */
    public void startRefreshTimer() {

        if (refreshTimer == null) {
            TimerTask refreshTask = new TimerTask() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                }

            };
            refreshTimer = new Timer();
            // The first tick comes 180000 ms, three minutes, after scheduling, then every three
            // minutes while the screen is resumed.
            refreshTimer.schedule(refreshTask, 180000, 180000);
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread; the timer thread only posts message 0 here.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppLogs.log(5, "ChatRoomListActivity", "EXECUTE");
            // A tick that finds a fetch already running is dropped, not queued.
            if (!refreshing) {

                refreshing = true;
                offset = 0;
                requestChatRoomList();
            }
        }
    };

    /**
     * Builds a room message and sends it only when userId is non-empty; types other than 13 and 14
     * build nothing.
     */
    private void sendRoomMessage(String content, int type, String room_id, long score) {
        String name = "";
        // A missing user info leaves the nickname empty instead of failing.
        if (null != ApplicationBase.getUserInfo())
            name = ApplicationBase.getUserInfo().getNickname();
        String fromUserId = userId;
        if (!StringUtil2.isEmpty(fromUserId)) {
            String timeMillis = String.valueOf(System.currentTimeMillis());
            // Joins the user id and the current millis; user "u1" at millis "123456" gives id
            // "u1123456".
            String messageId = new StringBuilder().append("").append(fromUserId).append(timeMillis).toString();

            if (type == 13) {

                // Both branches build the same base message and differ only in the join or quit
                // wrapper and the message type name.
                String data = AppConfig.buildRoomMessage(fromUserId, "1", name, messageId, content, type, room_id, score, 0, "send");
                data = AppConfig.buildJoinData(data, "0", "", "", "", "", null);
                DorrerelInterface.sendMessageByType("join_room", data, "roomchat_1");
            } else if (type == 14) {
                String data = AppConfig.buildRoomMessage(fromUserId, "1", name, messageId, content, type, room_id, score, 0, "send");
                data = AppConfig.buildQuitData(data);
                DorrerelInterface.sendMessageByType("quit_room", data, "roomchat_1");
            }
        }
    }


    @Override
    public void onResult(int callbackType, Map<String, Object> map) {
        switch (callbackType) {
            case 1:
                // Only callbackType 1 is handled; any other type leaves refreshing unchanged.
                String chatRoomListStr = (String) map.get("resultStr");

                if (!StringUtil2.isEmpty(chatRoomListStr)) {
                    // Any non-empty response text counts as a load, even if parsing yields no
                    // rooms.
                    lastLoadTime = System.currentTimeMillis();
                    List<ChatRoomEntity> list = new AppInitializer().parseChatRoomList(chatRoomListStr);
                    if (null != list && list.size() > 0) {
                        // Offset 0 means a first page, so its rooms replace the list; any other
                        // offset appends them. An empty or null parsed list leaves existing rooms
                        // in place.
                        if (offset == 0)
                            chatRooms.clear();
                        chatRooms.addAll(list);
                    }
                    // Update type 0 clears the single-room marking set by the receiver before the
                    // redraw.
                    chatRoomAdapter.setUpdateType(0);
                    chatRoomAdapter.notifyDataSetChanged();
                    PullToRefreshListView.K = 2;
                } else {
                    PullToRefreshListView.K = 1;
                }
                Handler handler = new Handler();
                // h is called on the list one second after the result arrives, not at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatRoomList.h();
                    }
                }, 1000);
                chatRoomList.setMode(PullToRefreshBase.Mode.BOTH);
                // Cleared on both the empty and non-empty paths so later timer ticks can fetch
                // again.
                refreshing = false;
                break;
        }
    }

    /**
     * Copies the room's display, tips, key, role, member count and honor limits into extras;
     * getTips and getUsers must return non-null objects or these calls throw.
     */
    private void startChatRoomActivity(ChatRoomEntity chatRoomEntity) {
        Intent intent = new Intent(this, ChatRoomChatActivity.class);
        intent.putExtra("pic_background", chatRoomEntity.getBackgroud());
        intent.putExtra("chatroom_name", chatRoomEntity.getName());
        intent.putExtra("tips_time", chatRoomEntity.getTips().getTime());
        intent.putExtra("tips_title", chatRoomEntity.getTips().getTitle());
        intent.putExtra("tips_description", chatRoomEntity.getTips().getDescription());
        intent.putExtra("room_id", chatRoomEntity.getRoom_id());
        intent.putExtra("key", chatRoomEntity.getGroup_key());
        intent.putExtra("role", chatRoomEntity.getRole());
        intent.putExtra("count", chatRoomEntity.getUsers().getCount());
        intent.putExtra("inputmode", chatRoomEntity.getInputmode());
        intent.putExtra("male_min_honor", chatRoomEntity.getMale_min_honor());
        intent.putExtra("female_min_honor", chatRoomEntity.getFemale_min_honor());
        startActivity(intent);
    }

    final void requestChatRoomList() {
        AppLogs.log(5, "ChatRoomListActivity", "getServerInfo()");
        // Clears the changed-room id before fetching so the reload does not keep the receiver's
        // room marking.
        chatRoomAdapter.setChangedRoomId("");
        // Offset and page size go as strings; with offset 0 and pageSize 20 the arguments are "0",
        // "20" and "0".
        new GetChatRoomListTask(this).executeTask(offset + "", pageSize + "", "0");
    }

}
