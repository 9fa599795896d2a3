/*
 * Shows a CP's score detail list, paged by a 1-based page number, and displays a cached first page
 * before the network reply arrives. The presenter, created in onCreate, is asked with
 * loadValueDetail and answers through showValueDetail or onRequestError. More pages load either
 * when the footer is tapped or when the list is scrolled to the bottom. Both paths share the
 * loading flag and need the footer text to read "加载更多", which keeps a second request from starting
 * while one is in flight. Page 1 of each reply is saved per CP id and fills the list on the next
 * start.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.activity.CpValueDetailActivity;
import com.obdario.cp.adapter.CpValueDetailAdapter;
import com.obdario.cp.bean.CpValueDetailDataBean;
import com.obdario.cp.bean.result.CpValueDetailResult;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpValueView;

import java.util.ArrayList;
import java.util.List;

/**
 * CP分值明细
 */
public class CpValueDetailFragment extends BaseCommonFragment implements CpValueView {

    private String cpId;
    private CpValueDetailAdapter adapter;

    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, and never replaced.
     */
    private List<CpValueDetailDataBean.ListBean> dataList = new ArrayList<>();

    /**
     * Next page to request; page 1 means the reply replaces the list and is cached.
     */
    private int page = 1;

    private CpPresenter presenter;

    private TextView loadMoreText;

    private View loadMoreFooter;

    /**
     * True while a request is in flight; the scroll trigger ignores idle events while it is set.
     */
    private boolean loading = false;

