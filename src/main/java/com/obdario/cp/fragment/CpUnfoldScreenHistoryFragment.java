/*
 * Shows a CP's unfold-screen customization history as a paged list with load-more, first filling
 * it from a cached JSON copy and then from the presenter's loadHistory calls. The presenter
 * answers through showHistory, onRequestError, showOperateResult and showError. Paging state lives
 * in the shared timestamp and offset fields, which every reload resets to an empty string and 0.
 * Row buttons either open a confirm dialog or go straight to handleSchemeUrl, which sends four
 * cp_unfold_screen actions to the presenter and any other scheme to the generic router. The first
 * network load waits until the fragment first becomes lazily visible.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.cp.activity.CpUnfoldScreenDetailsActivity;
import com.obdario.cp.adapter.CpUnfoldScreenHistoryAdapter;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpUnfoldScreenHistoryView;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserPhotos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * package:com.obdario.cp.fragment
 * describe: 展开屏 - 定制记录
 */
public class CpUnfoldScreenHistoryFragment extends BaseLazyFragment implements CpUnfoldScreenHistoryView, View.OnClickListener {

    //Params
    private String cpId;

    //View
    private RecyclerView            recyclerView;
    private SmartRefreshLayout      refreshLayout;
    private CpUnfoldScreenHistoryAdapter adapter;
    private View emptyView;

    //Data
    private CpDetailView                presenter;
    private GsonParser                  jsonParser;
    /**
     * Tip text and optional button for the empty view, taken from the latest offset-0 response;
     * while null, showEmptyView falls back to a fixed message with no button.
     */
    private CpUnfoldScreenHistoryResult.DataTipsBean dataTips;
    /**
     * Stays true until onLazyLoadVisible issues the first request; refreshIfNeeded does nothing
     * while it is still true, so a reload cannot run ahead of the first load.
     */
    private boolean firstLoad = true;
    /**
     * Paging cursor sent with each request: reset to 0 for a reload and raised by 20 after each
     * non-empty page, so an offset of 0 means the reply replaces the list.
     */
    private int     offset    = 0;
    private String timestamp = "";


    /**
     * Requests the page at the current timestamp and offset; the request is silently skipped while
     * no presenter has been set through setPresenter.
     */
    private void loadHistoryPage() {
        if (presenter != null) {
            presenter.loadHistory(cpId, timestamp, offset);
        }
    }


    private void initAdapter() {
        // The presenter instance is not kept here; the presenter field is filled only by
        // setPresenter.
        new CpPresenterImpl(this);
        jsonParser = new GsonParser();

        adapter = new CpUnfoldScreenHistoryAdapter(R.layout.item_view_cp_unfold_screen_history, new ArrayList<CpUnfoldScreenBean>());
        // Binding needs recyclerView to exist, which is why onCreateView calls initRefreshViews
        // before this method.
        adapter.bindToRecyclerView(recyclerView);
        // Row callbacks carry either a button bean or an image URL string: a button with a pop
        // dialog opens the confirm dialog, otherwise its non-empty tag runs as a scheme; a
        // non-empty string opens the photo viewer; anything else is ignored.
        adapter.setListener(new ResultCallback() {
            @Override
            public void callback(int arg, Object obj) {
                if (obj instanceof CpUnfoldScreenBean.ButtonBean) {
                    CpUnfoldScreenBean.ButtonBean buttonBean = (CpUnfoldScreenBean.ButtonBean) obj;
                    if (buttonBean.getPop() != null) {
                        handleDialogButton(buttonBean.getPop());
                    } else if (StringUtils2.isNotEmpty(buttonBean.getTag())) {
                        String tag = buttonBean.getTag();
                        handleSchemeUrl(tag);
                    }
                } else if (obj instanceof String) {
                    String url = (String) obj;
                    if (StringUtils2.isNotEmpty(url)) {
                        openPhotoPreview(url);
                    }
                }
            }

            @Override
            public void callback(int arg1, Object arg2, Object arg3, Object arg4) {

            }
        });

        // Cached rows appear at once, before any network reply; the adapter must already exist at
        // this point.
        loadCachedHistory();
    }

