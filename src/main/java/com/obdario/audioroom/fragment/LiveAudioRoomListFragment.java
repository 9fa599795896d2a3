/*
 * Shows a grid of audio rooms for one live category (liveName from the fragment arguments), loaded
 * 20 at a time through a presenter that reports back through onRoomListLoaded and onRoomListEmpty.
 * When the view is first created it shows the cached first page. It then reloads when it becomes
 * visible, on refresh gestures, on app broadcasts and events, and on a timer. isLoading,
 * pageOffset and a stored request timestamp decide whether a reload may start and where it begins.
 * After each load the airdrop and red packet flags are collected from the rooms and broadcast to
 * the rest of the app.
 */
package com.obdario.audioroom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.activity.LiveAudioRoomListActivity;
import com.obdario.audioroom.adapter.AudioRoomListAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.audioroom.presenter.AudioRoomCallback;
import com.obdario.audioroom.presenter.AudioRoomPresenterImpl;
import com.obdario.audioroom.presenter.LiveAudioRoomListCallback;
import com.obdario.audioroom.task.LiveAudioRoomListTask;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.mainlive.activity.MainLiveActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语聊房大厅
 */
@EventBusEnabled
public class LiveAudioRoomListFragment extends BaseLazyFragment implements LiveAudioRoomListCallback {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GsonParser gsonParser;
    private AudioRoomCallback presenter;
    private String liveName;
    /**
     * Zero means no column count was passed; initList then falls back to 2.
     */
    private int columnCount = 0;
    private AudioRoomListAdapter roomAdapter;
    /** 当前页面是否可见 */
    private boolean isVisibleToUser = false;
    /** 正在加载中 */
    private boolean isLoading = false;
    /**
     * Offset sent with the next request. refreshList resets it to 0, and a non-empty page moves it
     * to its request offset plus 20 (e.g. 40 becomes 60).
     */
    private int pageOffset;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private FaceGifHelper emojiHelper;
    /**
     * Preference key holding the time of the last request. refreshList and both interval checks
     * measure from it.
     */
    private String listTimestampKey;
    private boolean hasBeenVisible = false;//是否已经可见过，首次可见时强制刷新
    /**
     * Read from a preference whose default is "1", so it is true unless that preference says
     * otherwise. When true, the l7 handler does not start a second request while one is loading.
     */
    private boolean optimizeRefresh = true;

    /**
     * Set by showList from each result: true unless the server sends "0". It gates
     * fetchAirdropStatus in the list broadcast handler.
     */
    private boolean showAirdropIcon = false; //是否展示红包、空投
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so it must be detached from its old parent
        // first; a view with a parent cannot be added again.
        if (null != mRootView) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(2131493937, container, false);
            // Order matters: initRefresh finds refreshLayout and recyclerView, which initList
            // uses. loadCachedList needs the gsonParser and liveName that initList sets.
            initFaceHelper();
            initRefresh();
            initList();
            loadCachedList();
            registerIntentReceiver();
            optimizeRefresh = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_OPTIMIZE_MAIN_LIVE_REFRESH","1"));
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and nulled once, so a later onDestroy does not unregister
        // it again.
        if (null != refreshReceiver && null != getActivity()) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void setPresenter(AudioRoomCallback presenter) {
        // requestList does nothing until a non-null presenter has been set here.
        this.presenter = presenter;
    }

    @Override
    public void onLazyLoadInvisible() {
        // Besides stopping the timer, clearing this makes events, broadcasts and timer ticks skip
        // their refreshes.
        isVisibleToUser = false;
        stopTimer();
    }

    @Override
    public void onLazyLoadVisible() {
        isVisibleToUser = true;
        // The first time the page is shown it forces a reload from page 0. Later it reloads only
        // if the refresh interval has passed since the last request.
        if(!hasBeenVisible){
            refreshList(true,"1");
        }else {
            refreshList(false,"2");
        }
        hasBeenVisible = true;
        startTimer();
    }

    /** Reloads the list from its first page now, as the main tabs ask their current page to. */
    public void refreshData() {
        refreshList(true, "2");
    }

