package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.obdario.core.config.ActionConstants;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.audioroom.manager.GiftSender;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.view.dialog.LiveAudioRoomNoticeDialog;
import com.obdario.audioroom.model.AudioRoomRelationBean;
import com.obdario.audioroom.model.AudioRoomTopTips;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomWitnessPopupResult;
import com.obdario.audioroom.model.WaitGuestBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.audioroom.view.AudioRoomPkRandomView;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.RoomClosePopup;
import com.obdario.audioroom.callback.RoomFloatListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.view.ReturnGiftOpenGiftFrameLayout;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.game.view.SudAudioRoomGameView;
import com.obdario.live.Fragment.LiveMenuAudienceFragment;
import com.obdario.live.Fragment.LiveUserManagerFragment;
import com.obdario.live.entity.UserForbiddenBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.audioroom.fragment.LiveMenuAudioRoomFragment;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.LiveRoomView;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.task.ChatMessageActionTask;
import com.obdario.live.task.MedalInfoTask;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.HorizontalListView;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LiveTipsPayFragment;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.marry.bean.CallMarryCandyBean;
import com.obdario.marry.bean.MarryCmdWeddingSuccessBean;
import com.obdario.marry.bean.MarryLiveRankDataBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.view.MarryLiveView;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 直播间内容页: the live room's own page (the middle page of the room's pager) that
 * LivePlayActivity, LiveAnchorActivity, the streaming activities and PlaybackActivity host. It
 * holds the room's state (room id, anchor, room info, menus, tips), sends the room's IM messages
 * (chat, join, quit, gifts), plays the gift banners, opens the room's panels through
 * LiveFragmentNavigator (menus, gift panel, beauty, consumption) and holds the marry and audio
 * room views of those room types.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, LiveRoomView {
    private static final String TAG = "ContentFragment";
    /** Result code of the medal request (MedalInfoTask) */
    public static final int giftMessageWhat = 112;
    /** Result code of the gold coin request */
    private static final int GOLD_COIN_WHAT = 8588;
    /** Result code of a chat message action (ChatMessageActionTask, ChatMessageRequestTask) */
    private static final int CHAT_ACTION_WHAT = 113;
    /** Result code of the room's viewers (getliveusers, type 0: LiveUserFragment's request) */
    private static final int VIEWERS_WHAT = 11;

    /**
     * The room page now showing, or null. Read by the gift panels and the request builders; set
     * when the page is created and cleared when it is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    public static ContentFragment current;
    /** Which red packet page is open (1 timer, 2 list, 3 show, 4 send, 5 detail); 0 none. */
    public static int redPacketCount = 0;
    /** Number of the room's overlay pages open (red packets, notices); back closes them first. */
    public static int openFragmentCount = 0;
    /** Number of notices the anchor has open. */
    public static int noticeCount = 0;
    /** True from the page's creation to its destruction. */
    public static boolean isFragmentAlive = false;
    /** True while a live room (watched or hosted) is open. */
    public static boolean isLiving = false;
    /** The room's audience as the user list page last loaded it. */
    public static List<LiveUsersEntity> liveUsers;
    /** Top margin (dp) of the PK area, under the room's top bar. */
    public static int pkTopMargin = 100;

    // ---- fields other classes read or write ----
    public LivePkView pkView;
    public RecordView recordView;
    public GiftFrameLayout giftFrame1;//礼物展示框1
    public GiftFrameLayout giftFrame2;//礼物展示框2
    public GiftFrameLayout giftFrame3;//礼物展示框3
    public GiftFrameLayout giftFrame4;//礼物展示框4
    public AudioRoomPkRandomView audioRoomPkRandomView;
    public ImageView createPkIcon;
    public FrameLayout saleResultContainer;
    public LiveAudioRoomSaleView mikeStatusView;
    public ReturnGiftOpenGiftFrameLayout giftAnimator;
    public SudAudioRoomGameView gameView;
    public PingHelper pingHelper;
    /** Count of the gift being sent, as text; set by the gift dialogs before sendGiftMessage. */
    public String multiClickNum = "1";
    /** Running total of a multi-click gift. */
    public int totalMultiGiftNum = 0;
    /** Set by the medal dialogs when the gift goes to the anchor. */
    public boolean anchorFlag = false;
    /** The anchor's user id (the default gift receiver and recharge target). */
    public String currentUserId2 = "";
    public DialogButton dialogButton;
    public String giftInterceptText = "";
    /** The user the gift panel preselects; empty means the anchor. */
    public String defaultGiftUserId = "";

    // ---- room state ----
    private String liveRoomId = "";
    private String chatRoomId = "";
    private String currentUserId = "";
    private String micUserId = "";
    private String anchorAvatar = "";
    private String anchorUsername = "";
    private String anchorNickname = "";
    private String giftId = "";
    private String roomStatus = "";
    private String liveType = "";
    private String marryId = "";
    private String followStatus = "0";
    private int roomType = 0;
    private int liveState = 0;
    private boolean waiting = false;
    private boolean marryPlay = false;
    private boolean marryPreview = false;
    private boolean audioRoomMode = false;
    private boolean saleMode = false;
    private boolean topicShowing = false;
    private boolean roomInfoPageShown = false;
    private boolean speakerOn2 = false;
    private boolean pageReady = false;
    private LiveRoomInfo roomInfo;
    private LiveRoomInfo.ConsumeTipsBean consumeTips;
    private ArrayList<LiveMenu> liveMenus = new ArrayList<>();
    private List<LiveMenu> viewerMenus = new ArrayList<>();
    private List<LiveWarnEntity> warnList = new ArrayList<>();
    private List<String> warnTexts = new ArrayList<>();
    private List<LiveProhibitEntity> prohibitList = new ArrayList<>();
    private PkPushBean pkPushBean;
    private MarrySetLiveBean marrySetLiveBean;
    private AudioRoomInfoBean audioRoomInfo;
    private AudioRoomJoinResultBean.DataBean audioJoinData;
    private CommonAudioRoomUserBean intimateUser;
    private LiveRoomCallback presenter;
    private final LinkedList<LiveGift> giftQueue = new LinkedList<>();
    private final Gson gson = new Gson();

    // ---- views ----
    private View rootView;
    private RelativeLayout rootLayout;
    private FrameLayout rootContainer;
    private RelativeLayout giftLayout;
    private FrameLayout contentContainer;
    /** The gift panel's container, and the screen share panel's. */
    private FrameLayout giftPanelContainer;
    private FrameLayout screenShareContainer;
    private FrameLayout specialGiftContainer;
    private RelativeLayout guideSaleContainer;
    private View infoLayout;
    private View topPopupView;
    private View popupLayout;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView roomTitleText;
    private TextView followButton;//关注按钮
    private TextView noticeText;
    private TextView topTipsText;
    private ImageView roomCoverImage;
    private ListView messageListView;
    private EditText chatInput;   // the room's chat input: a line typed here goes out as the room's text (live_content_say)
    /** The room's chat and system lines (LiveMessageAdapter's list, as the private room's page keeps its own). */
    private final List<ChatMessage> roomMessages = new ArrayList<>();
    private com.obdario.find.adapter.LiveMessageAdapter messageAdapter;
    /** The room's latest viewers in the top row (LiveUsersAdapter, 视频直播室 最新观众头像列表), as the last getliveusers gave them. */
    private HorizontalListView viewersView;
    private com.obdario.live.adapter.LiveUsersAdapter viewersAdapter;
    private java.util.LinkedList<LiveUsersEntity> viewers = new java.util.LinkedList<>();
    private MarryLiveView marryView;
    private LiveAudioRoomView audioRoomView;
    private LiveAudioRoomSaleView audioRoomSaleView;
    private FragmentManager fragmentManager;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                Object gift = intent.getSerializableExtra("live_gift_for_animation");
                if (gift instanceof LiveGift) {
                    showGiftAnimation((LiveGift) gift);
                }
            }
        }
    };

    /**
     * A message of this room that the message server refused: its line goes, as a refused gift has none
     * (SendGiftIntentService adds it on success only); a gift beyond the coins (502) has the coins read again and
     * offers recharging (CommonDialogActivity) as the gift panel's 502 does; another refusal's reason shows.
     */
    private final BroadcastReceiver refusalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("status", 200) < 300 || !String.valueOf(intent.getStringExtra("to")).startsWith("roomchat_" + liveRoomId + "_")) {
                return;
            }
            try {
                String msgId = new JSONObject(com.dorrerel.tools.Base64.decodeStr(StringUtils2.nullToEmpty(intent.getStringExtra("body")), 2)).optString("MsgID");
                if (roomMessages.removeIf(line -> msgId.equals(line.getMsgID())) && messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            } catch (JSONException notAMessage) {
            }
            if (intent.getIntExtra("scode", 0) == 502) {
                requestGoldCoin();
                context.startActivity(new Intent(context, com.obdario.common.activity.CommonDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (StringUtil2.isNotBlank(intent.getStringExtra("resbody"))) {
                CommonUtils.showToastMessage(intent.getStringExtra("resbody"));
            }
        }
    };

    /**
     * The screen's close notice (LivePlayActivity's back, index 3): an open panel closes, else a voice
     * room offers its close popup (leave or minimise), as the private room's page closes its panel; the
     * gift panel's close notice (ACTION_SWITCH_INDEX, the closeNotice, index 10) closes the gift panel, as it does the private room's.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the contributors' list closes by back or by its own top strip (ACTION_SWITCH_INDEX, index 15)
            boolean strip = ActionConstants.ACTION_SWITCH_INDEX.equals(intent.getAction());
            // the gift panel by its own close (the same notice, index 10), on the page whose panel it is
            if (strip && intent.getIntExtra("index", 0) == 10 && contentContainer != null && contentContainer.isShown()) {
                closeGiftLayout();
                return;
            }
            Fragment contributors = fragmentManager == null ? null : fragmentManager.findFragmentByTag("UserOrderFragment");
            if (contributors != null && (!strip || intent.getIntExtra("index", 0) == 15)) {
                fragmentManager.beginTransaction().remove(contributors).commitAllowingStateLoss();
                setContentVisibility(0);
                return;
            }
            if (strip) {
                return;
            }
            if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveMenuFragment") != null) {
                hideGiftPanel();
                return;
            }
            if (audioRoomMode && intent.getIntExtra("index", 0) == 3 && isResumed()) {
                showRoomPopup(true);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        isFragmentAlive = true;
        isLiving = true;
        new LivePkPresenter(this);
        IntentFilter filter = new IntentFilter(BroadcastActions.liveGiftAnimation);
        ApplicationBase.instance.registerReceiver(giftReceiver, filter);
        ApplicationBase.instance.registerReceiver(refusalReceiver, new IntentFilter(BroadcastActions.sendSipMessageState));
        IntentFilter closeFilter = new IntentFilter(BroadcastActions.closeLiveNotice);
        closeFilter.addAction(ActionConstants.ACTION_SWITCH_INDEX);
        ApplicationBase.instance.registerReceiver(closeReceiver, closeFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        rootView = inflater.inflate(R.layout.fragment_live_content, container, false);
        rootLayout = rootView.findViewById(R.id.live_content_root);
        rootContainer = rootView.findViewById(R.id.live_content_root_container);
        contentContainer = rootView.findViewById(2131297756);
        giftPanelContainer = rootView.findViewById(R.id.live_gift_fl_container);
        screenShareContainer = rootView.findViewById(2131297772);
        giftLayout = rootView.findViewById(R.id.live_content_gift_layout);
        specialGiftContainer = rootView.findViewById(R.id.live_content_special_gift);
        guideSaleContainer = rootView.findViewById(R.id.live_content_guide_sale);
        saleResultContainer = rootView.findViewById(R.id.live_content_sale_result);
        infoLayout = rootView.findViewById(R.id.live_content_info_layout);
        topPopupView = rootView.findViewById(R.id.live_content_top_popup);
        popupLayout = rootView.findViewById(R.id.live_content_popup_layout);
        avatarImage = rootView.findViewById(R.id.live_content_avatar);
        nicknameText = rootView.findViewById(R.id.live_content_nickname);
        roomTitleText = rootView.findViewById(R.id.live_content_title);
        followButton = rootView.findViewById(R.id.live_content_follow);
        noticeText = rootView.findViewById(R.id.live_content_notice);
        topTipsText = rootView.findViewById(R.id.live_content_top_tips);
        roomCoverImage = rootView.findViewById(R.id.live_content_cover);
        messageListView = rootView.findViewById(R.id.live_content_message_list);
        messageAdapter = new com.obdario.find.adapter.LiveMessageAdapter(getActivity(), roomMessages, messageCallback);
        messageListView.setAdapter(messageAdapter);
        chatInput = rootView.findViewById(R.id.live_content_input);
        rootView.findViewById(R.id.live_content_say).setOnClickListener(this);
        viewersView = rootView.findViewById(R.id.live_content_users);
        viewersAdapter = new com.obdario.live.adapter.LiveUsersAdapter(getActivity(), viewers, new ResultCallback() {
            @Override
            public void callback(int type, Object o) {
            }

            @Override
            public void callback(int type, Object o, Object o1, Object o2) {
                if (type == 101 && o instanceof LiveUsersEntity) {   // a viewer's avatar: the viewer's card
                    showLiveUserDialog(((LiveUsersEntity) o).getUserid(), ((LiveUsersEntity) o).getNickname(), false, true);
                }
            }
        });
        viewersView.setAdapter(viewersAdapter);
        giftFrame1 = rootView.findViewById(R.id.live_content_gift_frame1);
        giftFrame2 = rootView.findViewById(R.id.live_content_gift_frame2);
        giftFrame3 = rootView.findViewById(R.id.live_content_gift_frame3);
        giftFrame4 = rootView.findViewById(R.id.live_content_gift_frame4);
        pkView = rootView.findViewById(R.id.live_content_pk_view);
        recordView = rootView.findViewById(R.id.live_content_record_view);
        createPkIcon = rootView.findViewById(R.id.live_content_create_pk);
        refreshMenu();   // (a host's menu may come before the page is made: the pager shows it once live)
        audioRoomPkRandomView = rootView.findViewById(R.id.live_content_pk_random);
        giftAnimator = rootView.findViewById(R.id.live_content_return_gift);
        marryView = rootView.findViewById(R.id.live_content_marry_view);
        if (marryView != null) {
            marryView.setMarryLiveClickListener(marrySeatClick);
        }
        audioRoomView = rootView.findViewById(R.id.live_content_audio_room);
        if (audioRoomView != null) {
            audioRoomView.setCallBack(seatUserClick);
        }
        audioRoomSaleView = rootView.findViewById(R.id.live_content_audio_room_sale);
        audioRoomSaleView.bindClickListeners();   // the sale view's buttons (申请上拍 ...) open their links: its constructor sets no listeners
        mikeStatusView = audioRoomSaleView;
        rootView.findViewById(R.id.live_content_menu).setOnClickListener(this);
        rootView.findViewById(R.id.live_content_gift).setOnClickListener(this);
        followButton.setOnClickListener(this);
        if (createPkIcon != null) {
            createPkIcon.setOnClickListener(this);
        }
        setRoomId(liveRoomId);   // the room views made now take the room the screen set before
        applyRoomMode();
        setMarrySetLiveBean(marrySetLiveBean, false);   // the wedding's settings set before its views were made
        refreshHeader();
        pageReady = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ApplicationBase.instance.unregisterReceiver(giftReceiver);
            ApplicationBase.instance.unregisterReceiver(refusalReceiver);
            ApplicationBase.instance.unregisterReceiver(closeReceiver);
        } catch (Exception e) {
        }
        if (pingHelper != null) {
            pingHelper.stop();
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.release();
        }
        if (current == this) {
            current = null;
            isFragmentAlive = false;
            isLiving = false;
            openFragmentCount = 0;
            redPacketCount = 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageReady = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_content_menu) {
            showMenu();
        } else if (id == R.id.live_content_gift) {
            showGiftPanel(getTargetUserId());
        } else if (id == R.id.live_content_say) {
            // the typed line goes out as the room's text (LongText, as the room's lines come); a blank one is not sent
            sendCommMessage(chatInput.getText().toString().trim(), 7, "", 0L);
            chatInput.setText("");
        } else if (id == R.id.live_content_follow) {
            // the app's follow request (addfollow.php, as the private room's FollowStateTask sends it); its answer comes back as 103
            if (StringUtil2.isNotBlank(currentUserId)) {
                new com.obdario.live.task.FollowStateTask(this).executeTask(new String[]{currentUserId, liveRoomId});
            }
        } else if (id == R.id.live_content_create_pk) {
            // the PK entry: a voice room's PK choice (LiveAudioRoomController.onPkClick), else the host's PK panel
            // (live_pk_list), which showPkInitiated opens
            if (audioRoomMode) {
                LiveAudioRoomController.getInstance().onPkClick();
            } else if (presenter != null) {
                presenter.onRoomClosed(liveRoomId);
            }
        }
    }

    // ======================================================================
    // Room state
    // ======================================================================

    public void setRoomId(String roomId) {
        this.liveRoomId = StringUtils2.nullToEmpty(roomId);
        String loginId = ApplicationBase.getCurrentLoginInfo() != null ? ApplicationBase.getCurrentLoginInfo().getUserid() : userId;
        // e.g. room "88" and login user "1001" give "roomchat_88_1001"
        this.chatRoomId = "roomchat_" + this.liveRoomId + "_" + loginId;
        if (audioRoomView != null) {
            audioRoomView.setRoomId(this.liveRoomId);
        }
        if (audioRoomSaleView != null) {
            audioRoomSaleView.setRoomId(this.liveRoomId);
        }
        loadRoomUsers();
    }

    public String getRoomId() {
        return liveRoomId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    /** The anchor of this room. */
    public void setCurrentLiveUserId(String userId) {
        this.currentUserId = StringUtils2.nullToEmpty(userId);
        this.currentUserId2 = this.currentUserId;
        refreshHeader();
    }

    public void setAnchorUserId(String userId) {
        setCurrentLiveUserId(userId);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public String getAnchorUserId() {
        return currentUserId;
    }

    /** The user on the anchor's mic (or the PK partner), empty when none. */
    public String getMicUserId() {
        return micUserId;
    }

    /** The gift receiver: the preselected user, else the anchor. */
    public String getTargetUserId() {
        return StringUtil2.isNotBlank(defaultGiftUserId) ? defaultGiftUserId : currentUserId;
    }

    public String getTargetShowName() {
        if (roomInfo != null && StringUtil2.isNotBlank(roomInfo.getNickname())) {
            return roomInfo.getNickname();
        }
        return anchorNickname;
    }

    /** The anchor's avatar url. */
    public void setPresenterId(String avatarUrl) {
        this.anchorAvatar = StringUtils2.nullToEmpty(avatarUrl);
        refreshHeader();
    }

    /** The anchor's user name (account name). */
    public void setPendingNotice(String username) {
        this.anchorUsername = StringUtils2.nullToEmpty(username);
    }

    /** The anchor's nickname. */
    public void setLiveStatusText(String nickname) {
        this.anchorNickname = StringUtils2.nullToEmpty(nickname);
        refreshHeader();
    }

    /** A page made ahead for the next room of the pager: it shows nothing until it is used. */
    public void setWaitingFlag(boolean waiting) {
        this.waiting = waiting;
    }

    public void setRoomInfo(LiveRoomInfo info) {
        this.roomInfo = info;
        if (info != null) {
            if (StringUtil2.isNotBlank(info.getUserid())) {
                setCurrentLiveUserId(info.getUserid());
            }
            if (StringUtil2.isNotBlank(info.getNickname())) {
                anchorNickname = info.getNickname();
            }
            if (StringUtil2.isNotBlank(info.getAvatar())) {
                anchorAvatar = info.getAvatar();
            }
            if (StringUtil2.isNotBlank(info.getUsername())) {
                anchorUsername = info.getUsername();
            }
            if (info.getConsume_tips() != null) {
                consumeTips = info.getConsume_tips();
            }
            setFollowStatus(info.getIsfollow());
        }
        refreshHeader();
    }

    public void setLiveRoomInfo(LiveRoomInfo info) {
        setRoomInfo(info);
        if (pingHelper == null) {
            pingHelper = new PingHelper();
        }
        pingHelper.start();
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return roomInfo;
    }

    /** The room's live status ("fettle" of the live list), empty before the room info came. */
    public String getLiveStatus() {
        return roomInfo != null ? StringUtils2.nullToEmpty(roomInfo.getStatus()) : "";
    }

    public void setGifId(String giftId) {
        this.giftId = StringUtils2.nullToEmpty(giftId);
    }

    public void setGiftId(String giftId) {
        setGifId(giftId);
    }

    /** The room's message price / status from the room config ("10" once the room is a paid live). */
    public void setMsgPrice(String msgPrice) {
        this.roomStatus = StringUtils2.nullToEmpty(msgPrice);
    }

    public void setRoomStatus(String status) {
        setMsgPrice(status);
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public String getLiveState() {
        return roomStatus;
    }

    public String getLiveType() {
        return roomStatus;
    }

    /** The marry room type (its marry id) of a marry live. */
    public void setLiveType(String liveType) {
        this.liveType = StringUtils2.nullToEmpty(liveType);
        this.marryId = this.liveType;
    }

    public void setLiveState(int state) {
        this.liveState = state;
        isLiving = state == 1 || isLiving;
    }

    public void setRoomType(int role) {
        this.roomType = role;
    }

    public void setFollowStatus(String status) {
        this.followStatus = StringUtil2.isBlank(status) ? "0" : status;
        if (followButton != null) {
            boolean self = ApplicationBase.getCurrentLoginInfo() != null && currentUserId.equals(ApplicationBase.getCurrentLoginInfo().getUserid());
            followButton.setVisibility("0".equals(this.followStatus) && !self ? View.VISIBLE : View.GONE);
        }
    }

    public void setTopicShowing(boolean showing) {
        this.topicShowing = showing;
    }

    public void setRoomInfoPageShown(boolean shown) {
        this.roomInfoPageShown = shown;
    }

    public boolean isSpeakerOn2() {
        return speakerOn2;
    }

    public void setSpeakerOn2(boolean on) {
        this.speakerOn2 = on;
    }

    public boolean isPageReady() {
        return pageReady && isAdded() && getView() != null;
    }

    public static boolean isPrivateLive() {
        return com.obdario.privatelive.fragment.PrivateContentFragment.instance != null;
    }

    /** A room of this page that shows no public rank: a marry room. */
    public static boolean isPrivateLive2() {
        return current != null && current.marryPlay;
    }

    /** Marry rooms (and their previews) are the special rooms of the gift panel. */
    public boolean isSpecialRoom() {
        return marryPlay || marryPreview;
    }

    public void setConsumeTips(LiveRoomInfo.ConsumeTipsBean consumeTips) {
        this.consumeTips = consumeTips;
    }

    public void setWarningTips(List<LiveWarnEntity> list) {
        warnList = list != null ? list : new ArrayList<>();
    }

    /** The warnings of the room: LiveWarnEntity items from the room info, text from the audio room. */
    public void setLiveWarnList(List<?> list) {
        warnList = new ArrayList<>();
        warnTexts = new ArrayList<>();
        if (list == null) {
            return;
        }
        for (Object o : list) {
            if (o instanceof LiveWarnEntity) {
                warnList.add((LiveWarnEntity) o);
                warnTexts.add(((LiveWarnEntity) o).getText());
            } else if (o != null) {
                warnTexts.add(o.toString());
            }
        }
    }

    public void setProhibitTips(List<LiveProhibitEntity> list) {
        prohibitList = list != null ? list : new ArrayList<>();
    }

    public void setProhibitList(List<LiveProhibitEntity> list) {
        setProhibitTips(list);
    }

    public void setViewerMenu(List<LiveMenu> menus) {
        viewerMenus = menus != null ? menus : new ArrayList<>();
    }

    public void showAudienceMenu(List<LiveMenu> menus) {
        setViewerMenu(menus);
        if (createPkIcon != null) {
            createPkIcon.setVisibility(View.GONE);
        }
    }

    public void setLiveMenus(ArrayList<LiveMenu> menus) {
        liveMenus = menus != null ? menus : new ArrayList<>();
        // the host's menu comes with the room the signed-in host opened: the page's anchor is that host
        if (StringUtil2.isBlank(currentUserId) && ApplicationBase.getCurrentLoginInfo() != null) {
            if (ApplicationBase.getCurrentUserInfo() != null && StringUtil2.isBlank(anchorNickname)) {
                anchorNickname = StringUtils2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getNickname());
            }
            setCurrentLiveUserId(ApplicationBase.getCurrentLoginInfo().getUserid());
        }
    }

    public void setLiverMenu(ArrayList<LiveMenu> menus) {
        setLiveMenus(menus);
    }

    /** Shows the PK entry when the anchor's menu has it (a voice room's: the role's menu, updateToolbarRedDot). */
    public void refreshMenu() {
        if (createPkIcon == null) {
            return;
        }
        if (audioRoomMode) {
            LiveAudioRoomController.getInstance().updateToolbarRedDot();
            return;
        }
        boolean hasPk = false;
        for (LiveMenu menu : liveMenus) {
            if ("createpk".equals(menu.getKey())) {
                hasPk = true;
            }
        }
        createPkIcon.setVisibility(hasPk ? View.VISIBLE : View.GONE);
    }

    /** The voice room's PK entry: shown for a role whose menu holds it, a red dot on its corner while the toolbar list marks it new. */
    public void showPkEntry(boolean shown, boolean red) {
        createPkIcon.setVisibility(shown ? View.VISIBLE : View.GONE);
        float dp = getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
        dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        dot.setColor(0xFFF44336);
        dot.setStroke(Math.round(2 * dp), 0xFFFFFFFF);
        createPkIcon.setForeground(red ? new android.graphics.drawable.InsetDrawable(dot, Math.round(32 * dp), 0, 0, Math.round(32 * dp)) : null);
    }

    public void updateMenuVisibility(boolean open) {
        View menu = rootView != null ? rootView.findViewById(R.id.live_content_menu) : null;
        if (menu != null) {
            menu.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    // ======================================================================
    // Views
    // ======================================================================

    private void refreshHeader() {
        if (rootView == null || waiting && roomInfo == null && StringUtil2.isBlank(anchorNickname)) {
            return;
        }
        if (nicknameText != null) {
            nicknameText.setText(StringUtil2.isNotBlank(anchorNickname) ? anchorNickname : anchorUsername);
        }
        if (avatarImage != null) {
            if (StringUtils2.isEmpty(anchorAvatar)) {
                avatarImage.setImageResource(R.drawable.live_avatar_empty);
            } else {
                com.rensavio.android.sdk.image.RensaVioImageLoader.getInstance().displayWithPlaceholder(avatarImage.getContext(), anchorAvatar, avatarImage, R.drawable.live_avatar_empty);
            }
        }
        setFollowStatus(followStatus);
    }

    private void applyRoomMode() {
        // the PK view shows while a PK is on (showPkView/startPkAnimation), a gift frame while it plays a gift
        if (pkView != null && pkPushBean == null) {
            pkView.setVisibility(View.GONE);
        }
        for (GiftFrameLayout frame : new GiftFrameLayout[]{giftFrame1, giftFrame2, giftFrame3, giftFrame4}) {
            if (frame != null && frame.getGift() == null) {
                frame.setVisibility(View.GONE);
            }
        }
        if (marryView != null) {
            marryView.setVisibility(marryPlay || marryPreview ? View.VISIBLE : View.GONE);
        }
        if (audioRoomView != null) {
            audioRoomView.setVisibility(audioRoomMode && !saleMode ? View.VISIBLE : View.GONE);
        }
        if (audioRoomSaleView != null) {
            audioRoomSaleView.setVisibility(audioRoomMode && saleMode ? View.VISIBLE : View.GONE);
        }
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public ViewGroup getRootContainer() {
        return rootContainer;
    }

    public RelativeLayout getGiftLayout() {
        return giftLayout;
    }

    public FrameLayout getSpecialGiftContainer() {
        return specialGiftContainer;
    }

    public RelativeLayout getGuideSaleContainer() {
        return guideSaleContainer;
    }

    public View getInfoLayout() {
        return infoLayout;
    }

    public View getTopPopupView() {
        return topPopupView;
    }

    public View getPopupLayout() {
        return popupLayout;
    }

    public SudAudioRoomGameView getGameView() {
        return gameView;
    }

    public boolean isNoticeShowing() {
        return noticeText != null && noticeText.getVisibility() == View.VISIBLE;
    }

    /**
     * 1 shows the panel container (a panel is open), anything else hides it again.
     */
    public void setContentVisibility(int visibility) {
        if (contentContainer != null) {
            contentContainer.setVisibility(visibility == 1 ? View.VISIBLE : View.GONE);
        }
        if (visibility == 1) {
            openFragmentCount++;
        } else if (openFragmentCount > 0) {
            openFragmentCount--;
        }
    }

    /** Tells the hosting activity whether its room pager may scroll (false while a panel is open). */
    public void sendViewPagerScrollBroadcast(boolean scroll) {
        Intent intent = new Intent(BroadcastActions.liveViewPagerScroll);
        intent.putExtra("live_viewpager_scroll", scroll);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /** Asks the streaming activity to switch the camera. */
    public void sendRefreshBroadcast() {
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.liveSwitchCamera));
    }

    /** The marry views catch the clicks only while no panel or red packet is over them. */
    public boolean interceptMarryClick() {
        return openFragmentCount > 0 || (redPacketCount > 0 && redPacketCount != 4) || topicShowing;
    }

    public void showTopTips(AudioRoomTopTips tips) {
        if (topTipsText == null) {
            return;
        }
        if (tips == null || StringUtil2.isBlank(tips.getText())) {
            topTipsText.setVisibility(View.GONE);
            return;
        }
        topTipsText.setText(tips.getText());
        topTipsText.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(() -> topTipsText.setVisibility(View.GONE), 5000L);
    }

    public void showRoomNotice(String notice) {
        if (noticeText == null || StringUtil2.isBlank(notice)) {
            return;
        }
        noticeText.setText(notice);
        noticeText.setVisibility(View.VISIBLE);
        noticeCount++;
        uiHandler.postDelayed(() -> {
            noticeText.setVisibility(View.GONE);
            if (noticeCount > 0) {
                noticeCount--;
            }
        }, 5000L);
    }

    public void showWitnessNotice(String roomId) {
        if (StringUtils2.nullToEmpty(roomId).equals(liveRoomId) && audioRoomInfo != null && audioRoomInfo.getRoom_notice() != null) {
            showRoomNotice(audioRoomInfo.getRoom_notice().getNotice());
        }
    }

    public void setTitle(String title) {
        if (roomTitleText != null) {
            roomTitleText.setText(StringUtils2.nullToEmpty(title));
        }
    }

    public void loadRoomCover(String url) {
        if (roomCoverImage != null && StringUtil2.isNotBlank(url)) {
            com.rensavio.android.sdk.image.RensaVioImageLoader.getInstance().displayWithPlaceholder(roomCoverImage.getContext(), url, roomCoverImage, 0);
        }
    }

    // ======================================================================
    // Panels
    // ======================================================================

    private void showMenu() {
        if (fragmentManager == null) {
            return;
        }
        if (audioRoomMode) {
            LiveMenuAudioRoomFragment menuFragment = new LiveMenuAudioRoomFragment();
            menuFragment.setRoomId(liveRoomId);
            LiveFragmentNavigator.showLiveMenuAudioRoom(fragmentManager, this, menuFragment, 2131297756);
        } else if (isAnchor()) {
            LiveMenuFragment menuFragment = new LiveMenuFragment();
            menuFragment.setLiveId(liveRoomId);
            menuFragment.setMenus(liveMenus);
            LiveFragmentNavigator.showLiveMenu(fragmentManager, this, menuFragment, 2131297756);
        } else {
            LiveMenuAudienceFragment menuFragment = new LiveMenuAudienceFragment();
            menuFragment.setLiveId(liveRoomId);
            menuFragment.setMenus(new ArrayList<>(viewerMenus));
            LiveFragmentNavigator.showLiveMenuAudience(fragmentManager, this, menuFragment, 2131297756);
        }
    }

    private boolean isAnchor() {
        return ApplicationBase.getCurrentLoginInfo() != null && StringUtil2.isNotBlank(currentUserId)
                && currentUserId.equals(ApplicationBase.getCurrentLoginInfo().getUserid());
    }

    private void showGiftPanel(String receiverId) {
        if (fragmentManager == null) {
            return;
        }
        LiveFragmentNavigator.dismissLiveMenu(fragmentManager, this);
        if (giftPanelContainer != null) {
            giftPanelContainer.setVisibility(View.VISIBLE);
        }
        // a voice room's panel lists the room's compere and mic users (onMic), and its gift sender
        // goes out from this user (giftReason) in the owner's room (giftNote), as the navigator inits it
        String ownerId = audioJoinData != null ? audioJoinData.getAudio_room_owner() : "";
        if (!audioRoomMode) {
            // the panel's send button queues its gifts in the room's gift sender, set up here for a video room
            GiftSender.getInstance().init(giftCallback, liveRoomId, userId, currentUserId, false);
        }
        // the host as the panel's receiving user (its name on the gift's banner), as the private room's panel gets it
        com.obdario.find.entity.Micinguser host = null;
        if (!audioRoomMode && currentUserId.equals(receiverId)) {
            host = new com.obdario.find.entity.Micinguser();
            host.setUserid(currentUserId);
            host.setNickname(getTargetShowName());
            host.setAvatar(anchorAvatar);
        }
        LiveFragmentNavigator.showGiftFragment(fragmentManager, this, R.id.live_gift_fl_container,
                liveRoomId, audioRoomMode ? ownerId : "live", receiverId, host, null,
                audioRoomMode ? userId : ApplicationBase.getCurrentUserInfo() != null ? ApplicationBase.getCurrentUserInfo().getNickname() : "",
                dialogButton, getTargetShowName(), false, audioRoomMode, giftCallback);
    }

    /** The gift panel's results: a gift sent (1012) plays on the room's gift frames, and its gift message (1013) is a line in the list. */
    private final com.obdario.common.interfaces.ResultCallback giftCallback = new com.obdario.common.interfaces.ResultCallback() {
        @Override
        public void callback(int type, Object o) {
            if (type == 1012 && o instanceof LiveGift) {
                showGiftAnimation((LiveGift) o);
            } else if (type == 1013 && o instanceof ChatMessage && messageAdapter != null) {   // (GiftSender's own gift message, commType 6)
                roomMessages.add((ChatMessage) o);
                messageAdapter.notifyDataSetChanged();
            } else if (type == 125 && o instanceof String) {
                showContributors((String) o);
            }
        }

        @Override
        public void callback(int type, Object o, Object o1, Object o2) {
            callback(type, o);
        }
    };

    /** The gift panel's 贡献榜 (125, with its receiver): the receiver's contributors (UserOrderFragment, 日/周/月榜) over the room. */
    private void showContributors(String userId) {
        if (fragmentManager == null || StringUtil2.isBlank(userId)) {
            return;
        }
        LiveFragmentNavigator.dismissGift(fragmentManager, this);
        Bundle args = new Bundle();
        args.putString("liveUserId", userId);
        com.obdario.live.Fragment.UserOrderFragment contributors = new com.obdario.live.Fragment.UserOrderFragment();
        contributors.setArguments(args);
        setContentVisibility(1);
        fragmentManager.beginTransaction().replace(2131297756, contributors, "UserOrderFragment").commitAllowingStateLoss();
    }

    public void hideGiftPanel() {
        if (fragmentManager != null) {
            LiveFragmentNavigator.dismissLiveMenu(fragmentManager, this);
        }
    }

    public void closeGiftLayout() {
        if (fragmentManager != null) {
            LiveFragmentNavigator.dismissGift(fragmentManager, this);
        }
    }

    public void hideGiftPkPanel() {
        if (fragmentManager != null) {
            LiveFragmentNavigator.dismissGiftPk(fragmentManager, this);
        }
    }

    public void closePkFragment() {
        if (fragmentManager != null) {
            LiveFragmentNavigator.dismissAudioRoomPk(fragmentManager, this);
        }
    }

    /**
     * Closes the topmost of the room's panels; true when one was open.
     */
    public boolean handleBackPressed() {
        if (fragmentManager == null) {
            return false;
        }
        if (isVisibleTag("LiveMenuFragment")) {
            LiveFragmentNavigator.dismissLiveMenu(fragmentManager, this);
            return true;
        }
        if (isVisibleTag("GiftFragment")) {
            LiveFragmentNavigator.dismissGift(fragmentManager, this);
            return true;
        }
        if (isVisibleTag("LiveConsumptionRule")) {
            LiveFragmentNavigator.dismissLiveConsumptionRule(fragmentManager, this);
            return true;
        }
        if (isVisibleTag("LiveConsumption")) {
            LiveFragmentNavigator.dismissLiveConsumption(fragmentManager, this);
            return true;
        }
        if (isVisibleTag("SetBeautyconfig_TAG")) {
            LiveFragmentNavigator.dismissBeautyConfig(fragmentManager, this);
            return true;
        }
        if (isVisibleTag("AudioRoomPKFragment")) {
            LiveFragmentNavigator.dismissAudioRoomPk(fragmentManager, this);
            return true;
        }
        return false;
    }

    private boolean isVisibleTag(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /** Pops the room's panels: 0 all of them, n > 0 that many. */
    public void popTopFragment(int count, boolean animate) {
        if (fragmentManager == null) {
            return;
        }
        int n = count <= 0 ? fragmentManager.getBackStackEntryCount() : count;
        for (int i = 0; i < n && fragmentManager.getBackStackEntryCount() > 0; i++) {
            fragmentManager.popBackStack();
        }
        openFragmentCount = 0;
        if (contentContainer != null) {
            contentContainer.setVisibility(View.GONE);
        }
        sendViewPagerScrollBroadcast(true);
    }

    public void showBeautyPanel() {
        if (fragmentManager != null) {
            LiveFragmentNavigator.dismissLiveMenu(fragmentManager, this);
            LiveFragmentNavigator.showBeautyConfig(fragmentManager, this, 2131297756, null);
        }
    }

    public void showConsumeTips() {
        if (fragmentManager == null) {
            return;
        }
        LiveFragmentNavigator.dismissLiveConsumptionRule(fragmentManager, this);
        LiveFragmentNavigator.dismissLiveMenu(fragmentManager, this);
        if (consumeTips != null) {
            LiveFragmentNavigator.showConsumeTips(fragmentManager, this, consumeTips, 2131297756);
        }
    }

    public void showConsumeTipsDialog2() {
        if (fragmentManager == null) {
            return;
        }
        LiveFragmentNavigator.dismissLiveConsumption(fragmentManager, this);
        LiveFragmentNavigator.dismissLiveMenu(fragmentManager, this);
        if (consumeTips != null) {
            LiveFragmentNavigator.showConsumptionRule(fragmentManager, this, consumeTips, 2131297756);
        }
    }

    /** The gift limit reminder the viewer can switch off. */
    public void showConsumeTipsDialog() {
        if (getActivity() == null || consumeTips == null) {
            return;
        }
        LiveTipsPayFragment tips = new LiveTipsPayFragment();
        tips.setAudioRoom(audioRoomMode);
        tips.setContent(consumeTips.getTips_title());
        tips.setConfirmText("取消提醒");
        tips.setCancelText("我知道了");
        tips.setListener(new LiveTipsPayFragment.PayTipsListener() {
            @Override
            public void onSubmit(String content) {
                if (presenter != null) {
                    presenter.updateConsume("0", "", audioRoomMode ? "audio_room" : "");
                }
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void cancel() {
            }
        });
        tips.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
    }

    public LiveRoomCallback getPresenter() {
        return presenter;
    }

    public void showMedalDialog() {
        hideGiftPanel();
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            MyMedalNewDialog dialog = new MyMedalNewDialog();
            dialog.setAudioRoomId(liveRoomId);
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalNewDialog");
        }
    }

    /** Lights the anchor's medal: the medal's gifts come back in onDataLoaded. */
    public void requestLiveAction(String medalId, String type) {
        new MedalInfoTask(getActivity(), this).executeTask(new String[]{medalId, type, liveRoomId, "live"});
    }

    public void showShareDialog() {
        // a voice room's share page: LiveShareActivity (from 5) reads the room's share from its join data
        if (audioRoomMode && getActivity() != null) {
            com.obdario.user.model.UserInfo userInfo = new com.obdario.user.model.UserInfo();
            if (audioJoinData != null) {
                userInfo.setUserid(audioJoinData.getAudio_room_owner());
                userInfo.setNickname(audioJoinData.getAudio_room_owner_nickname());
                userInfo.setAvatar(audioJoinData.getAudio_room_owner_avatar());
            }
            userInfo.setRoomid(liveRoomId);
            startActivity(new Intent(getActivity(), com.obdario.live.activity.LiveShareActivity.class)
                    .putExtra("userInfo", userInfo).putExtra("from", 5).putExtra("share_roomid", liveRoomId));
        } else if (getActivity() != null) {
            // a video live room's share page: LiveShareActivity (from 1) fills the live share with the host and the room
            com.obdario.user.model.UserInfo userInfo = new com.obdario.user.model.UserInfo();
            userInfo.setUserid(currentUserId);
            userInfo.setNickname(StringUtil2.isNotBlank(anchorNickname) ? anchorNickname : anchorUsername);
            userInfo.setAvatar(anchorAvatar);
            userInfo.setRoomid(liveRoomId);
            startActivity(new Intent(getActivity(), com.obdario.live.activity.LiveShareActivity.class)
                    .putExtra("userInfo", userInfo).putExtra("from", 1).putExtra("share_roomid", liveRoomId));
        }
    }

    /** Large text mode of the chat: the font setting page. */
    public void showBigText() {
        hideGiftPanel();
        ConfigResponseParser.handleTag("obdario://font_setting", getActivity());
    }

    public void openRuleWebPage() {
        hideGiftPanel();
        ConfigResponseParser.handleTag("obdario://live_rule", getActivity());
    }

    public void openUrl(String url) {
        onClick(url);
    }

    public void showMarryNoticeDialog() {
        hideGiftPanel();
        if (marrySetLiveBean != null && marrySetLiveBean.getData() != null) {
            showRoomNotice(marrySetLiveBean.getData().getNotice());
        }
    }

    public void showConnectPanel(boolean show) {
        hideGiftPanel();
        if (presenter != null && show) {
            presenter.onMicStateChanged(currentUserId, liveRoomId, "apply");
        }
    }

    /** Leaves the mic (or the PK) the viewer holds. */
    public void resetLiveState(boolean hideMenu) {
        if (hideMenu) {
            hideGiftPanel();
        }
        if (presenter != null) {
            presenter.onMicStateChanged(userId, liveRoomId, "close");
        }
        micUserId = "";
    }

    public void refreshAll() {
        refreshHeader();
        refreshAudioRoomView(false);
    }

    public void refreshContent() {
        refreshHeader();
        if (audioRoomMode) {
            refreshAudioRoomView(false);
        }
    }

    public void refreshRoom() {
        refreshHeader();
        refreshMenu();
    }

    public void showRoomPopup(boolean showPopup) {
        if (!showPopup) {
            exitRoom2();
            return;
        }
        if (getActivity() == null || rootView == null) {
            return;
        }
        RoomClosePopup popup = new RoomClosePopup(getActivity());
        popup.setRoomId(liveRoomId);
        popup.setListener(new RoomFloatListener() {
            @Override
            public void onFloat() {
                // minimised: the home screen comes to the front, this screen stays behind it (finishing it
                // leaves the room) and the room plays on; the controller lets the screen go, so that the
                // pages over it show the floating room
                if (getActivity() != null) {
                    LiveAudioRoomController.getInstance().setReleased(true);
                    startActivity(new Intent(getActivity(), com.obdario.view.activity.MainTabActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            }

            @Override
            public void onClose() {
                exitRoom2();
            }
        });
        popup.showAtLocation(rootView, android.view.Gravity.NO_GRAVITY, 0, 0);
    }

    public void handleExitLive() {
        sendCommMessage("", 14, "", 0L);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Sends the quit message and closes the room; a voice room is left on the server first. */
    public void exitRoom2() {
        if (audioRoomMode) {
            LiveAudioRoomController.getInstance().closeRoom(new RoomFloatListener() {
                @Override
                public void onFloat() {
                }

                @Override
                public void onClose() {
                    handleExitLive();
                }
            });
            return;
        }
        handleExitLive();
    }

    public void onLiveHideDismissed() {
        if (infoLayout != null) {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onPermissionsGranted() {
        if (StringUtil2.isNotBlank(liveRoomId)) {
            sendCommMessage("", 13, "", 0L);
        }
    }

    public void onMediaPermissionsGranted() {
        onPermissionsGranted();
    }

    public void showRechargeTips(String userId) {
        if (getActivity() == null) {
            return;
        }
        if (CommonUtils.isFirstCharge()) {
            CommonUtils.showConfirmDialog(getActivity(), "");
            return;
        }
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("亲，你余额不足！");
        dialog.setCancelText("取消");
        dialog.setConfirmText("去充值");
        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String content) {
                CommonUtils.startRechargeActivity(getActivity());
            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void showRechargeDialog(String userId) {
        showRechargeTips(userId);
    }

    public void showLiveUserDialog(String userId, String nickname, boolean isAdmin, boolean giftEnabled) {
        if (getActivity() == null || StringUtil2.isBlank(userId)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("liveRoomid", liveRoomId);
        args.putString("liveUserId", userId);
        args.putString("livePlayerid", currentUserId);
        args.putString("Role", isAnchor() ? "10" : "0");   // the host's card offers 管理; a viewer's (role 0) no manager's keys
        args.putString("nickname", nickname);
        args.putBoolean("isAdmin", isAdmin);
        args.putBoolean("giftEnabled", giftEnabled);
        new com.obdario.live.view.dialog.LiveUserDialog(args, new com.obdario.common.interfaces.ResultCallback() {
            @Override
            public void callback(int type, Object o) {
                // 1: give this user a gift
                if (giftEnabled && type == 1) {
                    defaultGiftUserId = userId;
                    showGiftPanel(userId);
                }
            }

            @Override
            public void callback(int type, Object o, Object o1, Object o2) {
                if (type == 113 && o instanceof LiveUsersEntity && chatInput != null) {   // @TA: the user's name begins the chat input
                    chatInput.setText("@" + StringUtils2.nullToEmpty(((LiveUsersEntity) o).getNickname()) + " ");
                    chatInput.setSelection(chatInput.length());
                }
                if (type == 116 && isAnchor()) {   // 管理: the host's kick / mute panel for this user
                    showUserManager(userId, String.valueOf(o1), o2 instanceof UserForbiddenBean ? (UserForbiddenBean) o2 : null);
                }
                callback(type, o);
            }
        }).show(getActivity().getSupportFragmentManager(), "LiveUserDialog");
    }

    /** A tapped line of the room's messages (100): its sender's card. */
    private final ResultCallback messageCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object o) {
        }

        @Override
        public void callback(int type, Object o, Object o1, Object o2) {
            if (type == 100 && o instanceof ChatMessage) {
                String from = StringUtils2.nullToEmpty(((ChatMessage) o).getFromUserid());
                showLiveUserDialog(from.substring(from.lastIndexOf("_") + 1), ((ChatMessage) o).getShowName(), false, true);
            }
        }
    };

    /** The host's panel for a room user (LiveUserManagerFragment): 111 kicks the user out, 115 closes it, 114 opens the controllers. */
    private void showUserManager(String targetId, String isControl, UserForbiddenBean forbidden) {
        androidx.fragment.app.Fragment card = fragmentManager.findFragmentByTag("LiveUserDialog");
        if (card instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) card).dismissAllowingStateLoss();
        }
        Bundle args = new Bundle();
        args.putString("liveUserId", targetId);
        args.putString("livePlayerid", currentUserId);
        args.putString("iscontrol", isControl);
        args.putString("roomid", liveRoomId);
        args.putSerializable("forbiddenBean", forbidden);
        LiveUserManagerFragment manager = new LiveUserManagerFragment();
        manager.setArguments(args);
        manager.setCallback(new ResultCallback() {
            @Override
            public void callback(int type, Object o) {
            }

            @Override
            public void callback(int type, Object o, Object o1, Object o2) {
                if (type == 111) {
                    sendCommMessage(targetId, 15, targetId, 0L);
                }
                if (type == 111 || type == 114 || type == 115) {
                    fragmentManager.beginTransaction().remove(manager).commitAllowingStateLoss();
                    setContentVisibility(0);
                }
                if (type == 114) {   // 管理场控: the host's controllers, LiveUserFragment's list "直播间场控" (from 2)
                    Bundle listArgs = new Bundle();
                    listArgs.putString("liveRoomId", liveRoomId);
                    listArgs.putString("livePlayerid", currentUserId);
                    listArgs.putInt("from", 2);
                    com.obdario.live.Fragment.LiveUserFragment controllers = new com.obdario.live.Fragment.LiveUserFragment();
                    controllers.setArguments(listArgs);
                    setContentVisibility(1);
                    fragmentManager.beginTransaction().add(2131297756, controllers, "LiveUserFragment").commitAllowingStateLoss();
                }
            }
        });
        setContentVisibility(1);
        fragmentManager.beginTransaction().add(2131297756, manager, "LiveUserManagerFragment").commitAllowingStateLoss();
    }

    /**
     * A message of this room (its sender "roomchat_<room>_<user>"): a chat (7) or system (8) line in the list; the
     * host's kick (15) of this user leaves the room.
     */
    @Override
    public void onMessageReceived(ChatMessage message) {
        if (message == null || !StringUtils2.nullToEmpty(message.getFromUserid()).startsWith("roomchat_" + liveRoomId + "_")) {
            return;
        }
        if (messageAdapter != null && (message.getCommType() == 7 || message.getCommType() == 8)) {
            roomMessages.add(message);
            messageAdapter.notifyDataSetChanged();
        } else if (message.getCommType() == 15 && userId.equals(message.getBody())) {
            CommonUtils.showToastMessage("你已被踢出直播间");
            handleExitLive();
        }
    }

    public void showLiveUserDialogGiftEnabled(String userId, String nickname, boolean isAdmin) {
        showLiveUserDialog(userId, nickname, isAdmin, true);
    }

    /**
     * A tap on a seated user of the voice room (or on its "more" tag): the room's managers get the
     * seat's card (its actions, such as mute and kick), anyone else, and a manager on their own seat,
     * the user's card.
     */
    private final com.obdario.audioroom.callback.RoomUserClickListener seatUserClick = new com.obdario.audioroom.callback.RoomUserClickListener() {
        @Override
        public void onUserAvatarClick(CommonAudioRoomUserBean user) {
            onItemClick(user);
        }

        @Override
        public void onUserLongClick(CommonAudioRoomUserBean user) {
            onItemClick(user);
        }

        @Override
        public void onItemClick(CommonAudioRoomUserBean user) {
            if (user == null || StringUtil2.isBlank(user.getUserid()) || getActivity() == null) {
                return;
            }
            if (LiveAudioRoomController.getInstance().hasAdminRole() && !CommonUtils.isCurrentUser(user.getUserid())) {
                LiveAudioRoomController.getInstance().showMicInfo(getActivity(), liveRoomId, user.getUserid(), user.getPosition());
            } else {
                showUserInfo(user.getUserid(), user.getNickname());
            }
        }
    };

    /** The wedding room's seats (MarryLiveView): the user on a seat, or on its mic, opens the user's card, as the audio room's seats do. */
    private final com.obdario.marry.callback.UserActionCallback marrySeatClick = new com.obdario.marry.callback.UserActionCallback() {
        @Override
        public void onUserClick(MarryUserInfo info) {
            if (info != null) {   // (an empty seat's user has no id: no card)
                showUserInfo(info.getUserid(), info.getNickname());
            }
        }

        @Override
        public void onMicClick(MarryUserInfo info) {
            if (info != null) {
                onMicUserClick(info.getUserid(), info.getNickname());
            }
        }

        @Override
        public void onAnchorClick(MarryUserInfo info) {
            onUserClick(info);
        }

        @Override
        public void onBack() {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    };

    /** The user card of a room user the audio-room lists and dialogs tap (gifts allowed from it). */
    public void showUserInfo(String userId, String nickname) {
        showLiveUserDialog(userId, nickname, false, true);
    }

    public void showUserInfoDialog(String userId, String nickname) {
        showUserInfo(userId, nickname);
    }

    public void showUserCard(String userId, String nickname) {
        showUserInfo(userId, nickname);
    }

    public void onMicUserClick(String userId, String nickname) {
        showUserInfo(userId, nickname);
    }

    /** The audio room's notice editor (LiveAudioRoomDetailsDialog's edit icon). */
    public void showEditNoticeDialog() {
        if (getActivity() == null || audioRoomInfo == null) {
            return;
        }
        LiveAudioRoomNoticeDialog dialog = new LiveAudioRoomNoticeDialog(getActivity());
        dialog.setRoomId(getRoomId());
        dialog.setNoticeData(audioRoomInfo.getRoom_notice());
        dialog.show();
    }

    // ======================================================================
    // Messages and gifts
    // ======================================================================

    /**
     * Sends a room message: 0 chat text, 7 long text, 13 join, 14 quit, 15 kick out (the target in
     * extra after its last "_"); other types go as text.
     */
    public void sendCommMessage(String extra, int commType, String targetUserId, long fileLength) {
        String loginId = userId;
        if (StringUtil2.isBlank(loginId) || StringUtil2.isBlank(liveRoomId)) {
            return;
        }
        String nickname = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        String msgId = loginId + System.currentTimeMillis();
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(loginId, liveRoomId, nickname, msgId, extra, commType, targetUserId, fileLength, 0, "send");
        if ((commType == 0 || commType == 7) && StringUtil2.isBlank(extra)) {
            return;
        }
        if (commType == 15) {
            new ChatMessageActionTask(this, message).executeTask(new String[]{liveRoomId, extra.substring(extra.lastIndexOf("_") + 1), loginId});
            return;
        }
        MessageNotifyManager.lastContent = message.getMsgID();
        PropertysBean propertys = new PropertysBean();
        if (commType == 13) {
            ChatMessageManager.sendDorrerelMessageByType("join_room", ChatMessageManager.buildJoinRoomMsg(message, "0", "", "", "", "", propertys), chatRoomId);
        } else if (commType == 14) {
            ChatMessageManager.sendDorrerelMessageByType("quit_room", ChatMessageManager.buildQuitRoomMsg(message), chatRoomId);
        } else {
            String type = commType == 7 ? "LongText" : "Text";
            ChatMessageManager.sendDorrerelMessageByType(type, ChatMessageManager.buildClientMsgWithExtras(message, type, "", "", "", "", anchorAvatar, propertys, false), chatRoomId);
            if (commType == 7 && messageAdapter != null) {   // one's own line shows in the room's list as the others' do
                roomMessages.add(message);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The name the gift message carries: the room's anchor. */
    public String getRoomName() {
        return StringUtils2.nullToEmpty(getTargetShowName());
    }

    public String getGiftDesc() {
        return getRoomName();
    }

    /** The gold coins of the current user, as the last gold coin request stored them. */
    public int getOnlineCount() {
        return StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));
    }

    /**
     * Builds and sends the gift IM message of a gift given here (count from multiClickNum).
     */
    public void sendGiftMessage(final Gift gift) {
        if (gift == null || StringUtil2.isBlank(liveRoomId)) {
            ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
            return;
        }
        try {
            String loginId = userId;
            ChatMessage message = new ChatMessage();
            gift.setComefrom("live");
            JSONObject body = new JSONObject();
            body.put("gift", new JSONObject(gson.toJson(gift)));
            body.put("Forward", new JSONArray("[" + getTargetUserId() + "]"));
            body.put("giftNum", StringUtil2.parseLongOrZero(multiClickNum));
            body.put("Type", anchorFlag ? "anchor" : "");
            message.setBody(body.toString());
            message.setCreateTime(new Date().getTime());
            message.setMsgID(loginId + System.currentTimeMillis());
            message.setState(2);
            message.setCommType(6);
            message.setFromUserid(loginId);
            message.setToUserid(liveRoomId);
            message.setMsgSendType("send");
            message.setShowName(ApplicationBase.getCurrentUserInfo() != null ? ApplicationBase.getCurrentUserInfo().getNickname() : "");
            message.setFileLength(totalMultiGiftNum);
            MessageNotifyManager.lastContent = message.getMsgID();
            ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildGiftMsg(message, anchorAvatar, "", null, null, null, new PropertysBean()), chatRoomId);
        } catch (JSONException e) {
            AppLogs.e(TAG, "sendGiftMessage " + e.getMessage());
        }
        anchorFlag = false;
    }

    public void sendMultiGift(Gift gift) {
        sendGiftMessage(gift);
    }

    public void playGift(Gift gift) {
        sendGiftMessage(gift);
    }

    /** Lets every room page (and this one) play the gift's animation. */
    public void broadcastGiftAnimation(LiveGift liveGift) {
        Intent intent = new Intent(BroadcastActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /** Queues the gift's banner on the first free gift frame. */
    public void showGiftAnimation(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }
        giftQueue.add(liveGift);
        playNextGift();
    }

    public void showGiftMessage(LiveGift liveGift) {
        showGiftAnimation(liveGift);
    }

    public void showLiveGift(LiveGift liveGift) {
        showGiftAnimation(liveGift);
    }

    private void playNextGift() {
        if (giftQueue.isEmpty()) {
            return;
        }
        GiftFrameLayout[] frames = {giftFrame1, giftFrame2, giftFrame3, giftFrame4};
        for (GiftFrameLayout frame : frames) {
            if (frame != null && frame.getGift() == null) {
                playGiftFrame(frame, giftQueue.poll());
                return;
            }
        }
    }

    private void playGiftFrame(final GiftFrameLayout frame, LiveGift gift) {
        frame.setVisibility(View.VISIBLE);
        frame.setModel(gift);
        AnimatorSet animatorSet = frame.playGiftAnimation(StringUtil2.parseIntOrDefault(gift.getGiftCount(), 1), StringUtil2.parseIntOrDefault(gift.getGiftNum(), 1));
        if (animatorSet == null) {
            frame.setmGift(null);
            frame.setVisibility(View.GONE);
            return;
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                frame.setmGift(null);
                frame.setVisibility(View.GONE);
                playNextGift();
            }
        });
    }

    public void stopGiftAnimations() {
        giftQueue.clear();
        GiftFrameLayout[] frames = {giftFrame1, giftFrame2, giftFrame3, giftFrame4};
        for (GiftFrameLayout frame : frames) {
            if (frame != null) {
                frame.setmGift(null);
                frame.clearAnimation();
                frame.setVisibility(View.INVISIBLE);
            }
        }
        if (specialGiftContainer != null) {
            specialGiftContainer.removeAllViews();
            specialGiftContainer.setVisibility(View.GONE);
        }
    }

    public void clearInteractGift() {
        giftQueue.clear();
        if (specialGiftContainer != null) {
            specialGiftContainer.removeAllViews();
            specialGiftContainer.setVisibility(View.GONE);
        }
    }

    public void requestGoldCoin() {
        new ParsedJsonAsyncTask(this, GOLD_COIN_WHAT).execute(new String[]{"goldcoin"});
    }

    public void requestGoldCoin(String userId) {
        showRechargeTips(userId);
        requestGoldCoin();
    }

    public void refreshGoldCoin() {
        requestGoldCoin();
    }

    public void sendEmojiAnim(AudioRoomEmojiAnimBean emoji) {
        if (emoji == null) {
            return;
        }
        if (saleMode && audioRoomSaleView != null) {
            audioRoomSaleView.playEmojiAnim(emoji, userId);
        } else if (audioRoomView != null) {
            audioRoomView.playEmojiAnim(emoji, userId);
        }
    }

    @Override
    public void onDataLoaded(int index, Map<String, Object> map) {
        if (getActivity() == null || map == null) {
            return;
        }
        try {
            if (index == GOLD_COIN_WHAT) {
                JSONObject result = (JSONObject) map.get("result");
                if (result != null && result.has("goldcoin")) {
                    PreferenceUtils.putString("goldcoin", result.getString("goldcoin"));
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0107", result.getString("goldcoin")));   // (the open gift panel's balance)
                }
            } else if (index == giftMessageWhat) {
                int errno = (Integer) map.get("errno");
                String name = (String) map.get("name");
                String image = (String) map.get("image");
                String medalId = (String) map.get("id");
                if (errno == 0) {
                    List<Gift> gifts = gson.fromJson((String) map.get("result"), new TypeToken<ArrayList<Gift>>() {
                    }.getType());
                    String sumGold = (String) map.get("sumgold");
                    if (gifts != null && gifts.size() > 1) {
                        OneKeyLightMedalDialog dialog = new OneKeyLightMedalDialog();
                        dialog.setExtraParam(liveRoomId);
                        dialog.setMedalImageUrl(image);
                        dialog.setMedalId(medalId);
                        dialog.setReceiverId(getTargetUserId());
                        dialog.setMedalName(name);
                        dialog.setGifts(gifts);
                        dialog.setContentFragment(this);
                        dialog.setBonusValue(sumGold);
                        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
                    } else if (gifts != null && gifts.size() == 1) {
                        OneGiftLightMedalDialog dialog = new OneGiftLightMedalDialog();
                        dialog.setTag(liveRoomId);
                        dialog.setImageUrl(image);
                        dialog.setTitle(name);
                        dialog.setGift(gifts.get(0));
                        dialog.setContentFragment(this);
                        dialog.setAmountLabel(sumGold);
                        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
                    }
                } else {
                    OneKeyLightMedalErrorDialog dialog = new OneKeyLightMedalErrorDialog();
                    dialog.setImageUrl(image);
                    dialog.setMessage(name);
                    dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
                }
            } else if (index == 103) {
                // the follow's answer: followed, the button goes; either way the server's words show
                JSONObject answer = new JSONObject(StringUtils2.nullToEmpty((String) map.get("resultStr")).isEmpty() ? "{}" : (String) map.get("resultStr"));
                if (answer.optInt("errno", -1) == 0) {
                    setFollowStatus("1");
                }
                if (StringUtil2.isNotBlank(answer.optString("content"))) {
                    CommonUtils.showToastMessage(answer.optString("content"));
                }
            } else if (index == VIEWERS_WHAT) {
                viewers = new com.obdario.parser.ResponseParser().parseLiveUserList((String) map.get("resultStr"));
                liveUsers = viewers;
                if (viewersAdapter != null) {
                    viewersAdapter.setUsers(viewers);
                    viewersAdapter.notifyDataSetChanged();
                }
            } else if (index == CHAT_ACTION_WHAT) {
                Object errno = map.get("errno");
                String content = (String) map.get("content");
                ChatMessage message = (ChatMessage) map.get("chatMessage");
                if (Integer.valueOf(0).equals(errno) && message != null) {
                    MessageNotifyManager.lastContent = message.getMsgID();
                    ChatMessageManager.sendDorrerelMessageByType("kick_out", ChatMessageManager.buildKickOutMsg(message), chatRoomId);
                }
                if (StringUtil2.isNotBlank(content)) {
                    CommonUtils.showToastMessage(content);
                }
            }
        } catch (JSONException | ClassCastException e) {
            AppLogs.e(TAG, "onDataLoaded " + index + " " + e.getMessage());
        }
    }

    // ======================================================================
    // Audience
    // ======================================================================

    /** Reloads the room's viewers (getliveusers, type 0, as the users page asks for them) for the top row, in the order asked. */
    public void loadRoomUsers() {
        if (StringUtil2.isNotBlank(liveRoomId)) {
            new com.obdario.live.task.OptionalArgsStringTask(this, VIEWERS_WHAT).execute(new String[]{liveRoomId, "0", "20", "0"});
        }
    }

    public void clearAudienceList() {
        if (liveUsers != null) {
            liveUsers.clear();
        }
    }

    public List<MarryUserInfo> getMarryUsers() {
        List<MarryUserInfo> users = new ArrayList<>();
        if (marrySetLiveBean == null || marrySetLiveBean.getData() == null) {
            return users;
        }
        MarrySetLiveBean.DataBean data = marrySetLiveBean.getData();
        if (data.getCompere_userinfo() != null) {
            users.add(data.getCompere_userinfo());
        }
        if (data.getLeft_userinfo() != null) {
            users.add(data.getLeft_userinfo());
        }
        if (data.getRight_userinfo() != null) {
            users.add(data.getRight_userinfo());
        }
        if (data.getWitness_userinfo() != null) {
            users.add(data.getWitness_userinfo());
        }
        if (data.getVip_userlist() != null) {
            users.addAll(data.getVip_userlist());
        }
        return users;
    }

    // ======================================================================
    // PK
    // ======================================================================

    public void setPkPushBean(PkPushBean pkPushBean) {
        this.pkPushBean = pkPushBean;
    }

    /** A PK started: the pushed times go to the PK view. */
    public void onPkPush() {
        if (pkPushBean == null || pkView == null) {
            return;
        }
        pkView.setVisibility(View.VISIBLE);
        pkView.setPk_start_time(pkPushBean.getPk_start_time());
        pkView.setPk_end_time(pkPushBean.getPk_end_time());
        pkView.setPrecision_time(pkPushBean.getPrecision_time());
        pkView.setPunishtime_end_time(pkPushBean.getPunishtime_end_time());
        pkView.syncPkTime();
        pkView.startPkCountdown();
    }

    public void startPkAnimation(boolean pending) {
        if (pkView != null) {
            pkView.setVisibility(View.VISIBLE);
        }
        if (pending) {
            onPkPush();
        }
    }

    public void restartPk() {
        onPkPush();
    }

    public void stopPkView() {
        if (pkView != null) {
            pkView.setVisibility(View.GONE);
        }
        pkPushBean = null;
    }

    public void resetPkViews() {
        stopPkView();
        micUserId = "";
    }

    public void onPkStopped() {
        stopPkView();
    }

    public void pausePk() {
        if (audioRoomView != null) {
            audioRoomView.pausePkViews();
        }
    }

    /** Ends the PK on the server (type 1: the anchor ends it). */
    public void endServicePk(int type) {
        if (presenter != null) {
            presenter.onPkResult(liveRoomId, micUserId, String.valueOf(type), "");
        }
        stopPkView();
    }

    public void sendPkInvite(String userId, String nickname) {
        if (presenter != null && StringUtil2.isNotBlank(userId)) {
            presenter.invitePk(userId, liveRoomId, "audio_room");
        }
    }

    public void updateOutsidePkData(AudioRoomOutsidePkDataResult result) {
        if (fragmentManager != null && result != null) {
            LiveFragmentNavigator.showAudioRoomPk(fragmentManager, this, result, null);
        }
    }

    // ======================================================================
    // Marry room
    // ======================================================================

    public void setMarryPlay(boolean marryPlay) {
        this.marryPlay = marryPlay;
        applyRoomMode();
    }

    public void setMarryPreview(boolean preview) {
        this.marryPreview = preview;
        applyRoomMode();
    }

    public void setMarryId(String marryId) {
        this.marryId = StringUtils2.nullToEmpty(marryId);
        if (marryView != null) {
            marryView.setMarryId(this.marryId);
        }
    }

    public void setMarryData(MarrySetLiveBean bean, boolean refresh) {
        setMarrySetLiveBean(bean, refresh);
    }

    /** The marry room's settings: users, background and default gift receiver. */
    public void setMarrySetLiveBean(MarrySetLiveBean bean, boolean refresh) {
        this.marrySetLiveBean = bean;
        if (bean == null || bean.getData() == null) {
            return;
        }
        MarrySetLiveBean.DataBean data = bean.getData();
        defaultGiftUserId = StringUtils2.nullToEmpty(data.getDefault_gift_userid());
        if (data.getSet_config() != null) {
            liveMenus = data.getSet_config();
        }
        if (marryView != null) {
            marryView.setRoomid(liveRoomId);
            marryView.setMarryId(marryId);
            marryView.setMarryBg(data.getBg_url());
            marryView.setHostUser(data.getCompere_userinfo(), marryId, marryPlay);
            marryView.setAnchorUsers(data.getLeft_userinfo(), data.getRight_userinfo(), marryPlay);
            marryView.setGuestUser(data.getWitness_userinfo(), marryId, marryPlay);
            marryView.setVipList(data.getVip_userlist());
            marryView.setChairIcon(data.getWedding_chair_url());
            if (refresh) {
                marryView.setMarrySuccessInfo(data.getWedding_success_button());
            }
        }
    }

    public MarryLiveView getMarryView() {
        return marryView;
    }

    public void showWeddingSuccess(MarryCmdWeddingSuccessBean bean) {
        if (bean == null || marryView == null) {
            return;
        }
        marryView.setCoverImage(bean.getButton_bg(), bean.getAll_svga());
    }

    public void showMarryLiveRank(MarryLiveRankDataBean data) {
        if (data != null && getActivity() != null) {
            ConfigResponseParser.handleTag("obdario://marry_live_rank?roomid=" + liveRoomId, getActivity());
        }
    }

    // ======================================================================
    // Audio room
    // ======================================================================

    public void setAudioRoomMode(boolean audioRoomMode) {
        this.audioRoomMode = audioRoomMode;
        applyRoomMode();
    }

    public void setSaleMode(boolean saleMode) {
        this.saleMode = saleMode;
        applyRoomMode();
    }

    public LiveAudioRoomView getAudioRoomView() {
        return audioRoomView;
    }

    public LiveAudioRoomSaleView getAudioRoomSaleView() {
        return audioRoomSaleView;
    }

    public LiveAudioRoomSaleView getSaleView() {
        return audioRoomSaleView;
    }

    public void setAudioRoomInfo(AudioRoomInfoBean info) {
        this.audioRoomInfo = info;
    }

    public void updateAudioRoomInfo(AudioRoomInfoBean info) {
        setAudioRoomInfo(info);
    }

    public AudioRoomInfoBean getAudioRoomInfo() {
        return audioRoomInfo;
    }

    public void applyJoinResult(AudioRoomJoinResultBean.DataBean joinData) {
        this.audioJoinData = joinData;
        if (joinData != null && joinData.getConsume_tips() != null) {
            consumeTips = joinData.getConsume_tips();
        }
        if (joinData != null) {
            anchorNickname = StringUtils2.nullToEmpty(joinData.getAudio_room_owner_nickname());
            anchorAvatar = StringUtils2.nullToEmpty(joinData.getAudio_room_owner_avatar());
            refreshHeader();
        }
    }

    /** Puts the audio room info on the room's views. */
    public void refreshAudioRoomView(boolean force) {
        if (audioRoomInfo == null) {
            return;
        }
        updateAudioRoomUsers(audioRoomInfo.getMike_userlist(), audioRoomInfo.getAuction_relation_list());
        if (audioRoomView != null) {
            audioRoomView.setRoleUserInfo(audioRoomInfo.getCompere_userinfo());
            // the room's PK while its data lasts (type 1 the inside one), the room's own bars again once it ends
            if (audioRoomInfo.getPk_data() != null) {
                if ("1".equals(audioRoomInfo.getPk_data().getPk_type())) {
                    audioRoomView.showPkInside(audioRoomInfo.getPk_data());
                } else {
                    audioRoomView.showPkOutside(audioRoomInfo.getPk_data());
                }
            } else if (audioRoomView.findViewById(R.id.top_pk_bar).getVisibility() != View.VISIBLE) {
                audioRoomView.togglePkPanel();
            }
        }
        if (audioRoomInfo.getTop_left() != null) {
            setTitle(audioRoomInfo.getTop_left().getTitle());
        }
        setIntimateUser(audioRoomInfo.getIntimate_mike());
        refreshGameView();
        updateAuctioneer(audioRoomInfo.getAuctioneer_userinfo());
        updateWaitGuest(audioRoomInfo.getWait_guest());
        if (saleMode && audioRoomSaleView != null) {
            audioRoomSaleView.setGuestOperateButton(audioRoomInfo.getGuest_operate());
            audioRoomSaleView.setQueueGuestButton(audioRoomInfo.getQueue_guest());
            audioRoomSaleView.setGuestUserInfo(audioRoomInfo.getGuest_info());
            audioRoomSaleView.setMainButtons(audioRoomInfo.getMiddle_button(), audioRoomInfo.getMiddle_button_new(), audioRoomInfo.getMiddle_button_right());
            audioRoomSaleView.setAddPrice(audioRoomInfo.getPrice_increase());
        }
        refreshAudioVisibility();
    }

    public void refreshAudioRoom(boolean force) {
        refreshAudioRoomView(force);
    }

    public void refreshAudioRoomInfo() {
        refreshAudioRoomView(false);
    }

    public void refreshAudioRoomAds() {
        refreshAudioRoomView(false);
    }

    public void refreshAudioVisibility() {
        applyRoomMode();
    }

    public void refreshGameInfo() {
        if (audioRoomView != null && audioRoomInfo != null) {
            audioRoomView.setGameButton(audioRoomInfo.getGame_button());
        }
        refreshGameView();
    }

    /** The room's game view: made and bound when the room gives a game, let go when it ends. */
    private void refreshGameView() {
        boolean hasGame = audioRoomInfo != null && audioRoomInfo.getNowGame() != null;
        if (hasGame && gameView == null && rootView instanceof ViewGroup && getActivity() != null) {
            gameView = new SudAudioRoomGameView(getActivity());
            ((ViewGroup) rootView).addView(gameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gameView.bindGameInfo();
        } else if (!hasGame && gameView != null) {
            gameView.resetGame();
            releaseGameView();
        }
    }

    public void requestRoomDetail() {
        if (presenter != null && StringUtil2.isNotBlank(liveRoomId)) {
            presenter.onRefresh();
        }
    }

    public void updateAudioRoomUsers(List<CommonAudioRoomUserBean> mikeUsers, List<AudioRoomRelationBean> relations) {
        if (audioRoomView != null && mikeUsers != null) {
            audioRoomView.updateMikeList(mikeUsers, relations);
        }
    }

    public void setIntimateUser(CommonAudioRoomUserBean user) {
        this.intimateUser = user;
        if (audioRoomView != null && user != null) {
            audioRoomView.setIntimateUserInfo(user);
        }
    }

    public void updateIntimateMike(CommonAudioRoomUserBean user) {
        setIntimateUser(user);
    }

    public void updateAuctioneer(CommonAudioRoomUserBean user) {
        if (audioRoomSaleView != null && user != null) {
            audioRoomSaleView.setHostUserInfo(user);
        }
    }

    public void updateWaitGuest(WaitGuestBean waitGuest) {
        if (audioRoomSaleView != null && waitGuest != null) {
            audioRoomSaleView.setWaitViewInfo(waitGuest.getNext_user());
        }
    }

    /** The small status icons of a seat: type 1 counts, 2 a dot. */
    public void setStatusIconsUpdate(boolean showDot, int count, int type) {
        if (mikeStatusView != null) {
            mikeStatusView.updateGuestBadge(showDot, count, type);
        }
    }

    public void showReturnGift(AudioRoomWitnessPopupResult.ReturnGiftOpenBean bean) {
        if (giftAnimator != null && bean != null) {
            giftAnimator.setVisibility(View.VISIBLE);
        }
    }

    /** Requests the audio room's mic (or role) change: status "1" on, and the owner to ask. */
    public void sendRequest(String status, String ownerId) {
        if (presenter != null) {
            presenter.onSeatUpdated(liveRoomId, status, StringUtils2.nullToEmpty(ownerId), userId);
        }
    }

    public boolean isSelfMicing() {
        if (audioRoomInfo == null || audioRoomInfo.getMike_userlist() == null) {
            return false;
        }
        for (CommonAudioRoomUserBean user : audioRoomInfo.getMike_userlist()) {
            if (user != null && userId.equals(user.getUserid())) {
                return true;
            }
        }
        return false;
    }

    public void releaseGameView() {
        if (gameView != null) {
            ViewGroup parent = (ViewGroup) gameView.getParent();
            if (parent != null) {
                parent.removeView(gameView);
            }
            gameView = null;
        }
    }

    public void reportRoomStat(int type) {
        if (presenter != null) {
            presenter.onCountChanged(liveRoomId, type);
        }
    }

    // ======================================================================
    // LiveRoomView
    // ======================================================================

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTagDialog(CommonTagBean tag) {
        if (tag != null && StringUtil2.isNotBlank(tag.getContent())) {
            CommonUtils.showToastMessage(tag.getContent());
        }
    }

    @Override
    public void showTagList(CommonTagBean tag) {
        showTagDialog(tag);
    }

    @Override
    public void showAudioMenuPk(AudioMenuPkResult result) {
    }

    @Override
    public void showPkInitiated(PkInitiateResult result) {
        if (fragmentManager != null && result != null) {
            LiveFragmentNavigator.showPkParent(fragmentManager, this, roomInfo, result, null);
        }
    }

    @Override
    public void showInviteNotice(String messageId, String roomId, int mode) {
    }

    /** The consumption reminder changed on the server: keep its new state and reopen the panel with it. */
    @Override
    public void showPayNotice(LivePayNoticeBean payNotice) {
        if (payNotice != null && payNotice.getData() != null && consumeTips != null) {
            consumeTips.setStatus(payNotice.getData().getStatus());
            consumeTips.setMoney(payNotice.getData().getMoney());
            consumeTips.setMoney_text(payNotice.getData().getMoney_text());
        }
        if (fragmentManager != null && isVisibleTag("LiveConsumption")) {
            LiveFragmentNavigator.dismissLiveConsumption(fragmentManager, this);
            showConsumeTips();
        }
    }

    @Override
    public void showMarryCandy(CallMarryCandyBean candyBean) {
    }

    @Override
    public void showAirDrop(CallAirDropBean airDropBean) {
    }

    @Override
    public void onPkInviteFailed(NetResult result) {
        showError(result);
    }

    @Override
    public void onPkStartFailed(NetResult result) {
        showError(result);
    }

    @Override
    public void onPkAcceptFailed(NetResult result) {
        showError(result);
    }

    @Override
    public void notifyPkCountdown(String roomId, String messageId, int time) {
    }

    @Override
    public void onGiftSent(String requestId, BaseBean result) {
        requestGoldCoin();
    }

    /** A gift sent to this room from the gift detail page: the gold shown is read again. */
    public void onGiftSent(Gift gift, String giftNumber, String userIds, List<GiftUsersMember> members) {
        requestGoldCoin();
    }

    @Override
    public void onGiftFeedback(String requestId, BaseBean result) {
        if (result != null && StringUtil2.isNotBlank(result.getContent())) {
            CommonUtils.showToastMessage(result.getContent());
        }
    }

    /**
     * Counts the seconds of the live (the anchor's live time, passed on to the end page).
     */
    public static class PingHelper {
        public int seconds;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    seconds++;
                    handler.postDelayed(this, 1000L);
                }
            }
        };

        public void start() {
            if (!running) {
                running = true;
                handler.postDelayed(tick, 1000L);
            }
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /** A tag_confirm button (the emperor info sheet): opens the content tab, as the audio room's showContentTab. */
    public void onTagConfirm() {
        popTopFragment(4, true);
    }
}
