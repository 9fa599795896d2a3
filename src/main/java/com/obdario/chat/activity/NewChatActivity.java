package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.EmojiFunctionState;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.ChatMessageAdapter2;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.AskGiftBean;
import com.obdario.chat.entity.ChatInviteVideoQuickBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.view.dialog2.GiftPanelManager;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.asynctask.FlashChatPopupTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.bean.FlashChatPopupBean;
import com.obdario.chat.model.binder.ChatInviteVideoQuickBinder;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.utils.ChatGifPanel;
import com.obdario.chat.utils.BottomMenuUtils;
import com.obdario.chat.utils.ChatQuickBarHelper;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.CrystalFlowerFrameLayout;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.event.RxEventBus;
import com.obdario.cp.bean.CpMessageUpdate;
import com.obdario.chat.utils.ChatMessageUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.model.ChatSession;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.expression.ExpressionManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.user.model.UserInfo;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.common.entity.MenuData;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.marry.bean.result.MarryApplyPopupResult;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.chat.mvp.ChatView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.common.activity.ShowGuardDialogActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The private chat screen for one user (extra "userid"): its history from ChatMessageDao in a
 * ChatMessageAdapter2 list, the text input that sends through ChatMessageManager, and the title
 * bar effects (boom light, cupid, crystal flower) queued in animationQueue.
 */
@EventBusEnabled
public class NewChatActivity extends NewChatBaseActivity implements MapCallback, DataCallback, AscTaskCallback, FunctionPanelFragment.FunctionItemClickListener, EmojiFragment.PanelActionListener, EmojiFragment.ObjectCallback, EmojiFragment.ExpressionClickListener, ChatView {

    /** The user whose chat is open, "" while no chat screen is open. */
    public static String chatUserId = "";
    /** Id of the message of the session in progress (call or flash chat), "" when none. */
    public static String chatSessionId = "";
    public static ChatSession chatSession;
    /** Id of the call message being dialled; never null, the list rows compare against it. */
    public static String curCallingMsgId = "";
    public static String curFlowerAnimationMsgId = "";
    public static String specialMessageId = "";
    /** Quick replies of the logged-in user; cleared on logout and password change. */
    public static List<QuickMessage> quickMessageList;
    public static String defaultQuickMessage;
    /** Running countdowns of opened private (burn after reading) messages, by message id. */
    public static Map<String, PrivateMessageDestroyThread> privateMessageMap = new ConcurrentHashMap<>();
    public static Map<String, MessageCountdownThread> countdownThreads = new ConcurrentHashMap<>();
    public static NewChatActivity newChatActivity;
    /** Height of one list row and the list's middle line, used by the scroll effects. */
    public static int lineHeight;
    public static int middleListHeight;
    public static boolean fromNotify;
    public static String currentVoiceType = "";
    /** A chat that waits for the main screen to open it; MainTabActivity clears both. */
    public static UserInfo pendingUser;
    public static ChatMessage pendingMessage;

    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_USER_INFO = 3;
    private static final int REQUEST_BLOG_SHARE = 19999;
    private static final int REQUEST_POSITION = 20;

    public String friendId = "";
    public boolean isCallHandled;
    public boolean isForeground;
    public boolean isTipSuppressed;
    public boolean infoCardReported;
    public RecentMessage recentMessage;
    public AccostInfo accostInfo;
    public ChatMessageDao chatDao;
    /** Chatter flag sent with each message ("is_chatters"). */
    public String draftCache = "1";
    public ChatMessageAdapter2 messageAdapter;
    public ChatMessageAdapter2 chatAdapter;
    /** The extras menu's chat box, love tree and guard entries go through it; it shows their results here. */
    private ChatPresenter presenter;
    public final List<String> animationQueue = new ArrayList<>();

    public View titleBarLayout;
    public ChatTitleBarAnimation titleBarAnimation;
    public ImageView backgroundImageView;
    public VideoTalkView videoTalkView;
    public BoomLightView boomLightView;
    public AnimationFrameLayout animationContainer;
    public CrystalFlowerFrameLayout crystalFlowerLayout;
    public View footerView;

    private ListView messageListView;
    private EditText inputEdit;
    private View sendButton;
    private RecyclerView quickRecycler;
    private final Items quickItems = new Items();
    private MultiTypeAdapter quickAdapter;
    private ChatQuickBarHelper quickBarHelper;
    private ChatGifPanel gifPanel;
    /** The microphone of the record button (as the secretary's chat, ChatActivity, records): the length heard so far. */
    private final app.audio.sound.SoundManager voiceRecorder = new app.audio.sound.SoundManager();
    private volatile long recordedMillis;
    private UserInfo userInfo;
    private ChatBottomInputView bottomInput;
    private RecentMessageDao recentMessageDao;
    private boolean fromMatch;
    private boolean loadMore;
    private boolean giftPanelOpen;
    private GiftPanelManager giftPanel;
    private android.widget.FrameLayout giftPanelLayout;
    private boolean functionPanelOpen;
    private boolean playingAnimation;
    private FunctionPanelFragment functionPanel;
    private EmojiFragment emojiPanel;
    private android.widget.FrameLayout functionPanelLayout;
    private Observable<EventMsg> chatEvents;

    public static NewChatActivity getInstance() {
        return NewChatBaseActivity.current;
    }

    public static NewChatActivity getIntance() {
        return getInstance();
    }

    /**
     * Stores and sends a text message from the logged-in user to toUserid, as the gift service
     * does after an accost gift; the open chat shows it when it is with that user.
     *
     * @return the message id, "" when nothing was sent
     */
    public static String sendChatMessage(String body, String toUserid, String accostText, String serverMsgId, String rulerPath) {
        String myId = AppSession.getInstance().getUserId();
        if (StringUtils2.isEmpty(myId) || StringUtils2.isEmpty(toUserid) || StringUtils2.isEmpty(body)) {
            return "";
        }
        String msgId = StringUtils2.isNotEmpty(serverMsgId) ? serverMsgId : myId + System.currentTimeMillis();
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(myId, toUserid, getMyNickname(), msgId, body, 0, "", 0L, 0, "send");
        message.setAccostText(StringUtils2.nullToEmpty(accostText));
        ChatMessageDao.getInstance(myId).insert(message);
        RecentMessage recent = CommonUtils.toRecentMessage(message, false);
        RecentMessageDao.getInstance(myId).saveRecentMessage(recent);
        RecentMessageEvents.postRecentMessage(recent);
        ChatMessageManager.sendDorrerelMessageByType("Text", ChatMessageManager.buildClientMsgJson(message, "Text", "1"), toUserid);
        NewChatActivity chat = getInstance();
        if (chat != null && toUserid.equals(chat.friendId)) {
            chat.addMessage(message);
        }
        return msgId;
    }

