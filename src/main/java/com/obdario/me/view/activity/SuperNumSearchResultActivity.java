/*
 * Searches numbers by a typed query and shows the matches in a two-column grid. The grid sits
 * under a header view that holds filter chips, a sort toggle, tips and an empty area. Every
 * request goes through loadPage, which sends queryParams and offset to the presenter with a rising
 * requestSeq id. showSearchResult drops any reply whose id is not the newest, clears the grid at
 * offset 0, appends the items and moves offset on by 20. Only replies flagged isFirst rebuild the
 * chips, sort state, hint texts and input length limit. New searches, chip picks, sort taps and
 * the reload event all restart at offset 0 with the current queryParams.
 */
package com.obdario.me.view.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SuperSearchResultBean;
import com.obdario.me.model.result.SuperSearchDataResult;
import com.obdario.me.presenter.SuperNumberPresenter;
import com.obdario.me.presenter.SuperNumberView;
import com.obdario.me.presenter.SuperSearchView;
import com.obdario.me.view.adapter.SearchResultAdapter;
import com.obdario.me.view.adapter.SuperNumSearchParamsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 靓号搜索结果页
 */
@EventBusEnabled
public class SuperNumSearchResultActivity extends SuperNumberBaseActivity implements SuperSearchView, View.OnClickListener {
    private EditText searchEdit;
    private ImageView clearButton;
    private ImageView sortButton;
    private TextView searchButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView resultRecyclerView;
    private RecyclerView paramsRecyclerView;
    private View headerView;
    private SearchResultAdapter resultAdapter;
    private SuperNumSearchParamsAdapter paramsAdapter;
    /**
     * Request parameters: number holds the query, sort holds asc or desc, and chip picks add their
     * own keys. search() clears them all and keeps only number.
     */
    private HashMap<String,String> queryParams = new HashMap<>();
    private int offset = 0;
    /**
     * Id of the newest request. showSearchResult drops replies carrying any other id as stale.
     */
    private int requestSeq;
    private SuperNumberView presenter;
    /**
     * Toast texts for the sort toggle. A first-page reply replaces them whenever it carries
     * non-null server text.
     */
    private String sortDescHint = "已按价格从高到低排序";
    private String sortAscHint = "已按价格从低到高排序";
    private TextView tipsTextView;
    private TextView feedbackButton;
    private RelativeLayout searchHeaderLayout;
    private LoadingDataView loadingView;
    private LinearLayout emptyContainer;
    private RelativeLayout titleLayout;

    /**
     * A blank query only shows a toast. Otherwise chip filters and sort are dropped, the grid is
     * reset and the first page is requested with isFirst true, so the reply rebuilds the chips and
     * input limits.
     */
    private void search() {
        String key = searchEdit.getText().toString();
        if (StringUtil2.isBlank(key)) {
            ToastUtils.showToast("请输入搜索内容");
            return;
        }
        queryParams.clear();
        queryParams.put("number",key);
        resetList();
        hideInputMethod(this,searchEdit);
        loadPage(true);
    }

    /**
     * Gets the screen ready for a fresh query: offset goes to 0, the loading view is resized and
     * set to state 0, the grid is emptied and the empty area is hidden.
     */
    private void resetList() {
        offset = 0;
        adjustLoadingHeight();
        loadingView.setState(0);
        resultAdapter.setNewData(new ArrayList<SuperSearchResultBean>());
        emptyContainer.setVisibility(View.GONE);
        refreshLayout.G(false);
    }

    /**
     * The counter is raised before sending, so this id matches requestSeq until a newer request
     * replaces it. For example, a search sends id 3 and a sort tap then sends id 4; a late reply
     * to 3 is then ignored.
     */
    private void loadPage(boolean isFirst) {
        int requestId = ++requestSeq;
        presenter.searchSuperNumber(queryParams,offset,isFirst,requestId);
    }

