/*
 * Shows one ranking list for the sub-type in the KEY_RANK_TYPE_SUB argument. The first three
 * entries of a first page go to a header view; the rest, plus an optional own-rank row, go to a
 * paged RecyclerView. On view creation a cached first page is shown, then the network page is
 * requested. showRankList drops answers for other sub-types, caches first pages and appends later
 * ones. Pull to refresh, the reload button and the cp_EVENT_CODE_009 event restart from offset 0,
 * while load more continues from the stored offset. After each result the tab matching
 * KEY_RANK_TYPE is reported through cp_EVENT_CODE_010.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.cp.activity.CpRankActivity;
import com.obdario.cp.adapter.CpRankListAdapter;
import com.obdario.cp.bean.CpRankListDataBean;
import com.obdario.cp.bean.CpRankTypeRefresh;
import com.obdario.cp.bean.CpRankUser;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpRankListView;
import com.obdario.cp.view.CpRankEmptyView;
import com.obdario.cp.view.CpRankLoveHeaderView;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * CP子fragment 榜单
 *
 */
@EventBusEnabled
public class CpRankChildFragment extends BasePagerFragment implements CpRankListView {
    /**
     * Sub-type taken from KEY_RANK_TYPE_SUB. It is sent with each request, forms the cache key
     * suffix, and is the only type showRankList accepts.
     */
    private String rankSubType;
    /**
     * Parent type taken from KEY_RANK_TYPE; sendTypeRefresh matches it against tab names.
     */
    private String  rankType;
    /**
     * Passed to the adapter's constructor, then only changed in place with clear, add and addAll
     * before notifyDataSetChanged.
     */
    protected List<CpRankUser> users = new ArrayList<CpRankUser>();
    private RensaVioRefreshView refreshView;
    private CpRankLoveHeaderView loveHeaderView;
    private CpRankEmptyView emptyView;
    protected RecyclerView recyclerView;
    private CpRankListAdapter adapter;
    /**
     * The first-ranked entry of the last page that had more than three entries.
     */
    protected RankingUser firstUser;
    protected CpPresenter presenter;
    protected int pageSize = 20;
    /**
     * Offset for the next load-more request. It advances by pageSize after each non-empty page,
     * for example 0, then 20, then 40.
     */
    protected int offset;
    private LoadingDataView loadingView;
    /**
     * Whether the latest first page, from the network or the cache, had entries. It gates the
     * own-rank row and decides whether an error shows the empty view.
     */
    private boolean hasData = false;

    /**
     * Left empty; loading starts from onViewCreated, the refresh listener, the reload button and
     * the event handler.
     */
    @Override
    public void loadData(boolean showLoadingView, boolean cancelNetRequest) {

    }
    /**
     * Returns the host CpRankActivity's rankDate, or an empty string under any other host. It is
     * sent as the first argument of every loadRankList call.
     */
    private String getActivityType(){
        String rankDate = "";
        if (getContext() instanceof CpRankActivity){
            rankDate = ((CpRankActivity)getContext()).rankDate;
        }
        return rankDate;
    }


