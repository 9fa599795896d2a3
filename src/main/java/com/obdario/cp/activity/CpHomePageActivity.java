/*
 * Drives a couple's home page: it first paints the last cached home JSON and today's cached clock
 * status, then asks the presenter for fresh data and binds each returned section, including
 * partner info, the lock and clock heart, interactions, gifts, rings, super numbers, banners,
 * music, the meeting timer and task tips. The presenter answers through the CpHomeView callbacks,
 * and full results are written back under the same cache keys that restoreCachedStatus reads. The
 * string lockStatus is shared by the clock request, event-bus updates, onResume and the status
 * cache, and it moves the heart between a tappable single-gender SVGA, a lock layout and a
 * combined SVGA with a stamp animation. Chat gift messages, event-bus codes and picked cover
 * images trigger delayed or partial refreshes, gift animations and cover uploads. onCreate must
 * build the views, the gift panel and the music helper before initData, because cached binding
 * touches all of them.
 */
package com.obdario.cp.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.cp.presenter.CpHomeView;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.adapter.CpHomeBannerAdapter;
import com.obdario.cp.adapter.CpHomeGiftAdapter;
import com.obdario.cp.adapter.CpHomeInteractAdapter;
import com.obdario.cp.adapter.CpHomeOpenWindowAdapter;
import com.obdario.cp.adapter.CpHomeRingAdapter;
import com.obdario.cp.adapter.CpHomeSuperNumAdapter;
import com.obdario.cp.bean.CpClockDoneBean;
import com.obdario.cp.bean.CpHomeInteractBean;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpHomeSuperNumBean;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.cp.bean.CpValueUpdateBean;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.cp.bean.result.CpHomeStatusCacheBean;
import com.obdario.cp.bean.result.CpMemorialTipsBean;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.dialog.CpMemorialTipsDialog;
import com.obdario.cp.utils.CpDialogManager;
import com.obdario.cp.utils.CpMusicHelper;
import com.obdario.cp.utils.CpMusicManager;
import com.obdario.cp.view.CpGiftBaseActivity;
import com.obdario.cp.view.CpMeetingTimeView;
import com.obdario.cp.view.CpMusicImageView;
import com.obdario.cp.view.CpUserLevelView;
import com.obdario.cp.view.ScrollLevelView;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.entity.LiveGift;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.dialog2.GiftPanelManager;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat messages reach onMessageReceived because onCreate adds this instance to
 * MessageNotifyManager.groupListeners, and onDestroy removes it. Event-bus messages arrive in
 * onMessageEvent, which is subscribed on the main thread.
 */
