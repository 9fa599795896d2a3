/*
 * Drives an invite-friends screen with a header, a vertically auto-scrolling feed, reward cards,
 * share buttons and three switchable tabs holding profit, invite and rank lists. onCreate wires
 * views and adapters, paints cached profit data, then asks the presenter for cached and fresh
 * invite info plus the first page of each list. The presenter answers through the InviteFriendView
 * callbacks, which rebuild the shared item lists and notify their MultiTypeAdapters. The profit
 * and invite lists page by appending details and keeping a LoadMoreData row last, while the rank
 * list is replaced whole. A Timer ticks every 1.5 seconds into a main-thread handler to advance
 * the feed, and share schemes arriving as event-bus messages choose between an inline
 * share-channel panel and a bottom share dialog.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.adapter.binder.LoadMoreBinder;
import com.obdario.common.entity.LoadMoreData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.share2.ShareHelper;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.InviteFriendShareAdapter;
import com.obdario.view.adapter.InviteLooperAdapter;
import com.obdario.view.adapter.binder.EmptyNewInviteBinder;
import com.obdario.view.adapter.binder.InviteLeftNewBinder;
import com.obdario.view.adapter.binder.InviteMiddleNewBinder;
import com.obdario.view.adapter.binder.InviteRightBinder;
import com.obdario.view.adapter.binder.InviteTopNewMiddleBinder;
import com.obdario.view.adapter.binder.TopListNewBinder;
import com.obdario.view.custom.dialog.ButtomShareDialog;
import com.obdario.view.custom.dialog.InviteNewRulerDialog;
import com.obdario.view.model.bean.CountBean;
import com.obdario.view.model.bean.CountListBean;
import com.obdario.view.model.bean.InviteFriendBean;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.view.model.bean.InviteFriendRankBean;
import com.obdario.view.presenter.InviteFriendPresenter;
import com.obdario.view.presenter.InviteFriendPresenterImpl;
import com.obdario.view.presenter.InviteFriendView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请好友
 */
@EventBusEnabled
public class InviteFriendCatActivity extends BaseObdaRioActivity implements View.OnClickListener, InviteFriendView {

    /**
     * View references are filled once in initView and read by every bind method, so initView must
     * run before any data reaches this activity.
     */
    private ImageView topTitleImage;
    private CommonTitleView titleView;
    private ImageView subtitleImage;
    private RecyclerView looperRecycler;
    private ImageView bannerLeft;
    private ImageView bannerRight;
    private RecyclerView rewardRecycler;
    private TextView inviteCodeView;
    private TextView copyButton;
    private RensaVioSVGAImageView shareLinkImage;
    private View shareLinkDivider;
    private RensaVioSVGAImageView sharePosterImage;
    private View sharePosterDivider;
    private TextView shareTipView;
    private TextView rewardTipsView;
    private LinearLayout tabBarLayout;
    private TextView tab1Text;
    private ImageView tab1Arrow;
    private LinearLayout tab1Container;
    private TextView tab2Text;
    private ImageView tab2Arrow;
    private LinearLayout switchTagContainer2;
    private TextView switchTagText3;
    private ImageView switchTagArrow3;
    private LinearLayout switchTagContainer3;
    private LinearLayout tabContainer1;
    private LinearLayout tabContainer2;
    private LinearLayout tabContainer3;
    private RecyclerView profitRecycler;
    private RecyclerView inviteRecycler;
    private RecyclerView rankRecycler;
    private TextView copyrightView;

    /**
     * Grid of share channels backed by shareConfigs; its span count is reset to the channel count
     * each time showShareConfigs runs.
     */
    private RecyclerView shareRecycler;
    //分享渠道面板，点击关闭按钮时隐藏
    private View closeBannerView;

    //圆角布局
    private CommonRoundFrameLayout topFrame;
    //标记是否需要弹出分享弹框
    private boolean showShareDialogFlag = false;

    /**
     * Created in startLooper on the main thread, so handleMessage and scrollLooper run there even
     * though the timer ticks on its own thread; onDestroy nulls it.
     */
    private ActivityHandler handler;
    /**
     * Index the feed recycler scrolls to next; -1 means there is no feed, which makes scrollLooper
     * a no-op, and bindInviteInfo sets it to 0 only when it is -1, so a refresh does not restart
     * the scroll.
     */
    private int loopPosition = -1;
    private Timer looperTimer;
    private TimerTask looperTask;
    /**
     * Set false in onPause and true in onResume; the timer task skips ticks while it is false. It
     * starts true because onResume follows onCreate.
     */
    private boolean resumed = true;
    /**
     * Backing list handed to InviteLooperAdapter; bindInviteInfo refills it in place so the
     * adapter keeps the same instance, and the timer thread reads its size.
     */
    private List<InviteFriendBean.DataBean.FeelContent> feedList = new ArrayList<>();
    private InviteLooperAdapter looperAdapter;
    /**
     * Each MultiTypeAdapter below gets its paired list through setItems in initRecyclers; the bind
     * methods only mutate those lists and call notifyDataSetChanged, so the lists must not be
     * reassigned.
     */
    private MultiTypeAdapter rewardAdapter = new MultiTypeAdapter();
    private List<Object> rewardItems = new ArrayList<>();
    private MultiTypeAdapter profitAdapter = new MultiTypeAdapter();
    private List<Object> profitItems = new ArrayList<>();
    /**
     * Load-more row for the profit list. Its status is 1 after a page with details, 2 while a
     * click-triggered load runs, and 3 when the list ended or a load failed; the one instance is
     * removed before being re-added, so at most one copy sits at the end.
     */
    private LoadMoreData profitLoadMore = new LoadMoreData();
    private MultiTypeAdapter inviteAdapter = new MultiTypeAdapter();
    private List<Object> inviteItems = new ArrayList<>();
    private LoadMoreData inviteLoadMore = new LoadMoreData();
    private MultiTypeAdapter rankAdapter = new MultiTypeAdapter();
    private List<Object> rankItems = new ArrayList<>();
    /**
     * Created and started in initView and passed to several binders in initRecyclers; wherever it
     * is null the code falls back to Html.fromHtml.
     */
    private FaceGifHelper richTextHelper;
    /**
     * True until the first tab is auto-selected in bindInviteInfo; after that, later binds, such
     * as the fresh response following the cached one, leave the user's tab choice alone.
     */
    private boolean firstTabPending = true;
    /**
     * Next page to request for the profit and invite lists; each starts at 1, grows by one for
     * every page that returns details, and page 1 is the only page that clears its list.
     */
    private int profitPage = 1;
    private int invitePage = 1;