    private void initViews() {
        refreshView = mRootView.findViewById(R.id.refreshView);
        loveHeaderView = mRootView.findViewById(R.id.love_header_view);
        emptyView = mRootView.findViewById(R.id.empty_view);
        loadingView = mRootView.findViewById(R.id.loading_view);
        // The loading view starts visible. It is hidden only once entries are shown or a request
        // fails.
        loadingView.showLoading();
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(mContext));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.color_333333));
        refreshView.setEnableRefreshView(true);
        recyclerView =  mRootView.findViewById(R.id.recyclerView);

        // The check keeps an existing adapter and its users list if the views are built again.
        if(adapter == null) {
            adapter = new CpRankListAdapter(users);
            setChildClickListener();
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new RefreshListener() {

            @Override
            public void onLoadMore(View v) {
                // Load more reuses the offset left by the last non-empty page, and it is only
                // enabled after such a page.
                presenter.loadRankList(getActivityType(), rankSubType, offset, pageSize);
            }

            @Override
            public void onRefresh(View v) {
                offset = 0;
                presenter.loadRankList(getActivityType(), rankSubType, offset, pageSize);
            }
        });
        // Retries from the first page after setting the loading view back to status 0.
        loadingView.getReloadAction().setOnClickListener(v -> {
            loadingView.showStatus(0);
            offset = 0;
            presenter.loadRankList(getActivityType(), rankSubType, offset, pageSize);
        });
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Moves the first three entries into the header and removes them from the passed list, which
     * the caller then appends to users. A null or empty list goes to updateHeader, which shows the
     * empty view. With 1 to 3 entries the header takes them all and the list is cleared, so
     * nothing is appended. With 5 entries A to E the header shows A, B, C and D, E remain. Nothing
     * happens while adapter is null.
     */
    private void showTopThree(List data){
        if (CollectionUtils.isEmpty(data)){
            updateHeader(data);
            return;
        }
        if (data.size() <= 3){
            updateHeader(data);
            data.clear();
            return;
        }
        if (adapter != null) {

            emptyView.setVisibility(View.GONE);
            if(loveHeaderView.getVisibility() != View.VISIBLE){
                loveHeaderView.setVisibility(View.VISIBLE);
            }
            loveHeaderView.setFirstData((CpRankUser) data.get(0));
            loveHeaderView.setSecondData((CpRankUser) data.get(1));
            loveHeaderView.setThirdData((CpRankUser) data.get(2));
            firstUser = (RankingUser) data.get(0);
            // Removing index 0 three times drops the first three entries, since each removal
            // shifts the rest down.
            data.remove(0);
            data.remove(0);
            data.remove(0);
            if (data.size() == 0){
                recyclerView.setVisibility(View.GONE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Fills the header for 0 to 3 entries and chooses which of the header, empty view and list is
     * visible; a null list counts as empty. Zero entries hide the header and list and show the
     * empty view. One to three entries fill that many slots, clear the others and hide the list.
     * More entries only make the list visible.
     */
    private void updateHeader(List data){
        if(adapter == null){
            return;
        }
        if(data == null){
            data = new ArrayList();
        }
        if(loveHeaderView.getVisibility() != View.VISIBLE){
            loveHeaderView.setVisibility(View.VISIBLE);
        }
        if(data.size() == 0){
            loveHeaderView.setFirstData(null);
            loveHeaderView.setSecondData(null);
            loveHeaderView.setThirdData(null);
            loveHeaderView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else if(data.size() == 1){
            loveHeaderView.setFirstData((CpRankUser) data.get(0));
            loveHeaderView.setSecondData(null);
            loveHeaderView.setThirdData(null);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }else if(data.size() == 2){
            loveHeaderView.setFirstData((CpRankUser) data.get(0));
            loveHeaderView.setSecondData((CpRankUser) data.get(1));
            loveHeaderView.setThirdData(null);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }else if(data.size() == 3){
            loveHeaderView.setFirstData((CpRankUser) data.get(0));
            loveHeaderView.setSecondData((CpRankUser) data.get(1));
            loveHeaderView.setThirdData((CpRankUser) data.get(2));
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRankList(String type, int offset, CpRankListDataBean data) {
        // Answers are accepted only for this fragment's sub-type. A null result or an empty
        // rankSubType leaves everything as it is, the refresh spinner included.
        if (data!= null && StringUtils2.isNotEmpty(rankSubType) && rankSubType.equals(type)){
            refreshView.finishRefresh();
            List<CpRankUser> tmp = data.getList();
            // This offset is the request's own, shadowing the field. 0 marks a first page, which
            // resets users, the header and the own-rank row.
            if (offset == 0){
                if(CollectionUtils.isNotEmpty(tmp)){
                    hasData = true;
                }else{
                    hasData = false;
                }
                // Cached under type, which equals rankSubType here, so loadCachedData finds it.
                // The write happens while tmp is still untrimmed by showTopThree.
                AppCacheDao.getInstance().saveJson("KEY_CP_RANK_LIST_DATA_" + type, new GsonParser().toJson(data));
                users.clear();
                showTopThree(tmp);
                adapter.setShowTopThree(false);
                CpRankUser myRank = data.getMy();
                // The own-rank row goes first only when the page had entries and the order is
                // empty or above 3, that is, not already in the header. An order of "2" skips the
                // row; "15" or an empty order adds it.
                if (myRank!=null && hasData && (StringUtils2.isEmpty(myRank.getOrder()) || StringUtil2.parseInt(myRank.getOrder()) > 3)){
                    myRank.setRankUserMode(1);
                    users.add(myRank);
                    adapter.setShowTopThree(true);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            // tmp now holds only what the header left, so a first page of three or fewer entries
            // turns load more off. Otherwise the next offset is the request offset plus pageSize,
            // for example 20 after offset 0.
            if (CollectionUtils.isNotEmpty(tmp)){
                users.addAll(tmp);
                this.offset = offset + pageSize;
                refreshView.setEnableLoadMoreView(true);
            }else{
                refreshView.setEnableLoadMoreView(false);
            }
            // When users is empty, as after a first page of at most three entries with no own-rank
            // row, the loading view switches to status 2 instead of hiding.
            if(CollectionUtils.isNotEmpty(users)) {
                loadingView.hideLoading();
            }else{
                loadingView.showStatus(2);
            }
            emptyView.setEmptyText(data.getEmpty_tips());
            sendTypeRefresh(data.getTab(), data.getEmpty_tips());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
        refreshView.finishRefresh();
        loadingView.hideLoading();
        // An error replaces the screen with the empty view only when no first page has had
        // entries; otherwise the list already shown stays.
        if (!hasData){
            emptyView.setVisibility(View.VISIBLE);
            loveHeaderView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CpPresenterImpl2(this);
        // start() dereferences the field right after construction, so setPresenter must already
        // have run by this point; nothing else here assigns it.
        presenter.start();
        if (getArguments() != null) {
            rankSubType = getArguments().getString("KEY_RANK_TYPE_SUB");
            rankType = getArguments().getString("KEY_RANK_TYPE");
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is built once and reused. When it returns, it is first detached from its
        // old parent, because a View can have only one parent and adding an attached view fails.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cp_rank_child, container, false);
            initViews();
        } else {
            ViewGroup mParent = (ViewGroup) mRootView.getParent();
            if (mParent != null) {
                mParent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // This event restarts the list from the first page.
        if("cp_EVENT_CODE_009".equals(event.getEventCode())){
            offset = 0;
            presenter.loadRankList(getActivityType(), rankSubType, offset, pageSize);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached page is shown first and the network request follows. Cached data never moves
        // offset, so on a fresh fragment this asks for offset 0, and its answer replaces the
        // cached rows.
        loadCachedData();
        presenter.loadRankList(getActivityType(), rankSubType, offset, pageSize);
    }

    /**
     * Finds the first tab whose name equals rankType and posts cp_EVENT_CODE_010 with that type,
     * whether the tab has sub-ranks, and the empty tips. With no tabs or no rankType, no event is
     * sent.
     */
    private void sendTypeRefresh(List<RankingListType> types, String emptyTips){
        if(CollectionUtils.isEmpty(types) || StringUtils2.isEmpty(rankType)){
            return;
        }
        for (RankingListType type : types) {
            if(rankType.equals(type.getName())){
                CpRankTypeRefresh refresh = new CpRankTypeRefresh();
                refresh.setParentType(rankType);
                if(CollectionUtils.isNotEmpty(type.getSubrank())){
                    refresh.setShow(true);
                }else{
                    refresh.setShow(false);
                }
                refresh.setTipsContent(emptyTips);
                EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_010", refresh));
                break;
            }
        }


    }
    private void setChildClickListener() {
        // When the entry's love_tag is non-empty, every handled child opens it with the entry
        // attached. Otherwise iv_avatar and iv_avatar_from open the from-side click tag and
        // avatar, while icon_image and icon_image_to use click_tag and avatar.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            CpRankUser data = (CpRankUser) adapter.getData().get(position);
            if (view.getId() == R.id.iv_avatar) {
                if (StringUtils2.isNotEmpty(data.getLove_tag())) {
                    ConfigResponseParser.startByTagWithData(data.getLove_tag(), view.getContext(),data);
                }else {
                    ConfigResponseParser.openClickTag(data.getClick_tag_from(), data.getFrom_avatar(), view.getContext());
                }
            } else if (view.getId() == R.id.icon_image) {
                if (StringUtils2.isNotEmpty(data.getLove_tag())) {
                    ConfigResponseParser.startByTagWithData(data.getLove_tag(), view.getContext(),data);
                }else {
                    ConfigResponseParser.openClickTag(data.getClick_tag(), data.getAvatar(), view.getContext());
                }
            } else if (view.getId() == R.id.iv_avatar_from) {
                if (StringUtils2.isNotEmpty(data.getLove_tag())) {
                    ConfigResponseParser.startByTagWithData(data.getLove_tag(), view.getContext(),data);
                }else {
                    ConfigResponseParser.openClickTag(data.getClick_tag_from(), data.getFrom_avatar(), view.getContext());
                }
            } else if (view.getId() == R.id.icon_image_to) {
                if (StringUtils2.isNotEmpty(data.getLove_tag())) {
                    ConfigResponseParser.startByTagWithData(data.getLove_tag(), view.getContext(),data);
                }else {
                    ConfigResponseParser.openClickTag(data.getClick_tag(), data.getAvatar(), view.getContext());
                }
            } else if (view.getId() == R.id.iv_ring_icon) {
                if (StringUtils2.isNotEmpty(data.getLove_tag())) {
                    ConfigResponseParser.startByTagWithData(data.getLove_tag(), view.getContext(), data);
                }else {
                    // Without ring data, a ring icon click does nothing.
                    if (data.getRing() == null) {
                        return;
                    }
                    RingInfoActivity.start("3", data.getRing().getRid(), data.getRing().getOid(), data.getRing().getOid_a(), data.getRing().getOid_b(), view.getContext(), true, "8");
                }
            }else if (view.getId() == R.id.rootView){
                if (StringUtils2.isNotEmpty(data.getLove_tag())) {
                    ConfigResponseParser.startByTagWithData(data.getLove_tag(), view.getContext(), data);
                }
            }

        });
    }

    /**
     * Shows the first page cached by showRankList for this sub-type, using the same top-three and
     * own-rank steps. With no cached string it returns and the loading view stays up. A cached but
     * empty list only sets hasData to false and still passes on the empty tips and the tab
     * refresh.
     */
    private void loadCachedData() {
        String key = "KEY_CP_RANK_LIST_DATA_" + rankSubType;
        String json = AppCacheDao.getInstance().getJsonByKey(key);
        if (StringUtils2.isEmpty(json)){
            return;
        }
        adapter.setShowTopThree(false);
        CpRankListDataBean data = new GsonParser().fromJson(json, CpRankListDataBean.class);
        if (data!= null){
            List<CpRankUser> tmp = data.getList();
            if(CollectionUtils.isNotEmpty(tmp)) {
                hasData = true;
                users.clear();
                showTopThree(tmp);
                CpRankUser myRank = data.getMy();
                if (myRank != null && hasData && (StringUtils2.isEmpty(myRank.getOrder()) || StringUtil2.parseInt(myRank.getOrder()) > 3)) {
                    myRank.setRankUserMode(1);
                    users.add(myRank);
                    adapter.setShowTopThree(true);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Unlike the network path, cached data neither advances offset nor enables load
                // more.
                users.addAll(tmp);
                adapter.notifyDataSetChanged();
                loadingView.hideLoading();
            }else {
                hasData = false;
            }
            emptyView.setEmptyText(data.getEmpty_tips());
            sendTypeRefresh(data.getTab(), data.getEmpty_tips());
        }

    }
}
