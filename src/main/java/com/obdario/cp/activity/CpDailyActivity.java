/*
 * Shows a diary page made of tabbed list fragments inside a ViewPager, plus an empty-state panel,
 * a dismissible header tip, a floating button that opens the edit page, and an optional print
 * action in the title bar. onCreate renders any config cached by AppCacheDao first, then asks the
 * presenter for fresh config; showDailyConfig caches that result and renders it again. showConfig
 * drives each render: it decides whether tabs must be rebuilt, which tab to open and whether the
 * whole page is empty. That shared state lives in fields (dailyConfig, fragments, isEmpty,
 * defaultTabIndex, autoSelectTab, tabsChanged, previousTabsJson). EventBus messages can refresh
 * the "my" tabs.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.cp.bean.CpAlbumConfigBean;
import com.obdario.cp.bean.CpButtonBean;
import com.obdario.cp.bean.CpDailyConfigBean;
import com.obdario.cp.bean.CpEmptyBntBean;
import com.obdario.cp.bean.CpLockDetailDataBean;
import com.obdario.cp.bean.CpTabBean;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.cp.fragment.CpDailyListFragment;
import com.obdario.cp.presenter.CpDailyConfigView;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.view.FloatButton;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** CP日记页面 */
@EventBusEnabled
public class CpDailyActivity extends CpBaseActivity implements CpDailyConfigView {
    // 标题栏
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    // Tab 和 Fragment
    private DailyTabAdapter pagerAdapter;
    /**
     * Index-aligned with the tabs. The adapter's getItem reads from this list by position, and
     * only setupTabs rebuilds it.
     */
    private List<CpDailyListFragment> fragments = new ArrayList<>();
    /**
     * Filled alongside fragments in setupTabs; only its size is read, to split the screen width in
     * adjustTabWidth.
     */
    private List<String> tabTitles = new ArrayList<>();

    // 表单和数据
    private CpAlbumConfigBean albumConfig;
    /**
     * The config last rendered, from the cache or from the network; it stays null until one of
     * them yields a parsed result.
     */
    private CpDailyConfigResult dailyConfig;

    // UI 控制
    private CpDetailView presenter;

    // 顶部提示
    private TextView headerHintText;
    private TextView headerButtonText;
    private View tipsView;

    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private View emptyLayout;

    private TextView emptyText;
    private TextView emptyButton;

    private FloatButton floatButton;

    /**
     * Read from the "cp_id" intent extra. It is passed to the presenter, to each fragment as its
     * query type, and on to the edit page.
     */
    private String cpId;

    // 默认选中的tab索引
    private int defaultTabIndex = 0;
    /**
     * Recomputed on each render: it stays true only when every tab reports is_empty "1".
     * updateEmptyState then shows the whole-page empty layout instead of the pager.
     */
    boolean isEmpty = true;