    /**
     * Without chips, the empty area fills the screen below the title with no top margin. With
     * chips it wraps its content (-2 is WRAP_CONTENT) and gets a 54dp top margin.
     */
    private void adjustResultHeight() {
        if (ListUtils.isEmpty(paramsAdapter.getData())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyContainer.getLayoutParams();
            layoutParams.height = ApplicationBase.screenHeight - titleLayout.getHeight();
            layoutParams.topMargin = 0;
            emptyContainer.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyContainer.getLayoutParams();
            layoutParams.height = -2;
            layoutParams.topMargin = DensityUtils.dpToPx(this,54);
            emptyContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * The loading view gets the height the screen leaves after the chip list, title and search
     * header. With a 2000px screen, 300px chips, a 150px title and a 100px header, that is 1450px.
     * It returns early while the chip list view does not exist yet.
     */
    private void adjustLoadingHeight() {
        if (paramsRecyclerView == null) {
            return;
        }
        int h = ApplicationBase.screenHeight;
        int height = paramsRecyclerView.getHeight();
        int searchHeight = searchHeaderLayout.getHeight();
        int loadingHeight = h - height - titleLayout.getHeight() - searchHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.height = loadingHeight;
        loadingView.setLayoutParams(layoutParams);
    }

    /**
     * Text passed in the intent fills the search box, and the cursor moves to its end. The same
     * text becomes number for the first request, which is sent with isFirst true. The presenter
     * field is filled through setPresenter, which must have run before loadPage.
     */
    private void initData() {
        String content = getIntent().getStringExtra("me_SUPER_NUM_SEARCH_CONTENT");
        if (StringUtil2.isNotBlank(content)) {
            searchEdit.setText(content);
            searchEdit.setSelection(searchEdit.getText().length());
        }
        new SuperNumberPresenter(this);
        searchEdit.requestFocus();
        queryParams.clear();
        queryParams.put("number",content);
        offset = 0;
        loadPage(true);
    }

    private void initView() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        resultRecyclerView = (RecyclerView) findViewById(R.id.rv_result);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        loadingView = (LoadingDataView) findViewById(R.id.loadingDataView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        refreshLayout.g(false);
        refreshLayout.G(false);
        // Load more sends the offset that showSearchResult advanced after the last non-empty page,
        // with isFirst false so header settings are kept.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(false);
            }
        });