    private LinearLayout emptyContainer;
    private TextView emptyText;
    private ImageView emptyImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            cpId = getArguments().getString("cp_id");
        }
        // Created here, before onCreateView, because loadFirstPage calls the presenter as soon as
        // the view is built.
        new CpPresenterImpl2(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and kept; on later calls it is detached from its old parent,
        // since an Android view can have only one parent, and no new load is started.
        if (null == mRootView){
            mRootView = inflater.inflate(R.layout.fragment_cp_value_detail, container, false);
            initView(mRootView);
            loadFirstPage();
        }else{
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent){
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initView(View rootView){
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new CpValueDetailAdapter(getContext(), dataList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The bounds check stops a tap on the footer or on a stale position from indexing past
            // dataList.
            if (position < dataList.size() && position >= 0){
                CpValueDetailDataBean.ListBean bean = dataList.get(position);
                if (null != bean){
                    ConfigResponseParser.handleScheme(bean.getTag(), getContext());
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadMoreFooter = View.inflate(getContext(), R.layout.common_load_more_layout, null);
        loadMoreText = loadMoreFooter.findViewById(R.id.load_text);
        loadMoreText.setOnClickListener(view -> {
            if (loadMoreText.getText().toString().equals("加载更多")){
                loadMoreText.setText("加载中...");
                loading = true;
                presenter.loadValueDetail(cpId, page);
            }
        });

        emptyContainer = rootView.findViewById(R.id.empty_container);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyImage = rootView.findViewById(R.id.empty_image);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView2, int newState) {
                super.onScrollStateChanged(recyclerView2, newState);
                // Scroll load-more fires only when scrolling settles with no request pending, the
                // first row no longer fully visible (so a list that fits on screen never triggers
                // it), the list at its bottom, the footer shown and its text still reading 加载更多.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading){
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 && com.obdario.cp.fragment.CpValueDetailFragment.isScrolledToBottom(recyclerView2)) {
                        if (loadMoreFooter.getVisibility() == View.VISIBLE){
                            if (loadMoreText.getText().toString().equals("加载更多")){
                                loadMoreText.setText("加载中...");
                                loading = true;
                                presenter.loadValueDetail(cpId, page);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Shows cached rows first, then requests page 1 with loading set so that scrolling cannot
     * start a second request.
     */
    private void loadFirstPage(){
        page = 1;
        loadCachedDetail();
        loading = true;
        presenter.loadValueDetail(cpId, page);
    }

    private void loadCachedDetail(){
        GsonParser parser = new GsonParser();
        // The cache key includes the CP id, so each CP keeps its own cached first page.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CP_VALUE_DETAIL_DATA_" + cpId);
        if (StringUtils2.isEmpty(json)){
            return;
        }
        CpValueDetailDataBean dataBean = parser.parse(json, CpValueDetailDataBean.class);
        if (null != dataBean && null != dataBean.getList()){
            dataList.clear();
            dataList.addAll(dataBean.getList());
            adapter.notifyDataSetChanged();
            updateFooter(dataBean);
            handleTitle(dataBean);
        }
    }

    private void updateFooter(CpValueDetailDataBean dataBean){
        // A non-empty empty-tips text updates the label even when rows exist; the empty container
        // shows only when dataList has no rows, and otherwise the footer is added once, inflated
        // again if it does not exist yet.
        if (StringUtils2.isNotEmpty(dataBean.getEmpty_tips())){
            emptyText.setText(dataBean.getEmpty_tips());
        }
        if (CollectionUtils.isEmpty(dataList)){
            emptyContainer.setVisibility(View.VISIBLE);
        }else{
            emptyContainer.setVisibility(View.GONE);
            if (adapter.getFooterLayoutCount() == 0){
                if (null == loadMoreFooter){
                    loadMoreFooter = View.inflate(getContext(), R.layout.common_load_more_layout, null);
                    loadMoreText = loadMoreFooter.findViewById(R.id.load_text);
                    loadMoreText.setOnClickListener(view -> {
                        if (loadMoreText.getText().toString().equals("加载更多")){
                            loadMoreText.setText("加载中...");
                            loading = true;
                            presenter.loadValueDetail(cpId, page);
                        }
                    });
                }
                loadMoreFooter.setVisibility(View.VISIBLE);
                adapter.addFooterView(loadMoreFooter);
            }
        }
    }

    private void handleTitle(CpValueDetailDataBean dataBean){
        if (null == dataBean){
            return;
        }
        if (StringUtils2.isNotEmpty(dataBean.getTitle())){
            if (getActivity() instanceof CpValueDetailActivity){
                ((CpValueDetailActivity) getActivity()).updateTitle(dataBean.getTitle());
            }
        }
    }

    /**
     * 判断RecyclerView是否滑动到底部
     *
     * @param recyclerView RecyclerView
     * @return true表示已经滑动到底部，false表示没有滑动到底部
     */
    private static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The list counts as at its bottom when the visible extent plus the scrolled offset
        // reaches the total range, e.g. extent 800 plus offset 1200 against a range of 2000 gives
        // true.
        return  recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult result) {
        // A failed request clears loading and hides the footer, which also blocks further
        // scroll-triggered loads.
        loading = false;
        if (null != loadMoreFooter){
            loadMoreFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void showValueDetail(CpValueDetailResult result) {
        loading = false;
        if (null != result && null != result.getData() && null != result.getData().getList()){
            handleTitle(result.getData());

            // Page 1 replaces the list and is saved as the cache that loadCachedDetail reads.
            if (page == 1){
                dataList.clear();
                AppCacheDao.getInstance().saveJson("KEY_CP_VALUE_DETAIL_DATA_" + cpId, new GsonParser().toJsonString(result.getData()));
            }
            dataList.addAll(result.getData().getList());
            // An empty page hides the footer and ends paging; a non-empty page resets the footer
            // label so the next tap or scroll can load, and moves to the next page, e.g. after
            // page 1 returns rows the next request asks for page 2.
            if (CollectionUtils.isEmpty(result.getData().getList())){
                if (null != loadMoreFooter){
                    loadMoreFooter.setVisibility(View.GONE);
                }
            }else{
                if (null != loadMoreText){
                    loadMoreText.setText("加载更多");
                }
                page++;
            }
            adapter.notifyDataSetChanged();
            updateFooter(result.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter){
            presenter.detachView();
        }
        if (null != adapter){
            adapter.release();
        }
    }
}