    private static String getMyNickname() {
        UserInfo me = ApplicationBase.getCurrentUserInfo();
        return me == null ? "" : StringUtils2.nullToEmpty(me.getNickname());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);
        current = this;
        newChatActivity = this;
        Intent intent = getIntent();
        friendId = StringUtils2.nullToEmpty(intent.getStringExtra("userid"));
        fromMatch = intent.getBooleanExtra("fromMatch", false);
        chatUserId = friendId;
        chatSession = new ChatSession(friendId);
        if (StringUtils2.isNotEmpty(loginUserId)) {
            chatDao = ChatMessageDao.getInstance(loginUserId);
            recentMessageDao = RecentMessageDao.getInstance(loginUserId);
            recentMessage = recentMessageDao.findRecentByUserId(friendId);
        }
        userInfo = new UserCacheManager().getUserInfo(friendId);
        bindViews();
        new ChatPresenter2(this);
        subscribeChatEvents();
        androidx.core.content.ContextCompat.registerReceiver(this, addedMessages, new android.content.IntentFilter(com.obdario.broadcast.BroadcastActions.addMessage),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        String showName = intent.getStringExtra("friendShowName");
        showTitle(userInfo != null ? userInfo.getNickname() : showName);
        if (userInfo != null) {
            bottomInput.updateFlashChatIcon(userInfo.getFlash_chat());
        }
        requestChatInfo();   // also over a cached profile: the server's has what a cache doesn't keep (the 求婚 entry, bottom_marry)
        loadHistory();
        markRead();
        // Content shared from another screen goes out once the chat is open.
        String shareBody = intent.getStringExtra("shareBody");
        if (StringUtils2.isNotEmpty(shareBody)) {
            sendSharedContent(shareBody);
        }
        Serializable forward = intent.getSerializableExtra("SEND_MSG_DATA");
        if (forward instanceof ChatMessage) {
            forwardMessage((ChatMessage) forward);
        }
    }

    private void bindViews() {
        titleBarLayout = findViewById(R.id.titlebar_layout);
        titleBarAnimation = findViewById(R.id.title_bar_animation);
        backgroundImageView = findViewById(R.id.chat_background);
        videoTalkView = findViewById(R.id.video_talk_view);
        boomLightView = findViewById(R.id.boom_light_view);
        animationContainer = findViewById(R.id.animation_container);
        crystalFlowerLayout = findViewById(R.id.crystal_flower_layout);
        footerView = findViewById(R.id.footer_view);
        messageListView = findViewById(R.id.msg_lstv);
        inputEdit = findViewById(R.id.et_input_text);
        sendButton = findViewById(R.id.msg_send_btn);
        quickRecycler = findViewById(R.id.chat_quick_recycler);
        View back = findViewById(R.id.base_rel_left);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }

