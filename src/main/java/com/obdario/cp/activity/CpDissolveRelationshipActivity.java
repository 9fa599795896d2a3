/*
 * Renders the page for dissolving a CP relationship and runs the dissolve request. onCreate reads
 * the title and cp_id extras, sets up the views, binds any cached relieve data for this user and
 * cp_id, and then asks the presenter for fresh data. showRelieveBean caches each non-empty
 * response under the same key and binds it again through bindData, which fills the header, level
 * block, both avatars, the achievement grid and the two buttons. The confirm button's tag holds an
 * optional popup bean: clickSure either shows that popup or calls loadRelieveResult at once.
 * showRelieveResult then shows a toast, posts an event, opens the history list and closes the
 * page.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.cp.adapter.binder.CpDissolveBinder;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.cp.bean.result.CpRelieveResult;
import com.obdario.cp.dialog.CpDissolveDialog;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpRelieveView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * CP 解除关系界面
 * cp_id
 */

@EventBusEnabled
public class CpDissolveRelationshipActivity extends CpBaseActivity implements View.OnClickListener, CpRelieveView
{
    private TextView tvTitleHead;         // "解除关系"
    private TextView tvTitle;             // 主标题
    private TextView tvSubTitle;          // 副标题
    private AvatarFrameLoadView        avatarMy // 我的头像
            , avatarTo;  // ta的头像
    private ImageView                ivLevelIcon, ivHeaderBg, ivCloseAvatar;
    private TextView                tvLevel, tvLevelName, tvMeeting, tvDate;
    private RecyclerView            rvAchievements;
    private TextView                btnConfirm, btnCancel;
    private View                    levelLayout, emptyView;

    /**
     * Only setPresenter assigns this, so the loadRelieve call at the end of onCreate depends on
     * setPresenter having run by then.
     */
    private CpPresenter presenter;

    /**
     * The adapter is given this same items list in initRecyclerView, so bindData only changes
     * items and then calls notifyDataSetChanged.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private Items            items   = new Items();

    /**
     * title starts as the default and is replaced by the KEY_TITLE_COMMON extra. cpId stays null
     * if the intent has no cp_id, and string concatenation then puts "null" into the cache key.
     */
    private String title = "解除关系", cpId;

    private GsonParser gson = new GsonParser();


    /**
     * 加载缓存数据
     */
    private void loadCachedData () {
        // This key must match the one written in showRelieveBean. It is built from the user id
        // and cpId.
        String cachedData = AppCacheDao.getInstance().getJsonByKey("KEY_CP_RELIEVE" + AppSession.getInstance().getUserId() + "_" + cpId);
        // A cache miss shows nothing, and the views keep their layout defaults until
        // showRelieveBean binds the network data.
        if (StringUtils2.isNotEmpty(cachedData)) {
            CpRelieveBean bean = gson.parse(cachedData, CpRelieveBean.class);
            // The parsed bean must have data, the same check showRelieveBean applies before it
            // saves, so only entries that could be bound are used.
            if (bean != null && bean.getData() != null) {
                bindData(bean);
            }
        }
    }

    /**
     * 顶部标题栏
     */
    private void initTitleBar () {
        tvTitleHead = (TextView) findViewById(R.id.tv_title);
        tvTitleHead.setVisibility(View.VISIBLE);
        tvTitleHead.setText(title);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(v -> finish());
        // Both the back arrow and the cancel button call finish, so either one leaves the page
        // without a request.
        findViewById(R.id.titlebar).setBackgroundColor(getResources().getColor(R.color.bg_color));
    }