    private CommonTitleView titleView;
    /**
     * When true, a render moves the pager to defaultTabIndex. It is cleared once the user scrolls
     * the pager or a network render has selected a tab, and set again whenever the page goes
     * empty.
     */
    private boolean autoSelectTab = true;
    /**
     * Kept in a field so setupTabs can remove the previous listener before adding a new one, which
     * stops listeners piling up across rebuilds.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    // ========== Gson 实例 ==========
    private final GsonParser jsonHelper = new GsonParser();

    // 上一次的标签列表（用于比较变化）
    private String previousTabsJson = "";
    // 配置缓存的key
    private final String KEY_CP_DAILY_CONFIG = "KEY_CP_DAILY_CONFIG";
    // tabs是否变化
    private boolean tabsChanged = true;

    /**
     * 检查tabs是否变化
     */
    private void checkTabsChanged(CpDailyConfigResult result, boolean isCache) {
        // Does nothing when the result or its data is null. The cache pass only records a snapshot
        // in previousTabsJson. The network pass sets tabsChanged by comparing against that
        // snapshot. Because tabsChanged starts true and the cache pass never clears it, the first
        // render builds the tabs. The tab list is iterated directly, so the config must carry one.
        if (result != null && result.getData() != null) {
            List<CpTabBean> tabList = result.getData().getTab();
            // 只复制name和type用于比较
            List<CpTabBean> newTabList = new ArrayList<>();
            // Only name and type are copied, so changes in other tab fields such as is_empty do
            // not count as a tab change and do not force the fragments to be rebuilt.
            for (CpTabBean cpTabBean : tabList) {
                CpTabBean newTab = new CpTabBean();
                newTab.setName(cpTabBean.getName());
                newTab.setType(cpTabBean.getType());
                newTabList.add(newTab);
            }
            String newTabsJson = "";
            // previousTabsJson is written only on a cache pass. A later network result, for
            // example one from refreshIfAllEmpty, is therefore compared with the snapshot taken at
            // startup, not with the previous network result.
            if (isCache) {
                // 记录缓存中的tabs
                if (newTabList.size() > 0) {
                    previousTabsJson = jsonHelper.toJsonString(newTabList);
                } else {
                    previousTabsJson = "";
                }
            } else {
                // 最新的tabs与缓存中的比较
                if (newTabList.size() > 0) {
                    newTabsJson = jsonHelper.toJsonString(newTabList);
                } else {
                    newTabsJson = "";
                }
                // tabs变化时需要重新设置tabs
                if (StringUtils2.isNotEmpty(newTabsJson)
                        && StringUtils2.isNotEmpty(previousTabsJson)) {
                    if (previousTabsJson.equals(newTabsJson)) {
                        tabsChanged = false;
                    } else {
                        tabsChanged = true;
                    }
                } else {
                    tabsChanged = true;
                }
            }
        }
    }

    /**
     * 加载缓存配置，在onCreate时调用
     */
    private void loadCache() {
        // 获取AppCacheDao实例
        AppCacheDao dao = AppCacheDao.getInstance();

        // 获取存储的Json字符串
        String json = dao.getJsonByKey(KEY_CP_DAILY_CONFIG);

        // All three branches render with isCache true. When nothing is cached or parsing fails,
        // dailyConfig keeps its current value, which is null at onCreate, so showConfig only
        // styles the tab layout.
        if (StringUtils2.isNotEmpty(json)) {
            // 解析为对象
            CpDailyConfigResult bean = jsonHelper.parse(json, CpDailyConfigResult.class);
            if (bean != null) {
                this.dailyConfig = bean;
                // 展示配置
                showConfig(true);
            } else {
                showConfig(true);
            }
        } else {
            showConfig(true);
        }

    }

