/*
 * Shows an invite-friends screen from four data sets that a presenter delivers: the main config
 * (header images, invite code, share buttons, tabs and a scrolling feed), a paged profit list, an
 * invite detail list and a rank list. onCreate finds the views, wires an adapter to each list,
 * starts the feed timer, shows any cached profit rows and then asks the presenter for cached and
 * fresh data. The presenter answers through the show* callbacks, which fill the shared item lists
 * and notify their adapters. A Timer posts message 100 every 1.5 s to a weakly referenced Handler
 * that advances the feed, and onResume/onPause toggle a flag that gates it. Taps and event-bus
 * messages open dialogs or pass server tags to ConfigResponseParser, and onDestroy stops the
 * timer, handler, rich-text thread and presenter.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.graphics.Paint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.InviteLooperAdapter;
import com.obdario.view.adapter.binder.EmptyInviteBinder;
import com.obdario.view.adapter.binder.InviteLeftBinder;
import com.obdario.view.adapter.binder.InviteMiddleBinder;
import com.obdario.view.adapter.binder.InviteRightBinder;
import com.obdario.view.adapter.binder.InviteTopMiddleBinder;
import com.obdario.view.adapter.binder.TopListBinder;
import com.obdario.view.custom.dialog.ButtomShareDialog;
import com.obdario.view.custom.dialog.InviteRulerDialog;
import com.obdario.view.presenter.InviteFriendPresenter;
import com.obdario.view.presenter.InviteFriendPresenterImpl;
import com.obdario.view.presenter.InviteFriendView;
import com.obdario.view.model.bean.CountBean;
import com.obdario.view.model.bean.CountListBean;
import com.obdario.view.model.bean.InviteFriendBean;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.view.model.bean.InviteFriendRankBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class InviteFriendActivity extends BaseObdaRioActivity implements InviteFriendView, View.OnClickListener {


    private ImageView topTitleImage;
    private ImageView subtitleImage;
    private CommonTitleView titleView;
    private RecyclerView looperList;
    private InviteLooperAdapter looperAdapter;

    private AutoScrollHandler handler;
    private Timer timer;
    private TimerTask autoScrollTask;
    /**
     * Index of the next feed row to scroll to. -1 means there is no feed, so scrollLooperNext does
     * nothing. bindInviteData sets it to 0 when a feed first arrives and back to -1 when the feed
     * becomes empty.
     */
    private int looperPosition = -1;
    /**
     * Read on the Timer thread before each scroll message is posted, so the feed stops advancing
     * while the activity is paused.
     */
    private boolean active = true;
    /**
     * The same list object is handed to InviteLooperAdapter, so bindInviteData refills it in place
     * rather than replacing it.
     */
    private List<InviteFriendBean.DataBean.FeelContent> feelContents = new ArrayList<>();
    private ImageView bannerLeftImage;
    private ImageView bannerRightImage;
    private RecyclerView rewardList;
    private TextView inviteCodeText;
    private TextView copyButton;
    private ImageView shareLinkButton;
    private ImageView sharePosterButton;
    private TextView shareEntryView;
    private TextView rewardTipsText;
    private LinearLayout inviteCodeLayout;
    private TextView tagTextOne;
    private TextView tagTextTwo;
    private TextView tagTextThree;
    private LinearLayout contentOne;
    private LinearLayout contentTwo;
    private LinearLayout contentThree;
    private RecyclerView profitList;
    private RecyclerView inviteList;
    private RecyclerView rankList;
    private TextView copyrightText;

    /**
     * Each adapter below gets its item list by reference through setItems. The bind methods clear
     * and refill these lists and then call notifyDataSetChanged. A String item renders as an
     * empty-tips row and a CountListBean renders as a summary header.
     */
    private MultiTypeAdapter rewardAdapter = new MultiTypeAdapter();
    private List<Object> rewardItems = new ArrayList<>();

    private MultiTypeAdapter profitAdapter = new MultiTypeAdapter();
    private List<Object> profitItems = new ArrayList<>();

    private MultiTypeAdapter inviteAdapter = new MultiTypeAdapter();
    private List<Object> inviteItems = new ArrayList<>();

    private MultiTypeAdapter rankAdapter = new MultiTypeAdapter();
    private List<Object> rankItems = new ArrayList<>();

    /**
     * The last main config that was bound. The click handlers and handleShareDialogScheme read
     * share, copy and rules settings from it, so they do nothing until a config has arrived.
     */
    private InviteFriendBean inviteBean;

    private InviteFriendPresenter presenter;
    /**
     * 默认展示第一个tab
     */
    private boolean autoSelectTag = true;
    /**
     * 收益列表当前加载页码
     */
    private int pageIndex = 1;
    /**
     * Built in the constructor, so it already exists when onCreate calls restoreProfitFromCache.
     */
    private GsonParser jsonParser;
    private String pageTitle = "";
    /**
     * Starts as an empty string. It is appended to the profit cache key and passed to every
     * presenter load.
     */
    private String inviteType = "";
    private SmartRefreshLayout refreshLayout;
    private FaceGifHelper richTextHelper;
    /**
     * 标记 show_in_tag 是否为 obdario://invite_friend_share_dialog 指令
     */
    private boolean pendingShareDialog = false;

    public InviteFriendActivity() {
        jsonParser = new GsonParser();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        // The new instance is not stored here. The presenter field is filled only through
        // setPresenter, and the loads at the end of onCreate run only if that has already
        // happened.
        new InviteFriendPresenterImpl(this);
        // Must run before initLooperList and initLists: it finds looperList and refreshLayout and
        // creates richTextHelper, which initLists hands to several binders.
        initView();
        // The optional "title" extra is read before initTitleBar, which falls back to a default
        // title when it is empty.
        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
        }
        initLooperList();
        initLists();
        initTitleBar();
        // Fills the profit list from local cache before any network result, so the list is not
        // blank while loading. It leaves pageIndex at 1, so the first profit page from the network
        // replaces these rows.
        restoreProfitFromCache();

        // Cached main config is requested before the fresh one. Invite details always start at
        // page 1, and profit starts at pageIndex, which is still 1 here.
        if (presenter != null) {
            presenter.loadCachedInviteFriends(inviteType);
            presenter.loadInviteFriends(inviteType);
            presenter.loadInviteRank(inviteType);
            presenter.loadInviteInvite(1, inviteType);
            presenter.loadInviteProfit(pageIndex, inviteType);
        }
    }

    /**
     * Always shows the title text and back arrow. The back arrow only finishes the activity.
     */
    private void initTitleBar() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(pageTitle)) {
            titleView.getTv_title().setText(pageTitle);
        } else {
            titleView.getTv_title().setText("邀请好友");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(view -> finish());
    }

    /**
     * 读取本地缓存的收益数据
     */
    private void restoreProfitFromCache() {
        // The key joins a fixed prefix, the user id and inviteType. For example, user id 42 with
        // an empty type gives "key_invite_profit_42". Nothing is shown if the cache entry is empty
        // or fails to parse.
        String content = AppCacheDao.getInstance().getJsonByKey("key_invite_profit_" + ApplicationBase.getUserInfo().getUserid() + inviteType);
        if (StringUtils2.isNotEmpty(content)) {
            InviteFriendProfitBean profitBean = jsonParser.parse(content, InviteFriendProfitBean.class);
            if (profitBean != null && profitBean.getData() != null) {
                this.profitItems.clear();
                // Same row layout as the first page in bindProfitData: an optional summary header
                // carrying the optional button, then the detail rows or the empty-tips string.
                if (profitBean.getData().getTop() != null && profitBean.getData().getTop().size() > 0) {
                    markCountInvisibleText(profitBean.getData().getTop());
                    CountListBean countListBean = new CountListBean();
                    countListBean.setData(profitBean.getData().getTop());
                    if (profitBean.getData().getButton() != null) {
                        countListBean.setButton(profitBean.getData().getButton());
                    }
                    this.profitItems.add(countListBean);
                }
                if (profitBean.getData().getDetail() == null || profitBean.getData().getDetail().size() == 0) {
                    this.profitItems.add(profitBean.getData().getEmpty_tips());
                } else {
                    this.profitItems.addAll(profitBean.getData().getDetail());
                }
                this.profitAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 每1.5秒发送一次滚动消息
     */
    private void startLooper() {
        // The handler is created here on the main thread, so handleMessage runs there. The
        // TimerTask runs on the Timer's own thread and only posts message 100.
        handler = new AutoScrollHandler(this);
        timer = new Timer();
        autoScrollTask = new TimerTask() {

            @Override
            public void run() {
                // A feed of one item is never scrolled, and nothing is posted before a feed
                // exists.
                if (active && feelContents.size() > 1 && handler != null) {
                    // Keeps at most one scroll message queued, so ticks missed while the main
                    // thread is busy do not pile up into a burst of scrolls.
                    if (handler.hasMessages(100)) {
                        //已有待执行的滚动消息
                        return;
                    }
                    handler.sendEmptyMessage(100);
                }
            }
        };
        // First tick comes after 1500 ms, then one every 1500 ms until onDestroy cancels the
        // timer. Pausing only stops the posting through active.
        timer.schedule(autoScrollTask, 1500, 1500);
    }

    private void scrollLooperNext() {
        if (looperPosition < 0) {
            return;
        }
        // Pre-increment: if looperPosition is 0, the list scrolls to position 1 and the field
        // becomes 1. The index keeps growing on each tick and is not wrapped here.
        int position = ++this.looperPosition;
        if (looperList != null && feelContents != null && feelContents.size() > 0) {
            looperList.smoothScrollToPosition(position);
        }
    }

    /**
     * 初始化滚动列表
     */
    private void initLooperList() {
        // Vertical, not reversed. The value 500 is passed to the custom manager's setSpeed to set
        // how fast smoothScrollToPosition animates.
        SpeedLinearLayoutValueManager layoutValueManager = new SpeedLinearLayoutValueManager(this, LinearLayoutManager.VERTICAL, false);
        layoutValueManager.setSpeed(500.0F);
        looperAdapter = new InviteLooperAdapter(this, feelContents);
        looperList.setLayoutManager(layoutValueManager);
        looperList.setAdapter(looperAdapter);
        // The timer starts even while the feed is empty. Until a feed with more than one item
        // arrives, the task just skips each tick.
        startLooper();
    }

    private void initLists() {
        rewardAdapter.setItems(rewardItems);
        // The reward list holds only RewardBean rows, and bindInviteData fills it.
        rewardAdapter.register(InviteFriendBean.DataBean.RewardBean.class, new InviteTopMiddleBinder(richTextHelper));
        rewardList.setAdapter(rewardAdapter);


        profitAdapter.setItems(profitItems);
        profitAdapter.register(CountListBean.class, new TopListBinder());
        // Profit and invite lists share one layout: a CountListBean header, then either detail
        // rows or a single String rendered as empty tips.
        profitAdapter.register(String.class, new EmptyInviteBinder(this, richTextHelper));
        profitAdapter.register(InviteFriendProfitBean.DataBean.DetailBean.class, new InviteLeftBinder(richTextHelper));
        profitList.setAdapter(profitAdapter);

        inviteAdapter.setItems(inviteItems);
        inviteAdapter.register(CountListBean.class, new TopListBinder());
        inviteAdapter.register(String.class, new EmptyInviteBinder(this, richTextHelper));
        inviteAdapter.register(InviteFriendInviteBean.DataBean.DetailBean.class, new InviteMiddleBinder());
        inviteList.setAdapter(inviteAdapter);

        rankAdapter.setItems(rankItems);
        // The rank list has no summary header, only rank rows or the empty-tips string.
        rankAdapter.register(String.class, new EmptyInviteBinder(this, richTextHelper));
        rankAdapter.register(InviteFriendRankBean.DataBean.class, new InviteRightBinder());
        rankList.setAdapter(rankAdapter);

        refreshLayout.g(false);
        refreshLayout.G(true);
        // Z1 reloads profit at the current pageIndex. Because bindProfitData advances pageIndex
        // only after a non-empty page, repeating this after a failed or empty load asks for the
        // same page again. l7 is left empty.
        refreshLayout.M(new e_2() {
            @Override
            public void Z1(@NonNull j_2 layout) {
                presenter.loadInviteProfit(pageIndex, inviteType);
            }

            @Override
            public void l7(@NonNull j_2 layout) {
            }
        });
    }

    /**
     * Called for both cached and fresh main config, so the fresh result overwrites whatever the
     * cache showed. A null bean or one without data leaves the screen and inviteBean unchanged.
     */
    private void bindInviteData(InviteFriendBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        this.inviteBean = bean;
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getTop_title(), topTitleImage, -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getSubtitle(), subtitleImage, -1);

        // The reward rows are fully replaced on each call. A missing reward list leaves the list
        // empty rather than showing stale rows.
        if (rewardItems != null) {
            this.rewardItems.clear();
            if (bean.getData().getReward() != null) {
                this.rewardItems.addAll(bean.getData().getReward());
            }
            this.rewardAdapter.notifyDataSetChanged();
        }

        // The invite-code description is rendered as rich text through richTextHelper, or as plain
        // HTML if the helper is absent.
        if (!StringUtils2.isEmpty(bean.getData().getInvite_code_desc())) {
            inviteCodeText.setVisibility(View.VISIBLE);
            if (richTextHelper != null) {
                richTextHelper.showFaceSpans(bean.getData().getInvite_code(),
                        inviteCodeText, bean.getData().getInvite_code_desc(),
                        null, null, true);
            } else {
                inviteCodeText.setText(Html.fromHtml(bean.getData().getInvite_code_desc()));
            }
        } else {
            inviteCodeText.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(bean.getData().getCopy_button())) {
            copyButton.setText(bean.getData().getCopy_button());
            copyButton.setVisibility(View.VISIBLE);
        } else {
            copyButton.setVisibility(View.GONE);
        }

        // Must run after the two branches above, because the container's visibility follows its
        // children: it is hidden only when both the code text and the copy button are gone.
        if (inviteCodeText.getVisibility() == View.VISIBLE || copyButton.getVisibility() == View.VISIBLE) {
            inviteCodeLayout.setVisibility(View.VISIBLE);
        } else {
            inviteCodeLayout.setVisibility(View.GONE);
        }

        if (looperAdapter != null && !StringUtils2.isEmpty(bean.getData().getFeed_list_icon())) {
            looperAdapter.setAvatarUrl(bean.getData().getFeed_list_icon());
        }

        // An empty feed hides the list and sets looperPosition to -1, which stops scrolling. A
        // non-empty feed resets the position only from -1, so a refresh does not jump back to the
        // first row.
        if (bean.getData().getFeed_list() == null || bean.getData().getFeed_list().size() == 0) {
            feelContents.clear();
            looperList.setVisibility(View.GONE);
            looperPosition = -1;
        } else {
            looperList.setVisibility(View.VISIBLE);
            this.feelContents.clear();
            if (looperPosition == -1) {
                looperPosition = 0;
            }
            this.feelContents.addAll(bean.getData().getFeed_list());
        }

        // The share entry view appears only when both the link and the poster buttons have an
        // image. Each button's own visibility is decided separately below.
        if (bean.getData().getShare_link_button() != null && bean.getData().getShare_poster_button() != null
                && StringUtils2.isNotEmpty(bean.getData().getShare_link_button().getImg())
                && StringUtils2.isNotEmpty(bean.getData().getShare_poster_button().getImg())) {
            shareEntryView.setVisibility(View.VISIBLE);
        } else {
            shareEntryView.setVisibility(View.GONE);
        }

        if (bean.getData().getShare_link_button() != null && StringUtils2.isNotEmpty(bean.getData().getShare_link_button().getImg())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getShare_link_button().getImg(), shareLinkButton, -1);
            shareLinkButton.setVisibility(View.VISIBLE);
        } else {
            shareLinkButton.setVisibility(View.GONE);
        }
        if (bean.getData().getShare_poster_button() != null && StringUtils2.isNotEmpty(bean.getData().getShare_poster_button().getImg())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getShare_poster_button().getImg(), sharePosterButton, -1);
            sharePosterButton.setVisibility(View.VISIBLE);
        } else {
            sharePosterButton.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bean.getData().getReward_tips())) {
            if (richTextHelper != null) {
                richTextHelper.showFaceSpans(bean.getData().getReward_tips(),
                        rewardTipsText, bean.getData().getReward_tips(),
                        null, null, true);
            } else {
                rewardTipsText.setText(Html.fromHtml(bean.getData().getReward_tips()));
            }
            rewardTipsText.setVisibility(View.VISIBLE);
        } else {
            rewardTipsText.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bean.getData().getCopyright())) {
            copyrightText.setText(bean.getData().getCopyright());
            copyrightText.setVisibility(View.VISIBLE);
        } else {
            copyrightText.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bean.getData().getBanner_left())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getBanner_left(), bannerLeftImage, -1);
            bannerLeftImage.setVisibility(View.VISIBLE);
        } else {
            bannerLeftImage.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bean.getData().getBanner_right())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getBanner_right(), bannerRightImage, -1);
            bannerRightImage.setVisibility(View.VISIBLE);
        } else {
            bannerRightImage.setVisibility(View.GONE);
        }
        // Only the first three tags are bound, and any extra entries are ignored. If fewer than
        // three arrive, the remaining tab views keep their earlier state.
        if (bean.getData().getSwitch_tag() != null) {
            for (int i = 0; i < bean.getData().getSwitch_tag().size(); i++) {
                if (i == 0) {
                    bindSwitchTag(tagTextOne, bean.getData().getSwitch_tag().get(i));
                } else if (i == 1) {
                    bindSwitchTag(tagTextTwo, bean.getData().getSwitch_tag().get(i));
                } else if (i == 2) {
                    bindSwitchTag(tagTextThree, bean.getData().getSwitch_tag().get(i));
                }
            }
        }
        // Auto-selection happens at most once and only if the first tab was made visible. If the
        // first config has no title for it, a later config can still trigger it.
        if (autoSelectTag && tagTextOne != null && tagTextOne.getVisibility() == View.VISIBLE) {
            autoSelectTag = false;
            selectTab(tagTextOne);
        }
    }

    /**
     * 绑定收益明细数据，分页加载
     */
    private void bindProfitData(InviteFriendProfitBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        if (pageIndex == 1) {
            this.profitItems.clear();
            if (bean.getData().getTop() != null && bean.getData().getTop().size() > 0) {
                markCountInvisibleText(bean.getData().getTop());//设置占位文本
                CountListBean countListBean = new CountListBean();
                countListBean.setData(bean.getData().getTop());
                if (bean.getData().getButton() != null) {
                    countListBean.setButton(bean.getData().getButton());
                }
                this.profitItems.add(countListBean);
            }
        }
        if (bean.getData().getDetail() == null || bean.getData().getDetail().size() == 0) {
            // Empty tips are added only on page 1. An empty later page just marks the end and
            // leaves the existing rows in place.
            if (pageIndex == 1) {
                this.profitItems.add(bean.getData().getEmpty_tips());
            }
            refreshLayout.G(false);
        } else {
            refreshLayout.G(true);
            this.profitItems.addAll(bean.getData().getDetail());
            // Advances only after rows were added, so the next request asks for the following
            // page.
            pageIndex++;
        }
        profitAdapter.notifyDataSetChanged();
        if (refreshLayout != null) {
            refreshLayout.s();
        }

    }

    /**
     * 绑定邀请明细数据
     */
    private void bindInviteCount(InviteFriendInviteBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        this.inviteItems.clear();
        if (bean.getData().getCount() != null && bean.getData().getCount().size() > 0) {
            markCountInvisibleText(bean.getData().getCount());
            CountListBean countListBean = new CountListBean();
            countListBean.setData(bean.getData().getCount());
            this.inviteItems.add(countListBean);
        }
        if (bean.getData().getDetail() == null || bean.getData().getDetail().size() <= 0) {
            this.inviteItems.add(bean.getData().getEmpty_tips());
        } else {
            this.inviteItems.addAll(bean.getData().getDetail());
        }
        inviteAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定排行榜数据
     */
    private void bindRankData(InviteFriendRankBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        this.rankItems.clear();
        if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
            this.rankItems.add(bean.getData().getEmpty_tips());
        } else {
            this.rankItems.addAll(bean.getData().getList());
        }
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定切换标签
     */
    private void bindSwitchTag(TextView textView, InviteFriendBean.DataBean.SwitchTagBean bean) {
        if (textView != null && bean != null) {
            if (!StringUtils2.isEmpty(bean.getTitle())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(bean.getTitle());
                textView.setTag(bean.getType());
            } else {
                textView.setVisibility(View.INVISIBLE);
                textView.setText("");
            }
        }
    }

    private void initView() {
        // The explain link is not kept as a field and is only used for its click. Its paint gets
        // the underline flag added to its existing flags.
        TextView tv_explain = findViewById(R.id.tv_explain);
        topTitleImage = findViewById(R.id.top_title_image);
        subtitleImage = findViewById(R.id.subtitle_image);
        titleView = findViewById(R.id.custom_title_view);
        looperList = findViewById(R.id.looper_list);
        bannerLeftImage = findViewById(R.id.banner_left_image);
        bannerRightImage = findViewById(com.kwad.sdk.R.id.right_icon);
        rewardList = findViewById(R.id.reward_list);
        inviteCodeText = findViewById(R.id.invite_code_text);
        copyButton = findViewById(R.id.copy_button);
        shareLinkButton = findViewById(R.id.share_link_button_image);
        sharePosterButton = findViewById(R.id.share_poster_button_image);
        shareEntryView = findViewById(R.id.share_entry_view);
        rewardTipsText = findViewById(R.id.reward_tips_text);
        inviteCodeLayout = findViewById(R.id.invite_code_layout);
        tagTextOne = findViewById(R.id.tag_text_one);
        tagTextTwo = findViewById(R.id.tag_text_two);
        tagTextThree = findViewById(R.id.tag_text_three);
        contentOne = findViewById(R.id.content_one);
        contentTwo = findViewById(R.id.content_two);
        contentThree = findViewById(R.id.content_three);
        profitList = findViewById(R.id.profit_list);
        inviteList = findViewById(R.id.invite_list);
        rankList = findViewById(R.id.rank_list);
        refreshLayout = findViewById(R.id.srl_layout);
        copyrightText = findViewById(R.id.copy_right);
        tv_explain.getPaint().setDither(true);
        tv_explain.getPaint().setFlags(tv_explain.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_explain.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareLinkButton.setOnClickListener(this);
        sharePosterButton.setOnClickListener(this);
        tagTextOne.setOnClickListener(this);
        tagTextTwo.setOnClickListener(this);
        tagTextThree.setOnClickListener(this);
        // The helper's background thread starts here and is stopped in onDestroy. The face size
        // and animation settings apply to every rich-text field and binder that gets this helper.
        richTextHelper = new FaceGifHelper(this);
        richTextHelper.setFaceSize(R.dimen.normal_gif_width);
        richTextHelper.setEnabled(true);
        richTextHelper.setAnimated(true);
        richTextHelper.startThread();
    }


    @Override
    public void showRankError() {

    }

    @Override
    public void showInviteError() {

    }

    @Override
    public void showProfitError() {
        // Makes the same refreshLayout.s() call that follows a profit result, so a failed load
        // ends the same way as a successful one.
        if (refreshLayout != null) {
            refreshLayout.s();
        }
    }

    @Override
    public void showInviteInvite(InviteFriendInviteBean bean) {
        bindInviteCount(bean);
    }

    @Override
    public void showInviteRank(InviteFriendRankBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        bindRankData(bean);
    }

    @Override
    public void showInviteProfit(InviteFriendProfitBean bean) {
        // s() is called before the null check, so it also runs when the result has no data.
        if (refreshLayout != null) {
            refreshLayout.s();
        }
        if (bean == null || bean.getData() == null) {
            return;
        }
        bindProfitData(bean);
    }

    @Override
    public void showInviteFriends(InviteFriendBean bean) {
        // bindInviteData updates inviteBean only for a usable bean. If this bean is null, the
        // earlier inviteBean, possibly the cached one, is used for the checks below.
        bindInviteData(bean);
        if (inviteBean == null || inviteBean.getData() == null) {
            return;
        }
        // The flag is set before the tag is handed to ConfigResponseParser, so a following
        // handleShareDialogScheme call opens the dialog with it and then clears it.
        if (StringUtils2.isNotEmpty(inviteBean.getData().getShow_in_tag())) {
            if (inviteBean.getData().getShow_in_tag().startsWith("obdario://invite_friend_share_dialog")) {
                pendingShareDialog = true;
            }
        }
        // 处理 show_in_tag 指令
        ConfigResponseParser.handleTag(inviteBean.getData().getShow_in_tag(), this);
    }

    /**
     * 展示缓存
     */
    @Override
    public void showCachedInviteFriends(InviteFriendBean bean) {
        bindInviteData(bean);
    }

    @Override
    public void onLoadError(NetResult error) {
    }

    @Override
    public void setPresenter(InviteFriendPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 以最长的描述作为各项的占位文本
     */
    public void markCountInvisibleText(List<CountBean> countList) {
        String invisiableText = "";
        for (CountBean countBean : countList) {
            if (StringUtils2.isNotEmpty(countBean.getDesc()) && countBean.getDesc().length() > invisiableText.length()) {
                invisiableText = countBean.getDesc();
            }
        }
        for (CountBean countBean : countList) {
            countBean.setInvisiableText(invisiableText);
        }

    }

    /**
     * Holds the activity weakly, so a queued scroll message neither keeps a finished activity
     * alive nor scrolls it once it has been collected.
     */
    static class AutoScrollHandler extends Handler {
        WeakReference<InviteFriendActivity> activityRef;

        AutoScrollHandler(InviteFriendActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 100, the one the timer task posts, triggers a scroll. Any other message
            // is ignored.
            if (msg.what == 100 && activityRef != null) {
                InviteFriendActivity activity = activityRef.get();
                if (activity != null) {
                    activity.scrollLooperNext();
                }
            }
        }
    }

    /**
     * Does nothing when the target has no tag, so a tab that never got a type cannot be selected.
     * Otherwise all three tabs are reset to the unselected style before the target is highlighted.
     */
    public void selectTab(TextView target) {
        if (target == null || target.getTag() == null) {
            return;
        }
        tagTextOne.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
        tagTextOne.setBackgroundResource(R.drawable.secondary_bg_shape_16_unselect);
        tagTextTwo.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
        tagTextTwo.setBackgroundResource(R.drawable.secondary_bg_shape_16_unselect);
        tagTextThree.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
        tagTextThree.setBackgroundResource(R.drawable.secondary_bg_shape_16_unselect);
        target.setTextColor(Color.parseColor("#FC44B6"));
        target.setBackgroundResource(R.drawable.secondary_bg_shape_16_select);
        // Tag "1" shows the first content block and "2" shows the second. Any other string shows
        // the third. A non-String tag changes the styling but leaves the content blocks as they
        // were.
        if (target.getTag() instanceof String) {
            String type = (String) target.getTag();
            if ("1".equals(type)) {
                contentOne.setVisibility(View.VISIBLE);
                contentTwo.setVisibility(View.GONE);
                contentThree.setVisibility(View.GONE);
            } else if ("2".equals(type)) {
                contentOne.setVisibility(View.GONE);
                contentTwo.setVisibility(View.VISIBLE);
                contentThree.setVisibility(View.GONE);
            } else {
                contentOne.setVisibility(View.GONE);
                contentTwo.setVisibility(View.GONE);
                contentThree.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy_button) {
            // Without copy popup info, or if that info has no buttons, a tap on copy does nothing.
            // Only the first button is used.
            if (copyButton.getVisibility() == View.VISIBLE && inviteBean != null && inviteBean.getData() != null) {
                if (inviteBean.getData().getCopy_popup_info() != null) {
                    PopupInfo.PopupInfoBean bean = inviteBean.getData().getCopy_popup_info();
                    if (bean.getButton() == null || bean.getButton().size() == 0) {
                        return;
                    }
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
                    dialogs.setTitle(bean.getTitle());
                    dialogs.setPlainMessage(bean.getTitle_sub());
                    dialogs.setCancelable(true);
                    dialogs.setButtonTexts(bean.getButton().get(0).getText(), null, null);
                    // On OK, the button's tag is dispatched if it has one. Otherwise copy_text is
                    // copied through DeviceUiUtils. Either way the dialog is then dismissed.
                    dialogs.setButtons(DialogEnum.DialogType.ok, (pick, dialog, p2, p3) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            //跳转
                            if (StringUtils2.isNotEmpty(bean.getButton().get(0).getTag())) {
                                ConfigResponseParser.handleTag(bean.getButton().get(0).getTag(), this);
                            } else {
                                DeviceUiUtils.copyText(this, inviteBean.getData().getCopy_text());
                            }
                            dialogs.dismiss();
                        }
                    });
                    dialogs.show();
                }
            }
        } else if (v.getId() == R.id.share_poster_button_image) {
            // Both share buttons only dispatch their configured tag, and a button without a tag
            // does nothing.
            if (inviteBean != null && inviteBean.getData() != null) {
                if (inviteBean.getData().getShare_poster_button() != null) {
                    if (StringUtils2.isNotEmpty(inviteBean.getData().getShare_poster_button().getTag())) {
                        ConfigResponseParser.handleTag(inviteBean.getData().getShare_poster_button().getTag(), this);
                    }
                }
            }
        } else if (v.getId() == R.id.share_link_button_image) {
            if (inviteBean != null && inviteBean.getData() != null) {
                if (inviteBean.getData().getShare_link_button() != null) {
                    if (StringUtils2.isNotEmpty(inviteBean.getData().getShare_link_button().getTag())) {
                        ConfigResponseParser.handleTag(inviteBean.getData().getShare_link_button().getTag(), this);
                    }
                }
            }
        } else if (v.getId() == R.id.tag_text_one) {
            if (v.getVisibility() == View.VISIBLE) {
                selectTab((TextView) v);
            }
        } else if (v.getId() == R.id.tag_text_two) {
            if (v.getVisibility() == View.VISIBLE) {
                selectTab((TextView) v);
            }
        } else if (v.getId() == R.id.tag_text_three) {
            if (v.getVisibility() == View.VISIBLE) {
                selectTab((TextView) v);
            }
        } else if (v.getId() == R.id.tv_explain) {
            // Opens the rules dialog with the configured page URL and image, and only when rules
            // are present in the loaded config.
            if (inviteBean != null && inviteBean.getData() != null) {
                if (inviteBean.getData().getRules() != null) {
                    InviteRulerDialog dialog = new InviteRulerDialog(this);
                    dialog.setUrl(inviteBean.getData().getRules().getUrl());
                    dialog.setImageUrl(inviteBean.getData().getRules().getImg());
                    dialog.show();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // EVENT_CODE_0115 carries a share scheme as a String. EVENT_CODE_0137 reloads only the
        // main config and leaves the profit, invite and rank lists untouched.
        if (event.getCode().equals("EVENT_CODE_0115")) {
            if (event.getData() instanceof String) {
                handleShareDialogScheme((String) event.getData());
            }
        } else if (event.getCode().equals("EVENT_CODE_0137")) {
            if (presenter != null) {
                presenter.loadInviteFriends(inviteType);
            }
        }
    }

    /**
     * Acts only on the share-dialog scheme prefix. A scheme containing "type=1" uses
     * share_conf_pwd, and any other uses share_conf. If the chosen config is missing, nothing is
     * shown and pendingShareDialog stays set.
     */
    public void handleShareDialogScheme(String scheme) {
        if (StringUtils2.isNotEmpty(scheme)) {
            if (scheme.startsWith("obdario://invite_friend_share_dialog")) {
                if (scheme.contains("type=1")) {
                    if (inviteBean != null && inviteBean.getData() != null && inviteBean.getData().getShare_conf_pwd() != null) {
                        // Only the first dialog after a show_in_tag share command is built with
                        // the flag. It is then cleared, so later dialogs use the plain
                        // constructor.
                        if (pendingShareDialog) {
                            ButtomShareDialog dialog = new ButtomShareDialog(this, pendingShareDialog);
                            dialog.setShareConfigs(inviteBean.getData().getShare_conf_pwd());
                            dialog.show();
                            pendingShareDialog = false;
                        } else {
                            ButtomShareDialog dialog = new ButtomShareDialog(this);
                            dialog.setShareConfigs(inviteBean.getData().getShare_conf_pwd());
                            dialog.show();
                        }
                    }
                } else {
                    if (inviteBean != null && inviteBean.getData() != null && inviteBean.getData().getShare_conf() != null) {
                        if (pendingShareDialog) {
                            ButtomShareDialog dialog = new ButtomShareDialog(this, pendingShareDialog);
                            dialog.setShareConfigs(inviteBean.getData().getShare_conf());
                            dialog.show();
                            pendingShareDialog = false;
                        } else {
                            ButtomShareDialog dialog = new ButtomShareDialog(this);
                            dialog.setShareConfigs(inviteBean.getData().getShare_conf());
                            dialog.show();
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the timer task post scroll messages again. The timer itself never stopped.
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops new scroll posts while the activity is hidden. A message already queued may still
        // run.
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the timer and the task are cancelled so no further ticks post messages.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
        if (richTextHelper != null) {
            // Stops the rich-text thread started in initView.
            richTextHelper.clearCaches();
            richTextHelper.stopThread();
        }
        if (looperAdapter != null) {
            looperAdapter.release();
        }
        if (handler != null) {
            // Drops any queued scroll message so scrollLooperNext cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (this.presenter != null) {
            // Detaches this view from the presenter.
            presenter.detachView();
        }
    }
}