    /**
     * 绑定数据
     */
    private void bindData (CpRelieveBean bean) {
        if (bean != null && bean.getData() != null) {
            CpRelieveBean.DataBean dataBean = bean.getData();
            tvTitle.setText(StringUtils2.nonNull(dataBean.getTitle()));
            tvSubTitle.setText(StringUtils2.nonNull(dataBean.getSub_title()));
            tvMeeting.setText(Html.fromHtml(StringUtils2.nonNull(dataBean.getMeeting_str())));
            tvDate.setText(StringUtils2.nonNull(dataBean.getMeeting_date()));
            // The server's title_head replaces the title that initTitleBar set from the intent or
            // the default.
            tvTitleHead.setText(StringUtils2.nonNull(dataBean.getTitle_head()));
            CpRelieveBean.DataBean.LevelInfoBean levelInfo = dataBean.getLevel_info();
            // With no level_info the whole level block is hidden, not left showing the values of
            // an earlier bind.
            if (levelInfo != null) {
                levelLayout.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, levelInfo.getIcon(), ivLevelIcon, 0);
                tvLevel.setText(StringUtils2.nonNull(levelInfo.getLevel()));
                tvLevelName.setText(StringUtils2.nonNull(levelInfo.getLevel_name()));
            } else {
                levelLayout.setVisibility(View.GONE);
            }
            CpRelieveBean.DataBean.UserinfoBean userinfo = dataBean.getUserinfo();
            if (userinfo != null) {
                if (userinfo.getMy() != null) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userinfo.getMy().getAvatar(), avatarMy.getAvatarView(), 0);
                    AvatarFrameManager
                            .getInstance()
                            .setAvatarFrame(userinfo.getMy()
                                            .getAvatar_frame_image(),
                                    userinfo.getMy()
                                            .getAvatar_frame_image_anim(),
                                    avatarMy,
                                    "cp");
                    // The tag is read once into a final local, so the click listener keeps this
                    // bind's link. A later bind sets a new listener with the new tag.
                    final String tag = StringUtils2.nonNull(userinfo.getMy().getTag());
                    avatarMy.setOnClickListener(v -> {
                        // An empty tag makes a tap on the avatar do nothing.
                        if (StringUtils2.isNotEmpty(tag)) {
                            ConfigResponseParser.handleLink(tag, CpDissolveRelationshipActivity.this);
                        }
                    });
                }
                if (userinfo.getTo() != null) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userinfo.getTo().getAvatar(), avatarTo.getAvatarView(), 0);
                    AvatarFrameManager
                            .getInstance()
                            .setAvatarFrame(userinfo.getTo()
                                            .getAvatar_frame_image(),
                                    userinfo.getTo()
                                            .getAvatar_frame_image_anim(),
                                    avatarTo,
                                    "cp");
                    final String tag = StringUtils2.nonNull(userinfo.getTo().getTag());
                    avatarTo.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(tag)) {
                            ConfigResponseParser.handleLink(tag, CpDissolveRelationshipActivity.this);
                        }
                    });
                }
            }
            // 成就列表
            items.clear();
            List<CpRelieveBean.DataBean.AchListBean> achList = dataBean.getAch_list();
            if (ListUtils.isNotEmpty(achList)) {
                items.addAll(achList);
            }
            adapter.notifyDataSetChanged();

            // 底部按钮
            CpRelieveBean.DataBean.ButtonBean confirm = dataBean.getConfirm_button();
            if (confirm != null) {
                // The confirm popup bean is stored on the view, and clickSure reads it back from
                // there. A null popup makes clickSure dissolve without asking.
                btnConfirm.setTag(confirm.getConfirm_pop());
                btnConfirm.setText(StringUtils2.nonNull(confirm.getText()));
                btnConfirm.setVisibility(View.VISIBLE);
            } else {
                // The tag is cleared so that a hidden confirm button cannot carry a popup from an
                // earlier bind.
                btnConfirm.setTag(null);
                btnConfirm.setVisibility(View.GONE);
            }
            CpRelieveBean.DataBean.ButtonBean cancel = dataBean.getCancel_button();
            if (cancel != null) {
                btnCancel.setText(StringUtils2.nonNull(cancel.getText()));
                btnCancel.setVisibility(View.VISIBLE);
            } else {
                btnCancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化成就列表
     */
    private void initRecyclerView () {
        // Nested scrolling is turned off so the grid scrolls with its parent, which holds
        // scroll_content, and not on its own.
        rvAchievements.setNestedScrollingEnabled(false);
        // Two columns, so five achievements fill three rows with the last row half full.
        rvAchievements.setLayoutManager(new GridLayoutManager(this, 2));
        adapter.setItems(items);
        // Only AchListBean items are registered, and items only ever receives ach_list entries.
        adapter.register(CpRelieveBean.DataBean.AchListBean.class, new CpDissolveBinder());
        rvAchievements.setAdapter(adapter);
    }

    /**
     * 执行确定
     */
    private void clickSure (View view) {
        // A tap that isFastClick(500) reports as too soon after the last one is dropped, so one
        // burst of taps opens at most one dialog or sends one request.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean) {
            CpDissolveDialog dialog = new CpDissolveDialog(this);
            dialog.setConfirmPop((CpRelieveBean.DataBean.ButtonBean.ConfirmPopBean) tag);
            dialog.setResultCallback(new ResultCallback() {
                @Override
                public void callback (int what, Object obj) {
                    // The dialog returns a URL string. Any value that is not a String is ignored.
                    if (obj instanceof String) {
                        String url = (String) obj;
                        // This scheme prefix is the signal to dissolve now. Every other link is
                        // passed to the router instead, and the page stays open.
                        if (url.startsWith("obdario://cp_relieve_do")) {
                            // 执行解除关系
                            if (presenter != null) {
                                presenter.loadRelieveResult(cpId);
                            }
                        } else {
                            ConfigResponseParser.handleLink(url, CpDissolveRelationshipActivity.this);
                        }
                    }
                }

                @Override
                public void callback (int what, Object obj1, Object obj2, Object obj3) {

                }
            });
            dialog.showDialog();
        } else {
            // 执行解除关系
            if (presenter != null) {
                presenter.loadRelieveResult(cpId);
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView () {
        rvAchievements = (RecyclerView) findViewById(R.id.rv_achievements);
        tvTitle = (TextView) findViewById(R.id.tv_title1);
        tvSubTitle = (TextView) findViewById(R.id.tv_title2);
        ivHeaderBg = (ImageView) findViewById(R.id.iv_header_bg);
        levelLayout = findViewById(R.id.layout_level);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvLevelName = (TextView) findViewById(R.id.tv_level_name);
        avatarMy = (AvatarFrameLoadView) findViewById(R.id.avatar_iv1);
        avatarTo = (AvatarFrameLoadView) findViewById(R.id.avatar_iv2);
        ivCloseAvatar = (ImageView) findViewById(R.id.iv_close_avatar);
        tvMeeting = (TextView) findViewById(R.id.tv_meeting_str);
        tvDate = (TextView) findViewById(com.luck.picture.lib.R.id.tv_desc);
        emptyView = findViewById(R.id.empty_View);
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        ivLevelIcon = (ImageView) findViewById(R.id.iv_level);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        initTitleBar();
        initRecyclerView();

        float screenScale = ViewHelper.getInstance().getScale();
        // Sizes are changed only when the scale is above 1. Example: if 166 dp is 498 px and the
        // scale is 1.2, the height becomes 597 px, because the int cast drops the .6. The 17 dp
        // top margin is scaled the same way.
        if (screenScale > 1.0F) {
            // 按屏幕缩放比例调整顶部区域高度和内容上边距
            View blueBg = findViewById(R.id.layout_top_content);
            ViewGroup.LayoutParams layoutParams = blueBg.getLayoutParams();
            layoutParams.height = (int) (DensityUtils.dpToPx(this, 166) * screenScale);
            blueBg.setLayoutParams(layoutParams);

            View scrollContent = findViewById(R.id.scroll_content);
            ViewGroup.MarginLayoutParams scrollLayoutParams = (ViewGroup.MarginLayoutParams) scrollContent.getLayoutParams();
            scrollLayoutParams.topMargin = (int) (DensityUtils.dpToPx(this, 17) * screenScale);
            scrollContent.setLayoutParams(scrollLayoutParams);
        }

        ViewHelper.getInstance().applyTextStyle(btnConfirm, btnCancel);
        ViewGroup btnLayout = (ViewGroup) findViewById(com.luck.picture.lib.R.id.layoutLeft);
        ViewHelper.getInstance().applyBackgrounds(levelLayout, tvTitleHead, btnLayout, tvDate, tvTitle, tvSubTitle, tvMeeting, tvDate);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_dissolve_relationship);
        // The presenter is created here before initView and loadCachedData run, and the network
        // request that uses it comes last in onCreate.
        new CpPresenterImpl2(this);
        setRootViewFitsSystemWindows(false);
        ActivityHelper.StatusBarUtils.setTranslucentStatusBar(this);
        ActivityHelper.StatusBarUtils
                .setBarHeight(findViewById(R.id.statusbar));

        // Extras are read before initView, because initTitleBar uses title and the cache key in
        // loadCachedData uses cpId.
        if (getIntent().hasExtra("KEY_TITLE_COMMON")) {
            title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        }
        if (getIntent().hasExtra("cp_id")) {
            cpId = getIntent().getStringExtra("cp_id");
        }

        initView();
        // Cached data is shown before the network request, so the page fills in at once and is
        // overwritten when showRelieveBean arrives.
        loadCachedData();

        // 数据请求
        presenter.loadRelieve(cpId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching the view ends the presenter's link to this activity once the page is
            // destroyed.
            presenter.detachView();
        }
    }

    @Override
    public void showRelieveBean (CpRelieveBean bean) {
        // Only a response with data is saved and bound. A null or empty response leaves the cached
        // view in place and the cache unchanged.
        if (bean != null && bean.getData() != null) {
            // The key is the prefix, then the user id, then "_" and the cpId. User 42 and cp 7
            // give KEY_CP_RELIEVE42_7, the key that loadCachedData reads.
            AppCacheDao.getInstance().saveJson("KEY_CP_RELIEVE" + AppSession.getInstance().getUserId() + "_" + cpId,
                    gson.toJsonString(bean));
            bindData(bean);
        }
    }

    @Override
    public void setPresenter (CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRelieveResult (CpRelieveResult result) {
        // The toast appears only when the result has content, but the steps below run even when
        // result is null.
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        // 发送解除关系事件
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_003"));
        // The history list opens in mode 2, marked as coming from the dissolve page, and finish
        // then removes this page from the back stack.
        ConfigResponseParser.handleLink("obdario://cp_history_list?mode=2&comefrom=dissolve", this);
        finish();
    }

    @Override
    public void showError (NetResult netResult) {
        // Network errors are handed to the shared handling in the base activity. The page stays
        // open showing what it last bound.
        handleErrorAction(netResult);
    }

    @Override public void onClick (View v) {
        // The buttons are told apart by view id. Any other view routed here does nothing.
        if (v.getId() == R.id.btnConfirm) {
            clickSure(v);
        } else if (v.getId() == R.id.btnCancel) {
            finish();
        }
    }
}
