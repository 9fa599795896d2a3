/*
 * Shows a mall list for one type, either as a plain two-column grid or grouped by category, with a
 * horizontal category strip kept in step with the grid. loadData first renders JSON cached under a
 * per-type key, then asks the presenter for fresh data; onListLoaded saves that response under the
 * same key and renders it again, so the network result replaces the cached one. renderList is the
 * shared path for both and rebuilds the shared itemList and categoryList in place, which the
 * adapters hold. The search bar opens a search page, passing the type, the page title and tip
 * texts taken from the last render.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MallCategoryBean;
import com.obdario.me.model.bean.MallItemBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.presenter.MallListView;
import com.obdario.me.presenter.PointPresenterContract;
import com.obdario.me.presenter.PointPresenterImpl;
import com.obdario.me.view.activity.MallActivity;
import com.obdario.me.view.activity.MallNoTabActivity;
import com.obdario.me.view.activity.MallSearchActivity;
import com.obdario.me.view.adapter.MallCategoryAdapter;
import com.obdario.me.view.adapter.MallItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城列表展示
 */
public class MallFragment extends BaseCommonFragment implements MallListView {

    private String type;
    /**
     * Assigned only in setPresenter; loadData calls it, so it must be set before onCreateView
     * runs.
     */
    private PointPresenterContract presenter;
    /**
     * The same list instance is handed to itemAdapter, so it is cleared and refilled, never
     * replaced.
     */
    private List<MallItemBean> itemList = new ArrayList<>();
    private MallItemAdapter itemAdapter;

    private RecyclerView itemRecyclerView;
    private MallCategoryAdapter categoryAdapter;
    /**
     * Shared with categoryAdapter and with both scroll and click listeners; its isSelected flags
     * drive the highlighted category.
     */
    private List<MallCategoryBean> categoryList = new ArrayList<>();
    private RecyclerView categoryRecyclerView;
    private RelativeLayout searchLayout;

    /**
     * 是否有分类
     */
    private boolean hasCategories;

    /**
     * This and noInputTips are refreshed by each renderList; the search click sends them only when
     * non-empty.
     */
    private String emptyTips;
    private String noInputTips;
    /**
     * Filled from search_tips only when the search bar is shown.
     */
    private String hintTips;
    private TextView searchTipsText;
    private String toUsername;

    @Override
    public void onListLoaded(MallListBean data) {
        if (data.getData() != null) {
            // The key includes type so each mall type keeps its own cache entry, which
            // loadCachedList reads back.
            AppCacheDao.getInstance().saveJson("KEY_MALL_LIST_DATA_" + type, new GsonParser().toJsonString(data));
            renderList(data);
        }
    }

    /**
     * Moves the chosen category near the middle of the strip, then redraws every category so the
     * new selection flags show.
     */
    private void scrollToCategoryPosition(int currentCategory) {
        if (categoryRecyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) categoryRecyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(getCenteredPosition(currentCategory), 0);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a first-visible index that puts the given category roughly centered, clamped to
     * valid positions; -1 only when there is no layout manager.
     */
    private int getCenteredPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) categoryRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int itemCount = categoryAdapter.getItemCount() - 1;
        // One less than the number of visible items, so half of it is the offset to the middle
        // slot.
        int childCount = lastVisible - firstVisible;

