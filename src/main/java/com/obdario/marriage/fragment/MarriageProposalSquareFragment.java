/*
 * Shows a paged list of marriage-square entries in a RecyclerView with pull refresh and load-more.
 * It first paints the last cached first page, then requests fresh data. requestList builds a
 * MarriageListRequest from per-user preference values, the location and the page counter, and
 * hands it to the presenter. Results come back through showSquareList or showSquareError, which
 * clear the loading flag, update listItems and the page counter, and cache page 1 as JSON.
 * updateEmptyViews picks which of two empty layouts to show and feeds updateTabState, which tells
 * the hosting MarriageProposalActivity whether to show its filter.
 */
package com.obdario.marriage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.marriage.view.DartMarriagePresenter;
import com.obdario.marriage.view.MarriageSquareView;
import com.obdario.marriage.view.MarriageView;
import com.obdario.marriage.search.MarriageSearchUtil;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.adapter.binder.MarriageListBinder;
import com.obdario.marriage.bean.EmptyTipsBean;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriageSquareListBean;
import com.obdario.marriage.bean.MarriageSubmitBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class MarriageProposalSquareFragment extends BaseCommonFragment implements MarriageSquareView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created once with the fragment, so it survives view reuse in onCreateView.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private MarriageListBinder listBinder;
    /**
     * Backing list of the adapter. It is handed over once in setupRecyclerView and afterwards only
     * mutated in place (clear, addAll, item setters) followed by a notify call, never reassigned.
     */
    private ArrayList<ListBean> listItems = new ArrayList<>();
    /**
     * True while a list request is in flight. refreshList skips new requests while it is set, and
     * showSquareList and showSquareError clear it.
     */
    private boolean loading;
    /**
     * Set only through setPresenter. requestList dereferences it, so a presenter must be attached
     * before the first request.
     */
    private MarriageView presenter;
    /**
     * Next page to request. It is reset to 1 for a fresh load and set to the returned page plus
     * one after each successful response.
     */
    private int page = 1;
    private GsonParser jsonParser = new GsonParser();
    private View searchEmptyView;
    private ImageView indexEmptyImage;
    private TextView indexEmptyText;
    private TextView searchEmptyTitle;
    private TextView indexEmptyButton;
    private View indexEmptyView;
    private ImageView searchEmptyImage;
    private TextView searchEmptyText;
    private TextView searchEmptyButton;
    private TextView searchEmptyHint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and wired only once. A later call reuses it, so findView, the
        // binder and the listeners are not duplicated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.mos_marriage_proposal_square_fragment, container, false);
            findView(mRootView);
            initListeners();
            initData();
        } else {
            // An Android View can have only one parent, so the reused root is detached from its
            // previous container before it is returned for re-attachment.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Cached data is shown before the network request so the list is not blank while loading.
        // This runs after findView, so listBinder already exists for the button picture.
        loadCachedList();
        // The presenter is built with this fragment as its view right before requestList needs it.
        new DartMarriagePresenter(this);
        refreshLayout.G(false);
        // Marks the initial first-page request as in flight so a refreshList call arriving
        // meanwhile does not start a second one.
        loading = true;
        page = 1;
        requestList(false, false, false);
        return mRootView;
    }

    private void findView(View mRootView) {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        refreshLayout = mRootView.findViewById(R.id.refreshLayout);

        searchEmptyView = mRootView.findViewById(R.id.include_square_search_empty);
        indexEmptyImage = mRootView.findViewById(R.id.search_empty_image);
        indexEmptyText = mRootView.findViewById(R.id.empty_tv);
        searchEmptyTitle = mRootView.findViewById(R.id.keyWord_tv);
        indexEmptyButton = mRootView.findViewById(R.id.btn_index_empty);
        // Both empty layouts start hidden; updateEmptyViews decides later which one, if any,
        // becomes visible.
        searchEmptyView.setVisibility(View.GONE);
        indexEmptyButton.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
                ((MarriageProposalActivity) getActivity()).onIndexEmptyButtonClick();
            }
        });

        indexEmptyView = mRootView.findViewById(R.id.include_square_empty);
        searchEmptyImage = mRootView.findViewById(R.id.image_empty);
        searchEmptyText = mRootView.findViewById(R.id.text_empty);
        searchEmptyButton = mRootView.findViewById(R.id.but_guess);
        searchEmptyHint = mRootView.findViewById(R.id.search_hint);
        indexEmptyView.setVisibility(View.GONE);
        searchEmptyButton.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
                ((MarriageProposalActivity) getActivity()).onSearchEmptyButtonClick();
            }
        });

        // setupRecyclerView must run before any data arrives because it creates listBinder and
        // binds listItems to the adapter.
        setupRefresh();
        setupRecyclerView();
        showIndexEmptyTips();
        showSearchEmptyTips();
    }

    private void initListeners() {

    }

    private void initData() {

    }

    //加载本地缓存数据
    public void loadCachedList() {
        // Reads the JSON that showSquareList stores for a successful page-1 response.
        String json = AppCacheDao.getInstance().getJson("KEY_MARRIAGE_SQUARE");
        if (StringUtils2.isNotEmpty(json)) {
            MarriageSquareListBean response = jsonParser.fromJson(json, MarriageSquareListBean.class);
            if (response != null && response.getData() != null) {
                // The cache replaces, not appends to, the current items. A cached response whose
                // data has no list therefore leaves the list empty and shows an empty layout.
                listItems.clear();
                if (response.getData().getList() != null) {
                    listItems.addAll(response.getData().getList());
                }
                if (StringUtils2.isNotEmpty(response.getData().getButton_pic())) {
                    if (listBinder != null) {
                        listBinder.setButtonPic(response.getData().getButton_pic());
                    }
                }
                updateEmptyViews();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshList(boolean isHint, boolean isReset, boolean locationSet) {
        // No view has been created yet (onCreateView not run), so there is nothing to refresh and
        // no presenter to call.
        if (recyclerView == null) {
            return;
        }
        // Ignored while a request is in flight, so overlapping requests cannot interleave their
        // pages into listItems.
        if (!loading) {
            refreshLayout.G(false);
            setLoading(true);
            page = 1;
            requestList(isHint, isReset, locationSet);
        }
    }

    private void requestList(boolean isHint, boolean isReset, boolean locationSet) {
        // Index 0 is sent as latitude and index 1 as longitude below. The pair is also stored as
        // "lat-lon" under the refresh-location key.
        Double[] location = ApplicationBase.getLocation();
        // Per-user saved gender filter, falling back to CommonUtils.getSearchGender when nothing
        // is stored.
        String sex = PreferenceManager2.getInstance().getString("marriage_KEY_SEX" + AppSession.getInstance().getUserId());
        if (StringUtil2.isEmpty(sex)) {
            sex = StringUtil2.valueOf(CommonUtils.getSearchGender());
        }
        PreferenceUtils.getInt( "service_onecity", 0);

        int avatarstatus = PreferenceManager2.getInstance().getInt("marriage_KEY_AVATARSTATUS");

        PreferenceManager2.getInstance().putString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", location[0] + "-" + location[1]);

        // Age range stored as "min|max"; without a saved value the default 18|80 is sent.
        String age = PreferenceManager2.getInstance().getStringOrDefault("marriage_key_search_age_selected_"+ AppSession.getInstance().getUserId(), "18|80");

        String position = PreferenceManager2.getInstance().getStringOrDefault("marriage_key_search_area_"+ AppSession.getInstance().getUserId(), CommonUtils.getSearchPositionText());
        String searchProvince = "";
        String searchCity = "";
        if (!StringUtil2.isEmpty(position)) {
            // Position is stored as "province|city". For example "P|C" gives province P and city
            // C, while a value without a separator leaves both empty.
            String[] indexs = position.split("\\|");
            if (ListUtils.isNotEmpty(indexs) && indexs.length >= 2) {
                searchProvince = indexs[0];
                searchCity = indexs[1];
            }
        }

        String height = PreferenceManager2.getInstance().getStringOrDefault("marriage_key_search_height_selected_"+ AppSession.getInstance().getUserId(), "");
        String education = PreferenceManager2.getInstance().getStringOrDefault("marriage_key_search_education_selected_"+ AppSession.getInstance().getUserId(), "");
        String income = PreferenceManager2.getInstance().getStringOrDefault("marriage_key_search_income_selected_"+ AppSession.getInstance().getUserId(), "");
        // The 不限 option is sent as "0" for education, income, job, constellation and university.
        // Height and hometown are sent exactly as stored.
        if ("不限".equals(education)) {
            education = "0";
        }
        if ("不限".equals(income)) {
            income = "0";
        }
        String job = PreferenceManager2.getInstance().getStringOrDefault("marriage_KEY_JOB"+ AppSession.getInstance().getUserId(), "");
        String constellation = PreferenceManager2.getInstance().getStringOrDefault("marriage_KEY_CONSTELLATION"+ AppSession.getInstance().getUserId(), "");
        if ("不限".equals(job)) {
            job = "0";
        }
        if ("不限".equals(constellation)) {
            constellation = "0";
        }

        String university = PreferenceManager2.getInstance().getStringOrDefault("marriage_key_search_university_selected_"+ AppSession.getInstance().getUserId(), "不限");
        if ("不限".equals(university)) {
            university = "0";
        }

        // Boolean flags travel as the strings "1" and "0".
        String search_change = isHint ? "1" : "0";
        String locationSetValue = locationSet ? "1" : "0";
        String is_reset = isReset ? "1" : "0";
        String my_birthday = PreferenceManager2.getInstance().getStringOrDefault("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + AppSession.getInstance().getUserId(), "");
        String my_gender = PreferenceManager2.getInstance().getStringOrDefault("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId(), "");
        String hometown = PreferenceManager2.getInstance().getStringOrDefault("marriage_key_search_hometown_"+ AppSession.getInstance().getUserId(), "");
        MarriageListRequest request = new MarriageListRequest();
        request.setCity(ApplicationBase.currentCity);
        request.setSearch_province(searchProvince);
        request.setSearch_city(searchCity);
        request.setHeight(height);
        request.setEducation(education);
        request.setIncome(income);
        request.setJob(job);
        request.setConstellation(constellation);
        request.setHometown(hometown);
        request.setUniversity(university);
        // A stored gender of -1 is sent as 0; any other parsed value is sent unchanged.
        request.setSex(StringUtil2.toInteger(sex).intValue() == -1 ? 0 : StringUtil2.toInteger(sex).intValue());
        request.setLongitude(location[1]);
        request.setLatitude(location[0]);
        request.setAvatarstatus(avatarstatus + "");
        request.setAge(age);
        request.setSearch_change(search_change);
        request.setLocation_set(locationSetValue);
        request.setIs_reset(is_reset);
        request.setMy_birthday(my_birthday);
        request.setMy_gender(my_gender);
        request.setAutoMap(MarriageSearchUtil.getAutoSearchValues());
        request.setPage(page);
        // Pages after the first also carry the id of the last loaded item. For example, with 20
        // items and page 2, last_id is the id of item 19, so the server can continue after it.
        if (page != 1 && listItems.size() > 0) {
            request.setLast_id(listItems.get(listItems.size() - 1).getId());
        }
        presenter.requestSearch(request);
    }

    @Override
    public void showSquareList(MarriageSquareListBean response, int page) {
        // Whatever the response, the in-flight flag is cleared so the next refresh or load can
        // start.
        loading = false;
        refreshLayout.s();
        refreshLayout.x();
        if (response != null && response.getData() != null) {
            // Only a first-page response is cached and replaces the list; later pages are
            // appended.
            if (page == 1) {
                AppCacheDao.getInstance().saveJson("KEY_MARRIAGE_SQUARE", jsonParser.toJson(response));
                listItems.clear();
            }
            // The flag passed to refreshLayout.G follows whether this page brought any items:
            // false for an empty or missing list, true otherwise.
            if (response.getData().getList() == null || response.getData().getList().size() == 0) {
                refreshLayout.G(false);
            } else {
                refreshLayout.G(true);
                listItems.addAll(response.getData().getList());
            }
            if (StringUtils2.isNotEmpty(response.getData().getButton_pic())) {
                if (listBinder != null) {
                    listBinder.setButtonPic(response.getData().getButton_pic());
                }
            }
            adapter.notifyDataSetChanged();
            updateEmptyViews();
            // Uses the page echoed back by the presenter, not the field, so a response for page 1
            // always sets the next request to page 2. A null response or data leaves the page
            // unchanged.
            this.page = page + 1;
        }
    }

    @Override
    public void onRequestFailed(NetResult result) {

    }

    @Override
    public void showSquareError(NetResult result) {
        loading = false;
        // On error the page counter is not advanced, so the next load asks for the same page
        // again.
        refreshLayout.s();
        refreshLayout.x();
        refreshLayout.G(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed; the null check covers the case
        // where no presenter was ever set.
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // This callback restarts from the first page, which makes showSquareList clear and
                // recache the list. The other callback keeps the current page and appends.
                page = 1;
                requestList(false, false, false);
            }

            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                requestList(false, false, false);
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The adapter reads listItems directly, which is why every data change below is followed
        // by a notify call.
        adapter.setItems(listItems);
        listBinder = new MarriageListBinder();
        adapter.register(ListBean.class, listBinder);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Turning off change animations lets notifyItemChanged in onResume and the frequent
        // notifyDataSetChanged calls redraw items without a cross-fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//关闭item更新动画
        }
    }

    public void showIndexEmptyTips() {
        // The empty-state texts come from the hosting activity's config. Under any other host, or
        // without that config entry, the views keep their layout defaults.
        if (getActivity() instanceof MarriageProposalActivity) {
            MarriageProposalActivity activity = (MarriageProposalActivity) getActivity();
            if (activity.getMarriageConfig() != null && activity.getMarriageConfig().getData() != null && activity.getMarriageConfig().getData().getEmpty_tips_index() != null) {
                EmptyTipsBean empty_tips_index = activity.getMarriageConfig().getData().getEmpty_tips_index();
                if (indexEmptyImage != null) {
                    indexEmptyImage.setImageResource(2131232396);
                    indexEmptyImage.setVisibility(View.VISIBLE);
                }
                if (indexEmptyText != null) {
                    indexEmptyText.setText(empty_tips_index.getContent_text());
                    indexEmptyText.setVisibility(View.VISIBLE);
                }
                if (indexEmptyButton != null) {
                    indexEmptyButton.setText(empty_tips_index.getButton_text());
                    indexEmptyButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void showSearchEmptyTips() {
        // Same as showIndexEmptyTips but driven by the config's empty_tips_my entry and its own
        // set of views.
        if (getActivity() instanceof MarriageProposalActivity) {
            MarriageProposalActivity activity = (MarriageProposalActivity) getActivity();
            if (activity.getMarriageConfig() != null && activity.getMarriageConfig().getData() != null && activity.getMarriageConfig().getData().getEmpty_tips_my() != null) {
                EmptyTipsBean empty_tips_my = activity.getMarriageConfig().getData().getEmpty_tips_my();
                if (searchEmptyImage != null) {
                    searchEmptyImage.setImageResource(2131232389);
                    searchEmptyImage.setVisibility(View.VISIBLE);
                }
                if (searchEmptyText != null) {
                    searchEmptyText.setText(empty_tips_my.getContent_text());
                    searchEmptyText.setVisibility(View.VISIBLE);
                }
                if (searchEmptyButton != null) {
                    searchEmptyButton.setText(empty_tips_my.getButton_text());
                    searchEmptyButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        // Only a submit result for a specific m_id is handled. The first listed item with the same
        // id receives the new reply data and the whole list is redrawn; the loop stops at that
        // match.
        if ("EVENT_CODE_0151".equals(event.getEventCode()) && event.getData() instanceof MarriageSubmitBean && event.getData() != null) {
            MarriageSubmitBean data = (MarriageSubmitBean) event.getData();
            if (data != null && StringUtils2.isNotEmpty(data.getM_id())) {
                for (ListBean bean : listItems) {
                    if (StringUtils2.isNotEmpty(bean.getId()) && bean.getId().equals(data.getM_id())) {
                        bean.setReply_data(data.getReply_data());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listBinder != null) {
            // The binder remembers the position the user tapped. On return that item is marked
            // with setShowStart(true) and redrawn, and the position is reset to -1 so the mark is
            // applied once per tap.
            int position = listBinder.getClickedPosition();
            // The bounds check guards against the list having been replaced or shortened since the
            // tap.
            if (position != -1 && listItems != null && position <= listItems.size() - 1) {
                listItems.get(position).setShowStart(true);
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
                listBinder.setClickedPosition(-1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recomputes the filter visibility whenever this page becomes visible to the user.
        if (isVisibleToUser) {
            updateTabState();
        }
    }

    private void updateTabState() {
        if (getActivity() == null || !(getActivity() instanceof MarriageProposalActivity)) {
            return;
        }
        // In search mode (stored flag 1) the filter stays visible even with an empty result while
        // search conditions or the auto search differ. Otherwise it shows only when there are
        // items.
        if (1 == PreferenceManager2.getInstance().getInt("marriage_key_is_search_" + AppSession.getInstance().getUserId())) {
            if (listItems != null && listItems.size() != 0 || MarriageSearchUtil.isSearchConditionChanged() || MarriageSearchUtil.isAutoSearchChanged()) {
                ((MarriageProposalActivity) getActivity()).setFilterVisible(true);
            } else {
                ((MarriageProposalActivity) getActivity()).setFilterVisible(false);
            }
        } else {
            if (listItems != null && listItems.size() != 0) {
                ((MarriageProposalActivity) getActivity()).setFilterVisible(true);
            } else {
                ((MarriageProposalActivity) getActivity()).setFilterVisible(false);
            }
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void setPresenter(MarriageView presenter) {
        this.presenter = presenter;
    }

    public void updateEmptyViews() {

        // Both layouts are hidden first so that at most one is turned back on below.
        if (indexEmptyView != null) {
            indexEmptyView.setVisibility(View.GONE);
        }
        if (searchEmptyView != null) {
            searchEmptyView.setVisibility(View.GONE);
        }

        // The tips are refreshed on every update because the activity config may have arrived
        // after findView first ran.
        showIndexEmptyTips();
        showSearchEmptyTips();

        //有筛选条件且处于搜索状态时显示搜索空页面，否则显示默认空页面
        if (MarriageSearchUtil.isSearchConditionChanged() || MarriageSearchUtil.isAutoSearchChanged()) {
            if (1 == PreferenceManager2.getInstance().getInt("marriage_key_is_search_" + AppSession.getInstance().getUserId())) {
                if (searchEmptyView != null) {
                    if (listItems.size() > 0) {
                        searchEmptyView.setVisibility(View.GONE);
                    } else {
                        searchEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (indexEmptyView != null) {
                    if (listItems.size() > 0) {
                        indexEmptyView.setVisibility(View.GONE);
                    } else {
                        indexEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (indexEmptyView != null) {
                if (listItems.size() > 0) {
                    indexEmptyView.setVisibility(View.GONE);
                } else {
                    indexEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The list view is hidden whenever there are no items, so the empty layout does not sit
        // under an empty RecyclerView.
        if (recyclerView != null) {
            if (listItems.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        // The tab state depends on listItems, so it is updated here after each data change, but
        // only while this page is visible.
        if (getUserVisibleHint()) {
            updateTabState();
        }
    }

}
