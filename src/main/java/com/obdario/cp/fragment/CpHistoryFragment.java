/*
 * Shows a paged list of CP history records, choosing one of two presenter queries with historyType
 * ("1" or anything else). When the view is created, the last cached first page is drawn from
 * AppCacheDao. The first network load runs when the fragment first becomes visible, and one
 * listener action resets paging to the start. Every response goes through showHistoryList: offset
 * 0 replaces the list and refreshes the cache, later pages append, and pageOffset and timestamp
 * advance for the next call. Row taps route tags through ConfigResponseParser. Delete opens a
 * confirmation dialog whose confirm button sends presenter.submitRequest, and showError removes
 * the row whose id matches.
 */
package com.obdario.cp.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.adapter.CpHistoryAdapter;
import com.obdario.cp.bean.CpHistoryBean;
import com.obdario.cp.bean.result.CpHistoryListResult;
import com.obdario.cp.presenter.CpHistoryListView;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.rensavio.android.sdk.net.NetResult;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class CpHistoryFragment extends BaseLazyFragment implements CpHistoryListView {

    /**
     * Makes onLazyLoadVisible request data only the first time the fragment becomes visible.
     */
    private boolean                 firstLoad       = true;

    private RensaVioRefreshView refreshView;
    private RecyclerView            recyclerView;

    private CpHistoryAdapter adapter;
    private com.rensavio.obdario.commonlibrary.bean.json.GsonParser       jsonHelper;
    /**
     * Assigned only through setPresenter; loadData, submitRequest and detachView all depend on it
     * having been called.
     */
    private CpPresenter              presenter;

    private String                  historyType;

    /**
     * Taken from the last response and sent back with the next request; cleared to "" together
     * with pageOffset when paging restarts.
     */
    private String  timestamp   = "";

    /**
     * Starts at 0 and advances only after a response that has rows.
     */
    private int pageOffset;

    // 是否为首次返回的列表结果
    private boolean                 firstResult     = true;

    private void loadData() {
        // Only the exact string "1" uses loadHistoryList; any other value, including null, uses
        // loadHistoryPage.
        if ("1".equals(historyType)) {
            presenter.loadHistoryList(pageOffset,timestamp);
        } else {
            presenter.loadHistoryPage(pageOffset,timestamp);
        }
    }

    private void initAdapter() {
        // The constructed object is not stored here; the presenter field is filled only through
        // setPresenter.
        new CpPresenterImpl2(this);
        jsonHelper = new com.rensavio.obdario.commonlibrary.bean.json.GsonParser();
        adapter = new CpHistoryAdapter(R.layout.cp_item_history, new ArrayList<>());
        adapter.setExtraText(historyType);
        adapter.bindToRecyclerView(recyclerView);
        // Dispatches on the clicked child's id; a row with an empty tag for that child ignores the
        // tap.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            CpHistoryBean bean = (CpHistoryBean) adapter.getData().get(position);
            if (view.getId() == R.id.tv_money) {
                if (StringUtils2.isNotEmpty(bean.getTag())) {
                    ConfigResponseParser.handleTag(bean.getTag(), getContext());
                }
            } else if (view.getId() == R.id.tv_delete) {
                // 删除
                if (bean.getDelete_pop() != null) {
                    showConfirmDialog(bean.getDelete_pop());
                }
            } else if (view.getId() == R.id.user_avatar) {
                // 点击头像1
                if (StringUtils2.isNotEmpty(bean.getFrom_tag())) {
                    ConfigResponseParser.handleTag(bean.getFrom_tag(), getContext());
                }
            } else if (view.getId() == R.id.user_avatar_iv) {
                // 点击头像2
                if (StringUtils2.isNotEmpty(bean.getTo_tag())) {
                    ConfigResponseParser.handleTag(bean.getTo_tag(), getContext());
                }
            }
        });
        // Runs after bindToRecyclerView, so cached rows show at once and are replaced when a
        // page-0 response arrives.
        loadCache();
    }

    private void initRefresh() {
        recyclerView = mRootView.findViewById(2131297316);
        final int bottomSpace = DensityUtils.dp2px(recyclerView.getContext(), 16);
        // Gives the first row 24dp of top space and every row 16dp of bottom space; bottomSpace is
        // computed once, the top inset on each call.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = DensityUtils.dp2px(recyclerView.getContext(), 24);
                } else {
                    outRect.top = 0;
                }

                outRect.bottom = bottomSpace;
            }
        });

        refreshView = mRootView.findViewById(R.id.smartRefreshLayout);
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // Resets to the start, so the response comes back as page 0 and replaces the list.
                pageOffset = 0;
                timestamp = "";
                loadData();
            }
        });
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(mContext));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.refresh_view_color));
    }

    /**
     * 删除确认
     */
    private void showConfirmDialog(DialogButton pop) {
        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
        dialogButtonHandler.setCallback(new ResultCallback() {
            @Override
            public void callback(int code, Object result) {
            }

            @Override
            public void callback(int code, Object oResult, Object oMessage, Object oTag) {
                // Only a DialogButton whose tag starts with the tag_confirm scheme leads to a
                // request; any other button sends nothing.
                if (oTag instanceof DialogButton) {
                    DialogButton dialogButton = (DialogButton) oTag;
                    if (StringUtils2.isNotEmpty(dialogButton.getTag()) && dialogButton.getTag().startsWith("obdario://tag_confirm")) {
                        // Both the delete target and the record id are parsed from the same button
                        // tag.
                        String deleteTag = ConfigResponseParser.getQueryString(dialogButton.getTag());
                        String cpRecordId = ConfigResponseParser.getUrlParam(dialogButton.getTag(), "id");
                        // 删除
                        presenter.submitRequest(deleteTag, cpRecordId);
                    }
                }
            }

        });
        dialogButtonHandler.handleDialogButton(getContext(), 5, "", pop);
    }

    private void showEmptyView() {
        // The empty view is built and attached only once; later calls find it already set and
        // return.
        if (adapter.getEmptyViewCount() == 0) {
            View emptyView =  View.inflate(recyclerView.getContext(), R.layout.cp_empty_history, null);
            TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
            // Type "1" gets the failed-invitation text; every other type gets the past-CP text.
            if ("1".equals(historyType)) {
                tv_empty.setText("暂无邀请失败CP");
            } else {
                tv_empty.setText("暂无曾相恋CP");
            }
            adapter.setEmptyView(emptyView);
        }
    }

    private void loadCache() {
        // Each historyType has its own cache key, so the two lists never read each other's cached
        // page.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CP_HISTORY_" + historyType);
        if (StringUtil2.isNotEmpty(json)) {
            CpHistoryListResult result = jsonHelper.fromJson(json, CpHistoryListResult.class);
            // Any missing level in the cached JSON skips loading the cache rather than throwing.
            if (result != null && result.getData() != null && result.getData().getList() != null) {
                adapter.addData(result.getData().getList());
            }
        }
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorId) {
        // Scans in order and removes only the first row whose id equals errorId; a null id is
        // compared as "".
        for (int i = 0; i < adapter.getData().size(); i++) {
            CpHistoryBean bean = adapter.getItem(i);
            if (bean != null && StringUtils2.nullToEmpty(bean.getId()).equals(errorId)) {
                adapter.remove(i);
                break;
            }
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        refreshView.x();
        refreshView.s();
        // After the shared error handling, the empty placeholder is attached so a failed first
        // load still shows it.
        handleErrorAction(netResult);
        showEmptyView();
    }

    @Override
    public void showHistoryList(CpHistoryListResult result, int page) {
        refreshView.s();
        refreshView.x();
        // Attached before the null check, so a response with no data still gets the placeholder.
        showEmptyView();
        if (result == null || result.getData() == null) {
            return;
        }
        // Only page 0 is cached and clears the list first, which also drops the rows drawn from
        // the cache; other pages append.
        if (page == 0) {
            AppCacheDao.getInstance().saveJson("KEY_CP_HISTORY_" + historyType, jsonHelper.toJson(result));
            adapter.setNewData(new ArrayList<>());
        }
        if (result.getData().getList() != null) {
            adapter.addData(result.getData().getList());
        }
        // Overwritten on every response with data, even when the list is empty.
        this.timestamp = result.getData().getTimestamp();
        if (ListUtils.isEmpty(result.getData().getList())) {
            // The extra requestHistory call happens only for type "1", on the very first result,
            // at page 0, with an empty list, and only inside CpHistoryListActivity.
            if ("1".equals(historyType) && getContext() instanceof CpHistoryListActivity && firstResult && page == 0) {
                ((CpHistoryListActivity)getContext()).requestHistory();
            }
            refreshView.G(false);
        } else {
            refreshView.G(true);
            // The next offset is page plus 20: a non-empty response for 0 sets 20, and one for 20
            // sets 40. An empty page leaves the offset unchanged.
            pageOffset = page + 20;
        }
        // Cleared after any response with data, so the requestHistory fallback can fire at most
        // once per fragment instance.
        firstResult = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            historyType = getArguments().getString("KEY_CP_HISTORY_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is rebuilt on every call. initRefresh must run before initAdapter because it
        // finds the recyclerView that the adapter binds to.
        mRootView = inflater.inflate(R.layout.cp_history_fragment, container, false);
        initRefresh();
        initAdapter();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's view reference when the view is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        if (firstLoad) {
            loadData();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

}
