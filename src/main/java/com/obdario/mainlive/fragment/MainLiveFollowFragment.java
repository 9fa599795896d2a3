/*
 * Shows the followed live, audio and private rooms of one live tab in a grid with pull-to-refresh
 * and paging, seeded from a locally cached first page. Refreshes come from becoming visible,
 * pulling, a 60-second timer, broadcasts and bus events. All of them pass through refreshList,
 * which skips work while a request is in flight and enforces a minimum interval using a per-tab
 * timestamp in preferences. Results arrive through the FollowView methods, are appended by
 * bindFollowList, and advance page by 20. Tapping a video room runs a status check, and its reply
 * is matched against pendingRequestId before a room opens.
 */
package com.obdario.mainlive.fragment;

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
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.task.CheckLiveStatusTask;
import com.obdario.mainlive.activity.MainLiveActivity;
import com.obdario.mainlive.adapter.LiveFollowAdapter;
import com.obdario.mainlive.bean.LiveFollowBean;
import com.obdario.mainlive.bean.result.MainLiveFollowResult;
import com.obdario.mainlive.followview.FollowPresenter;
import com.obdario.mainlive.followview.FollowPresenterImpl;
import com.obdario.mainlive.followview.FollowView;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.privatelive.model.PrivateLiveListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主直播页关注
 */
@EventBusEnabled
public class MainLiveFollowFragment extends BaseLazyFragment implements FollowView {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Grid column count from the arguments; 0 means unset and becomes 2 in requestData.
     */
    private int colNum = 0;

    private FollowPresenter presenter;

    LiveFollowAdapter followAdapter;

    private FaceGifHelper emojiHelper;

    private String liveName;

    /**
     * Offset sent with the next request: refreshList resets it to 0, and it moves to offset + 20
     * after a non-empty page.
     */
    private int page;

    private boolean visible = false;

    /**
     * Set by requestList and cleared by stopRefreshing and onStop; refreshList, the timer and the
     * receiver skip requests while it is true.
     */
    private boolean loading = false;

    private boolean firstLoaded = false;

    /**
     * Read from preferences in onCreateView with a default of "1"; when true, a pull during a
     * request ends the pull instead of being silently skipped.
     */
    private boolean optimizeRefresh = true;

    private Timer timer;

    private TimerTask refreshTask;

    private GsonParser gsonHelper;

    /**
     * Preference key holding the time of this tab's last request; every interval check measures
     * against it.
     */
    private String timestampKey;

