/*
 * Shows a tabbed wall of pages whose tabs, background images and refresh interval come from a
 * TVWallBean, and plays gift animations that arrive by broadcast. Data comes first from the local
 * cache and then from the presenter. Both paths set tvWallBean and go through refreshTvWall into
 * applyTvWall, which rebuilds the pager and tabs only when the serialized bean differs from the
 * one last applied. A 500 ms RxJava timer posts requestTime on the event bus at every tick. Gift
 * broadcasts are honoured only while the activity is resumed, and onDestroy releases the timer,
 * receiver, face helper and gift view.
 */
package com.obdario.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.IntervalTimer;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.live.entity.LiveGift;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.TVWallPagerAdapter;
import com.obdario.view.fragment.TVWallListFragment;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;
import com.obdario.view.presenter.PropsExchangePresenter;
import com.obdario.view.presenter.TVWallPresenterImpl;
import com.obdario.view.presenter.TVWallView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 电视墙
 */
public class TVWallListActivity extends BaseActivity implements TVWallView, View.OnClickListener {


    /**
     * Page title, read from the launching intent. It is replaced by a default when empty and can
     * be changed later by onNewIntent.
     */
    public String title;
    private View topBarView;
    private View ivLeft;
    private TextView tvTitle;
    private ImageView bgImage, smegmaImage;
    private View webTagView;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PropsExchangePresenter presenter;
    /**
     * Tab entries of the last applied bean. The pager adapter and the tab-title loop both index
     * into this same list, so it must be refilled before the tabs are built.
     */
    private List<TVWallBean.TitleMenuBean> titleMenus = new ArrayList<>();
    /**
     * Tab to open once the wall is built; any negative value means none. While it is set,
     * onPageSelected requests no data, and the first scroll state change resets it to -1.
     */
    private int initialIndex = -1;
    private int selectedTabColor = Color.parseColor("#FFFC9F");
    private int unselectedTabColor = Color.parseColor("#FFFFFF");
    private TVWallBean tvWallBean;
    /**
     * Subscription of the current interval timer, kept so cancelTimer can stop it.
     */
    private Disposable disposable;
    /**
     * Value posted with every timer tick. It is 6 until a bean supplies request_time.
     */
    private int requestTime = 6;
    private GsonParser jsonParser = new GsonParser();
    /**
     * Serialized form of the bean last applied by applyTvWall. It starts empty, so the first bean
     * is always applied.
     */
    private String lastJson = "";

