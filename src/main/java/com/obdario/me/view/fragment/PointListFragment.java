/*
 * Shows a paged list of point records for one type, with an optional rich-text header, an empty
 * state and a load-more footer. loadFirstPage renders JSON cached under a per-type key, then
 * requests page 1 from the presenter; onDetailLoaded replaces items on page 1 (re-caching it) and
 * appends on later pages, advancing page only when a page had entries. Further pages are requested
 * either by tapping the footer label or by stopping a scroll at the bottom, both gated by the
 * footer label text and the loading flag. onDestroy detaches the presenter and releases the
 * adapter and the header's face helper.
 */
package com.obdario.me.view.fragment;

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
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.PointListDetailBean;
import com.obdario.me.presenter.PointDetailView;
import com.obdario.me.presenter.PointPresenterContract;
import com.obdario.me.presenter.PointPresenterImpl;
import com.obdario.me.view.activity.GoldListActivity;
import com.obdario.me.view.adapter.PointListItemImageAdapter;
import com.obdario.me.view.adapter.PointListItemNormalAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointListFragment extends BaseCommonFragment implements PointDetailView {

    private PointPresenterContract presenter;
    /**
     * Chosen once in initView by pageType; every list change goes through the shared items list it
     * holds.
     */
    private BaseQuickAdapter adapter;
    private List<PointListDetailBean.ListBean> items = new ArrayList<>();
    private TextView loadMoreText;
    /**
     * Built in initView and added by showFooter only when the adapter has no footer yet.
     */
    private View loadMoreView;

    private String type;
    private String pageType;
    private FaceGifHelper headerFaceView;

    /**
     * Next page number to request; page 1 results replace the list, later ones append.
     */
    private int page = 1;
    /**
     * Set before each request and cleared on any response or failure, so the scroll trigger cannot
     * send overlapping requests.
     */
    private boolean loading = false;

    private LinearLayout emptyLayout;
    private TextView emptyTipsText;
    private ImageView emptyImage;
    // 表情解析相关
    private FaceUtil.FaceConfig defaultFaceConfig;
    private FaceUtil.FaceConfig gifFaceConfig;

    /**
     * Despite the name this also toggles the empty state: with no items the empty layout shows and
     * no footer is added.
     */
    private void showFooter(PointListDetailBean bean) {
        if (StringUtils2.isNotEmpty(bean.getData().getEmpty_tips())) {
            emptyTipsText.setText(bean.getData().getEmpty_tips());
        }
        if (CollectionUtils.isEmpty(items)) {
            // Empty view
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Not empty
            emptyLayout.setVisibility(View.GONE);
            // 处理 LoadMore Footer
            if (adapter.getFooterLayoutCount() == 0) {
                // initView normally creates loadMoreView already; this branch rebuilds it with the
                // same click rule if it is null.
                if (loadMoreView == null) {
                    // 创建 LoadMore Footer
                    loadMoreView = View.inflate(getContext(), R.layout.load_more_layout, null);
                    loadMoreText = loadMoreView.findViewById(R.id.txLoadMore);
                    loadMoreText.setOnClickListener(v -> {
                        // Only the first escaped label text allows a request; it is switched to
                        // the second text so a repeat tap is ignored until onDetailLoaded resets
                        // it.
                        if (loadMoreText.getText().toString().equals("\u52a0\u8f7d\u66f4\u591a")) {
                            loadMoreText.setText("\u52a0\u8f7d\u4e2d...");
                            loading = true;
                            presenter.loadPointDetail(type, page);
                        }
                    });
                }
                loadMoreView.setVisibility(View.VISIBLE);
                adapter.addFooterView(loadMoreView);
            }
        }
    }

    /**
     * 顶部HTML
     */
    private void showHeader(PointListDetailBean bean) {
        if (bean.getData() == null) {
            return;
        }
        if (StringUtils2.isEmpty(bean.getData().getTop_html())) {
            adapter.removeAllHeaderView();
        } else {
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeAllHeaderView();
            }
            // The previous helper's thread is stopped before a new helper replaces it, so only one
            // runs at a time.
            if (headerFaceView != null) {
                headerFaceView.stopThread();
            }
            headerFaceView = new FaceGifHelper(getContext());
            headerFaceView.setAnimated(false);
            headerFaceView.setEnabled(true);
            headerFaceView.startThread();

            View headerView = View.inflate(getContext(), R.layout.item_point_list_header_text, null);
            TextView tvHeaderText = headerView.findViewById(R.id.tv_header_text);
            // Face spans are parsed into the header text with emoji sized by the two face configs
            // below.
            headerFaceView.showFaceSpans(bean.getData().getTop_html(),
                    tvHeaderText,
                    bean.getData().getTop_html(),
                    getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace),
                    getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),
                    true);
            adapter.addHeaderView(headerView);
        }
    }

    private void updateTitle(PointListDetailBean.DataBean data) {
        if (data == null) {
            return;
        }
        // Only a GoldListActivity host gets its title updated, and only with a non-empty title.
        if (StringUtils2.isNotEmpty(data.getTitle()) && getActivity() instanceof GoldListActivity) {
            ((GoldListActivity) getActivity()).updateTitle(data.getTitle());
        }
    }

    private void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);

        // "1" picks the normal adapter; any other value, including null, picks the image adapter.
        if ("1".equals(pageType)) {
            adapter = new PointListItemNormalAdapter(getContext(), items);
        } else {
            adapter = new PointListItemImageAdapter(getContext(), items);
        }
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The bounds check guards against positions beyond the items list, such as header or
            // footer rows.
            if (position < items.size() && position >= 0) {
                PointListDetailBean.ListBean listBean = items.get(position);
                if (listBean != null) {
                    ConfigResponseParser.handleUrl(listBean.getTag(), getContext());
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        loadMoreView = View.inflate(getContext(), R.layout.load_more_layout, null);
        loadMoreText = loadMoreView.findViewById(R.id.txLoadMore);
        loadMoreText.setOnClickListener(v -> {
            if (loadMoreText.getText().toString().equals("\u52a0\u8f7d\u66f4\u591a")) {
                loadMoreText.setText("\u52a0\u8f7d\u4e2d...");
                loading = true;
                presenter.loadPointDetail(type, page);
            }
        });

        emptyLayout = rootView.findViewById(R.id.list_empty);
        emptyTipsText = rootView.findViewById(R.id.list_empty_txt);
        emptyImage = rootView.findViewById(R.id.list_empty_imge);
        // The empty-state icon differs for the "gold" type only.
        if ("gold".equals(type)) {
            emptyImage.setImageResource(R.drawable.icon_15950);
        } else {
            emptyImage.setImageResource(R.drawable.icon_15937);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-loading needs an idle list, no request in flight, the top item not fully
                // visible (so short lists that fit the screen do not trigger it), the bottom
                // reached, a visible footer and the idle label text.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !loading
                        && manager.findFirstCompletelyVisibleItemPosition() != 0
                        && isScrolledToBottom(recyclerView)
                        && loadMoreView.getVisibility() == View.VISIBLE
                        && loadMoreText.getText().toString().equals("\u52a0\u8f7d\u66f4\u591a")) {
                    loadMoreText.setText("\u52a0\u8f7d\u4e2d...");
                    loading = true;
                    presenter.loadPointDetail(type, page);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Theme styling is applied to the footer and empty text once, when the views are created.
        ViewHelper.getInstance().applyTheme(loadMoreView, emptyTipsText);
    }

    /**
     * Resets to page 1 and shows cached data before the real request so the page is filled at
     * once.
     */
    private void loadFirstPage() {
        page = 1;
        loadCachedDetail();
        loading = true;
        presenter.loadPointDetail(type, page);
    }

    /**
     * 获取默认表情配置
     */
    private FaceUtil.FaceConfig getDefaultFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setSize(25, 25);
        }

        return defaultFaceConfig;
    }

    /**
     * 获取GIF表情配置
     */
    private FaceUtil.FaceConfig getGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }
        gifFaceConfig.setFaceType(faceType, true);

        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setSize(27, 27);
        }

        return gifFaceConfig;
    }

    /**
     * Only page 1 is cached, so this restores the first page's entries, footer and title.
     */
    private void loadCachedDetail() {
        // 首页先列出缓存列表数据
        String cachedData = AppCacheDao.getInstance().getJsonByKey("KEY_POINT_LIST_DETAIL_DATA_" + type);
        if (StringUtils2.isEmpty(cachedData)) {
            return;
        }
        PointListDetailBean bean = new GsonParser().parse(cachedData, PointListDetailBean.class);
        if (bean != null) {
            if (bean.getData() != null && bean.getData().getList() != null) {
                items.clear();
                items.addAll(bean.getData().getList());
                adapter.notifyDataSetChanged();
                showFooter(bean);

                // 更新页面标题
                updateTitle(bean.getData());
            }
        }
    }

    /**
     * recyclerView是否滑动至最底部
     */
    private static boolean isScrolledToBottom(RecyclerView recyclerView) {
        // Checks extent + offset against total range; e.g. range 2000, extent 800, offset 1200
        // gives 2000 >= 2000, so bottom is reached.
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    public void setPresenter(PointPresenterContract presenterContract) {
        this.presenter = presenterContract;
    }

    @Override
    public void onDetailLoaded(PointListDetailBean bean) {
        // Cleared even when the bean is unusable, so later scroll-triggered loads are not blocked.
        loading = false;
        //有数据的情况
        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
            // 更新页面标题
            updateTitle(bean.getData());
            if (page == 1) {
                // Replace all.
                items.clear();
                // Only first-page responses are cached, keyed per type, for loadCachedDetail.
                AppCacheDao.getInstance().saveJson("KEY_POINT_LIST_DETAIL_DATA_" + type, new GsonParser().toJsonString(bean));
            }
            items.addAll(bean.getData().getList());
            // 处理 LoadMore 条目
            if (CollectionUtils.isEmpty(bean.getData().getList())) {
                if (loadMoreView != null) {
                    loadMoreView.setVisibility(View.GONE);
                }
            } else {
                if (loadMoreText != null) {
                    // Restoring the idle label text re-enables both the footer tap and the scroll
                    // trigger.
                    loadMoreText.setText("\u52a0\u8f7d\u66f4\u591a");
                }
                page++;
            }
            adapter.notifyDataSetChanged();
            showHeader(bean);
            showFooter(bean);
        }
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        // Hiding the footer stops both load-more paths, since each requires it to be visible or
        // its idle text.
        loading = false;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            // type picks the request and cache key; pageType picks the adapter in initView.
            pageType = getArguments().getString("KEY_PAGE_TYPE");
        }
        new PointPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the first load happen only once; a reused root is detached from its old parent
        // before being returned.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_point_list, container, false);
            initView(mRootView);
            loadFirstPage();
        } else {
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
        if (presenter != null) {
            presenter.detach();
        }
        // 释放适配器资源
        if (adapter != null) {
            // Each adapter type has its own release method, so the concrete type is checked before
            // calling it.
            if (adapter instanceof PointListItemImageAdapter) {
                ((PointListItemImageAdapter) adapter).release();
            } else if (adapter instanceof PointListItemNormalAdapter) {
                ((PointListItemNormalAdapter) adapter).release();
            }
        }
        // The header helper's caches are cleared and its thread stopped; nulling it avoids reuse
        // after destruction.
        if (headerFaceView != null) {
            headerFaceView.clearCaches();
            headerFaceView.stopThread();
            headerFaceView = null;
        }
    }
}