    /**
     * Every path in this receiver asks for a non-forced refresh, so refreshList's own interval
     * gate still applies on top of the checks here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            if (BroadcastActions.liveRequestLiveList.equals(intent.getAction())) {
                if (visible) {
                    String key_live_list_need_refresh = intent.getStringExtra("key_live_list_need_refresh");
                    // An extra equal to "1" adds the back-list interval check; any other or
                    // missing value refreshes subject only to refreshList.
                    if (StringUtils2.isNotEmpty(key_live_list_need_refresh) && "1".equals(key_live_list_need_refresh)) {
                        // 仅背景刷新
                        if (shouldRefreshBackList()) {
                            refreshList(false, "2");
                        }
                    } else {
                        refreshList(false, "2");
                    }
                }
            } else if (BroadcastActions.msgRefreshChatList.equals(intent.getAction())) {
                if (!visible) {
                    return;
                }
                // Skipped while the hosting MainLiveActivity is not resumed; other hosts are not
                // checked.
                if (getActivity() instanceof MainLiveActivity && !((MainLiveActivity) getActivity()).resumed) {
                    return;
                }
                // 仅背景刷新
                if (!loading && shouldRefreshBackground()) {
                    refreshList(false, "2");
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreations, and a view can have only one parent, so
        // it is detached from its old container before being returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Order matters: initRefresh finds the views initAdapter uses, requestData sets
            // colNum, liveName and gsonHelper for initAdapter and loadCachedList, and the emoji
            // helper must exist before loadCachedList can fill the empty view.
            mRootView = inflater.inflate(2131493937, container, false);
            initEmojiHelper();
            initRefresh();
            requestData();
            initAdapter();
            loadCachedList();
            registerReceiver4();
            optimizeRefresh = "1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_OPTIMIZE_MAIN_LIVE_REFRESH", "1"));
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
        if (receiver != null && getActivity() != null) {
            // Nulled so a later onDestroy does not unregister it again.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the in-flight flag so refreshList is not blocked when the fragment returns if no
        // result cleared it.
        loading = false;
    }

    @Override
    public void onLazyLoadInvisible() {
        visible = false;
        stopRefreshTimer();
    }

    @Override
    public void onLazyLoadVisible() {
        visible = true;
        // The first visibility forces a reload with type "1"; later ones go through the interval
        // gate with type "2".
        if (!firstLoaded) {
            refreshList(true, "1");
        } else {
            refreshList(false, "2");
        }
        firstLoaded = true;
        startRefreshTimer();
    }

    private void showEmptyView(MainLiveFollowResult.DefaultDataBean default_data) {
        View view;
        // The empty view is inflated once and reused; later calls only update its text and
        // picture.
        if (followAdapter.getEmptyViewCount() == 0) {
            view = View.inflate(recyclerView.getContext(), 2131493852, null);
            followAdapter.setEmptyView(view);
        } else {
            view = followAdapter.getEmptyView();
        }

        if (view == null) {
            return;
        }

        // Null default data leaves whatever the empty view already shows.
        if (default_data == null) {
            return;
        }

        RensaVioEmojiTextView contentTv = view.findViewById(R.id.tex_content);
        if (StringUtils2.isNotEmpty(default_data.getContent())) {
            if (emojiHelper != null) {
                emojiHelper.showFaceSpans(default_data.getContent(), contentTv, CategoryUtils.expandEmojiText(default_data.getContent()), null, null, true);
            }
        }

        ImageView imageView = view.findViewById(R.id.iv_avatar);
        if (StringUtils2.isNotEmpty(default_data.getPic())) {
            RensaVioImageLoader.getInstance().loadImage(imageView.getContext(), default_data.getPic(), imageView, 0);
        }
    }

    private void loadCachedList() {
        // The cache is keyed per tab name, matching the key showFollowList saves under.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MAIN_LIVE_FOLLOW_LIST_" + liveName);
        if (StringUtils2.isNotEmpty(json)) {
            MainLiveFollowResult liveFollowResult = gsonHelper.parse(json, MainLiveFollowResult.class);
            if (liveFollowResult != null && ListUtils.isNotEmpty(liveFollowResult.getDataList())) {
                for (int i = 0; i < liveFollowResult.getDataList().size(); i++) {
                    LiveFollowBean liveFollowBean = liveFollowResult.getDataList().get(i);
                    // Gson restores this Object-typed field as a generic map, so it is written
                    // back to JSON and parsed again into the class chosen by type; an unknown type
                    // keeps the map, which no click branch matches.
                    Object object = liveFollowBean.getObject();
                    try {
                        JSONObject jsonObject = new JSONObject(gsonHelper.toJsonString(object));
                        switch (StringUtils2.nullToEmpty(liveFollowBean.getType())) {
                            case "1":
                                liveFollowBean.setObject(gsonHelper.parse(jsonObject.toString(), LiveListEntity.class));
                                break;
                            case "2":
                                liveFollowBean.setObject(gsonHelper.parse(jsonObject.toString(), AudioRoomListBean.class));
                                break;
                            case "3":
                                liveFollowBean.setObject(gsonHelper.parse(jsonObject.toString(), PrivateLiveListBean.class));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Bound as offset 0, so the adapter is replaced, while page stays 0 until a network
            // page arrives.
            bindFollowList(liveFollowResult, 0);
        }
    }

    private void requestList(String refreshType) {
        if (presenter != null) {
            loading = true;
            presenter.loadFollowList(page, refreshType);
            // The timestamp is taken when the request is sent, not when it answers, and the timer
            // restarts so the next tick comes 60 s after this request.
            PreferenceUtils.putLong(timestampKey, System.currentTimeMillis());
            startRefreshTimer();
        }
    }

    @Override
    public void setPresenter(FollowPresenter presenter) {
        this.presenter = presenter;
    }

    private void requestData() {
        gsonHelper = new GsonParser();
        // The instance is not stored here; the presenter field is filled only by setPresenter, and
        // requestList does nothing until then.
        new FollowPresenterImpl(this);
        if (getArguments() != null) {
            liveName = getArguments().getString("KEY_LIVE_NAME");
            colNum = getArguments().getInt("KEY_LIVE_COLNUM");
        }
        if (colNum == 0) {
            colNum = 2;
        }
        // With no arguments liveName is null, so the key starts with "null" and all such tabs
        // share one timestamp.
        timestampKey = liveName + "_follow_list_timestamp";
    }

    private void initEmojiHelper() {
        emojiHelper = new FaceGifHelper(getContext());
        emojiHelper.setAnimated(true);
        emojiHelper.setEnabled(true);
        emojiHelper.setFaceSize(2131099794);
    }

    private void initAdapter() {
        //GridLayoutManager的第二个参数为行数或列数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), colNum);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 创建Adapter
        followAdapter = new LiveFollowAdapter(new ArrayList<>());
        followAdapter.bindToRecyclerView(recyclerView);
        //设置间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each cell gets 3.5 dp on both sides, so two neighbouring cells sit 7 dp apart,
            // matching the 7 dp below each row.
            int spaceHorizontal = DensityUtils.dp2px(recyclerView.getContext(), 3.5f);
            int spaceVertical = DensityUtils.dpToPxInt(recyclerView.getContext(), 7);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = outRect.left = spaceHorizontal;
                outRect.bottom = spaceVertical;
            }
        });
        //设置点击
        followAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps are ignored while the audio check reports busy.
            if (CommonUtils.checkAudioInterceptBusy()) {
                return;
            }
            LiveFollowBean liveFollowBean = (LiveFollowBean) adapter.getData().get(position);
            if (liveFollowBean.getObject() instanceof LiveListEntity) {
                final LiveListEntity liveListEntity = (LiveListEntity) liveFollowBean.getObject();
                String tag = liveListEntity.getTag();
                if (StringUtils2.isNotEmpty(tag)) {
                    if (tag.startsWith("obdario://live")) {
                        // A fresh random token for each tap; CheckLiveStatusCallback acts only
                        // while pendingRequestId still equals it, so only the most recent tap
                        // opens a room.
                        String roomId = UUID.randomUUID().toString();
                        // 请求互斥
                        pendingRequestId = roomId;
                        String liveId = ConfigResponseParser.getUrlParam(tag, "roomid");
                        // 先处理是否需要弹出提示弹窗
                        if (LiveAudioRoomController.getInstance().handleActionWithCallback(
                                mContext,
                                "join_live",
                                new LiveJoinCallback(this, position, liveListEntity, liveId, roomId))) {
                            return;
                        }
                        checkLiveStatus(position, liveListEntity, liveId, roomId);
                    } else {
                        ConfigResponseParser.openRouteUrl(liveListEntity.getTag(), mContext);
                    }
                } else {
                    // Without a tag the room opens directly, with no status check.
                    openLiveRoom(liveListEntity, null, "", "");
                }

            } else if (liveFollowBean.getObject() instanceof AudioRoomListBean) {
                final AudioRoomListBean audioRoomListBean = (AudioRoomListBean) liveFollowBean.getObject();
                // The current audio rooms are handed to the controller before routing to the
                // tapped one.
                saveAudioRoomList();
                ConfigResponseParser.openRouteUrl(audioRoomListBean.getTag(), getContext());
            } else if (liveFollowBean.getObject() instanceof PrivateLiveListBean) {
                final PrivateLiveListBean privateLiveListBean = (PrivateLiveListBean) liveFollowBean.getObject();
                ConfigResponseParser.openRouteUrl(privateLiveListBean.getTag(), getContext());
            }
        });

        refreshLayout.G(isLoadMoreEnabled());
    }

    private void initRefresh() {
        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout.M(new OnRefreshLoadMoreListener() {
            @Override
            public void Z1(@NonNull RefreshLayout refreshlayout) {
                // Requests from the current page offset, with no loading or interval check.
                requestList("");
            }

            @Override
            public void l7(@NonNull RefreshLayout refreshlayout) {
                // With optimizeRefresh, a pull during a request just ends the pull; otherwise
                // refreshList returns silently while loading.
                if (optimizeRefresh) {
                    if (!loading) {
                        refreshList(true, "3");
                    } else {
                        stopRefreshing();
                    }
                } else {
                    refreshList(true, "3");
                }
            }
        });
    }

    public void scrollToTopAndRefresh() {
        if (visible) {
            // Only the visible tab reacts.
            recyclerView.smoothScrollToPosition(0);
            refreshLayout.p();
        }
    }

    @Override
    public void showFollowList(MainLiveFollowResult liveFollowResult, int offset) {
        // Clears loading whatever the outcome.
        stopRefreshing();
        if (liveFollowResult == null) {
            // Only makes sure the empty view exists; its text is left unchanged.
            showEmptyView(null);
            return;
        }
        bindFollowList(liveFollowResult, offset);
        if (ListUtils.isNotEmpty(liveFollowResult.getDataList())) {
            // page advances only when data arrived: offset 20 with items makes the next request
            // use 40, while an empty page leaves it unchanged.
            page = offset + 20;
        }

        // Only the first page is cached, and loadCachedList shows it the next time the view is
        // created.
        if (offset == 0) {
            AppCacheDao.getInstance().saveJson("KEY_MAIN_LIVE_FOLLOW_LIST_" + liveName, gsonHelper.toJsonString(liveFollowResult));
        }
    }

    private void bindFollowList(MainLiveFollowResult liveFollowResult, int offset) {
        if (liveFollowResult == null) {
            return;
        }
        // A first page clears the adapter and refreshes the empty view from the default data
        // before anything is appended.
        if (offset == 0) {
            followAdapter.setNewData(new ArrayList());
            // 显示空View
            showEmptyView(liveFollowResult.getDefault_data());
        }
        // An empty page passes false to the layout; a non-empty one passes true and appends after
        // the existing items.
        if (ListUtils.isEmpty(liveFollowResult.getDataList())) {
            refreshLayout.G(false);
        } else {
            if (isLoadMoreEnabled()) {
                refreshLayout.G(true);
            }
            followAdapter.addData(liveFollowResult.getDataList());
        }
    }

    @Override
    public void showLoadError() {
        stopRefreshing();
        showEmptyView(null);
    }

    @Override
    public void onNetError(NetResult netResult) {

    }

    @Override
    public void onAudioPause() {
        // The refresh timer runs while audio is paused and stops when audio resumes.
        startRefreshTimer();
    }

    @Override
    public void onAudioResume() {
        stopRefreshTimer();
    }

    private boolean isLoadMoreEnabled() {
        return true;
    }

    final void openLiveRoom(LiveListEntity liveListEntity, MarrySetLiveBean marrySetLiveBean, String marry_id, String roomtoken) {
        Intent intent = new Intent(mContext, LiveTypeManager.getInstance().getLivePlayClass());
        intent.putExtra("videoPath", liveListEntity.getPlayurl());
        intent.putExtra("roomName", liveListEntity.getRoomname());
        intent.putExtra("liveRoomId", liveListEntity.getRoomid());
        intent.putExtra("liveAnchorId", liveListEntity.getUserid());
        intent.putExtra("liveBgPic", liveListEntity.getBgpic());
        intent.putExtra("extCapture", false);
        intent.putExtra("orientation", false);
        // When the manager asks for it, the list JSON goes through setRoomId instead of an intent
        // extra, keeping the extras smaller.
        if (LiveTypeManager.getInstance().isFixLiveIntentBig()) {
            LiveTypeManager.getInstance().setRoomId(buildLiveListJson());
        } else {
            intent.putExtra("liveListGson", buildLiveListJson());
        }
        intent.putExtra("avatar", liveListEntity.getAvatar());
        intent.putExtra("nickname", liveListEntity.getNickname());
        intent.putExtra("username", liveListEntity.getUsername());
        intent.putExtra("fettle", liveListEntity.getFettle());
        intent.putExtra("live_model", liveListEntity.getLive_model());
        intent.putExtra("pull_method", liveListEntity.getPull_method());
        // Marriage extras are added only when both an id and settings exist; the room token is
        // optional within that.
        if (StringUtils2.isNotEmpty(marry_id) && marrySetLiveBean != null) {
            intent.putExtra("isMarryPlay", true);
            intent.putExtra("marryId", marry_id);
            intent.putExtra("marrySetLiveBean", new GsonParser().toJsonString(marrySetLiveBean));
            if (StringUtils2.isNotEmpty(roomtoken)) {
                intent.putExtra("roomtoken", roomtoken);
            }
        }
        // A failed start is reported, not thrown.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            BuglyHelper.reportHint("直播页面，Intent过大" + e);
        }
    }

    final void checkLiveStatus(int position, LiveListEntity liveListEntity, String liveId, String toString) {
        new CheckLiveStatusTask(new CheckLiveStatusCallback(this, toString, liveListEntity, position), liveId).executeTask();
    }

    private void startRefreshTimer() {
        // The timer runs only inside MainLiveActivity, and the old one is stopped first so at most
        // one is scheduled.
        if (getContext() instanceof MainLiveActivity) {
            stopRefreshTimer();
            timer = new Timer();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's thread, so the refresh is posted to the UI
                    // thread and checks visible and loading when it runs.
                    recyclerView.post(() -> {
                        if (visible && !loading) {
                            refreshList(false, "2");
                        }
                    });
                }
            };
            // The first run comes 60 s after scheduling, then one every 60 s; refreshList still
            // applies its interval.
            timer.schedule(refreshTask, 60000, 60000);
        }
    }

    private void stopRefreshTimer() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
            timer = null;
        }

        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e) {
            }
            refreshTask = null;
        }
    }

    private void stopRefreshing() {
        // Clearing loading lets the next pull, tick or event send a request.
        loading = false;
        refreshLayout.x();
        refreshLayout.s();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        switch (message.getEventCode()) {
            case "live_EVENT_CODE_001":
                // A non-forced refresh, skipped while a request is in flight.
                if (visible && !loading) {
                    refreshList(false, "2");
                }
                break;
            case "audio_EVENT_CODE_004":
                if (message.getData() instanceof String) {
                    String audioRoomId = (String) message.getData();
                    if (ListUtils.isNotEmpty(followAdapter.getData())) {
                        for (int i = 0; i < followAdapter.getData().size(); i++) {
                            LiveFollowBean liveFollowBean = followAdapter.getData().get(i);
                            if (liveFollowBean.getObject() instanceof AudioRoomListBean) {
                                AudioRoomListBean audioRoomListBean = (AudioRoomListBean) liveFollowBean.getObject();
                                if (StringUtils2.nullToEmpty(audioRoomId).equals(audioRoomListBean.getRoomid())) {
                                    // The loop stops after the first match, since a removal shifts
                                    // the later indices.
                                    followAdapter.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case "privatelive_EVENT_CODE_004":
                if (message.getData() instanceof String) {
                    String privateLiveRoomId = (String) message.getData();
                    if (ListUtils.isNotEmpty(followAdapter.getData())) {
                        for (int i = 0; i < followAdapter.getData().size(); i++) {
                            LiveFollowBean liveFollowBean = followAdapter.getData().get(i);
                            if (liveFollowBean.getObject() instanceof PrivateLiveListBean) {
                                PrivateLiveListBean privateLiveListBean = (PrivateLiveListBean) liveFollowBean.getObject();
                                if (StringUtils2.nullToEmpty(privateLiveRoomId).equals(privateLiveListBean.getRoomid())) {
                                    followAdapter.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private void registerReceiver4() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveRequestLiveList);
        filter.addAction(BroadcastActions.msgRefreshChatList);
        if (getActivity() != null) {
            // Registered only when an activity exists; onDestroy unregisters it from the same
            // activity.
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private boolean shouldRefreshBackground() {
        // A zero setting turns this off. For example, a setting of "30" gives 30000 ms, so a last
        // request 45 s ago returns true and one 20 s ago returns false.
        final long interval = System.currentTimeMillis() - PreferenceUtils.getLong(timestampKey, 0L);
        final long backgroundRefreshTime = StringUtil2.parseLongOrZero(
                ApplicationBase.getAfterBean().getLive_background_refresh_time()) * 1000L;
        return backgroundRefreshTime != 0L && interval >= backgroundRefreshTime;
    }

    private boolean shouldRefreshBackList() {
        final long interval = System.currentTimeMillis() - PreferenceUtils.getLong(timestampKey, 0L);
        // Same rule as shouldRefreshBackground, but the interval comes from preferences; a missing
        // timestamp reads 0, making the elapsed time the full current time.
        final long backListRefreshTime = StringUtil2.parseLongOrZero(
                PreferenceManager2.getInstance().getString("live_KEY_LIVE_BACK_LIST_REFRESH_TIME")) * 1000L;
        return backListRefreshTime != 0L && interval >= backListRefreshTime;
    }

    /** Reloads the list from its first page now, as the main tabs ask their current page to. */
    public void refreshData() {
        // Forced, so it skips the interval check but still does nothing while loading.
        refreshList(true, "2");
    }

