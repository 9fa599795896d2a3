/*
 * Shows a couple's level page: a level track, a three-column grid of level values, a grouped task
 * list and a gift panel aimed at the partner. onCreate reads cp_id, builds the presenter and
 * views, then binds any cached level JSON at once. Each onResume, each pull-to-refresh and the
 * reload events ask the presenter for fresh data. showLevel caches the response under the same key
 * and binds it again through bindLevel. Leaving the page while resumed posts an event, and a
 * matching event bus message opens the CP gift panel.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.binder.CpLevelTopBinder;
import com.obdario.cp.adapter.binder.CpTaskContentBinder;
import com.obdario.cp.adapter.binder.CpTaskTitleBinder;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.cp.view.CpGiftBaseActivity;
import com.obdario.cp.view.ScrollLevelView;
import com.obdario.cp.presenter.CpLevelView;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.user.model.UserInfo;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.view.dialog2.GiftPanelManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Marked for the event bus so onMessageEvent receives EventMessage posts on the main thread while
 * the activity is registered.
 */
@EventBusEnabled
public class CpLevelActivity extends CpGiftBaseActivity implements CpLevelView, AndroidFragmentApplication.Callbacks  {

    private TextView titleText;
    private RecyclerView taskRecyclerView;
    /**
     * Task adapter backed by taskItems, which holds spacers, group title strings and task entries
     * side by side.
     */
    private MultiTypeAdapter taskAdapter = new MultiTypeAdapter();
    private RecyclerView levelRecyclerView;
    /**
     * Level adapter backed directly by levelValueList, so bindLevel refills that list in place and
     * then notifies this adapter.
     */
    private MultiTypeAdapter levelAdapter = new MultiTypeAdapter();
    private TextView levelValueView;
    /**
     * One binder instance is kept so adjustLevelTextSize can hand it the fitted base text size
     * before the grid redraws.
     */
    private CpLevelTopBinder levelTopBinder = new CpLevelTopBinder();
    private Items taskItems = new Items();
    private List<CpLevelBean.DataBean.LevelBean.LevelValueListBean> levelValueList = new ArrayList<>();

    /**
     * Assigned only through setPresenter; onResume and the refresh listener call it without a null
     * check, so it must be set before the first resume.
     */
    private CpPresenter presenter;
    private RensaVioRefreshView refreshView;
    private ScrollLevelView scrollLevelView;
    private String cpId;
    private CpLevelBean levelBean;
    private ImageView levelIcon;
    private ImageView upgradeIcon;
    private TextView levelText;
    private TextView levelNameText;
    private TextView taskTitleText;
    private TextView taskRightText;
    /**
     * True between onResume and onPause; finish uses it to post its leave event only when the page
     * is in front.
     */
    private boolean isForeground = false;
    private FrameLayout giftViewContainer;
    private FrameLayout popupContainer;
    private CircleGiftMultiView circleGiftView;
    private GiftPanelManager giftSendHelper;
    /**
     * Starts empty and is filled from the current user's cp_user_id the first time initGiftHelper
     * runs.
     */
    private String cpUserId = "";
    private TextView rightText;