    /**
     * 事件回调
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getKey()) {
            /**
             * 列表可见且未在加载时刷新列表
             */
            case "audio_EVENT_CODE_001":
                if (isVisibleToUser && !isLoading) {
                    refreshList(false,"2");
                }
                break;
            case "audio_EVENT_CODE_004":
                if (event.getData() instanceof String) {
                    String roomId = ((String) event.getData());
                    if (ListUtils.isNotEmpty(roomAdapter.getData())) {
                        for (int i = 0; i < roomAdapter.getData().size(); i++) {
                            AudioRoomListBean roomBean = roomAdapter.getData().get(i);
                            if (StringUtils2.nullToEmpty(roomId).equals(roomBean.getRoomid())) {
                                // The room is removed by index and the method returns at once, so
                                // the loop never continues over the shortened list.
                                roomAdapter.remove(i);
                                return;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoomListLoaded(final LiveAudioRoomListResult data, int redirect) {
        // isLoading is cleared and the gesture animations end even when the result turns out to be
        // null.
        finishRefresh();
        if (null != data && null != data.getData()) {
            showList(data, redirect);
            if(ListUtils.isNotEmpty(data.getData())){
                // The offset only advances when the page has data, so an empty page leaves it
                // where it was.
                pageOffset = redirect + 20 ;
            }
            // Only the first page is cached, keyed by liveName; loadCachedList shows it when the
            // view is next created.
            if (0 == redirect) {
                AppCacheDao.getInstance().saveJson("KEY_AUDIO_ROOM_LIST_" + liveName, gsonParser.toJsonString(data));
            }
            // The flags are computed over every room in the adapter, including earlier pages, not
            // only the page just loaded. One room with "1" is enough to turn a flag on.
            boolean showAirdrop = false;
            boolean showRedPacket = false;
            if (null != roomAdapter) {
                if (ListUtils.isNotEmpty(roomAdapter.getData())) {
                    for (int i = 0; i < roomAdapter.getData().size(); i++) {
                        AudioRoomListBean mRoomBean = roomAdapter.getData().get(i);
                        if ("1".equals(mRoomBean.getShow_air_drop())) {
                            showAirdrop = true;
                        }
                        if ("1".equals(mRoomBean.getShow_red_pack())) {
                            showRedPacket = true;
                        }
                    }
                }
            }
            sendAirdropBroadcast(showAirdrop, showRedPacket, data.getData().getRed_packet_tag(), data.getData().getAirdrop_tag());
        } else {
            // A null result or null data leaves the list as it is and only makes sure the empty
            // view exists.
            showEmptyView("", "");
        }
    }

    @Override
    public void onRoomListEmpty() {
        finishRefresh();
        showEmptyView("", "");
    }

    @Override
    public void onRequestFail(NetResult data) {

    }

    private boolean isLoadMoreEnabled() {
        return true;
    }

    private void initList() {
        gsonParser = new GsonParser();
        // The presenter is built with this fragment as its view. The reference is not kept here,
        // so the presenter field is filled only through setPresenter.
        new AudioRoomPresenterImpl(this);
        if (getArguments() != null) {
            liveName = getArguments().getString("KEY_LIVE_NAME");
            columnCount = getArguments().getInt("KEY_LIVE_COLNUM");
        }
        // getInt returns 0 when the argument is missing, which gives a 2-column grid.
        if (columnCount == 0) {
            columnCount = 2;
        }
        // 列表请求时间戳的存储键
        listTimestampKey = liveName + "_audio_list_timestamp";
        GridLayoutManager manager = new GridLayoutManager(getContext(), columnCount);
        recyclerView.setLayoutManager(manager);
        roomAdapter = new AudioRoomListAdapter(new ArrayList<AudioRoomListBean>());
        roomAdapter.bindToRecyclerView(recyclerView);
        // Each cell gets 3.5dp on each side, so two neighbours end up 7dp apart, matching the 7dp
        // bottom gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            int horizontalSpace = DensityUtils.dipToPx(recyclerView.getContext(), 3.5f);
            int bottomSpace = DensityUtils.dipToPxInt(recyclerView.getContext(), 7);
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = outRect.right = horizontalSpace;
                outRect.bottom = bottomSpace;
            }
        });
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioRoomListBean info = (AudioRoomListBean) adapter.getData().get(position);
                // A room without a tag ignores clicks. For tags starting with the audio room
                // scheme, the full adapter list is handed to LiveAudioRoomController before the
                // same URL is opened.
                if (StringUtils2.isNotEmpty(info.getTag())) {
                    if(info.getTag().startsWith("obdario://audio_room_live")){
                        LiveAudioRoomController.getInstance().setRoomList(adapter.getData());
                        ConfigResponseParser.openUrl(info.getTag(),getContext());
                    }else {
                        ConfigResponseParser.openUrl(info.getTag(),getContext());
                    }
                }
            }
        });
        refreshLayout.G(isLoadMoreEnabled());
    }

    private void initFaceHelper() {
        emojiHelper = new FaceGifHelper(getContext());
        emojiHelper.setAnimated(true);
        emojiHelper.setEnabled(true);
        emojiHelper.setFaceSize(2131099794);
    }

    private void initRefresh() {
        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(2131297344);
        // 设置下拉刷新和上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                requestList("");
            }

            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // Forces a reload from page 0 with context "3". With optimizeRefresh on, a gesture
                // during a load only ends the gesture animation, and finishRefresh also clears
                // isLoading.
                if (optimizeRefresh) {
                    if (!isLoading) {
                        refreshList(true, "3");
                    } else {
                        finishRefresh();
                    }
                }else {
                    refreshList(true, "3");
                }
            }
        });
    }
    /**
     * 判断是否到达后台自动刷新间隔
     */
    private boolean isBackgroundRefreshDue(){
        // The interval comes from server config in seconds; 0 or an unparsable value turns the
        // check off. Example: "30" gives 30000 ms, so a last request 45 s ago is due.
        long requsetTime = PreferenceUtils.getLong(listTimestampKey,0L);
        long currentTime = System.currentTimeMillis();
        long intervalMillis = StringUtil2.parseLongOrZero(ApplicationBase.getAfterBean().getLive_background_refresh_time()) * 1000L;
        if(intervalMillis==0){
            return false;
        }
        return currentTime - requsetTime >= intervalMillis;
    }
    /**
     * 判断是否到达列表刷新的间隔时间
     * @return true：达到，false：没有达到
     */
    private boolean isRoomRefreshDue(){
        // Same check with the interval from a preference. If the preference is missing, the value
        // parses to 0, which turns the check off and makes it always return false.
        long requestTime = PreferenceUtils.getLong(listTimestampKey,0L);
        long currentTime = System.currentTimeMillis();
        long refreshTimeMillis = StringUtil2.parseLongOrZero(PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_REFRESH_MAX_TIME")) * 1000L;
        if(refreshTimeMillis==0){
            return false;
        }
        return currentTime - requestTime >= refreshTimeMillis;
    }

    private void finishRefresh(){
        isLoading = false;
        refreshLayout.x();
        refreshLayout.s();
    }
    /**
     * 刷新列表
     * @param pagenation 是否强制刷新
     * @param context 通知后台刷新的上下文
     */
    private void refreshList(boolean pagenation, String context){
        // Skips while a request is in flight. Unless forced, it reloads only when the milliseconds
        // since the last request exceed CommonUtils.getAudioRoomRefreshTime().
        if (isLoading) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long requestTime = PreferenceUtils.getLong(listTimestampKey,0L);
        if(pagenation || currentTime-requestTime > CommonUtils.getAudioRoomRefreshTime()){
            // Every reload through here starts at offset 0, so the response replaces the adapter
            // contents instead of appending.
            pageOffset = 0;
            requestList(context);
        }
    }

    /**
     * 获取空投和红包展示标记
     */
    private void fetchAirdropStatus() {
        // Fetches 20 rooms at the current pageOffset with a fixed "2" context. It does not touch
        // isLoading, the timestamp or the list order; it only copies airdrop fields onto rooms
        // already shown.
        LiveAudioRoomListTask task = new LiveAudioRoomListTask(liveName, String.valueOf(pageOffset), "20", "2", new AsyncTaskCallback<LiveAudioRoomListResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomListResult data) {
                // The result is dropped once the context is destroyed, so a late response does not
                // update views.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                if (data != null && data.getData() != null && !ListUtils.isEmpty(data.getData().getList())) {
                    boolean showAirdrop = false;
                    boolean showRedPacket = false;
                    if (null != roomAdapter && ListUtils.isNotEmpty(roomAdapter.getData())) {
                        for (int i = 0; i < roomAdapter.getData().size(); i++) {
                            AudioRoomListBean roomBean = roomAdapter.getData().get(i);
                            for (int j = 0; j < data.getData().getList().size(); j++) {
                                AudioRoomListBean listBean = data.getData().getList().get(j);
                                // Matching is by roomid and stops at the first match. Rooms
                                // missing from the response keep their old fields, and the flags
                                // here come only from matched rooms.
                                if (StringUtils2.nullToEmpty(roomBean.getRoomid()).equals(listBean.getRoomid())) {
                                    roomBean.setAirdrop_icon(listBean.getAirdrop_icon());
                                    roomBean.setShow_air_drop(listBean.getShow_air_drop());
                                    roomBean.setShow_red_pack(listBean.getShow_red_pack());

                                    if ("1".equals(listBean.getShow_air_drop())) {
                                        showAirdrop = true;
                                    }
                                    if ("1".equals(listBean.getShow_red_pack())) {
                                        showRedPacket = true;
                                    }
                                    break;
                                }
                            }
                        }
                        // One full notify after all rooms are updated.
                        roomAdapter.notifyDataSetChanged();
                    }
                    // The broadcast goes out only when the response list is non-empty and the
                    // adapter reference exists.
                    String redPacketTip = data.getData().getRed_packet_tag();
                    String airdropTip = data.getData().getAirdrop_tag();
                    sendAirdropBroadcast(showAirdrop, showRedPacket, redPacketTip, airdropTip);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {

            }
        });
        task.execute(new Void[0]);
    }

    private void registerIntentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveRequestLiveList);
        filter.addAction(BroadcastActions.backgroundOn);
        // Registered only if an activity is attached; onDestroy unregisters it.
        if (null != getActivity()) {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (null == getActivity()) {
                return;
            }
            // List requests are handled only while visible. need_refresh "1" reloads if the stored
            // interval has passed, otherwise it only refreshes the airdrop fields when enabled.
            // Any other value runs the interval-gated reload.
            if (BroadcastActions.liveRequestLiveList.equals(intent.getAction())) {
                if(isVisibleToUser){
                    String need_refresh = intent.getStringExtra("key_live_list_need_refresh");
                    if (StringUtils2.isNotEmpty(need_refresh)  && "1".equals(need_refresh)) {//刷新列表
                        if(isRoomRefreshDue()){
                            refreshList(false,"2");
                        }else if(showAirdropIcon){
                            fetchAirdropStatus();
                        }
                    } else {
                        refreshList(false,"2");
                    }
                }
            } else if (BroadcastActions.backgroundOn.equals(intent.getAction())) {
                // A background-on broadcast refreshes only when the host activity reports itself
                // resumed, the page is visible, nothing is loading and the background interval has
                // passed.
                if (null != getActivity()) {
                    if (getActivity() instanceof LiveAudioRoomListActivity) {
                        if (!((LiveAudioRoomListActivity) getActivity()).resumed) {
                            return;
                        }
                    }
                    if (getActivity() instanceof MainLiveActivity) {
                        if (!((MainLiveActivity) getActivity()).resumed) {
                            return;
                        }
                    }
                }
                if(!isVisibleToUser){
                    return;
                }
                if (isLoading) {
                    return;
                }
                if(isBackgroundRefreshDue()) {
                    refreshList(false,"2");
                }
            }
        }
    };

    /**
     * 获取缓存的数据
     */
    private void loadCachedList() {
        // 每次进入本页面先读取缓存的数据
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_AUDIO_ROOM_LIST_" + liveName);
        // The cache is shown as page 0, so it replaces the adapter contents. pageOffset is
        // untouched and stays 0.
        if (StringUtils2.isNotEmpty(json)) {
            LiveAudioRoomListResult result = gsonParser.parse(json, LiveAudioRoomListResult.class);
            showList(result, 0);
        }
    }

    /**
     * 发送请求
     */
    private void requestList(String refresh_context) {
        if (null != presenter) {
            // Set before the presenter call and cleared by finishRefresh or onStop. The timestamp
            // marks when the request was sent, not when it returned. startTimer restarts the
            // periodic schedule from now.
            isLoading = true;
            presenter.onRoomActionResult(liveName, pageOffset, refresh_context);
            PreferenceUtils.putLong(listTimestampKey, System.currentTimeMillis());
            startTimer();
        }
    }

    /**
     * 显示数据
     *
     * @param data
     * @param redirect
     */
    private void showList(LiveAudioRoomListResult data, int redirect) {
        if (null != data && null != data.getData()) {
            LiveAudioRoomListResult.DataBean dataBean = data.getData();
            // Any value other than "0", null included, enables the airdrop check.
            showAirdropIcon = !"0".equals(dataBean.getShow_audio_room_airdrop_icon());
            // A page at offset 0 clears the list and applies that page's empty tips and icon, so
            // an empty first page shows them.
            if (0 == redirect) {
                roomAdapter.setNewData(new ArrayList<AudioRoomListBean>());
                showEmptyView(dataBean.getEmpty_tips(), dataBean.getEmpty_icon());
            }
            if (!ListUtils.isEmpty(dataBean.getList())) {
                if(isLoadMoreEnabled()){
                    refreshLayout.G(true);
                }
                roomAdapter.addData(dataBean.getList());
            }else {
                refreshLayout.G(false);
            }

            // The create-room settings are taken only from the first page and pushed to whichever
            // of the two host activity types is attached.
            if (getActivity() instanceof LiveAudioRoomListActivity) {
                if (0 == redirect) {
                    ((LiveAudioRoomListActivity) getActivity()).setCreateRoom(dataBean.getCreate_room());
                    ((LiveAudioRoomListActivity) getActivity()).setCreatePopup(dataBean.getCreate_popup());
                }
            } else if (getActivity() instanceof MainLiveActivity) {
                if (0 == redirect) {
                    ((MainLiveActivity) getActivity()).setAudioCreateRoom(dataBean.getCreate_room());
                    ((MainLiveActivity) getActivity()).setAudioCreatePopup(dataBean.getCreate_popup());
                }
            }
        }
    }

    private void showEmptyView(String empty_tips,String emptyIcon){
        View emptyView ;
        // The empty view is inflated once and reused. Empty tips or icon arguments leave its
        // previous text and image in place.
        if(roomAdapter.getEmptyViewCount()==0){
            emptyView = View.inflate(recyclerView.getContext(), 2131493852,null);
            roomAdapter.setEmptyView(emptyView);
        }else {
            emptyView = roomAdapter.getEmptyView();
        }
        if (null != emptyView) {
            RensaVioEmojiTextView textView = emptyView.findViewById(R.id.text_view);
            if (StringUtils2.isNotEmpty(empty_tips) && emojiHelper != null) {
                emojiHelper.showFaceSpans(empty_tips, textView,
                        CategoryUtils.expandEmojiText(empty_tips),
                        null, null, true);
            }
            ImageView imageView = emptyView.findViewById(2131299113);
            if (StringUtils2.isNotEmpty(emptyIcon)) {
                ImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), emptyIcon, imageView, 0);
            }
        }
    }
    /**
     * 启动定时刷新
     */
    private void startTimer() {
        // Periodic refresh runs only when hosted by MainLiveActivity. Stopping first keeps at most
        // one timer per fragment.
        if (getContext() instanceof MainLiveActivity) {
            stopTimer();
            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, and refreshes only while the page is visible
                    // and idle.
                    if (isVisibleToUser) {
                        if (!isLoading) {
                            refreshList(false,"2");
                        }
                    }
                }
            };
            // The period is in seconds from a preference; missing or 0 means 60. Example: "30"
            // runs first after 30000 ms, then every 30000 ms.
            long refreshTime = StringUtil2.parseLongOrZero(PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_FIXED_REFRESH_TIME",""));
            if (refreshTime == 0) {
                refreshTime = 60;
            }
            refreshTime = refreshTime * 1000L;
            refreshTimer.schedule(refreshTask,refreshTime, refreshTime);
        }
    }

    /**
     * 销毁计时器
     */
    private void stopTimer() {
        if (null != refreshTimer) {
            // A cancelled Timer cannot be scheduled again, so both fields are nulled and
            // startTimer always builds new ones. Exceptions from cancel are ignored.
            try {
                refreshTimer.cancel();
            } catch (Exception ignore) {
            }
            refreshTimer = null;
        }
        if (null != refreshTask) {
            try {
                refreshTask.cancel();
            } catch (Exception ignore) {
            }
            refreshTask = null;
        }
    }

    @Override
    public void onAudioPause() {
        // The timer runs after onAudioPause and stops on onAudioResume.
        startTimer();
    }

    @Override
    public void onAudioResume() {
        stopTimer();
    }

    /**
     * 发送空投和红包展示状态广播
     */

    private void sendAirdropBroadcast(boolean showAirdrop, boolean showRedPacket, String redPacketTip, String airdropTip) {
        // Sent through the application context with four extras: the two flags and the two tags.
        Intent intent = new Intent(BroadcastActions.discoverAudioAirdrop);
        intent.putExtra("show_air_drop", showAirdrop);
        intent.putExtra("show_red_pack", showRedPacket);
        intent.putExtra("red_packet_tag", redPacketTip);
        intent.putExtra("airdrop_tag", airdropTip);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the flag so a request left unfinished while stopped cannot block every later
        // refresh.
        isLoading = false;
    }
    public void resetScroll() {
        // Does nothing while hidden.
        if(isVisibleToUser){
            recyclerView.smoothScrollToPosition(0);
            refreshLayout.p();
        }
    }
}
