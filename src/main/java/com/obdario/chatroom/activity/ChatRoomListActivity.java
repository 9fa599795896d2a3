/*
 * Shows the chat room list in a RecyclerView through a MultiTypeAdapter. The list is filled first
 * from a cached string and then from UserCacheFetchTask, whose answer arrives in onDataLoaded with
 * request code 1. While the screen is resumed, a Timer posts to a Handler every 180000 ms to
 * reload rooms and family data. onPause cancels the timer and sends a quit_room message; onResume
 * restarts it and sends join_room. A broadcast carrying a room id updates the room binder, and a
 * presenter loads an ad for slot "13" into adFrameLayout.
 */
package com.obdario.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.ResizableImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.binder.FamilyListForRoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListTtitleBinder;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.asynctask.FamilyLoadAsyncTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatPresenterImpl;
import com.obdario.chat.presenter.NearbyAdView;
import com.obdario.remote.UserCacheFetchTask;
import com.obdario.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements NearbyAdView for the ad, DataCallback for the room list answer and AscTaskCallback
 * for the family list answer.
 */
public class ChatRoomListActivity extends BaseActivity implements NearbyAdView, DataCallback, AscTaskCallback,
        com.scwang.smartrefresh.layout.b.d_2 {


    private RecyclerView recyclerView;
    /**
     * items backs the adapter and is rebuilt from roomList in updateRoomList, so roomList is the
     * source and items only the displayed copy.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private RoomListBinder roomListBinder;
    private FamilyListForRoomListBinder familyListBinder;
    private List<ChatRoomEntity> roomList = new ArrayList<>();
    private boolean isChatRoomTab;
    public boolean fromMainTab = false;
    private ShareEntity shareEntity;

    private SmartRefreshLayout refreshLayout;
    private CommonTitleView titleView;

    protected String userId = "";

    /**
     * Set before a room request starts and cleared only in onDataLoaded case 1, so at most one
     * room request runs at a time.
     */
    private boolean isRoomListLoading = false;//判断是否再请求聊天室
    /**
     * Cleared only in onDataLoaded case 101.
     */
    private boolean isFamilyListLoading = false; //判断是否家族还在加载
    //排行版
    private List<RankingListType> rankingList;
    private List<FamilyInfo> familyInfoList = new ArrayList<>();


    //广告
    private FrameLayout adFrameLayout;
    private ResizableImageView adImageView;
    private ChatPresenter presenter;
    private AdInfo adInfo;


    public ShareEntity getShareEntity() {
        return this.shareEntity;
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Called when a room request finishes, and when a room or family request is skipped because
     * one is already running.
     */
    private void finishRefreshing() {
        refreshLayout.s();
        refreshLayout.x();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_list);
        // presenter is assigned only in setPresenter, and loadNearbyAd at the end of onCreate and
        // presenter.destroy in onDestroy both dereference it, so it must be set before those
        // calls.
        new ChatPresenterImpl(this);

        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

        // Order matters: readIntentExtras sets fromMainTab, which is checked below. initTitle
        // creates titleView, which checkChatRoomTab and loadLocalRoomList write to. initView
        // creates the adapter, which loadLocalRoomList refreshes.
        readIntentExtras();
        initTitle();
        initView();
        checkChatRoomTab();
        loadLocalRoomList();
        // onResume calls this again; the null check inside keeps a second Timer from being
        // created.
        startRefreshTimer();//聊天室房间列表固定3分钟轮询

        if (fromMainTab) {//如果是tab点击 就不显示返回按钮
            titleView.getIv_left().setVisibility(View.INVISIBLE);
        }

        requestRoomList();
        registerRoomReceiver();

        presenter.loadNearbyAd("13");
    }



    /**
     * Shows the per-user cached list from AfterConfigStore before the network answer arrives. It
     * parses the string and appends its rooms to roomList. If the config's show_myfamily flag
     * reads "0", the first room of type "myfamily" is dropped; for example, [a, myfamily, b]
     * becomes [a, b]. The break after the removal stops the loop from iterating the list it just
     * changed, and it means only one match is removed.
     */
    private void loadLocalRoomList() {
        items.clear();
        AfterConfigStore afterConfigStore = AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid());
        String chatRoomListStr = afterConfigStore.getValue();
        AppLogs.e("ChatRoomListActivity", "chatRoomListStr:" + chatRoomListStr);
        if (!StringUtil2.isBlank(chatRoomListStr)) {
            RoomListBean roomListBean = new ResponseParser().parseRoomList(chatRoomListStr);
            if (roomListBean != null && roomListBean.getData() != null) {
                if (roomListBean.getData().size() > 0) {
                    if (!isChatRoomTab) {
                        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
                    }
                    for (int i = 0; i < roomListBean.getData().size(); i++) {
                        ChatRoomEntity temp = roomListBean.getData().get(i);
                        if ("myfamily".equals(temp.getType()) && roomListBean.getConfig().getShow_myfamily() != null
                                && "0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                            roomListBean.getData().remove(temp);
                            break;
                        }
                    }
                    roomList.addAll(roomListBean.getData());
                    updateRoomList();
                }
            }
        }
    }

    /**
     * Parses the "button_tabs" JSON into MainMenuInfo2 entries and sets isChatRoomTab when any
     * entry is named "chat_room". The flag only controls whether the list loaders set the title
     * again.
     */
    private void checkChatRoomTab() {
        String val = PreferenceUtils.getString("button_tabs", "");
        if (!StringUtil2.isBlank(val)) {
            List<MainMenuInfo2> tabList = new Gson().fromJson(val, new TypeToken<ArrayList<MainMenuInfo2>>() {
            }.getType());
            if (tabList != null && tabList.size() > 0) {
                for (MainMenuInfo2 data : tabList) {
                    if (data.getName().equals("chat_room")) {
                        isChatRoomTab = true;
                        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
                        break;
                    }
                }
            }
        }
    }


    /**
     * 请求聊天室房间列表
     */
    private void requestRoomList() {
        // While a request is in flight, a new call only ends the refresh state, so repeated
        // triggers do not stack requests.
        if (!isRoomListLoading) {
            isRoomListLoading = true;

            new UserCacheFetchTask(this).executeTask("0", "20", "1");
        } else {
            finishRefreshing();
        }

    }

    /**
     * Announces joining (13) or leaving (14) the official room, whose id comes from a
     * PreferenceManager2 key built with the session user id. It returns early when that id is
     * empty or when userId is blank. Other message types send nothing.
     */
    private void sendRoomStatus(String body, int messageType, String mediaType, long span) {
        String officialId = PreferenceManager2.getInstance().getString("chat_KEY_MESSAGE_OFFICIAL_ID_" + AppSession.getInstance().getUserId());

        if (StringUtils2.isEmpty(officialId)) {
            return;
        }
        String nickName = "";
        if (ApplicationBase.getCurrentUserInfo() != null) {
            nickName = ApplicationBase.getCurrentUserInfo().getNickname();
        }

        if (!StringUtil2.isBlank(userId)) {
            //消息ID是自己的ID加上当前时间精确到毫秒
            String msgId = userId + String.valueOf(System.currentTimeMillis());
            ChatMessage message = null;
            if (messageType == 13) {
                // Join sends a "join_room" message to "roomchat_" plus the official id, then calls
                // sendSipMessage with that id.
                message = ChatMessageManager.createChatMessageWithRoom(userId, officialId, nickName, msgId, body, messageType, mediaType, span, 0, "send");
                String msg = ChatMessageManager.buildJoinRoomMsg(message, "0", "", "", "", "", null);
                ChatMessageManager.sendDorrerelMessageByType("join_room", msg, "roomchat_" + officialId);
                RensaVioIMManager.getInstance().sendSipMessage(officialId);
            } else if (messageType == 14) {
                // Quit sends a "quit_room" message to the same target, then calls sendSipReceipt.
                message = ChatMessageManager.createChatMessageWithRoom(userId, officialId, nickName, msgId, body, messageType, mediaType, span, 0, "send");
                String msg = ChatMessageManager.buildQuitRoomMsg(message);
                ChatMessageManager.sendDorrerelMessageByType("quit_room", msg, "roomchat_" + officialId);
                RensaVioIMManager.getInstance().sendSipReceipt(officialId);
            }
        }
    }


    /**
     * 刷新聊天室列表数据
     */
    private void updateRoomList() {
        // Replaces items with a copy of roomList and redraws the whole list with
        // notifyDataSetChanged.
        items.clear();

        items.addAll(roomList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so timer ticks
     * from the Timer thread are handled on that thread's looper. pageIndex is reset to 0 before
     * both requests run.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            pageIndex = 0;
            requestRoomList();
            requestFamilyRoomList();
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a room_id are ignored. A non-empty id switches the binder to display
            // mode 1, which onDataLoaded sets back to 0 when a new list arrives.
            synchronized (ChatRoomListActivity.class) {
                String currentRoomId = intent.getStringExtra("room_id");
                if (!TextUtils.isEmpty(currentRoomId)) {
                    roomListBinder.setCurrentRoomId(currentRoomId);
                    roomListBinder.setDisplayMode(1);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    private Timer refreshTimer;

    public void startRefreshTimer() {
        if (refreshTimer == null) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            refreshTimer = new Timer();
            // The first tick also waits the full 180000 ms, so resuming does not trigger an
            // immediate reload.
            refreshTimer.schedule(task, 180000, 180000);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private void registerRoomReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.roomListNotice);
        registerReceiver(receiver, filter);
    }

    private void initTitle() {
        titleView = findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.icon_black_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        refreshLayout = findViewById(com.luck.picture.lib.R.id.smartRefreshLayout);

        adFrameLayout = findViewById(R.id.fl_ad);
        adImageView = findViewById(R.id.riv_icon);

        refreshLayout.G(false);
        refreshLayout.L(this);

        recyclerView = findViewById(R.id.familyGalleryView);
        adapter = new MultiTypeAdapter(items);
        roomListBinder = new RoomListBinder();
        familyListBinder = new FamilyListForRoomListBinder();
        // Each item class is mapped to a binder, so any object placed in items must be one of
        // these four classes.
        adapter.register(RoomListTtitleBinder.TitleItem.class, new RoomListTtitleBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        adapter.register(ChatRoomEntity.class, roomListBinder);
        adapter.register(FamilyInfo.class, familyListBinder);
        recyclerView.setAdapter(adapter);


        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the URL of the ad last passed to showNearbyAd.
                ConfigResponseParser.openUrl(adInfo.getUrl(), ChatRoomListActivity.this);
            }
        });
    }


    /**
     * 读取前面传过来的intent信息
     */
    private void readIntentExtras() {
        // fromMainTab defaults to false, and shareEntity stays null when there is no "body" extra.
        fromMainTab = getIntent().getBooleanExtra("fromMainTab", false);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
    }

    /**
     * Only R.id.back is handled; other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }


    //家族排行版部分
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * 请求家族排行版
     */
    private void requestFamilyRoomList() {
        if (!isFamilyListLoading) {
            isFamilyListLoading = true;
            // Sends page and size as strings, for example "0", "20", an empty string and
            // "roomlist".
            new FamilyLoadAsyncTask(this).executeTask(pageIndex + "", pageSize + "", "", "roomlist");
        } else {
            finishRefreshing();
        }
    }


    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> dataMap) {

        // requestCode 1 carries the room list response string; 101 is the family list's answer.
        switch (requestCode) {
            case 101:
                isFamilyListLoading = false;
                break;
            case 1:
                // The raw response string is read from "resultStr".
                String result = (String) dataMap.get("resultStr");
                if (!StringUtil2.isBlank(result)) {
                    RoomListBean lrb = new ResponseParser().parseRoomList(result);
                    if (lrb != null) {
                        List<ChatRoomEntity> temp = lrb.getData();

                        if (!isChatRoomTab) {
                            titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
                        }

                        // Only non-empty lists are cached, under "chatroomListReq" plus the user
                        // id, so an empty answer keeps the previous cached copy.
                        if (ListUtils.isNotEmpty(temp)) {
                            PreferenceUtils.putString("chatroomListReq" + ApplicationBase.getCurrentUserInfo().getUserid(), result);
                        }
                        if (temp != null && temp.size() > 0) {
                            // Same first-match "myfamily" removal as in loadLocalRoomList.
                            for (int i = 0; i < temp.size(); i++) {
                                ChatRoomEntity lrbTemp = temp.get(i);
                                if ("myfamily".equals(lrbTemp.getType()) && lrb.getConfig().getShow_myfamily() != null
                                        && "0".equals(lrb.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                                    temp.remove(lrbTemp);
                                    break;
                                }
                            }
                            // The removal can leave the list empty, hence the check; otherwise the
                            // last room hides its bottom line, for example index 2 of three rooms.
                            if (!temp.isEmpty()) {
                                temp.get(temp.size() - 1).setShowBottomLine(false);
                            }
                            roomListBinder.setDisplayMode(0);
                            // roomList is replaced only when the answer has rooms, so an empty or
                            // null list leaves the current rooms on screen.
                            roomList.clear();
                            roomList.addAll(temp);
                            updateRoomList(); // 刷新聊天室数据
                        }
                    }
                    // A non-blank response sets the shared refreshState to 2; a blank one sets it
                    // to 1 and shows the network toast.
                    PullToRefreshListView.refreshState = 2;
                } else {
                    PullToRefreshListView.refreshState = 1;
                    ToastUtils.showText("网络异常，请检查网络");
                }
                // Both branches end the refresh and clear the flag, so the next requestRoomList
                // can start a new request.
                finishRefreshing(); // 结束刷新
                isRoomListLoading = false;
                break;
        }
    }

    @Override
    public void showNearbyAd(AdInfo adInfo) {
        this.adInfo = adInfo;

        if (adInfo != null && StringUtils2.isNotEmpty(adInfo.getAdpic())) {
            RensaVioImageLoader.getInstance().downloadBitmap(this.adInfo.getAdpic(), new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    adImageView.setImageBitmap(loadedImage);
                    adFrameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    adFrameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            adFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError2(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Only a FamilyListBean with errno 0 is passed on, with isRefresh false; handleFamilyList
        // has an empty body here.
        if (result instanceof FamilyListBean) {
            if (result.getErrno() == 0) {
                handleFamilyList((FamilyListBean) result, false);
            }
        }
    }

    public void handleFamilyList(FamilyListBean familyListBean, boolean isRefresh) {
    }

    @Override
    public void l7(@NonNull com.scwang.smartrefresh.layout.a.j_2 refreshLayout) {
        pageIndex = 0;
        requestRoomList();

        if (ListUtils.isEmpty(rankingList)) {
            requestFamilyRoomList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled in onPause, not here.
        unregisterReceiver(receiver);
        presenter.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot schedule new tasks, so the field is cleared to let
        // startRefreshTimer in onResume create a fresh one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Pairs with the join (13) sent in onResume: the user leaves the official room while this
        // screen is paused.
        sendRoomStatus("", 14, "", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefreshTimer();
        sendRoomStatus("", 13, "", 0);
    }
}