    private void refreshList(boolean refresh, String pages) {
        if (loading) {
            return;
        }
        // For example, a last request 10 s ago gives 10000, and a non-forced call requests only if
        // getLiveRefreshInterval() is below that; a never-stored timestamp reads 0, which yields a
        // very large interval.
        long interval = System.currentTimeMillis() - PreferenceUtils.getLong(timestampKey, 0L);
        if (refresh || interval > CommonUtils.getLiveRefreshInterval()) {
            page = 0;
            requestList(pages);
        }
    }

    /**
     * Token of the latest tapped room, written by the click handler and compared in
     * CheckLiveStatusCallback; null before any tap.
     */
    String pendingRequestId;

    private void saveAudioRoomList() {
        final List<AudioRoomListBean> roomList = new ArrayList<>();
        List<LiveFollowBean> data = followAdapter.getData();
        for (LiveFollowBean liveFollowBean : data) {
            if (liveFollowBean.getObject() instanceof AudioRoomListBean) {
                roomList.add((AudioRoomListBean) liveFollowBean.getObject());
            }
        }
        LiveAudioRoomController.getInstance().setRoomList(roomList);
    }

    private String buildLiveListJson() {
        // Collects only the video rooms, in adapter order, as JSON for openLiveRoom.
        final List<LiveListEntity> roomList = new ArrayList<>();
        List<LiveFollowBean> data = followAdapter.getData();
        for (LiveFollowBean liveFollowBean : data) {
            if (liveFollowBean.getObject() instanceof LiveListEntity) {
                roomList.add((LiveListEntity) liveFollowBean.getObject());
            }
        }
        return gsonHelper.toJsonString(roomList);
    }
}