        messageAdapter = new ChatMessageAdapter2(this, this, messageListView);
        // a tapped voice whose file is here (sent, or received and downloaded) plays, as the secretary's chat plays one
        messageAdapter.setActionListener((item, position, adapter) -> voiceRecorder.play(item.getLocalFileName()));
        chatAdapter = messageAdapter;
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the top while idle pages in older messages.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
                    loadOlderMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        messageListView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            middleListHeight = (b - t) / 2;
            if (messageListView.getChildCount() > 0) {
                lineHeight = messageListView.getChildAt(0).getHeight();
            }
        });

        sendButton.setOnClickListener(v -> sendText());
        titleBarAnimation.getImageLeftReturn().setOnClickListener(v -> finish());
        titleBarAnimation.getImageRightMore().setOnClickListener(v -> openChatSetting());
        titleBarAnimation.getLayoutHeart().setOnClickListener(v ->
                startActivity(new Intent(this, IntimacyChatIdentificationActivity.class).putExtra("userid", friendId)));
        if (ApplicationBase.getAfterBean() != null) {
            CommonUtils.showIntimacyGuide(titleBarAnimation.getLayoutHeart(), friendId);   // under the heart, once a user: the pair's intimacy page
        }
        ImageView quickMessageButton = findViewById(R.id.image_reply);
        quickMessageButton.setOnClickListener(v -> startActivity(new Intent(this, HalfMessageBottomActivity.class)));
        bottomInput = findViewById(R.id.chatBottomInputView);
        bottomInput.setModel(0);   // the private chat's icons (no group red bag or airdrop)
        // The bottom bar: the gift icon (0) opens the partner's gift panel, the call icon (1) the call choice a
        // profile's 通话 opens, the picture icon (2) the
        // chat album of pictures and videos (the sender's video limits), the tools (3) show the emoji
        // panel and the plus (4) the extras menu; tools and plus shut each other.
        bottomInput.setOnClickFuctionListener((view, id, checked) -> {
            if (id == 0) {
                openGiftPanel();
            } else if (id == 1 && userInfo != null) {
                (callChoice = new com.obdario.nearby.view.userinfoview.CallChoice(this, userInfo)).showCallChoice();
            } else if (id == 2) {
                PictureSelectorHelper.openByTypeWithConfig(this, "3", false, ChatMessageSender.getInstance().buildVideoConfig(), false, PictureConfig.CHOOSE_REQUEST);
            } else if (id == 3) {
                closeFunctionPanel();
                showEmojiPanel(checked);
            } else if (id == 4) {
                showEmojiPanel(false);
                toggleFunctionPanel();
            }
        });
        // The flash chat icon opens the partner's flash chat page (FlashChatIndexActivity) with the popup the server gives.
        bottomInput.setOnFlashChatClickListener(() -> new FlashChatPopupTask(new AsyncTaskCallback<FlashChatPopupBean>() {
            @Override
            public void doAfterAscTaskSuccess(FlashChatPopupBean popup) {
                startActivity(new Intent(NewChatActivity.this, FlashChatIndexActivity.class).putExtra("KEY_USERID", friendId).putExtra("KEY_FLASH_CHAT_POPUP", popup));
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
            }
        }, friendId).executeTask());
        functionPanelLayout = findViewById(R.id.function_layout);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (gifPanel != null) {
                    gifPanel.onKeywordChanged(s.toString().trim());
                }
            }
        });

        if (quickRecycler != null) {
            quickRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            quickAdapter = new MultiTypeAdapter(quickItems);
            ChatInviteVideoQuickBinder inviteBinder = new ChatInviteVideoQuickBinder();
            quickBarHelper = new ChatQuickBarHelper(this);
            inviteBinder.setOnItemClickListener((BaseItemBinder.ItemClickListener<ChatInviteVideoQuickBean>) (view, item) -> quickBarHelper.onVideoInviteClick(item));
            quickAdapter.register(ChatInviteVideoQuickBean.class, inviteBinder);
            QuickMsgBinder quickMsgBinder = new QuickMsgBinder();
            quickMsgBinder.setOnItemClickListener((BaseItemBinder.ItemClickListener<MatchQuickMessageBean>) (view, item) -> submitMatchMessage(item.value));
            quickAdapter.register(MatchQuickMessageBean.class, quickMsgBinder);
            quickRecycler.setAdapter(quickAdapter);
        }
        if (findViewById(R.id.chat_gif_list) instanceof RecyclerView) {
            gifPanel = new ChatGifPanel(this);
        }
        android.widget.Button record = findViewById(R.id.record_btn);
        bindRecordButton(record);
    }

    /**
     * 按住说话: held, the microphone records; let go after more than a second, the voice goes out as a voice message
     * (comm type 2, uploaded first), a shorter one is refused as too short (ChatActivity's rule).
     */
    private void bindRecordButton(android.widget.Button record) {
        record.setText("按住说话");
        voiceRecorder.listener = new app.audio.sound.SoundManager.SoundListener() {
            @Override
            public void RecordEventActivated(app.audio.sound.SoundManager.RecordThread thread, boolean stopped) {
                String file = thread.getFilePath();
                long length = recordedMillis;
                runOnUiThread(() -> {
                    if (stopped && length > 1000) {
                        sendMessage("", 2, file, length, null, null);
                    } else {
                        ToastUtils.show(getString(stopped ? R.string.chat_voice_too_short : R.string.chat_voice_send_failed));
                    }
                });
            }

            @Override
            public void RecordTimerChange(app.audio.sound.SoundManager.RecordThread thread, long elapsedMillis, float amplitude) {
                recordedMillis = elapsedMillis;
            }

            @Override
            public void TrackEventActivated(app.audio.sound.SoundManager.TrackThread thread, int event) {
            }

            @Override
            public void TrackTimerChange(app.audio.sound.SoundManager.TrackThread thread, long elapsedMillis, float amplitude) {
            }
        };
        record.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                recordedMillis = 0;
                record.setText("松开结束");
                voiceRecorder.startRecord();
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                record.setText("按住说话");
                voiceRecorder.stopRecord();
            }
            return true;
        });
    }

    /** The chat settings of this partner (ChatSettingActivity reads "KEY_CHATSETTING"). */
    private void openChatSetting() {
        ChatSettingActivity.IntentBean bean = new ChatSettingActivity.IntentBean();
        bean.setUserid(friendId);
        if (userInfo != null) {
            bean.setNickname(userInfo.getNickname());
            bean.setAvatar(userInfo.getAvatar());
            bean.setRemark(userInfo.getRemark());
            bean.setIsfollowed(userInfo.getIsfollowed());
            bean.setAvatar_verify(userInfo.getAvatar_verify());
            bean.setIntimacyConf(userInfo.getIntimacy_conf());
        }
        startActivity(new Intent(this, ChatSettingActivity.class).putExtra("KEY_CHATSETTING", bean));
    }

    /** Shows or hides the extras menu of single chat (FunctionPanelFragment, menu "0"). */
    private void toggleFunctionPanel() {
        if (functionPanel == null) {
            functionPanel = new FunctionPanelFragment();
            Bundle args = new Bundle();
            args.putString("KEY_INDEX", "0");
            args.putString("KEY_BOTTOM_MARRY_INFO", userInfo == null ? null : new com.rensavio.obdario.commonlibrary.bean.json.GsonParser().toJsonString(userInfo.getBottom_marry()));
            functionPanel.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(functionPanelLayout.getId(), functionPanel).commitNow();
            functionPanelOpen = true;
        } else if (functionPanelOpen) {
            getSupportFragmentManager().beginTransaction().hide(functionPanel).commitNow();
            functionPanelOpen = false;
        } else {
            getSupportFragmentManager().beginTransaction().show(functionPanel).commitNow();
            functionPanelOpen = true;
        }
        // the panel's room under the input bar shows with the panel
        functionPanelLayout.setVisibility(functionPanelOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the emoji panel (EmojiFragment) under the input; the collection its page
     * shows (ExpressionManager's, which posts EVENT_CODE_0044 to the page) is loaded once.
     */
    private void showEmojiPanel(boolean show) {
        if (emojiPanel == null && show) {
            emojiPanel = new EmojiFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, emojiPanel).commitNow();
            ExpressionManager.getInstance().loadExpressions();
        } else if (emojiPanel != null) {
            if (show) {
                getSupportFragmentManager().beginTransaction().show(emojiPanel).commitNow();
            } else {
                getSupportFragmentManager().beginTransaction().hide(emojiPanel).commitNow();
            }
        }
        findViewById(R.id.fl_fragment_container).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** An emoji tapped in the emoji panel goes into the input; its delete key deletes before the cursor. */
    @Override
    public void onPanelAction(boolean isDelete, RensaVioEmojiData emojiData) {
        if (isDelete) {
            InputMethodUtils.sendDeleteKey(inputEdit);
        } else if (emojiData != null) {
            inputEdit.getText().insert(inputEdit.getSelectionStart(), StringUtil2.formatEmoji(emojiData.getFormatContent()));
        }
    }

    /**
     * What the emoji panel's sticker pages (ShanmengView) hand their screen: a tapped sticker is
     * sent; the search row opens the sticker search with its word (SearchEmoActivity reads the
     * word and this screen's name from EmojiFunctionState and sends a picked sticker back here).
     */
    @Override
    public void onResult(Object object) {
        if (object instanceof ChatGifBean.ChatGifDataBean) {
            applyChatGif((ChatGifBean.ChatGifDataBean) object);
        } else if (object instanceof ShanmengSearchBinder.ShanmengSearchBean) {
            EmojiFunctionState.getInstance().setTitle(NewChatActivity.class.getName());
            EmojiFunctionState.getInstance().setLabel(((ShanmengSearchBinder.ShanmengSearchBean) object).getKeyword());
            startActivity(new Intent(this, SearchEmoActivity.class));
        }
    }

    /**
     * A cell of the emoji panel's collection page (AnimationExpressView): the add cell (faceId
     * "-1") opens the collection's page (/app/ExpressManagerActivity, where ExpressUtils also sends
     * the user), whose own add cell picks a picture; a collected sticker is sent as the stickers
     * are, a picture message with its address, and with its id and md5 (image_type 2, which
     * ExpressUtils.addExpressImage reads to collect it again).
     */
    @Override
    public void onExpressionClick(int position, ExpressionImageInfo info) {
        if (ExpressionImageInfo.DEFAULT_ID_ADD.equals(info.faceId)) {
            ARouter.getInstance().build("/app/ExpressManagerActivity").navigation(this);
            return;
        }
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);
        ext.setImage_url(info.faceUrl);
        ext.setImage_id(info.faceId);
        ext.setImage_md5(info.fileMd5);
        sendMessage(info.faceUrl, 1, "", 0L, null, ext);
    }

    /**
     * An entry of the extras menu: its New marks are cleared and its link is opened; the games
     * entry opens the game list for this chat (GameListActivity reads KEY_USERID when it is not
     * opened from a room).
     */
    @Override
    public void onFunctionItemClick(int position, FunctionEntity entity) {
        BottomMenuUtils.clearRedPointFlag(entity.key, "0");
        BottomMenuUtils.clearRedPointStyleFlag(entity.key, "0");
        functionPanel.refreshFunctionItem(position, entity);
        if (StringUtils2.isNotEmpty(entity.tag)) {
            ConfigResponseParser.navigate(entity.tag, this);
        } else if ("game".equals(entity.key)) {
            startActivity(new Intent(this, GameListActivity.class).putExtra("KEY_USERID", friendId));
        } else if ("position".equals(entity.key)) {
            startActivityForResult(new Intent(this, SelectLocationActivity.class), REQUEST_POSITION);
        } else if ("chatterbox".equals(entity.key)) {
            presenter.sendChatBoxMessage(friendId, ChatMessageManager.createChatMessageWithRoom(loginUserId, friendId,
                    getMyNickname(), loginUserId + System.currentTimeMillis(), "", 7, "", 0L, 0, "send"));
        } else if ("love_tree".equals(entity.key)) {
            presenter.loadLoveTree(friendId);
        } else if ("watch".equals(entity.key)) {
            presenter.deleteMessage(friendId);
        }
    }

    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    /** A chat box was sent: its card (user-ext type "9") joins the chat as the box the server holds. */
    @Override
    public void showSentChatBox(ChatBoxSendBean result, ChatMessage message) {
        if (result == null || result.getData() == null) {
            return;
        }
        UserExt userExt = new UserExt();
        userExt.setType("9");
        userExt.setChatBox(result.getData());
        message.setUserExt(userExt);
        message.setBody(result.getData().getTitle());
        addMessage(message);
        if (chatDao != null) {
            chatDao.insert(message);
        }
    }

    /** The love tree of this pair, as the server's dialog tells it. */
    @Override
    public void showLoveTree(LoveTreeResult result) {
        if (result != null) {
            showDialogButton(result.button);
        }
    }

    @Override
    public void showDialogButton(DialogButton dialogButton) {
        CommonUtils.showDialogButton(this, dialogButton, true, null);
    }

    /** The partner's guard: their guardian angel, and guarding them from the dialog's button. */
    @Override
    public void showGuardianInfo(GuardianInfoResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        ChatShowGuardianDialog dialog = new ChatShowGuardianDialog(this);
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int code) {
            }

            @Override
            public void onResultWithData(int code, Object data) {
                dialog.dismiss();
                ShowGuardDialogActivity.launchGuardDialog(userInfo, null, "1", "", NewChatActivity.this);
            }
        });
        dialog.bindGuardianInfo(result.getData());
    }

    @Override
    public void showNetError(NetResult netResult) {
        ToastUtils.show(netResult.getMessage());
    }

    @Override
    public void showRequestError(NetResult netResult) {
        showNetError(netResult);
    }

    // The other results of ChatView come from requests this screen does not make.
    @Override public void showNoticeText(String resultContent) { }
    @Override public void showGiftPanel(int posi, String fromuserid, String touserid, boolean flag) { }
    @Override public void loadChatKit(ChatKitResult result, String type) { }
    @Override public void showInfoCard(ChatInfoCardResultBean.InfoCardBean info) { }
    @Override public void showMenu(List<MenuData> list) { }
    @Override public void showInfoCardFor(String anchorID, ChatInfoCardResultBean.InfoCardBean infoCard) { }
    @Override public void showBeanResult(BaseBean beanResult) { }
    @Override public void showGame(GameEntity.Game game) { }
    @Override public void showErrorText(String text) { }
    @Override public void showBaseBean(BaseBean beanResult) { }
    @Override public void showPairInfo(String dialogTitle, String dialogMessage) { }
    @Override public void showGameInfo(GameInfoEntity.GameInfo gameInfo) { }
    @Override public void showFamilyJoinResult(JoinFamilyEntity result) { }
    @Override public void showChatError(NetResult netResult) { }
    @Override public void showMedalGifts(MedalGiftsResult result) { }
    @Override public void setInputEnabled(boolean isEnabled) { }
    @Override public void refreshMessages() { }
    @Override public void showChatBox(String vid, ChatBoxEntity result) { }
    @Override public void showMarryApplyPopup(MarryApplyPopupResult result) { CommonUtils.showMarryStatusDialog(this, result); }
    @Override public void showAccostInfo(AccostInfo accostInfo) { }
    @Override public void showQuickMessages(List<MatchQuickMessageBean> list, String dialogTitle, List<String> buttonLeft, List<String> buttonRight) { }
    @Override public void showJoinFamily(JoinFamilyEntity joinFamilyEntity) { }
    @Override public void showInviteCard(InviteFamilyCardBean inviteFamilyCardBean) { }
    @Override public void onHideNextMessageReset() { }
    @Override public void showAvatarVerifyContent(String content) { }

    /**
     * A picture picked in the album (PictureConfig.CHOOSE_REQUEST) is sent as an image message, a
     * video as a video message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                if (media.getMimeType() == PictureMimeType.ofVideo()) {
                    sendVideo(media.getPath(), media.getDuration());
                    continue;
                }
                String path = StringUtils2.isNotEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
                sendMessage("", 1, path, new File(path).length(), null, null);
            }
        } else if (requestCode == REQUEST_POSITION && resultCode == RESULT_OK) {
            sendPosition((PositionInfo) data.getSerializableExtra("KEY_POSITION_INFO"));
        } else if (requestCode == 9911 && resultCode == RESULT_OK && callChoice != null) {   // the call's permission pages, as the profile's
            callChoice.startAudioCall();
        } else if (requestCode == 9912 && resultCode == RESULT_OK && callChoice != null) {
            callChoice.checkCallPermissions();
        }
    }

    /**
     * A video (comm type 10) whose video info carries its length, its size as ChatMessageSender
     * reads it from the file, and is_burn "0"; its first frame is its cover (audioPath/<msgID>localSmallVideo.bmp,
     * which its row shows and ChatMessageSender uploads beside it); the sender's video queue compresses and uploads it.
     */
    private void sendVideo(String path, long duration) {
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(loginUserId, friendId, getMyNickname(),
                loginUserId + System.currentTimeMillis(), "", 10, path, new File(path).length(), 0, "send");
        VideoInfoBean videoInfo = new VideoInfoBean();
        videoInfo.setIs_burn("0");
        videoInfo.setVideo_time(String.valueOf(duration));
        ChatMessageSender.getInstance().fillVideoSize(videoInfo, path);
        UserExt userExt = message.getUserExt() == null ? new UserExt() : message.getUserExt();
        userExt.setVideo_info(videoInfo);
        message.setUserExt(userExt);
        com.obdario.common.util.BitmapUtils.saveBitmap(com.obdario.common.util.ThumbnailUtil.getVideoThumbnail(path),
                com.obdario.common.util.AppStorage.audioPath, message.getMsgID() + "localSmallVideo.bmp");
        saveAndSend(message);
    }

    /**
     * A place picked on the location screen: a long text (comm type 7) of user-ext type "8" that
     * carries it; its map picture is uploaded first and OssUploadListener sends the message with
     * the picture's address.
     */
    private void sendPosition(PositionInfo info) {
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(loginUserId, friendId, getMyNickname(),
                loginUserId + System.currentTimeMillis(), info.getName(), 7, info.getMapUrl(), new File(info.getMapUrl()).length(), 0, "send");
        UserExt userExt = new UserExt();
        userExt.setType("8");
        userExt.setPositionInfo(info);
        message.setUserExt(userExt);
        addMessage(message);
        if (chatDao != null) {
            chatDao.insert(message);
        }
        AliOssHelper.getInstance().uploadFile("type_chat", AliOssHelper.getInstance().buildObjectKey("message", info.getMapUrl()),
                info.getMapUrl(), new OssUploadListener(this, message));
    }

    /**
     * What other screens tell the open chat (RxEventBus under this class's name): 2 a message
     * retracted, 4 the history cleared in the chat settings.
     */
    private void subscribeChatEvents() {
        chatEvents = RxEventBus.getInstance().register(NewChatActivity.class.getName());
        chatEvents.subscribe(msg -> {
            if (msg.getType() == 2 && msg.getMsg() instanceof ChatMessage) {
                runOnUiThread(() -> notifyAdapterChanged(messageAdapter));
            } else if (msg.getType() == 4) {
                runOnUiThread(this::clearHistory);
            }
        });
    }

    /** A CP card answered (CpDialogManager.updateCpMessageStatus, chat_EVENT_CODE_046): the open card shows its new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("chat_EVENT_CODE_046".equals(event.getCode()) && event.getData() instanceof CpMessageUpdate) {
            CpMessageUpdate update = (CpMessageUpdate) event.getData();
            ChatMessage card = chatAdapter.getMessageByMsgId(update.getMsgId());
            if (card != null && ChatMessageUtils.isCpInfoMessage(card)) {
                card.getUserExt().getCp_info().setStatus(update.getStatus());
                card.getUserExt().getCp_info().setCp_id(update.getCpId());
                notifyAdapterChanged(messageAdapter);
            }
        }
    }

    /** Deletes the conversation's messages here and blanks it in the conversation list. */
    private void clearHistory() {
        if (chatDao != null) {
            chatDao.deleteByUser(friendId);
        }
        if (recentMessageDao != null) {
            recentMessageDao.deleteByUserId(friendId);
        }
        messageAdapter.getMessages().clear();
        notifyAdapterChanged(messageAdapter);
    }

    @Override
    public void showTitle(String title) {
        if (titleBarAnimation != null && StringUtils2.isNotEmpty(title)) {
            titleBarAnimation.setTitle(title);
        }
    }

    /**
     * The newest page of the conversation, oldest first.
     */
    private void loadHistory() {
        List<ChatMessage> messages = messageAdapter.getMessages();
        messages.clear();
        if (chatDao != null) {
            // (a negative id: the newest page; every stored message, with or without a server id)
            LinkedList<ChatMessage> page = chatDao.getChatMessageAfterList(friendId, -1, PAGE_SIZE, false);
            if (page != null) {
                sortByTime(page);
                messages.addAll(page);
            }
        }
        notifyAdapterChanged(messageAdapter);
        messageListView.setSelection(messages.size() - 1);
        new ChatUpdateTask(this, friendId, new ArrayList<>(messages)).run();
    }

    private void loadOlderMessages() {
        List<ChatMessage> messages = messageAdapter.getMessages();
        if (chatDao == null || messages.isEmpty()) {
            return;
        }
        LinkedList<ChatMessage> page = chatDao.getChatMessageAfterList(friendId, messages.get(0).getDbLongId(), PAGE_SIZE, false);
        if (page == null || page.isEmpty()) {
            return;
        }
        sortByTime(page);
        messages.addAll(0, page);
        notifyAdapterChanged(messageAdapter);
        messageListView.setSelection(page.size());
    }

    private static void sortByTime(List<ChatMessage> list) {
        Collections.sort(list, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                int byTime = Long.compare(a.getCreateTime(), b.getCreateTime());
                return byTime != 0 ? byTime : Long.compare(a.getDbLongId(), b.getDbLongId());
            }
        });
    }

    /** Marks the partner's messages read here and in the conversation list. */
    private void markRead() {
        if (chatDao != null) {
            chatDao.markAsRead(friendId);
        }
        if (recentMessageDao != null && recentMessage != null) {
            recentMessage.setNewNum(0);
            recentMessageDao.updateRecentMessage(recentMessage);
        }
    }

    public void notifyAdapterChanged(ChatMessageAdapter2 adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void handleErrorAction(NetResult result) {
        if (result != null && StringUtils2.isNotEmpty(result.getMessage())) {
            ToastUtils.show(result.getMessage());
        }
    }

    // ==================== sending ====================

    private synchronized void sendText() {
        String text = FaceUtil.encodeText(inputEdit.getText());
        if (StringUtil2.isBlank(text)) {
            return;
        }
        sendMessage(text, 7, "", 0L, null, null);
        clearInput();
    }

    /**
     * Creates the message from the logged-in user to the open chat, stores it and sends it. Text
     * (commType 7, long text: the private chat's rows and search read texts as 7) goes out at once; a media message with a local file goes
     * through ChatMessageSender, which uploads the file first.
     *
     * @param accostText the accost text the message carries, or null
     * @param ext        extra fields for the message (image type, webp), or null
     */
    public void sendMessage(String body, int commType, String localFileUrl, long fileLength, String accostText, MessageExt ext) {
        if (StringUtils2.isEmpty(loginUserId) || StringUtils2.isEmpty(friendId)) {
            return;
        }
        if ((commType == 0 || commType == 7) && StringUtil2.isBlank(body)) {
            return;
        }
        String msgId = loginUserId + System.currentTimeMillis();
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(loginUserId, friendId, getMyNickname(), msgId,
                body, commType, StringUtils2.nullToEmpty(localFileUrl), fileLength, 0, "send");
        if (StringUtils2.isNotEmpty(accostText)) {
            message.setAccostText(accostText);
        }
        if (ext != null) {
            UserExt userExt = message.getUserExt() == null ? new UserExt() : message.getUserExt();
            userExt.setImage_type(ext.getImage_type());
            userExt.setWebp_name(ext.getWebp_name());
            // The animated original's address; the still frame is what gets uploaded.
            userExt.setImage_url(StringUtils2.isNotEmpty(ext.getWebp()) ? ext.getWebp() : ext.getImage_url());
            userExt.setImage_id(ext.getImage_id());
            userExt.setImage_md5(ext.getImage_md5());
            message.setUserExt(userExt);
        }
        saveAndSend(message);
    }

    /** Sends a copy of a message from another chat or screen to this chat. */
    private void forwardMessage(ChatMessage source) {
        if (StringUtils2.isEmpty(loginUserId) || StringUtils2.isEmpty(friendId)) {
            return;
        }
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(loginUserId, friendId, getMyNickname(),
                loginUserId + System.currentTimeMillis(), source.getBody(), source.getCommType(),
                StringUtils2.nullToEmpty(source.getLocalFileName()), source.getFileLength(), 0, "send");
        message.setUserExt(source.getUserExt());
        saveAndSend(message);
    }

    /** The message type a comm type is sent as, null for the ones not sent from here. */
    private static String messageTypeOf(int commType) {
        switch (commType) {
            case 0:
                return "Text";
            case 1:
                return "Image";
            case 2:
                return "Sound";
            case 7:
                return "LongText";
            case 9:
                return "PrivateImage";
            case 10:
                return "Video";
            default:
                return null;
        }
    }

    private void saveAndSend(ChatMessage message) {
        addMessage(message);
        if (chatDao != null) {
            chatDao.insert(message);
        }
        RecentMessage recent = CommonUtils.toRecentMessage(message, false);
        if (recentMessageDao != null) {
            recentMessageDao.saveRecentMessage(recent);
        }
        RecentMessageEvents.postRecentMessage(recent);
        String msgType = messageTypeOf(message.getCommType());
        // A media message with a local file is uploaded first; text, and media already on the
        // server (body holds its id or address), go out at once.
        if (msgType != null && message.getCommType() != 0 && message.getCommType() != 7
                && StringUtils2.isNotEmpty(message.getLocalFileName()) && !message.getLocalFileName().startsWith("http")) {
            queueUpload(message);
        } else if (msgType != null) {
            ChatMessageManager.sendDorrerelMessageByType(msgType, ChatMessageManager.buildClientMsgJson(message, msgType, draftCache), friendId);
        }
    }

    /**
     * Queues a media message for ChatMessageSender, which uploads each queue's messages in turn (pictures and
     * videos: it sends only those types); a voice goes up as the secretary's chat sends one (uploadVoice).
     */
    private void queueUpload(ChatMessage message) {
        if (message.getCommType() == 2) {
            uploadVoice(message);
            return;
        }
        ChatMessageSender sender = ChatMessageSender.getInstance();
        (message.getCommType() == 10 ? sender.getVideoQueue() : sender.getPrivateQueue()).add(message);
        sender.resumeSending();
    }

    /**
     * A voice is uploaded as ChatActivity uploads one (UploadChatFileTask): with errno 0 it goes out as "Sound" with the
     * file's mid as its body; otherwise it is marked failed (state 4, which offers a resend).
     */
    private void uploadVoice(ChatMessage message) {
        new com.obdario.chat.asynctask.UploadChatFileTask(new com.obdario.common.interfaces.ResultCallback() {
            @Override
            public void callback(int what, Object obj) {
                com.obdario.network.api.HttpClient.ApiResponse response = (com.obdario.network.api.HttpClient.ApiResponse) obj;
                org.json.JSONObject answer = response != null && response.statusCode == 200 ? com.obdario.common.util.OperateJson.ReadJsonString(response.body, false) : null;
                if (answer != null && answer.optInt("errno", -1) == 0) {
                    message.setBody(answer.optString("mid"));
                    message.setState(1);
                    ChatMessageManager.sendDorrerelMessageByType("Sound", ChatMessageManager.buildClientMsgJson(message, "Sound", draftCache), friendId);
                } else {
                    message.setState(4);
                }
                if (chatDao != null) {
                    chatDao.updateBody(message.getMsgID(), message.getBody());
                    chatDao.updateState(message.getMsgID(), message.getState());
                }
                notifyAdapterChanged(messageAdapter);
            }

            @Override
            public void callback(int what, Object obj, Object extra1, Object extra2) {
            }
        }).execute(message.getLocalFileName(), String.valueOf(message.getFileLength()), message.getMsgID());
    }

    /** Appends a message to the open list and scrolls to it. */
    public void addMessage(ChatMessage message) {
        if (message == null || messageAdapter == null) {
            return;
        }
        List<ChatMessage> messages = messageAdapter.getMessages();
        for (ChatMessage m : messages) {
            if (m.getMsgID() != null && m.getMsgID().equals(message.getMsgID())) {
                return;
            }
        }
        messages.add(message);
        notifyAdapterChanged(messageAdapter);
        messageListView.setSelection(messages.size() - 1);
    }

    public void onMessage(ChatMessage message) {
        if (message != null && friendId.equals(message.getFromUserid())) {
            runOnUiThread(() -> addMessage(message));
        }
    }

    public void sendQuickMessage(String content) {
        sendMessage(content, 7, "", 0L, null, null);
    }

    public void sendSharedContent(String content) {
        sendMessage(content, 7, "", 0L, null, null);
    }

    public void submitMatchMessage(String content) {
        sendMessage(content, 7, "", 0L, null, null);
    }

    /** A red packet claimed elsewhere is announced here as long text. */
    public void sendUnplayMessage(String content) {
        sendMessage(content, 7, "", 0L, null, null);
    }

    /** Sends the accost gift and greeting of the accost task. */
    public void sendAccost(AccostInfo info) {
        AccostManager.getInstance().sendAccostGift(this, friendId, info);
    }

    /**
     * Asks the partner for num of gift: a long text (commType 7) of user-ext type "43" that
     * carries the ask-gift data.
     */
    public void sendAskGiftMessage(String askMessage, int num, Gift gift) {
        if (StringUtils2.isEmpty(loginUserId) || gift == null) {
            return;
        }
        String body = StringUtils2.isNotEmpty(askMessage) ? askMessage : StringUtils2.nullToEmpty(gift.getName()) + "x" + num;
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(loginUserId, friendId, getMyNickname(),
                loginUserId + System.currentTimeMillis(), body, 7, "", 0L, 0, "send");
        UserExt userExt = new UserExt();
        userExt.setType("43");
        AskGiftBean askGift = new AskGiftBean();
        askGift.setSend_text(body);
        askGift.setGift(gift);
        userExt.setAsk_gift(askGift);
        message.setUserExt(userExt);
        saveAndSend(message);
    }

    /** Sends a gif picked on the emoji search screen. */
    public void applyChatGif(ChatGifBean.ChatGifDataBean data) {
        if (gifPanel != null) {
            gifPanel.sendGif(inputEdit.getText().toString().trim(), data);
        } else if (data != null && data.getOrigin() != null) {
            sendMessage(data.getOrigin().getUrl(), 1, "", 0L, null, null);
        }
    }

    /** A downloaded video keeps its local path for playback. */
    public void updateVideoPath(String msgId, String localPath) {
        ChatMessage message = chatAdapter.getMessageByMsgId(msgId);
        if (message != null) {
            message.setLocalFileName(localPath);
            notifyAdapterChanged(messageAdapter);
        }
        if (chatDao != null) {
            chatDao.updateLocalFileName(msgId, localPath);
        }
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    // ==================== message callbacks ====================

    @Override
    public void onMessageReceived(ChatMessage message) {
        super.onMessageReceived(message);
        if (message == null || !friendId.equals(message.getFromUserid()) || StringUtils2.isNotEmpty(message.getRoomID())) {
            return;
        }
        runOnUiThread(() -> {
            addMessage(message);
            // The partner's message is acknowledged while the chat is open.
            if (message.getCommType() != 8) {
                ChatMessageManager.sendDorrerelMessage("ReadMsg", ChatMessageManager.buildReadMsg(message, loginUserId), friendId);
            }
        });
    }

    @Override
    public void onReadMessage(String messageId) {
        super.onReadMessage(messageId);
        runOnUiThread(() -> {
            ChatMessage message = chatAdapter.getMessageByMsgId(messageId);
            if (message != null) {
                message.setAck(1);
                message.setAckTime(System.currentTimeMillis());
                notifyAdapterChanged(messageAdapter);
            }
        });
    }

    /**
     * Actions of the message list: 6 resends a failed message, 37 opens a marry card's popup.
     */
    @Override
    public void onMapResult(int type, Map data) {
        if (data == null) {
            return;
        }
        if (type == 37 && data.get("entity") instanceof com.obdario.chat.entity.ChatMarryBean) {   // a marry card: its popup
            presenter.loadGuardianInfo(((com.obdario.chat.entity.ChatMarryBean) data.get("entity")).getMarry_id());
        }
        if (type == 6 && data.get("chatMessage") instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) data.get("chatMessage");
            message.setState(0);
            if (chatDao != null) {
                chatDao.updateState(message.getMsgID(), 0);
            }
            notifyAdapterChanged(messageAdapter);
            String msgType = messageTypeOf(message.getCommType());
            if (msgType != null && message.getCommType() != 0 && message.getCommType() != 7
                    && StringUtils2.isNotEmpty(message.getLocalFileName()) && !message.getLocalFileName().startsWith("http")) {
                queueUpload(message);
            } else if (msgType != null) {
                ChatMessageManager.sendDorrerelMessageByType(msgType, ChatMessageManager.buildClientMsgJson(message, msgType, draftCache), friendId);
            }
        }
    }

    @Override
    public void onDataLoaded(int index, Map<String, Object> data) {
        if (data == null) {
            return;
        }
        if (index == REQUEST_USER_INFO && data.get("userInfo") instanceof UserInfo) {
            userInfo = (UserInfo) data.get("userInfo");
            new UserCacheManager().saveUserInfoResult(userInfo);
            messageAdapter.setUserInfo(userInfo);
            showTitle(userInfo.getNickname());
            bottomInput.updateFlashChatIcon(userInfo.getFlash_chat());
            if (quickBarHelper != null) {
                quickBarHelper.refreshAndShow();
            }
        } else if (index == REQUEST_BLOG_SHARE && data.get("chatMessage") instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) data.get("chatMessage");
            if (friendId.equals(message.getToUserid())) {
                addMessage(message);
            }
        }
    }

    /** The call icon's call choice, a profile's 通话 (CallChoice), kept while its tasks run. */
    private com.obdario.nearby.view.userinfoview.CallChoice callChoice;

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof ChatGifBean && gifPanel != null) {
            gifPanel.setGifData((ChatGifBean) baseBean);
        }
    }

    // ==================== chat info ====================

    /** Fetches the partner's profile; onDataLoaded shows it. */
    public void requestChatInfo() {
        if (StringUtils2.isEmpty(friendId)) {
            return;
        }
        Double[] location = ApplicationBase.getLocation();
        new UserInfoFetchTask(this, REQUEST_USER_INFO).execute(new String[]{friendId, String.valueOf(location[1]), String.valueOf(location[0])});
    }

    public void loadChatInfo(String giftId, String fromUserId) {
        requestChatInfo();
    }

    /** Fetches the accost task (gift and greeting) for this partner into accostInfo. */
    public void loadAccostInfo() {
        new AccostTask(loginUserId, friendId, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {
                if (result != null) {
                    accostInfo = result.getData();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                handleErrorAction(result);
            }
        }).executeTask(new String[0]);
    }

    public void onFollowSucceeded() {
        if (userInfo != null) {
            userInfo.setIsfollowed("1");
        }
        requestChatInfo();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getChatTarget() {
        return friendId;
    }

    public String getChatUserId() {
        return friendId;
    }

    public String getCurrentUserId() {
        return friendId;
    }

    public ListView getMessageList() {
        return messageListView;
    }

    public RecyclerView getMessageRecycler() {
        return quickRecycler;
    }

    public List<Object> getGiftList() {
        return quickItems;
    }

    public MultiTypeAdapter getMultiAdapter() {
        return quickAdapter;
    }

    public EditText getInputEditText() {
        return inputEdit;
    }

    public boolean isActive() {
        return resumed && !isFinishing();
    }

    public boolean isScreenResumed() {
        return resumed;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isFromMatch() {
        return fromMatch;
    }

    public boolean getIsOldFriend() {
        return recentMessage != null;
    }

    public boolean isSilenced() {
        return inputEdit != null && !inputEdit.isEnabled();
    }

    public boolean isPlainAvatarShown() {
        return false;
    }

    public boolean isShowTruthHear() {
        return false;
    }

    /** A call with the partner is being dialled or held from this screen. */
    public boolean isCalling() {
        return StringUtils2.isNotEmpty(curCallingMsgId);
    }

    public boolean isInCall() {
        return isCalling();
    }

    public boolean isNoHeartBox() {
        return titleBarAnimation == null || titleBarAnimation.getLayoutHeart().getVisibility() != View.VISIBLE;
    }

    public boolean isGiftPanelOpen() {
        return giftPanelOpen;
    }

    // ==================== panels ====================

    /** A message sent outside the chat's input (the gift service's gift, BoardCastManager's ADD_MESSAGE): shown when it is this chat's. */
    private final android.content.BroadcastReceiver addedMessages = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            ChatMessage message = (ChatMessage) intent.getSerializableExtra("chat_message");
            if (message != null && friendId.equals(message.getToUserid())) {
                addMessage(message);
            }
        }
    };

    /** The partner's gift panel (GiftPanelManager's new_chat scene), over the chat, as WatchNewActivity opens it for its user. */
    private void openGiftPanel() {
        if (giftPanel == null) {
            giftPanelLayout = new android.widget.FrameLayout(this);
            giftPanelLayout.setId(View.generateViewId());
            addContentView(giftPanelLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            giftPanel = new GiftPanelManager(this);
            giftPanel.register();
            giftPanel.setComeFrom("new_chat");
            giftPanel.setFragmentManager(getSupportFragmentManager());
            giftPanel.setView(giftPanelLayout);
        }
        String name = titleBarAnimation.getTextTitle().getText().toString();
        giftPanel.setUserId(friendId);
        giftPanel.setTargetUserId(name);
        giftPanel.setReceiverName(name);
        giftPanel.showGiftPanel(giftPanelLayout.getId());
        giftPanelOpen = true;
    }

    /** The gift panel's own close (its handleExitAction): the panel goes. */
    public void closeGiftFragment() {
        if (giftPanel != null) {
            giftPanel.hideGiftPanel();
        }
        giftPanelOpen = false;
        updateQuickAccostView();
    }

    public void closeFunctionPanel() {
        if (functionPanel != null && functionPanelOpen) {
            getSupportFragmentManager().beginTransaction().hide(functionPanel).commitNow();
        }
        functionPanelOpen = false;
        functionPanelLayout.setVisibility(View.GONE);
    }

    public void hideFunctionPanelIfShown() {
        if (functionPanelOpen) {
            closeFunctionPanel();
        }
    }

    public void hiddenPhotoAndQface() {
        closeFunctionPanel();
        if (gifPanel != null) {
            gifPanel.hidePanel();
        }
    }

    public void showRedPacketSendFragment() {
        giftPanelOpen = false;
    }

    public void removeRedPacketFragment() {
        updateQuickAccostView();
    }

    public void dismissRedPacket() {
        updateQuickAccostView();
    }

    public void openChatPage(String msgInfo) {
        if (StringUtils2.isNotEmpty(msgInfo)) {
            sendUnplayMessage(msgInfo);
        }
    }

    public boolean openRingImage(String json) {
        if (!isForeground) {
            return false;
        }
        runOnUiThread(() -> {
            Intent intent = new Intent(this, RingImageActivity.class);
            intent.putExtra("KEY_DATA", json);
            startActivity(intent);
        });
        return true;
    }

    public void showRecharge(String source) {
        CommonUtils.startRechargeActivity(this);
    }

    public void showLightMedalDialog(List<Gift> gifts, String receiverId) {
        if (gifts != null && !gifts.isEmpty()) {
            ToastUtils.show(gifts.get(0).getName());
        }
    }

    public void showUnlockDialog(String userId) {
        showMsgUnlockDialog(userId);
    }

    public void showMsgUnlockDialog(String userId) {
        ToastUtils.show("消息已上锁");
    }

    public void resetTopNewMessageConut() {
        markRead();
    }

    public void onContentTouched() {
        hiddenPhotoAndQface();
    }

    public void stopAudio() {
        messageAdapter.stopPlayers();
    }

    public void refreshChatListVisibility(boolean visible) {
        messageListView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateQuickAccostView() {
        if (quickBarHelper != null && quickBarHelper.isActive()) {
            quickBarHelper.refreshAndShow();
        }
    }

    /** The video talk button shows, the gift panel closed, once it has a talk style (VideoTalkView.setTalkStyle). */
    public void refreshVideoTalkButton() {
        if (videoTalkView != null) {
            videoTalkView.setVisibility(giftPanelOpen || StringUtils2.isEmpty(videoTalkView.getTalkType()) ? View.GONE : View.VISIBLE);
        }
    }

    public void updateBannerView() {
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(View.VISIBLE);
        }
    }

    // ==================== title bar effects ====================

    /**
     * Queues the effects the cache holds for this user (boom light, cupid, crystal flower) and
     * plays the first.
     */
    private void queueCachedAnimations() {
        UserCacheExtEntity cacheExt = AppCacheDao.getInstance().getUserCacheExt(chatUserId);
        if (cacheExt == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(cacheExt.getShowBoomLight()) && !animationQueue.contains("boom_light_animation")) {
            animationQueue.add("boom_light_animation");
        }
        if (cacheExt.getAddFriendlyValue() > 0 && !animationQueue.contains("cupid_animation")) {
            animationQueue.add("cupid_animation");
        }
        if (cacheExt.isShowCrystalFlower() && !animationQueue.contains("flower_animation")) {
            animationQueue.add("flower_animation");
        }
        if (!playingAnimation) {
            playFirstAnimation(true);
        }
    }

    /**
     * Plays the head of animationQueue; each effect removes itself from the queue and calls this
     * again when it ends.
     */
    public void playFirstAnimation(boolean playFirst) {
        if (animationQueue.isEmpty() || titleBarAnimation == null || isFinishing()) {
            playingAnimation = false;
            return;
        }
        playingAnimation = true;
        String head = animationQueue.get(0);
        if ("boom_light_animation".equals(head) && boomLightView != null) {
            titleBarAnimation.post(new BoomLightRunnable(this, playFirst));
        } else if ("cupid_animation".equals(head) && animationContainer != null) {
            titleBarAnimation.post(new CupidRunnable(this, playFirst));
        } else if ("flower_animation".equals(head) && crystalFlowerLayout != null) {
            titleBarAnimation.post(new FlowerRunnable(this, playFirst));
        } else {
            animationQueue.remove(0);
            playFirstAnimation(playFirst);
        }
    }

    /** Shows the heart of the title bar, with the intimacy value when the profile has one. */
    public void updateHeartView(boolean playAnim) {
        if (titleBarAnimation == null) {
            return;
        }
        titleBarAnimation.getLayoutHeart().setVisibility(View.VISIBLE);
        if (userInfo != null) {
            titleBarAnimation.setTitle(userInfo.getNickname());
        }
    }

    // ==================== lifecycle ====================

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        newChatActivity = this;
        chatUserId = friendId;
        isForeground = true;
        if (quickBarHelper != null) {
            quickBarHelper.activate();
        }
        queueCachedAnimations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        if (quickBarHelper != null) {
            quickBarHelper.pauseGuide();
        }
    }

    @Override
    public void finish() {
        super.finish();
        newChatActivity = null;
        chatUserId = "";
        chatSession = null;
        fromNotify = false;
    }

    @Override
    protected void onDestroy() {
        if (chatEvents != null) {
            RxEventBus.getInstance().unregister(NewChatActivity.class.getName(), chatEvents);
        }
        if (quickBarHelper != null) {
            quickBarHelper.release();
        }
        if (messageAdapter != null) {
            messageAdapter.stopPlayers();
        }
        for (PrivateMessageDestroyThread thread : privateMessageMap.values()) {
            thread.interrupt();
        }
        for (MessageCountdownThread thread : countdownThreads.values()) {
            thread.interrupt();
        }
        if (giftPanel != null) {
            giftPanel.unregister();
        }
        unregisterReceiver(addedMessages);
        if (current == this) {
            current = null;
        }
        if (newChatActivity == this) {
            newChatActivity = null;
        }
        super.onDestroy();
    }

    // ==================== private messages ====================

    /**
     * Counts down an opened private message (state 5) once a second from 10, then deletes it from
     * the list and the database.
     */
    public static class PrivateMessageDestroyThread extends Thread {
        public final String msgId;
        public volatile int second = 10;

        public PrivateMessageDestroyThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            try {
                while (second > 0) {
                    refreshList();
                    Thread.sleep(1000L);
                    second--;
                }
            } catch (InterruptedException e) {
                destroyMessage(msgId);
                return;
            } finally {
                privateMessageMap.remove(msgId);
            }
            destroyMessage(msgId);
        }
    }

    /**
     * Counts down the viewing time of a private voice message (state 5), shown as "按住查看 n''".
     */
    public static class MessageCountdownThread extends Thread {
        public final String msgId;
        public volatile int countdown = 10;

        public MessageCountdownThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            try {
                while (countdown > 0) {
                    refreshList();
                    Thread.sleep(1000L);
                    countdown--;
                }
            } catch (InterruptedException e) {
                return;
            } finally {
                countdownThreads.remove(msgId);
            }
            destroyMessage(msgId);
        }
    }

    private static void refreshList() {
        NewChatActivity chat = getInstance();
        if (chat != null) {
            chat.runOnUiThread(() -> chat.notifyAdapterChanged(chat.messageAdapter));
        }
    }

    private static void destroyMessage(String msgId) {
        String myId = AppSession.getInstance().getUserId();
        if (StringUtils2.isNotEmpty(myId)) {
            ChatMessageDao.getInstance(myId).deleteByMsgId(msgId);
        }
        NewChatActivity chat = getInstance();
        if (chat != null) {
            chat.runOnUiThread(() -> {
                chat.messageAdapter.removeMessageById(msgId);
                chat.notifyAdapterChanged(chat.messageAdapter);
            });
        }
    }
}