    /**
     * 展示配置数据
     */
    private void showConfig(boolean isCache) {
        // The unselected tab font size is applied on every render, whether or not the tabs are
        // rebuilt.
        titleView.getTab_layout().setUnSelectFontSize(this.getResources().getDimension(R.dimen.common_tablayout_unselect_font_size_15));

        List<CustomTabItem> mTabItems = new ArrayList<>();

        // The empty layout is hidden up front; updateEmptyState makes it visible again if every
        // tab turns out to be empty.
        emptyLayout.setVisibility(View.GONE);

        // Without config data nothing else is updated, so the screen keeps whatever an earlier
        // render left on it.
        if (this.dailyConfig != null && this.dailyConfig.getData() != null) {
            // 检查 tabs 是否变化
            checkTabsChanged(this.dailyConfig, isCache);

            CpDailyConfigBean data = this.dailyConfig.getData();
            // 初始化默认 Tab 索引
            defaultTabIndex = 0;
            // 初始化是否为空状态
            isEmpty = true;
            // 设置 Tabs
            if (tabsChanged) {
                // mTabItems is filled only inside setupTabs. When tabs are unchanged, the pager,
                // adapter and fragments from the previous build stay in place.
                setupTabs(mTabItems, data);
            }

            // 处理空状态
            List<CpTabBean> cpTabBeans = data.getTab();
            // The index only moves past the first tab. Example: tabs [my is_empty "1", to is_empty
            // "0"] give isEmpty false and defaultTabIndex 1, so the pager opens on the second tab.
            // If every tab is empty, the index is 1 but goes unused because the empty layout is
            // shown.
            for (int i = 0; i < cpTabBeans.size(); i++) {
                CpTabBean cpTabBean = cpTabBeans.get(i);
                if (!"1".equals(cpTabBean.getIs_empty())) {
                    isEmpty = false;
                } else {
                    if (i == 0) {
                        defaultTabIndex += 1;
                    }
                }
            }

            // 设置 Header Hint
            if (data.getHeader_hint() != null) {
                // Null hint texts become empty strings, so stale text from an earlier render is
                // overwritten rather than kept.
                this.headerButtonText.setText(StringUtils2.nullToEmpty(data.getHeader_hint().getButton_text()));
                this.headerHintText.setText(StringUtils2.nullToEmpty(data.getHeader_hint().getText()));
            }

            // 设置相册配置
            this.albumConfig = new CpAlbumConfigBean();
            // A new album config is built on every render from the word limit and default word;
            // openEditPage serialises it for the edit screen.
            this.albumConfig.setWord_limit(this.dailyConfig.getData().getWord_limit());
            this.albumConfig.setDefault_word(this.dailyConfig.getData().getDefault_word());

            // 更新空状态和 FloatButton
            updateEmptyState(isCache);

            // 设置打印信息
            if (this.dailyConfig != null && this.dailyConfig.getData() != null && this.dailyConfig.getData().getPrint_info() != null)
                showPrintInfo(true, this.dailyConfig.getData().getPrint_info());
            else showPrintInfo(false, null);
        }
    }