    /**
     * Finds the largest text size, from 24 down to 1, at which the widest level value fits into
     * one third of the screen width minus 92dp. For example, on a 1080px screen at density 3, 92dp
     * is 276px and each column allows (1080 - 276) / 3 = 268px. The chosen size goes to
     * levelTopBinder, and the paint of levelValueView keeps the last size it tried.
     */
    private void adjustLevelTextSize() {
        if (ListUtils.isEmpty(levelValueList)) {
            return;
        }
        int minTextSize = 24;
        TextPaint textPaint = levelValueView.getPaint();
        String maxLengthStr = "";
        float maxWidth = 0;
        // The division by three matches the three-column GridLayoutManager set in initLevelList.
        float maxAllowWidth = (CommonUtils.getScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 92)) / 3.0F;
        for (CpLevelBean.DataBean.LevelBean.LevelValueListBean item : levelValueList) {
            // Widths are compared at the paint's current size, so only the longest string is
            // chosen here; the fitting happens afterwards.
            float width = textPaint.measureText(StringUtils2.nullToEmpty(item.getValue()));
            if (width > maxWidth) {
                maxWidth = width;
                maxLengthStr = item.getValue();
            }
        }
        // Shrink the text size until the widest value fits into one of the three columns
        if (maxWidth > 0) {
            while (minTextSize > 0) {
                textPaint.setTextSize(DensityUtils.dp2px(ApplicationBase.instance, minTextSize));
                float currentWidth = textPaint.measureText(StringUtils2.nullToEmpty(maxLengthStr));
                // The check is strict, so a width exactly equal to the allowance still shrinks one
                // more step.
                if (currentWidth < maxAllowWidth) {
                    levelTopBinder.setBaseTextSize(minTextSize);
                    break;
                }
                minTextSize--;
            }
        }
    }

    private void initTitle() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("CP等级");
        titleText.setVisibility(View.VISIBLE);
        // The back area goes through finish, so it also posts the leave event when the page is in
        // front.
        findViewById(R.id.layoutLeft).setOnClickListener(v -> finish());
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("CP值明细");
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The right text acts only when the cached or loaded level data has a cp_value_button, and
        // it routes that button's tag through ConfigResponseParser.
        rightText.setOnClickListener(v -> {
            if (levelBean != null && levelBean.getData() != null && levelBean.getData().getLevel() != null && levelBean.getData().getLevel().getCp_value_button() != null) {
                ConfigResponseParser.handleTag(levelBean.getData().getLevel().getCp_value_button().getTag(), CpLevelActivity.this);
            }
        });
    }

    /**
     * Views are looked up before the init helpers run, because initRefresh, initLevelList and
     * initTaskList use those fields immediately.
     */
    private void initView() {
        taskRecyclerView = (RecyclerView) findViewById(R.id.rv_task);
        levelValueView = (TextView) findViewById(R.id.tv_level_value);
        levelRecyclerView = (RecyclerView) findViewById(R.id.rv_level);
        scrollLevelView = (ScrollLevelView) findViewById(R.id.scroll_level);
        refreshView = (RensaVioRefreshView) findViewById(R.id.refresh);
        upgradeIcon = (ImageView) findViewById(R.id.iv_upgrade);
        levelIcon = (ImageView) findViewById(R.id.iv_cp_level);
        levelText = (TextView) findViewById(R.id.tv_level);
        levelNameText = (TextView) findViewById(R.id.tv_level_name);
        taskTitleText = (TextView) findViewById(R.id.tv_task_title);
        taskRightText = (TextView) findViewById(R.id.tv_task_right);
        initTitle();
        initRefresh();
        initLevelList();
        initTaskList();

        ViewGroup backLayout = findViewById(R.id.layoutLeft);
        ViewGroup middleLayout = findViewById(R.id.layoutMiddle);
        ViewGroup rightLayout = findViewById(R.id.layoutRight);
        ViewHelper.getInstance().applyTheme(titleText, middleLayout, backLayout, taskTitleText, taskRightText, upgradeIcon, rightLayout);
    }

    /**
     * Without a cp_id extra, cpId is null and string concatenation gives the key
     * "KEY_CP_LEVEL_null", the same key showLevel writes to.
     */
    private void loadCachedLevel() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CP_LEVEL_" + cpId);
        if (StringUtils2.isNotEmpty(json)) {
            CpLevelBean levelBean = new GsonParser().parse(json, CpLevelBean.class);
            if (levelBean != null) {
                CpLevelActivity.this.levelBean = levelBean;
                // true marks cached data for the level track, so it is told the value came from
                // the cache.
                bindLevel(true);
            }
        }
    }

    /**
     * Fills every section from levelBean; a missing level or task block leaves that section as it
     * was. isFormCache is passed through only to the level track's setValue.
     */
    private void bindLevel(boolean isFormCache) {
        if (levelBean != null && levelBean.getData() != null) {
            CpLevelBean.DataBean data = levelBean.getData();
            CpLevelBean.DataBean.LevelBean level = data.getLevel();
            if (level != null) {
                List<CpLevelBean.DataBean.LevelBean.LevelListBean> levelList = level.getLevel_list();
                scrollLevelView.setList(levelList);
                CpLevelBean.DataBean.LevelBean.LevelInfoBean levelInfo = level.getLevel_info();
                if (levelInfo != null) {
                    String value = levelInfo.getValue();
                    // The second argument is always false here, whether the data is cached or
                    // fresh.
                    scrollLevelView.setValue(isFormCache, false, value);

                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, levelInfo.getIcon(), levelIcon, 0);
                    levelText.setText(StringUtils2.nullToEmpty(levelInfo.getLevel()));
                    levelNameText.setText(StringUtils2.nullToEmpty(levelInfo.getLevel_name()));
                }
                // Refilling the shared list in place keeps the adapter's backing list; the text
                // size is fitted before the notify, so rows draw at the new size.
                levelValueList.clear();
                levelValueList.addAll(level.getLevel_value_list());
                adjustLevelTextSize();
                levelAdapter.notifyDataSetChanged();
                CpLevelBean.DataBean.LevelBean.UpgradeMethodBean upgradeMethod = level.getUpgrade_method();
                // The upgrade icon appears only when the data has an upgrade method; its tap is
                // routed by tag, and rapid repeat taps are dropped by the fast-click guard.
                if (upgradeMethod != null) {
                    upgradeIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, upgradeMethod.getUrl(), upgradeIcon, 0);
                    upgradeIcon.setOnClickListener(view->{
                        if(ClickUtils.isFastClick()){
                            return;
                        }
                        ConfigResponseParser.handleTag(upgradeMethod.getTag(), CpLevelActivity.this);
                    });
                } else {
                    upgradeIcon.setVisibility(View.GONE);
                }
                // This overrides the visibility set in initTitle, so the detail text shows only
                // when the data has a cp_value_button, using that button's text.
                if (level.getCp_value_button() != null) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(level.getCp_value_button().getText());
                } else {
                    rightText.setVisibility(View.GONE);
                }
            }
            CpLevelBean.DataBean.TaskBean task = data.getTask();
            if (task != null) {
                taskTitleText.setText(StringUtils2.nullToEmpty(task.getTitle()));
                taskRightText.setText(Html.fromHtml(StringUtils2.nullToEmpty(task.getTitle_right_text())));
                List<CpLevelBean.DataBean.TaskBean.ListBeanX> taskList = task.getList();
                // Flattens the groups for the adapter. Groups A (a1, a2), unnamed (b1) and B (c1)
                // become "A", a1, a2, b1, spacer, "B", c1. A 2dp transparent spacer goes before
                // every title except the first, and unnamed groups add only their entries.
                taskItems.clear();
                boolean isFirst = true;
                for (CpLevelBean.DataBean.TaskBean.ListBeanX item : taskList) {
                    if (StringUtils2.isNotEmpty(item.getName())) {
                        if (!isFirst) {
                            taskItems.add(new SpaceBean(DensityUtils.dp2px(ApplicationBase.instance, 2), R.color.transparent));
                        }
                        isFirst = false;
                        taskItems.add(item.getName());
                    }
                    taskItems.addAll(item.getList());
                }
                taskAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates the helper once, registers it (onDestroy unregisters it) and points it at the gift
     * view and containers found in initGiftView. The receiver comes from the user cache for
     * cpUserId; an empty UserInfo stands in when the cache has none, so the avatar and nickname
     * getters can still be called.
     */
    private void initGiftHelper() {
        if (giftSendHelper == null) {
            giftSendHelper = new GiftPanelManager(this);
        }
        giftSendHelper.register();
        giftSendHelper.setGiftMultiView(circleGiftView);
        giftSendHelper.setComeFrom("cp");
        if (StringUtils2.isEmpty(cpUserId)) {
            cpUserId = ApplicationBase.getCurrentUserInfo().getCp_user_id();
        }
        giftSendHelper.setUserId(cpUserId);
        giftSendHelper.setFragmentManager(getSupportFragmentManager());
        giftSendHelper.setAnimContainer(popupContainer);
        giftSendHelper.setView(giftViewContainer);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(cpUserId);
        MsUserInfoBean toUserInfo = new UserCacheManager().getUserInfo(cpUserId);
        if(toUserInfo==null){
            toUserInfo = new UserInfo();
        }
        userInfo.setAvatar(toUserInfo.getAvatar());
        userInfo.setNickname(toUserInfo.getNickname());
        if(circleGiftView != null){
            circleGiftView.setmUserInfo(userInfo);
        }
        if(giftSendHelper!=null){
            giftSendHelper.setUserId(cpUserId);
            giftSendHelper.setTargetUserId(toUserInfo.getNickname());
            giftSendHelper.setReceiverName(toUserInfo.getNickname());
            giftSendHelper.setReceiverAvatar(toUserInfo.getAvatar());
        }
    }

    /**
     * Must run after setContentView and before initGiftHelper, which reads circleGiftView and both
     * containers found here.
     */
    private void initGiftView() {
        giftViewContainer = (FrameLayout) findViewById(R.id.gift_container);
        popupContainer = (FrameLayout) findViewById(R.id.popup_container);
        circleGiftView = findViewById(R.id.giftView);
        circleGiftView.setScene("cp");
        circleGiftView.setLoveHome(false);
        circleGiftView.setIntercepterNet(true);
        circleGiftView.setmFragmentManager(getSupportFragmentManager());
        circleGiftView.setOnSendGiftPressListener(new GiftLongPressView.LongPressCallback() {
            @Override
            public void onPressStart() {
            }

            @Override
            public void onPressEnd() {
            }
        });
        initGiftHelper();
    }

    /**
     * Registers only the level value type, so levelValueList must hold only LevelValueListBean
     * items.
     */
    private void initLevelList() {
        levelAdapter.setItems(levelValueList);
        levelAdapter.register(CpLevelBean.DataBean.LevelBean.LevelValueListBean.class, levelTopBinder);
        levelRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        levelRecyclerView.setAdapter(levelAdapter);
    }

    /**
     * Each item type in taskItems needs a binder here: SpaceBean for spacers, String for group
     * titles, ListBean for task entries.
     */
    private void initTaskList() {
        taskAdapter.setItems(taskItems);
        taskAdapter.register(SpaceBean.class, new CommonSpaceBinder());
        taskAdapter.register(String.class, new CpTaskTitleBinder());
        taskAdapter.register(CpLevelBean.DataBean.TaskBean.ListBeanX.ListBean.class, new CpTaskContentBinder());
        taskRecyclerView.setAdapter(taskAdapter);
    }

    private void initRefresh() {
        refreshView.setEnableLoadMore(false);
        refreshView.setEnableRefresh(true);
        // Pull-to-refresh reloads through the presenter; showLevel and onLoadError both end the
        // refresh animation.
        refreshView.setOnRefreshListener(refreshLayout -> {
            presenter.loadLevel(cpId, false);
        });
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(this));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.third_text_color));
    }


    @Override
    public void showLevel(CpLevelBean loveLevelBean) {
        // A null response only ends the refresh. Any other response is cached under "KEY_CP_LEVEL_" + cpId
        // before binding, so the next open shows it immediately.
        refreshView.finishRefresh();
        if (loveLevelBean != null) {
            this.levelBean = loveLevelBean;
            AppCacheDao.getInstance().saveJson("KEY_CP_LEVEL_" + cpId, new GsonParser().toJsonString(levelBean));
            bindLevel(false);
        }

    }

    /**
     * Asks the gift helper to show the CP gift panel in gift_container; it does nothing before
     * initGiftHelper has created the helper.
     */
    public void hideGiftView() {
        if (giftSendHelper != null) {
            giftSendHelper.showCpGiftPanel(R.id.gift_container);
        }
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadError(NetResult netResult) {
        // Stops the refresh spinner first so a failed load does not leave it running, then hands
        // the result to the base class error handling.
        refreshView.finishRefresh();
        handleErrorAction(netResult);
    }

    @Override
    public void finish() {
        // The leave event is posted only while the activity is resumed, for example when the back
        // area is tapped.
        if (isForeground) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_level);

        // The extra is optional; without it, cpId stays null for both the cache key and the
        // presenter calls.
        if (getIntent().hasExtra("cp_id")) {
            cpId = getIntent().getStringExtra("cp_id");
        }
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setImmersive(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.topView));
        // The presenter is built before initView so it exists by the time the refresh listener or
        // onResume uses it.
        new CpPresenterImpl2(this);
        initView();
        initGiftView();
        // Cached data is bound in onCreate, before onResume starts the network load, so the page
        // fills before the response arrives.
        loadCachedLevel();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and unregisters the gift helper, matching the attach in onCreate
        // and the register in initGiftHelper.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (giftSendHelper != null) {
            giftSendHelper.unregister();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The base class handles the event first; the codes are then mapped to an action number.
        super.onMessageEvent(event);
        int action = -1;
        switch (event.getEventCode()) {
            case "cp_EVENT_CODE_013":
                action = 0;
                break;
            case "cp_EVENT_CODE_014":
                action = 1;
                break;
            case "EVENT_CODE_0178":
                action = 2;
                break;
            default:
                break;
        }
        // Actions 0 and 1 reload the level. Action 2 opens the gift panel only when the event data
        // is the string "CpLevelActivity", this class's simple name.
        switch (action) {
            case 0:
            case 1:
                presenter.loadLevel(cpId, false);
                break;
            case 2:
                if (event.getData() instanceof String && StringUtils2.nullToEmpty((String) event.getData()).equals(CpLevelActivity.class.getSimpleName())) {
                    hideGiftView();
                }
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows fresh level data.
        presenter.loadLevel(cpId, false);
        isForeground = true;
    }

    @Override
    public void exit() {

    }
}