    /**
     * Only assigned through setPresenter; the loads in onCreate and in the event handler are
     * guarded by a null check.
     */
    private InviteFriendPresenter presenter;
    private GsonParser gsonParser = new GsonParser();
    private String pageTitle = "";
    /**
     * Passed to every presenter load and appended to the profit cache key.
     */
    private String tabType = "newinvite";
    private InviteFriendShareAdapter shareAdapter;
    /**
     * Backing list of shareAdapter, replaced in place by showShareConfigs and indexed by
     * onShareItemClick.
     */
    private List<InviteFriendBean.DataBean.ShareConfigBean> shareConfigs = new ArrayList<>();
    /**
     * Last invite-info response that had data; null until the first bind, so every click handler
     * checks it before reading fields.
     */
    private InviteFriendBean inviteData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494046);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        // The created object is not stored here; the presenter field is filled only through
        // setPresenter, which the null check before the loads depends on.
        new InviteFriendPresenterImpl(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.top_view));
        // initView must come before the init steps below, because they read the views and the
        // rich-text helper it creates.
        initView();
        // A title extra replaces the empty default; it is read here because initTitleBar uses it a
        // few steps later.
        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
        }
        // Starts the feed timer right away; ticks do nothing until the feed holds more than one
        // entry.
        initFeedLooper();
        initRecyclers();
        initTitleBar();
        // Paints cached profit data before any network result arrives; it relies on initRecyclers
        // having attached profitItems to profitAdapter.
        loadProfitCache();
        if (presenter != null) {
            // The cached invite info and the fresh one both go through bindInviteInfo, so
            // whichever arrives second overwrites the first.
            presenter.loadCachedInviteFriends(tabType);
            presenter.loadInviteFriends(tabType);
            presenter.loadInviteRank(tabType);
            // Both paged lists start at page 1; their results land in showInviteInvite and
            // showInviteProfit.
            presenter.loadInviteInvite(invitePage,tabType);
            presenter.loadInviteProfit(profitPage,tabType);
        }
    }

    /**
     * Rebuilds the profit list from a JSON cache entry in the same shape bindProfitList builds for
     * page 1, but without a load-more row or page increment, so the first network page still
     * requests page 1 and clears it. The key joins a fixed prefix, the user id and tabType; for
     * example user 42 gives key_invite_profit_42newinvite. An empty cache or a parse result
     * without data leaves the list untouched.
     */
    private void loadProfitCache() {
        InviteFriendProfitBean profitBean;
        String json = AppCacheDao.getInstance().getJsonByKey("key_invite_profit_" + ApplicationBase.v().getUserid()+tabType);
        if (StringUtils2.isNotEmpty(json)) {
            profitBean = gsonParser.parse(json, InviteFriendProfitBean.class);
            if (profitBean != null && profitBean.getData() != null) {
                profitItems.clear();
                // The summary entries become one CountListBean header row carrying the optional
                // button; with no summary entries there is no header row.
                if (profitBean.getData().getTop() != null && profitBean.getData().getTop().size() > 0) {
                    alignInvisibleText(profitBean.getData().getTop());
                    CountListBean countListBean = new CountListBean();
                    countListBean.setData(profitBean.getData().getTop());
                    if (profitBean.getData().getButton() != null) {
                        countListBean.setButton(profitBean.getData().getButton());
                    }
                    profitItems.add(countListBean);
                }
                if (profitBean.getData().getDetail() != null && profitBean.getData().getDetail().size() != 0) {
                    profitItems.addAll(profitBean.getData().getDetail());
                } else {
                    // The empty-tips string is added as an item of its own and renders through the
                    // String binder registered in initRecyclers.
                    profitItems.add(profitBean.getData().getEmpty_tips());
                }
                profitAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initTitleBar() {
        // An empty or missing title clears the text instead of keeping the layout's default.
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(pageTitle)) {
            titleView.getTv_title().setText(pageTitle);
        } else {
            titleView.getTv_title().setText("");
        }
        titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(2131100614));
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));

        // The back arrow simply finishes the activity.
        titleView.getIv_left().setOnClickListener(view -> finish());
    }

    /**
     * Applies one invite-info response to the header, feed, reward grid, invite code, share
     * buttons, tips, banners and switch tabs, hiding each part whose field is empty. It runs for
     * both the cached and the fresh response, so each branch sets visibility both ways to undo an
     * earlier bind. A null response or one without data changes nothing, and inviteData keeps its
     * previous value.
     */
    private void bindInviteInfo(InviteFriendBean inviteFriendBean) {
        if (inviteFriendBean != null && inviteFriendBean.getData() != null) {
            inviteData = inviteFriendBean;
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, inviteData.getData().getTop_title(), topTitleImage, -1);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, inviteData.getData().getSubtitle(), subtitleImage, -1);

            if (rewardItems != null) {
                rewardItems.clear();
                if (inviteData.getData().getReward() != null) {
                    rewardItems.addAll(inviteData.getData().getReward());
                }
                rewardAdapter.notifyDataSetChanged();
            }
            // The invite code text goes through the rich-text helper when it exists, receiving
            // both the code and the description; otherwise the description is rendered as HTML.
            if (!StringUtils2.isEmpty(inviteData.getData().getInvite_code_desc())) {
                inviteCodeView.setVisibility(View.VISIBLE);
                if (richTextHelper != null) {
                    richTextHelper.showFaceSpans(inviteData.getData().getInvite_code(), inviteCodeView, inviteData.getData().getInvite_code_desc(), null, null, true);
                } else {
                    inviteCodeView.setText(Html.fromHtml(inviteData.getData().getInvite_code_desc()));
                }
            } else {
                inviteCodeView.setVisibility(View.GONE);
            }
            if (!StringUtils2.isEmpty(inviteData.getData().getCopy_button())) {
                copyButton.setText(inviteData.getData().getCopy_button());
                copyButton.setVisibility(View.VISIBLE);
            } else {
                copyButton.setVisibility(View.GONE);
            }

            // The tab bar row shows when either the code text or the copy button shows, and hides
            // only when both are gone.
            if (inviteCodeView.getVisibility() == View.VISIBLE || copyButton.getVisibility() == View.VISIBLE) {
                tabBarLayout.setVisibility(View.VISIBLE);
            } else {
                tabBarLayout.setVisibility(View.GONE);
            }

            // The feed icon is handed to the looper adapter only when non-empty, so an empty value
            // keeps the previous icon.
            if (looperAdapter != null && !StringUtils2.isEmpty(inviteData.getData().getFeed_list_icon())) {
                looperAdapter.setAvatarUrl(inviteData.getData().getFeed_list_icon());
            }
            // A non-empty feed replaces the list and starts scrolling from 0 only if it was
            // stopped; an empty feed hides the recycler and sets loopPosition to -1 so later ticks
            // stop scrolling.
            if (inviteData.getData().getFeed_list() != null && inviteData.getData().getFeed_list().size() != 0) {
                looperRecycler.setVisibility(View.VISIBLE);
                feedList.clear();
                if (loopPosition == -1) {
                    loopPosition = 0;
                }
                feedList.addAll(inviteData.getData().getFeed_list());
            } else {
                feedList.clear();
                looperRecycler.setVisibility(View.GONE);
                loopPosition = -1;
            }

            // The share tip appears only when both share buttons have an image; each button and
            // its divider are then shown on their own image below.
            if (inviteData.getData().getShare_link_button() != null && inviteData.getData().getShare_poster_button() != null && StringUtils2.isNotEmpty(inviteData.getData().getShare_link_button().getImg()) && StringUtils2.isNotEmpty(inviteData.getData().getShare_poster_button().getImg())) {
                shareTipView.setVisibility(View.VISIBLE);
            } else {
                shareTipView.setVisibility(View.GONE);
            }
            if (inviteData.getData().getShare_link_button() != null && StringUtils2.isNotEmpty(inviteData.getData().getShare_link_button().getImg())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(this, inviteData.getData().getShare_link_button().getImg(), shareLinkImage);
                shareLinkImage.setVisibility(View.VISIBLE);
                shareLinkDivider.setVisibility(View.VISIBLE);
            } else {
                shareLinkImage.setVisibility(View.GONE);
                shareLinkDivider.setVisibility(View.GONE);
            }
            if (inviteData.getData().getShare_poster_button() != null && StringUtils2.isNotEmpty(inviteData.getData().getShare_poster_button().getImg())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(this, inviteData.getData().getShare_poster_button().getImg(), sharePosterImage);
                sharePosterImage.setVisibility(View.VISIBLE);
                sharePosterDivider.setVisibility(View.VISIBLE);
            } else {
                sharePosterImage.setVisibility(View.GONE);
                sharePosterDivider.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(inviteData.getData().getReward_tips())) {
                if (richTextHelper != null) {
                    richTextHelper.showFaceSpans(inviteData.getData().getReward_tips(), rewardTipsView, inviteData.getData().getReward_tips(), null, null, true);
                } else {
                    rewardTipsView.setText(Html.fromHtml(inviteData.getData().getReward_tips()));
                }
                rewardTipsView.setVisibility(View.VISIBLE);
            } else {
                rewardTipsView.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(inviteData.getData().getCopyright())) {
                copyrightView.setText(inviteData.getData().getCopyright());
                copyrightView.setVisibility(View.VISIBLE);
            } else {
                copyrightView.setVisibility(View.GONE);
            }
            // Each banner loads its image and shows only when its URL is present.
            if (StringUtils2.isNotEmpty(inviteData.getData().getBanner_left())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, inviteData.getData().getBanner_left(), bannerLeft, -1);
                bannerLeft.setVisibility(View.VISIBLE);
            } else {
                bannerLeft.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(inviteData.getData().getBanner_right())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, inviteData.getData().getBanner_right(), bannerRight, -1);
                bannerRight.setVisibility(View.VISIBLE);
            } else {
                bannerRight.setVisibility(View.GONE);
            }
            // Only the first three switch tags are bound, in order, to the three tab slots; extra
            // entries are ignored, and slots without an entry keep their earlier state.
            if (inviteData.getData().getSwitch_tag() != null) {
                for (int i = 0; i < inviteData.getData().getSwitch_tag().size(); i++) {
                    if (i == 0) {
                        bindSwitchTag(tab1Text, tab1Container, inviteData.getData().getSwitch_tag().get(i));
                    } else if (i == 1) {
                        bindSwitchTag(tab2Text, switchTagContainer2, inviteData.getData().getSwitch_tag().get(i));
                    } else if (i == 2) {
                        bindSwitchTag(switchTagText3, switchTagContainer3, inviteData.getData().getSwitch_tag().get(i));
                    }
                }
            }
            // The first tab is selected automatically once, and only after its container became
            // visible; if a bind lacks a first tag, a later bind tries again.
            if (firstTabPending) {
                if (tab1Container != null && tab1Container.getVisibility() == View.VISIBLE) {
                    firstTabPending = false;
                    selectSwitchTab(tab1Text);
                }
            }
        }
    }

    /**
     * Adds one page of invite results. Page 1 clears the list and puts the count header first; a
     * page with details appends them, advances invitePage and keeps the load-more row last with
     * status 1, while a page without details sets status 3 and drops the row, adding the empty
     * tips only on page 1. For example, page 1 with 10 details gives header, 10 details and the
     * load-more row with invitePage now 2; an empty page 2 then leaves header and 10 details.
     */
    private void bindInviteList(InviteFriendInviteBean inviteFriendProfitBean) {
        if (inviteFriendProfitBean != null && inviteFriendProfitBean.getData() != null) {
            if (invitePage == 1) {
                inviteItems.clear();
                if (inviteFriendProfitBean.getData().getCount() != null&&inviteFriendProfitBean.getData().getCount().size()>0) {
                    alignInvisibleText(inviteFriendProfitBean.getData().getCount());
                    CountListBean countListBean = new CountListBean();
                    countListBean.setData(inviteFriendProfitBean.getData().getCount());
                    inviteItems.add(countListBean);
                }
            }
            if (inviteFriendProfitBean.getData().getDetail() != null && inviteFriendProfitBean.getData().getDetail().size() != 0) {
                inviteItems.addAll(inviteFriendProfitBean.getData().getDetail());
                invitePage++;
                inviteLoadMore.status = 1;
                inviteItems.remove(inviteLoadMore);
                inviteItems.add(inviteLoadMore);
            } else {
                if (invitePage == 1) {
                    inviteItems.add(inviteFriendProfitBean.getData().getEmpty_tips());
                }
                inviteLoadMore.status = 3;
                inviteItems.remove(inviteLoadMore);
            }
            inviteAdapter.notifyDataSetChanged();
        } else {
            // Without data the items stay as they are but are redrawn, so a status change made by
            // the caller still shows.
            inviteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Schedules a repeating task 1500 ms after start and every 1500 ms after that. The task runs
     * on the Timer's thread, so it only posts message 100 to the main-thread handler, and it skips
     * posting while one is already queued so ticks cannot pile up.
     */
    private void startLooper() {
        handler = new ActivityHandler(this);
        looperTimer = new Timer();
        looperTask = new TimerTask() {
            @Override
            public void run() {
                // Scrolling needs a resumed activity and at least two feed entries.
                if (resumed && feedList.size() > 1) {
                    if (handler != null) {
                        if (handler.hasMessages(100)) {
                            return;
                        }
                        handler.sendEmptyMessage(100);
                    }
                }
            }
        };
        looperTimer.schedule(looperTask, 1500, 1500);
    }

    private void initFeedLooper() {
        // Vertical, non-reversed layout manager; the speed value 500 is handed to it for the
        // smooth scrolls that scrollLooper starts.
        SpeedLinearLayoutValueManager layoutManager = new SpeedLinearLayoutValueManager(InviteFriendCatActivity.this, RecyclerView.VERTICAL, false);
        layoutManager.setSpeed(500f);
        // The adapter holds feedList itself, so refills in bindInviteInfo reach it without
        // creating a new adapter.
        looperAdapter = new InviteLooperAdapter(this, feedList);
        looperRecycler.setLayoutManager(layoutManager);
        looperRecycler.setAdapter(looperAdapter);
        startLooper();
    }

    /**
     * Adds one page of profit results by the same rules as bindInviteList: page 1 clears the list
     * and adds the header, which here also carries the optional button; a page with details
     * appends them, advances profitPage and keeps the load-more row last; an empty page ends
     * paging. Unlike bindInviteList it does nothing for a null response, since showInviteProfit
     * handles that case.
     */
    private void bindProfitList(InviteFriendProfitBean inviteFriendProfitBean) {
        if (inviteFriendProfitBean != null && inviteFriendProfitBean.getData() != null) {
            if (profitPage == 1) {
                profitItems.clear();
                if (inviteFriendProfitBean.getData().getTop() != null && inviteFriendProfitBean.getData().getTop().size() > 0) {
                    alignInvisibleText(inviteFriendProfitBean.getData().getTop());
                    CountListBean countListBean = new CountListBean();
                    countListBean.setData(inviteFriendProfitBean.getData().getTop());
                    if (inviteFriendProfitBean.getData().getButton() != null) {
                        countListBean.setButton(inviteFriendProfitBean.getData().getButton());
                    }
                    profitItems.add(countListBean);
                }
            }
            if (inviteFriendProfitBean.getData().getDetail() != null && inviteFriendProfitBean.getData().getDetail().size() != 0) {
                profitItems.addAll(inviteFriendProfitBean.getData().getDetail());
                profitPage++;
                profitLoadMore.status = 1;
                profitItems.remove(profitLoadMore);
                profitItems.add(profitLoadMore);
            } else {
                if (profitPage == 1) {
                    profitItems.add(inviteFriendProfitBean.getData().getEmpty_tips());
                }
                profitLoadMore.status = 3;
                profitItems.remove(profitLoadMore);
            }
            profitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The rank list is not paged: each response replaces it whole, falling back to the empty-tips
     * string when the list is missing or empty.
     */
    private void bindRankList(InviteFriendRankBean inviteFriendRankBean) {
        if (inviteFriendRankBean != null && inviteFriendRankBean.getData() != null) {
            rankItems.clear();
            if (inviteFriendRankBean.getData().getList() != null && inviteFriendRankBean.getData().getList().size() != 0) {
                rankItems.addAll(inviteFriendRankBean.getData().getList());
            } else {
                rankItems.add(inviteFriendRankBean.getData().getEmpty_tips());
            }
            rankAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclers() {
        // Share-channel taps reach onShareItemClick by position; the adapter holds shareConfigs,
        // which showShareConfigs fills later.
        shareAdapter = new InviteFriendShareAdapter(shareConfigs);
        shareAdapter.setOnItemClickListener((adapter, view, i)-> {
            onShareItemClick(i);
        });
        shareRecycler.setAdapter(shareAdapter);
        rewardAdapter.setItems(rewardItems);
        InviteTopNewMiddleBinder rewardBinder = new InviteTopNewMiddleBinder(richTextHelper);
        // Any reward card tap runs the same middle tag from the latest invite info, whichever card
        // was tapped.
        rewardBinder.setItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                if (inviteData != null && inviteData.getData() != null) {
                    ConfigResponseParser.handleTag(inviteData.getData().getMiddle_tag(), InviteFriendCatActivity.this);
                }
            }
        });
        rewardAdapter.register(InviteFriendBean.DataBean.RewardBean.class, rewardBinder);
        // Reward cards sit in a three-column grid.
        rewardRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        rewardRecycler.setAdapter(rewardAdapter);
        profitAdapter.setItems(profitItems);
        LoadMoreBinder profitLoadMoreBinder = new LoadMoreBinder();
        // Tapping the load-more row marks it loading with status 2, redraws, and requests
        // profitPage, which already points at the next page because bindProfitList advanced it.
        profitLoadMoreBinder.setOnLoadMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profitLoadMore.status = 2;
                profitAdapter.notifyDataSetChanged();
                presenter.loadInviteProfit(profitPage,tabType);
            }
        });
        // MultiTypeAdapter picks a binder by item class: the LoadMoreData row, the CountListBean
        // header, plain String empty tips and the detail beans each get their own binder.
        profitAdapter.register(LoadMoreData.class, profitLoadMoreBinder);
        profitAdapter.register(CountListBean.class, new TopListNewBinder());
        profitAdapter.register(String.class, new EmptyNewInviteBinder(richTextHelper));
        InviteLeftNewBinder leftFriendBinder = new InviteLeftNewBinder(richTextHelper);
        profitAdapter.register(InviteFriendProfitBean.DataBean.DetailBean.class, leftFriendBinder);
        profitRecycler.setAdapter(profitAdapter);

        inviteAdapter.setItems(inviteItems);
        inviteAdapter.register(CountListBean.class, new TopListNewBinder());
        LoadMoreBinder inviteLoadMoreBinder = new LoadMoreBinder();
        // Same load-more flow as the profit list, requesting invitePage instead.
        inviteLoadMoreBinder.setOnLoadMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inviteLoadMore.status = 2;
                inviteAdapter.notifyDataSetChanged();
                presenter.loadInviteInvite(invitePage,tabType);
            }
        });
        inviteAdapter.register(LoadMoreData.class, inviteLoadMoreBinder);
        inviteAdapter.register(String.class, new EmptyNewInviteBinder(richTextHelper));
        InviteMiddleNewBinder inviteMiddleNewBinder = new InviteMiddleNewBinder();
        inviteAdapter.register(InviteFriendInviteBean.DataBean.DetailBean.class, inviteMiddleNewBinder);
        inviteRecycler.setAdapter(inviteAdapter);

        rankAdapter.setItems(rankItems);
        // Rank empty tips use the same String binder as the other two lists.
        rankAdapter.register(String.class, new EmptyNewInviteBinder(richTextHelper));
        InviteRightBinder inviteRightBinder = new InviteRightBinder();
        rankAdapter.register(InviteFriendRankBean.DataBean.class, inviteRightBinder);
        rankRecycler.setAdapter(rankAdapter);
    }


    /**
     * Shows a tab and its container when the tag has a title, storing the tag's type on the
     * TextView for selectSwitchTab. An empty title makes the text invisible and the container
     * gone; a null view or bean leaves both as they were. The stored view tag is not cleared on an
     * empty title.
     */
    private void bindSwitchTag(TextView tabText, View container, InviteFriendBean.DataBean.SwitchTagBean bean) {
        if (tabText != null && bean != null) {
            if (!StringUtils2.isEmpty(bean.getTitle())) {
                tabText.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                tabText.setText(bean.getTitle());
                tabText.setTag(bean.getType());
            } else {
                tabText.setVisibility(View.INVISIBLE);
                tabText.setText("");
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles a tap on a share channel by position; positions past the list end are ignored. There
     * are three cases: a poster-share scheme tag, two types that copy text and may show a popup,
     * and any other tag, which goes to ConfigResponseParser.
     */
    private void onShareItemClick(int index) {
        if (index >= shareConfigs.size()) {
            return;
        }
        InviteFriendBean.DataBean.ShareConfigBean bean = shareConfigs.get(index);
        // The poster tag is split on & and must give at least three parts. The first part minus
        // the scheme prefix is the URL-encoded tip, and the second minus method= is the channel
        // name; for example tips=Hi%20there&method=abc&x=1 yields the tip Hi there and method abc.
        // An UnsupportedEncodingException keeps the undecoded text.
        if (bean.getTag().startsWith("obdario://poster_share")) {
            String tag = bean.getTag();
            String[] paramsArr = tag.split("&");
            if (paramsArr.length <= 2) {
                return;
            }
            String tipString = paramsArr[0].replace("obdario://poster_share?tips=", "");
            try {
                tipString = URLDecoder.decode(tipString, "utf-8");
            } catch (UnsupportedEncodingException e1) {
            }
            String methodString = paramsArr[1].replace("method=", "");
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.setTips(tipString);
            shareHelper.setActivity(InviteFriendCatActivity.this);
            // Known method names map to fixed channel numbers; any other name leaves the channel
            // unset.
            switch (methodString) {
                case "weixin_friend":
                    shareHelper.setShareChannel(1);
                    break;
                case "qq":
                    shareHelper.setShareChannel(2);
                    break;
                case "qzone":
                    shareHelper.setShareChannel(5);
                    break;
                case "weibo":
                    shareHelper.setShareChannel(3);
                    break;
                case "weixin_timeline":
                    shareHelper.setShareChannel(4);
                    break;
                default:
                    break;
            }
            shareHelper.setPageTag(InviteFriendActivity.class.getName());
            shareHelper.setWxAppId(PreferenceUtils.getString("wx_share_key", ""));
            return;
        }
        // The copy type copies the bean's text, then shows a one-button popup when popup info with
        // at least one button is present; its OK only closes the popup.
        if ("copy".equals(bean.getType())) {
            DeviceUiUtils.copyText(this, bean.getCopy_text());
            PopupInfo.PopupInfoBean copy_popup_info = bean.getPopup_info();
            if (copy_popup_info != null && copy_popup_info.getButton().size() != 0) {
                CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(InviteFriendCatActivity.this);
                customObdarioDialog.setTitle(copy_popup_info.getTitle());
                customObdarioDialog.setPlainMessage(copy_popup_info.getTitle_sub());
                customObdarioDialog.setCancelable(true);
                customObdarioDialog.setButtonTexts(copy_popup_info.getButton().get(0).getText(), null, null);
                customObdarioDialog.setButtons(DialogEnum.DialogType.ok, (dialogPick, baseDialog, o, o1) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        customObdarioDialog.dismiss();
                    }
                });
                customObdarioDialog.show();
            }
        } else if ("douyin".equals(bean.getType())) {
            // This type also copies the text first. With one popup button, OK launches a fixed
            // external URI through ACTION_VIEW; with two or more, button 1 supplies the OK text
            // and button 0 the cancel text, and still only OK launches. A launch failure, such as
            // no app handling the URI, is caught and the popup is dismissed anyway.
            DeviceUiUtils.copyText(this, bean.getCopy_text());
            PopupInfo.PopupInfoBean copy_popup_info = bean.getPopup_info();
            if (copy_popup_info != null && copy_popup_info.getButton().size() != 0) {
                CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(InviteFriendCatActivity.this);
                customObdarioDialog.setTitle(copy_popup_info.getTitle());
                customObdarioDialog.setPlainMessage(copy_popup_info.getTitle_sub());
                customObdarioDialog.setCancelable(true);
                if (copy_popup_info.getButton().size() == 1) {
                    customObdarioDialog.setButtonTexts(copy_popup_info.getButton().get(0).getText(), null, null);
                    customObdarioDialog.setButtons(DialogEnum.DialogType.ok, (dialogPick, baseDialog, o, o1) -> {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            try {
                                Uri uri = Uri.parse("snssdk1128://home");
                                Intent it = new Intent("android.intent.action.VIEW", uri);
                                it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            customObdarioDialog.dismiss();
                        }
                    });
                    customObdarioDialog.show();
                } else {
                    customObdarioDialog.setButtonTexts(copy_popup_info.getButton().get(1).getText(), copy_popup_info.getButton().get(0).getText(), null);
                    customObdarioDialog.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, baseDialog, o, o1) -> {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            try {
                                Uri uri = Uri.parse("snssdk1128://home");
                                Intent it = new Intent("android.intent.action.VIEW", uri);
                                it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            customObdarioDialog.dismiss();
                        }
                    });
                    customObdarioDialog.show();
                }
            }
        } else {
            // Every other channel type is handled through its tag alone.
            ConfigResponseParser.handleTag(bean.getTag(), this);
        }
    }

    /**
     * Runs on the main thread for each message 100. It advances loopPosition by one before
     * scrolling, so after bindInviteInfo sets 0 the first tick scrolls to 1; at -1 it returns
     * without changing anything.
     */
    private void scrollLooper() {
        if (loopPosition < 0) {
            return;
        }
        loopPosition = loopPosition + 1;
        if (looperRecycler != null && feedList != null && feedList.size() > 0) {
            looperRecycler.smoothScrollToPosition(loopPosition);
        }
    }

    /**
     * Looks up every view, rounds the top frame's upper corners by 19 dp, registers this activity
     * as the click listener and starts the rich-text helper's thread, which onDestroy stops.
     */
    private void initView() {
        topTitleImage = findViewById(R.id.top_title_image);
        subtitleImage = findViewById(R.id.subtitle_image);
        titleView = findViewById(R.id.common_titleView);
        looperRecycler = findViewById(R.id.recycler_looper);
        bannerLeft = findViewById(R.id.left_icon);
        bannerRight = findViewById(R.id.right_icon);
        rewardRecycler = findViewById(R.id.reward_recycler);
        inviteCodeView = findViewById(R.id.invite_code_text);
        copyButton = findViewById(R.id.copy_btn);
        shareLinkImage = findViewById(R.id.share_link_btn);
        shareLinkDivider = findViewById(R.id.share_link_btn_divider);
        sharePosterImage = findViewById(R.id.share_poster_btn);
        sharePosterDivider = findViewById(R.id.share_poster_btn_divider);
        shareTipView = findViewById(R.id.share_tip_view);
        rewardTipsView = findViewById(R.id.reward_tips_view);
        tabBarLayout = findViewById(R.id.tab_container_layout);
        tab1Text = findViewById(R.id.tab_text1);
        tab1Arrow = findViewById(R.id.tab1_indicator);
        tab1Container = findViewById(R.id.tab_container1);
        tab2Text = findViewById(R.id.tab_text2);
        tab2Arrow = findViewById(R.id.tab2_indicator);
        switchTagContainer2 = findViewById(R.id.switch_tag_container2);
        switchTagText3 = findViewById(R.id.switch_tag_text3);
        switchTagArrow3 = findViewById(R.id.switch_tag_arrow3);
        switchTagContainer3 = findViewById(R.id.switch_tag_container3);
        tabContainer1 = findViewById(R.id.tab_content_container1);
        tabContainer2 = findViewById(R.id.tab_content_container2);
        tabContainer3 = findViewById(R.id.tab_content_container3);
        profitRecycler = findViewById(R.id.left_recycler_view);
        inviteRecycler = findViewById(R.id.mid_recycler_view);
        rankRecycler = findViewById(R.id.right_recycler_view);
        copyrightView = findViewById(R.id.login_tag_text);
        shareRecycler = findViewById(R.id.share_channel_recycler);
        topFrame = findViewById(R.id.top_frame_layout);
        closeBannerView = findViewById(R.id.right_close_icon);
        topFrame.setTopLeftRadius(DeviceUiUtils.dipToPx(this, 19.0f));
        topFrame.setTopRightRadius(DeviceUiUtils.dipToPx(this, 19.0f));
        findViewById(R.id.left_help_icon).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        copyButton.setOnClickListener(this);
        subtitleImage.setOnClickListener(this);
        shareLinkImage.setOnClickListener(this);
        shareLinkDivider.setOnClickListener(this);
        sharePosterDivider.setOnClickListener(this);
        sharePosterImage.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        switchTagText3.setOnClickListener(this);
        // The helper is configured here before initRecyclers passes it to the binders.
        richTextHelper = new FaceGifHelper(this);
        richTextHelper.setFaceSize(2131100405);
        richTextHelper.setAnimated(true);
        richTextHelper.setEnabled(true);
        richTextHelper.setBold(true);
        richTextHelper.startThread();
        ViewHelper.getInstance().bindViews(this.copyButton, this.looperRecycler);
    }

    @Override
    public void showCachedInviteFriends(InviteFriendBean inviteFriendBean) {
        bindInviteInfo(inviteFriendBean);
    }

    @Override
    public void showInviteProfit(InviteFriendProfitBean inviteFriendProfitBean) {
        profitLoadMore.status = 3;
        if (inviteFriendProfitBean != null && inviteFriendProfitBean.getData() != null) {
            bindProfitList(inviteFriendProfitBean);
        } else {
            profitAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProfitError() {
        profitLoadMore.status = 3;
        profitAdapter.notifyDataSetChanged();
    }

    @Override
    public void showInviteError() {
        inviteLoadMore.status = 3;
        inviteAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRankError() {

    }

    /**
     * Highlights the given tab and shows its content container. All three tabs are first reset to
     * the normal color and weight, then the chosen one turns bold #333333. The view tag picks the
     * container: 1 the first, 2 the second, anything else the third, and each choice leaves only
     * its own arrow visible. A view without a tag is ignored; a non-String tag changes only colors
     * and leaves all arrows visible.
     */
    public void selectSwitchTab(TextView textView) {
        if (textView != null && textView.getTag() != null) {
            tab1Text.setTextColor(getResources().getColor(2131100596));
            tab1Arrow.setVisibility(View.VISIBLE);
            tab1Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tab2Text.setTextColor(getResources().getColor(2131100596));
            tab2Arrow.setVisibility(View.VISIBLE);
            tab2Text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            switchTagText3.setTextColor(getResources().getColor(2131100596));
            switchTagArrow3.setVisibility(View.VISIBLE);
            switchTagText3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (textView.getTag() instanceof String) {
                String type = (String) textView.getTag();
                if ("1".equals(type)) {
                    tabContainer1.setVisibility(View.VISIBLE);
                    tabContainer2.setVisibility(View.GONE);
                    tabContainer3.setVisibility(View.GONE);
                    tab1Arrow.setVisibility(View.VISIBLE);
                    tab2Arrow.setVisibility(View.INVISIBLE);
                    switchTagArrow3.setVisibility(View.INVISIBLE);
                } else if ("2".equals(type)) {
                    tabContainer1.setVisibility(View.GONE);
                    tabContainer2.setVisibility(View.VISIBLE);
                    tabContainer3.setVisibility(View.GONE);
                    tab1Arrow.setVisibility(View.INVISIBLE);
                    tab2Arrow.setVisibility(View.VISIBLE);
                    switchTagArrow3.setVisibility(View.INVISIBLE);
                } else {
                    tabContainer1.setVisibility(View.GONE);
                    tabContainer2.setVisibility(View.GONE);
                    tabContainer3.setVisibility(View.VISIBLE);
                    tab1Arrow.setVisibility(View.INVISIBLE);
                    tab2Arrow.setVisibility(View.INVISIBLE);
                    switchTagArrow3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showInviteFriends(InviteFriendBean inviteFriendBean) {
        bindInviteInfo(inviteFriendBean);
        //分享面板显示逻辑
        if (inviteData != null && inviteData.getData() != null) {
            if (StringUtils2.isNotEmpty(inviteData.getData().getShow_in_tag()) && inviteData.getData().getShow_in_tag().startsWith("obdario://invite_friend_share_dialog")) {
                showShareDialogFlag = true;
            }
            ConfigResponseParser.handleTag(inviteData.getData().getShow_in_tag(), this);
        }
    }

    /**
     * Fills the inline share-channel panel. A null or empty list is ignored; otherwise the panel
     * view is shown, the list is copied into shareConfigs and the grid gets one column per
     * channel, so four channels give four columns in a single row.
     */
    public void showShareConfigs(List<InviteFriendBean.DataBean.ShareConfigBean> shareConfigBeanList) {
        if (shareConfigBeanList == null || shareConfigBeanList.size() == 0) {
            return;
        }
        if (closeBannerView != null) {
            closeBannerView.setVisibility(View.VISIBLE);
        }
        shareConfigs.clear();
        shareConfigs.addAll(shareConfigBeanList);
        if (shareRecycler != null) {
            shareRecycler.setLayoutManager(new GridLayoutManager(this, shareConfigs.size()));
        }
        if (shareAdapter != null) {
            shareAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showInviteInvite(InviteFriendInviteBean inviteFriendInviteBean) {
        inviteLoadMore.status = 3;
        bindInviteList(inviteFriendInviteBean);
    }

    @Override
    public void showInviteRank(InviteFriendRankBean inviteFriendRankBean) {
        if (inviteFriendRankBean != null && inviteFriendRankBean.getData() != null) {
            bindRankList(inviteFriendRankBean);
        }
    }
    /**
     * Finds the longest non-empty desc among the beans and stores it on every bean as the
     * invisible text. With descs ab, total and empty, all three get total; if every desc is empty,
     * each gets an empty string.
     */
    public void alignInvisibleText(List<CountBean> beanList){
        String text="";
        for (CountBean bean:beanList){
            if (StringUtils2.isNotEmpty(bean.getDesc())){
             if (bean.getDesc().length()>text.length()){
                 text=bean.getDesc();
             }
            }
        }
        for (CountBean bean:beanList){
            bean.setInvisiableText(text);
        }
    }

    @Override
    public void onLoadError(NetResult error) {

    }

    @Override
    public void setPresenter(InviteFriendPresenter presenter) {
        // This callback is the only place the presenter field is set.
        this.presenter = presenter;
    }

    /**
     * Acts only on schemes starting with the share-dialog prefix. Containing isDialog=0 selects
     * the inline panel, otherwise a bottom dialog; containing type=1 selects the share_conf_pwd
     * list, otherwise share_conf. Nothing happens when inviteData or the chosen list is missing.
     * The inline branch just clears showShareDialogFlag, while the dialog branch passes the flag
     * to one dialog and then clears it, so later dialogs use the plain constructor.
     */
    public void handleShareScheme(String scheme) {
        if (StringUtils2.isNotEmpty(scheme) && scheme.startsWith("obdario://invite_friend_share_dialog")) {
            //不弹出分享弹框，但是需要显示分享渠道
            if (scheme.contains("isDialog=0")) {
                if (scheme.contains("type=1")) {
                    if (inviteData != null && inviteData.getData() != null && inviteData.getData().getShare_conf_pwd() != null) {
                        if (showShareDialogFlag) {
                            showShareDialogFlag = false;
                        }
                        showShareConfigs(inviteData.getData().getShare_conf_pwd());
                    }
                } else {
                    if (inviteData != null && inviteData.getData() != null && inviteData.getData().getShare_conf() != null) {
                        if (showShareDialogFlag) {
                            showShareDialogFlag = false;
                        }
                        showShareConfigs(inviteData.getData().getShare_conf());
                    }
                }
            } else {
                //弹出分享弹框
                if (scheme.contains("type=1")) {
                    if (inviteData != null && inviteData.getData() != null && inviteData.getData().getShare_conf_pwd() != null) {
                        if (showShareDialogFlag) {
                            ButtomShareDialog dialog = new ButtomShareDialog(this,showShareDialogFlag);
                            dialog.setShareConfigs(inviteData.getData().getShare_conf_pwd());
                            dialog.show();
                            showShareDialogFlag = false;
                        }else {
                            ButtomShareDialog dialog = new ButtomShareDialog(this);
                            dialog.setShareConfigs(inviteData.getData().getShare_conf_pwd());
                            dialog.show();
                        }
                    }
                } else {
                    if (inviteData != null && inviteData.getData() != null && inviteData.getData().getShare_conf() != null) {
                        if (showShareDialogFlag) {
                            ButtomShareDialog dialog = new ButtomShareDialog(this,showShareDialogFlag);
                            dialog.setShareConfigs(inviteData.getData().getShare_conf());
                            dialog.show();
                            showShareDialogFlag = false;
                        }else {
                            ButtomShareDialog dialog = new ButtomShareDialog(this);
                            dialog.setShareConfigs(inviteData.getData().getShare_conf());
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy_btn) {
            if (v.getVisibility() == View.VISIBLE) {
                // The copy popup needs at least one button. Its OK runs that button's tag when it
                // has one and otherwise copies the invite copy text; either way the popup is
                // dismissed.
                if (inviteData != null && inviteData.getData() != null && inviteData.getData().getCopy_popup_info() != null) {
                    PopupInfo.PopupInfoBean info = inviteData.getData().getCopy_popup_info();
                    if (info.getButton() == null || info.getButton().size() == 0) {
                        return;
                    }
                    CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(InviteFriendCatActivity.this);
                    customObdarioDialog.setTitle(info.getTitle());
                    customObdarioDialog.setPlainMessage(info.getTitle_sub());
                    customObdarioDialog.setCancelable(true);
                    customObdarioDialog.setButtonTexts(info.getButton().get(0).getText(), null, null);
                    customObdarioDialog.setButtons(DialogEnum.DialogType.ok, (dialogPick, baseDialog, o, o1) -> {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            if (StringUtils2.isNotEmpty(info.getButton().get(0).getTag())) {
                                ConfigResponseParser.handleTag(info.getButton().get(0).getTag(), InviteFriendCatActivity.this);
                            } else {
                                DeviceUiUtils.copyText(InviteFriendCatActivity.this, inviteData.getData().getCopy_text());
                            }
                            customObdarioDialog.dismiss();
                        }
                    });
                    customObdarioDialog.show();
                }
            }
        } else if (v.getId() == R.id.share_poster_btn || v.getId() == R.id.share_poster_btn_divider) {
            // The poster button and its divider share one target, as do the link button and its
            // divider; nothing runs without a non-empty tag.
            if (inviteData != null && inviteData.getData() != null && inviteData.getData().getShare_poster_button() != null && StringUtils2.isNotEmpty(inviteData.getData().getShare_poster_button().getTag())) {
                ConfigResponseParser.handleTag(inviteData.getData().getShare_poster_button().getTag(), this);
            }
        } else if (v.getId() == R.id.share_link_btn || v.getId() == R.id.share_link_btn_divider) {
            if (inviteData != null && inviteData.getData() != null && inviteData.getData().getShare_link_button() != null && StringUtils2.isNotEmpty(inviteData.getData().getShare_link_button().getTag())) {
                ConfigResponseParser.handleTag(inviteData.getData().getShare_link_button().getTag(), this);
            }
        } else if (v.getId() == R.id.tab_text1) {
            // Tabs set INVISIBLE by bindSwitchTag still receive clicks, so the visibility check
            // keeps them from being selected.
            if (v.getVisibility() == View.VISIBLE) {
                selectSwitchTab((TextView) v);
            }
        } else if (v.getId() == R.id.tab_text2) {
            if (v.getVisibility() == View.VISIBLE) {
                selectSwitchTab((TextView) v);
            }
        } else if (v.getId() == R.id.switch_tag_text3) {
            if (v.getVisibility() == View.VISIBLE) {
                selectSwitchTab((TextView) v);
            }
        } else if (v.getId() == R.id.left_help_icon) {
            // The rules dialog opens only when rules are present, with their page URL and image.
            if (inviteData != null && inviteData.getData() != null&&inviteData.getData().getRules()!=null) {
               InviteNewRulerDialog dialog = new InviteNewRulerDialog(this);
               dialog.setUrl(inviteData.getData().getRules().getUrl());
               dialog.setImageUrl(inviteData.getData().getRules().getImg());
               dialog.show();
            }
        } else if (v.getId() == R.id.iv_close) {
            // Hides the share-channel panel shown by showShareConfigs; a later showShareConfigs
            // call shows it again.
            if (closeBannerView != null) {
                closeBannerView.setVisibility(View.GONE);
            }
        }else if (v.getId()==R.id.subtitle_image){
            // The subtitle image runs the same middle tag as a reward card tap.
            if (inviteData != null && inviteData.getData() != null) {
                ConfigResponseParser.handleTag(inviteData.getData().getMiddle_tag(), this);
            }
        }

    }

    /**
     * Static handler holding the activity only through a WeakReference, so queued messages keep no
     * strong reference to it; message 100 advances the feed, and any other message is ignored.
     */
    static class ActivityHandler extends Handler {
        WeakReference<InviteFriendCatActivity> activityRef;

        ActivityHandler(InviteFriendCatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (activityRef != null) {
                        InviteFriendCatActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.scrollLooper();
                        }
                    }
                    break;
                default:
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (looperTimer != null) {
            looperTimer.cancel();
            looperTimer = null;
        }
        if (looperTask != null) {
            looperTask.cancel();
            looperTask = null;
        }
        if (richTextHelper != null) {
            richTextHelper.clearCaches();
            richTextHelper.stopThread();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (looperAdapter != null) {
            looperAdapter.release();
        }
        if (presenter != null) {
            presenter.detach();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if (event.getCode().equals("EVENT_CODE_0115")) {
            if (event.getData() instanceof String) {
                handleShareScheme((String) event.getData());
            }
        } else if (event.getCode().equals("EVENT_CODE_0137")) {
            if (presenter != null) {
                presenter.loadInviteFriends(tabType);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }
}