        // Example: items 2 to 6 visible gives childCount 4; for position 7 the target is 7 - 2 =
        // 5, so 7 lands in the third of five slots.
        int targetPosition = position - childCount / 2;
        // Clamped to 0 at the start and to the last index at the end, where centering is not
        // possible.
        return targetPosition < 0 ? 0 : (targetPosition > itemCount) ? itemCount : targetPosition;
    }

    private void findView(View rootView) {
        itemRecyclerView = rootView.findViewById(R.id.itemRecyclerView);
        categoryRecyclerView = rootView.findViewById(R.id.categoryRecyclerView);
        searchLayout = rootView.findViewById(R.id.search_layout);

        // Extras are read at click time, so they reflect the most recent renderList call.
        searchLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MallSearchActivity.class);
            // 将页面标题和图标尺寸传递给搜索页面
            String title = "";
            int width = 0, height = 0;
            // The full activity supplies title and top image size; the no-tab activity supplies
            // only the title.
            if (getContext() instanceof MallActivity) {
                title = ((MallActivity) getContext()).title;
                width = ((MallActivity) getContext()).topImageWidth;
                height = ((MallActivity) getContext()).topImageHeight;
                intent.putExtra("me_TITLE", title);
                intent.putExtra("me_PIC_WIDTH", width);
                intent.putExtra("me_PIC_HEIGHT", height);
            } else if (getContext() instanceof MallNoTabActivity) {
                title = ((MallNoTabActivity) getContext()).title;
                intent.putExtra("me_TITLE", title);
            }
            intent.putExtra("me_TYPE", type);
            if (StringUtils2.isNotEmpty(toUsername)) {
                intent.putExtra("to_username", toUsername);
            }
            if (StringUtils2.isNotEmpty(emptyTips)) {
                intent.putExtra("empty_tips", emptyTips);
            }
            if (StringUtils2.isNotEmpty(noInputTips)) {
                intent.putExtra("no_input_tips", noInputTips);
            }
            if (StringUtils2.isNotEmpty(hintTips)) {
                intent.putExtra("hint_tips", hintTips);
            }
            startActivity(intent);
        });

        searchTipsText = rootView.findViewById(R.id.search_tips_text);
    }

    private void setupAdapters() {
        itemAdapter = new MallItemAdapter(itemList);
        itemAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Hidden placeholder items are still items here; any non-null bean's detail_url is
            // handed to the URL router.
            MallItemBean itemBean = itemList.get(position);
            if (itemBean != null) {
                ConfigResponseParser.handleUrl(itemBean.getDetail_url(), view.getContext());
            }
        });
        // Two columns matching the grid below, with 9dp and 10dp spacing converted to pixels.
        itemRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(ApplicationBase.instance, 9), DensityUtils.dp2px(ApplicationBase.instance, 10), false, false));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(itemAdapter);
        // Turning off change animations keeps notifyDataSetChanged from cross-fading rows on each
        // refresh.
        if (itemRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // 随着内容滑动，更新选中的分类
        itemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In the ungrouped layout items carry no category to follow.
                if (!hasCategories) {
                    return;
                }
                // Uses the grid manager captured from setupAdapters; -1 means nothing is laid out
                // yet.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition < 0) {
                    return;
                }
                if (itemList.size() > firstItemPosition) {
                    MallItemBean itemBean = itemList.get(firstItemPosition);
                    if (itemBean == null) {
                        return;
                    }
                    // Set only when a category newly becomes selected, so the strip is scrolled
                    // once per change and not on every scroll pixel.
                    int currentCategory = -1;
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (categoryList.get(i).getId() != null &&
                                categoryList.get(i).getId().equals(itemBean.getCategory())) {
                            // A category that is already selected is left alone, keeping
                            // currentCategory at -1 and skipping the strip scroll.
                            if (!categoryList.get(i).isSelected()) {
                                categoryList.get(i).setSelected(true);
                                currentCategory = i;
                            }
                        } else {
                            // Every non-matching category, including one whose id is null, is
                            // cleared, so at most the matching ones stay selected.
                            categoryList.get(i).setSelected(false);
                        }
                    }
                    if (currentCategory > -1) {
                        scrollToCategoryPosition(currentCategory);
                    }
                }
            }
        });

        categoryAdapter = new MallCategoryAdapter(categoryList);
        // Snaps the horizontal strip so a category settles in place after a fling.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(categoryRecyclerView);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(layoutManager2);
        categoryRecyclerView.setAdapter(categoryAdapter);
        if (categoryRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) categoryRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        categoryAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            MallCategoryBean category = categoryList.get(position);
            // Index of the first item belonging to the tapped category, or -1 when none exists.
            int position2 = -1;
            if (category != null && CollectionUtils.isNotEmpty(itemList)) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i) != null &&
                            category.getId() != null &&
                            category.getId().equals(itemList.get(i).getCategory())) {
                        position2 = i;
                        break;
                    }
                }
            }
            if (position2 != -1) {
                // Stopping a running fling first keeps it from carrying the grid away from the
                // jump target.
                itemRecyclerView.stopScroll();
                // Places the category's first item at the top; the scroll listener then updates
                // the strip selection.
                layoutManager.scrollToPositionWithOffset(position2, 0);
            }
        });
    }

    /**
     * Renders last saved data immediately so the page is not blank while the network request runs.
     */
    private void loadCachedList() {
        // 先列出缓存列表数据
        String cachedData = AppCacheDao.getInstance().getJsonByKey("KEY_MALL_LIST_DATA_" + type);
        if (StringUtils2.isEmpty(cachedData)) {
            return;
        }
        MallListBean bean = new GsonParser().parse(cachedData, MallListBean.class);
        if (bean != null && bean.getData() != null) {
            renderList(bean);
        }
    }

    /**
     * Applies one response to the whole page: search bar, title line mode, categories and items,
     * footer, search tips and the title bar.
     */
    private void renderList(MallListBean bean) {
        if (bean.getData() == null) {
            return;
        }
        // Only the string "1" shows the search bar; any other value or null hides it.
        if ("1".equals(bean.getData().getShow_search())) {
            searchLayout.setVisibility(View.VISIBLE);
            searchTipsText.setText(bean.getData().getSearch_tips());
            hintTips = bean.getData().getSearch_tips();
        } else {
            searchLayout.setVisibility(View.GONE);
        }

        if ("1".equals(bean.getData().getTitle_show_more_line())) {
            // 商品标题支持多行显示
            itemAdapter.setTitleSingleLine(false);
        } else {
            // 商品标题单行显示
            itemAdapter.setTitleSingleLine(true);
        }

        // 分类相关
        if (CollectionUtils.isNotEmpty(bean.getData().getCategory())) {
            // Switches the scroll listener into category-tracking mode.
            hasCategories = true;
            categoryList.clear();
            categoryList.addAll(bean.getData().getCategory());
            categoryRecyclerView.setVisibility(View.VISIBLE);

            if (CollectionUtils.isNotEmpty(bean.getData().getList())) {
                // 按分类分组商品的列表数据
                Map<String, List<MallItemBean>> categoryItems = new HashMap<>();
                for (MallItemBean itemBean : bean.getData().getList()) {
                    List<MallItemBean> list = categoryItems.get(itemBean.getCategory());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(itemBean);
                    categoryItems.put(itemBean.getCategory(), list);
                }
                // 标记每组商品列表的最后两个商品
                for (String key : categoryItems.keySet()) {
                    List<MallItemBean> itemList = categoryItems.get(key);
                    if (CollectionUtils.isNotEmpty(itemList)) {
                        // An odd group gets a hidden placeholder so each category fills whole rows
                        // of the two-column grid; e.g. 3 items become 4.
                        if (itemList.size() % 2 == 1) {
                            // 单数 -- 添加隐藏的占位Item
                            MallItemBean itemBean = new MallItemBean();
                            itemBean.setCategory(key);
                            itemBean.setHide(true);
                            itemList.add(itemBean);
                        }
                        // 补齐为双数后，取最后两个Item
                        itemList.get(itemList.size() - 2).setLast(true);
                        itemList.get(itemList.size() - 1).setLast(true);
                    }
                }
                // 先清空列表，再将分组列表添加进去
                this.itemList.clear();
                // Items are laid out in categoryList order; groups whose key matches no category
                // id are dropped.
                for (int i = 0; i < categoryList.size(); i++) {
                    List<MallItemBean> list = categoryItems.get(categoryList.get(i).getId());
                    if (CollectionUtils.isNotEmpty(list)) {
                        itemList.addAll(list);
                    }
                    // The first category starts selected, matching the grid starting at its top.
                    if (i == 0) {
                        categoryList.get(i).setSelected(true);
                    } else {
                        categoryList.get(i).setSelected(false);
                    }
                }
                // The final row of the whole list has no following group, so its end marks are
                // removed again.
                if (itemList.size() >= 2) {
                    itemList.get(itemList.size() - 1).setLast(false);
                    itemList.get(itemList.size() - 2).setLast(false);
                }
                itemAdapter.notifyDataSetChanged();
            }
            categoryAdapter.notifyDataSetChanged();
        } else {
            // 没有分类字段的数据
            hasCategories = false;
            categoryRecyclerView.setVisibility(View.GONE);
            // Without categories the response list is shown as is, with no padding or grouping.
            itemList.clear();
            if (bean.getData().getList() != null) {
                itemList.addAll(bean.getData().getList());
            }
            itemAdapter.notifyDataSetChanged();
        }

        if (bean.getData().getBottom_tips() != null) {
            // 底部提示语
            if (itemAdapter.getFooterLayoutCount() > 0) {
                itemAdapter.removeAllFooterView();
            }
            View footerView = View.inflate(getContext(), R.layout.mall_item_footer_tips, null);
            ((TextView) footerView.findViewById(R.id.tv_tips)).setText(StringUtils2.nullToEmpty(bean.getData().getBottom_tips().getName()));
            ImageView ivTips = footerView.findViewById(R.id.iv_tips);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), bean.getData().getBottom_tips().getImage(), ivTips, 0);
            footerView.setOnClickListener(v -> {
                // The footer's tag is passed to the same URL router used by item clicks.
                ConfigResponseParser.handleUrl(bean.getData().getBottom_tips().getTag(), getContext());
            });
            itemAdapter.addFooterView(footerView);
        } else {
            itemAdapter.removeAllFooterView();
        }

        // 搜索文案提示
        emptyTips = StringUtils2.nullToEmpty(bean.getData().getEmpty_tips());
        noInputTips = StringUtils2.nullToEmpty(bean.getData().getNo_input_tips());

        // 页面标题及右侧标题
        if (getContext() instanceof MallNoTabActivity) {
            ((MallNoTabActivity) getContext()).updateTitleBar(
                    StringUtils2.nullToEmpty(bean.getData().getTitle()),
                    bean.getData().getRight_title());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // type selects both the request and the cache key; toUsername defaults to empty when
            // absent.
            type = getArguments().getString("KEY_TYPE");
            toUsername = getArguments().getString("to_username", "");
        }
        new PointPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built only once per fragment instance, so views, adapters and the first
        // load are not repeated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.mall_fragment_list, container, false);
            findView(mRootView);
            setupAdapters();
            loadData();
        } else {
            // A view can have only one parent, so the reused root is removed from its old
            // container before being returned.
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
    }

    /**
     * Both steps render through renderList; the cached render comes first and the network one
     * overrides it when it arrives.
     */
    public void loadData() {
        loadCachedList();
        presenter.loadMallList(type, toUsername);
    }

    @Override
    public void setPresenter(PointPresenterContract presenterContract) {
        this.presenter = presenterContract;
    }

    @Override
    public void onRequestFailed(NetResult netResult) {

    }
}
