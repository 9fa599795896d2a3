/*
 * Shows a two-person home page: a collapsing header with both users' avatars and names, love and
 * bless indices, ring, story, medal and lock sections, karma stone, love tree and certificate
 * animations, above a paged list of received gifts. onCreate reads the intent extras, builds the
 * views, then asks the presenter for the cached and the network copies of both the header bean and
 * the list. The LoveHomeView callbacks (showLoveHome, showLoveHomeList and their cached, empty and
 * error variants) store loveHomeBean or listBean and rebuild the header in initData or the rows in
 * listItems. A broadcast receiver inserts gifts sent from this page at the top of the list and
 * raises the bless index, and onPause writes both beans back to the cache under keys built from
 * the user ids and type. After header or list changes, refreshAppBarScroll decides whether the
 * header may collapse, and an offset listener fades the toolbar as it does.
 */
package com.obdario.ranking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.prefs.SpHelper;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.entity.LiveGift;
import com.obdario.ranking.mvp.LoveHomePresenter;
import com.obdario.ranking.mvp.LoveHomePresenterImpl;
import com.obdario.ranking.mvp.LoveHomeView;
import com.obdario.ranking.adapter.binder.EmptyLoveHomeBinder;
import com.obdario.ranking.adapter.binder.LoveHomeItemBinder;
import com.obdario.ranking.adapter.binder.LoveHomeRingItemBinder;
import com.obdario.ranking.bean.LoveHomeBean;
import com.obdario.ranking.bean.LoveHomeListBean;
import com.obdario.ranking.bean.RingBoxBean;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.views.LoveHomeCertificateDialog;
import com.obdario.ranking.views.LoveHomeLockDialog;
import com.obdario.ranking.views.LoveHomeMedalDialog;
import com.obdario.ranking.views.LoveHomeTreeDialog;
import com.obdario.ranking.views.ScrollBehavior;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.e_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 恩爱小屋主页
 */
public class LoveHomeActivity extends BaseActivity implements View.OnClickListener, LoveHomeView, AndroidFragmentApplication.Callbacks {
    /**
     * Rows of the gift list and the backing data of listAdapter: either LoveHomeListBean rows or
     * exactly one String placeholder when there is nothing to show. Code across the class detects
     * the placeholder with size() == 1 and get(0) instanceof String.
     */
    private List<Object> listItems = new ArrayList<>();
    private MultiTypeAdapter listAdapter = new MultiTypeAdapter();
    private RecyclerView listRecyclerView;
    private LinearLayoutManager listLayoutManager;
    private View statusBarView;
    private AppBarLayout appBar;
    private RelativeLayout toolbarLayout;
    private ConstraintLayout headerLayout;
    private ImageView backButton;
    private ImageView rightButton;
    private TextView titleView;
    /**
     * Measured height of headerLayout in pixels; it stays 0 until one of the posted runnables in
     * initView or initData reads it, and it feeds the empty placeholder height and getScrollRange.
     */
    private int headerHeight = 0;
    /**
     * Starts from the receiverUserId extra and is replaced by the owner's user id once initData
     * sees a non-empty one; it goes into every presenter request, the gift screens and the cache
     * keys built in onPause.
     */
    private String receiverUserIdValue = "";
    /**
     * Starts from the loveUserId extra and is replaced by the friend's user id in initData; it is
     * the fallback love_userid for gifts and part of the request parameters and cache keys.
     */
    private String loveUserId = "";
    private String loveType = "";
    /**
     * Optional ranking entry passed in the intent; read only by showLoveHomeListEmpty to fill the
     * avatars, names, ring and indices.
     */
    public RankingUser rankingUser = null;
    /**
     * Offset sent with requestLoveHomeList; 0 marks the first page, and showLoveHomeList adds
     * pageSize after each non-null reply, so requests go out at 0, 20, 40 and so on.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    private EmptyLoveHomeBinder emptyBinder;
    private LoveHomeBean loveHomeBean;
    private LoveHomeListBean listBean;
    private GsonParser jsonParser = new GsonParser();
    /**
     * Raw counters behind the two indices, kept as strings; blessIndexNum grows locally when a
     * gift is sent here, and both are written back into the bean in onPause.
     */
    private String loveIndexNum = "0";
    private String blessIndexNum = "0";
    /**
     * Written into each gift sent from this page and passed to the gift panel as its room id; the
     * receiver only accepts gifts whose comefrom is "lovehome", which is this value.
     */
    private String comeFrom = "lovehome";
    private String titleText = "恩爱小屋";
    private LoveHomePresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Mirrors the last value given to setAppBarScrollable; while false the offset listener leaves
     * the toolbar colours untouched.
     */
    private boolean appBarExpanded = true;
    /**
     * Height of the AppBar once laid out; refreshAppBarScroll compares the list height against
     * screenHeight - appBarHeight - listTopOffset.
     */
    private int appBarHeight = 0;
    private int listTopOffset = 0;
    /**
     * Holds the status bar height plus the toolbar height, set once the toolbar is laid out; it is
     * the header's minimum height and the lower end of the scroll range.
     */
    private int statusBarHeight = 0;
    /**
     * Display height in pixels, refreshed in every onResume; 0 before the first resume.
     */
    private int screenHeight = 0;


    // 戒指列表数据
    private ImageView ringImage;
    private RensaVioSVGAImageView ringDynamicView;
    private RecyclerView ringRecycler;
    private MultiTypeAdapter ringAdapter = new MultiTypeAdapter();
    /**
     * Backing list of ringAdapter; initData clears it before bindRingBox appends the box's rings,
     * so repeated header updates do not duplicate them.
     */
    private List<RingInfoBean> ringItems = new ArrayList<>();
    private View titleLayout;
    private View leftDividerView, centerDividerView, receiverUserId;
    private ImageView ringTitleIcon;
    private TextView ringTitleView;

    private ViewGroup storyContainer, medalContainer, lockContainer, badgeContainer;
    private ImageView storyIcon, storyImage;
    private TextView storyTopTitle, storyTitle;
    TextView storyContentView;
    private ImageView medalIcon;
    private TextView medalTitleView;
    private ImageView lockIcon;
    private TextView lockTitleView;

    private RecyclerView lockRecycler;
    private MultiTypeAdapter lockAdapter = new MultiTypeAdapter();
    /**
     * Backing list of lockAdapter; initData clears and refills it, then notifies the adapter.
     */
    private List<LoveHomeBean.LoveLockItemBean> lockItems = new ArrayList<>();

    private RecyclerView medalRecycler;
    private MultiTypeAdapter medalAdapter = new MultiTypeAdapter();
    /**
     * Backing list of medalAdapter; initData clears and refills it, then notifies the adapter.
     */
    private List<LoveHomeBean.LoveMedalItemBean> medalItems = new ArrayList<>();
    // 双生恋树加载状态："0"无 "1"加载中 "2"已加载
    private String lovetreeState = "";
    // 因果石加载状态："0"无 "1"加载中 "2"已加载
    private String karmaStoneState = "";

    private AvatarFrameLoadView selfAvatarView, friendAvatarView;
    private RensaVioSVGAImageView lovetreeSvga, karmaStoneSvga, certificateSvga;
    private ImageView karmaFrameIcon, lovetreeIcon;
    private TextView watchDaysView;

    // 恩爱度和祝福指数
    private TextView loveIndexView;
    private TextView blessIndexView;
    private TextView blessIndexLabel, loveIndexLabel;

    private TextView bottomButtonView;
    private TextView selfNameView, friendNameView;
    private TextView giftListTitleView;

    private CircleGiftMultiView giftLongPressView;
    protected FragmentManager fragmentManager;
    /**
     * True between onResume and onStop; showAlertIfVisible drops alerts while it is false.
     */
    private boolean resumed2;
    private FrameLayout giftFragmentContainer;
    private FrameLayout animContainer;
    private String giftFragmentTag;
    private String ownerUserId;
    private String ownerNickname;
    private String targetUserId;
    private String targetNickname;
    /**
     * Created lazily by ensureGiftAnimView on the first animated gift and destroyed in onDestroy.
     */
    private VideoChatGiftAnimView giftAnimView;
    private ImageView roseLeftView, roseRightView;
    private ImageView backgroundImageView;