    private FaceGifHelper faceGifHelper;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Kept so the previous listener can be removed before a rebuild adds a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        statusBarFlag = false;
        setContentView(R.layout.activity_tv_wall);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparent(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.height_bar));
        new TVWallPresenterImpl(this);
        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        initialIndex = StringUtil2.parseIntOrDefault(getIntent().getStringExtra("index"), -1);
        if (StringUtils2.isEmpty(title)) {
            title = "悦友电视墙";
        }
        // initView must run before loadCachedData, because a cached bean is applied at once and
        // needs the tab layout, pager and image views found there.
        initView();
        // Cached data is shown before the request in initData so the wall appears without waiting.
        // If the response serializes to the same JSON, applyTvWall skips the rebuild.
        loadCachedData();
        initData();
        registerGiftReceiver();
        ViewHelper.getInstance().adjustTopView(topBarView);
        ViewHelper.getInstance().adjustTitleViews(ivLeft, webTagView, tvTitle);
    }

    /**
     * Reads the JSON that showTVWall saved under the same key and applies it. An empty cache or a
     * null parse result leaves the screen unchanged.
     */
    private void loadCachedData() {
        String saveJson = AppCacheDao.getInstance().getJsonByKey("KEY_TV_LIST_DATA");

        if (StringUtils2.isEmpty(saveJson)) {
            return;
        }
        TVWallBean tvWallBean = jsonParser.parse(saveJson, TVWallBean.class);
        if (tvWallBean != null) {
            this.tvWallBean = tvWallBean;
            refreshTvWall();
        }
    }


    /**
     * Creates the face helper and starts its worker thread. Only getFaceGifHelper calls this, and
     * onDestroy stops the thread.
     */
    private void initFaceHelper() {
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setFaceSize(R.color.common_c_2122e3);
        faceGifHelper.setAnimated(true);
        faceGifHelper.setBold(true);
        faceGifHelper.setEnabled(true);

        faceGifHelper.startThread();
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicator(R.drawable.common_tablayout_indicator_16_tv_wall);//指定的图标
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFCA0"));
        tabLayout.setBackgroundColor(getResources().getColor(R.color.black));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Keeps up to 10 pages on each side of the current one alive, so moving among nearby tabs
        // does not tear pages down.
        viewPager.setOffscreenPageLimit(10);
    }

    private void initData() {

        // presenter is set only through setPresenter; until then no load is requested.
        if (presenter != null) {
            presenter.loadExchange("init", "", "", "", "");
        }
    }


    /**
     * Posts the current requestTime on the event bus every 500 ms. The field is read at each tick,
     * so a later bean's request_time takes effect without restarting the timer.
     */
    private void scheduleRefresh() {
        startInterval(500,
                aLong -> EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0165", Integer.valueOf(requestTime))));
    }

    private void initTitle() {
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        topBarView = findViewById(R.id.fl_topbar);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        smegmaImage = (ImageView) findViewById(R.id.iv_bar);
        webTagView = findViewById(R.id.view_web_tag);
        ivLeft.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        webTagView.setOnClickListener(this);
        tvTitle.setText(title);

    }

    private void initView() {
        initTitle();
        initTabs();
        scheduleRefresh();
        giftContainer = (ViewGroup) findViewById(R.id.view_gift_anim);
    }

    /**
     * Runs a repeating timer whose first tick comes after intervalMillis and which then ticks
     * every intervalMillis, delivering ticks on the main thread. Any earlier timer is cancelled
     * first, so calls to this method never leave two subscriptions running.
     */
    public void startInterval(long intervalMillis, IntervalTimer.TickListener tickListener) {
        cancelTimer();
        Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Storing the disposable here, before any tick, lets cancelTimer stop this
                        // subscription even before it has emitted.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long tick) {
                        if (tickListener != null) {
                            tickListener.onTick(tick);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {


                    }
                });

    }

    private void cancelTimer() {

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Creates and starts the face helper on first request, so its thread runs only once something
     * asks for it.
     */
    public FaceGifHelper getFaceGifHelper() {
        if (faceGifHelper == null) {
            initFaceHelper();
        }
        return faceGifHelper;
    }

    @Override
    public void setPresenter(PropsExchangePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult netResult) {

    }

    @Override
    public void showTVWall(TVWallBean tvWallBean) {


        // Only a bean with data is accepted and cached. A null bean, or one without data, keeps
        // the current wall and the current cache.
        if (tvWallBean != null && tvWallBean.getData() != null) {
            this.tvWallBean = tvWallBean;
            // Saves the bean as JSON under the key that loadCachedData reads, so the next launch
            // can show it at once.
            AppCacheDao.getInstance()
                    .saveJson(
                            "KEY_TV_LIST_DATA",
                            jsonParser.toJsonString(tvWallBean));
            refreshTvWall();

        }
    }

    private void refreshTvWall() {
        if (tvWallBean == null) {
            return;
        }
        applyTvWall();
    }

    @Override
    public void showTVWallError(NetResult netResult) {

    }

    @Override
    public void showTVWallTop(TVWallTopBean tvWallTopBean, String string) {

    }

    /**
     * Rebuilds the backgrounds, pager and tabs from tvWallBean. It returns early when there is no
     * bean or no data, or when the bean's JSON equals lastJson. Background images and requestTime
     * are updated before the title_menu check, so a bean without menus still changes them but
     * keeps the old tabs.
     */
    private void applyTvWall() {
        if (tvWallBean == null || tvWallBean.getData() == null) {
            return;
        }
        String jsonData = jsonParser.toJsonString(tvWallBean);
        // skip the rebuild when the data has not changed
        if (StringUtils2.isNotEmpty(lastJson) && lastJson.equals(jsonData)) {
            return;
        }
        lastJson = jsonData;

        // A missing or non-numeric request_time falls back to 6.
        int timer = StringUtil2.parseIntOrDefault(tvWallBean.getData().getRequest_time(), 6);
        requestTime = timer;
        AppImageLoader.getInstance()
                .displayWithPlaceholder(this, tvWallBean.getData().getBg_url(), bgImage, 0);
        AppImageLoader.getInstance()
                .displayWithPlaceholder(this, tvWallBean.getData().getSmegma_url(), smegmaImage,
                        0);

        if (tvWallBean.getData().getTitle_menu() == null) {
            return;
        }
        titleMenus.clear();
        titleMenus.addAll(tvWallBean.getData().getTitle_menu());
        TVWallPagerAdapter pagerAdapter = new TVWallPagerAdapter(TVWallListActivity.this);

        pagerAdapter.setTypeList(titleMenus);
        // Scrollable tabs get a minimum width of two sevenths of the screen. For example, 1080 px
        // gives 2160 / 7 = 308 px with integer division.
        int w = DensityUtils.getScreenWidth(this) * 2 / 7;
        // title_slide "1" selects scrollable tabs. Any other value uses fixed, centred tabs that
        // share the screen width.
        if ("1".equals(tvWallBean.getData().getTitle_slide())) {

            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        } else {
            if (!titleMenus.isEmpty()) {
                // Fixed tabs split the width evenly; for example, 1080 px over 4 menus gives 270
                // px. With no menus, the scrollable width stays in effect.
                w = (DensityUtils.getScreenWidth(this) / titleMenus.size());
            }
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }

        viewPager.setAdapter(pagerAdapter);

        // Resets every transform property, so pages slide with no added visual effect.
        viewPager.setPageTransformer(true, (view, position) -> {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setRotation(0);
        });
        // The old listener is removed before a new one is made. Otherwise each rebuild would add
        // another listener that asks pages to reload.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Pages selected while initialIndex is non-negative request no data. Once
                // onPageScrollStateChanged has reset it, each selection of a TVWallListFragment
                // page calls requestData on it.
                if (initialIndex < 0) {
                    if (pagerAdapter.getItem(position) instanceof TVWallListFragment) {
                        TVWallListFragment listFragment = (TVWallListFragment) pagerAdapter.getItem(position);
                        listFragment.requestData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                initialIndex = -1;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Creates one tab per adapter page, so the loop below can match tab i with titleMenus
        // entry i.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_tv_wall_tab);
                if (tab.getCustomView() != null) {
                    RelativeLayout relativeLayout = tab.getCustomView().findViewById(R.id.itemLayout);
                    relativeLayout.setMinimumWidth(w);
                    tabLayout.setMinimumWidth(w);
                    TextView tab_title = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tab_title.setText(titleMenus.get(i).getTitle());
                    // Only the first tab is styled as selected here. Later selection changes are
                    // styled by tabSelectedListener.
                    if (i == 0) {
                        applyTabStyle(tab.getCustomView(), selectedTabColor, true);
                    } else {
                        applyTabStyle(tab.getCustomView(), unselectedTabColor, false);
                    }
                }
            }
        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.black));
        // The listener is created once and reused on every rebuild.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        applyTabStyle(tab.getCustomView(), selectedTabColor, true);
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        applyTabStyle(tab.getCustomView(), unselectedTabColor, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Jumps without animation to the requested tab only when the index fits the menu list. An
        // out-of-range value, such as 5 with 3 menus, is ignored.
        if (initialIndex >= 0 && initialIndex < titleMenus.size()) {
            viewPager.setCurrentItem(initialIndex, false);
        }
    }

    /**
     * Styles one custom tab view. The selected tab is bold and uses one dimension; the others use
     * normal weight and another dimension. Each size is multiplied by the ViewHelper scale factor
     * and set in pixels, because getDimension already returns pixels.
     */
    public void applyTabStyle(View v, @ColorInt int color, boolean selected) {
        TextView tab_title = (TextView) v.findViewById(R.id.tab_title);
        tab_title.setTextColor(color);
        if (selected) {
            tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.common_tablayout_unselect_font_size) * ViewHelper.getInstance().getScale());
            tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tab_title.setIncludeFontPadding(false);
        } else {
            tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.common_tablayout_select_chat) * ViewHelper.getInstance().getScale());
            tab_title.setIncludeFontPadding(false);
            tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            finish();
        } else if (view.getId() == R.id.tv_title || view.getId() == R.id.view_web_tag) {
            if (tvWallBean != null && tvWallBean.getData() != null) {
                if (StringUtils2.isNotEmpty(tvWallBean.getData().getWeb_tag())) {
                    ConfigResponseParser.handleWebTag(tvWallBean.getData().getWeb_tag(), this);
                }
            }
        }
    }

    /**
     * Drops gifts while the activity is not resumed or when comefrom is not "tv". Otherwise it
     * fills the receiver fields from the user cache, queues an animation when anim_type is
     * non-blank and not "0", and posts an event for every accepted gift, whether or not it is
     * animated.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        //广播接受者，接收发送的消息
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                if (!resumed) {
                    return;
                }
                LiveGift liveGift = (LiveGift) intent
                        .getSerializableExtra(
                                "live_gift_for_animation");

                if (liveGift != null) {
                    if (!"tv".equals(liveGift.getComefrom())) {
                        return;
                    }
                    String giftReceiverId = liveGift.getGiftReceiverId();
                    // Cached user data overrides the receiver fields, with a null avatar or
                    // nickname becoming an empty string. With no cached user, the values from the
                    // broadcast stay.
                    MsUserInfoBean userInfoBean =
                            new UserCacheManager().getUserInfo(giftReceiverId);
                    if (userInfoBean != null) {
                        liveGift.setGiftReceiverAvatar(
                                StringUtils2.nullToEmpty(userInfoBean.getAvatar()));
                        liveGift.setGiftReceiver(
                                StringUtils2.nullToEmpty(userInfoBean.getNickname()));
                    }
                    if (!StringUtil2.isBlank(liveGift.getAnim_type()) && !"0".equals(
                            liveGift.getAnim_type())) {
                        // The animation view is created on the first animated gift. If
                        // giftContainer was not found, nothing is queued.
                        if (ensureGiftAnimView()) {
                            giftAnimView.giftQueue.add(liveGift);
                            giftAnimView.playNext();
                        }
                    }

                    EventBus2.getInstance()
                            .sendEvent(new EventMessage<String>("EVENT_CODE_0201"));
                }
            }
        }
    };
    /**
     * True between onResume and the next onPause or onStop. Gifts arriving outside that window are
     * dropped, not kept for later.
     */
    private boolean resumed;
    private ViewGroup giftContainer;
    private VideoChatGiftAnimView giftAnimView;


    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        registerReceiver(giftReceiver, intentFilter);
    }

    /**
     * Creates the animation view on demand, adds it full-size to giftContainer and gives it the
     * fragment manager. It returns false only when the container is missing.
     */
    private boolean ensureGiftAnimView() {
        if (giftAnimView != null) {
            return true;
        }
        if (giftContainer == null) {
            return false;
        }
        giftAnimView = new VideoChatGiftAnimView(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        giftContainer.addView(giftAnimView, layoutParams);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        giftAnimView.releaseLayouts();
        return true;
    }

    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);

        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (faceGifHelper != null) {
            faceGifHelper.clearCaches();
            faceGifHelper.stopThread();
        }
        // Stops the refresh timer so no events are posted after destruction.
        cancelTimer();

        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(giftReceiver);
        if (giftAnimView != null) {
            giftAnimView.destroy();
        }
    }

    /**
     * A new intent can change the title and the initial tab, and then data is reloaded. The tab
     * index takes effect only when applyTvWall rebuilds the tabs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String pageTitle = intent.getStringExtra("KEY_TITLE_COMMON");
            String index = intent.getStringExtra("index");
            if (StringUtils2.isNotEmpty(pageTitle)) {
                title = pageTitle;
                initTitle();
            }
            if (StringUtils2.isNotEmpty(index)) {
                initialIndex = StringUtil2.parseIntOrDefault(index, -1);
            }
            initData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared in both onPause and onStop.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }
}