    private void initRefreshViews() {
        recyclerView = mRootView.findViewById(R.id.rv_history);
        if (getContext() != null) {
            // The divider colour and 15 dp side insets are applied only when a context is
            // available; without one the list gets no decoration.
            VerticalSpaceDecoration decoration = new VerticalSpaceDecoration(getContext(), ContextCompat.getColor(getContext(), R.color.common_c_cccccc), 1, true);
            decoration.setLeftMargin(DensityUtils.dp2px(getContext(), 15));
            decoration.setRightMargin(DensityUtils.dp2px(getContext(), 15));
            recyclerView.addItemDecoration(decoration);
        }
        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.g(false);
        // Load-more reuses the current timestamp and offset, which showHistory advanced after the
        // previous page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadHistoryPage();
            }
        });
    }


    /**
     * Builds a one-entry album whose thumbnail and full image share the same URL, and opens the
     * photo viewer at page 0.
     */
    private void openPhotoPreview(String photoUrl) {
        UserPhotos userPhotos = new UserPhotos();
        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
        albumInfo.m_icoNetWorkUrl = photoUrl;
        albumInfo.m_imageNetWorkUrl = photoUrl;
        albumInfo.status = "1";
        albumInfos.add(albumInfo);
        userPhotos.setAlbumInfos(albumInfos);

        Intent intent = new Intent(getContext(), PhotosActivity.class);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", 0);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 10);
        startActivity(intent);
    }


    private void handleDialogButton(DialogButton dialogButton) {
        if (getContext() == null) {
            return;
        }
        // The confirm dialog reports the chosen button's tag as a String; only that case is passed
        // on to handleSchemeUrl, and other results are dropped.
        CommonUtils.showConfirmFromButton(getContext(), dialogButton, new ResultCallback() {
            @Override
            public void callback(int action, Object obj) {
                if (obj instanceof String) {
                    String tag = (String) obj;
                    handleSchemeUrl(tag);
                }
            }

            @Override
            public void callback(int arg1, Object arg2, Object arg3, Object arg4) {

            }
        });

    }


    private void handleSchemeUrl(String tag) {
        if (StringUtils2.isNotEmpty(tag)) {
            // The query part of the scheme is extracted once and passed to whichever presenter
            // action matches the prefix; prefixes are tested with startsWith in this order, and a
            // scheme that matches none of them goes to the generic scheme handler.
            String params = ConfigResponseParser.getQueryString(tag);
            if (tag.startsWith("obdario://cp_unfold_screen_cancel")) {// 取消屏幕定制
                presenter.showFollowResult(params);
            } else if (tag.startsWith("obdario://cp_unfold_screen_delete")) {// 删除屏幕定制
                presenter.showRemoveResult(params);
            } else if (tag.startsWith("obdario://cp_unfold_screen_close")) {// 关闭屏幕定制
                presenter.showEnableResult(params);
            } else if (tag.startsWith("obdario://cp_unfold_screen_open")) {// 重新开启屏幕定制
                presenter.showLockResult(params);
            } else {
                ConfigResponseParser.handleScheme(tag, getContext());
            }
        }
    }

    private void showEmptyView() {
        if (getContext() == null) {
            return;
        }
        // The empty view is inflated once and reused; each call only rewrites its text and button
        // from the current dataTips.
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.layout_value_detail_empty, null);
        }
        TextView emptyText = emptyView.findViewById(R.id.tv_title);
        TextView buttonView = emptyView.findViewById(R.id.tv_button);
        if (dataTips == null) {
            emptyText.setText("暂无历史开屏定制记录");
            buttonView.setVisibility(View.GONE);
        } else {
            emptyText.setText(dataTips.getTips_text());
            if (StringUtils2.isNotEmpty(dataTips.getBotton_text())) {
                buttonView.setVisibility(View.VISIBLE);
                buttonView.setText(dataTips.getBotton_text());
                // The button's scheme is stored as the view tag so that onClick can route it.
                buttonView.setTag(dataTips.getBotton_tag());
                buttonView.setOnClickListener(this);
            } else {
                buttonView.setVisibility(View.GONE);
            }
        }
        // setEmptyView runs only the first time, because later calls fill the same view instance
        // that is already attached.
        if (adapter.getEmptyViewCount() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }


    /**
     * Reads the last offset-0 response that showHistory saved under a fixed key, so the cache is
     * shared across CP ids, and shows its rows and rule text; a missing cache or a null parse
     * result leaves the list unchanged.
     */
    private void loadCachedHistory() {
        String cacheJson = AppCacheDao.getInstance().getJsonByKey("KEY_UNFOLD_SCREEN_HISTORY");
        if (StringUtil2.isNotEmpty(cacheJson)) {
            CpUnfoldScreenHistoryResult result = jsonParser.parse(cacheJson, CpUnfoldScreenHistoryResult.class);
            if (result != null && result.getData() != null) {
                if (result.getData().getData_list() != null) {
                    adapter.setNewData(result.getData().getData_list());
                }
                if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
                    ((CpUnfoldScreenDetailsActivity) getContext()).setRuleDesc(result.getData().getRule_desc());// 取缓存中的规则
                }
            }
        }
    }

    /**
     * Restarts paging from the beginning, but only once the first lazy load has happened.
     */
    public void refreshIfNeeded() {
        if (!firstLoad) {
            timestamp = "";
            offset = 0;
            loadHistoryPage();
        }
    }


    //-------------------------- Override method
    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showError(String msg) {
        // A message carrying an id= value is treated as a finished delete, and the first row with
        // that id is removed, e.g. id=42 drops the row whose getId() is "42"; a message without an
        // id reloads the whole list from offset 0.
        String dId = ConfigResponseParser.getParamPrefixValue(msg, "id=");
        if (StringUtils2.isNotEmpty(dId)) {// 删除
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (dId.equals(adapter.getData().get(i).getId())) {
                    adapter.remove(i);
                    return;
                }
            }
        } else {// 刷新列表
            refreshIfNeeded();
        }
    }

    @Override
    public void showHistory(CpUnfoldScreenHistoryResult result, int offset) {
        refreshLayout.s();
        refreshLayout.x();

        if (result != null && result.getData() != null) {
            CpUnfoldScreenHistoryResult.DataBean data = result.getData();
            // An offset of 0 marks a fresh load: the full reply is cached, the list is cleared
            // before appending, the host activity gets the rule text, and the empty view is
            // refreshed with the new tips.
            if (offset == 0) {
                AppCacheDao.getInstance().saveJson("KEY_UNFOLD_SCREEN_HISTORY", jsonParser.toJsonString(result));
                adapter.setNewData(new ArrayList<>());
                if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
                    ((CpUnfoldScreenDetailsActivity) getContext()).setRuleDesc(data.getRule_desc());
                }
                dataTips = data.getData_tips();
                showEmptyView();
            }
            if (data.getData_list() != null) {
                adapter.addData(data.getData_list());
            }
            // The server timestamp is kept as the cursor for the next load-more request, together
            // with the offset.
            timestamp = data.getTimestamp();
            // An empty page stops the offset from advancing; a non-empty page moves it by a fixed
            // 20 whatever its row count, e.g. replies with rows at offsets 0 and 20 lead to the
            // next request at 40.
            if (ListUtils.isEmpty(data.getData_list())) {
                refreshLayout.G(false);
            } else {
                refreshLayout.G(true);
                this.offset = offset + 20;
            }
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        refreshLayout.s();
        refreshLayout.x();
        // The empty view is still set up on failure, so an empty list shows the default text or
        // the last tips.
        handleErrorAction(result);
        showEmptyView();
    }


    @Override
    public void showOperateResult(BaseBean bean) {
        // Any server message is toasted first, whatever the kind of result.
        if (bean != null && StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtils.show(bean.getContent());
        }
        if (bean instanceof CpUnfoldScreenActionResult) {
            CpUnfoldScreenActionResult result = (CpUnfoldScreenActionResult) bean;
            // For an action result, each list row whose id matches a returned entry gets that
            // entry's new button; totalCount counts the entries still unmatched so the scan stops
            // once all are placed, e.g. with 2 returned entries the loop ends after the second
            // match.
            if (ListUtils.isNotEmpty(result.getData())) {
                int totalCount = result.getData().size();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    CpUnfoldScreenBean screenBean = adapter.getData().get(i);
                    for (int j = 0; j < result.getData().size(); j++) {
                        CpUnfoldScreenActionResult.DataBean dataBean = result.getData().get(j);
                        // emptyIfNull keeps a row without an id from throwing a
                        // NullPointerException in equals.
                        if (StringUtils2.emptyIfNull(screenBean.getId()).equals(dataBean.getId())) {
                            screenBean.setButton(dataBean.getButton());
                            totalCount--;
                            break;
                        }
                    }
                    if (totalCount == 0) {
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other result reloads the list from the start, provided the first load has
            // already happened.
            refreshIfNeeded();
        }
    }

    //-------------------------- Listener Method
    @Override
    public void onClick(View v) {
        // Only the empty view's button sets this fragment as its click listener, and that button's
        // tag holds the scheme string.
        if ((v.getId() == R.id.tv_button) && v.getTag() instanceof String) {
            ConfigResponseParser.handleScheme((String) v.getTag(), v.getContext());
        }
    }


    //-------------------------- Life Cycle Method
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cpId = getArguments().getString("cp_id");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cp_unfold_screen_history, container, false);
        initRefreshViews();
        initAdapter();
        return mRootView;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Runs the first load only once; later reloads go through refreshIfNeeded.
        if (firstLoad) {
            timestamp = "";
            offset = 0;
            loadHistoryPage();
            firstLoad = false;
        }
    }


    @Override
    public void onLazyLoadInvisible() {

    }


}
