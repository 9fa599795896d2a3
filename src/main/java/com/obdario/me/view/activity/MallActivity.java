/*
 * Shows the points mall: a title bar, a header whose background is cut from a scaled drawable, and
 * a tab strip tied to a pager with one page per tag in a MallBean. onCreate reads the title and
 * default tab from the intent, builds the views, paints any MallBean cached under "KEY_MALL_DATA",
 * and then asks the presenter for fresh data. Cached data and network data both go through
 * applyData. Network data is also written back to the cache. onNewIntent can replace the title and
 * default tab, and it always reloads.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.presenter.MallView;
import com.obdario.me.presenter.PointPresenterContract;
import com.obdario.me.presenter.PointPresenterImpl;
import com.obdario.me.view.adapter.MallPagerAdapter;
import com.obdario.me.view.view.MallTopView;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城页面
 */
public class MallActivity extends BaseObdaRioActivity implements MallView {
    /**
     * 标题
     */
    public String title;

    /**
     * Latest data, from the cache or the network. It is null until one of them delivers, and the
     * apply helpers return early while it is null.
     */
    private MallBean mallBean;
    private ImageView topImage;
    private ViewPager viewPager;
    private CommonTitleView titleView;
    private TabLayout tabLayout;
    private PointPresenterContract presenter;
    private MallPagerAdapter pagerAdapter;
    /**
     * A single list instance that is cleared and refilled on each setupTabs call, then handed to a
     * fresh adapter.
     */
    private List<MallBean.DataBean.TagListBean> tagList = new ArrayList<>();
    private MallTopView topView;
    /**
     * Copied from the loaded data in applyTitleInfo. Both stay null until data arrives, and they
     * may be overwritten with null.
     */
    public String emptyTips, noInputTips;
    /* 默认打开的tab */
    private String defaultTab;
    /**
     * Measured size of the top view's rl_top row. The header background is scaled to this size
     * before cropping.
     */
    public int topImageWidth, topImageHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        isShowGuestView = false;
        setContentView(R.layout.activity_mall);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.rl_top));
        // The presenter reference is not kept here. The field is only filled through setPresenter,
        // and initData does nothing while it is null.
        new PointPresenterImpl(this);
        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        defaultTab = getIntent().getStringExtra("default_tab");
        // A missing or empty extra is normalized to "", so loadMallData receives an empty string
        // rather than null.
        if (StringUtils2.isEmpty(defaultTab)) {
            defaultTab = "";
        }
        if (StringUtils2.isEmpty(title)) {
            title = "积分商城";
        }
        // Views must exist first, because applyData reached from loadCachedData uses titleView,
        // topView, tabLayout and viewPager. The cached content shows before the network request
        // starts.
        initView();
        loadCachedData();
        initData();
    }

    /**
     * Reads the JSON that onMallDataLoaded saved. If the cache is empty or parsing yields null,
     * the screen stays blank until the network answers.
     */
    private void loadCachedData() {
        String cachedJson = AppCacheDao.getInstance().getJsonByKey("KEY_MALL_DATA");
        if (StringUtils2.isEmpty(cachedJson)) return;
        MallBean cachedData = new GsonParser().parse(cachedJson, MallBean.class);
        if (cachedData != null) {
            this.mallBean = cachedData;
            applyData();
        }
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicator(R.drawable.live_mall_tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#9463ED"));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Keeps up to 10 pages on each side of the current one alive, so switching between tags
        // does not rebuild their pages.
        viewPager.setOffscreenPageLimit(10);
    }

    /**
     * titleView must already be set by initTitle, which initView calls first.
     */
    private void initTopImage() {
        topView = findViewById(R.id.rl_title);
        topImage = findViewById(R.id.iv_image);
        try {
            // measure(0, 0) uses an UNSPECIFIED spec, so the measured sizes are the views' own
            // wrap sizes before any layout pass.
            topImage.measure(0, 0);
            topView.measure(0, 0);
            titleView.measure(0, 0);
            int titleBarHeight = getStatusBarHeight(this);
            // Example: a 24px status bar plus a 48px title bar gives top = 72. The crop is then
            // 72px high, and rl_top is shifted up by 72px.
            int top = titleView.getMeasuredHeight() + titleBarHeight;
            Resources resources = getResources();
            topImageWidth = topView.getRl_top().getMeasuredWidth();
            topImageHeight = topView.getRl_top().getMeasuredHeight();
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.live_bag_bg);
            Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, topImageWidth, topImageHeight, false);
            // Takes the top-left strip of the scaled image, with the image view's width and the
            // bar height. createBitmap throws if that strip exceeds the scaled bitmap, for example
            // when top is larger than topImageHeight.
            Bitmap result = Bitmap.createBitmap(resizeBmp, 0, 0, topImage.getMeasuredWidth(), top);
            topImage.setImageBitmap(result);

            // 修改top布局的顶部margin值，使top view正好和图片内容的起始点对齐
            ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) topView.getRl_top().getLayoutParams();
            topParams.topMargin = -top;
            topView.getRl_top().setLayoutParams(topParams);
        } catch (Exception e) {
            // Any failure, such as a zero measured size passed to createScaledBitmap, falls back
            // to showing the whole unscaled drawable.
            topImage.setImageResource(R.drawable.live_bag_bg);
        }
    }

    /**
     * The order is header, then tabs, then title. Calling it again with new data rebuilds the tabs
     * from scratch.
     */
    private void applyData() {
        if (mallBean == null) return;
        bindTopView();
        setupTabs();
        applyTitleInfo();
    }

    private void applyTitleInfo() {
        if (mallBean != null && mallBean.getData() != null) {
            emptyTips = mallBean.getData().getEmpty_tips();
            noInputTips = mallBean.getData().getNo_input_tips();
            // The server title replaces the intent title only when it is non-empty. The tips, by
            // contrast, are always overwritten.
            if (StringUtils2.isNotEmpty(mallBean.getData().getTitle())) {
                title = mallBean.getData().getTitle();
                titleView.getTv_title().setText(title);
            }
        }
    }

    private void setupTabs() {
        if (mallBean == null || mallBean.getData() == null || mallBean.getData().getTag_list() == null)
            return;
        tagList.clear();
        tagList.addAll(mallBean.getData().getTag_list());

        // A new adapter is made on every call, so pages from earlier data are dropped when the
        // pager gets the new adapter.
        this.pagerAdapter = new MallPagerAdapter(this);
        pagerAdapter.setTypeList(tagList);

        // Up to 4 tags share the width equally in fixed mode. With 5 or more tags, the strip
        // scrolls.
        if (tagList.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so custom views can only be
        // set after this call.
        tabLayout.setupWithViewPager(viewPager);

        // Integer math: on a 1080px wide screen, 1080 * 2 / 9 = 240px minimum width per scrollable
        // tab.
        int tabMinWidth = DensityUtils.getScreenWidth(this) * 2 / 9;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.live_item_mall_tab_title);
                if (tab.getCustomView() != null) {
                    RelativeLayout itemLayout = tab.getCustomView().findViewById(R.id.itemLayout);
                    ViewGroup.LayoutParams lp = itemLayout.getLayoutParams();
                    if (tabLayout.getTabMode() == TabLayout.MODE_FIXED) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        itemLayout.setMinimumWidth(tabMinWidth);
                    }
                    itemLayout.setLayoutParams(lp);
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
                    // The label is taken from tagList at the same index as the tab.
                    textView.setText(tagList.get(i).getTitle());
                }
            }
        }

        // The first tag whose default flag is "1" becomes the current page. If no tag has it, the
        // pager stays on the page it already shows.
        for (int i = 0; i < tagList.size(); i++) {
            if ("1".equals(tagList.get(i).getDefaultX())) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    private void bindTopView() {
        if (mallBean == null) return;
        // Passes getData() on as is, which may be null.
        topView.bindData(mallBean.getData());
    }

    private void initData() {
        if (presenter != null) presenter.loadMallData(defaultTab);
    }

    private void initTitle() {
        titleView = findViewById(R.id.title_bar);
        titleView.getTv_title().setText(title);
    }

    private void initView() {
        initTitle();
        initTopImage();
        initTabs();
    }

    @Override
    public void setPresenter(PointPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Releases SVGA resources held for this activity before the base teardown. The presenter is
     * detached afterwards.
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onMallDataLoaded(MallBean data) {
        // A null result is ignored, so any cached content stays on screen. Non-null data is cached
        // before it is shown, so the next launch can paint it at once.
        if (data != null) {
            this.mallBean = data;
            AppCacheDao.getInstance().saveJson("KEY_MALL_DATA",
                    new GsonParser().toJsonString(mallBean));
            applyData();
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {

    }

    /**
     * Only non-empty extras replace the current title or default tab. A reload with defaultTab is
     * requested in every case where the intent is non-null.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String newTitle = intent.getStringExtra("KEY_TITLE_COMMON");
            String newTab = intent.getStringExtra("default_tab");

            if (StringUtils2.isNotEmpty(newTitle)) {
                title = newTitle;
                initTitle();
            }
            if (StringUtils2.isNotEmpty(newTab)) {
                defaultTab = newTab;
            }

            initData();
        }
    }
}
