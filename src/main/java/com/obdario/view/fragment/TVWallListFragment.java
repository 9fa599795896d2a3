/*
 * Shows one type of TV wall as a paged list, with a locked top entry and a countdown above it. The
 * list comes from presenter.loadExchange in pages of 20, positioned by the page offset and the
 * timestamp cursor, and the first page is cached per type and user and read back on start. The top
 * entry comes from presenter.loadExchangeRecord, guarded by isLoad so only one such request is out
 * at a time, and its reply can also carry new items for the head of the list. Timer events move
 * serverTime forward in half-second steps, and while lockTime is still ahead a newly arrived top
 * is held in pendingTopBean and swapped in when the countdown ends. updateEmptyState runs after
 * these changes to choose the empty or content view, the top visibility and the spacing.
 */
package com.obdario.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshTVHeader;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.view.TVWallTopView;
import com.obdario.view.activity.TVWallListActivity;
import com.obdario.view.adapter.binder.TVWallItemBinder;
import com.obdario.view.adapter.binder.TVWallLockItemBinder;
import com.obdario.view.adapter.binder.TVWallSvgaItemBinder;
import com.obdario.view.presenter.PropsExchangePresenter;
import com.obdario.view.presenter.TVWallPresenterImpl;
import com.obdario.view.presenter.TVWallView;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets list and top results from the presenter through the TVWallView callbacks, and timer and
 * refresh events from EventBus on the main thread.
 */
@EventBusEnabled
public class TVWallListFragment extends BaseCommonFragment implements View.OnClickListener, TVWallView{

    /**
     * The adapter is built on this list, so each change to it is followed by an adapter notify
     * call; index 0 is the newest item, and its fid is sent with top requests and checked before
     * merging.
     */
    private List<TVWallBean.TVWallDetailsBean> wallList = new ArrayList<>();
    private String type = "";

    /**
     * Item offset of the next list page, not a page number: reset to 0 on refresh and raised by 20
     * after each reply, matching the page size of 20 sent with each request. A value of 0 also
     * marks the reply that replaces the list and is cached.
     */
    private int page = 0;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    private PropsExchangePresenter presenter;
    /**
     * True while a top request is out; set only in requestIfIdle and cleared by showTVWallTop or
     * showTVWallError, so no further guarded top request goes out until one of them runs.
     */
    private boolean isLoad = false;

    private RensaVioEmojiTextView descText;
    private TextView actionText;
    private GsonParser jsonParser = new GsonParser();
    private View emptyView;
    private View contentView;
    /**
     * Server clock in seconds, taken from each bound top bean and then moved forward by 0.5 on
     * each timer event.
     */
    private double serverTime;
    private TVWallTopView topView;
    private TextView countdownView;
    /**
     * Server time at which the current top's lock ends; the lock counts as active while this is
     * above serverTime.
     */
    private double lockTime;
    private int lockDelay = 5; //解锁延迟设置为秒
    private TVWallBean.EmptyBean defaultDesc;
    /**
     * Cursor from the last list reply, sent with the next load-more request and cleared on
     * refresh.
     */
    private String timestamp = "";
    private String title = "";
    /**
     * Wall-clock millis of the last top request, compared with the interval carried by timer
     * events.
     */
    private long lastRequestTime = System.currentTimeMillis();

    private TVWallTopBean currentTopBean;

    /**
     * 待激活的TOP 锁定时挂起
     */
    private TVWallTopBean pendingTopBean;

    /**
     * Armed on each tick while more than one second of countdown remains and spent once one second
     * or less is left, so each countdown ending gives a single top request.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the arguments lack KEY_TYPE, getString returns null and type becomes null, which then
        // goes into the cache key and the requests.
        if(getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
        }

        // The new presenter is not assigned here; the presenter field stays null until
        // setPresenter runs, which is why later calls check it.
        new TVWallPresenterImpl(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is built once and reused when the view is recreated, so findView,
        // initAdapter and initData run only on first creation. Their order matters: initAdapter
        // needs the found views, and initData fills the adapter and toggles those views.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_tv_list, container, false);

            findView(mRootView);

            initAdapter();
            initData();
        } else {
            // A reused root may still be attached to its old container; detaching it first avoids
            // the IllegalStateException Android throws when a view that has a parent is added
            // again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Shows the cached first page before any network reply, under the same type-plus-user key that
     * showTVWall writes on page 0; with no cache, only the empty state is set.
     */
    private void loadCache() {
        //加载缓存数据
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_TV_LISY_TYPE_DATA_" + type + AppSession.getInstance().getUserId());
        if(!StringUtils2.isEmpty(json)) {
            TVWallBean tvWallBean = jsonParser.fromJson(json, TVWallBean.class);
            if(tvWallBean != null && tvWallBean.getData() != null) {
                defaultDesc = tvWallBean.getData().getDefault_desc();
                appendList(tvWallBean);
            }
            updateEmptyState();
        } else {
            updateEmptyState();
        }
    }