        // Results lay out in two columns.
        resultRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        final int padding7 = DensityUtils.dip2px(this,7.0F);
        final int padding15 = DensityUtils.dpToPx(this,15);
        final int padding15_top = DensityUtils.dpToPx(this,15);
        resultRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Position 0 is the header added with addHeaderView and gets no inset. Odd
                // positions get 15dp on the left and 7dp on the right, and even positions get the
                // mirror of that. Positions 1 and 2 get 5dp on top and all later items get 15dp.
                final int position = parent.getChildLayoutPosition(view);
                if (position > 0) {
                    if (position % 2 == 1) {
                        outRect.left = padding15;
                        outRect.right = padding7;
                    } else {
                        outRect.left = padding7;
                        outRect.right = padding15;
                    }
                    if (position < 3) {
                        outRect.top = DensityUtils.dpToPx(SuperNumSearchResultActivity.this,5);
                    } else {
                        outRect.top = padding15_top;
                    }

                    outRect.bottom = 0;
                } else {
                    outRect.right = 0;
                    outRect.left = 0;
                    outRect.bottom = 0;
                    outRect.top = 0;
                }
            }
        });

        resultAdapter = new SearchResultAdapter(2131493387,new ArrayList<SuperSearchResultBean>());
        resultAdapter.bindToRecyclerView(resultRecyclerView);

        // The chips, sort button, tips, feedback button, search header and empty area all come
        // from this header view, added to the grid adapter further down.
        headerView = View.inflate(this,2131494639,null);
        paramsRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_params);
        sortButton = (ImageView) headerView.findViewById(R.id.iv_sort);
        sortButton.setOnClickListener(this);
        emptyContainer = (LinearLayout) headerView.findViewById(R.id.empty_container);
        tipsTextView = (TextView) headerView.findViewById(R.id.tips_text);
        feedbackButton = (TextView) headerView.findViewById(R.id.tv_feedback);
        feedbackButton.setOnClickListener(this);
        searchHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.search_header_layout);
        paramsAdapter = new SuperNumSearchParamsAdapter(2131493385,new ArrayList<>());
        paramsAdapter.bindToRecyclerView(paramsRecyclerView);
        paramsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each chip after the first gets 3dp above it.
                final int position = parent.getChildLayoutPosition(view);
                if (position > 0) {
                    outRect.top = DensityUtils.dpToPx(SuperNumSearchResultActivity.this,3);
                }
            }
        });
        // A chip pick with requestType 0 stores its key and value in queryParams, keeping number
        // and any earlier picks. The list then restarts at offset 0 with isFirst false, so the
        // chip list itself is not rebuilt.
        paramsAdapter.setListener(new ResultCallback() {
            @Override
            public void callback(int requestType, Object data1, Object data2, Object data3) {
                if (requestType == 0 && data1 instanceof String && data2 instanceof String) {
                    queryParams.put((String) data1,(String) data2);
                    resetList();
                    loadPage(false);
                }
            }

            @Override
            public void callback(int requestType, Object data) {}
        });
        resultAdapter.addHeaderView(headerView);
        // Tapping an item with a blank tag does nothing; any other item opens its tag as a link.
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuperSearchResultBean bean = (SuperSearchResultBean) adapter.getData().get(position);
                if (StringUtil2.isNotBlank(bean.getTag())) {
                    ConfigResponseParser.openLink(bean.getTag(),SuperNumSearchResultActivity.this);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs search() and consumes the event; other actions
                // are passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        adjustLoadingHeight();
    }

    @Override
    public void setPresenter(SuperNumberView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        // When the failure data is an Integer, the loading view goes to state 1. A value of 0 with
        // an empty grid also shows the empty area, sized by adjustResultHeight. handleErrorAction
        // runs for every failure.
        if (netResult.getData() instanceof Integer) {
            loadingView.setState(1);
            if ((int) netResult.getData() == 0 && ListUtils.isEmpty(resultAdapter.getData())) {
                adjustResultHeight();
                emptyContainer.setVisibility(View.VISIBLE);
            }
        }
        handleErrorAction(netResult);
    }

    @Override
    public void showBaseResult(BaseBean bean) {
        if (StringUtils2.isNotEmpty(bean.content)) {
            ToastUtils.showToast(bean.content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                if (feedbackButton.getTag() instanceof String) {
                    String action = (String) feedbackButton.getTag();
                    if (action.startsWith("obdario://super_num_feedback")) {
                        String number = queryParams.get("number");
                        if (StringUtil2.isNotBlank(number)) {
                            presenter.showNotice(number);
                        }
                    } else {
                        ConfigResponseParser.openLink(action,this);
                    }
                }
                break;
            case tech.sud.gip.SudGIPWrapper.R.id.iv_left:
                finish();
                break;
            case R.id.iv_clear:
                searchEdit.setText("");
                break;
            case R.id.tv_search:
                // Taps that isFastClick reports as too quick are dropped before searching.
                if (ClickUtils.isFastClick(200)) {
                    return;
                }
                search();
                break;
            case R.id.iv_sort:
                // Tag 1 means ascending is active, so the tap switches to desc and sets tag 0. Tag
                // 0 or no tag switches to asc and sets tag 1, and a first-page reply leaves the
                // tag at 0, so the first tap asks for asc. Offset returns to 0 without resetList,
                // and the grid is cleared when the offset 0 reply arrives.
                if (sortButton.getTag() instanceof String && "1".equals(sortButton.getTag())) {
                    queryParams.put("sort","desc");
                    sortButton.setTag("0");
                    sortButton.setImageResource(2131235431);
                    if (StringUtil2.isNotBlank(sortDescHint)) {
                        ToastUtils.showToast(sortDescHint);
                    }
                } else {
                    queryParams.put("sort","asc");
                    sortButton.setTag("1");
                    sortButton.setImageResource(2131235432);
                    if (StringUtil2.isNotBlank(sortAscHint)) {
                        ToastUtils.showToast(sortAscHint);
                    }
                }
                offset = 0;
                loadPage(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493169);
        initView();
        initData();
        ViewHelper.getInstance().setHeaderOffset(findViewById(R.id.title_layout),headerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // me_EVENT_CODE_018 reloads from offset 0 with the current params. Because isFirst is
        // false, the chips and sort state are kept.
        super.onMessageEvent(event);
        if ("me_EVENT_CODE_018".equals(event.getEventCode())) {
            offset = 0;
            loadPage(false);
        }
    }

    @Override
    public void showSearchResult(SuperSearchDataResult result, boolean isFirst, int offset, int requestId) {

        // These first two steps run for every reply, including stale ones and ones with null data.
        refreshLayout.s();
        searchHeaderLayout.setVisibility(View.VISIBLE);

        if (result.getData() == null) {
            return;
        }
        // ignore responses of outdated requests
        if (requestId != this.requestSeq) {
            return;
        }
        loadingView.setState(1);
        hideInputMethod(this,searchEdit);
        // An offset 0 reply replaces the grid and sets the tips, feedback button and sort
        // visibility again. The tips views are left as they were when the reply has no tips.
        if (offset == 0) {
            resultAdapter.setNewData(new ArrayList<SuperSearchResultBean>());

            if (result.getData().getData_tips() != null) {
                tipsTextView.setVisibility(View.VISIBLE);
                tipsTextView.setText(result.getData().getData_tips().getTips_text());
                if (StringUtil2.isNotBlank(result.getData().getData_tips().getBotton_text())) {
                    feedbackButton.setVisibility(View.VISIBLE);
                    feedbackButton.setText(result.getData().getData_tips().getBotton_text());
                    feedbackButton.setTag(result.getData().getData_tips().getBotton_tag());
                } else {
                    feedbackButton.setVisibility(View.GONE);
                }
            }
            // When sorting is not offered, any stored sort key is removed and the button returns
            // to tag 0, so later pages go out without a sort the user can no longer see.
            if ("1".equals(result.getData().getShow_sort())) {
                sortButton.setVisibility(View.VISIBLE);
            } else {
                if (queryParams.containsKey("sort")) {
                    queryParams.remove("sort");
                    sortButton.setTag("0");
                    sortButton.setImageResource(2131235431);
                }

                sortButton.setVisibility(View.INVISIBLE);
            }
        }
        // A non-empty page sets offset to the reply offset plus 20, so 40 becomes 60; an empty
        // page keeps the offset.
        if (ListUtils.isNotEmpty(result.getData().getList())) {
            resultAdapter.addData(result.getData().getList());
            this.offset = offset + 20;
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }
        // Only first replies rebuild the chips, reset the sort button to tag 0, take the server
        // hint texts and set the input hint and length limit.
        if (isFirst) {
            if (ListUtils.isNotEmpty(result.getData().getSearch_term())) {
                paramsRecyclerView.setVisibility(View.VISIBLE);
                paramsAdapter.setNewData(result.getData().getSearch_term());
            } else {
                paramsRecyclerView.setVisibility(View.GONE);
            }
            sortButton.setTag("0");
            sortButton.setImageResource(2131235431);
            if (result.getData().getSort_asc_text() != null) {
                sortAscHint = result.getData().getSort_asc_text();
            }
            if (result.getData().getSort_desc_text() != null) {
                sortDescHint = result.getData().getSort_desc_text();
            }
            searchEdit.setHint(result.getData().getDefault_text());

            // A max_length that parses to 0 falls back to 9 characters, while "12" gives a
            // 12-character limit. setFilters replaces every filter already on the box.
            int maxLength = StringUtil2.parseIntOrZero(result.getData().getMax_length());
            final int requestedLength = maxLength == 0 ? 9 : maxLength;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(requestedLength);
            searchEdit.setFilters(filterArray);
        }
        // After every applied reply the empty area follows the grid: it is shown while no page so
        // far has added items.
        if (ListUtils.isEmpty(resultAdapter.getData())) {
            adjustResultHeight();
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }
}