@EventBusEnabled
public class CpHomePageActivity extends CpGiftBaseActivity implements CpHomeView,
        View.OnClickListener, AndroidFragmentApplication.Callbacks, MessageNotifyManager.MessageListener {
    private RecyclerView bannerRecycler;
    private CpHomeInteractAdapter interactAdapter;
    private CpHomeBannerAdapter bannerAdapter;
    private CpPresenter presenter;
    /**
     * Couple id taken from the "cp_id" extra. It keys every presenter request, the interaction
     * red-dot preference, newTaskKey, and the cp_id checks on cached clock status and done-clock
     * records. It stays null if the extra is absent.
     */
    private String cpId;
    private GsonParser jsonParser;
    private RecyclerView interactRecycler;
    private RecyclerView giftRecycler;
    private RecyclerView superNumRecycler;
    private CpHomeGiftAdapter giftAdapter;
    private CpHomeSuperNumAdapter superNumAdapter;
    private ImageView coverImage;
    /**
     * File-size bounds for the cover crop, parsed from cover_img file_min and file_max with
     * parseLongOrZero, so a missing or unparsable value becomes 0. openCoverPicker passes both to
     * the picker helper.
     */
    private long coverMinSize;
    private long coverMaxSize;
    private ImageView interactExpandButton;
    private RecyclerView openWindowRecycler;
    private ImageView giftButton;
    private View myTagView;
    private View partnerTagView;
    private ImageView interactBgImage;
    private ImageView giftBgImage;
    private ImageView superNameBgImage;
    private ImageView closeRemindButton;
    private FrameLayout coverFrame;
    private TextView coverText;
    private TextView lockSubText;
    private TextView interactNameText;
    private TextView giftNameText;
    private CpUserLevelView myLevelView;
    private CpUserLevelView partnerLevelView;
    private AvatarFrameLoadView myAvatarView;
    private AvatarFrameLoadView partnerAvatarView;
    private ImageView lockBgImage;
    private FrameLayout interactFrame;
    private FrameLayout giftFrame;
    private FrameLayout superNameFrame;
    private TextView superNameText;
    /**
     * Lock status string shared by showClock, onClockDone, the cp_EVENT_CODE_016 handler and
     * onResume, and persisted by saveClockStatus. A value of "1" makes showLockLayoutIfUnlocked
     * return early. A value of "2" makes onResume look for a pending done-clock record.
     */
    private String lockStatus;
    private TextView clickGuideText;
    /**
     * A value of "1" selects the heart_svga_he asset and click.svga. Any other value, null
     * included, selects the she and click_nv variants.
     */
    private String partnerGender;
    private CpHomeOpenWindowAdapter openWindowAdapter;
    private TextView unfoldSubText;
    private RelativeLayout unfoldLayout;
    private FrameLayout unfoldFrame;
    private ImageView unfoldBgImage;
    private TextView unfoldNameText;
    private ScrollLevelView levelView;
    private NestedScrollView scrollView;
    private TextView titlePrefixText;
    private TextView titleSuffixText;
    private GiftPanelManager giftDialog;
    /**
     * Partner user id, overwritten from userinfo.to in bindCachedHome. While it is still empty,
     * initGiftDialog falls back to the cp user id. It is passed to gift detail, ring info and the
     * gift panel, and handleIntentExtras compares it with the incoming user_id extra.
     */
    private String receiverId = "";
    private String receiverAvatar = "";
    /**
     * Set by openCoverPicker to a freshly created file path, then replaced in onActivityResult by
     * the path resolved from the cropped image just before the OSS upload.
     */
    private String imagePath = "";
    private FrameLayout giftContainer;
    private FrameLayout giftPanelContainer;
    private CircleGiftMultiView circleGiftView;
    private RecyclerView ringRecycler;
    private CpHomeRingAdapter ringAdapter;
    private FrameLayout ringFrame;
    private RelativeLayout ringLayout;
    private ImageView ringBgImage;
    private TextView ringNameText;
    private TextView ringSubText;
    private ImageView ringArrow;
    /**
     * Created in initMusicHelper and registered with CpMusicManager. bindCachedHome feeds it the
     * music section, and onResume, onDestroy and openCoverPicker resume, release or pause it.
     */
    private CpMusicHelper musicHelper;
    private LinearLayout meetingLayout;
    private CpMeetingTimeView meetingTimeView;
    private LinearLayout lockLayout;
    private RensaVioSVGAImageView heartSvgaView;
    /**
     * SVGA URLs from lock_info. showLockSvga picks he or she by partnerGender for status 0, and
     * the combined one for any other status.
     */
    private String heartSvgaHe;
    private String heartSvgaShe;
    private String heartSvgaCombine;
    private LinearLayout statusLayout;
    private ImageView clockStampImage;
    private TextView remindText;
    private RensaVioSVGAImageView clickSvgaView;
    /**
     * Per-user preference key for a pending clock-done record. It does not include cpId, so
     * readers compare the stored bean's cp_id with cpId. bindCachedHome and onResume clear the
     * value as soon as they read it, so each record is handled once.
     */
    private String doneClockKey = "";
    private ImageView settingRedDot;
    private ViewFlipper taskFlipper;
    private LinearLayout taskTipsLayout;
    private ImageView taskRedDot;
    private RelativeLayout giftLayout;
    private RelativeLayout superNameLayout;
    private TextView superSubText;
    private RecyclerView marryBannerRecycler;
    private CpHomeBannerAdapter marryBannerAdapter;
    private ImageView levelIcon;
    /**
     * Per-user preference holding "yyyyMMdd_n", where n counts the task tips shown on that day.
     */
    private String taskTipsKey = "";
    /**
     * Per-user, per-couple preference holding the highest new_task count already shown.
     * onNewIntent rebuilds it when cp_id changes.
     */
    private String newTaskKey = "";
    private TextView giftSubText;
    /**
     * Items shown while the interaction grid is collapsed: 4 columns times min_line rows. The
     * default of 8 equals two rows.
     */
    private int interactVisibleCount = 8;
    /**
     * Maps layout keys, used by the server sort list and the location extra, to section view ids.
     * findViewByKey returns null for any key not listed here.
     */
    private static final HashMap<String, Integer> viewIds = new HashMap<>();
    private ChatMessageDao chatDao;
    /**
     * Running gift send total as a string. bindHomeData resets it from the server, and the gift
     * callback adds each multi-send count to it locally.
     */
    private String giftSendCount = "";

    static {
        viewIds.put("level", R.id.user_level_iv);
        viewIds.put("cover", R.id.cover_frame);
        viewIds.put("interact", R.id.interaction_frame);
        viewIds.put("gift", R.id.gift_frame);
        viewIds.put("super_num", R.id.super_num_frame);
        viewIds.put("open_window", R.id.open_window_frame);
        viewIds.put("banner", R.id.banner_recycler);
        viewIds.put("ring", R.id.ring_frame);
        viewIds.put("marry_banner", R.id.marry_banner_recycler);
    }

    /**
     * The per-user keys are built before initView, and newTaskKey also embeds cpId, which is why
     * the extra is read first. initView, initCircleGift and initMusicHelper must finish before
     * initData, because initData binds cached data into the gift view, the gift panel and the
     * music helper.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_home_page);
        StatusBarUtils.setStatusBarColor(this, R.color.white, false);
        // Paired with the removal in onDestroy.
        MessageNotifyManager.groupListeners.add(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.status_bar_view));
        if (getIntent().hasExtra("cp_id")) {
            cpId = getIntent().getStringExtra("cp_id");
        }
        doneClockKey = "cp_KEY_CP_DONE_CLOCK" + ApplicationBase.v().getUserid();
        taskTipsKey = "cp_KEY_CP_TASK_TIPS" + ApplicationBase.v().getUserid();
        newTaskKey = "cp_KEY_CP_NEW_TASK" + ApplicationBase.v().getUserid() + "_" + cpId;
        initView();
        initCircleGift();
        initMusicHelper();
        initData();
        SvgaCacheManager.getInstance().preloadCp();
        // levelDialogShowing is inherited from the base activity; this listener keeps it in step
        // with whichever dialog CpDialogManager shows next.
        CpDialogManager.getInstance().showNextCpDialog(this, new CpDialogManager.CpDialogListener() {
            @Override
            public void onDismiss() {
                levelDialogShowing = false;
            }

            @Override
            public void onShow() {
                levelDialogShowing = true;
            }
        });
    }

    /**
     * Creates one adapter per section and wires its item clicks. Most clicks open the item's tag
     * string through ConfigResponseParser, and some also log an analytics event. The method then
     * paints cached content and requests the summary. restoreCachedStatus must follow the adapter
     * setup, because bindCachedHome writes into these adapters.
     */
    private void initData() {
        // The instance is not stored here. The presenter field is assigned only in setPresenter,
        // and loadHomeSummary at the end of this method dereferences it.
        new CpPresenterImpl2(this);
        jsonParser = new GsonParser();
        interactAdapter = new CpHomeInteractAdapter(R.layout.cp_item_home_interaction, new ArrayList<>());
        interactAdapter.bindToRecyclerView(interactRecycler);
        interactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CpHomeInteractBean interactBean = (CpHomeInteractBean) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(interactBean.getTag())) {
                    ConfigResponseParser.openLink(interactBean.getTag(), CpHomePageActivity.this);
                }
                // Types in the adapter's set mark items with a red dot. Clicking such an item
                // removes every matching entry, comparing nulls as empty strings. It then rewrites
                // the JSON list under the per-user, per-couple preference key, which the block
                // below reads back on the next launch.
                if (interactAdapter.getTypes().contains(interactBean.getType())) {
                    Iterator<String> iterator = interactAdapter.getTypes().iterator();
                    while (iterator.hasNext()) {
                        if (StringUtils2.nullToEmpty(iterator.next()).equals(interactBean.getType())) {
                            iterator.remove();
                        }
                    }
                    PreferenceManager2.getInstance().putString("cp_KEY_INTERACTION_RED" + AppSession.getInstance().getUserId() + cpId, jsonParser.toJsonString(interactAdapter.getTypes()));
                    interactAdapter.notifyDataSetChanged();
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("common_key", interactBean.getType());
                AnalyticsEvents.onEvent(AnalyticsEvents.CP_INTERACT_CLICK, params);
            }
        });
        // Restores the red-dot types saved by the click handler above. An empty or missing value
        // leaves the adapter's set as it was created.
        String types = PreferenceManager2.getInstance().getStringOrDefault("cp_KEY_INTERACTION_RED" + AppSession.getInstance().getUserId() + cpId, "");
        if (StringUtils2.isNotEmpty(types)) {
            List<String> list = (List<String>) jsonParser.parseType(types, new TypeToken<List<String>>() {
            }.getType());
            interactAdapter.addTypes(list);
        }
        // A zero change duration removes the change animation when notifyDataSetChanged updates a
        // gift count in place after a send.
        if (giftRecycler.getItemAnimator() != null) {
            giftRecycler.getItemAnimator().setChangeDuration(0);
        }

        giftAdapter = new CpHomeGiftAdapter(R.layout.cp_item_home_gift, new ArrayList<>());
        giftAdapter.bindToRecyclerView(giftRecycler);
        // Shown while the gift list is empty. Its send button goes to the gift_send_button case of
        // onClick, and bindHomeData later fills its text and button from default_info.
        View emptyView = View.inflate(this, R.layout.cp_layout_home_gift_empty, null);
        emptyView.findViewById(R.id.gift_send_button).setOnClickListener(CpHomePageActivity.this);
        ViewHelper.getInstance().adaptView(emptyView.findViewById(R.id.gift_send_button));
        giftAdapter.setEmptyView(emptyView);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The fast-click guard keeps a double tap from opening two detail screens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Gift gift = (Gift) adapter.getData().get(position);
                Intent intent = new Intent(CpHomePageActivity.this, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 1);
                intent.putExtra("sendMe", false);
                intent.putExtra("receiver_id", receiverId);
                intent.putExtra("gift_total", 1);
                startActivity(intent);
            }
        });

        superNumAdapter = new CpHomeSuperNumAdapter(R.layout.cp_item_home_super_num, new ArrayList<>());
        superNumAdapter.bindToRecyclerView(superNumRecycler);
        superNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Super-number items open their tag link, and items without a tag do nothing.
                CpHomeSuperNumBean superNumBean = (CpHomeSuperNumBean) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(superNumBean.getTag())) {
                    ConfigResponseParser.openLink(superNumBean.getTag(), CpHomePageActivity.this);
                }
            }
        });

        bannerAdapter = new CpHomeBannerAdapter(R.layout.cp_item_home_banner, new ArrayList<>());
        bannerAdapter.bindToRecyclerView(bannerRecycler);
        bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CpHomeDataResult.BannerBean bannerBean = (CpHomeDataResult.BannerBean) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(bannerBean.getTag())) {
                    ConfigResponseParser.openLink(bannerBean.getTag(), CpHomePageActivity.this);
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("common_key", bannerBean.getId());
                AnalyticsEvents.onEvent(AnalyticsEvents.CP_BANNER_CLICK, params);
            }
        });

        openWindowAdapter = new CpHomeOpenWindowAdapter(R.layout.cp_item_home_open_window, new ArrayList<>());
        // Each open-window tile is a third of the screen width after taking away 30dp three times.
        // For example, a 1080px-wide screen at density 3 gives (1080 - 270) / 3 = 270px per tile.
        int width = (CommonUtils.getScreenWidth() - DensityUtils.dpToPx(this, 30 * 3)) / 3;
        openWindowAdapter.bindToRecyclerView(openWindowRecycler);
        openWindowAdapter.setWidth(width);
        openWindowAdapter.setOnItemClickListener((adapter, view, position) -> {
            CpHomeOpenWindowBean openWindowBean = (CpHomeOpenWindowBean) adapter.getData().get(position);
            if (StringUtils2.isNotEmpty(openWindowBean.getTag())) {
                ConfigResponseParser.openLink(openWindowBean.getTag(), CpHomePageActivity.this);
            }
        });
        // The setting red dot stays visible until the preference holds "1", which onClick writes
        // when the settings button is pressed.
        String redValue = PreferenceManager2.getInstance().getString("cp_KEY_CP_SETTING_RED1");
        if ("1".equals(redValue)) {
            settingRedDot.setVisibility(View.GONE);
        } else {
            settingRedDot.setVisibility(View.VISIBLE);
        }

        ringAdapter = new CpHomeRingAdapter(R.layout.cp_item_home_ring, new ArrayList<>());
        ringAdapter.bindToRecyclerView(ringRecycler);
        ringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RingInfoBean item = (RingInfoBean) adapter.getData().get(position);
                // A ring item with a tag opens that link. Without a tag, the ring info screen is
                // started from the item's rid, oid and both oid fields, and receiverId is passed
                // along.
                if (StringUtils2.isNotEmpty(item.getTag())) {
                    ConfigResponseParser.openLink(item.getTag(), CpHomePageActivity.this);
                } else {
                    String rid = item.getRid();
                    String oid = item.getOid();
                    String oid_a = item.getOid_a();
                    String oid_b = item.getOid_b();
                    RingInfoActivity.startFromNetwork("2", rid, oid, oid_a, oid_b,
                            CpHomePageActivity.this, true, "18", receiverId);
                }
            }
        });

        marryBannerAdapter = new CpHomeBannerAdapter(R.layout.cp_item_home_banner, new ArrayList<>());
        marryBannerAdapter.bindToRecyclerView(marryBannerRecycler);
        marryBannerAdapter.setOnItemClickListener((adapter, view, position) -> {
            CpHomeDataResult.BannerBean bannerBean = (CpHomeDataResult.BannerBean) adapter.getData().get(position);
            if (StringUtils2.isNotEmpty(bannerBean.getTag())) {
                ConfigResponseParser.openLink(bannerBean.getTag(), CpHomePageActivity.this);
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("common_key", bannerBean.getId());
            AnalyticsEvents.onEvent(AnalyticsEvents.CP_BANNER_CLICK, params);
        });

        // Cached state is painted first so the page shows the last saved content at once.
        // loadHomeSummary then replaces it when showHomeSummary arrives.
        restoreCachedStatus();
        presenter.loadHomeSummary(cpId);
    }

    /**
     * Finds and configures every view, sets the grid spans and spacing, fixes the cover height,
     * and applies server ordering and the optional scroll target. Click handling for most sections
     * goes through this activity's onClick.
     */
    private void initView() {
        int margin12 = DensityUtils.dpToPx(this, 12);
        bannerRecycler = findViewById(R.id.banner_recycler);
        // Adds 12dp above every banner item, the first one included, so banners are spaced from
        // each other and from the section above. The marriage banner list below gets the same
        // spacing.
        bannerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = margin12;
            }
        });
        marryBannerRecycler = findViewById(R.id.marry_banner_recycler);
        marryBannerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = margin12;
            }
        });
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        interactRecycler = findViewById(R.id.interaction_recycler);
        // Four columns here match the 4 * min_line arithmetic that bindHomeData uses to compute
        // interactVisibleCount.
        interactRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        giftRecycler = findViewById(R.id.gift_recycler);
        GridLayoutManager giftLayoutManager = new GridLayoutManager(this, 4);
        giftLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // The empty view and the send-gift footer span all 4 columns, so each fills a full
                // row. Regular gift items take one cell.
                if (giftAdapter.getItemViewType(position) == BaseQuickAdapter.EMPTY_VIEW || giftAdapter.getItemViewType(position) == BaseQuickAdapter.FOOTER_VIEW) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        giftRecycler.setLayoutManager(giftLayoutManager);

        superNumRecycler = findViewById(R.id.super_num_recycler);
        superNumRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        int spacing = DensityUtils.dpToPx(this, 5);
        superNumRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // In the 2-column grid, even positions get 5dp on the right and odd positions 5dp
                // on the left, which leaves 10dp between the columns and none at the outer edges.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.right = spacing;
                    outRect.left = 0;
                } else {
                    outRect.right = 0;
                    outRect.left = spacing;
                }
            }
        });
        coverImage = findViewById(R.id.cover_image);

        interactExpandButton = findViewById(R.id.interaction_expand_button);
        interactExpandButton.setOnClickListener(this);
        findViewById(R.id.cp_setting_button).setOnClickListener(this);
        findViewById(R.id.cp_level_button).setOnClickListener(this);
        titlePrefixText = findViewById(R.id.title_prefix_text);
        titleSuffixText = findViewById(R.id.title_suffix_text);
        myAvatarView = findViewById(R.id.my_avatar_view);
        partnerAvatarView = findViewById(R.id.user_avatar_iv);
        coverText = findViewById(R.id.cover_text);
        coverText.setOnClickListener(this);
        lockBgImage = findViewById(R.id.lock_bg_image);
        interactBgImage = findViewById(R.id.interaction_bg_image);
        interactNameText = findViewById(R.id.interaction_name_text);
        heartSvgaView = findViewById(R.id.heart_svga_view);
        heartSvgaView.setOnClickListener(this);
        lockLayout = findViewById(R.id.lock_layout);
        statusLayout = findViewById(R.id.status_layout);
        meetingLayout = findViewById(R.id.meeting_layout);
        giftButton = findViewById(R.id.gift_icon);
        giftButton.setOnClickListener(this);

        giftBgImage = findViewById(R.id.gift_bg_image);
        superNameBgImage = findViewById(R.id.super_name_bg_image);
        clockStampImage = findViewById(R.id.clock_stamp_image);
        giftSubText = findViewById(R.id.gift_sub_text);
        giftLayout = findViewById(R.id.gift_layout);
        giftLayout.setOnClickListener(this);
        giftNameText = findViewById(R.id.gift_name_text);
        clickSvgaView = findViewById(R.id.click_svga_view);
        meetingTimeView = findViewById(R.id.meeting_time_view);
        lockSubText = findViewById(R.id.lock_sub_text);
        myLevelView = findViewById(R.id.my_level_view);
        partnerLevelView = findViewById(R.id.partner_level_view);
        superNameLayout = findViewById(R.id.super_name_layout);
        superNameLayout.setOnClickListener(this);
        levelIcon = findViewById(R.id.level_icon);
        taskFlipper = findViewById(R.id.task_flipper);
        taskTipsLayout = findViewById(R.id.task_tips_layout);
        remindText = findViewById(R.id.remind_text);
        taskRedDot = findViewById(R.id.task_red_dot);
        coverFrame = findViewById(R.id.cover_frame);
        coverFrame.setOnClickListener(this);
        closeRemindButton = findViewById(R.id.close_remind_button);
        closeRemindButton.setOnClickListener(this);
        interactFrame = findViewById(R.id.interaction_frame);
        giftFrame = findViewById(R.id.gift_frame);
        superNameFrame = findViewById(R.id.super_num_frame);
        settingRedDot = findViewById(R.id.cp_setting_red_dot);
        superNameText = findViewById(R.id.super_name_text);
        superSubText = findViewById(R.id.super_sub_text);
        myTagView = findViewById(R.id.my_tag_view);
        partnerTagView = findViewById(R.id.partner_tag_view);
        myTagView.setOnClickListener(this);
        partnerTagView.setOnClickListener(this);
        clickGuideText = findViewById(R.id.click_guide_text);
        openWindowRecycler = findViewById(R.id.open_window_recycler);
        unfoldSubText = findViewById(R.id.unfold_sub_text);
        unfoldLayout = findViewById(R.id.unfold_layout);
        unfoldLayout.setOnClickListener(this);
        unfoldFrame = findViewById(R.id.open_window_frame);
        unfoldBgImage = findViewById(R.id.open_window_bg_image);
        unfoldNameText = findViewById(R.id.open_window_name_text);
        levelView = findViewById(R.id.level_view);
        scrollView = findViewById(R.id.scrollView);

        ringFrame = findViewById(R.id.ring_frame);
        ringBgImage = findViewById(R.id.ring_bg_image);
        ringLayout = findViewById(R.id.ring_layout);
        ringLayout.setOnClickListener(this);
        ringNameText = findViewById(R.id.ring_name_text);
        ringSubText = findViewById(R.id.ring_sub_text);
        ringRecycler = findViewById(R.id.ring_recycler);
        ringArrow = findViewById(R.id.ring_arrow_image);
        GridLayoutManager ringLayoutManager = new GridLayoutManager(this, 4);
        ringLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Same full-row rule as the gift grid: the ring empty view and the button footer
                // span 4 columns.
                if (ringAdapter.getItemViewType(position) == BaseQuickAdapter.EMPTY_VIEW || ringAdapter.getItemViewType(position) == BaseQuickAdapter.FOOTER_VIEW) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        ringRecycler.setLayoutManager(ringLayoutManager);

        openWindowRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        int horMargin = DensityUtils.dpToPx(this, 7);
        openWindowRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each open-window tile gets 7dp on both sides, so neighbouring tiles sit 14dp
                // apart.
                outRect.left = outRect.right = horMargin;
            }
        });

        // With nested scrolling off, the outer NestedScrollView handles all vertical scrolling for
        // these embedded lists.
        interactRecycler.setNestedScrollingEnabled(false);
        giftRecycler.setNestedScrollingEnabled(false);
        superNumRecycler.setNestedScrollingEnabled(false);
        bannerRecycler.setNestedScrollingEnabled(false);
        openWindowRecycler.setNestedScrollingEnabled(false);
        ringRecycler.setNestedScrollingEnabled(false);
        marryBannerRecycler.setNestedScrollingEnabled(false);
        clickSvgaView.setClearsAfterStop(false);
        clickSvgaView.setInterceptDetachedFromWindow(true);
        clickSvgaView.setLoops(0);
        // The heart starts disabled, so taps are ignored until showLockSvga(0) enables it.
        heartSvgaView.setEnabled(false);
        heartSvgaView.setClearsAfterStop(false);
        heartSvgaView.setInterceptDetachedFromWindow(true);
        heartSvgaView.setLoops(0);
        // The cover height follows a 17:10 ratio of the width left after 48dp. For example, a
        // 1080px screen at density 3 gives (1080 - 144) * 10 / 17 = 550px, and openCoverPicker
        // crops with the same 17:10 ratio.
        int coverImageHeight = (CommonUtils.getScreenWidth() - DensityUtils.dpToPx(this, 48)) * 10 / 17;
        ViewGroup.LayoutParams coverLp = coverImage.getLayoutParams();
        coverLp.height = coverImageHeight;
        coverImage.setLayoutParams(coverLp);

        // Reordering changes RelativeLayout rules, so all sections must already be found.
        // scrollToLocation posts its work and runs after the resulting layout pass.
        applyInteractOrder();
        scrollToLocation();

        // 适配
        View llCpHome = findViewById(R.id.fl_cp_home);
        View backButton = findViewById(R.id.back_button);
        View myCpTitle = findViewById(R.id.my_cp_title);
        View levelButton = findViewById(R.id.user_level_iv);
        ViewHelper.getInstance().adaptViews(llCpHome, backButton, myCpTitle, levelButton, partnerLevelView, myLevelView, closeRemindButton, coverText, interactFrame, giftFrame, ringFrame, superNameFrame, unfoldFrame);
    }

    /**
     * Reorders sections by the server sort list. If any key has no view, the method returns before
     * changing anything, so the layout is either fully reordered or left as inflated.
     */
    private void applyInteractOrder() {
        List<String> sortKeys = ApplicationBase.i().getCp_list_sort();
        if (ListUtils.isEmpty(sortKeys)) {
            return;
        }
        for (String key : sortKeys) {
            if (findViewByKey(key) == null) {
                return;
            }
        }
        for (int i = 0; i < sortKeys.size(); i++) {
            linkInteractItem(sortKeys.get(i), i, sortKeys);
        }
    }

    /**
     * When the panel manager exists, calls showCpGiftPanel with the gift_container id. The
     * send-gift buttons and the EVENT_CODE_0178 event route here.
     */
    public void hideGiftPanel() {
        if (giftDialog != null) {
            giftDialog.showCpGiftPanel(R.id.gift_container);
        }
    }

    /**
     * A press pulse on the gift icon: it scales down to 95% over 120ms and back over another
     * 120ms, 240ms in total.
     */
    private void pulseGiftButton() {
        ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(giftButton, "scaleX", 1, 0.95f);
        ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(giftButton, "scaleY", 1, 0.95f);
        AnimatorSet scaleOut = new AnimatorSet();
        scaleOut.playTogether(scaleXOut, scaleYOut);
        scaleOut.setDuration(120L);
        ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(giftButton, "scaleX", 0.95f, 1);
        ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(giftButton, "scaleY", 0.95f, 1);
        AnimatorSet scaleIn = new AnimatorSet();
        scaleIn.playTogether(scaleXIn, scaleYIn);
        scaleIn.setDuration(120L);
        AnimatorSet pulse = new AnimatorSet();
        pulse.playSequentially(scaleOut, scaleIn);
        pulse.start();
    }

    /**
     * Time of the last accepted delayed refresh, used by requestHomeDataDelayed to drop calls less
     * than a second apart.
     */
    private long lastRefreshTime = 0;

    /**
     * Throttles refreshes caused by chat messages. A call within 1000ms of the last accepted one
     * is dropped. An accepted call fires requestHomeData(true) one second later, unless the
     * activity has finished. For example, messages at 0ms, 400ms and 1200ms lead to requests at
     * about 1000ms and 2200ms.
     */
    private void requestHomeDataDelayed() {
        if (System.currentTimeMillis() - lastRefreshTime < 1000) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        new Handler().postDelayed(() -> {
            if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                return;
            }
            requestHomeData(true);
        }, 1000);
    }

    /**
     * Scrolls to the section named by the KEY_CP_HOME_LOCATION_KEY extra. The work is posted so
     * that view bottoms are measured. Unknown keys and hidden sections are ignored.
     */
    private void scrollToLocation() {
        String locationKey = getIntent().getStringExtra("KEY_CP_HOME_LOCATION_KEY");
        if (StringUtils2.isNotEmpty(locationKey)) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    View locationView = findViewByKey(locationKey);
                    if (locationView != null && locationView.getVisibility() == View.VISIBLE) {
                        int screenHeight = CommonUtils.getScreenHeight();
                        int bottom = locationView.getBottom();
                        // Places the section's bottom at mid-screen. For example, a bottom of
                        // 2400px on a 2000px-tall screen scrolls to 1400px. Sections already in
                        // the upper half give zero or a negative offset and cause no scroll.
                        int offset = bottom - screenHeight / 2;
                        if (offset > 0) {
                            scrollView.scrollTo(0, offset);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set whenever requestHomeData fires. handleIntentExtras skips its level-only refresh within
     * 1000ms of it, because the full result passes through bindHomeData, which also binds
     * level_info.
     */
    private long lastLockRefreshTime = 0;

    /**
     * The flag is forwarded unchanged to loadHomeDataWithFlag. A missing presenter makes this a
     * silent no-op.
     */
    private void requestHomeData(boolean updateInteract) {
        if (presenter != null) {
            lastLockRefreshTime = System.currentTimeMillis();
            presenter.loadHomeDataWithFlag(cpId, updateInteract);
        }
    }

    private long lastLevelRefreshTime = 0;

    /**
     * Refreshes only the level bar, and only when all of these hold: the intent's user_id matches
     * the partner, the level view is visible with an empty value description, neither a full
     * refresh nor a level refresh was started within the last second, and the activity is still
     * alive. levelView is null before initView, so earlier calls return at once.
     */
    @Override
    protected void handleIntentExtras(Intent intent) {
        super.handleIntentExtras(intent);
        if (levelView == null) {
            return;
        }
        String userId = intent.getStringExtra("user_id");
        if (StringUtils2.nullToEmpty(receiverId).equals(userId)) {
            if (levelView.getVisibility() == View.VISIBLE) {
                if (StringUtils2.isNotEmpty(levelView.getValueDesc())) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastLockRefreshTime < 1000) {
                    return;
                }
                if (currentTimeMillis - lastLevelRefreshTime < 1000) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                lastLevelRefreshTime = System.currentTimeMillis();
                // The delayed request comes back through showHomeData, which updates the level
                // view and nothing else.
                new Handler().postDelayed(() -> {
                    if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                        return;
                    }
                    if (presenter != null) {
                        presenter.loadHomeData(cpId, "level");
                    }
                }, 1000);
            }
        }
    }

    /**
     * Releases any helper still held by CpMusicManager before registering this one. The music
     * view's callback then pauses or resumes playback.
     */
    private void initMusicHelper() {
        CpMusicImageView musicImageView = findViewById(R.id.iv_right);
        CpMusicManager.getInstance().release();
        musicHelper = new CpMusicHelper();
        CpMusicManager.getInstance().setMusicHelper(musicHelper);
        musicHelper.setmContext(this);
        musicHelper.setIv_right(musicImageView);
        musicHelper.setPrefix_path(AppStorage.musicPath);
        musicImageView.setFastCallBack((resultCode, resultData) -> {
            // Integer 0 means resume. Playback resumes only if the activity is resumed and
            // checkInterceptBusy reports false. When busy, music is stopped and its animation
            // turned off. Any other integer pauses playback.
            if (resultData instanceof Integer) {
                if (musicHelper != null) {
                    if ((Integer) resultData == 0) {
                        if (resumed) {
                            if (CommonUtils.checkInterceptBusy("0")) {
                                musicHelper.setMusicStatus(false);
                                musicHelper.musicAnimation(false);
                            } else {
                                musicHelper.resume();
                            }
                        } else {
                            musicHelper.pause();
                        }
                    } else {
                        musicHelper.pause();
                    }
                }
            }
        });
    }

    /**
     * Only messages whose comm type is 6 are handled. Each one requests a throttled refresh. An
     * unplayed one may also play its gift effect.
     */
    @Override
    public void onMessageReceived(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (message.getCommType() == 6) {
            requestHomeDataDelayed();
            if ("unplay".equals(message.getLocalFileName())) {//判断是否未播放
                if (chatDao == null) {
                    chatDao = ChatMessageDao.getInstance(AppSession.getInstance().getUserId());
                }
                // Marking happens only while the activity is resumed, so a message that arrives in
                // the background keeps "unplay" in the database. Otherwise the message is marked
                // played both in memory and through the DAO before its effect plays.
                if (resumed) {
                    message.setLocalFileName("played");
                    chatDao.updateLocalFileName(message.getMsgID(), "played");
                    Gift gift = GiftDao.parseGift(message.getBody());
                    // Gifts with a non-blank anim_type other than "0" go to the queued animation.
                    // All others fall through to AlbumRepository.showImage with the gift image and
                    // the message's file length as the count.
                    if (!StringUtil2.isBlank(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                        showGiftAnimation(message, gift);
                        return;
                    }
                    AlbumRepository.showImage(gift.getImage(), message.getFileLength() + "", 2);
                }
            }
        }
    }

    /**
     * Builds a LiveGift from the gift and the message JSON, with this user as receiver, and queues
     * it on the gift panel's animator. Malformed JSON is swallowed, so the animation is skipped.
     */
    private void showGiftAnimation(ChatMessage message, Gift gift) {
        try {
            JSONObject object = new JSONObject(message.getBody());
            String senderAvatar = "";
            if (object.has("avatar")) {
                senderAvatar = object.getString("avatar");
            }
            // When the body carries no avatar, the sender avatar falls back to the partner's
            // avatar for animated gifts.
            if (StringUtils2.isEmpty(senderAvatar)) {
                if (!"0".equals(gift.getAnim_type())) {
                    senderAvatar = receiverAvatar;
                }
            }
            LiveGift mLiveGift = new LiveGift();
            mLiveGift.setId(gift.getId());
            mLiveGift.setPrice(gift.getPrice());
            mLiveGift.setGiftSenderAvatar(senderAvatar);
            mLiveGift.setImage(gift.getImage());
            mLiveGift.setGiftSender(!StringUtil2.isBlank(message.getShowName()) ? message.getShowName() : "");
            mLiveGift.setGiftCount(message.getFileLength() + "");
            mLiveGift.setGiftSenderId(message.getFromUserid());
            mLiveGift.setName(gift.getName());
            mLiveGift.setMulti(gift.getMulti());
            mLiveGift.setAnim_type(gift.getAnim_type());
            mLiveGift.setGiftReceiverId(message.getToUserid());
            mLiveGift.setGiftReceiverAvatar(ApplicationBase.v().getAvatar());
            mLiveGift.setGiftReceiver(ApplicationBase.v().getNickname());
            // The gift count defaults to "1" when the body has no giftNum field.
            String giftCount = "1";
            if (object.has("giftNum")) {
                giftCount = object.getString("giftNum");
            }
            if (StringUtil2.isBlank(mLiveGift.getAnim_type()) || "0".equals(mLiveGift.getAnim_type())) {
            } else {
                mLiveGift.setGiftNum(giftCount);
                // Nothing is queued before initGiftDialog has created the panel manager.
                // prepareGiftAnim runs before queueing, and playNext starts the queued item.
                if (giftDialog != null) {
                    giftDialog.prepareGiftAnim();
                    giftDialog.getGiftAnimator().giftQueue.add(mLiveGift);
                    giftDialog.getGiftAnimator().playNext();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Fades the click animation out over 360ms. At the end it hides the view and restores full
     * alpha, so the next playClickSvga starts fully opaque.
     */
    private void fadeOutClickSvga() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(clickSvgaView, "alpha", 1f, 0f);
        fadeOut.setDuration(360);
        fadeOut.start();
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                    return;
                }
                clickSvgaView.setVisibility(View.GONE);
                clickSvgaView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onReadMessage(String chatId) {
    }

    /**
     * Clears any loading dialog left by a cover upload before the base class handles the error.
     */
    @Override
    public void onRequestError(NetResult error) {
        hideProgress();
        handleErrorAction(error);
    }

    /**
     * Status 0 or 2 hides the lock layout and shows the heart SVGA for that status. Any other
     * value hides the heart, the click animation and the stamp, and shows the lock layout.
     */
    private void updateLockState(int status) {
        if (status == 0 || status == 2) {
            lockLayout.setVisibility(View.GONE);
            showLockSvga(status);
        } else {
            heartSvgaView.setVisibility(View.INVISIBLE);
            clickSvgaView.setVisibility(View.GONE);
            clockStampImage.setVisibility(View.GONE);
            lockLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the result of a heart tap. The new status is cached at once, but the view switch
     * waits until the click animation has played long enough. Status "2" fades the click view and
     * shows the lock layout, "1" fades it and runs the stamp and unlock animation, and anything
     * else restores the tappable heart.
     */
    @Override
    public void showClock(CpClockResult result, long requestTime) {
        if (result != null && result.getData() != null) {
            if (StringUtils2.isNotEmpty(result.getContent())) {
                ToastUtils.show(result.getContent());
            }
            // The local copy keeps the branch below tied to this response, even if lockStatus
            // changes before the delayed task runs.
            String status = lockStatus = result.getData().getStatus();
            saveClockStatus();
            // let the click animation run for at least two seconds before switching state
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                        return;
                    }
                    if ("2".equals(status)) {
                        clickSvgaView.clearAnimation();
                        fadeOutClickSvga();
                        showLockLayoutIfUnlocked();
                    } else if ("1".equals(status)) {
                        fadeOutClickSvga();
                        animateUnlock();
                    } else {
                        showLockSvga(0);
                    }
                }
            }, Math.max(requestTime + 2000L - System.currentTimeMillis(), 0L));
            return;
        }
        // A missing result or missing data puts the tappable heart back so the user can try again.
        showLockSvga(0);
    }

    /**
     * Answer to loadRemindClock, which the gift icon tap requests. Only the server message is
     * shown.
     */
    @Override
    public void showRemindClock(CpRemindClockResult result) {
        if (result == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
    }

    /**
     * Caches the whole summary under KEY_CP_HOME_PAGE, the key restoreCachedStatus reads, then
     * binds it without the animated path, so the lock section is applied too.
     */
    @Override
    public void showHomeSummary(CpHomeDataResult result) {
        if (result != null) {
            AppCacheDao.getInstance().saveJson("KEY_CP_HOME_PAGE", jsonParser.toJsonString(result));
        }
        bindCachedHome(result, false);
    }

    /**
     * Runs the clock-done sequence. lockStatus becomes "1" and is cached, the optional text is
     * shown, and showLockLayout fades the lock away and chains into animateUnlock.
     */
    public void onClockDone(CpClockDoneBean doneBean) {
        if (DeviceHelper.isFinished(this)) {
            return;
        }
        if (doneBean == null) {
            return;
        }
        lockStatus = "1";
        saveClockStatus();
        if (StringUtils2.isNotEmpty(doneBean.getText())) {
            ToastUtils.show(doneBean.getText());
        }
        showLockLayout();
    }

    /**
     * Partial refresh by section key. Only "ring" is handled, and it is requested by the
     * cp_EVENT_CODE_029 handler.
     */
    @Override
    public void showHomeDataFor(CpHomeDataResult result, String key) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpHomeDataResult.DataBean dataBean = result.getData();
        if ("ring".equals(key)) {
            renderRing(dataBean);
        }
    }

    /**
     * Binds the sections shared by full and partial results: title, level, cover, task carousel,
     * interactions, gifts, open window and rings. Each section is hidden when its bean is null.
     * The lock, user info, banners and music are left alone.
     */
    private void bindHomeData(CpHomeDataResult result, boolean playAnimation, boolean ignoreWhenDescPresent) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpHomeDataResult.DataBean dataBean = result.getData();

        bindTitle(result);

        if (dataBean.getLevel_info() != null) {
            if (StringUtils2.isNotEmpty(dataBean.getLevel_info().getIcon())) {
                ImageLoader.getInstance().loadImage(this, dataBean.getLevel_info().getIcon(), levelIcon, 0);
            }
            List<CpLevelBean.DataBean.LevelBean.LevelListBean> levelList = dataBean.getLevel_info().getLevel_list();
            if (ListUtils.isNotEmpty(levelList)) {
                levelView.setVisibility(View.VISIBLE);
                String levelDesc = dataBean.getLevel_info().getCp_desc();
                levelView.setValueDesc(levelDesc);
                // With ignoreWhenDescPresent true, a non-empty cp_desc leaves the current level
                // list and value untouched, and only the description is set. For example, desc ""
                // or a false flag redraws the bar, while desc "x" with the flag true keeps it.
                if (!ignoreWhenDescPresent || StringUtils2.isEmpty(levelDesc)) {
                    levelView.setList(levelList);
                    levelView.setValue(playAnimation, false, dataBean.getLevel_info().getValue());
                }
            } else {
                levelView.setVisibility(View.GONE);
            }
        }

        // The cover URL and owner id are stored as view tags for openCoverPhotos. The frame's tag
        // holds is_default, and onClick and openCoverPicker read it.
        if (dataBean.getCover_img() != null) {
            coverFrame.setVisibility(View.VISIBLE);
            CpHomeDataResult.CoverImgBean coverImgBean = dataBean.getCover_img();
            coverMinSize = StringUtil2.parseLongOrZero(coverImgBean.getFile_min());
            coverMaxSize = StringUtil2.parseLongOrZero(coverImgBean.getFile_max());
            ImageLoader.getInstance().loadImage(this, coverImgBean.getImg(), coverImage, 0);
            coverImage.setTag(coverImgBean.getImg());
            coverImage.setTag(R.id.layout_empty, coverImgBean.getUser_id());
            coverText.setText(coverImgBean.getText());
            coverFrame.setTag(coverImgBean.getIs_default());
        } else {
            coverFrame.setVisibility(View.GONE);
        }

        // The carousel is cleared before every bind, so repeated refreshes do not stack duplicate
        // task rows.
        taskFlipper.removeAllViews();
        if (dataBean.getTask_lunbo() != null) {
            taskFlipper.setVisibility(View.VISIBLE);
            CpHomeDataResult.TaskModelBean taskModelBean = dataBean.getTask_lunbo();
            if (taskModelBean.getTask_list() != null) {
                for (int i = 0; i < taskModelBean.getTask_list().size(); i++) {
                    CpHomeDataResult.TaskBean taskBean = taskModelBean.getTask_list().get(i);
                    View view = LayoutInflater.from(this).inflate(R.layout.cp_item_task_flipper, null);
                    TextView titleText = view.findViewById(R.id.title_text);
                    titleText.setText(taskBean.getTitle());
                    taskFlipper.addView(view);
                }
            }
            remindText.setText(taskModelBean.getRemind_text());

            // The red dot appears when a task waits to be received, or when new_task exceeds the
            // stored count, which is then saved. For example, a server value of 3 against a stored
            // 1 shows the dot and stores 3. The next bind compares 3 with 3 and hides it, unless
            // wait_receive_task is "1".
            String localNewTaskCountStr = PreferenceManager2.getInstance().getString(newTaskKey);
            int newTaskCount = StringUtil2.parseIntOrZero(taskModelBean.getNew_task());
            int localNewTaskCount = StringUtil2.parseIntOrZero(localNewTaskCountStr);
            taskRedDot.setTag(taskModelBean.getWait_receive_task());
            if ("1".equals(taskModelBean.getWait_receive_task()) || newTaskCount > localNewTaskCount) {
                if (newTaskCount > localNewTaskCount) {
                    PreferenceManager2.getInstance().putStringValue(newTaskKey, String.valueOf(newTaskCount));
                }
                taskRedDot.setVisibility(View.VISIBLE);
            } else {
                taskRedDot.setVisibility(View.GONE);
            }
        } else {
            taskFlipper.setVisibility(View.GONE);
        }

        if (dataBean.getInteraction() != null) {
            interactFrame.setVisibility(View.VISIBLE);
            CpHomeDataResult.InteractionBean interactionBean = dataBean.getInteraction();
            // A min_line of 0, which is also what parseIntOrZero returns for a missing or bad
            // value, falls back to 2 rows. So "3" allows 12 visible items and "" allows 8.
            int min_line = StringUtil2.parseIntOrZero(interactionBean.getMin_line());
            if (min_line == 0) {
                min_line = 2;
            }
            interactVisibleCount = 4 * min_line;
            interactAdapter.setMaxCount(interactVisibleCount);
            if (interactionBean.getList() != null) {
                // previousSize decides the collapse state for a long list. A grid that was short
                // before starts collapsed. One that was already long keeps the user's expand
                // choice. A list that fits removes the limit and hides the toggle.
                int previousSize = 0;
                if (ListUtils.isNotEmpty(interactAdapter.getData())) {
                    previousSize = interactAdapter.getData().size();
                }
                interactAdapter.setNewData(interactionBean.getList());
                if (interactAdapter.getData().size() > interactVisibleCount) {
                    interactExpandButton.setVisibility(View.VISIBLE);
                    if (previousSize < interactVisibleCount) {
                        interactAdapter.setLimited(true);
                        interactExpandButton.setImageResource(R.drawable.bg_cp_interaction_down);
                    } else {
                        if (interactAdapter.isLimited()) {
                            interactExpandButton.setImageResource(R.drawable.bg_cp_interaction_down);
                        } else {
                            interactAdapter.setLimited(false);
                            interactExpandButton.setImageResource(R.drawable.bg_cp_interaction_up);
                        }
                    }
                } else {
                    interactAdapter.setLimited(false);
                    interactExpandButton.setVisibility(View.GONE);
                    interactExpandButton.setImageResource(R.drawable.bg_cp_interaction_down);
                }
            }
            if (StringUtils2.isNotEmpty(interactionBean.getBg())) {
                ImageLoader.getInstance().loadImage(this, interactionBean.getBg(), interactBgImage, 0);
            }
            interactNameText.setText(interactionBean.getName());
        } else {
            interactFrame.setVisibility(View.GONE);
        }

        if (dataBean.getGift() != null) {
            giftFrame.setVisibility(View.VISIBLE);
            CpHomeDataResult.GiftBean giftBean = dataBean.getGift();
            if (giftBean.getList() != null) {
                giftAdapter.setNewData(giftBean.getList());
            }
            if (giftBean.getSend_gift() != null) {
                CpHomeDataResult.GiftSendBtBean sendGiftBean = giftBean.getSend_gift();
                View footerView = null;
                // The footer is inflated once and reused on later binds through the footer
                // layout's first child, so refreshes only update its icon, text and link tag.
                if (giftAdapter.getFooterLayoutCount() == 0) {
                    footerView = View.inflate(this, R.layout.cp_layout_home_send_gift, null);
                    ViewHelper.getInstance().adaptView(footerView);
                    giftAdapter.addFooterView(footerView);
                } else if (giftAdapter.getFooterLayout() != null) {
                    footerView = giftAdapter.getFooterLayout().getChildAt(0);
                }
                if (footerView != null) {
                    ImageView iconView = footerView.findViewById(R.id.title_icon_image);
                    if (StringUtils2.isNotEmpty(sendGiftBean.getIcon())) {
                        iconView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(this, sendGiftBean.getIcon(), iconView, 0);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                    TextView textView = footerView.findViewById(R.id.title_name_text);
                    textView.setText(sendGiftBean.getText());
                    LinearLayout sendGiftLayout = footerView.findViewById(R.id.bottom_button_layout);
                    // The footer button shares the bottom_button_layout id with the ring footer.
                    // onClick opens its tag, or opens the gift panel when the tag is empty.
                    sendGiftLayout.setTag(sendGiftBean.getTag());
                    sendGiftLayout.setOnClickListener(CpHomePageActivity.this);
                }
            } else {
                if (giftAdapter.getFooterLayoutCount() > 0) {
                    giftAdapter.removeAllFooterView();
                }
            }
            if (StringUtils2.isNotEmpty(giftBean.getBg())) {
                ImageLoader.getInstance().loadImage(this, giftBean.getBg(), giftBgImage, 0);
            }
            // Stores the sub_name template for updateSendCount, which only renders while this tag
            // holds a String.
            giftSubText.setTag(R.id.layout_empty, giftBean.getSub_name());
            giftLayout.setTag(giftBean.getTag());
            updateSendCount(giftBean.getSend_count());
            giftSendCount = giftBean.getSend_count();
            giftNameText.setText(giftBean.getName());
            View emptyView = giftAdapter.getEmptyView();
            if (emptyView != null && giftBean.getDefault_info() != null) {
                CpHomeDataResult.GiftEmptyBean emptyBean = giftBean.getDefault_info();
                TextView tvEmpty = emptyView.findViewById(R.id.empty_text);
                TextView button = emptyView.findViewById(R.id.gift_send_button);
                tvEmpty.setText(emptyBean.getContent());
                if (emptyBean.getButton() != null) {
                    CpHomeDataResult.GiftEmptyButtonBean emptyButtonBean = emptyBean.getButton();
                    button.setVisibility(View.VISIBLE);
                    button.setText(emptyButtonBean.getText());
                    button.setTag(emptyButtonBean.getTag());
                } else {
                    button.setVisibility(View.GONE);
                }
            }

        } else {
            giftFrame.setVisibility(View.GONE);
        }

        if (dataBean.getUnfold_screen() != null) {
            unfoldFrame.setVisibility(View.VISIBLE);
            CpHomeDataResult.UnfoldScreenBean unfoldScreenBean = dataBean.getUnfold_screen();
            unfoldNameText.setText(unfoldScreenBean.getName());
            unfoldSubText.setText(unfoldScreenBean.getSub_name());
            unfoldLayout.setTag(unfoldScreenBean.getTag());
            if (StringUtils2.isNotEmpty(unfoldScreenBean.getBg())) {
                ImageLoader.getInstance().loadImage(this, unfoldScreenBean.getBg(), unfoldBgImage, 0);
            }
            if (unfoldScreenBean.getList() != null) {
                openWindowAdapter.setNewData(unfoldScreenBean.getList());
            }
        } else {
            unfoldFrame.setVisibility(View.GONE);
        }

        renderRing(dataBean);
    }

    /**
     * Binds the ring section. showHomeDataFor also calls it alone for ring-only refreshes. The
     * footer button is reused like the gift footer. Without a button, the footer is removed and a
     * FrameLayout empty view is emptied.
     */
    private void renderRing(CpHomeDataResult.DataBean dataBean) {
        if (dataBean.getRing() != null) {
            ringFrame.setVisibility(View.VISIBLE);
            CpHomeDataResult.HomeRingBean homeRingBean = dataBean.getRing();
            ringNameText.setText(homeRingBean.getName());
            if (StringUtils2.isNotEmpty(homeRingBean.getSub_name())) {
                // Fills both placeholders before the HTML render. For example, "{send_count} sent
                // / {receive_count} got" with counts 2 and 5 becomes "2 sent / 5 got".
                String html = homeRingBean.getSub_name().replace("{send_count}", homeRingBean.getSend_count()).replace("{receive_count}", homeRingBean.getReceive_count());
                ringSubText.setText(Html.fromHtml(html));
            } else {
                ringSubText.setText("");
            }
            ringLayout.setTag(homeRingBean.getTag());
            if (StringUtils2.isNotEmpty(homeRingBean.getBg())) {
                ImageLoader.getInstance().loadImage(this, homeRingBean.getBg(), ringBgImage, 0);
            }
            ringArrow.setVisibility("1".equals(homeRingBean.getShow_arrow()) ? View.VISIBLE : View.GONE);
            ringAdapter.setNewData(homeRingBean.getList());
            if (homeRingBean.getButton() != null) {
                CpHomeDataResult.ButtonBean buttonBean = homeRingBean.getButton();
                View footerView = null;
                if (ringAdapter.getFooterLayoutCount() == 0) {
                    footerView = View.inflate(this, R.layout.cp_layout_home_ring_button, null);
                    ViewHelper.getInstance().adaptView(footerView);
                    ringAdapter.addFooterView(footerView);
                } else if (ringAdapter.getFooterLayout() != null) {
                    footerView = ringAdapter.getFooterLayout().getChildAt(0);
                }
                if (footerView != null) {
                    ImageView imageView = footerView.findViewById(R.id.title_icon_image);
                    if (StringUtils2.isNotEmpty(buttonBean.getIcon())) {
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(this, buttonBean.getIcon(), imageView, 0);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    TextView textView = footerView.findViewById(R.id.title_name_text);
                    textView.setText(buttonBean.getText());
                    LinearLayout sendGiftLayout = footerView.findViewById(R.id.bottom_button_layout);
                    sendGiftLayout.setTag(buttonBean.getTag());
                    sendGiftLayout.setOnClickListener(CpHomePageActivity.this);
                }
            } else {
                ringAdapter.removeAllFooterView();
                if (ringAdapter.getEmptyView() instanceof FrameLayout) {
                    FrameLayout emptyView = ((FrameLayout) ringAdapter.getEmptyView());
                    emptyView.removeAllViews();
                }
            }
        } else {
            ringFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the gift sub text from the template tag set by bindHomeData. Before that tag exists,
     * the method does nothing. An empty count shows as "0", so "sent {send_count}" with "" renders
     * "sent 0".
     */
    private void updateSendCount(String val) {
        if (giftSubText != null && giftSubText.getTag(R.id.layout_empty) instanceof String) {
            if (StringUtils2.isEmpty(val)) {
                val = "0";
            }
            String text = (String) giftSubText.getTag(R.id.layout_empty);
            if (StringUtils2.isNotEmpty(text)) {
                text = text.replace("{send_count}", val);
            }
            giftSubText.setText(Html.fromHtml(StringUtils2.nullToEmpty(text)));
        }
    }

    /**
     * Binds a full home result: the user header, the lock state, super numbers, both banner lists,
     * music, the meeting timer and task tips, plus everything bindHomeData covers. The cached
     * rebind passes playAnimation true, the live summary passes false.
     */
    private void bindCachedHome(CpHomeDataResult result, boolean playAnimation) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpHomeDataResult.DataBean dataBean = result.getData();
        if (dataBean.getUserinfo() != null) {
            if (dataBean.getUserinfo().getMy() != null) {
                CpHomeDataResult.UserInfoBean myInfo = dataBean.getUserinfo().getMy();
                ImageLoader.getInstance().loadImage(this, myInfo.getAvatar(), myAvatarView.getAvatarView(), 0);
                myLevelView.setUserNobleLevel(myInfo.getNobility_level());
                myLevelView.setUserSuperNumLevel(myInfo.getSuper_num_level());
                myLevelView.setUserCarLevel(myInfo.getCar_icon());
                AvatarFrameManager.getInstance().setAvatarFrame(myInfo.getAvatar_frame_image(), myInfo.getAvatar_frame_image_anim(), myAvatarView, "cp");
                myTagView.setTag(myInfo.getTag());
            }
            // Partner data sets receiverId and the avatar used for gift animation fallbacks, and
            // updates the circle gift view and the gift panel, so later gift sends target this
            // partner.
            if (dataBean.getUserinfo().getTo() != null) {
                CpHomeDataResult.UserInfoBean partnerInfo = dataBean.getUserinfo().getTo();
                ImageLoader.getInstance().loadImage(this, partnerInfo.getAvatar(), partnerAvatarView.getAvatarView(), 0);
                partnerGender = partnerInfo.getGender();
                receiverId = partnerInfo.getUserid();
                AvatarFrameManager.getInstance().setAvatarFrame(partnerInfo.getAvatar_frame_image(), partnerInfo.getAvatar_frame_image_anim(), partnerAvatarView, "cp");
                partnerLevelView.setUserNobleLevel(partnerInfo.getNobility_level());
                partnerLevelView.setUserSuperNumLevel(partnerInfo.getSuper_num_level());
                partnerLevelView.setUserCarLevel(partnerInfo.getCar_icon());
                partnerTagView.setTag(partnerInfo.getTag());
                UserInfo mUserInfo = new UserInfo();
                mUserInfo.setUserid(partnerInfo.getUserid());
                mUserInfo.setAvatar(partnerInfo.getAvatar());
                mUserInfo.setNickname(partnerInfo.getNickname());
                if (circleGiftView != null) {
                    circleGiftView.setmUserInfo(mUserInfo);
                }
                receiverAvatar = partnerInfo.getAvatar();
                if (giftDialog != null) {
                    giftDialog.setUserId(receiverId);
                    giftDialog.setTargetUserId(partnerInfo.getNickname());
                    giftDialog.setReceiverName(partnerInfo.getNickname());
                    giftDialog.setReceiverAvatar(partnerInfo.getAvatar());
                }
            }
        }

        if (dataBean.getLock_info() != null) {
            CpHomeDataResult.LockInfoBean lockInfoBean = dataBean.getLock_info();
            ImageLoader.getInstance().loadImage(this, lockInfoBean.getHeart_bg(), lockBgImage, 0);
            if (lockInfoBean.getSub_info() != null) {
                lockSubText.setText(lockInfoBean.getSub_info().getText());
            }
            heartSvgaHe = lockInfoBean.getHeart_svga_he();
            heartSvgaShe = lockInfoBean.getHeart_svga_she();
            heartSvgaCombine = lockInfoBean.getHeart_svga_combine();
            // The lock is applied only on the live path. The cached rebind from
            // restoreCachedStatus skips it, so the clock state restored from today's status cache
            // stays until the server answers.
            if (!playAnimation) {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) statusLayout.getLayoutParams();
                // Statuses "0" and "3" show the tappable heart with the 138dp margin. The click
                // guide stays until the heart has been tapped once, which the guide preference
                // records.
                if ("0".equals(lockInfoBean.getLock_status()) || "3".equals(lockInfoBean.getLock_status())) {
                    params.rightMargin = DensityUtils.dpToPx(this, 138);
                    statusLayout.setLayoutParams(params);
                    updateLockState(0);
                    String clickGuideKey = PreferenceManager2.getInstance().getString("cp_KEY_CP_HOME_CLICK_GUIDE" + ApplicationBase.v().getUserid());
                    if ("1".equals(clickGuideKey)) {
                        clickGuideText.setVisibility(View.GONE);
                    } else {
                        clickGuideText.setVisibility(View.VISIBLE);
                        // Posted so the bounce starts after the guide text has been laid out.
                        clickGuideText.post(new Runnable() {
                            @Override
                            public void run() {
                                startGuideBlink();
                            }
                        });
                    }
                } else if ("1".equals(lockInfoBean.getLock_status())) {
                    boolean playDoneAnimation = false;
                    params.rightMargin = DensityUtils.dpToPx(this, 138);
                    statusLayout.setLayoutParams(params);
                    // The done-clock record is read and cleared together, so it can trigger the
                    // done sequence only once. It counts only if it is dated today and belongs to
                    // this cpId.
                    String doneClockResult = PreferenceManager2.getInstance().getString(doneClockKey);
                    PreferenceManager2.getInstance().putString(doneClockKey, "");
                    if (StringUtils2.isNotEmpty(doneClockResult)) {
                        CpClockDoneBean doneBean = jsonParser.parse(doneClockResult, CpClockDoneBean.class);
                        if (doneBean != null && DateUtil.isToDay(doneBean.getClock_date()) && StringUtils2.nullToEmpty(cpId).equals(doneBean.getCp_id())) {
                            playDoneAnimation = true;
                            updateLockState(1);
                            // updateLockState(1) shows the lock layout first, so that
                            // onClockDone's fade-out has something to fade before animateUnlock
                            // moves the margin to 9dp.
                            heartSvgaView.post(new Runnable() {
                                @Override
                                public void run() {
                                    onClockDone(doneBean);
                                }
                            });
                        }
                    }
                    // With no pending record, the page goes straight to the combined heart at the
                    // 9dp margin, without animation.
                    if (!playDoneAnimation) {
                        params.rightMargin = DensityUtils.dpToPx(this, 9);
                        statusLayout.setLayoutParams(params);
                        updateLockState(2);
                    }
                } else if ("2".equals(lockInfoBean.getLock_status())) {
                    params.rightMargin = DensityUtils.dpToPx(this, 138);
                    statusLayout.setLayoutParams(params);
                    updateLockState(1);
                }
                // The server status is stored and cached even when it matches none of the branches
                // above.
                lockStatus = lockInfoBean.getLock_status();
                saveClockStatus();
            }
        }

        if (dataBean.getSuper_name() != null) {
            superNameFrame.setVisibility(View.VISIBLE);
            CpHomeDataResult.SuperNameBean superNameBean = dataBean.getSuper_name();
            if (superNameBean.getList() != null) {
                superNumAdapter.setNewData(superNameBean.getList());
            }
            if (StringUtils2.isNotEmpty(superNameBean.getBg())) {
                ImageLoader.getInstance().loadImage(this, superNameBean.getBg(), superNameBgImage, 0);
            }
            superNameLayout.setTag(superNameBean.getTag());
            superNameText.setText(superNameBean.getName());
            superSubText.setText(superNameBean.getSub_name());
        } else {
            superNameFrame.setVisibility(View.GONE);
        }

        if (dataBean.getBanner_list() != null) {
            bannerAdapter.setNewData(dataBean.getBanner_list());
            bannerRecycler.setVisibility(View.VISIBLE);
        } else {
            bannerRecycler.setVisibility(View.GONE);
        }

        if (dataBean.getMarry_banner_list() != null) {
            marryBannerAdapter.setNewData(dataBean.getMarry_banner_list());
            marryBannerRecycler.setVisibility(View.VISIBLE);
        } else {
            marryBannerRecycler.setVisibility(View.GONE);
        }

        if (dataBean.getMusic() != null) {
            CpHomeDataResult.MusicBean musicBean = dataBean.getMusic();
            musicHelper.setMusicBean(musicBean);
            musicHelper.initDownloadMusic();
            musicHelper.musicAnimation(musicHelper.isMusicStatus());
        } else {
            musicHelper.setMusicBean(null);
        }

        // Collapsing here makes every full bind start with the grid limited. Partial binds through
        // showHomeDataFlag keep the user's expand choice, because bindHomeData preserves it for
        // lists that were already long.
        interactAdapter.setLimited(true);
        bindHomeData(result, playAnimation, false);

        meetingTimeView.setSystemTime(dataBean.getPrecision_time());
        meetingTimeView.setMeetingTipsText(dataBean.getMeeting_prefix());
        // meeting_time is multiplied by 1000 before use, so "120" becomes 120000. A missing or
        // unparsable value yields 0 and hides the timer.
        long meetingTime = StringUtil2.parseLongOrZero(dataBean.getMeeting_time()) * 1000L;
        meetingTimeView.setMeetingTime(meetingTime);
        if (meetingTime != 0) {
            meetingTimeView.setVisibility(View.VISIBLE);
        } else {
            meetingTimeView.setVisibility(View.GONE);
        }

        // Shows at most tips_counts tips per day. An empty, unparsable or stale stored value
        // restarts at index 0. A same-day value of n continues at n, and n at or above the total
        // gives -1, which shows nothing. For example, with a total of 2, "today_1" shows a tip and
        // saves "today_2", and the next bind stops.
        if (result.getData().getTask_lunbo() != null) {
            CpHomeDataResult.TaskModelBean taskModelBean = result.getData().getTask_lunbo();
            String localTaskTips = PreferenceManager2.getInstance().getString(taskTipsKey);
            int totalTips = StringUtil2.parseIntOrZero(taskModelBean.getTips_counts());
            int sendIndex = 0;
            if (!StringUtils2.isEmpty(localTaskTips)) {
                String[] tipsArray = localTaskTips.split("_");
                if (DateUtil.isToDay(tipsArray[0]) && tipsArray.length >= 2) {
                    sendIndex = StringUtil2.parseIntOrZero(tipsArray[1]);
                    if (sendIndex >= totalTips) {
                        sendIndex = -1;
                    }
                }
            }
            if (sendIndex > -1) {
                showTaskTip(sendIndex);
            }
        }
        if (StringUtils2.isNotEmpty(dataBean.getClick_guide_text())) {
            clickGuideText.setText(dataBean.getClick_guide_text());
        }
    }

    /**
     * An empty suffix hides the suffix view instead of leaving blank space. The prefix is always
     * set as given.
     */
    private void bindTitle(CpHomeDataResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpHomeDataResult.DataBean dataBean = result.getData();
        titlePrefixText.setText(dataBean.getTitle_prefix());
        if (StringUtils2.isNotEmpty(dataBean.getTitle_suffix())) {
            titleSuffixText.setVisibility(View.VISIBLE);
            titleSuffixText.setText(dataBean.getTitle_suffix());
        } else {
            titleSuffixText.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the lock layout in over 360ms, except when lockStatus is "1".
     */
    private void showLockLayoutIfUnlocked() {
        if ("1".equals(lockStatus)) {
            return;
        }
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(lockLayout, "alpha", 0f, 1f);
        fadeIn.setDuration(360);
        lockLayout.setVisibility(View.VISIBLE);
        fadeIn.start();
    }

    /**
     * Shows the tips bar for 10 seconds unless it is already visible. It records today's date with
     * taskIndex + 1, which the next bindCachedHome reads as the count shown so far.
     */
    private void showTaskTip(int taskIndex) {
        if (taskTipsLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        taskTipsLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                    return;
                }
                taskTipsLayout.setVisibility(View.GONE);
            }
        }, 10000);
        String saveValue = DateUtil.getCurrentDateString("yyyyMMdd") + "_" + (taskIndex + 1);
        PreferenceManager2.getInstance().putString(taskTipsKey, saveValue);
    }

    /**
     * Rebuilds the section's BELOW rule. Index 0 sits under the header, and every later key sits
     * under the previous key's view. For example, ["gift", "cover"] puts gift under the header and
     * cover under gift. Views without RelativeLayout params are left as they are.
     */
    private void linkInteractItem(String key, int index, List<String> list) {
        if (viewIds.containsKey(key)) {
            View view = findViewByKey(key);
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) params;
                    rlp.removeRule(RelativeLayout.BELOW);
                    if (index == 0) {
                        rlp.addRule(RelativeLayout.BELOW, R.id.cp_header_layout);
                    } else {
                        View belowView = findViewByKey(list.get(index - 1));
                        if (belowView != null) {
                            rlp.addRule(RelativeLayout.BELOW, belowView.getId());
                        }
                    }
                    view.setLayoutParams(rlp);
                }
            }
        }
    }

    /**
     * Resolves a viewIds key to a view in this layout, returning null for unknown keys, unmapped
     * ids and any exception thrown during lookup.
     */
    private View findViewByKey(String key) {
        try {
            if (viewIds.containsKey(key)) {
                Integer resId = viewIds.get(key);
                if (resId != null) {
                    return findViewById(resId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlock animation. The status row's right margin slides to 9dp over 960ms while the done
     * stamp shrinks from 1.8x and fades in. When it ends, showLockSvga(2) loads the combined
     * heart, and a successful load hides the stamp.
     */
    private void animateUnlock() {
        if (lockLayout.getVisibility() == View.VISIBLE) {
            lockLayout.setVisibility(View.GONE);
        }
        // The cast requires statusLayout to sit in a ConstraintLayout, as do the other margin
        // updates in this class.
        int currentMargin = ((ConstraintLayout.LayoutParams) statusLayout.getLayoutParams()).rightMargin;
        ValueAnimator marginAnimation = new ValueAnimator();
        marginAnimation.setIntValues(currentMargin, DensityUtils.dpToPx(this, 9));
        marginAnimation.setDuration(960).addUpdateListener(animation -> {
            int margin = (int) animation.getAnimatedValue();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) statusLayout.getLayoutParams();
            marginLayoutParams.rightMargin = margin;
            statusLayout.setLayoutParams(marginLayoutParams);
            statusLayout.requestLayout();
        });
        marginAnimation.start();
        clockStampImage.setImageResource(R.drawable.bg_cp_clock_done);
        clockStampImage.setScaleX(1.8f);
        clockStampImage.setScaleY(1.8f);
        clockStampImage.setAlpha(0f);
        clockStampImage.setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(clockStampImage, "scaleX", 1.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(clockStampImage, "scaleY", 1.8f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(clockStampImage, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(960);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                    return;
                }
                showLockSvga(2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Resets the heart view and hides the click animation, then loads the heart for the given
     * status. Status 0 enables taps, and the status is kept as the view's tag. The stamp is hidden
     * only after the SVGA loads successfully.
     */
    private void showLockSvga(int status) {
        heartSvgaView.x();
        heartSvgaView.h();
        heartSvgaView.setVisibility(View.VISIBLE);
        clickSvgaView.clearAnimation();
        clickSvgaView.setVisibility(View.GONE);
        // Status 0 chooses by partnerGender, so "1" gives the he heart and any other value the she
        // heart. Every other status uses the combined heart.
        String assetPath = status == 0 ? "1".equals(partnerGender) ? heartSvgaHe : heartSvgaShe : heartSvgaCombine;
        heartSvgaView.setEnabled(status == 0);
        heartSvgaView.setTag(status);
        SvgaCacheManager.getInstance().loadSvgaUrlNoCache(this, assetPath, heartSvgaView, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                clockStampImage.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        }, true);
    }

    /**
     * Fades the lock layout out over 360ms, then restores its alpha and starts animateUnlock.
     * Nothing more runs if the activity finished during the fade.
     */
    private void showLockLayout() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(lockLayout, "alpha", 1f, 0f);
        fadeOut.setDuration(360);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                    return;
                }
                lockLayout.setVisibility(View.GONE);
                lockLayout.setAlpha(1f);
                animateUnlock();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeOut.start();
    }

    /**
     * Caches cpId, the current time, partnerGender and lockStatus under KEY_CP_CLOCK_STATUS, so
     * restoreCachedStatus can redraw the clock area on the next open the same day.
     */
    private void saveClockStatus() {
        CpHomeStatusCacheBean cacheBean = new CpHomeStatusCacheBean();
        cacheBean.setCp_id(cpId);
        cacheBean.setDayTime(DateUtil.longToStringTime(System.currentTimeMillis()));
        cacheBean.setUserGender(partnerGender);
        cacheBean.setStatus(lockStatus);
        AppCacheDao.getInstance().saveJson("KEY_CP_CLOCK_STATUS", jsonParser.toJsonString(cacheBean));
    }

    /**
     * Redraws the clock area from the status cache, but only for the same cpId on the same day.
     * Then it binds the cached home JSON with playAnimation true, which leaves this restored clock
     * state in place until the live summary arrives.
     */
    private void restoreCachedStatus() {
        String statusJson = AppCacheDao.getInstance().getJsonByKey("KEY_CP_CLOCK_STATUS");
        if (StringUtils2.isNotEmpty(statusJson)) {
            CpHomeStatusCacheBean cacheBean = jsonParser.parse(statusJson, CpHomeStatusCacheBean.class);
            if (cacheBean != null && StringUtils2.nullToEmpty(cacheBean.getCp_id()).equals(cpId) && DateUtil.isToDay(cacheBean.getDayTime())) {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) statusLayout.getLayoutParams();
                // "0" and "3" show the gender-specific unstarted stamp with the 138dp margin. "1"
                // shows the done stamp at 9dp. Any other value shows the lock layout.
                if ("0".equals(cacheBean.getStatus()) || "3".equals(cacheBean.getStatus())) {
                    params.rightMargin = DensityUtils.dpToPx(this, 138);
                    if ("1".equals(cacheBean.getUserGender())) {
                        clockStampImage.setImageResource(R.drawable.bg_cp_clock_unstart);
                    } else {
                        clockStampImage.setImageResource(R.drawable.bg_cp_clock_unstart_girl);
                    }
                    clockStampImage.setVisibility(View.VISIBLE);
                    lockLayout.setVisibility(View.GONE);
                } else if ("1".equals(cacheBean.getStatus())) {
                    params.rightMargin = DensityUtils.dpToPx(this, 9);
                    clockStampImage.setImageResource(R.drawable.bg_cp_clock_done);
                    clockStampImage.setVisibility(View.VISIBLE);
                    lockLayout.setVisibility(View.GONE);
                } else {
                    params.rightMargin = DensityUtils.dpToPx(this, 138);
                    clockStampImage.setVisibility(View.GONE);
                    lockLayout.setVisibility(View.VISIBLE);
                }
                statusLayout.setLayoutParams(params);
            }
        }
        String homeJson = AppCacheDao.getInstance().getJsonByKey("KEY_CP_HOME_PAGE");
        if (StringUtils2.isNotEmpty(homeJson)) {
            CpHomeDataResult homeResult = jsonParser.parse(homeJson, CpHomeDataResult.class);
            bindCachedHome(homeResult, true);
        }
    }

    /**
     * Bounces the guide text between 0 and 5dp, 640ms each way, repeating forever. At each repeat
     * it cancels itself if the activity has finished or the text is GONE, as it becomes after the
     * heart tap or a cp_EVENT_CODE_016 event.
     */
    private void startGuideBlink() {
        ValueAnimator blinkAnimator = new ValueAnimator();
        blinkAnimator.setFloatValues(0, DeviceUiUtils.dipToPx(this, 5));
        blinkAnimator.setDuration(640);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimator.addUpdateListener(animation -> {
            if (clickGuideText != null && clickGuideText.getVisibility() == View.VISIBLE) {
                clickGuideText.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        blinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animation != null) {
                    if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                        animation.cancel();
                        return;
                    }
                    if (clickGuideText != null && clickGuideText.getVisibility() == View.GONE) {
                        animation.cancel();
                    }
                }
            }
        });
        blinkAnimator.start();
    }

    /**
     * Level-only refresh from the handleIntentExtras request. It updates the description and the
     * value without animation and redraws the items, leaving the level list and the other sections
     * alone.
     */
    @Override
    public void showHomeData(CpHomeDataResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpHomeDataResult.DataBean dataBean = result.getData();
        if (dataBean.getLevel_info() != null) {
            levelView.setValueDesc(dataBean.getLevel_info().getCp_desc());
            levelView.setValue(false, false, dataBean.getLevel_info().getValue());
            levelView.refreshItems();
        }
    }

    /**
     * Caches the result like showHomeSummary, but binds only bindHomeData's sections, passing the
     * flag through as ignoreWhenDescPresent.
     */
    @Override
    public void showHomeDataFlag(CpHomeDataResult result, boolean ignoreWhenDescPresent) {
        if (result != null) {
            AppCacheDao.getInstance().saveJson("KEY_CP_HOME_PAGE", jsonParser.toJsonString(result));
        }
        bindHomeData(result, false, ignoreWhenDescPresent);
    }

    @Override
    public void setPresenter(CpPresenter cpPresenter) {
        presenter = cpPresenter;
    }

    @Override
    public void exit() {

    }

    /**
     * A reused instance takes over the new cp_id and rebuilds newTaskKey, the only per-couple key
     * kept in a field. It then applies the new scroll target and reloads the summary.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("cp_id")) {
            cpId = intent.getStringExtra("cp_id");
            newTaskKey = "cp_KEY_CP_NEW_TASK" + ApplicationBase.v().getUserid() + "_" + cpId;
        }
        scrollToLocation();
        presenter.loadHomeSummary(cpId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For lockStatus "2", consumes a done-clock record written by the cp_EVENT_CODE_016 handler.
     * If it is dated today and belongs to this cpId, the heart is hidden and the done sequence
     * plays. Music then resumes unless checkInterceptBusy reports true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("2".equals(lockStatus)) {
            String doneResult = PreferenceManager2.getInstance().getString(doneClockKey);
            PreferenceManager2.getInstance().putString(doneClockKey, "");
            if (StringUtils2.isNotEmpty(doneResult)) {
                CpClockDoneBean doneBean = jsonParser.parse(doneResult, CpClockDoneBean.class);
                if (doneBean != null && DateUtil.isToDay(doneBean.getClock_date()) && StringUtils2.nullToEmpty(cpId).equals(doneBean.getCp_id())) {
                    if (heartSvgaView.getVisibility() == View.VISIBLE) {
                        heartSvgaView.x();
                        heartSvgaView.h();
                        heartSvgaView.setVisibility(View.INVISIBLE);
                    }
                    onClockDone(doneBean);
                }
            }
        }
        if (musicHelper != null) {
            if (CommonUtils.checkInterceptBusy("0")) {
                musicHelper.setMusicStatus(false);
                musicHelper.musicAnimation(false);
            } else {
                musicHelper.resume();
            }
        }
    }

    /**
     * Dispatches all clicks wired to this activity, including the gift empty view and footer
     * buttons inflated in initData and bindHomeData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cp_setting_button:
                settingRedDot.setVisibility(View.GONE);
                PreferenceManager2.getInstance().putString("cp_KEY_CP_SETTING_RED1", "1");
                ConfigResponseParser.openLink("obdario://cp_setting_page?cp_id=" + cpId, this);
                break;
            case R.id.my_tag_view:
            case R.id.partner_tag_view:
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.openLink((String) view.getTag(), this);
                }
                break;
            case R.id.cover_text:
                openCoverPicker();
                break;
            case R.id.cover_frame:
                // A cover frame tagged "0" from is_default opens the current cover in the photo
                // viewer. Any other tag opens the crop picker. The cover text always opens the
                // picker.
                if ("0".equals(coverFrame.getTag())) {
                    openCoverPhotos();
                } else {
                    openCoverPicker();
                }
                break;
            case R.id.interaction_expand_button:
                // The toggle does nothing when the list fits in the collapsed grid. Otherwise it
                // flips the adapter's limit and swaps the arrow icon.
                if (interactAdapter.getData().size() <= interactVisibleCount) {
                    return;
                }
                if (interactAdapter.isLimited()) {
                    interactAdapter.setLimited(false);
                    interactExpandButton.setImageResource(R.drawable.bg_cp_interaction_up);
                } else {
                    interactAdapter.setLimited(true);
                    interactExpandButton.setImageResource(R.drawable.bg_cp_interaction_down);
                }
                break;
            // Shared by the gift and ring footers. A non-empty tag opens as a link, and an empty
            // String tag opens the gift panel instead.
            case R.id.bottom_button_layout:
                if (view.getTag() instanceof String) {
                    String tag = (String) view.getTag();
                    if (StringUtils2.isNotEmpty(tag)) {
                        ConfigResponseParser.openLink(tag, this);
                        break;
                    }
                    hideGiftPanel();
                }
                break;
            case R.id.gift_send_button:
                hideGiftPanel();
                break;
            case R.id.gift_icon:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                pulseGiftButton();
                // The answer comes back through showRemindClock.
                presenter.loadRemindClock(cpId);
                break;
            case R.id.heart_svga_view:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The first tap on the heart records the guide preference, so bindCachedHome never
                // shows the guide again for this user.
                if (clickGuideText.getVisibility() == View.VISIBLE) {
                    PreferenceManager2.getInstance().putString("cp_KEY_CP_HOME_CLICK_GUIDE" + ApplicationBase.v().getUserid(), "1");
                    clickGuideText.setVisibility(View.GONE);
                }
                playClickSvga();
                // The timestamp comes back as requestTime in showClock, which uses it to keep the
                // click animation on screen for at least two seconds.
                presenter.loadClock(cpId, System.currentTimeMillis());
                break;
            case R.id.gift_layout:
            case R.id.unfold_layout:
            case R.id.ring_layout:
            case R.id.super_name_layout:
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.openLink((String) view.getTag(), this);
                }
                break;
            case R.id.close_remind_button:
                taskTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.cp_level_button:
                // The task red dot is cleared on the tap unless its tag, wait_receive_task, is
                // "1", so a task waiting to be received keeps the dot.
                if (taskRedDot.getVisibility() == View.VISIBLE) {
                    if (!"1".equals(taskRedDot.getTag())) {
                        taskRedDot.setVisibility(View.GONE);
                    }
                }
                ConfigResponseParser.openLink("obdario://cp_level_home?cp_id=" + cpId, this);
                break;
        }
    }

    /**
     * Hides the heart and shows the click animation while the clock request is in flight. Its
     * asset name depends on partnerGender. When parsing succeeds, the callback wraps the entity in
     * an SVGADrawable and sets it on clickSvgaView.
     */
    private void playClickSvga() {
        heartSvgaView.x();
        heartSvgaView.h();
        heartSvgaView.setVisibility(View.INVISIBLE);
        clickSvgaView.setVisibility(View.VISIBLE);
        SVGAParser.h.b().v(this);
        SVGAParser.h.b().o("1".equals(partnerGender) ? "cp/click.svga" : "cp/click_nv.svga", new SVGAParser.c() {
            @Override
            public void a(@NonNull SVGAVideoEntity mVideoItem) {
                SVGADrawable drawable = new SVGADrawable(mVideoItem);
                clickSvgaView.setImageDrawable(drawable);
                clickSvgaView.t();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Event-bus dispatch on the main thread. Codes close the page, open the gift panel, refresh
     * the data, update the lock status, add red-dot types, or update the level value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0174": {
                finish();
                break;
            }
            case "EVENT_CODE_0178": {
                if (event.getData() instanceof String) {
                    if (StringUtils2.nullToEmpty((String) event.getData()).equals(CpHomePageActivity.class.getSimpleName())) {
                        hideGiftPanel();
                    }
                }
                break;
            }
            case "cp_EVENT_CODE_008":
            case "cp_EVENT_CODE_015": {
                // The full refresh runs 200ms after the event, and is skipped if the activity has
                // finished by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceHelper.isFinished(CpHomePageActivity.this)) {
                            return;
                        }
                        requestHomeData(false);
                    }
                }, 200);
                break;
            }
            case "cp_EVENT_CODE_016": {
                if (event.getData() instanceof String) {
                    String status = (String) event.getData();
                    // Status "1" does not animate here. It sets lockStatus to "2" and writes a
                    // done-clock record under the same key as doneClockKey, which onResume then
                    // consumes to play the done sequence. Other statuses switch the heart
                    // immediately, as showClock does.
                    if ("1".equals(status)) {
                        lockStatus = "2";
                        CpClockDoneBean doneBean = new CpClockDoneBean();
                        doneBean.setCp_id(cpId);
                        doneBean.setClock_date(DateUtil.longToStringTime(System.currentTimeMillis()));
                        PreferenceManager2.getInstance().putString("cp_KEY_CP_DONE_CLOCK" + ApplicationBase.v().getUserid(), jsonParser.toJsonString(doneBean));
                    } else {
                        lockStatus = status;
                        heartSvgaView.x();
                        heartSvgaView.h();
                        heartSvgaView.setVisibility(View.INVISIBLE);
                        if ("2".equals(status)) {
                            clickSvgaView.clearAnimation();
                            fadeOutClickSvga();
                            showLockLayoutIfUnlocked();
                        } else {
                            showLockSvga(0);
                        }
                    }
                    clickGuideText.setVisibility(View.GONE);
                    saveClockStatus();
                }
                break;
            }
            case "cp_EVENT_CODE_024": {
                if (event.getData() instanceof List) {
                    List<String> list = (List<String>) event.getData();
                    // Added types show red dots at once. The preference list is rewritten only
                    // when a later item click removes a type.
                    interactAdapter.addTypes(list);
                    interactAdapter.notifyDataSetChanged();
                }
                break;
            }
            case "cp_EVENT_CODE_030": {
                if (event.getData() instanceof String) {
                    String authorType = (String) event.getData();
                    if ("ring".equals(authorType)) {
                        // Ring changes are turned into a cp_EVENT_CODE_029 event, which triggers
                        // the ring-only load. Every other type triggers a full refresh.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_029"));
                    } else {
                        requestHomeData(false);
                    }
                }
                break;
            }
            case "cp_EVENT_CODE_027": {
                if (event.getData() instanceof CpValueUpdateBean) {
                    CpValueUpdateBean updateBean = (CpValueUpdateBean) event.getData();
                    String userId = ApplicationBase.v().getCp_user_id();
                    // Applies the pushed value only when it is non-empty and addressed to the
                    // stored cp user id. The level bar then animates to the new value.
                    if (StringUtils2.isNotEmpty(updateBean.getCp_value()) && StringUtils2.isNotEmpty(userId) && userId.equals(updateBean.getCp_userid())) {
                        levelView.setValue(false, true, updateBean.getCp_value());
                        levelView.refreshItems();
                    }
                }
                break;
            }
            case "cp_EVENT_CODE_028": {
                if (event.getData() instanceof String) {
                    String val = (String) event.getData();
                    levelView.setValue(false, true, val);
                    levelView.refreshItems();
                }
                break;
            }
            case "marry_EVENT_CODE_001": {
                if (event.getData() instanceof String) {
                    String partnerId = (String) event.getData();
                    String cpUserId = ApplicationBase.v().getCp_user_id();
                    // Refreshes only when the event names the stored cp user, so events about
                    // other couples are ignored.
                    if (StringUtils2.isNotEmpty(partnerId) && StringUtils2.isNotEmpty(cpUserId) && cpUserId.equals(partnerId)) {
                        requestHomeData(false);
                    }
                }
                break;
            }
            case "cp_EVENT_CODE_029": {
                if (presenter != null) {
                    presenter.loadHomeDataFor(cpId, "ring");
                }
                break;
            }
        }
    }

    /**
     * Handles results with request code 188. A "reset" extra uploads an empty cover URL. Otherwise
     * the first picked item's cropped file is uploaded to OSS and the resulting URL is sent to the
     * presenter. Any exception ends the flow silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188) {
            if (data == null) {
                return;
            }
            try {
                // The loading dialog opened here is closed in showHomeCover or onRequestError.
                if (data.getBooleanExtra("reset", false)) {
                    showLoadingDialog();
                    presenter.uploadHomeCover(cpId, "");
                    return;
                }
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isEmpty(localMedias)) {
                    return;
                }
                if (StringUtils2.isEmpty(localMedias.get(0).getPath())) {
                    return;
                }
                // getPath is checked, but the upload uses getCutPath, which is the cropped file.
                String path = localMedias.get(0).getCutPath();
                Uri uri = Uri.fromFile(new File(path));
                if (uri == null) {
                    return;
                }
                imagePath = FileUtil.getPathFromUri(this, uri);
                String path1 = AliOssHelper.getInstance().buildObjectKey("cp", imagePath);
                showLoadingDialog();
                AliOssHelper.getInstance().uploadFile("type_cp", path1, imagePath, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String fileUrl, String type, String objectKey) {
                        // The presenter's answer arrives in showHomeCover, which hides the loading
                        // dialog and shows the new cover.
                        presenter.uploadHomeCover(cpId, fileUrl);
                    }

                    @Override
                    public void onFailure(String error, String objectKey) {
                        ToastUtils.show("网络异常，请检查网络");
                        hideProgress();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the current cover as a one-photo album, with the owner id from the cover's
     * layout_empty tag. Nothing happens when the cover tag is not a non-empty String.
     */
    private void openCoverPhotos() {
        UserPhotos userPhotos = new UserPhotos();
        ArrayList<DragUserAlbumInfo> mPhotoList = new ArrayList<>();
        DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
        if (coverImage.getTag() instanceof String && StringUtils2.isNotEmpty((String) coverImage.getTag())) {
            userAlbumInfo.m_imageNetWorkUrl = (String) coverImage.getTag();
            userAlbumInfo.m_icoNetWorkUrl = (String) coverImage.getTag();
            if (coverImage.getTag(R.id.layout_empty) instanceof String) {
                userAlbumInfo.userid = (String) coverImage.getTag(R.id.layout_empty);
            }
            userAlbumInfo.status = "1";
            mPhotoList.add(userAlbumInfo);
            userPhotos.setAlbumInfos(mPhotoList);
            Intent intent = new Intent(this, PhotosActivity.class);
            intent.putExtra("userPhotos", userPhotos);
            intent.putExtra("curretPage", 0);
            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 8);
            startActivity(intent);
        }
    }

    /**
     * Creates a target file, then starts a 17:10 crop, the same ratio as the cover height, bounded
     * by the server's size limits. The reset option follows the frame's is_default tag. Music is
     * paused while the picker is open.
     */
    private void openCoverPicker() {
        imagePath = MediaManager.newImagePath();
        LocalFileUtils.createFile(imagePath);
        boolean isRest = "0".equals(coverFrame.getTag());
        PictureSelectorHelper.selectCropImage(this, 17, 10, coverMaxSize, coverMinSize, isRest);
        if (musicHelper != null) {
            musicHelper.pause();
        }
    }

    /**
     * Shows the uploaded cover and marks the current user as its owner. result.isRest() sets the
     * frame tag to "1", otherwise "0", which changes what the next cover tap opens.
     */
    @Override
    public void showHomeCover(CpHomeCoverUploadResult result) {
        hideProgress();
        if (result == null || result.getData() == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(result.content)) {
            ToastUtils.show(result.content);
        }
        CpHomeCoverUploadResult.DataBean data = result.getData();
        ImageLoader.getInstance().loadImage(CpHomePageActivity.this, data.getPic_url(), coverImage, 0);
        coverImage.setTag(data.getPic_url());
        coverImage.setTag(R.id.layout_empty, ApplicationBase.v().getUserid());
        coverText.setText(data.getCover_img_text());
        if (result.isRest()) {
            coverFrame.setTag("1");
        } else {
            coverFrame.setTag("0");
        }
    }

    /**
     * Releases SVGA resources, the presenter link, music, the gift panel registration and the chat
     * listener added in onCreate.
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (musicHelper != null) {
            musicHelper.onDestroy();
        }
        if (giftDialog != null) {
            giftDialog.unregister();
        }
        CpMusicManager.getInstance().release();
        MessageNotifyManager.groupListeners.remove(this);
    }

    /**
     * Shows the memorial tips dialog unless the activity has finished or the bean is null.
     */
    public void showMemorialTips(CpMemorialTipsBean tipsBean) {
        if (DeviceHelper.isFinished(this)) {
            return;
        }
        if (tipsBean == null) {
            return;
        }
        CpMemorialTipsDialog tipsDialog = new CpMemorialTipsDialog(this);
        tipsDialog.bindData(tipsBean);
        tipsDialog.show();
    }

    /**
     * Sets up the circle gift view for the cp scene with the activity's fragment manager, then
     * creates the gift panel manager. Both press callbacks are left empty.
     */
    private void initCircleGift() {
        giftContainer = findViewById(R.id.gift_container);
        giftPanelContainer = findViewById(R.id.anim_container);
        circleGiftView = (CircleGiftMultiView) findViewById(R.id.anim_view);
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
        initGiftDialog();
    }

    /**
     * Creates the gift panel manager once, registers it and attaches the gift view, then sets the
     * callback that updates send counts after a gift goes out. onDestroy calls unregister.
     */
    private void initGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftPanelManager(this);
        }
        giftDialog.register();
        giftDialog.setGiftMultiView(circleGiftView);
        giftDialog.setComeFrom("cp");
        giftDialog.setGiftCallback(new ResultCallback() {
            @Override
            public void callback(int resultCode, Object resultData) {

            }

            @Override
            public void callback(int resultCode, Object resultData, Object resultData1, Object resultData2) {
                // 礼物打赏逻辑
                if (resultCode != 100) {
                    return;
                }
                // multiClickNum is added to the running total. For example, a total of "12" plus 3
                // renders 15. A matching gift already in the list gains the same amount and moves
                // to the front. Index 0 is only redrawn in place.
                if (resultData instanceof Intent) {
                    String multiClickNum = ((Intent) resultData).getStringExtra("multiClickNum");
                    int multiNum = StringUtil2.parseIntOrDefault(multiClickNum, 0);
                    int newSendCount = StringUtil2.parseIntOrZero(giftSendCount) + multiNum;
                    giftSendCount = String.valueOf(newSendCount);
                    updateSendCount(String.valueOf(newSendCount));
                    if (resultData1 instanceof Gift) {
                        Gift gift = (Gift) resultData1;
                        if (giftAdapter != null && ListUtils.isNotEmpty(giftAdapter.getData())) {
                            for (int i = 0; i < giftAdapter.getData().size(); i++) {
                                Gift gift1 = giftAdapter.getData().get(i);
                                if (StringUtils2.nullToEmpty(gift1.getId()).equals(gift.getId())) {
                                    int newNum = StringUtil2.parseIntOrZero(gift1.getNum()) + multiNum;
                                    gift1.setNum(String.valueOf(newNum));
                                    if (i == 0) {
                                        giftAdapter.notifyDataSetChanged();
                                    } else {
                                        giftAdapter.remove(i);
                                        giftAdapter.addData(0, gift1);
                                    }
                                    return;
                                }
                            }
                        }
                        if (giftAdapter != null) {
                            gift.setNum(String.valueOf(multiNum));
                            // A gift not yet in the list is added at the front with the sent
                            // amount as its count. If the list already holds 8 or more, the last
                            // item is dropped first, so a full list of 8 still holds 8 afterwards.
                            if (giftAdapter.getData().size() >= 8) {
                                giftAdapter.remove(giftAdapter.getData().size() - 1);
                            }
                            giftAdapter.addData(0, gift);
                        }
                    }

                }
            }
        });

        // At onCreate time receiverId is still "", so the cp user id is used until bindCachedHome
        // sets the partner id.
        if (StringUtils2.isEmpty(receiverId)) {
            receiverId = ApplicationBase.v().getCp_user_id();
        }
        giftDialog.setUserId(receiverId);
        giftDialog.setFragmentManager(getSupportFragmentManager());
        giftDialog.setAnimContainer(giftPanelContainer);
        giftDialog.setView(giftContainer);
    }
}