    private void initRefresh() {
        refreshLayout.G(false);
        refreshLayout.setRefreshHeader(new ObdaRioRefreshTVHeader(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more sends the current offset and cursor; both move forward only when
                // showTVWall receives the reply.
                presenter.loadExchange("", "20", page + "", type, timestamp);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting offset and cursor makes the reply count as the first page, so it
                // clears the list and rewrites the cache.
                page = 0;
                timestamp = "";
                presenter.loadExchange("", "20", page + "", type, timestamp);
            }

        });
    }

    /**
     * Example: lockTime 105 and serverTime 104.5 leave 0.5, so the lock is still active; at
     * serverTime 105 it is not.
     */
    private boolean isLockActive() {
        return (lockTime - serverTime) > 0;
    }

    /**
     * 上一次 top 请求未返回前不重复请求
     */
    private void requestIfIdle() {
        if (!isLoad) {
            isLoad = true;
            requestData();
        }
    }

    /**
     * The empty view is shown only when the list is empty and no top with an active lock exists,
     * so a locked top keeps the content view up even with no items. The top view is only ever
     * hidden here, never shown.
     */
    private void updateEmptyState() {
        if(CollectionUtils.isEmpty(wallList)) {
            if (currentTopBean == null || currentTopBean.getData() == null || !isLockActive()) {
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
        // 没有 top 数据时隐藏 top 视图
        if (currentTopBean == null || currentTopBean.getData() == null) {
            topView.setVisibility(View.GONE);
        }
        // Compact spacing (15dp countdown height, 2.33dp margin) applies only when the first item
        // has style 3, which the linker draws with the lock binder, and the top view is not
        // visible; every other case gets 17.33dp and 4dp.
        if (CollectionUtils.isNotEmpty(wallList) && "3".equals(wallList.get(0).getStyle())) {
            if (topView.getVisibility() == View.VISIBLE) {
                adjustLayoutSpacing(false);
            } else {
                adjustLayoutSpacing(true);
            }
        } else {
            adjustLayoutSpacing(false);
        }
        refreshDescView();
    }

    /**
     * 合并 TopBean 中携带的最新用户点单项：
     * - 如果列表为空，直接全量;
     * - 如果不为空，则将新 items 插到列表开头。
     *
     * @param newItems 最新用户点单项
     */
    private void mergeNewItems(List<TVWallBean.TVWallDetailsBean> newItems) {
        if (CollectionUtils.isNotEmpty(wallList)) {
            // 追加到列表头部，保持最新在上
            wallList.addAll(0, newItems);
        } else {
            wallList.addAll(newItems);
        }

        // The kind of notify depends on the scroll position. At the very top, a single new item is
        // inserted after scrolling to 0, while several items cause a full rebind. When the user
        // has scrolled away, a range insert at 0 is sent without scrolling.
        if (layoutManager != null) {
            int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisible == 0) {
                // 只新增一条时滚动到顶部并插入
                if (newItems.size() == 1) {
                    recyclerView.scrollToPosition(0);
                    adapter.notifyItemRangeInserted(0, newItems.size());
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyItemRangeInserted(0, newItems.size());
            }
        } else {
            // Without a layout manager there is no position to check, so the whole list is
            // rebound.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the page at the end of the list; for page 0 the caller clears the list first.
     */
    private void appendList(TVWallBean tvWallBean) {
        if(tvWallBean.getData() == null) {
            return;
        }

        wallList.addAll(tvWallBean.getData().getList());
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter(wallList);

        TVWallItemBinder binder = new TVWallItemBinder();
        TVWallSvgaItemBinder svgaItemBinder = new TVWallSvgaItemBinder();
        TVWallLockItemBinder lockItemBinder = new TVWallLockItemBinder();
        // The binders and the top view get the activity's face GIF helper only when hosted by
        // TVWallListActivity.
        if(getActivity() instanceof TVWallListActivity) {
            binder.setFaceHelper(((TVWallListActivity) getActivity()).getFaceGifHelper());
            svgaItemBinder.setFaceHelper(((TVWallListActivity)getActivity()).getFaceGifHelper());
            lockItemBinder.setFaceHelper(((TVWallListActivity) getActivity()).getFaceGifHelper());
            topView.setFaceGifHelper(((TVWallListActivity) getActivity()).getFaceGifHelper());
        }
        // The linker returns an index into the binder order given to to(...). Style 2 uses the
        // SVGA binder, style 3 the lock binder, and any other or null style the plain binder, so
        // reordering the binders changes which layout each style gets.
        adapter.register(TVWallBean.TVWallDetailsBean.class)
                .to(binder, svgaItemBinder, lockItemBinder)
                .withLinker((index, item) -> {
                    if ("2".equals(item.getStyle())) {
                        return 1;
                    } else if ("3".equals(item.getStyle())) {
                        return 2;
                    }
                    return 0;
                });
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setPresenter(PropsExchangePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A direct call skips the isLoad guard of requestIfIdle. Empty strings are sent when there is
     * no top or no item, and lastRequestTime is updated even when no presenter is set.
     */
    public void requestData() {
        // 将当前 top 的 fid 和列表第一条 item 的 fid 传给接口
        if (presenter != null) {
            String fid = currentTopBean != null && currentTopBean.getData() != null ? currentTopBean.getData().getFid() : "";
            String last_fid = CollectionUtils.isNotEmpty(wallList) ? wallList.get(0).getFid() : "";
            presenter.loadExchangeRecord(type, fid, last_fid);
        }
        lastRequestTime = System.currentTimeMillis();
    }

    @Override
    public void showLoadFailed(NetResult netResult) {
        // Makes the same three refresh-layout calls as a successful list reply, but leaves the
        // list, offset and cursor unchanged, so the next request asks for the same page.
        if(refreshLayout != null) {
            refreshLayout.x();
            refreshLayout.s();
            refreshLayout.G(true);
        }
    }

    /**
     * Renders the text through the host activity's face GIF helper when there is one, and
     * otherwise sets it on the emoji view. Both views are hidden until a default description
     * arrives.
     */
    private void refreshDescView() {
        if(defaultDesc != null) {
            if (getActivity() instanceof TVWallListActivity) {
                ((TVWallListActivity) getActivity()).getFaceGifHelper().setFaceGifText(defaultDesc.getText(), descText, defaultDesc.getText(), null, null, true);
            } else {
                descText.setRensaVioText(defaultDesc.getText());
            }
            actionText.setText(defaultDesc.getTag_text());
            descText.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
        }
    }


    @Override
    public void showTVWall(TVWallBean tvWallBean) {

        // A null bean or null data is ignored: the offset, cursor, list and refresh layout stay as
        // they were.
        if(tvWallBean != null && tvWallBean.getData() != null) {
            refreshLayout.x();
            refreshLayout.s();
            refreshLayout.G(true);

            defaultDesc = tvWallBean.getData().getDefault_desc();
            // 每次返回的 timestamp 作为游标，供下次请求使用
            timestamp = tvWallBean.getData().getTimestamp();
            // Only a first-page reply replaces the list and the cache, so the cache holds the
            // latest first page received.
            if (page == 0) {
                wallList.clear();
                //缓存数据
                AppCacheDao.getInstance().saveJson("KEY_TV_LISY_TYPE_DATA_" + type + AppSession.getInstance().getUserId(), jsonParser.toJson(tvWallBean));
            }
            appendList(tvWallBean);
            updateEmptyState();
            if (CollectionUtils.isEmpty(tvWallBean.getData().getList())) {
                //列表数据没了
                refreshLayout.G(false);
            }
            // The offset moves by 20 even when the page comes back empty.
            page += 20;
        }
    }

    @Override
    public void showTVWallTop(TVWallTopBean tvWallTopBean, String request_fid) {
        // Cleared first, whatever the reply holds, so the next top request can go out.
        this.isLoad = false;
        if (tvWallTopBean != null && tvWallTopBean.getData() != null) {
            // 锁定期间先挂起本次 TOP，倒计时结束后再显示
            if (isLockActive()) {
                pendingTopBean = tvWallTopBean;
            } else {
                // Outside a lock the new top replaces the current one at once, and any held top is
                // dropped.
                currentTopBean = tvWallTopBean;
                pendingTopBean = null;
                bindTopBean(tvWallTopBean);
            }
        }

        // 请求时的 fid 与列表首项一致时，把新数据插到列表头部
        if (tvWallTopBean != null
                && CollectionUtils.isNotEmpty(tvWallTopBean.getTv_list())
                && CollectionUtils.isNotEmpty(wallList)
                && StringUtils2.isNotEmpty(request_fid)
                && request_fid.equals(wallList.get(0).getFid())) {
            // Merging happens only when request_fid matches the current head fid, so new items are
            // not put on top of a list that changed while the request was out; it does not depend
            // on the lock.
            mergeNewItems(tvWallTopBean.getTv_list());
        }
        updateEmptyState();
    }

    /**
     * 把 top 数据和倒计时绑定到顶部视图。
     *
     * @param tvWallTopBean 解析 top data 得到的 TopBean
     */
    private void bindTopBean(final TVWallTopBean tvWallTopBean) {
        if (topView == null) {
            return;
        }
        if (tvWallTopBean == null) {
            topView.setVisibility(View.GONE);
            return;
        }
        topView.setVisibility(View.VISIBLE);
        serverTime = StringUtil2.toDouble(tvWallTopBean.getTime());
        // With null data, lockTime keeps its old value and only the title is cleared.
        if (tvWallTopBean.getData() != null) {
            lockTime = StringUtil2.toDouble(tvWallTopBean.getData().getLock_time());
            title = tvWallTopBean.getData().getTitle();
        } else {
            title = "";
        }
        topView.setBean(tvWallTopBean.getData());
        topView.refresh();
        // 绑定 top 后立刻刷新倒计时文字，避免等下一次 EventBus timer 事件
        int countdown = (int) (lockTime - serverTime);
        // 剩余时间不足 lockDelay 时延长锁定时间
        if (countdown <= lockDelay) {
            // Example: serverTime 100 and lockTime 103 give a countdown of 3, so lockTime becomes
            // 105 and the countdown 5; a lock already passed at 90 gives -10 and also ends at 105.
            // Because of truncation the result is 4 or 5, so the countdown text below is set here.
            lockTime += lockDelay - countdown;
            // lockTime 变化后重新计算 countdown
            countdown = (int) (lockTime - serverTime);
        }
        if (countdown >= 0) {
            final String textStr = "(" + countdown + "S)";
            topView.setCounts(title, textStr);
        }
    }

    /**
     * Sets the countdown view height and the refresh layout top margin from dp values converted
     * for the screen.
     */
    private void adjustLayoutSpacing(boolean showTop) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) countdownView.getLayoutParams();
        if (showTop) {
            params.height = DeviceUiUtils.dp2px(countdownView.getContext(), 15f);
        } else {
            params.height = DeviceUiUtils.dp2px(countdownView.getContext(), 17.33f);
        }
        countdownView.setLayoutParams(params);

        LinearLayout.LayoutParams refreshParams = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        if (showTop) {
            refreshParams.topMargin = DeviceUiUtils.dp2px(countdownView.getContext(), 2.33f);
        } else {
            refreshParams.topMargin = DeviceUiUtils.dp2px(countdownView.getContext(), 4f);
        }
        refreshLayout.setLayoutParams(refreshParams);
    }

    @Override
    public void showTVWallError(NetResult netResult) {
        // Only the top-request guard is cleared; the top view and the list are left as they are.
        this.isLoad = false;
    }

    private void findView(View root) {

        contentView = root.findViewById(R.id.content_view);

        recyclerView = root.findViewById(R.id.recyclerView);
        topView = root.findViewById(R.id.top_view);

        refreshLayout = root.findViewById(R.id.smart_refresh_layout);
        emptyView = root.findViewById(R.id.empty_view);
        descText = root.findViewById(R.id.desc_text);
        actionText = root.findViewById(R.id.action_text);
        countdownView = root.findViewById(R.id.countdown_view);
        actionText.setOnClickListener(this);

        ViewHelper.getInstance().setTextStyle(actionText);
    }

    @Override
    public void onClick(View view) {
        // Runs the tag of the default description through ConfigResponseParser with the current
        // activity; before a description has been loaded, a click does nothing.
        if(view.getId() == R.id.action_text) {
            if(defaultDesc != null) {
                ConfigResponseParser.handleTag(defaultDesc.getTag(), getActivity());
            }
        }
    }

    /**
     * 初始化，加载缓存和数据
     */
    public void initData() {
        //加载缓存
        loadCache();

        // Runs once per root view, because initData is only reached on first creation. The list
        // request below is skipped while no presenter is set.
        initRefresh();
        timestamp = "";
        page = 0;
        if (presenter != null) {
            presenter.loadExchange("", "20", page + "", type, timestamp);
        }
        // 请求 top 数据
        requestIfIdle();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // serverTime moves forward before the visibility checks, so the clock keeps running while
        // the fragment is hidden or paused and the countdown stays in step when it comes back.
        if (event != null && "EVENT_CODE_0165".equals(event.getCode())) {
            //每次事件 +0.5
            serverTime += 0.5;
            if (!getUserVisibleHint()) {
                return;
            }
            if (!getViewLifecycleOwner().getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) {
                return;
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // Remaining whole seconds, truncated toward zero: 0.9 and -0.9 both give 0.
                    // The test below is met once less than one second is left, and the hide branch
                    // needs the lock to be at least one second past.
                    int lockTimeExpired = (int)(lockTime - serverTime);
                    if (lockTimeExpired <= 0.5) {
                        // 倒计时归零前激活挂起中的 Top
                        if (pendingTopBean != null) {
                            // Promoting the held top rebinds it, which resets serverTime and
                            // extends lockTime, so the remaining seconds are recomputed for the
                            // checks below.
                            currentTopBean = pendingTopBean;
                            pendingTopBean = null;
                            bindTopBean(currentTopBean);
                            lockTimeExpired = (int)(lockTime - serverTime);
                        } else if (lockTimeExpired < 0) {
                            // 没有挂起的 Top 且倒计时已结束，隐藏 Top
                            topView.setCounts(title, "(0S)");
                            topView.setVisibility(View.GONE);
                        }
                    }

                    // 倒计时进入最后1秒时请求一次 top 数据
                    if (lockTimeExpired <= 1) {
                        if (pendingRefresh) {
                            pendingRefresh = false;
                            requestIfIdle();
                        }
                    } else {
                        pendingRefresh = true;
                        // Any tick with more than one second left makes the top view visible
                        // again.
                        topView.setVisibility(View.VISIBLE);
                    }

                    // 刷新倒计时文字
                    if(lockTimeExpired >= 0) {
                        final String countStr = "(" + lockTimeExpired + "S)";
                        topView.setCounts(title, countStr);
                    }

                    // Integer event data is an interval in seconds: a top request is made once
                    // more whole seconds than that have passed since lastRequestTime. Example:
                    // with an interval of 10, 10.9 s elapsed truncates to 10 and is not enough,
                    // while 11 s triggers a request.
                    if (event.getData() instanceof Integer) {
                        int delayTime = (Integer) event.getData();
                        if (delayTime > 0) {
                            long time = (System.currentTimeMillis() - lastRequestTime) / 1000;
                            if (delayTime < time) {
                                // Reset here as well as in requestData, so the interval restarts
                                // even when requestIfIdle skips because a top request is still
                                // out.
                                lastRequestTime = System.currentTimeMillis();
                                requestIfIdle();
                            }
                        }
                    }

                    // Runs on every tick, because the lock state decides between the empty and
                    // content views.
                    updateEmptyState();
                });
            }
        } else if (event != null && "EVENT_CODE_0201".equals(event.getCode())) {
            // A refresh event is ignored while the app is in the background, the fragment is not
            // visible or the view is not resumed; otherwise one top request follows a second
            // later.
            if (DeviceHelper.isInBackground(getContext())) {
                return;
            }

            if (!getUserVisibleHint()) {
                return;
            }
            if (!getViewLifecycleOwner().getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) {
                return;
            }
            if (getActivity() != null) {
                // 延时 1 秒后请求 top 数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This still goes through requestIfIdle, so it is dropped if a top request
                        // is already out.
                        requestIfIdle();
                    }
                }, 1000);
            }
        }

    }
}