    /**
     * Tab width is the screen width divided by the tab count, e.g. 1080 / 2 = 540 px. Only the
     * first two tabs are resized, and only when there is more than one tab. The width is set on
     * the parent of each custom tab view, i.e. the tab's own container.
     */
    private void adjustTabWidth() {
        if (tabTitles.isEmpty()) {
            return;
        }
        int topWidth = CommonUtils.getScreenWidth() / tabTitles.size();
        if (tabLayout.getTabCount() > 1) {
            // 第一个
            TabLayout.Tab childAt0 = tabLayout.getTabAt(0);
            if (childAt0 != null && childAt0.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView custom = (CustomTabItemView) childAt0.getCustomView();
                View inflate = (View) custom.getParent();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
                layoutParams.width = topWidth;
                inflate.setLayoutParams(layoutParams);
                // 第二个
                TabLayout.Tab childAt1 = tabLayout.getTabAt(1);
                if (childAt1 != null && childAt1.getCustomView() instanceof CustomTabItemView) {
                    CustomTabItemView custom1 = (CustomTabItemView) childAt1.getCustomView();
                    View inflate1 = (View) custom1.getParent();
                    ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) inflate1.getLayoutParams();
                    layoutParams1.width = topWidth;
                    inflate1.setLayoutParams(layoutParams1);
                }
            }
        }
    }

    /**
     * A null button is ignored; otherwise its tag is handed to ConfigResponseParser with this
     * activity as context.
     */
    private void handleButtonTag(CpButtonBean buttonBean) {
        if (buttonBean != null) {
            ConfigResponseParser.handleTag(buttonBean.getTag(), this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492963);
        // getStringExtra returns null when the extra is absent, and that null is then passed on to
        // the presenter and the fragments.
        cpId = getIntent().getStringExtra("cp_id");
        // The presenter instance is not stored here. The presenter field must already be assigned
        // through setPresenter before the showSetResult call below, or that call cannot run.
        new CpPresenterImpl(this);
        // Views must be found before loadCache, because showConfig and updateEmptyState write to
        // them directly.
        initView();
        // Rendering the cache synchronously first lets the page show tabs immediately; the network
        // result then replaces it in showDailyConfig.
        loadCache();
        // 网络请求
        presenter.showSetResult(cpId);
    }

    /**
     * Network failures are not surfaced, so whatever the cache rendered stays on screen.
     */
    @Override
    public void showError(NetResult result) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and the pulse animation started in initView is cleared, so
        // neither outlives the activity.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        floatButton.clearAnimation();
    }

    private void initTitle() {
        leftIcon = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        rightIcon = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
        rightText = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_right);
        titleText = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);

        titleText.setText("CP日记");
        titleText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);

        findViewById(R.id.layoutLeft).setOnClickListener(v -> finish());

        // A stored value of "1" means the user already dismissed the header tip. Any other value,
        // including none, shows the tip.
        String showTips = PreferenceManager2.getInstance().getString("cp_KEY_DAILY_TIPS");
        boolean isShowTips = "1".equals(showTips);
        if (isShowTips) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
        // Persisting "1" keeps the tip hidden on later visits, not just for this session.
        headerButtonText.setOnClickListener(v -> {
            PreferenceManager2.getInstance().putString("cp_KEY_DAILY_TIPS", "1");
            tipsView.setVisibility(View.GONE);
        });
    }

    private void initView() {
        titleView = (CommonTitleView) findViewById(R.id.basetitleview);
        // Gives the title area a minimum height of 36 dp, converted to pixels for this screen's
        // density.
        titleView.getRel_commontitleView().setMinimumHeight(DensityUtils.dp2px(CpDailyActivity.this, 36));
        tabLayout = titleView.getTab_layout();
        tabLayout.setVisibility(View.VISIBLE);

        viewPager = findViewById(R.id.viewPager);
        emptyText = findViewById(R.id.tvEmptyText);
        emptyButton = findViewById(R.id.tvEmptyButton);
        emptyLayout = findViewById(R.id.ll_empty);

        floatButton = findViewById(R.id.floatButton);
        headerHintText = findViewById(R.id.headerHintText);
        headerButtonText = findViewById(R.id.headerButtonText);
        tipsView = findViewById(R.id.tips);

        // The pulse starts here and is cleared in onDestroy; clicks open the edit page.
        floatButton.startPulse();
        floatButton.setOnClickListener(v -> {
            // 去编辑
            openEditPage();
        });

        // initTitle reads tipsView and headerButtonText, so it must run after they are looked up
        // above.
        initTitle();
        View view = findViewById(R.id.ll_title);
        View layoutLeft = findViewById(R.id.layoutLeft);
        View topRightBtn = findViewById(R.id.layoutRight);
        ViewHelper.getInstance().adaptViews(
                view,
                layoutLeft,
                topRightBtn,
                tipsView,
                floatButton);
    }

    /**
     * 跳转CP日记编辑页
     */
    public void openEditPage() {
        // The album JSON is attached only after a config has been rendered; cp_id is put in every
        // case, even when null.
        Intent intent = new Intent(this, CpDailyEditActivity.class);
        if (albumConfig != null) {
            String jsonString = jsonHelper.toJsonString(albumConfig);
            intent.putExtra("KEY_CP_ALBUM_DATA", jsonString);
        }
        intent.putExtra("cp_id", cpId);
        startActivity(intent);
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden button takes up no layout space.
     */
    public void setFloatButtonVisible(boolean isVisible) {
        if (isVisible) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * A new config request is made only when no fragment is loading and every fragment's data list
     * is empty; a loading fragment counts as not empty. With no fragments at all, isAllEmpty stays
     * true and a request is sent.
     */
    public void refreshIfAllEmpty() {
        boolean isAllEmpty = true;
        for (CpDailyListFragment fragment : fragments) {
            if (fragment.isLoading()) {
                isAllEmpty = false;
                continue;
            }
            if (CollectionUtils.isNotEmpty(fragment.getDataList())) {
                isAllEmpty = false;
            }
        }
        if (isAllEmpty) {
            if (this.presenter != null) {
                this.presenter.showSetResult(cpId);
            }
        }
    }

    /**
     * 移除适配器中已有的fragment
     */
    public void removeFragments() {
        // Each fragment the adapter returns is removed from the FragmentManager. setupTabs calls
        // this before clearing the fragments list, because getItem reads that list by position.
        if (pagerAdapter == null) {
            return;
        }
        if (pagerAdapter.getCount() <= 0) {
            return;
        }
        try {
            if (pagerAdapter.getCount() > 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    transaction.remove(fragment);
                }
                // Committing now makes the removal finish before a new adapter is attached. State
                // loss is allowed so a rebuild after state saving does not throw; any other
                // exception is printed and the rebuild carries on.
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配器
     */
    private class DailyTabAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        /**
         * Pages come from the activity's fragments list, and titles come from the CustomTabItem
         * handed in with each position.
         */
        private DailyTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment getItem(int position, CustomTabItem item) {
            // Relies on fragments and the adapter's item list being built in the same order in
            // setupTabs.
            return CpDailyActivity.this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem item) {
            return item.getTitle();
        }
    }

    /**
     * 设置 Tabs
     */
    private void setupTabs(List<CustomTabItem> mTabItems, CpDailyConfigBean data) {
        // 移除旧的fragment
        removeFragments();

        // The lists are cleared only after removeFragments, which still needs the old fragments to
        // remove them from the manager.
        tabTitles.clear();
        fragments.clear();

        for (CpTabBean cpTabBean : data.getTab()) {
            tabTitles.add(cpTabBean.getName());
            CpDailyListFragment fragment = new CpDailyListFragment();
            // A null type becomes an empty rank type, which later counts as a non-"my" tab when
            // empty-state texts are assigned.
            fragment.setRankType(StringUtils2.nullToEmpty(cpTabBean.getType()));
            // Tabs of type "my" load the current session user; every other type loads the cp user
            // id from the application's user info.
            if ("my".equals(cpTabBean.getType())) {
                fragment.setUserId(AppSession.getInstance().getUserId());
            } else {
                fragment.setUserId(ApplicationBase.getUserInfo().getCp_user_id());
            }
            // 记录cpId
            fragment.setQueryType(cpId);
            CpDailyActivity.this.fragments.add(fragment);

            mTabItems.add(new CustomTabItem(cpTabBean.getName(), cpTabBean.getType()));
        }

        // 创建适配器
        pagerAdapter = new DailyTabAdapter(this);
        // The item list is set before the adapter is attached, so the pager and tab titles see the
        // full list.
        pagerAdapter.setTypeList(mTabItems);
        viewPager.setAdapter(pagerAdapter);

        // 设置TabLayout关联
        tabLayout.setupWithViewPager(viewPager, false);
        DeviceHelper.setupTabLayout(tabLayout);
        titleView.setTabsCentered(mTabItems, null);
        titleView.getTab_layout().setSelectedTabIndicator(this.getResources().getDrawable(2131231890));

        // 设置页面滑动监听
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Any scroll state change, including a user swipe, turns auto-select off. After that,
        // later network renders leave the current page where it is.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 用户手动左右切换tabs时 不再触发auto选中tabs
                autoSelectTab = false;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Runs after the tabs are attached, so the custom tab views and their parents exist to be
        // resized.
        adjustTabWidth();
    }

    /**
     * 更新空状态显示
     */
    private void updateEmptyState(boolean isCache) {
        if (isEmpty) {
            // Resetting auto-select means that when content appears later, the pager again jumps
            // to the first non-empty tab.
            autoSelectTab = true;
            // 设置空界面
            viewPager.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            floatButton.setVisibility(View.GONE);
            if (this.dailyConfig.getData() != null && this.dailyConfig.getData().getEmpty_info() != null) {
                // The empty text comes from the "all" entry of empty_info, which is expected to be
                // present whenever empty_info is.
                CpEmptyBntBean cpEmptyBntBean = this.dailyConfig.getData().getEmpty_info().getAll();
                this.emptyText.setText(cpEmptyBntBean.getText());
                if (cpEmptyBntBean.getButton() != null) {
                    this.emptyButton.setVisibility(View.VISIBLE);
                    this.emptyButton.setText(cpEmptyBntBean.getButton().getButton_text());
                    // A button without a tag opens the edit page; a tagged button is routed
                    // through ConfigResponseParser.
                    this.emptyButton.setOnClickListener(v -> {
                        if (StringUtils2.isEmpty(cpEmptyBntBean.getButton().getTag())) {
                            openEditPage();
                        } else {
                            ConfigResponseParser.handleTag(cpEmptyBntBean.getButton().getTag(), this);
                        }
                    });
                } else {
                    this.emptyButton.setVisibility(View.GONE);
                }
            }

            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // A cache render selects the default tab but leaves auto-select on, so the network
            // render can still correct it. Example: the cache opens tab 0, then the network
            // reports the first tab empty, so if the user has not swiped, the pager moves to tab 1
            // and auto-select turns off.
            if (autoSelectTab || isCache) {
                // 设置当前选中的 Tab
                if (defaultTabIndex < fragments.size()) {
                    viewPager.setCurrentItem(defaultTabIndex, false);
                    if (!isCache) autoSelectTab = false;
                }
            }
            // 设置非空界面
            floatButton.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);

            // 设置各个 Fragment 的空状态描述
            if (this.dailyConfig.getData().getEmpty_info() != null) {
                for (CpDailyListFragment fragment : fragments) {
                    if ("my".equals(fragment.getRankType())) {
                        fragment.setEmptyBean(this.dailyConfig.getData().getEmpty_info().getMy());
                    } else {
                        fragment.setEmptyBean(this.dailyConfig.getData().getEmpty_info().getTo());
                    }
                }
            }
        }
    }

    /**
     * 处理 CP日记配置数据
     */
    @Override
    public void showDailyConfig(CpDailyConfigResult result) {
        // Null results are dropped, leaving the cached render in place. A valid result is cached
        // whole, so the next onCreate starts from it.
        if (result != null && result.getData() != null) {
            this.dailyConfig = result;

            // 写缓存
            AppCacheDao.getInstance().saveJson(KEY_CP_DAILY_CONFIG, jsonHelper.toJsonString(this.dailyConfig));

            showConfig(false);
        }

    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        // Supplies the presenter that onCreate, refreshIfAllEmpty, onMessageEvent and onDestroy
        // use.
        this.presenter = presenter;
    }

    /**
     * 点击打印按钮时，按配置弹出提示框或直接处理按钮
     */
    private void showClickTips(CpButtonBean buttonBean) {
        // With no button, or no click tips configured, the tag is routed immediately without a
        // dialog.
        if (buttonBean == null || buttonBean.getClick_tips() == null) {
            handleButtonTag(buttonBean);
            return;
        }

        CpLockDetailDataBean.SubmitTipsBean tipsData = buttonBean.getClick_tips();
        // The opt-out flag is stored per user, so different accounts on one device each get their
        // own choice.
        String showPrintKey = "cp_KEY_CP_DAILY_PRINT_" + AppSession.getInstance().getUserId();

        String showPrintDialog = PreferenceManager2.getInstance().getStringOrDefault(showPrintKey, "");
        // The dialog is skipped only when the server sets show_unpopup to "1" and the user's
        // stored flag is also "1". Example: server "1" with stored "" still shows the dialog;
        // server "0" with stored "1" also shows it.
        boolean show = !"1".equals(tipsData.getShow_unpopup()) || !"1".equals(showPrintDialog);
        if (!show) {
            handleButtonTag(buttonBean);
            return;
        }

        CommonConfirmDialog dialog = new CommonConfirmDialog(this);
        CommonConfirmBean confirmBean = new CommonConfirmBean();
        confirmBean.setContent(tipsData.getContent());
        // select_unpopup controls whether the opt-out checkbox is shown and whether it starts
        // checked; the key read above is passed to the dialog.
        confirmBean.setCheckShow(tipsData.getSelect_unpopup());
        confirmBean.setCheckSelected(tipsData.getSelect_unpopup());
        confirmBean.setCheckText(tipsData.getSelect_unpopup_text());
        confirmBean.setSpKey(showPrintKey);

        // The first configured button becomes the right button and the second the left one; any
        // further buttons are ignored.
        if (tipsData.getButton() != null && tipsData.getButton().size() > 0) {
            if (tipsData.getButton().size() >= 1) {
                confirmBean.setRightBtn(tipsData.getButton().get(0).getText());
                confirmBean.setRightBtnTag(tipsData.getButton().get(0).getTag());
            }
            if (tipsData.getButton().size() >= 2) {
                confirmBean.setLeftBtn(tipsData.getButton().get(1).getText());
                confirmBean.setLeftBtnTag(tipsData.getButton().get(1).getTag());
            }
        }

        dialog.setCallbackListener(new ResultCallback() {
            @Override
            public void callback(int actionId, Object data) {
                // Actions 1 and 2 both route their String payload as a tag. Every callback,
                // including other action ids, dismisses the dialog.
                if (actionId == 1) {
                    if (data instanceof String) {
                        ConfigResponseParser.handleTag((String) data, CpDailyActivity.this);
                    }
                } else if (actionId == 2) {
                    if (data instanceof String) {
                        ConfigResponseParser.handleTag((String) data, CpDailyActivity.this);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void callback(int actionId, Object data1, Object data2, Object data3) {
            }
        });

        dialog.bindData(confirmBean);
    }

    private void showPrintInfo(boolean show, CpButtonBean printInfo) {
        if (show) {
            findViewById(R.id.layoutRight).setVisibility(View.VISIBLE);
            rightIcon.setImageResource(2131231053);

            // Above a 1.0 font scale, the 20 dp icon grows with it. Example: at 3x density 20 dp
            // is 60 px, and at scale 1.3 it becomes 78 px.
            float size2 = ViewHelper.getInstance().getFontScale();
            if (size2 > 1.0f) {
                ViewGroup.LayoutParams rightIconParams = rightIcon.getLayoutParams();
                int rightSize2 = DensityUtils.dp2px(this, 20);
                rightSize2 = (int) (rightSize2 * size2);
                rightIconParams.width = rightSize2;
                rightIconParams.height = rightSize2;
                rightIcon.setLayoutParams(rightIconParams);
            }

            rightIcon.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            if (printInfo != null) {
                rightText.setText(StringUtils2.nullToEmpty(printInfo.getText()));
            }
            rightText.setTextColor(Color.parseColor("#7B7B7B"));
            findViewById(R.id.layoutRight).setOnClickListener(v -> {
                // Rapid repeat taps are dropped before the analytics event is logged and the tips
                // flow starts.
                if (ClickUtils.isFastClick()) return;
                AnalyticsEvents.onEvent(AnalyticsEvents.CP_DAILY_PRINT_CLICK);
                showClickTips(printInfo);
            });
        } else {
            // Hiding also clears the click listener, so the hidden area cannot trigger a print
            // action from an older config.
            findViewById(R.id.layoutRight).setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            findViewById(R.id.layoutRight).setOnClickListener(null);
        }
    }

    /**
     * 收到CP日记事件时刷新“我的”列表
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // The base class handles the message first; only code "cp_EVENT_CODE_023" is acted on
        // here.
        super.onMessageEvent(message);
        if ("cp_EVENT_CODE_023".equals(message.getCode())) {
            for (CpDailyListFragment fragment : fragments) {
                if ("my".equals(fragment.getRankType())) {
                    fragment.refreshData();

                    // While the whole page shows the empty state, config is requested again so
                    // tabs can appear. This request is sent once for each "my" fragment.
                    if (isEmpty) {
                        if (this.presenter != null) {
                            this.presenter.showSetResult(cpId);
                        }
                    }
                }
            }
        }
    }
}