    // 弹窗、礼物动画、送礼后刷新列表等广播
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the intent action: two alert actions open AlertDialogActivity, the
            // gift animation action queues an animation, the gift send action inserts a new row,
            // and the link animation action updates the long-press view.
            AppLogs.d("action = " + intent.getAction());
            // Both DialogButton extras are expected: their texts become the button labels and the
            // OK button's tag becomes the URL passed to the dialog.
            if ("enter_private_live_alert_502".equals(intent.getAction())) {
                Intent alertIntent = new Intent(LoveHomeActivity.this, AlertDialogActivity.class);
                alertIntent.putExtra("from", "newChat_enter_private_live_alert_502");
                alertIntent.putExtra("title", "温馨提示");
                alertIntent.putExtra("content", intent.getStringExtra("content"));
                alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                startActivity(alertIntent);
            } else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
                Intent alertIntent = new Intent(LoveHomeActivity.this, AlertDialogActivity.class);
                alertIntent.putExtra("from", "newChat_private_live_needcoin_alert_502");
                alertIntent.putExtra("title", "温馨提示");
                alertIntent.putExtra("content", intent.getStringExtra("content"));
                alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                startActivity(alertIntent);
            } else if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                // 播放礼物动画
                LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (gift != null) {
                    // When the owner's info is loaded, the animation shows the owner as receiver,
                    // with a blank avatar or nickname replaced by an empty string.
                    if (loveHomeBean != null && loveHomeBean.getData() != null && loveHomeBean.getData().getUserinfo() != null) {
                        gift.setGiftReceiverAvatar(StringUtil2.isBlank(loveHomeBean.getData().getUserinfo().getAvatar()) ? "" : loveHomeBean.getData().getUserinfo().getAvatar());
                        gift.setGiftReceiver(!StringUtil2.isBlank(loveHomeBean.getData().getUserinfo().getNickname()) ? loveHomeBean.getData().getUserinfo().getNickname() : "");
                    }
                    // Only gifts with a non-blank anim_type other than "0" are animated; the view
                    // is created first so its queue exists, and playNext is called right after
                    // adding.
                    if ((!StringUtil2.isBlank(gift.getAnim_type()) && !"0".equals(gift.getAnim_type()))) {
                        ensureGiftAnimView();
                        giftAnimView.giftQueue.add(gift);
                        giftAnimView.playNext();
                    }

                }
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
                // Gifts sent from the video chat scene are ignored here.
                if ("chat_video".equals(intent.getStringExtra("giftScene"))) {
                    return;
                }
                // Any exception in the steps below is printed and the remaining steps are skipped,
                // so the row may not be added.
                try {
                    giftLongPressView.resetState();
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        // A gift is accepted only when its comefrom is "lovehome"; any other
                        // non-null gift ends the handler, while a null gift falls through.
                        // Accepted gifts get the friend's user id as love_userid, falling back to
                        // loveUserId, which needs loveHomeBean and its data to be loaded.
                        if (!StringUtils2.isEmpty(gift.getComefrom()) && gift.getComefrom().equals("lovehome")) {
                            if (loveHomeBean.getData().getUserinfo_friend() != null) {
                                gift.setLove_userid(loveHomeBean.getData().getUserinfo_friend().getUserid());
                            } else {
                                gift.setLove_userid(loveUserId);
                            }
                            gift.setComefrom(comeFrom);
                        } else return;
                    }
                    //设置礼物
                    if (ChatMessageUtils.isBlindBoxGift(gift)) {
                        // For a blind box gift the long-press view shows a gift built from the box
                        // id, price and image with gift_type "1", carrying over multi, love_userid
                        // and comefrom; other gifts are shown as received.
                        Gift bindGift = new Gift();// 盲盒礼物
                        bindGift.setId(gift.getBlind_box_id());
                        bindGift.setGift_type("1");
                        bindGift.setPrice(gift.getBlind_box_price());
                        bindGift.setImage(gift.getBlind_box_image());
                        bindGift.setMulti(gift.getMulti());
                        bindGift.setLove_userid(gift.getLove_userid());
                        bindGift.setComefrom(gift.getComefrom());
                        giftLongPressView.gift = bindGift;
                    } else {
                        giftLongPressView.gift = gift;
                    }
                    giftLongPressView.loadGiftImage();
                    //设置礼物发送数量
                    giftLongPressView.multiClickNum = intent.getStringExtra("multiClickNum");
                    //发送礼物场景
                    giftLongPressView.sceneType = intent.getIntExtra("indexFrom", 0);

                    // Drops the empty placeholder before the first real row goes in, so the list
                    // never holds the placeholder together with records.
                    if (listItems.size() == 1 && listItems.get(0) instanceof String) {
                        listItems.clear();
                    }
                    // The new row is authored by the signed-in user; its tag is a userinfo route
                    // with that user id, which the row click opens. Without current user info the
                    // row has no author fields.
                    MsUserInfoBean msUserInfoBean = ApplicationBase.getCurrentUserInfo();
                    LoveHomeListBean.DataBean.ListBean item = new LoveHomeListBean.DataBean.ListBean();
                    item.setGift_info(gift);
                    if (msUserInfoBean != null) {
                        item.setUserid(msUserInfoBean.getUserid());
                        item.setAvatar(msUserInfoBean.getAvatar());
                        item.setNickname(msUserInfoBean.getNickname());
                        item.setTag("obdario://userinfo?userid=" + msUserInfoBean.getUserid());
                    }
                    // Blind box rows are flagged with "1" and carry a separately built box gift in
                    // bindbox_info, which the send-again button in the row binder reads.
                    if (ChatMessageUtils.isBlindBoxGift(gift)) {
                        item.setIs_bindbox("1");
                        Gift bindGift = new Gift();// 盲盒礼物
                        bindGift.setId(gift.getBlind_box_id());
                        bindGift.setGift_type("1");
                        bindGift.setPrice(gift.getBlind_box_price());
                        bindGift.setImage(gift.getBlind_box_image());
                        bindGift.setMulti(gift.getMulti());
                        bindGift.setLove_userid(gift.getLove_userid());
                        bindGift.setComefrom(gift.getComefrom());
                        item.setBindbox_info(bindGift);
                    } else {
                        item.setIs_bindbox("0");
                    }
                    if (gift != null) {
                        // The count arrives as a string extra and is read again here for the row's
                        // count, name and bless increment.
                        String multiClickNum = intent.getStringExtra("multiClickNum");
                        // The timestamp is the current time formatted as yyyy-MM-dd HH:mm, and the
                        // name gets the count appended, for example "Rose X3".
                        item.setDateline(DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm"));
                        item.setGift_num(multiClickNum);
                        item.setGift_image(gift.getImage());
                        item.setGift_id(gift.getId());
                        item.setGift_name(gift.getName() + " X" + multiClickNum);
                        // The bless increment is price times count, and a blind box row uses the
                        // box price instead: price "10" and count "3" add 30, or 60 if the box
                        // price is "20".
                        if (StringUtils2.isNotEmpty(gift.getPrice()) && StringUtils2.isNotEmpty(multiClickNum)) {
                            int blessIndexNumTemp1 = StringUtil2.parseIntOrDefault(gift.getPrice(), 0) * StringUtil2.parseIntOrDefault(multiClickNum, 0);
                            int blessIndexNumTemp = blessIndexNumTemp1;
                            if (item.getBindbox_info() != null && StringUtils2.isNotEmpty(item.getBindbox_info().getPrice())) {
                                blessIndexNumTemp = StringUtil2.parseIntOrDefault(item.getBindbox_info().getPrice(), 0) * StringUtil2.parseIntOrDefault(multiClickNum, 0);
                            }
                            // blessIndexNum keeps the raw total; refreshBlessIndex then shows it
                            // scaled by the server rate.
                            blessIndexNum = String.valueOf(StringUtil2.parseIntOrDefault(blessIndexNum, 0) + blessIndexNumTemp);
                            refreshBlessIndex();
                        }
                    }
                    //添加到礼物列表
                    listItems.add(0, item);
                    // The newest gift is on top; the whole list is rebound and the header's
                    // collapsibility rechecked because the row count changed.
                    listAdapter.notifyDataSetChanged();
                    refreshAppBarScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                // While a stream is active without the small window, link animations are ignored
                // here.
                if (!VideoCallManager.isSmallWindowEnabled() && VideoCallManager.isStreamingActive()) {
                    return;
                }
                // process defaults to 100 when the extra is missing.
                int process = intent.getIntExtra("process", 100);
                giftLongPressView.showLinkGift(process);
                SpHelper.getInstance().getBoolean2("KEY_LONG_PRESS_TIP_BOOLEAN", true);
            }
        }
    };

    /**
     * Handed to the gift panel as both its external and result callback, so panel events reach the
     * two overloads below.
     */
    private ResultCallback giftCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object o) {
            // Type 1008 plays the next queued animation, creating the view first if needed; type
            // 124 with the string "exit" closes the panel.
            if (type == 1008) {
                ensureGiftAnimView();
                giftAnimView.playNext();
            } else if (type == 1012) {
                LiveGift gift = (LiveGift) o;
            } else if (type == 1013) {
                ChatMessage message = (ChatMessage) o;
            } else if (type == 124) {
                if (null != o && o instanceof String) {
                    if ("exit".equals(o)) {
                        closeGiftFragment();
                    }
                }
            }
        }

        @Override
        public void callback(int requestCode, Object param1, Object param2, Object param3) {
            // Request 20 updates the panel target, 117 shows the message as an alert only while
            // the page is resumed, and 119 opens the gift shop on index 1 for the current receiver
            // and love user, then closes the panel.
            if (requestCode == 20) {
                targetUserId = (String) param1;
                targetNickname = (String) param2;
            } else if (requestCode == 117) {
                showAlertIfVisible((String) param1);
            } else if (requestCode == 118) {
                int left = (int) param1;
            } else if (requestCode == 119) {
                Intent intent = new Intent(LoveHomeActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", receiverUserIdValue);
                intent.putExtra("comefrom", comeFrom);
                intent.putExtra("loveUserid", loveUserId);
                intent.putExtra("index", 1);
                startActivity(intent);
                closeGiftFragment();
            }
        }
    };

    /**
     * Registers two binders on listAdapter by item class: String items render the empty
     * placeholder, ListBean items render gift rows. Runs after initView because it needs
     * listRecyclerView.
     */
    private void setupListAdapter() {
        emptyBinder = new EmptyLoveHomeBinder(this, null);
        // headerHeight is usually still 0 here, since it is measured in runnables posted by
        // initView; those run later and set the placeholder height, and posting them is what lets
        // them use the emptyBinder created here.
        if (emptyBinder.getItemHeight() > 0 && headerHeight > 0) {
            // The placeholder fills the screen below the header minus a 67dp margin: screen 2340,
            // header 900 and 67dp at density 3 (201px) give 1239px.
            emptyBinder.setItemHeight(ApplicationBase.screenHeight - headerHeight - DeviceUiUtils.dipToPx(this, 67.0F));
        }
        listAdapter.register(String.class, emptyBinder);
        LoveHomeItemBinder itemBinder = new LoveHomeItemBinder();
        itemBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object o) {
                // A click on the row root opens its tag route; a click on the send button opens
                // GiftDetailActivity with type 4 to send the same gift to the owner again.
                if (view.getId() == R.id.root_view) {
                    if (o instanceof LoveHomeListBean.DataBean.ListBean) {
                        ConfigResponseParser.openTag(((LoveHomeListBean.DataBean.ListBean) o).getTag(), LoveHomeActivity.this);
                    }
                }else if (view.getId() == R.id.ivSend) {
                    if (o instanceof LoveHomeListBean.DataBean.ListBean) {
                        LoveHomeListBean.DataBean.ListBean listBean = (LoveHomeListBean.DataBean.ListBean) o;
                        Intent intent = new Intent(LoveHomeActivity.this, GiftDetailActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("giftScene", "love_home");
                        intent.putExtra("receiver_id", receiverUserIdValue);
                        Gift gift = new Gift();
                        // Rows with gift_info copy its full details; rows without it only have a
                        // gift id and image to go on.
                        if (listBean.getGift_info() != null) {
                            Gift gift_info = listBean.getGift_info(); //礼物信息
                            gift.setAnim_type(gift_info.getAnim_type());
                            gift.setId(gift_info.getId());
                            gift.setName(gift_info.getName());
                            gift.setImage(gift_info.getImage());
                            gift.setMulti(gift_info.getMulti());
                            gift.setPrice(gift_info.getPrice());
                            gift.setJifen(gift_info.getJifen());
                            gift.setType(gift_info.getCategory());
                            gift.setDesc(gift_info.getDesc());
                            gift.setFriendly(gift_info.getFriendly());
                        } else {
                            gift.setId(listBean.getGift_id());
                            gift.setImage(listBean.getGift_image());
                        }

                        // For a blind box row, the box's anim type and multi override the gift's,
                        // and its id and price go into the blind box fields.
                        if (listBean.getBindbox_info() != null) {
                            Gift bindbox_info = listBean.getBindbox_info(); //盲盒信息
                            gift.setAnim_type(bindbox_info.getAnim_type());
                            gift.setBlind_box_id(bindbox_info.getId());
                            gift.setMulti(bindbox_info.getMulti());
                            gift.setBlind_box_price(bindbox_info.getPrice());
                        }
                        gift.setComefrom(comeFrom);
                        gift.setLove_userid(loveUserId);
                        intent.putExtra("gift", gift);
                        intent.putExtra("gift_total", StringUtil2.parseIntOrZero(listBean.getGift_num()));
                        startActivity(intent);

                    }
                }
            }
        });
        listAdapter.register(LoveHomeListBean.DataBean.ListBean.class, itemBinder);
        // listItems is handed over once; later code mutates it in place and calls
        // notifyDataSetChanged instead of setting items again.
        listAdapter.setItems(listItems);
        listLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listRecyclerView.setLayoutManager(listLayoutManager);
        listRecyclerView.setAdapter(listAdapter);
    }

    /**
     * Shows the ring box as a five-column grid: optionally swaps the AppBar behaviour, wires ring
     * clicks to RingInfoActivity, sets the title and appends the box's rings to ringItems.
     * initData calls it only when the box is shown and has rings, right after clearing ringItems.
     */
    private void bindRingBox(RingBoxBean ringBox) {
        if (ringBox == null) {
            return;
        }
        // The custom ScrollBehavior is installed when the preference flag is "1", which is also
        // the value used when it is unset.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_LOVE_HOME_OPTIMIZATION", "1"))) {
            if (appBar != null) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                params.setBehavior(new ScrollBehavior(this, null));
                appBar.setLayoutParams(params);
            }
        }
        // Five columns here match the size() / 5 full-row check in refreshAppBarScroll.
        ringRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        LoveHomeRingItemBinder itemBinder = new LoveHomeRingItemBinder();
        itemBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object o) {
                if (o instanceof RingInfoBean) {
                    RingInfoBean item = (RingInfoBean) o;
                    RingInfoActivity.start("3", item.getRid(), item.getOid(), item.getOid_a(), item.getOid_b(), LoveHomeActivity.this, true, "14");
                }
            }
        });
        ringAdapter.setItems(ringItems);
        ringAdapter.register(RingInfoBean.class, itemBinder);
        ringRecycler.setAdapter(ringAdapter);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ringBox.getTitle_icon(), ringTitleIcon, 0);
        ringTitleView.setText(StringUtils2.nullToEmpty(ringBox.getTitle()));
        ringItems.addAll(ringBox.getList());
        ringAdapter.notifyDataSetChanged();
        // Rings add height to the header, so collapsibility is rechecked.
        refreshAppBarScroll();
    }

    /**
     * 从已绑定的bean中提取ownerUserId/ownerNickname/targetUserId/targetNickname
     */
    private void extractUserInfo() {
        // Owner and target both come from the same userinfo; when userinfo is missing the previous
        // values are kept, including a target set by panel request 20.
        if (loveHomeBean != null && loveHomeBean.getData() != null
                && loveHomeBean.getData().getUserinfo() != null) {
            LoveHomeBean.UserinfoBean userinfo = loveHomeBean.getData().getUserinfo();
            ownerUserId = userinfo.getUserid();
            ownerNickname = userinfo.getNickname();
            targetUserId = userinfo.getUserid();
            targetNickname = userinfo.getNickname();
        }
    }

    /**
     * Shows ceil(blessIndexNum × bless_index_rate): 37 with rate 1.5 gives 55.5, shown as 56. A
     * rate of 0 leaves the current text as it is, as does a missing view or bean.
     */
    private void refreshBlessIndex() {
        if (blessIndexView == null || loveHomeBean == null || loveHomeBean.getData() == null) {
            return;
        }
        // 祝福指数 × 倍率，向上取整
        double rate = StringUtil2.parseDouble(loveHomeBean.getData().getBless_index_rate());
        if (rate == 0) {
            return;
        }
        double totalBless = StringUtil2.parseDouble(blessIndexNum);
        String result = String.valueOf((int) Math.ceil(totalBless * rate));
        blessIndexView.setText(result);
    }

    /**
     * Toggles the two dividers and the third title view around the ring section together; the ring
     * grid itself is not touched.
     */
    private void setRingSectionVisible(boolean visible) {
        if (visible) {
            leftDividerView.setVisibility(View.VISIBLE);
            centerDividerView.setVisibility(View.VISIBLE);
            receiverUserId.setVisibility(View.VISIBLE);
        } else {
            leftDividerView.setVisibility(View.GONE);
            centerDividerView.setVisibility(View.GONE);
            receiverUserId.setVisibility(View.GONE);
        }
    }

    /**
     * 打开礼物面板。通过GiftPanelHelper创建GiftCommonFragment并传入
     * targetUserId/targetNickname，并设置giftCallback接收面板事件回调
     */
    private void openGiftFragment() {
        // The panel targets the owner, so nothing opens until the owner's info is loaded.
        if (loveHomeBean == null || loveHomeBean.getData() == null || loveHomeBean.getData().getUserinfo() == null) {
            return;
        }
        extractUserInfo();

        // 通过GiftPanelHelper创建面板Fragment
        Fragment giftFragment = GiftPanelHelper.getInstance().createGiftFragment("love_home");
        if (giftFragment instanceof GiftCommonFragment) {
            GiftCommonFragment commonFragment = (GiftCommonFragment) giftFragment;
            // extractUserInfo has just made owner and target equal, so the first branch applies
            // whenever the owner id is set; the target then keeps that id but gets an empty
            // nickname. The second branch only runs when the owner id is blank but a target
            // remains from earlier.
            if (StringUtil2.isNotBlank(ownerUserId)) {
                commonFragment.setTargetUserInfo(ownerUserId, ownerNickname);
                targetUserId = ownerUserId;
                targetNickname = "";
            } else if (StringUtil2.isNotBlank(targetUserId)) {
                commonFragment.setTargetUserInfo(targetUserId, targetNickname);
            }
            // A remembered chat gift preselects its tab and shows its tip in the panel.
            if (GiftMemoryCache.getInstance().getChatGift() != null && StringUtils2.isNotEmpty(GiftMemoryCache.getInstance().getChatGift().getGift_id())) {
                commonFragment.setGiftTip(GiftMemoryCache.getInstance().getChatGift().getGift_id());
                commonFragment.setGiftPosition(GiftMemoryCache.getInstance().getChatGift().getGift_tab());
            }
            commonFragment.setExternalCallback(giftCallback);
            commonFragment.setChatTarget(targetUserId);
            commonFragment.setSessionId(targetUserId);
            commonFragment.setGiftReason("");
            commonFragment.setResultCallback(giftCallback);
            commonFragment.setRoomId(comeFrom);
            // The gift hint carries the friend's user id, or loveUserId when no friend info is
            // loaded.
            if (loveHomeBean.getData().getUserinfo_friend() != null) {
                commonFragment.setGiftHint(loveHomeBean.getData().getUserinfo_friend().getUserid());
            } else {
                commonFragment.setGiftHint(loveUserId);
            }
        }

        // The fragment goes into layout_fragment under the tag "GiftNewChatFragment_TAG";
        // closeGiftFragment finds it by the same literal, so both must change together.
        // commitAllowingStateLoss lets the commit proceed even after the activity state has been
        // saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.layout_fragment, giftFragment, "GiftNewChatFragment_TAG")
                .addToBackStack("GiftNewChatFragment_TAG");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        giftFragmentTag = "GiftNewChatFragment_TAG";
        giftFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the avatar and its frame into the given view and routes its clicks to onClick, which
     * tells the two sides apart by view id. Only the avatar fields are read, so the minimal beans
     * built in showLoveHomeListEmpty work here too.
     */
    private void loadAvatar(AvatarFrameLoadView avatarFrameView, LoveHomeBean.UserinfoBean userinfo) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userinfo.getAvatar(), avatarFrameView.getAvatarView(), 0);
        AvatarFrameManager.getInstance().setAvatarFrame(userinfo.getAvatar_frame_image(), userinfo.getAvatar_frame_image_anim(), avatarFrameView, "love_home");

        avatarFrameView.setOnClickListener(this);
    }

    /**
     * 展示故事内容，超出两行时截断并在末尾追加可点击的按钮文字
     *
     * @param content 故事内容
     * @param btnText 末尾按钮文字
     * @param tag     点击跳转的路由字符串
     */
    private void showStoryContent(String content, String btnText, String tag) {
        // The suffix starts with "..." plus three spaces, six characters that StoryTextFitter
        // skips when making the button text clickable; posting the fitter delays it until the view
        // has a width.
        String suffix = "...   " + btnText;
        storyContentView.post(new StoryTextFitter(this, content, suffix, tag));
    }

    /**
     * Reads loveHomeBean's data without its own check, so it relies on onClick having verified the
     * certificate data; avatars are passed friend first, then owner.
     */
    private void showCertificateDialog(LoveHomeBean.CertificateDialogBean dialogBean) {
        LoveHomeCertificateDialog dialog = new LoveHomeCertificateDialog(this);
        LoveHomeBean.DataBean data = loveHomeBean.getData();
        if (data.getUserinfo() != null && data.getUserinfo_friend() != null) {
            dialog.setImages(data.getUserinfo_friend().getAvatar(), data.getUserinfo().getAvatar());
        }
        dialog.setData(dialogBean);
        dialog.show();
    }

    /**
     * The dialog button text, tag and dialog data come from the lock section, with both avatars
     * when both users are known.
     */
    private void showLockDialog(LoveHomeBean.LoveLockItemBean lockItemBean) {
        LoveHomeLockDialog dialog = new LoveHomeLockDialog(this);
        if (loveHomeBean != null && loveHomeBean.getData() != null) {
            LoveHomeBean.DataBean data = loveHomeBean.getData();
            if (data.getUserinfo() != null && data.getUserinfo_friend() != null) {
                dialog.setImages(data.getUserinfo_friend().getAvatar(), data.getUserinfo().getAvatar());
            }
            if (data.getLove_lock() != null) {
                LoveHomeBean.LoveLockBean loveLockBean = data.getLove_lock();
                dialog.setButton(
                        loveLockBean.getButton_text(),
                        loveLockBean.getButton_tag(),
                        loveLockBean.getDialog());
            }
        }
        dialog.setLockData(lockItemBean);
        dialog.show();
    }

    /**
     * The dialog action comes from the medal section's button text and tag.
     */
    private void showMedalDialog(LoveHomeBean.LoveMedalItemBean medalItemBean) {
        LoveHomeMedalDialog dialog = new LoveHomeMedalDialog(this);
        if (loveHomeBean != null && loveHomeBean.getData() != null) {
            LoveHomeBean.DataBean data = loveHomeBean.getData();
            if (data.getMedal_info() != null) {
                LoveHomeBean.LoveMedalBean loveMedalBean = data.getMedal_info();
                dialog.setAction(loveMedalBean.getButton_text(), loveMedalBean.getButton_tag());
            }
        }
        dialog.setMedalData(medalItemBean);
        dialog.show();
    }

    /**
     * 设置两侧昵称：一方超过5位且另一方不足5位时，长的一方保留 10 - 短方长度 位；否则两边各保留5位
     *
     * @param friendName     另一半昵称文本
     * @param selfName       本人昵称文本
     * @param friendNameView 另一半昵称控件
     * @param selfNameView   本人昵称控件
     */
    private void setNamesEllipsized(String friendName, String selfName, TextView friendNameView, TextView selfNameView) {
        // Null or empty names become "". The combined budget is 10 characters: friend "ABCDEFGH"
        // (8) and self "Tom" (3) give the friend 10 - 3 = 7 characters and leave self unchanged.
        // If the short side has exactly 5 characters neither special branch applies and both are
        // cut to 5.
        if (StringUtils2.isEmpty(friendName)) friendName = "";
        if (StringUtils2.isEmpty(selfName)) selfName = "";
        int lenA = friendName.length();
        int lenB = selfName.length();
        int maxSingle = 5;
        int threshold = 5;
        if (lenA > threshold && lenB < maxSingle) {
            if (friendNameView != null)
                friendNameView.setText(CommonUtils.ellipsize(friendName, 10 - lenB));
            if (selfNameView != null)
                selfNameView.setText(selfName);
        } else if (lenB > threshold && lenA < maxSingle) {
            if (selfNameView != null)
                selfNameView.setText(CommonUtils.ellipsize(selfName, 10 - lenA));
            if (friendNameView != null)
                friendNameView.setText(friendName);
        } else {
            if (selfNameView != null)
                selfNameView.setText(CommonUtils.ellipsize(selfName, maxSingle));
            if (friendNameView != null)
                friendNameView.setText(CommonUtils.ellipsize(friendName, maxSingle));
        }
    }

    /**
     * Rebuilds the whole header from loveHomeBean; it runs for the cached bean and again for the
     * network bean, so each section resets its own views and lists instead of relying on earlier
     * state.
     */
    private void initData() {
        if (loveHomeBean == null || loveHomeBean.getData() == null) {
            return;
        }
        // The dynamic ring URL is kept to decide further down whether ringDynamicView is shown at
        // all.
        String ringDynamicImageUrl = "";
        // 恩爱戒指
        if (loveHomeBean.getData().getRing() != null) {
            ringDynamicImageUrl = loveHomeBean.getData().getRing().getImage_dynamic();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveHomeBean.getData().getRing().getRing_image(), ringImage, -1);
            // Once the animated ring loads, the static ring image is hidden so the two do not
            // overlap.
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, ringDynamicImageUrl, ringDynamicView, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    ringImage.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });
            // The ring view is clickable only when the bean has a ring; onClick opens its
            // RingInfoActivity.
            ringDynamicView.setOnClickListener(this);
        } else {
            ringDynamicView.setOnClickListener(null);
        }

        // Cleared on every rebuild, before bindRingBox may append again.
        ringItems.clear();
        // The ring section needs both is_show equal to "1" and a non-empty list; otherwise its
        // dividers and title are hidden.
        if (loveHomeBean.getData().getRing_box() != null && "1".equals(loveHomeBean.getData().getRing_box().getIs_show())) {
            if (ListUtils.isNotEmpty(loveHomeBean.getData().getRing_box().getList())) {
                // 只有展示且有数据才显示
                setRingSectionVisible(true);
                bindRingBox(loveHomeBean.getData().getRing_box());
            } else {
                setRingSectionVisible(false);
            }
        } else {
            setRingSectionVisible(false);
        }

        if (loveHomeBean.getData().getStory_info() != null) {
            // 故事
            storyContainer.setVisibility(View.VISIBLE);
            LoveHomeBean.LoveStoryBean storyInfo = loveHomeBean.getData().getStory_info();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, storyInfo.getTop_icon(), storyIcon, 0);
            storyTopTitle.setText(storyInfo.getTop_title());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, storyInfo.getTop_img(), storyImage, 0);
            storyTitle.setText(storyInfo.getTitle());
            // The story text is fitted to two lines after layout, with the button text as a
            // clickable tail.
            showStoryContent(storyInfo.getContent(), storyInfo.getButton_text(), storyInfo.getButton_tag());
        } else {
            storyContainer.setVisibility(View.GONE);
        }
        if (loveHomeBean.getData().getMedal_info() != null) {
            // 勋章
            medalContainer.setVisibility(View.VISIBLE);
            LoveHomeBean.LoveMedalBean medalInfo = loveHomeBean.getData().getMedal_info();
            // Medal and lock lists are replaced, not appended, before their adapters are notified.
            medalItems.clear();
            medalItems.addAll(medalInfo.getList());
            medalAdapter.notifyDataSetChanged();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, medalInfo.getTop_icon(), medalIcon, 0);
            medalTitleView.setText(medalInfo.getTop_title());
        } else {
            medalContainer.setVisibility(View.GONE);
        }
        if (loveHomeBean.getData().getLove_lock() != null) {
            // 恩爱锁
            lockContainer.setVisibility(View.VISIBLE);
            LoveHomeBean.LoveLockBean loveLockBean = loveHomeBean.getData().getLove_lock();
            lockItems.clear();
            lockItems.addAll(loveLockBean.getList());
            lockAdapter.notifyDataSetChanged();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveLockBean.getTop_icon(), lockIcon, 0);
            lockTitleView.setText(loveLockBean.getTop_title());
        } else {
            lockContainer.setVisibility(View.GONE);
        }
        // 各模块全部不可见时所在区域不显示
        if (countVisibleBadges() == 0) {
            // countVisibleBadges counts the visible direct children of badgeContainer; with none
            // visible, the whole badge area is hidden.
            badgeContainer.setVisibility(View.GONE);
        } else {
            badgeContainer.setVisibility(View.VISIBLE);
        }

        if (loveHomeBean.getData().getCertificate_info() != null) {
            certificateSvga.setVisibility(View.VISIBLE);
            // The certificate prefers an SVGA animation and falls back to a static image in the
            // same view.
            if (StringUtils2.isNotEmpty(loveHomeBean.getData().getCertificate_info().getImg_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(this, loveHomeBean.getData().getCertificate_info().getImg_svga(), certificateSvga);
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveHomeBean.getData().getCertificate_info().getImg(), certificateSvga, 0);
            }
        } else {
            certificateSvga.setVisibility(View.GONE);
        }

        // Posted so the header is measured after the visibility changes above. With two or more
        // badges the placeholder gets a fixed 300dp; otherwise it fills the rest of the screen,
        // and listTopOffset becomes 110dp for refreshAppBarScroll.
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                // 根据可见模块数量设置空列表占位高度
                if (countVisibleBadges() > 1) {
                    headerHeight = headerLayout.getMeasuredHeight();
                    emptyBinder.setItemHeight(DensityUtils.dpToPx(LoveHomeActivity.this, 300));
                } else {
                    headerHeight = headerLayout.getMeasuredHeight();
                    if (emptyBinder != null) {
                        emptyBinder.setItemHeight(ApplicationBase.screenHeight - headerHeight - DeviceUiUtils.dipToPx(LoveHomeActivity.this, 67.0F));
                        listTopOffset = DeviceUiUtils.dipToPx(LoveHomeActivity.this, 110.0F);
                    }
                }
            }
        });
        // Both animations reset to "0", move to "1" while loading and "2" once loaded. Each
        // success callback checks the other animation's state and calls a different method on one
        // of the two views depending on whether the other is still loading or already loaded, so
        // the pair is handled whichever finishes first.
        karmaStoneState = "0";
        if (loveHomeBean.getData().getKarma_stone() != null) {
            // 因果石
            karmaStoneState = "1";
            String svgaUrl = loveHomeBean.getData().getKarma_stone().getSvga_img();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveHomeBean.getData().getKarma_stone().getSvga_img_frame(), karmaFrameIcon, -1);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, svgaUrl, karmaStoneSvga, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    karmaStoneState = "2";
                    karmaFrameIcon.setVisibility(View.GONE);
                    if ("1".equals(lovetreeState)) {
                        karmaStoneSvga.p();
                    } else if ("2".equals(lovetreeState)) {
                        lovetreeSvga.t();
                    }
                }

                @Override
                public void onError() {

                }
            });
            karmaStoneSvga.setVisibility(View.VISIBLE);
            karmaStoneSvga.setOnClickListener(this);
        } else {
            karmaStoneSvga.setVisibility(View.GONE);
            karmaStoneSvga.setOnClickListener(null);
        }

        lovetreeState = "0";
        if (loveHomeBean.getData().getLovetree() != null) {
            // 双生恋树
            lovetreeState = "1";
            // Unlike the karma stone, the tree's static icon is made visible explicitly while its
            // animation loads.
            lovetreeIcon.setVisibility(View.VISIBLE);
            String svgaUrl = loveHomeBean.getData().getLovetree().getSvga_img();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveHomeBean.getData().getLovetree().getImg(), lovetreeIcon, -1);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, svgaUrl, lovetreeSvga, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    lovetreeState = "2";
                    lovetreeIcon.setVisibility(View.GONE);
                    if ("1".equals(karmaStoneState)) {
                        lovetreeSvga.p();
                    } else if ("2".equals(karmaStoneState)) {
                        karmaStoneSvga.t();
                    }
                }

                @Override
                public void onError() {

                }
            });
            lovetreeSvga.setVisibility(View.VISIBLE);
            lovetreeSvga.setOnClickListener(this);
        } else {
            lovetreeSvga.setVisibility(View.GONE);
            lovetreeIcon.setVisibility(View.GONE);
            lovetreeSvga.setOnClickListener(null);
        }

        // 右上角按钮
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getHeader_right_tag())) {
            // The right-hand toolbar button only appears when there is a tag for onClick to open.
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // 恩爱戒指动态图
        if (StringUtils2.isNotEmpty(ringDynamicImageUrl)) {
            ringDynamicView.setVisibility(View.VISIBLE);
        } else {
            ringDynamicView.setVisibility(View.GONE);
        }

        // 头像
        if (loveHomeBean.getData().getUserinfo() != null) {
            // Server ids replace the intent ids when present; later list requests, gift sends and
            // the onPause cache keys then use these values.
            if (StringUtils2.isNotEmpty(loveHomeBean.getData().getUserinfo().getUserid())) {
                receiverUserIdValue = loveHomeBean.getData().getUserinfo().getUserid();
            }
            loadAvatar(selfAvatarView, loveHomeBean.getData().getUserinfo());
            selfNameView.setText(loveHomeBean.getData().getUserinfo().getNickname());
            selfNameView.setOnClickListener(this);
        }
        // 另一半头像
        if (loveHomeBean.getData().getUserinfo_friend() != null) {
            if (StringUtils2.isNotEmpty(loveHomeBean.getData().getUserinfo_friend().getUserid())) {
                loveUserId = loveHomeBean.getData().getUserinfo_friend().getUserid();
            }
            loadAvatar(friendAvatarView, loveHomeBean.getData().getUserinfo_friend());
            friendNameView.setText(loveHomeBean.getData().getUserinfo_friend().getNickname());
            friendNameView.setOnClickListener(this);
        }

        // Names are first set in full, then re-shortened from the views' text; if a user is
        // missing, the view keeps whatever text it had and that is shortened instead.
        setNamesEllipsized(friendNameView.getText().toString(), selfNameView.getText().toString(), friendNameView, selfNameView);

        if (!StringUtils2.isEmpty(loveHomeBean.getData().getWatch_days_text())) {
            watchDaysView.setVisibility(View.VISIBLE);
            watchDaysView.setText(loveHomeBean.getData().getWatch_days_text());
        } else {
            // INVISIBLE keeps the row's space so the layout below does not move.
            watchDaysView.setVisibility(View.INVISIBLE);
        }
        // 恩爱度和祝福指数
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getLove_index_text())) {
            loveIndexLabel.setText(loveHomeBean.getData().getLove_index_text());
        } else {
            loveIndexLabel.setText("恩爱度");
        }
        // The displayed love and bless texts come from love_index and bless_index, while the
        // counters end up taken from the *_num fields a few lines down, which override the values
        // assigned in these branches.
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getLove_index())) {
            loveIndexNum = loveHomeBean.getData().getLove_index();
            loveIndexView.setText(loveHomeBean.getData().getLove_index());
        } else {
            loveIndexView.setText("");
        }
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getBless_index_text())) {
            blessIndexLabel.setText(loveHomeBean.getData().getBless_index_text());
        } else {
            blessIndexLabel.setText("祝福指数");
        }
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getBless_index())) {
            blessIndexNum = loveHomeBean.getData().getBless_index();
            blessIndexView.setText(loveHomeBean.getData().getBless_index());
        } else {
            blessIndexView.setText("");
        }
        // 底部按钮
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getBottom_button_text())) {
            bottomButtonView.setText(loveHomeBean.getData().getBottom_button_text());
        } else {
            bottomButtonView.setText("送祝福");
        }

        // The counters take the *_num fields even when those are null; onPause writes them back
        // into the same fields.
        loveIndexNum = loveHomeBean.getData().getLove_index_num();
        blessIndexNum = loveHomeBean.getData().getBless_index_num();
        // The gift list title is always shown, with a default text when the server gives none.
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getGift_list_title())) {
            giftListTitleView.setText(loveHomeBean.getData().getGift_list_title());
            giftListTitleView.setVisibility(View.VISIBLE);
        } else {
            giftListTitleView.setText("收到的礼物祝福");
            giftListTitleView.setVisibility(View.VISIBLE);
        }

        // 底部长按送礼控件初始化
        giftLongPressView.setScene("love_home");
        // The long-press send control is set up for this scene with the support fragment manager
        // and the owner as receiver; its press callbacks are empty.
        giftLongPressView.setLoveHome(true);
        giftLongPressView.setmFragmentManager(getSupportFragmentManager());
        giftLongPressView.setOnSendGiftPressListener(new GiftLongPressView.LongPressCallback() {
            @Override
            public void onPressStart() {
            }

            @Override
            public void onPressEnd() {
            }
        });
        if (loveHomeBean.getData().getUserinfo() != null) {
            UserInfo userinfo = new UserInfo();
            userinfo.setUserid(loveHomeBean.getData().getUserinfo().getUserid());
            userinfo.setAvatar(loveHomeBean.getData().getUserinfo().getAvatar());
            userinfo.setNickname(loveHomeBean.getData().getUserinfo().getNickname());
            giftLongPressView.setmUserInfo(userinfo);
        }
        // Rose and background images are only loaded when given, so an empty URL keeps the
        // previous image.
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getEab_rose_l())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveHomeBean.getData().getEab_rose_l(), roseLeftView, 0);
        }

        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getEab_rose_r())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveHomeBean.getData().getEab_rose_r(), roseRightView, 0);
        }
        if (StringUtils2.isNotEmpty(loveHomeBean.getData().getEab_img_bg())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, loveHomeBean.getData().getEab_img_bg(), backgroundImageView, 0);
        }
        // Header content may have changed the badge count and ring rows, so collapsibility is
        // rechecked last.
        refreshAppBarScroll();
    }

    /**
     * Finds views and sets up everything that does not depend on data: the medal and lock grids,
     * the certificate view, the refresh callbacks, click listeners and measurements deferred until
     * layout. It must run before setupAppBarListener and setupListAdapter, which use the views
     * found here.
     */
    private void initView() {
        statusBarView = findViewById(R.id.viewStatusBar);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        backButton = findViewById(R.id.iv_left);
        rightButton = findViewById(R.id.iv_right);
        titleView = findViewById(R.id.tv_title);
        headerLayout = findViewById(R.id.headerLayout);
        ringImage = findViewById(R.id.ringImage);
        giftFragmentContainer = findViewById(R.id.layout_fragment);
        animContainer = findViewById(R.id.animContainer);

        appBar = findViewById(R.id.appBar);
        listRecyclerView = findViewById(R.id.listRecyclerView);
        LinearLayout btn_divide = findViewById(R.id.btn_divide);
        ringRecycler = findViewById(R.id.ringRecycler);
        titleLayout = findViewById(R.id.ll_title);
        centerDividerView = findViewById(R.id.v_center_line);
        leftDividerView = findViewById(R.id.v_left_line);
        receiverUserId = findViewById(R.id.v_right_line);
        ringTitleIcon = findViewById(R.id.compat_iv_title_icon);
        ringTitleView = findViewById(R.id.tv_name_desc);

        badgeContainer = findViewById(R.id.container_badges);
        storyContainer = findViewById(R.id.container_story);
        storyIcon = findViewById(R.id.iv_story_title_icon);
        storyImage = findViewById(R.id.iv_story);
        storyTopTitle = findViewById(R.id.tv_story_title);
        storyTitle = findViewById(R.id.tv_story_bottom_title);
        storyContentView = findViewById(R.id.tv_story);

        medalContainer = findViewById(R.id.container_medal);
        medalIcon = findViewById(R.id.iv_medal_title_icon);
        medalTitleView = findViewById(R.id.tv_medal_title);
        medalRecycler = findViewById(R.id.medalRecycler);
        // Medal and lock grids reuse LoveHomeRingItemBinder with five columns; a click opens the
        // matching dialog for a medal or lock item and ignores other types.
        medalRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        LoveHomeRingItemBinder medalItemBinder = new LoveHomeRingItemBinder();
        medalItemBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object o) {
                if (o instanceof LoveHomeBean.LoveMedalItemBean) {
                    LoveHomeBean.LoveMedalItemBean item = (LoveHomeBean.LoveMedalItemBean) o;
                    showMedalDialog(item);
                }
            }
        });
        medalAdapter.setItems(medalItems);
        medalAdapter.register(LoveHomeBean.LoveMedalItemBean.class, medalItemBinder);
        medalRecycler.setAdapter(medalAdapter);

        lockContainer = findViewById(R.id.container_lock);
        lockIcon = findViewById(R.id.iv_lock_title_icon);
        lockTitleView = findViewById(R.id.tv_lock_title);
        lockRecycler = findViewById(R.id.lockRecycler);
        lockRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        LoveHomeRingItemBinder itemBinder = new LoveHomeRingItemBinder();
        itemBinder.setOnItemClickListener((view, o) -> {
            if (o instanceof LoveHomeBean.LoveLockItemBean) {
                LoveHomeBean.LoveLockItemBean item = (LoveHomeBean.LoveLockItemBean) o;
                showLockDialog(item);
            }
        });
        lockAdapter.setItems(lockItems);
        lockAdapter.register(LoveHomeBean.LoveLockItemBean.class, itemBinder);
        lockRecycler.setAdapter(lockAdapter);

        certificateSvga = findViewById(R.id.certificateSvga);
        certificateSvga.setInterceptDetachedFromWindow(true);
        certificateSvga.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.G(false);
        refreshLayout.g(false);
        // The listener's two callbacks differ: Z1 requests the list page at the current
        // pageOffset, and l7 resets pageOffset to 0 and reloads both the header and the first list
        // page.
        refreshLayout.M(new e_2() {
            @Override
            public void Z1(@NonNull j_2 layout) {
                // pageOffset already points past the last loaded page, because showLoveHomeList
                // advances it after each reply.
                presenter.requestLoveHomeList(
                        receiverUserIdValue,
                        loveUserId,
                        loveType,
                        String.valueOf(pageOffset),
                        String.valueOf(pageSize));

                refreshLayout.G(false);
            }

            @Override
            public void l7(@NonNull j_2 layout) {
                // Resetting to 0 makes showLoveHomeList clear the rows and treat the reply as the
                // first page.
                pageOffset = 0;
                presenter.requestLoveHome(receiverUserIdValue, loveUserId, loveType);

                presenter.requestLoveHomeList(
                        receiverUserIdValue,
                        loveUserId,
                        loveType,
                        String.valueOf(pageOffset),
                        String.valueOf(pageSize));
            }
        });


        // 另一半头像
        friendAvatarView = findViewById(R.id.iv_friend);

        // 本人头像
        selfAvatarView = findViewById(R.id.iv_self);

        //恩爱戒指
        ringDynamicView = findViewById(R.id.ringDynamicView);
        //因果石
        karmaFrameIcon = findViewById(R.id.karmaFrameIcon);
        karmaStoneSvga = findViewById(R.id.karmaStoneLottie);
        friendNameView = findViewById(R.id.friendNameView);
        selfNameView = findViewById(R.id.selfNameView);
        watchDaysView = findViewById(R.id.watchDaysView);

        bottomButtonView = findViewById(R.id.bottomButtonView);
        //恩爱度
        loveIndexLabel = findViewById(R.id.loveIndexLabel);
        loveIndexView = findViewById(R.id.loveIndexView);
        //祝福指数
        blessIndexLabel = findViewById(R.id.blessIndexLabel);
        blessIndexView = findViewById(R.id.blessIndexView);
        //收到的礼物祝福
        giftListTitleView = findViewById(R.id.giftListTitleView);
        //长按送礼控件
        giftLongPressView = findViewById(R.id.gflpFavor);
        //玫瑰图标
        roseLeftView = findViewById(R.id.iv_left_rose);
        roseRightView = findViewById(R.id.iv_right_rose);
        // 背景图
        backgroundImageView = findViewById(R.id.iv_header_bg);
        //双生恋树
        lovetreeIcon = findViewById(R.id.lovetreeIcon);
        lovetreeSvga = findViewById(R.id.lovetreeLottie);
        //祝福按钮点击
        btn_divide.setOnClickListener(this);
        //右上角点击按钮
        rightButton.setOnClickListener(this);
        //退出按钮点击
        backButton.setOnClickListener(this);
        backButton.setImageResource(R.drawable.common_selector_return_icon_white);

        // Posted so it runs after layout and after onCreate has created emptyBinder. Same sizing
        // as the runnable in initData, except that with two or more visible badges headerHeight is
        // not updated here.
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                // 根据可见模块数量设置空列表占位高度
                if (countVisibleBadges() > 1) {
                    emptyBinder.setItemHeight(DensityUtils.dpToPx(LoveHomeActivity.this, 300));
                } else {
                    headerHeight = headerLayout.getMeasuredHeight();
                    if (emptyBinder != null) {
                        emptyBinder.setItemHeight(ApplicationBase.screenHeight - headerHeight - DeviceUiUtils.dipToPx(LoveHomeActivity.this, 67.0F));
                        listTopOffset = DeviceUiUtils.dipToPx(LoveHomeActivity.this, 110.0F);
                    }

                }
            }
        });

        toolbarLayout.post(new Runnable() {
            @Override
            public void run() {
                // The header's minimum height becomes status bar plus toolbar, so an
                // exit-until-collapsed header stops collapsing at that height and keeps room for
                // the toolbar.
                int height = toolbarLayout.getHeight();
                statusBarHeight = BarHeightUtils.getStatusBarHeight() + height;

                headerLayout.setMinimumHeight(statusBarHeight);
                headerLayout.setMinHeight(statusBarHeight);
            }
        });

        appBar.post(new Runnable() {
            @Override
            public void run() {
                // The AppBar height, read after layout, is subtracted from the screen height in
                // refreshAppBarScroll.
                appBarHeight = appBar.getHeight();
            }
        });

        // titleText is null when the intent has no title extra, and then the default title is
        // shown; readIntentExtras runs before this in onCreate.
        if (StringUtils2.isNotEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText("恩爱小屋");
        }


        View lockShowRootView = findViewById(R.id.lockShowRootView);
        View medalRootView = findViewById(R.id.medalRootView);
        ViewHelper.getInstance().adaptViews(titleView, backButton, rightButton, ringTitleIcon, lockShowRootView,
                medalRootView);
        ViewHelper.getInstance().adaptButton(btn_divide);
    }


    /**
     * 按需创建礼物动画视图，页面销毁时释放
     */
    private void ensureGiftAnimView() {
        // Returns at once when the view already exists, and creates nothing when animContainer is
        // missing.
        if (giftAnimView != null) {
            return;
        }
        if (animContainer == null) {
            return;
        }
        giftAnimView = new VideoChatGiftAnimView(this);
        // -1 by -1 is MATCH_PARENT, so the animation view covers animContainer.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, -1);
        animContainer.addView(giftAnimView, params);
        giftAnimView.setmFragmentManager(fragmentManager);
        giftAnimView.releaseLayouts();
    }

    /**
     * 根据可见模块数量和列表内容高度决定头部是否可随列表折叠
     */
    private void refreshAppBarScroll() {
        // When one badge or none is visible and the list holds at most one row, the rule is full
        // ring rows: 7 rings give 7 / 5 = 1, so the header may collapse; 4 rings give 0 and it
        // stays pinned.
        int countVisibleBadges = countVisibleBadges();
        if (countVisibleBadges > 1) {
            // 2个及以上模块可见：可折叠
            setAppBarScrollable(true);
        } else if (listItems == null || listItems.size() == 0 || listItems.size() == 1) {
            // 列表为空或只有一项：戒指列表至少一整行时可折叠
            setAppBarScrollable(ListUtils.isNotEmpty(ringItems) && ringItems.size() / 5 >= 1);
        } else {
            // With two or more rows, the list height is estimated from the first attached row;
            // when no child is attached yet, the flags are left as they are.
            if (listLayoutManager != null) {
                View listChildView = listLayoutManager.getChildAt(0);
                if (listChildView != null) {
                    // 读取 Item 高度需要等 Item 布局完成，放到 post 中
                    listChildView.post(new Runnable() {
                        @Override
                        public void run() {
                            // First row height times row count against the free height: 150px rows
                            // × 10 = 1500px versus 2340 - 1200 - 330 = 810px makes the header
                            // collapsible.
                            if (listChildView.getHeight() * listItems.size() > (screenHeight - appBarHeight - listTopOffset)) {
                                setAppBarScrollable(true);
                            } else {
                                // 列表总高度未超出内容区高度：有戒指列表时才可折叠
                                setAppBarScrollable(ListUtils.isNotEmpty(ringItems));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Scroll flags of 0 pin the header; the params are written back with setLayoutParams so the
     * new flags take effect.
     */
    private void setAppBarScrollable(boolean scrollable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();
        appBarExpanded = scrollable;
        if (scrollable) {
            // SCROLL_FLAG_SCROLL | SCROLL_FLAG_EXIT_UNTIL_COLLAPSED -->3
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            // 不随列表滚动
            params.setScrollFlags(0);
        }
        headerLayout.setLayoutParams(params);
    }

    /**
     * Pixels the header can collapse before reaching its minimum height; it may be 0 or negative
     * before the measurements have run.
     */
    private int getScrollRange() {
        return headerHeight - statusBarHeight;
    }

    private void readScreenHeight() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Counts only direct children of badgeContainer that are VISIBLE; INVISIBLE and GONE children
     * are not counted.
     */
    private int countVisibleBadges() {
        int count = 0;
        for (int i = 0; i < badgeContainer.getChildCount(); i++) {
            if (badgeContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sizes the status bar view and fades the toolbar in three zones by collapse offset:
     * transparent with white icons within 10px of fully expanded, a white background whose alpha
     * rises with the offset up to the scroll range, and opaque white beyond it.
     */
    private void setupAppBarListener() {
        ActivityHelper.StatusBarUtils.setBarHeight(statusBarView);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (!appBarExpanded) {
                    return;
                }

                // The offset is 0 or negative as the header collapses, hence Math.abs.
                if (Math.abs(i) <= 10) {
                    toolbarLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                    backButton.setImageResource(R.drawable.common_selector_return_icon_white);
                    titleView.setTextColor(getResources().getColor(R.color.white));
                    rightButton.setImageResource(R.drawable.appbar_lovehome_right_black_logo);
                    // android 6.0版本
                    if (Build.VERSION.SDK_INT >= 23) {
                        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23; older devices get a black
                        // status bar instead.
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                } else if (Math.abs(i) <= getScrollRange()) {
                    // This zone is only reached when the scroll range exceeds 10, so the division
                    // never hits zero; a range of 0 or less sends every offset above 10 to the
                    // opaque branch. Example: range 400 and offset -100 give 100 / 400 × 255 =
                    // 63.75, cast to 63.
                    int alpha = (int) (Math.abs(i) / (getScrollRange() * 1.0f) * 255);
                    int argb = Color.argb(alpha, 255, 255, 255);
                    toolbarLayout.setBackgroundColor(argb);
                    backButton.setImageResource(R.drawable.common_selector_return_icon);
                    rightButton.setImageResource(R.drawable.appbar_lovehome_right_white_logo);
                    titleView.setTextColor(Color.argb(alpha, 0x00, 0x00, 0x00));
                    // android 6.0版本
                    if (Build.VERSION.SDK_INT >= 23) {
                        statusBarView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                } else {
                    toolbarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    backButton.setImageResource(R.drawable.common_selector_return_icon);
                    rightButton.setImageResource(R.drawable.appbar_lovehome_right_white_logo);
                    titleView.setTextColor(Color.argb(255, 0x00, 0x00, 0x00));
                    // android 6.0版本
                    if (Build.VERSION.SDK_INT >= 23) {
                        statusBarView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        statusBarView.setBackgroundResource(R.color.black);
                    }
                }
            }
        });
    }

    /**
     * A missing extra sets its field to null, replacing the field's default; titleText falls back
     * to the default title in initView, but the id fields go into the requests as they are.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        receiverUserIdValue = intent.getStringExtra("receiverUserId");
        loveUserId = intent.getStringExtra("loveUserId");
        loveType = intent.getStringExtra("type");
        titleText = intent.getStringExtra("title");
        // rankingUser is only read when the extra exists, so otherwise it stays null and
        // showLoveHomeListEmpty does nothing.
        if (intent.hasExtra("rankingUser")) {
            rankingUser = (RankingUser) intent.getSerializableExtra("rankingUser");
        }
    }

    public void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftAnimation);
        filter.addAction(BroadcastActions.giftLiveSend);
        filter.addAction(BroadcastActions.liveGiftLinkAnimation);
        filter.addAction("enter_private_live_alert_502");
        filter.addAction("private_live_needcoin_alert_502");
        // Registered as not exported, so broadcasts from other apps cannot reach it; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, eventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void setPresenter(LoveHomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the cached list without touching pageOffset: a null bean or missing data changes
     * nothing, and an empty list becomes the placeholder with the cached empty texts.
     */
    @Override
    public void showCachedLoveHomeList(LoveHomeListBean bean) {
        if (bean != null && bean.getData() != null) {
            listItems.clear();
            if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
                listItems.addAll(bean.getData().getList());
            } else {
                emptyBinder.setTitleText(bean.getData().getEmpty_text_1());
                emptyBinder.setSubtitleText(bean.getData().getEmpty_text_2());
                listItems.add("空界面");
                refreshLayout.G(false);
            }
            listAdapter.notifyDataSetChanged();
            refreshAppBarScroll();
        }
    }

    /**
     * A null bean or a bean without data leaves the previous header in place.
     */
    @Override
    public void showLoveHome(LoveHomeBean loveHomeBean) {
        if (loveHomeBean != null && loveHomeBean.getData() != null) {
            this.loveHomeBean = loveHomeBean;
            initData();
        }
    }

    @Override
    public void onNetResult(NetResult netResult) {

    }

    /**
     * Alerts are dropped while the page is stopped, since resumed2 is false between onStop and
     * onResume.
     */
    public void showAlertIfVisible(String msg) {
        if (!resumed2) {
            return;
        }
        CommonUtils.showAlert(this, msg);
    }

    /**
     * Fills the header from rankingUser when the list comes back empty. If loveUserId is the
     * entry's from_userid, the from user goes on the friend side and the entry's own user on the
     * self side; otherwise the sides swap. The bless index shows "0" and the love index the
     * entry's friendly value.
     */
    @Override
    public void showLoveHomeListEmpty() {
        if (rankingUser != null) {
            // Without a loveUserId the sides cannot be oriented, so avatars and names are left as
            // they are.
            if (StringUtils2.isNotEmpty(loveUserId)) {
                if (loveUserId.equals(rankingUser.getFrom_userid())) {
                    LoveHomeBean.UserinfoBean userinfoBean1 = new LoveHomeBean.UserinfoBean();
                    userinfoBean1.setAvatar(rankingUser.getFrom_avatar());
                    loadAvatar(friendAvatarView, userinfoBean1);
                    friendNameView.setOnClickListener(LoveHomeActivity.this);

                    LoveHomeBean.UserinfoBean userinfoBean2 = new LoveHomeBean.UserinfoBean();
                    userinfoBean2.setAvatar(rankingUser.getAvatar());
                    loadAvatar(selfAvatarView, userinfoBean2);
                    selfNameView.setOnClickListener(LoveHomeActivity.this);

                    setNamesEllipsized(rankingUser.getFrom_nickname(), rankingUser.getNickname(), friendNameView,
                            selfNameView);
                } else {
                    LoveHomeBean.UserinfoBean userinfoBean1 = new LoveHomeBean.UserinfoBean();
                    userinfoBean1.setAvatar(rankingUser.getAvatar());
                    loadAvatar(friendAvatarView, userinfoBean1);
                    friendNameView.setOnClickListener(LoveHomeActivity.this);


                    LoveHomeBean.UserinfoBean userinfoBean2 = new LoveHomeBean.UserinfoBean();
                    userinfoBean2.setAvatar(rankingUser.getFrom_avatar());
                    loadAvatar(selfAvatarView, userinfoBean2);
                    selfNameView.setOnClickListener(LoveHomeActivity.this);

                    setNamesEllipsized(rankingUser.getNickname(), rankingUser.getFrom_nickname(), friendNameView,
                            selfNameView);
                }
            }
            // 恩爱戒指
            if (rankingUser.getRing() != null) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, rankingUser.getRing().getRing_image(), ringImage, -1);
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, rankingUser.getRing().getImage_dynamic(), ringDynamicView, new SvgaCacheManager.SvgaLoadCallback() {
                    @Override
                    public void onSuccess() {
                        ringImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
            //祝福指数
            if (blessIndexView != null) {
                blessIndexView.setText("0");
            }
            //恩爱度
            if (loveIndexView != null) {
                loveIndexView.setText(rankingUser.getFriendly());
            }
        }

    }

    /**
     * The placeholder is added only if this was the first page and nothing, not even a cached
     * list, is on screen.
     */
    @Override
    public void showLoveHomeListError() {
        refreshLayout.s();
        refreshLayout.G(true);
        if (pageOffset == 0 && listItems.size() == 0) {
            listItems.clear();
            listItems.add("空界面");
            listAdapter.notifyDataSetChanged();
            refreshLayout.G(false);
        }
        refreshAppBarScroll();
    }

    /**
     * The first page (pageOffset 0) replaces the rows, later pages append. An empty first page
     * shows the placeholder with the server's empty texts; an empty later page keeps the existing
     * rows.
     */
    @Override
    public void showLoveHomeList(LoveHomeListBean bean) {
        refreshLayout.s();
        if (bean != null && bean.getData() != null) {
            refreshLayout.G(true);
            listBean = bean;
            if (pageOffset == 0) {
                listItems.clear();
                if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
                    listItems.addAll(bean.getData().getList());
                } else {
                    emptyBinder.setTitleText(bean.getData().getEmpty_text_1());
                    emptyBinder.setSubtitleText(bean.getData().getEmpty_text_2());
                    listItems.add("空界面");
                    refreshLayout.G(false);
                }
            } else {
                if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
                    listItems.addAll(bean.getData().getList());
                } else {
                    refreshLayout.G(false);
                }
            }
            listAdapter.notifyDataSetChanged();
            // Advances by pageSize after every non-null reply, empty or not: 0, then 20, then 40.
            pageOffset += pageSize;
            refreshAppBarScroll();
        }
    }

    @Override
    public void showLoveHomeError() {

    }

    @Override
    public void showCachedLoveHome(LoveHomeBean loveHomeBean) {

        if (loveHomeBean != null && loveHomeBean.getData() != null) {
            this.loveHomeBean = loveHomeBean;
            initData();
        }
    }

    /**
     * Routes clicks by view id; each branch returns early when the data it needs is missing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_divide) {
            openGiftFragment();
        } else if (v.getId() == R.id.ringDynamicView) {
            // 恩爱戒指
            if (loveHomeBean == null || loveHomeBean.getData() == null || loveHomeBean.getData().getRing() == null) {
                return;
            }
            RingInfoBean ringInfoBean = loveHomeBean.getData().getRing();
            RingInfoActivity.start("3", ringInfoBean.getRid(), ringInfoBean.getOid(), ringInfoBean.getOid_a(), ringInfoBean.getOid_b(), v.getContext(), true, "14");
            return;
        } else if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.iv_right) {
            if (loveHomeBean == null || loveHomeBean.getData() == null) {
                return;
            }
            ConfigResponseParser.openTag(loveHomeBean.getData().getHeader_right_tag(), this);
        } else if (v.getId() == R.id.iv_friend || v.getId() == R.id.friendNameView) {
            // 另一半的头像或昵称
            if (loveHomeBean == null || loveHomeBean.getData() == null || loveHomeBean.getData().getUserinfo_friend() == null) {
                return;
            }
            ConfigResponseParser.openTag(loveHomeBean.getData().getUserinfo_friend().getTag(), this);
        } else if (v.getId() == R.id.iv_self || v.getId() == R.id.selfNameView) {
            // 本人的头像或昵称
            if (loveHomeBean == null || loveHomeBean.getData() == null || loveHomeBean.getData().getUserinfo() == null) {
                return;
            }
            ConfigResponseParser.openTag(loveHomeBean.getData().getUserinfo().getTag(), this);
        } else if (v.getId() == R.id.karmaStoneLottie) {
            // 因果石
            if (loveHomeBean == null || loveHomeBean.getData() == null || loveHomeBean.getData().getKarma_stone() == null) {
                return;
            }
            ConfigResponseParser.openTag(loveHomeBean.getData().getKarma_stone().getTag(), this);
        } else if (v.getId() == R.id.lovetreeLottie) {
            // 双生恋树
            if (loveHomeBean == null || loveHomeBean.getData() == null || loveHomeBean.getData().getLovetree() == null) {
                return;
            }
            // The love tree opens its dialog when the bean has one, otherwise its tag route; with
            // neither, the click does nothing.
            if (loveHomeBean.getData().getLovetree().getDialog() != null) {
                LoveHomeTreeDialog dialog = new LoveHomeTreeDialog(this);
                dialog.bindTreeData(loveHomeBean.getData().getLovetree().getDialog());
                dialog.show();
            } else if (StringUtils2.isNotEmpty(loveHomeBean.getData().getLovetree().getTag())) {
                ConfigResponseParser.openTag(loveHomeBean.getData().getLovetree().getTag(), this);
            }
        } else if (v.getId() == R.id.certificateSvga) {
            if (loveHomeBean != null && loveHomeBean.getData() != null && loveHomeBean.getData().getCertificate_info() != null) {
                LoveHomeBean.CertificateInfoBean certificateInfoBean = loveHomeBean.getData().getCertificate_info();
                // The certificate follows the same order: dialog first, click tag second.
                if (certificateInfoBean.getDialog() != null) {
                    showCertificateDialog(certificateInfoBean.getDialog());
                } else if (StringUtils2.isNotEmpty(certificateInfoBean.getClick_tag())) {
                    ConfigResponseParser.openTag(certificateInfoBean.getClick_tag(), this);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_home);
        // presenter is assigned only in setPresenter and is used a few lines below, so this
        // construction is what has to set it.
        new LoveHomePresenterImpl(this);
        setRootViewFitsSystemWindows(false);
        ActivityHelper.StatusBarUtils.setImmersive(this);
        fragmentManager = getSupportFragmentManager();
        readIntentExtras();
        initView();
        setupAppBarListener();
        setupListAdapter();
        // Cached copies are requested before the network copies, and the list request starts at
        // pageOffset 0; the receiver is registered after all requests.
        presenter.loadCachedLoveHome(receiverUserIdValue, loveUserId, loveType);
        presenter.loadCachedLoveHomeList(receiverUserIdValue, loveUserId, loveType);
        presenter.requestLoveHome(receiverUserIdValue, loveUserId, loveType);
        presenter.requestLoveHomeList(receiverUserIdValue, loveUserId, loveType,
                String.valueOf(pageOffset), String.valueOf(pageSize));
        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (giftAnimView != null) {
            giftAnimView.destroy();
        }
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves at most the first 20 records. For example, 45 loaded records save items 0 to 19.
        // The placeholder is left out so it is not cached as a record.
        if (listBean != null && listBean.getData() != null) {
            List tempList = new ArrayList<>();
            if (listItems.size() == 1 && listItems.get(0) instanceof String) {
                // 占位项不缓存
            } else if (listItems.size() >= 20) {
                for (int i = 0; i < 20; i++) {
                    tempList.add(listItems.get(i));
                }
            } else {
                tempList.addAll(listItems);
            }
            listBean.getData().setList(tempList);
            // The cache key joins a prefix, the signed-in user id, the receiver id, the love user
            // id and the type with underscores; the bean's list has just been replaced by the
            // trimmed copy.
            AppCacheDao.getInstance().saveJson(
                    "key_love_home_list_" + ApplicationBase.getCurrentUserInfo().getUserid() + "_" + receiverUserIdValue + "_" + loveUserId + "_" + loveType,
                    jsonParser.toJsonString(listBean));
        }
        if (loveHomeBean != null && loveHomeBean.getData() != null) {
            // The displayed index texts are saved so the cache restores the bless index as raised
            // by gifts sent here, together with the raw counters.
            if (blessIndexView != null) {
                loveHomeBean.getData().setBless_index(blessIndexView.getText().toString());
            }
            if (loveIndexView != null) {
                loveHomeBean.getData().setLove_index(loveIndexView.getText().toString());
            }
            loveHomeBean.getData().setLove_index_num(loveIndexNum);
            loveHomeBean.getData().setBless_index_num(blessIndexNum);
            AppCacheDao.getInstance().saveJson(
                    "key_love_home_" + ApplicationBase.getCurrentUserInfo().getUserid() + "_" + receiverUserIdValue + "_" + loveUserId + "_" + loveType,
                    jsonParser.toJsonString(loveHomeBean));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen height is re-read on every resume.
        readScreenHeight();
        resumed2 = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed2 = false;
    }

    /**
     * @return 礼物面板已打开并被关闭时返回 true
     */
    public boolean closeGiftFragment() {
        // Looked up by the same tag openGiftFragment used; returns false when no attached panel
        // exists.
        Fragment giftFragment = fragmentManager.findFragmentByTag("GiftNewChatFragment_TAG");
        if (giftFragment != null && giftFragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(giftFragment);
            fragmentManager.popBackStack();
            ft.commitAllowingStateLoss();

            // The container is hidden so it no longer covers the page; openGiftFragment shows it
            // again.
            giftFragmentContainer.setVisibility(View.GONE);
            giftFragmentTag = "";
            return true;
        }
        return false;
    }

    @Override
    public void exit() {

    }
}
