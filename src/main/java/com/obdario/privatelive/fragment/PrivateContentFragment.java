/*
 * Drives the viewer-side content layer of a private live room: the chat list, the gift animations,
 * the danmaku lanes, the entrance animations, the charm counter, the follow prompts and the
 * gift-sending controls. Incoming data takes three routes: onMessageReceived for room chat, the
 * broadcast receiver for app-wide events, and messageReceiver for results of this client's own IM
 * sends. Gift messages fan out to three queues. pendingMessages is drained into chatMessages by a
 * 200 ms Timer. giftQueue plays one full-screen animation at a time, gated by giftFrameShown.
 * liveGifts feeds the four combo slots, where gifts are merged by gift id plus sender id. Sending
 * lowers the local balance, sends an IM gift message to chatRoomId and broadcasts
 * liveGiftAnimation, which this fragment's own receiver turns back into an animation. setRoomId
 * and setLiveUserId must run before sending, and room data comes from PrivateLiveAnchorActivity
 * when that activity hosts the fragment.
 */
package com.obdario.privatelive.fragment;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.RecevierMessageInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.prefs.SpHelper;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.db.GiftDao;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.SendGiftInterceptData;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.dorrerel.tools.Base64;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import androidx.annotation.NonNull;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.gift.ids.GiftIds;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.XgThUpdateFragmentDialog;
import com.obdario.privatelive.model.PrivateLiveUserCharmBean;
import com.obdario.control.task.TaskCallback;
import android.graphics.BitmapFactory;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.live.utils.BounceAnimationHelper;
import com.obdario.live.view.ZanBitmapItem;
import android.os.CountDownTimer;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.asynctask.GiftAnimDownloadTask;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.control.init.AppPreferences;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.network.api.NetworkUtils;
import com.obdario.privatelive.model.result.PrivateLiveRestResult;
import com.obdario.privatelive.view.PrivateLiveExitTipsDialog;
import java.io.File;
import java.text.DecimalFormat;
import android.animation.ValueAnimator;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.live.view.MedalNewGiftFragmentDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.live.task.ChatMessageActionTask;
import com.obdario.live.task.MedalInfoTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.os.Bundle;
import android.view.ViewGroup;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.reflect.TypeToken;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.task.FollowStateTask;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.utils.LiveFragmentNavigator;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import androidx.annotation.Nullable;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.audioroom.model.AudioRoomMedalInfoBean;
import com.obdario.common.entity.ClientConfIds;
import com.obdario.common.view.AutoHeightLayout.KeyboardHeightStore;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.obdario.live.task.ReportTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.obdario.common.interfaces.ViewEventCallback;
import com.obdario.common.util.ResourceUtil;
import com.obdario.me.view.view.HonorDialog;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LiveTipsPayFragment;
import com.dorrerel.interfaces.DorrerelInterface;

/**
 * 私密直播间内容页
 */
public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback,
        RedShowCountDownView.CountDownStateChangeListener {
    /**
     * Static handle to the live fragment. onCreateView sets it and onDestroy clears it, so it is
     * null outside that window and points at the newest view when more than one instance exists.
     */
    @SuppressLint("StaticFieldLeak")
    public static PrivateContentFragment instance;
    /**
     * Besides its name, this value is the request code that onDataLoaded matches for medal-info
     * results. Changing it also changes which callbacks reach the medal branch there.
     */
    public static int defaultHeight = 880;
    public static int sharedCounter;
    private ImageView levelIcon;
    /**
     * Charm value shown in the charm bar. refreshLiveCharm overwrites it from the looper result,
     * and addCharmValue raises it locally between refreshes.
     */
    private long charmNum;
    private TextView hintText;
    private ZanView zanView;
    private CircleTextProgressbar circleProgress;
    private View bottomBarView;
    private RelativeLayout bottomInputLayout;
    /**
     * True while a full-screen gift animation or the anchor sticker timer holds the overlay.
     * processGiftQueue only starts a new head gift while this is false, and clearOverlayGift and
     * the sticker timer's finish reset it.
     */
    private boolean giftFrameShown = false;
    private GradientRelativelayout gradientLayout;
    private TextView charmText;
    private ImageView closeImage;
    private ListView messageListView;
    private FrameLayout effectContainer;
    private CustomizecLoadingProgress loadingProgress;
    private LiveMessageAdapter chatAdapter;
    private FrameLayout userInfoContainer;
    private RelativeLayout chatLayout;
    private EnterFrameLayout enterFrame;
    public DialogButton dialogButton;
    private EnterFrameLayout3 enterFrame3;
    public String dialogMessage;
    private ShipGiftFrameLayout shipGiftFrame;
    /**
     * One-second timer that updateTips starts and showRestTips stops when the rest countdown ends.
     * cancelPendingTimer also stops it, including in onDestroy.
     */
    private Timer refreshTimer;
    private BikeGiftFrameLayout bikeGiftLayout;
    private LinearLayout userInfoLayout;
    /**
     * Task that posts to handler every 200 ms to drain pendingMessages. A non-null value tells
     * startRefreshTimer that a drain is already running, so the handler sets it back to null when
     * it stops.
     */
    private TimerTask refreshTask;
    private Fireworks2017GiftFrameLayout fireworksGiftFrame;
    private ImageView charmIcon;
    private CastleGiftFrameLayout castleGiftLayout;
    private TextView priceText;
    /**
     * Role id of the logged-in user in this room. liveControlSet stores it when the event targets
     * this user. Outgoing messages carry it as an extra, and the value "10" suppresses the control
     * toast.
     */
    private String                       lastMessage = "";
    private CarGiftFrameLayout carGiftLayout;
    private TextView countText;
    private FragmentManager fragmentManager;
    private RocketGiftFrameLayout rocketGiftFrame;
    /**
     * User currently connected on the mic, or null when nobody is. getReceiverId and
     * getReceiverName fall back to the room owner when it is null and the fragment is not in
     * anchor mode.
     */
    private Micinguser micingUser;
    private CustomRelativeLayout customRelativeLayout;
    private FenghuangGiftFrameLayout fenghuangGiftFrame;//鸿运凤凰弹出框
    private RelativeLayout followLayout;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    /**
     * Ten heart bitmaps keyed 0 to 9, filled by loadLoopBitmaps and cycled by rotateZanBitmap.
     */
    private HashMap<Integer, Bitmap> bitmapCache;
    private ImageView chatIcon;
    private FireCrackerGiftFrameLayout fireCrackerGiftFrame;
    OneGiftLightMedalDialog lightMedalDialog;
    private TextView ageText;
    private CommonGiftFrameLayout commonGiftLayout;
    private View ageLayout;
    private GuardGiftFrameLayout guardGiftFrame;
    private int keyboardHeight;
    private FireBalloonGiftFrameLayout fireBalloonGiftFrame;//热气球动画
    public TextView countDownText;
    private PKGiftEntity pkGiftEntity;
    private FrameLayout bottomDanmakuContainer;
    private FireBalloonSvgaGiftFrameLayout fireBalloonGiftFrame2;//热气球Svga动画
    /**
     * Chooses the gift receiver: when true, gifts always go to the room owner (currentUserId), and
     * when false they go to the mic user if there is one. onCreate registers the broadcast
     * receiver only while this is false.
     */
    public boolean isAnchorMode = false;
    private LuckyCameraGiftFrameLayout luckyCameraGiftFrame;
    private int unreadCount;
    private SvgaGiftFrameLayout svgaGiftFrame;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private LinearLayout autoFollowLayout;
    private CountDownHelper redTreasureCountDownHelper;
    private RelativeLayout rootLayout;
    /**
     * Time of the last setLiveUserId call. checkAutoFollow waits 40 s after it, and shouldAutoExit
     * waits the configured exit delay after it.
     */
    private long joinTime;
    private ImageView attentionIcon;
    private ImageView bgImageView;
    private TextView focusTipView;
    private FrameLayout contentContainer;
    private ImageView avatarView;
    private int charmTier=1000;
    private ImageView closeButton;
    /**
     * Destination for every outgoing room message, built by setRoomId as "roomchat_<room>_<login
     * user id>".
     */
    private String chatRoomId;
    private ImageView avatarImage;
    /**
     * Room id. Incoming sender ids of the form "roomchat_<room>_<user>" are accepted only when
     * their second segment equals this value.
     */
    private String liveRoomId;
    private RelativeLayout anchorLayout;
    private String priceNum;
    private RelativeLayout centerAnnouncementLayout;
    private FrameLayout giftContainer;
    /**
     * chatLayout may be made visible only while this is true. The first join tip sets it, and
     * hiding the private chat clears it.
     */
    private boolean chatEnabled;
    private FrameLayout marqueeContainer;
    public String lookName;
    private TextView chatTipView;
    private BaseGiftFramelayout baseGiftLayout;
    private LinearLayout charmLayout;
    /**
     * The four combo gift slots. enqueueGift tries to merge into them in order 1 to 4, and
     * dispatchGiftToLayout fills whichever slot is idle from liveGifts.
     */
    private GiftFrameLayout giftFrame1;//礼物展示框1
    private RelativeLayout snowLayout;
    private RelativeLayout bottomLayout;
    private GiftFrameLayout giftFrame2;//礼物展示框2
    private LiveAsViewContainer activityContainer;
    private FrameLayout fragmentContainer;
    private GiftFrameLayout giftFrame3;//礼物展示框3
    public LiveMenuPrivateLiveFragment privateLiveFragment;
    private TextView nicknameText;
    private GiftFrameLayout giftFrame4;//礼物展示框4
    private Timer heartbeatTimer;
    private TextView fansText;
    private boolean isPlayingGift;
    /**
     * Moment updateTips started the rest countdown. showRestTips counts rest_time seconds down
     * from it.
     */
    private long lastHeartbeatTime;
    private TextView followText;
    private CountDownHelper countDownHelper;
    private MaskImageView avatarMaskImage;
    /**
     * 1 when the user follows the room owner, 0 when not. checkAutoFollow and the follow tip read
     * it, and onDataLoaded, updateFollowState and the broadcast receiver write it.
     */
    private int followState = 0;
    private Handler uiHandler;
    private MaskImageView giftMaskImage;
    private FrameLayout danmakuContainer;
    private Runnable pendingRunnable;
    private ImageView giftIcon;
    private TextView joinTipView;
    /**
     * Guard for the server-side gift send in sendGift(boolean). It is set before the task runs and
     * cleared in both callbacks, so a second request cannot start while one is in flight.
     */
    private boolean isRefreshing;
    private Button sendButton;
    private GiftLongPressView giftLongPressView;
    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> messageList = new ArrayList<>();
    /**
     * Gift messages waiting to enter the chat list. handler moves one per 200 ms tick into
     * chatMessages, which spreads bursts of gift notices out over time.
     */
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    protected String roomId = "";
    private LinearLayout bottomMenuLayout = null;
    private String anchorId = "";
    public String nickname = "";
    public String avatarUrl = "";
    private String lookUid = "";
    private String lookNickname = "";
    /**
     * Holds the user id that showLivePanel(3) passes to the info card as "liveUserId"; it is not
     * an image URL in any code shown here.
     */
    private String giftImageUrl = "";
    public String chargeScene = "1";
    public String giftSceneId = "1";
    /**
     * Set to 0 or 1 by the PK callbacks 1002 and 1004 before panel 10 is requested.
     */
    public int giftCount = 0;
    private Gift selectedGift = null;
    private String followStatus = "0";
    private boolean isFollow = false;
    private boolean isFinished = false;
    private String tipsContent = "";
    private String tipsTitle = "";
    /**
     * Like taps counted since the last report. onClick raises it up to 10, and resetCountdown
     * sends it and zeroes it.
     */
    private int pendingCount = 0;
    private int frameIndex = 0;
    private View bottomBar = null;
    private boolean watermarkAdded = false;
    private Handler countDownHandler;
    private int countdownCounter;
    private     int  countdownState    = 0;
    private boolean isLoading = false;
    private boolean                      isIntercepted = false;
    private boolean isFaceVerified;
    /**
     * Latest polled room state. The charm bar, medal view, payment button and charm tips all read
     * it, and setLooperResult replaces it.
     */
    private PrivateLiveLooperResult looperResult = null;
    private Handler giftHandler;
    private com.obdario.common.interfaces.ResultCallback resultCallback;
    private String lastGiftId;

    private Gson gson=new Gson();
    private BroadcastReceiver broadcastReceiver;
    private List<String> giftIdList;
    private Map<String, List<LiveGift>> giftGroupMap;
    private int retryCount;
    /**
     * liveGifts and bottomDanmakuQueue are created with the fragment, like messageList and
     * pendingMessages; danmakuQueue has no initializer and stays null until assigned.
     */
    List<LiveGift> liveGifts = new ArrayList<>();
    List<ChatMessage> danmakuQueue;
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();
    /**
     * Members waiting for their entrance animation. showNextEnterFrame takes the head when the
     * entrance view is idle, and each animation end pulls the next one.
     */
    List<ChatRoomMember> enterQueue = new ArrayList<>();
    /**
     * Full-screen gift queue. Play helpers read the head with get(0), and processGiftQueue removes
     * it after dispatch, so the head stays in place while its play helper runs.
     */
    List<LiveGift> giftQueue = new ArrayList<>();
    /**
     * True between onResume and onPause. enqueueGift only refills idle combo slots while it is
     * set, so gifts that arrive in the background wait in liveGifts.
     */
    private boolean giftSending;

    /**
     * Callback for the results of this client's own IM sends, registered in onResume and cleared
     * in onDestroy. It only adds charm for gifts that reach the room owner.
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String from, String to, String content, int code, int type, String extra) {
            // The content arrives base64-encoded. A decoded value of "error" ends handling before
            // any JSON parsing.
            String decoded = Base64.decodeStr(content, 2);
            try {
                if ("error".equals(decoded)) {
                    return;
                }
                if (!StringUtil2.isBlank(decoded)) {
                    AppLogs.e("Casey", "发出消息的返回码:" + code);
                    AppLogs.e("Casey", "发出消息的回调信息:" + decoded);
                    JSONObject object = new JSONObject(decoded);
                    String cmd = object.getString("cmd");
                    // Only ClientMsg commands of type gift that carry a Message payload count. The
                    // payload is a JSON string holding the gift and the receiver list.
                    if ("ClientMsg".equals(cmd)) {
                        object.getString("MsgID");
                        if ("gift".equals(object.getString("MsgType")) && object.has("Message")) {
                            String messageStr = object.getString("Message");
                            JSONObject messageJson = new JSONObject(messageStr);
                            if (messageJson.has("gift")) {
                                Gift gift = GiftDao.parseGift(messageJson.getJSONObject("gift").toString());
                                if (!StringUtil2.isBlank(gift.getPrice()) && getActivity() != null) {
                                    // The charm update touches views, so it runs on the UI thread.
                                    // The messageJson and gift captured here are the ones parsed
                                    // above.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String defaultNum = "1";
                                            String forwardUserId = "";
                                            String giftNum;
                                            try {
                                                // The receiver is the first entry of the Forward
                                                // array. An empty or missing array leaves
                                                // forwardUserId empty, and then no charm is added.
                                                if (messageJson.has("Forward")) {
                                                    String forward = messageJson.getJSONArray("Forward").toString();
                                                    JSONArray array = new JSONArray(forward);
                                                    if (array.length() > 0) {
                                                        forwardUserId = array.getString(0);
                                                    }
                                                }
                                                if (messageJson.has("giftNum")) {
                                                    giftNum = messageJson.getString("giftNum");
                                                } else {
                                                    giftNum = "1";
                                                }
                                            } catch (JSONException e) {
                                                // A malformed Forward or giftNum falls back to a
                                                // count of 1, so the gift still counts once.
                                                giftNum = "1";
                                            }
                                            //礼物送给当前用户时累计礼物价值
                                            if (!StringUtil2.isBlank(forwardUserId) && forwardUserId.equals(currentUserId)) {
                                                // Value is price times count, for example price "20"
                                                // and giftNum "3" give 60. addCharmValue then scales
                                                // it by the room's add factor.
                                                int value = StringUtil2.parseIntOrZero(gift.getPrice())
                                                        * Integer.parseInt(!StringUtil2.isBlank(giftNum) ? giftNum : defaultNum);
                                                addCharmValue(value);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        "kick_out".equals(cmd);
                    }
                }
            } catch (JSONException e) {
                AppLogs.e("PrivateContentFragment", "error " + e.getLocalizedMessage());
            }
        }
    };
    private boolean isChecked;
    public static int  sessionCount;
    private FrameLayout              danmakuContainer1;
    public  String giftSceneId2;
    private Timer            timer;
    private TextView countText2;
    private TextView countText3;
    private ImageView    avatarView3;
    public String anchorId2;
    public LiveMenuPrivateLiveFragment menuFragment;
    private Timer liveTimer;
    private TextView    charmText2;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    protected String userId2         = "";
    private String currentUserId  = "";
    private String nickname2      = "";

    public String multiClickNum = "1";
    public String defaultMultiClickNum = "1";
    /**
     * 多击礼物总数
     */
    public int totalMultiGiftNum = 0;

    private Gift currentGift = null;
    private int balance = 0;
    private View rootView = null;
    private boolean                       isAnimating = false;
    private Handler handler2 = new Handler();
    private boolean bottomGiftFrameShown = false;

    // 逐条把待显示消息移入聊天列表，没有待显示消息时停止定时器
    private Handler handler = new Handler() {
        // Runs on the main looper, since it was created on the main thread, and receives the empty
        // messages the refresh task posts every 200 ms.
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            // When the activity is gone or nothing is pending, the drain stops. Messages still
            // pending stay in the list until a new gift message restarts the timer.
            if (getActivity() != null && pendingMessages != null && pendingMessages.size() > 0) {
                ChatMessage message = pendingMessages.get(0);
                chatMessages.add(message);
                pendingMessages.remove(0);
                chatAdapter.notifyDataSetChanged();
                expandMessageList();
            } else {
                // Both the Timer and its task are cleared. Leaving refreshTask non-null would make
                // startRefreshTimer think a drain is still running and never schedule a new one.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (refreshTask != null) {
                    refreshTask.cancel();
                    refreshTask = null;
                }
            }
        }
    };

    /**
     * Shared callback handed to child views, panels and gift frames. The four-argument form
     * dispatches UI events by type code. The two-argument form handles PK and queue codes from
     * 1000 up.
     */
    private ResultCallback giftCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object object ,Object ext1,Object ext2) {
            // Every branch touches the activity or its fragments, so callbacks that arrive after
            // detachment are dropped.
            if (getActivity() == null)
                return;

            // Type 100 is a tap on a chat message: it opens the sender's info card unless the
            // message is a room tip.
            if(type == 100){
                ChatMessage message = (ChatMessage) object;
                if (message != null) {
                    //房间提示消息不弹出资料页
                    if (message.getUserExt() != null && "1".equals(message.getUserExt().getLive_room_tips()) ) {
                        return;
                    }

                    String userId0 = message.getFromUserid();
                    // The user id is the text after the last underscore, so "roomchat_55_9001"
                    // gives "9001". An id without any underscore is used whole.
                    giftImageUrl = userId0.substring(userId0.lastIndexOf("_") + 1);
                    lookNickname = message.getShowName();
                    // A user ext flag of "1" marks the sender as interacting; the info card
                    // receives it as "liveOtherPlay".
                    if(message.getUserExt() != null && "1".equals(StringUtils2.nullToEmpty(message.getUserExt().getIs_intercation()))){
                        isIntercepted = true;
                    }else{
                        isIntercepted = false;
                    }

                    showLivePanel(3,true);

                }
            }else if(type == 101){
                // Type 101 comes from an audience entry. A blank user id requests panel 7, and a
                // real id opens that user's card.
                LiveUsersEntity entity = (LiveUsersEntity)object;
                if(entity != null){
                    if(StringUtil2.isBlank(entity.getUserid())){
                        showLivePanel(7,false);
                    }else{
                        giftImageUrl = entity.getUserid();
                        lookNickname = entity.getNickname();
                        isIntercepted = false;

                        showLivePanel(3,true);

                        onSetupDone();
                    }
                }
            }else if(type == 110 || type == 113){

            }else if(type == 114){

                // Type 114 closes open panels with the toggle call, then requests panel 6.
                showLivePanel(0,true);
                showLivePanel(6,false);

            }else if(type == 115){
                showLivePanel(0,true);

            }else if(type == 117){
                String content = (String)object;
                showRechargeTips(content);

            }else if(type == 118){
                // Type 118 with fromType 0 means the combo ring ran out. The long-press view is
                // hidden, the ring stopped and the combo gift and its total reset, so the next
                // click starts a new combo.
                int fromType = (Integer) object;
                if(fromType == 0) {
                    //关闭长按进度条
                    if(giftLongPressView != null) {
                        giftLongPressView.setVisibility(View.GONE);
                    }
                    if(circleProgress !=null){
                        circleProgress.stop();
                    }
                    //清除禁用长按礼物的限制
                    SpHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN" , false);
                    // Clearing currentGift also makes updateLongPressProgress return early until a
                    // new gift is chosen.
                    currentGift = null;
                    totalMultiGiftNum = 0;
                }

            }else if(type == 119){
                // Type 119 opens the gift shop for the current receiver. Intercept data is
                // attached whenever a dialog button or scene id is set, and the open panel is
                // closed afterwards.
                String sceneId = "";
                if(object != null){
                    sceneId = (String) object;
                }
                Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                intent.putExtra("userId", getReceiverId());
                intent.putExtra("index", 10);
                intent.putExtra("giftScene","live");
                // The intercept payload travels as JSON under "giftSceneData", built from
                // dialogButton and giftSceneId2.
                if(dialogButton != null || StringUtils2.isNotEmpty(giftSceneId2)){
                    SendGiftInterceptData sendGiftInterceptData = new SendGiftInterceptData(dialogButton,giftSceneId2);
                    String giftData = new GsonParser().toJsonString(sendGiftInterceptData);
                    intent.putExtra("giftSceneData",giftData);

                }

                startActivity(intent);
                showLivePanel(0,true);

            }
            else if(type == 123){
                String content = (String)object;
                showLiveAdDialog(content);
            }
            else if(type == 125){
                // Type 125 records the owner id used as "livePlayerid" by the info card, then
                // requests panel 2.
                String anchorUserId = (String)object;
                anchorId2 = anchorUserId;
                showLivePanel(2,false);
            }else if(type==200||type==201||type==202){

            }
            else if(type==203){
                // Type 203 closes the info card and opens a private chat with the room owner.
                dismissUserInfoFragment();
                Intent intent = new Intent(getActivity(), NewChatActivity.class);
                intent.putExtra("userid", getUserId());
                getActivity().startActivity(intent);
            }else if(type==204){
                // Type 204 means the follow succeeded. With followState now 1, checkAutoFollow(0)
                // takes its hide branch, so the auto-follow bar closes.
                followState = 1;
                if(focusTipView != null){
                    focusTipView.setVisibility(View.GONE);
                }
               checkAutoFollow(0);

            }else if(type==205){
                // Type 205 closes the auto-follow bar and opens the room owner's info card. The
                // header avatar taps in onClick use the same route.
                checkAutoFollow(-1);
                giftImageUrl = currentUserId;
                lookNickname =nickname2;
                isIntercepted = false;
                showLivePanel(3,false);
            }else if(type==206){
                // Types 206 to 210 are ad or medal badge taps. handleADLive382Click opens the
                // entity's link for every action it accepts.
                handleADLive382Click((AdLiveEntity)object,2);
            }else if(type==207){
                handleADLive382Click((AdLiveEntity)object,3);
            }else if(type==208){
                handleADLive382Click((AdLiveEntity)object,4);
            }else if(type==209){
                handleADLive382Click((AdLiveEntity)object,5);
            }else if(type==210){
                handleADLive382Click((AdLiveEntity)object,6);
            }else if(type==211){
               // Type 211 switches to anchor mode, so gifts go to the room owner, and opens the
               // gift panel after closing a visible info card.
               if(fragmentManager.findFragmentByTag("LiveUserInfoFragment")!=null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()){
                    dismissUserInfoFragment();
                }

                onSetupDone();
                isAnchorMode = true;
               showLivePanel(4,false);
            }else if(type==1008) {
                if (object != null) {
                    // The four-argument 1008 carries a link. The two-argument 1008 below instead
                    // advances the gift queue.
                    String webLink = (String) object;
                    handleClickUrl(webLink);
                }
            }else if(type == 212){
                dismissUserInfoFragment();
                Intent intent = new Intent(getActivity(), NewChatActivity.class);
                intent.putExtra("userid", (String) object);
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void callback(int type, Object object) {

            // Same detachment guard as the four-argument form.
            if (getActivity() == null) {
                return;
            }

            // The PK panel is looked up by tag. When it is not attached, the setter calls below
            // are skipped and only the panel request runs.
            GiftPKFragment fragment = null;
            Fragment tempFragment = fragmentManager.findFragmentByTag("GiftPKFragment");
            if(tempFragment instanceof GiftPKFragment){
                fragment = (GiftPKFragment)tempFragment;
            }

            if (type == 1000) {
                frameIndex = 1;
                showLivePanel(8,false);
            } else if (type == 1001) {
                // Types 1001, 1003 and 1005 pass the selected anchor, gift or time to the PK panel
                // after showing it.
                LiveUsersEntity liveUsersEntity = (LiveUsersEntity)object;
                showLivePanel(9,true);
                if(fragment != null){
                    fragment.setAnchorUser(liveUsersEntity);
                }

            } else if (type == 1002) {
                giftCount = 0;
                showLivePanel(10,false);
            } else if (type == 1003) {
                pkGiftEntity = (PKGiftEntity) object;
                showLivePanel(9,true);
                if(fragment != null){
                    fragment.setPkGift(pkGiftEntity);
                }

            } else if (type == 1004) {
                giftCount = 1;
                showLivePanel(10,false);
            } else if (type == 1005) {
                pkTime = (String)object;
                showLivePanel(9,true);
                if(fragment != null){
                    fragment.setPkTime(pkTime);
                }

            } else if (type == 1006) {
                giftImageUrl = (String)object;
                isIntercepted = false;
                showLivePanel(3,false);
            } else if (type == 1008) {
                // Gift frames report their end through this code, so the next queued full-screen
                // gift starts.
                playNextGift();
            } else if (type == 1009) {
                giftImageUrl = (String)object;
                isIntercepted = false;
                if(!StringUtil2.isBlank(giftImageUrl)) {
                    showLivePanel(3,false);
                }
            } else if (type == 1010) {
                 // Type 1010 switches to anchor mode and opens the gift panel.
                 showPrivateMode();
            } else if (type == 1012) {
                // Gifts reported by child views join the same routing as broadcast gifts.
                LiveGift liveGift = (LiveGift) object;
                addGiftToQueue(liveGift);
            } else if (type == 1013) {
                ChatMessage message = (ChatMessage) object;
                handleGiftMessage(message);
            } else if (type == 1014) {
                // Routes through onClick as if the avatar had been tapped, so that case's logic
                // runs.
                avatarView.performClick();
            }

        }
    };

    /**
     * PK duration label passed to the PK panel; callback 1005 replaces it.
     */
    private String pkTime                 = "20分钟";

    /**
     * App-wide receiver registered by registerActionReceiver. Each branch matches one action, and
     * the checks below run before any of them.
     */
    private BroadcastReceiver receiver      = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no intent, or one arriving after detachment, is ignored.
            if (intent == null || getActivity() == null) {
                return;
            }
            // While a long press is sending gifts, every broadcast is dropped, including gift-send
            // and animation broadcasts.
            if (isAnimating) {
                return;
            }

            // Close-live notice: when sessionCount is above zero the open panels are closed,
            // otherwise a visible auto-follow bar is hidden.
            if (BroadcastActions.closeLiveNotice.equals(intent.getAction())) {
                intent.getIntExtra("index", 0);
                if (sessionCount > 0) {
                    showLivePanel(0,true);
                }else{
                    if(autoFollowLayout != null && autoFollowLayout.getVisibility()==View.VISIBLE){
                        checkAutoFollow(-1);
                    }
                }
            } else if (BroadcastActions.viewerClickDarkMedal.equals(intent.getAction())) {
                // A dark-medal tap in the user's own room opens their medal dialog. Elsewhere, the
                // medal info for the tapped id is requested with this fragment as the task
                // callback.
                if(!StringUtil2.isBlank(anchorId2) && userId2.equals(anchorId2)){
                    showMedalDialog();
                }else{
                    String anchorId = intent.getStringExtra("id");
                    if(!StringUtil2.isBlank(anchorId)){
                        requestLiveAction(anchorId,getUserId());
                    }

                }
            } else if (BroadcastActions.closeNotice.equals(intent.getAction())) {
                // Generic close notice. The index chooses what to close: 1 finishes a multi gift
                // combo after 2 s, 2 closes the red packet panel, 10 the gift panel, 12 the info
                // card, 17 the auto-follow bar, and any other index closes panels by toggle.
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    // For combo gifts the panel closes and the ring is shown as finished after 2
                    // s, which leaves time for the final click to register.
                    if(currentGift != null && StringUtil2.isNotBlank(currentGift.getMulti()) && "1".equals(currentGift.getMulti()) ){
                        contentContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLivePanel(0,true);
                                updateLongPressProgress(100);
                            }
                        },2000);
                    }
                } else if (index == 2) {
                    // Index 2 closes the red packet panel, then shows its "content" as a tip
                    // dialog when present.
                    dismissRedPacketFragment();

                    onSetupDone();
                    String warning = intent.getStringExtra("content");
                    if(StringUtil2.isNotBlank(warning)&&getActivity()!=null)
                        DialogUtil.showTipDialog(getActivity(), warning,3);
                } else if (index == 3) {
                    showLivePanel(0,true);
                } else if (index == 10) {
                    closeGiftSendLayout();
                } else if (index == 12) {
                    dismissUserInfoFragment();
                } else if (index == 17) {
                    checkAutoFollow(-1);
                } else {
                    showLivePanel(0,true);
                }

            } else if ("Show_live_userinfo".equals(intent.getAction())) {
                // A request from elsewhere to show a user's card. A card that is already showing
                // is closed first through the toggle call, then the new one opens.
                giftImageUrl = intent.getStringExtra("liveLookUserid");
                lookNickname = intent.getStringExtra("liveNickname");
                isIntercepted = false;
                if(LiveUserInfoNewFragment.isShowingInfoCard){
                    showLivePanel(0,true);
                }
                showLivePanel(3,false);
            } else if(BroadcastActions.liveShowUserInfoSmall.equals(intent.getAction())){
                // Red-packet records open the card of the packet's user. The record's packet name
                // becomes the anchor id the card receives.
                LiveRedRecord record = (LiveRedRecord)intent.getSerializableExtra("RedRecord");
                if(record != null){
                    giftImageUrl = record.getUserid();
                    anchorId2 = record.getPacketsname();
                    isIntercepted = false;
                    showLivePanel(3,false);
                }
            } else if(BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())){
                // Long-press progress arrives as "process", defaulting to 100, which finishes the
                // ring.
                int progress = intent.getIntExtra("process",100);
                updateLongPressProgress(progress);
            }else if (BroadcastActions.liveSetControlStr.equals(intent.getAction())) {
                intent.getStringExtra("control");
                // Index 1 adds a local control notice of comm type 8 whose text is lookNickname
                // followed by the content. Other indexes do nothing.
                int type = intent.getIntExtra("index", 0);
                if (type == 1) {
                    try {
                        String content = intent.getStringExtra("content");

                        // This notice is only added to this device's list; nothing is sent to the
                        // room.
                        ChatMessage message = new ChatMessage();
                        message.setFromUserid(userId2);
                        message.setCommType(8);

                        JSONObject json2 = new JSONObject();
                        json2.put("content", (StringUtil2.isBlank(lookNickname) ? "" : lookNickname) + content);
                        json2.put("type", "control");
                        message.setBody(json2.toString());
                        if (chatMessages != null) {
                            chatMessages.add(message);
                        }
                        if (chatAdapter != null) {
                            chatAdapter.notifyDataSetChanged();
                        }
                        expandMessageList();
                    } catch (JSONException e) {
                    }
                }
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
                //刷新余额
                loadGoldBalance();
                // Balance is reloaded first. from 10 only records the combo gift, its per-click
                // count and its running total, without sending.
                if (intent.getIntExtra("from", 0) == 10) {
                    if (((Gift) intent.getSerializableExtra("gift")) != null) {
                        currentGift = (Gift) intent.getSerializableExtra("gift");
                        multiClickNum = intent.getStringExtra("multiClickNum");
                        totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum",0);
                    }
                } else {
                    // A viewer with nobody on the mic has no receiver, so nothing is sent.
                    if (!isAnchorMode) {
                        if (micingUser == null) {
                            return;
                        }
                    }
                    // A non-live gift scene is ignored while the app reports being inside a live
                    // room, so the regular live room handles it instead.
                    String giftSceneId = intent.getStringExtra("giftScene");
                    if( StringUtils2.isNotEmpty(giftSceneId) ){
                        if (!"live".equals(giftSceneId) && LiveConfig2.getInstance().isInLiveRoom()) {
                            return;
                        }
                    }
                    // Sends started from an info card go through only when the intercept
                    // preference is exactly "0".
                    if(intent.getBooleanExtra("fromInfo",false)){
                        if(!"0".equals(PreferenceManager2.getInstance().getString("common_KEY_LIVE_GIFT_SEND_INTERCEPT", ""))){
                            return;
                        }
                    }

                    // The gift chosen in the panel, null when the extra is missing, in which case
                    // a failure toast is shown.
                    currentGift = (Gift) intent.getSerializableExtra("gift");

                    if (currentGift != null) {
                        multiClickNum = intent.getStringExtra("multiClickNum");
                        // Price times count must not exceed the balance. For example balance 100,
                        // price 30 and count 3 give 90, which passes and leaves 10 after the
                        // deduction.
                        if(balance<=0 || (balance<Integer.parseInt(currentGift.getPrice())*Integer.parseInt(multiClickNum))){
                            ToastUtils.showToast("余额不足");
                            return;
                        }else{
                            totalMultiGiftNum = StringUtil2.parseIntOrZero(multiClickNum);

                            AppLogs.e("Jordan", "multiClickNum--" + multiClickNum + "goldRemains--" + balance);

                            // Deducting before sending means a fast repeat already sees the
                            // lowered balance.
                            deductGoldCoins();

                            // Allows enqueueGift to fill slots right away, even before onResume
                            // sets the flag.
                            giftSending = true;

                            sendGift(0, currentGift);
                        }
                    } else {
                        ToastUtils.showToast("礼物赠送失败");
                    }
                }

            } else if (BroadcastActions.liveControlSet.equals(intent.getAction())) {
                // Role change for a user in a room. Events for other rooms are dropped.
                String userId = intent.getStringExtra("userid_role");
                String roleId = intent.getStringExtra("roleid");
                String content = intent.getStringExtra("content");
                String roomId = intent.getStringExtra("roomid");

                if(!StringUtils2.nullToEmpty(liveRoomId).equals(roomId)){
                    return;
                }

                // The role is stored only when the event targets the logged-in user. Other users'
                // role changes still add a notice below.
                if (StringUtil2.isNotBlank(userId) && StringUtil2.isNotBlank(userId2) && userId.equals(userId2)) {
                    if (StringUtil2.isNotBlank(roleId)) {
                        lastMessage = roleId;
                    }
                }

                try {
                    ChatMessage message = new ChatMessage();
                    message.setFromUserid(userId2);
                    message.setCommType(8);

                    JSONObject json2 = new JSONObject();
                    json2.put("content",ApplicationBase.getCurrentUserInfo().getNickname() + content);
                    json2.put("type", "control");

                    message.setBody(json2.toString());
                    if (chatMessages != null) {
                        chatMessages.add(message);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }

                    // Role "10" suppresses the toast, though the notice is still added to the
                    // list.
                    if (getActivity() != null && !"10".equals(lastMessage)) {
                        ToastHelper.getInstance().showToast(getActivity(),content);
                    }

                    expandMessageList();
                } catch (JSONException e) {
                }
            }else if (BroadcastActions.matchGirl.equals(intent.getAction()) || BroadcastActions.joinNotice.equals(intent.getAction())) {
                // Join notices are accepted only from sender ids of the form "roomchat_<room>_..."
                // whose room segment equals this room.
                String fromId = intent.getStringExtra("fromUserId");
                if(StringUtil2.isBlank(fromId)){
                    return;
                }

                if(!fromId.contains("roomchat")){
                    return;
                }

                // An id that contains "roomchat" but has no underscore makes fromIds[1] throw.
                // That exception is not caught here, because this line runs outside the try below.
                String[] fromIds = fromId.split("_");
                if(StringUtil2.isNotBlank(liveRoomId) && liveRoomId.equals(fromIds[1])){
                    ChatRoomMember member = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if(member !=null) {
                        try {
                            // Without join data there are no join templates or animation switch,
                            // so nothing is shown.
                            PrivateLiveJoinResultBean.DataBean entranceBeanTemp = getJoinResultData();
                            if(entranceBeanTemp == null){
                                return;
                            }

                            //从用户属性中取出贵族等级
                            Iterator iterator = (member.userExt != null && member.userExt.propertys != null) ? member.userExt.propertys.iterator() : new ArrayList<Object>().iterator();
                            // The noble level is read from a "nobleLevel_<n>" property, for
                            // example "nobleLevel_4" gives "4". The last match wins, and with none
                            // the level stays 0.
                            String id = "0";
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                if(key.contains("nobleLevel")){
                                    id = key.replace("nobleLevel_","");
                                }
                            }


                            // The user's own join gets no chat tip, but it can still play an
                            // entrance animation.
                            if(!AppSession.getInstance().getUserId().equals(member.userid)) {
                                ChatMessage message = new ChatMessage();
                                message.setFromUserid(member.userid);
                                message.setCommType(8);
                                message.setShowName(member.nickname);

                                JSONObject json2 = new JSONObject();

                                json2.put("nickname", member.nickname);
                                String joinContent = "";
                                // Joins with a vehicle use car_join_content with {name} replaced
                                // by the car name. An empty result returns early and also skips
                                // the entrance animation.
                                if(member.userExt != null && member.userExt.vehicle != null && !StringUtil2.isBlank(member.userExt.vehicle.getCarname()) ){

                                    if(StringUtils2.isNotEmpty(entranceBeanTemp.getCar_join_content())){
                                        joinContent = entranceBeanTemp.getCar_join_content().replace("{name}",member.userExt.vehicle.getCarname());
                                    }

                                    if(StringUtils2.isEmpty(joinContent)){
                                        return;
                                    }

                                    json2.put("content", joinContent);
                                    json2.put("gifttype", member.userExt.vehicle.getGifttype());
                                }else{

                                    // Plain joins use normal_join_content as is. An empty template
                                    // returns early here too.
                                    if(StringUtils2.isNotEmpty(entranceBeanTemp.getNormal_join_content())){
                                        joinContent = entranceBeanTemp.getNormal_join_content();
                                    }

                                    if(StringUtils2.isEmpty(joinContent)){
                                        return;
                                    }

                                    json2.put("content", joinContent);
                                }

                                json2.put("type", "join_private_live");
                                message.setBody(json2.toString());

                                // The user ext is attached only when it has properties, so the
                                // adapter can style the tip by them.
                                if(member.userExt != null && member.userExt.propertys != null){
                                    message.setUserExt(member.userExt);
                                }

                                // The tip is drawn into joinTipView above the list rather than
                                // added to chatMessages. Showing it also sets chatEnabled, so
                                // chatLayout can be made visible.
                                joinTipView.setText("");
                                joinTipView.setTag(R.id.msg_view_tag,message);
                                chatAdapter.bindSystemMessage(joinTipView,chatLayout,null,message);
                                chatAdapter.notifyDataSetChanged();
                                expandMessageList();
                                joinTipView.setVisibility(View.VISIBLE);
                                chatEnabled = true;

                                chatLayout.setVisibility(View.VISIBLE);

                            }

                            //根据入场动画开关执行入场动画
                            if("1".equals(entranceBeanTemp.getIs_enter_anim())){
                                // The entrance animation plays when the room switch is "1" and the
                                // user is noble level 3 or higher, or has properties and a non-"0"
                                // anim value.
                                if(StringUtil2.parseIntOrZero(id) >= 3 || (member.userExt!= null && member.userExt.propertys !=null && member.userExt.propertys.size()>0 && !StringUtil2.isBlank(member.userExt.anim) && !"0".equals(member.userExt.anim))){
                                    enterQueue.add(member);
                                    showNextEnterFrame();
                                }
                            }

                        }catch (Exception e){

                        }
                    }
                }

            }else if(BroadcastActions.liveGiftAnimation.equals(intent.getAction())){
                 // Gifts sent locally come back here through broadcastGiftAnimation, so one path
                 // drives both local and remote animations.
                 LiveGift liveGift = (LiveGift)intent.getSerializableExtra("live_gift_for_animation");
                 addGiftToQueue(liveGift);
            } else if(BroadcastActions.screenShotApi21.equals(intent.getAction())){
                // Only a failure toast is shown for screenshots; a path that is present is not
                // used here.
                String imagePath = intent.getStringExtra("sreenimage");
                if(!StringUtil2.isNotBlank(imagePath)){
                    ToastUtils.showToast("截屏失败");
                }
            }else if(BroadcastActions.addMessage.equals(intent.getAction())){
                // Gift messages added by other screens use the same filter and queueing as room
                // gifts.
                ChatMessage message = (ChatMessage)intent.getSerializableExtra("chat_message");
                handleGiftMessage(message);
            }else if(BroadcastActions.liveMishuMsgShower.equals(intent.getAction())){
                // Secretary messages need a target and comm type 8. A "visitant" tip goes to the
                // top of the list and any other tip to the bottom.
                ChatMessage message = (ChatMessage)intent.getSerializableExtra("chat_message");

                if(message == null){
                    return;
                }

                if(StringUtil2.isBlank(message.getToUserid())){
                    return;
                }

                if(message.getCommType() == 8) {
                    try {
                        if(!StringUtil2.isBlank(message.getTipContent()) && "visitant".equals(message.getTipContent())){
                            chatMessages.add(0,message);
                        }else{
                            chatMessages.add(message);
                        }
                        chatAdapter.notifyDataSetChanged();
                        expandMessageList();
                    }catch (Exception e){

                    }
                }
            }else if(BroadcastActions.liveWarning.equals(intent.getAction())){
                // Warnings always show as a three-loop marquee, and additionally as a dialog when
                // the window flag is "1".
                String desc = intent.getStringExtra("desc");

                String mShowDesc= intent.getStringExtra("key_live_warning_window");
                showMarquee(desc,3);

                if("1".equals(mShowDesc))
                    showWarningDialog(desc);
            }else if(BroadcastActions.liveAnchorStop.equals(intent.getAction())){
                // The anchor stopping ends the live room through the hosting activity.
                if (getActivity() instanceof PrivateLiveAnchorActivity) {
                    PrivateLiveAnchorActivity activity = (PrivateLiveAnchorActivity) getActivity();
                    activity.endLive(true);
                }
            }else if(BroadcastActions.liveDanmakuItemAdd.equals(intent.getAction())){
                // A lane asks for its next item: tag 1 is the top lane, 2 the bottom. An empty
                // lane starts directly, and otherwise the newest layout must allow another item,
                // after which its flag is cleared so it asks only once.
                int danmakuTag = intent.getIntExtra("DANMAKU_TAG",0);
                if(danmakuTag == 1){
                    DanmakuFrameLayout danmakuFrameLayout1 = (DanmakuFrameLayout)danmakuContainer1.getChildAt(danmakuContainer1.getChildCount()-1);

                    if(danmakuFrameLayout1 == null){
                        showTopDanmaku();
                        return;
                    }
                    // Clearing the flag before starting prevents a second start from the same
                    // layout.
                    if(danmakuFrameLayout1.getCanAddDanmakuItem()){
                        danmakuFrameLayout1.setCanAddDanmakuItem(false);
                        showTopDanmaku();
                        return;
                    }
                }else if(danmakuTag == 2){
                    DanmakuFrameLayout danmakuFrameLayout2 = (DanmakuFrameLayout)bottomDanmakuContainer.getChildAt(bottomDanmakuContainer.getChildCount()-1);
                    if(danmakuFrameLayout2 == null){
                        showBottomDanmaku();
                        return;
                    }
                    if(danmakuFrameLayout2.getCanAddDanmakuItem()){
                        danmakuFrameLayout2.setCanAddDanmakuItem(false);
                        showBottomDanmaku();
                        return;
                    }
                }

            }else if(BroadcastActions.liveFocusCancelFocus.equals(intent.getAction())){
                // Follow state changed elsewhere: the follow tip shows when unfollowed and hides
                // when followed.
                boolean isFocus = intent.getBooleanExtra("focus",false);
                followState = isFocus ? 1 : 0;
                if(followState == 0){
                    focusTipView.setVisibility(View.VISIBLE);
                }else{
                    focusTipView.setVisibility(View.GONE);
                }

            }
            else if(BroadcastActions.liveBecomeVip.equals(intent.getAction())){
                // Becoming VIP adds a local notice of type "becomevip" with an empty sender.
                intent.getStringExtra("userid");
                String content = intent.getStringExtra("content");
                try {
                    ChatMessage message = new ChatMessage();
                    message.setFromUserid("");
                    message.setCommType(8);

                    JSONObject json2 = new JSONObject();

                    json2.put("content", content);
                    json2.put("type", "becomevip");
                    message.setBody(json2.toString());
                    if (chatMessages != null) {
                        chatMessages.add(message);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }

                    expandMessageList();
                } catch (JSONException e) {
                }
            }else if(BroadcastActions.showMedalAnimation.equals(intent.getAction())) {
                // The medal animation waits 4 s, so it can follow whatever effect is already on
                // screen.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MedalAnimEntity medalAnim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                        showMedalDialog2(medalAnim);
                    }
                }, 4000);

            }else if(BroadcastActions.showMedalAnimation2.equals(intent.getAction())) {
                // The second medal action shows the lit-medal dialog at once.
                MedalAnimEntity animEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                showMedalDialog(animEntity);

            }else if(BroadcastActions.chargeTips.equals(intent.getAction())) {
                // Charge tips show a confirm dialog only when they carry content.
                String content = intent.getStringExtra("content");
                if(!StringUtil2.isBlank(content)){
                    showConfirmDialog(content);
                }
            }else if(BroadcastActions.closeBeautyConfigFragment.equals(intent.getAction())) {
                  // Closing beauty settings goes through onViewerLeft, which also lowers
                  // currentSeat.
                  onViewerLeft();
            }else if(BroadcastActions.showXgthmlAnimation.equals(intent.getAction())) {
                  // Level-upgrade animations open their dialog at once.
                  XGTHMLAnimEntity animEntity = (XGTHMLAnimEntity) intent.getSerializableExtra("xgthmlAnim");

                  showXgthDialog(animEntity);
            }else if(intent.getAction().equals(BroadcastActions.liveNoticeGiftCancel)){
                //更新消费提示
                LivePayNoticeBean livePayNoticeBean = (LivePayNoticeBean)intent.getSerializableExtra("LivePayNoticeBean");
                // Consume tips in the join data are updated in place, so later readers of
                // getJoinResultData see the new status, money and text.
                if(livePayNoticeBean != null &&  livePayNoticeBean.getData() != null && getJoinResultData() != null && getJoinResultData().getConsume_tips() != null){
                    LiveRoomInfo.ConsumeTipsBean consume_tips = getJoinResultData().getConsume_tips();
                    consume_tips.setStatus(livePayNoticeBean.getData().getStatus());
                    consume_tips.setMoney(livePayNoticeBean.getData().getMoney());
                    consume_tips.setMoney_text(livePayNoticeBean.getData().getMoney_text());
                }
            }else if(intent.getAction().equals(BroadcastActions.liveCloseFragment)){
                showLivePanel(0,true);
            }else if(intent.getAction().equals(BroadcastActions.liveToastBean)){
                // A toast is shown to everyone when "all" is "1", otherwise only to the user it
                // names.
                LiveToastBean liveToastBean = (LiveToastBean)intent.getSerializableExtra("LiveToastBean");

                if(liveToastBean != null && StringUtils2.isNotEmpty(liveToastBean.getToast())
                        && ("1".equals(liveToastBean.getAll()) || StringUtils2.nullToEmpty(userId2).equals(liveToastBean.getUserid()))){
                    ToastUtils.showCenterToast(liveToastBean.getToast());
                }
            }
        }
    };

    /**
     * Senders already listed for a like message. Only each sender's first like notice enters the
     * list, while later ones still play hearts.
     */
    private List<String> fromUserIds = new ArrayList<String>();
    /**
     * Combo gifts waiting behind the last liveGifts entry, keyed by gift id plus sender id.
     * dispatchGiftToLayout hands them to the slot that plays that key.
     */
    private Map<String, List<LiveGift>> giftMap = new HashMap<>();
    private int giftIndex = 0;
    List<ChatMessage> giftChatMessages = new ArrayList<>();
    List<ChatMessage> enterChatMessages = new ArrayList<>();
    List<LiveGift> playingGifts = new ArrayList<>();
    private boolean enterAnimPlaying = false;

    private boolean isPaused = false;
    private TextView sendGiftText;
    private ImageView avatarView2;

    private LinearLayout bottomLayout3 = null;
    private boolean isBlocked;

    /**
     * Starts a top-lane item. When it ends, the oldest child of the lane is removed, so the lane
     * only holds items still animating.
     */
    private void startTopDanmaku(DanmakuFrameLayout layout, ChatMessage chatMessage) {
        layout.setModel(chatMessage);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (danmakuContainer1.getChildCount() > 0) {
                    danmakuContainer1.removeViewAt(0);
                }
            }
        });
    }

    /**
     * Shows the lit-medal dialog. It needs an attached activity, because it uses the activity's
     * fragment manager.
     */
    private void showMedalDialog(MedalAnimEntity medalAnimEntity) {
        MedalLiveLightedDialog medalLiveLightedDialog = new MedalLiveLightedDialog();
        medalLiveLightedDialog.setMedal(medalAnimEntity);
        medalLiveLightedDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    /**
     * Bottom-lane counterpart of startTopDanmaku, removing the oldest child of the bottom lane
     * when its item ends.
     */
    private void startBottomDanmaku(DanmakuFrameLayout layout, ChatMessage chatMessage) {
        layout.setModel(chatMessage);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bottomDanmakuContainer.getChildCount() > 0) {
                    bottomDanmakuContainer.removeViewAt(0);
                }
            }
        });
    }

    /**
     * Nobility below 3 uses EnterFrameLayout and 3 or more uses EnterFrameLayout3. The caller must
     * pass the matching view, or the cast fails.
     */
    private void showEnterAnimation(View centerItem, ChatRoomMember chatRoomMember) {
        // Each animation end calls showNextEnterFrame, which chains through enterQueue until it is
        // empty.
        if (StringUtil2.toInt(chatRoomMember.getNobility_level()) < 3) {
            EnterFrameLayout layout = (EnterFrameLayout) centerItem;
            layout.setModel(chatRoomMember);
            layout.playEnterAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextEnterFrame();
                }
            });
        }else{
            EnterFrameLayout3 layout = (EnterFrameLayout3) centerItem;
            layout.setModel(chatRoomMember);
            layout.playEnterAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextEnterFrame();
                }
            });
        }
    }

    /**
     * Join data exists only when the host is PrivateLiveAnchorActivity, so it is null while
     * detached or under any other activity.
     */
    private PrivateLiveJoinResultBean.DataBean getJoinResultData() {
        if (getActivity() instanceof PrivateLiveAnchorActivity) {
            PrivateLiveAnchorActivity activity = (PrivateLiveAnchorActivity) getActivity();
            return activity.getJoinData();
        }
        return null;
    }

    /**
     * The overlay is marked busy only when an animator exists. Its end frees the overlay and
     * advances giftQueue.
     */
    private void playFenghuangGift(FenghuangGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.playGiftAnimation();
        // With no animator, nothing is shown and no end callback runs.
        if (animatorSet != null) {
            showGiftLayout(giftFrameLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGiftAnimation();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * Replaces {num} in the template with the charm value, for example template "{num} charm" and
     * 1500 give "1500 charm".
     */
    private String buildCharmText(long width, PrivateLiveUserCharmBean bean) {
        String charmText = bean.getContent().replace("{num}", width + "");
        return charmText;
    }

    /**
     * The balloon layout is reset after it ends, so the lazily created view can be reused by the
     * next balloon gift.
     */
    private void playFireBalloonGift(FireBalloonGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.playAnimation();
        showGiftLayout(giftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftFrameLayout.reset();
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * The listener is attached before playBalloonAnimation, so even a fast end is reported. The
     * start callback empties the layout of the previous balloon's views.
     */
    private void playFireBalloonSvgaGift(FireBalloonSvgaGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        showGiftLayout(giftFrameLayout);
        giftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                giftFrameLayout.setVisibility(View.GONE);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart() {
                giftFrameLayout.removeAllViews();
            }
        });

        giftFrameLayout.playBalloonAnimation(model.getId(), model.getGiftReceiver(), model.getGiftReceiverAvatar());
    }

    /**
     * Shows the low-balance confirm dialog. Any result clears isBlocked, so sendMultiGift can show
     * it again on the next failed send.
     */
    private void showConfirmDialog(String newDur) {
        if (fragmentManager == null) {
            return;
        }
        CommonUtils.showConfirmDialogWithListener(getActivity(), "", new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
                isBlocked = false;
            }

            @Override
            public void onResultWithData(int result, Object data) {

            }
        });
    }

    /**
     * The firecracker animation is played only when startAnimation returns an animator. Its end
     * frees the overlay and advances the queue.
     */
    private void playFireCrackerGift(FireCrackerGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet fireCracerSet = giftFrameLayout.startAnimation();
        if (fireCracerSet != null) {
            showGiftLayout(giftFrameLayout);
            fireCracerSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGiftAnimation();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * Fireworks wait 500 ms after the animator ends before freeing the overlay, which keeps the
     * last burst on screen.
     */
    private void playFireworksGift(Fireworks2017GiftFrameLayout fireworksGiftLayout, LiveGift CL) {
        fireworksGiftLayout.setModel(CL);
        AnimatorSet fireWorkSet = fireworksGiftLayout.startAnimation();
        if (fireWorkSet != null) {
            showGiftLayout(fireworksGiftLayout);
            fireWorkSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    fireworksGiftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishGiftAnimation();
                            playNextGift();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * Shows the upgrade dialog under the same tag as the medal gift dialog.
     */
    private void showXgthDialog(XGTHMLAnimEntity medalAnimEntity) {
        XgThUpdateFragmentDialog xgThUpdateFragmentDialog = new XgThUpdateFragmentDialog();
        xgThUpdateFragmentDialog.setEntity(medalAnimEntity);
        xgThUpdateFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
    }

    @NonNull
    private PropertysBean newPropertysBean() {
        return new PropertysBean();
    }

    /**
     * 赠送礼物
     * @param currentGift 当前选中礼物信息
     */
    private void sendGift(int typeGift, Gift currentGift) {
        // typeGift 0 is the first send from the gift panel and 1 is a combo click from
        // sendMultiGift. A blank room owner id ends the send.
        if (currentGift == null || currentGift == null || StringUtil2.isEmpty(currentUserId)) {
            return;
        }
        // On a first send of a multi gift, it becomes the combo gift, and the ring is shown
        // finished when the gift panel is closed.
        if ((typeGift == 0) && currentGift != null && StringUtil2.isNotEmpty(currentGift.getMulti()) && "1".equals(currentGift.getMulti())) {
            this.currentGift = currentGift;
            if (!GiftFragment.isShowing) {
                updateLongPressProgress(100);
            }
        }

        Logger.log("PrivateContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

        // giftCount carries the running combo total and giftNum the per-click count. Three clicks
        // of x1 give counts "1", "2" and "3".
        LiveGift giftModel = new LiveGift();
        giftModel.setId(currentGift.getId());
        giftModel.setImage(currentGift.getImage());
        giftModel.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        giftModel.setGiftSender(ApplicationBase.getUserProfile().getNickname());
        giftModel.setGiftCount(totalMultiGiftNum + "");
        giftModel.setGiftSenderId(ApplicationBase.getUserInfo().getUserid());
        giftModel.setName(currentGift.getName());
        giftModel.setMulti(currentGift.getMulti());
        giftModel.setAnim_type(currentGift.getAnim_type());
        giftModel.setGiftNum(multiClickNum);
        giftModel.setGiftReceiverId(getReceiverId());
        giftModel.setGiftReceiver(getReceiverName());
        // The receiver name is stored in the gift's desc, because sendGiftMessage saves it as the
        // message's receiver. The IM message is sent before the animation broadcast.
        currentGift.setDesc(getReceiverName());

        //发送礼物
        sendGiftMessage(currentGift);
        //显示动画
        broadcastGiftAnimation(giftModel);
    }

    /**
     * Queue helpers only read the head. processGiftQueue removes it after dispatch, and a busy
     * layout leaves it to be dropped without playing.
     */
    private void playAirplaneQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!airplaneGiftLayout.isShowing()) {
                playAirplaneGift(airplaneGiftLayout, CL);
            }
        }
    }

    /**
     * Plays a combo slot. Count and per-click number are parsed as integers, so both must be
     * numeric.
     */
    private void playGiftFrame(GiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        // When the slot's animation ends, the slot is cleared and every idle slot is refilled from
        // liveGifts.
        AnimatorSet animatorSet = giftFrameLayout.playGiftAnimation(Integer.parseInt(model.getGiftCount()), Integer.parseInt(model.getGiftNum()));
        if (animatorSet != null){
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftFrameLayout.setmGift(null);
                    recycleAllGiftFrames();
                }
            });
        }
    }

    /**
     * Same head-peek pattern for the bike layout.
     */
    private void playBikeQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!bikeGiftLayout.isShowing()) {
                playBikeGift(bikeGiftLayout, CL);
            }
        }
    }

    /**
     * Mirrors getReceiverId: the owner's nickname in anchor mode or with nobody on the mic,
     * otherwise the mic user's.
     */
    private String getReceiverName() {
        if (isAnchorMode) {
            return nickname2;
        } else {
            if (micingUser != null) {
                return micingUser.getNickname();
            }
            return nickname2;
        }
    }

    /**
     * The guard animation frees the overlay and advances the queue when it ends.
     */
    private void playGuardGift(GuardGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.playAnimation();
        showGiftLayout(giftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * Same head-peek pattern for the car layout.
     */
    private void playCarQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!carGiftLayout.isShowing()) {
                playCarGift(carGiftLayout, CL);
            }
        }
    }

    /**
     * 接收者id
     */
    private String getReceiverId() {
        // The room owner is the receiver in anchor mode and whenever no one is on the mic.
        // Otherwise the mic user receives.
        if (isAnchorMode) {
            return currentUserId;
        } else {
            if (micingUser != null) {
                return micingUser.getUserid();
            }
            return currentUserId;
        }
    }

    /**
     * One combo click. It needs a chosen gift and enough balance, and then adds the per-click
     * count to the running total.
     */
    private void sendMultiGift(boolean isSendGift){
        if(currentGift == null){
            return;
        }
        // Too little balance stops any long press, through isAnimating, and shows the confirm
        // dialog once until it is answered.
        if (balance <= 0 || (balance < (StringUtil2.toInt(currentGift.getPrice()) * StringUtil2.toInt(multiClickNum)))) {
            isAnimating = false;
            if (!isBlocked) {
                isBlocked = true;
                showConfirmDialog("");
            }
            return;
        }
        // For example a total of 5 and multiClickNum "10" give 15, which sendGift then reports as
        // the gift count.
        totalMultiGiftNum += StringUtil2.toInt(multiClickNum);
        Logger.log("PrivateContentFragment", "直播送礼物", "totalMultiGiftNum:" + totalMultiGiftNum);

        // The balance is deducted before sending, as in the first send.
        deductGoldCoins();
        // Danmaku gifts go through the server task and come back through handleGiftResult. Other
        // gifts are sent at once as combo sends.
        if (ChatMessageUtils.isDanmakuGift(currentGift)) {
            // 发送弹幕礼物
            sendGift(isSendGift);
        } else {
            sendGift(1, currentGift);
        }
        // Restarting the ring gives the user a fresh combo window after each click.
        if (circleProgress != null) {
            circleProgress.restart();
        }
        pulseText(countText);
    }

    /**
     * Same head-peek pattern for the castle layout.
     */
    private void playCastleQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!castleGiftLayout.isShowing()) {
                playCastleGift(castleGiftLayout, CL);
            }
        }
    }

    /**
     * The libgdx fragment's frame holds the overlay. Its end callback frees the overlay and
     * advances the queue.
     */
    private void playLibgdxGift(LibgdxGiftFragment libgdxGiftFragment, LiveGift gift) {
        libgdxGiftFragment.setGift(gift);
        showGiftLayout(libgdxGiftFragment.getGiftFrameLayout());
        libgdxGiftFragment.setAnimationListener(new LibgdxGiftFragment.AnimationListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                finishGiftAnimation();
                playNextGift();
            }
        });
        // Showing is set after starting, so the next playNextLibgdxGift sees the fragment as busy.
        libgdxGiftFragment.startAnimation();
        libgdxGiftFragment.getGiftFrameLayout().setShowing(true);
    }

    /**
     * Same head-peek pattern for the common gift layout, which also receives every unmapped type.
     */
    private void playCommonQueue() {
        if (giftQueue.size() > 0) {
            LiveGift CL = giftQueue.get(0);
            fillGiftReceiver(CL);
            if (!commonGiftLayout.isShowing()) {
                playCommonGift(commonGiftLayout, CL);
            }
        }
    }

    /**
     * Merges a gift into a slot's pending list. The new gift is compared with the last pending
     * gift, or with the slot's current gift when nothing is pending.
     */
    private boolean tryMergeGift(GiftFrameLayout giftFrameLayout, LiveGift giftModel) {
        LiveGift lastGift;
        // The slot must hold a gift or a pending one; enqueueGift only calls this after checking
        // the slot's gift is non-null.
        if (giftFrameLayout.getGiftSendModelList().size() > 0) {
            lastGift = giftFrameLayout.getGiftSendModelList().get(giftFrameLayout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = giftFrameLayout.getGift();
        }

        // Missing counts cannot be compared, so nothing is merged.
        if (StringUtil2.isEmpty(lastGift.getGiftCount()) ||
                StringUtil2.isEmpty(giftModel.getGiftCount())) {

            return false;
        } else {
            // The count must rise and the per-click number must be 9 or less. Last "3" and new "4"
            // with number "1" merge, while new "3" does not.
            if (Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(giftModel.getGiftCount()) &&
                    !StringUtil2.isEmpty(giftModel.getGiftNum()) &&
                    (Integer.parseInt(giftModel.getGiftNum()) <= 9)) {
                giftFrameLayout.getGiftSendModelList().add(giftModel);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Lucky camera shows sender and receiver avatars. Its end hides the layout, frees the overlay
     * and advances the queue.
     */
    private void playLuckyCameraGift(LuckyCameraGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        showGiftLayout(giftFrameLayout);
        giftFrameLayout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                giftFrameLayout.setVisibility(View.GONE);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart() {
                giftFrameLayout.removeAllViews();
            }
        });
        giftFrameLayout.playGiftAnimation(model.getGiftSender(), model.getGiftSenderAvatar(), model.getGiftReceiver(), model.getGiftReceiverAvatar());
    }

    /**
     * Starts the top lane's head item in a new layout when the lane is empty. Otherwise it waits
     * until the newest layout allows another item.
     */
    private void showNextDanmaku1() {
        if (danmakuQueue1.size() > 0) {
            final ChatMessage chatMessage = danmakuQueue1.get(0);
            // A new layout needs a Context, so a detached fragment leaves the item queued.
            if (danmakuContainer1.getChildCount() <= 0 && getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(giftCallback);
                danmakuFrameLayout.setTag(1);
                danmakuContainer1.addView(danmakuFrameLayout);
                startTopDanmaku(danmakuFrameLayout, chatMessage);
                danmakuQueue1.remove(0);
            } else {
                // The flag is cleared before showTopDanmaku, so one layout releases exactly one
                // further item.
                if (danmakuContainer1.getChildCount() > 0) {
                    final DanmakuFrameLayout childView = (DanmakuFrameLayout) danmakuContainer1.getChildAt(danmakuContainer1.getChildCount() - 1);
                    if (childView.getCanAddDanmakuItem()) {
                        childView.setCanAddDanmakuItem(false);
                        showTopDanmaku();
                    }
                }
            }
        }
    }

    /**
     * Accepts only gift messages (comm type 6) whose target is this room and whose body holds a
     * parsable gift.
     */
    private void handleGiftMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        String toUserId = chatMessage.getToUserid();
        if (StringUtil2.isEmpty(toUserId)) {
            return;
        }
        // Targets are compared with liveRoomId, which must be set, because equals is called on it.
        if(!liveRoomId.equals(toUserId)){//不是本房间的礼物消息
            return;
        }
        // Other comm types are ignored here even when the room matches.
        if (chatMessage.getCommType() != 6){
            return;
        }
        JSONObject bodyJson;
        try {
            bodyJson = new JSONObject(chatMessage.getBody());

            Gift gift = GiftDao.parseGift(bodyJson.getJSONObject("gift").toString());
            if (gift == null) {
                return;
            }
            if (bodyJson.has("giftNum")) {
                bodyJson.getString("giftNum");
            }

            if (bodyJson.has("Forward")) {

                String receiverId = bodyJson.getJSONArray("Forward").toString();

                JSONArray array = new JSONArray(receiverId);
                if (array.length() > 0) {
                    receiverId = array.getString(0);
                }
            }
            // 补全必要字段
            attachUserExt(chatMessage);

            // 处理礼物消息
            pendingMessages.add(chatMessage);
            // The message gets the user's own ext, then joins the chat drain, which starts a drain
            // if none is running.
            startRefreshTimer();
        } catch (JSONException e) {
        }
    }

    /**
     * Bottom-lane counterpart of showNextDanmaku1.
     */
    private void showNextDanmaku2() {
        if (bottomDanmakuQueue.size() > 0) {
            final ChatMessage chatMessage = bottomDanmakuQueue.get(0);
            if (bottomDanmakuContainer.getChildCount() <= 0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(giftCallback);
                danmakuFrameLayout.setTag(2);
                bottomDanmakuContainer.addView(danmakuFrameLayout);
                startBottomDanmaku(danmakuFrameLayout, chatMessage);
                bottomDanmakuQueue.remove(0);
            } else {
                if (bottomDanmakuContainer.getChildCount() > 0) {
                    DanmakuFrameLayout childView = (DanmakuFrameLayout) bottomDanmakuContainer.getChildAt(bottomDanmakuContainer.getChildCount() - 1);
                    if (childView.getCanAddDanmakuItem()) {
                        childView.setCanAddDanmakuItem(false);
                        showBottomDanmaku();
                    }
                }
            }
        }
    }

    /**
     * Routes a gift. Multi gifts with no animation type go to the combo slots, and gifts with an
     * animation type go to the full-screen queue.
     */
    private void addGiftToQueue(LiveGift giftModel) {
        if (giftModel == null) {
            return;
        }
        // Names and avatars are filled for the owner or mic user before queueing.
        fillReceiverInfo(giftModel);
        // 如果是弹幕礼物
        String multi = giftModel.getMulti();
        String animType = giftModel.getAnim_type();
        // An empty anim type or "0" counts as a combo gift. Version "3.7.2" is forced so
        // enqueueGift takes the merge path.
        if (!StringUtil2.isEmpty(multi) && (StringUtil2.isEmpty(animType) || "0".equals(animType))//anim_type等于0或为空的礼物，都按照弹幕礼物处理
                && "1".equals(multi)) {
            giftModel.setVersion("3.7.2");
            enqueueGift(giftModel);
        }
        // This test excludes the one above, so a gift reaches at most one queue. A non-multi gift
        // with no animation type reaches neither.
        if (!StringUtil2.isEmpty(giftModel.getAnim_type()) && !"0".equals(giftModel.getAnim_type())) {
            giftQueue.add(giftModel);
            playNextGift();
        }
    }

    /**
     * Meteor gifts free the overlay and advance the queue when they end.
     */
    private void playMeteorGift(MeteorGiftFrameLayout giftFrameLayout, LiveGift model) {
        giftFrameLayout.setModel(model);
        AnimatorSet animatorSet = giftFrameLayout.startAnimation();
        showGiftLayout(giftFrameLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishGiftAnimation();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }
    /**
     * Queue for the top danmaku lane. enqueueDanmaku balances it against bottomDanmakuQueue by
     * length.
     */
    List<ChatMessage> danmakuQueue1 = new ArrayList<>();

    /**
     * Maps an animation type to its play helper. Unlisted values, including the "-1000" fallback
     * and "17", play in the common layout.
     */
    private void dispatchGiftType(String type) {
        if ("1".equals(type)) {
            playCommonQueue();
        } else if ("2".equals(type)) {
            playCarQueue();
        } else if ("3".equals(type)) {
            playNextShipGift();
        } else if ("4".equals(type)) {
            playNextRocketGift();
        } else if ("5".equals(type)) {
            playCastleQueue();
        } else if ("6".equals(type)) {
            playNextFireworksGift();
        } else if ("7".equals(type)) {
            playNextFireCrackerGift();
        } else if ("8".equals(type)) {
            playNextFenghuangGift();
        } else if ("9".equals(type)) {
            playAirplaneQueue();
        } else if ("10".equals(type)) {
            playNextGuardGift();
        } else if ("11".equals(type)) {
            playNextMeteorGift();
        } else if ("12".equals(type)) {
            playBikeQueue();
        } else if ("13".equals(type)) {
            playNextLibgdxGift();
        } else if ("14".equals(type)) {
            // Type 14 plays no animation here. In the anchor activity it only holds the overlay
            // for the sticker follow time.
            playNextGiftOnAnchor();
        } else if ("15".equals(type)) {
            // Type 15 uses the SVGA balloon when the gift source switch is on and the drawn
            // balloon otherwise.
            if (GiftIds.isGiftSourceSwitchOn()) {
                playNextFireBalloonSvgaGift();
            } else {
                playNextFireBalloonGift();
            }
        } else if ("16".equals(type)) {
            playNextLuckyCameraGift();
        } else if ("18".equals(type)) {
            playNextSvgaGift();
        } else {
            // The default keeps unknown or fallback gifts visible instead of dropping them.
            playCommonQueue();
        }
    }

    /**
     * Position in the ten-bitmap heart cycle, wrapped back to 0 by rotateZanBitmap.
     */
    private int giftStackCount = 0;
    private String avatarUrl2 = "";
    private boolean isAnchorMode2 = false;

    /**
     * Starts the head member's entrance when enterFrame is not animating, choosing the plain or
     * noble view by level.
     */
    private void showNextEnterFrame() {
        if (enterQueue.size() > 0) {
            ChatRoomMember chatRoomMember = this.enterQueue.get(0);
            if (!this.enterFrame.isAnimating()) {
                // Level 3 or more uses the noble view, and the other view is hidden, so only one
                // entrance shows at a time.
                int level = StringUtil2.parseIntOrZero(chatRoomMember.getNobility_level());
                if (level >= 3) {
                    this.enterFrame.setVisibility(View.GONE);
                    this.enterFrame3.setVisibility(View.VISIBLE);
                    this.showEnterAnimation(this.enterFrame3, chatRoomMember);
                } else {
                    this.enterFrame.setVisibility(View.VISIBLE);
                    this.enterFrame3.setVisibility(View.GONE);
                    this.showEnterAnimation(this.enterFrame, chatRoomMember);
                }

                // The member is removed only once its animation has started. A busy view leaves it
                // at the head for the next call.
                this.enterQueue.remove(0);
            }
        }
    }

    /**
     * Rocket gifts hold the overlay until their animator ends, then free it and advance the queue.
     */
    private void playRocketGift(RocketGiftFrameLayout layout, LiveGift liveGift) {
        layout.setModel(liveGift);
        AnimatorSet animatorSet = layout.playLaunchAnimation();
        showGiftFrame(layout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                clearOverlayGift();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });

        // Made visible after the listener is attached, so the layout never shows without an end
        // handler.
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * A cancelled phoenix layout stops playback entirely, and the head gift is left for
     * processGiftQueue to drop.
     */
    private void playNextFenghuangGift() {
        if (fenghuangGiftFrame.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.fenghuangGiftFrame.isPlaying()) {
                playFenghuangGift(fenghuangGiftFrame, liveGift);
            }
        }
    }

    /**
     * Shows or hides the overlay pieces. The gradient appears only when the room allows the
     * message list, and the chat only when chatEnabled is set.
     */
    private void setOverlayVisibility(int visibility) {
        if (this.gradientLayout != null) {
            PrivateLiveJoinResultBean.DataBean dataBean = this.getJoinResultData();
            // Any visibility other than VISIBLE, and any room without the list, turns the gradient
            // INVISIBLE rather than GONE, so the layout keeps its space.
            if (dataBean != null && "1".equals(dataBean.getShow_message_list())) {
                if (visibility == 0) {
                    this.gradientLayout.setVisibility(visibility);
                } else {
                    this.gradientLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                this.gradientLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (this.bottomLayout != null) {
            this.bottomLayout.setVisibility(visibility);
        }

        // The chat obeys the same rule as the gradient, with chatEnabled as its flag.
        if (this.chatLayout != null) {
            if (visibility == 0 && this.chatEnabled) {
                this.chatLayout.setVisibility(visibility);
            } else {
                this.chatLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Ship gifts free the overlay and advance the queue when they end.
     */
    private void playShipGift(ShipGiftFrameLayout layout, LiveGift liveGift) {
        layout.setModel(liveGift);
        AnimatorSet animatorSet = layout.playShipAnimation();
        showGiftFrame(layout);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                clearOverlayGift();
                playNextGift();
            }
        });
    }

    /**
     * The drawn balloon is created once, on first use, with the shared callback.
     */
    private void playNextFireBalloonGift() {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (this.fireBalloonGiftFrame == null) {
                this.fireBalloonGiftFrame = new FireBalloonGiftFrameLayout(this.getContext());
                this.fireBalloonGiftFrame.setCallback(this.giftCallback);
            }

            // The effect container is emptied and refilled on every balloon, so only this view
            // remains in it.
            this.effectContainer.removeAllViews();
            this.effectContainer.addView(this.fireBalloonGiftFrame);
            if (!this.fireBalloonGiftFrame.isPlaying()) {
                playFireBalloonGift(this.fireBalloonGiftFrame, liveGift);
            }
        }
    }

    /**
     * The SVGA layout's start callback empties old views. Its end hides the layout, frees the
     * overlay and advances the queue.
     */
    private void playSvgaGift(final SvgaGiftFrameLayout layout, LiveGift liveGift) {
        layout.setModel(liveGift);
        this.showGiftFrame(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);
                clearOverlayGift();
                playNextGift();
            }

            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }
        });
        layout.playSvga(liveGift.getId());
    }

    /**
     * The SVGA balloon is played without fillGiftReceiver, so its receiver fields stay as
     * addGiftToQueue left them.
     */
    private void playNextFireBalloonSvgaGift() {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            if (!this.fireBalloonGiftFrame2.isPlaying()) {
                playFireBalloonSvgaGift(this.fireBalloonGiftFrame2, liveGift);
            }
        }
    }

    /**
     * Loads the ten heart frames once per view into bitmapCache, keyed 0 to 9 in the order
     * rotateZanBitmap cycles them.
     */
    private void loadLoopBitmaps() {
        this.bitmapCache = new HashMap<>();
        this.bitmapCache.put(0, BitmapFactory.decodeResource(this.getResources(), 2131232821));
        this.bitmapCache.put(1, BitmapFactory.decodeResource(this.getResources(), 2131232823));
        this.bitmapCache.put(2, BitmapFactory.decodeResource(this.getResources(), 2131232824));
        this.bitmapCache.put(3, BitmapFactory.decodeResource(this.getResources(), 2131232825));
        this.bitmapCache.put(4, BitmapFactory.decodeResource(this.getResources(), 2131232826));
        this.bitmapCache.put(5, BitmapFactory.decodeResource(this.getResources(), 2131232827));
        this.bitmapCache.put(6, BitmapFactory.decodeResource(this.getResources(), 2131232828));
        this.bitmapCache.put(7, BitmapFactory.decodeResource(this.getResources(), 2131232829));
        this.bitmapCache.put(8, BitmapFactory.decodeResource(this.getResources(), 2131232830));
        this.bitmapCache.put(9, BitmapFactory.decodeResource(this.getResources(), 2131232822));
    }

    /**
     * A cancelled firecracker layout stops playback entirely.
     */
    private void playNextFireCrackerGift() {
        if (fireCrackerGiftFrame.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!fireCrackerGiftFrame.isPlaying()) {
                playFireCrackerGift(fireCrackerGiftFrame, liveGift);
            }
        }
    }

    /**
     * True when the room owner is the logged-in user; an empty owner id gives false.
     */
    private boolean isSelfUser() {
        if (StringUtils2.isEmpty(this.currentUserId)) {
            return false;
        }
        return AppSession.getInstance().getUserId().equals(this.currentUserId);
    }

    /**
     * Positions entrance and danmaku views above the message area. The base offset is the gradient
     * height plus the bottom layout's measured height.
     */
    private void applyBottomMargins(RelativeLayout.LayoutParams params) {
        int nonGift = params.height + DeviceUiUtils.measureViewHeight(this.bottomLayout);
        this.enterFrame.setMarginBottom(nonGift);
        // The noble entrance sits 20 dp higher (twice 10 dp), which matches its 10 dp top and
        // bottom padding.
        this.enterFrame3.setMarginBottom(nonGift + DeviceUiUtils.dipToPx(this.getActivity(), 10.0F) * 2);
        this.enterFrame3.setPadding(0, DeviceUiUtils.dipToPx(this.getActivity(), 10.0F), 0, DeviceUiUtils.dipToPx(this.getActivity(), 10.0F));
        RelativeLayout.LayoutParams sepLp = (RelativeLayout.LayoutParams) this.danmakuContainer1.getLayoutParams();
        // The top danmaku lane sits 60 dp above the base offset, clear of the entrance views.
        sepLp.bottomMargin = nonGift + DeviceUiUtils.dipToPx(this.getActivity(), 60.0F);
        this.danmakuContainer1.setLayoutParams(sepLp);
    }

    /**
     * A cancelled fireworks layout stops playback entirely.
     */
    private void playNextFireworksGift() {
        if (fireworksGiftFrame.cancelled) {
            return;
        }
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!fireworksGiftFrame.isPlaying()) {
                this.playFireworksGift(fireworksGiftFrame, liveGift);
            }
        }
    }

    /**
     * Offers the head of liveGifts to each slot in order. Each idle slot takes one gift and its
     * merged followers.
     */
    private void recycleAllGiftFrames() {
        this.dispatchGiftToLayout(giftFrame1);
        this.dispatchGiftToLayout(giftFrame2);
        this.dispatchGiftToLayout(giftFrame3);
        this.dispatchGiftToLayout(giftFrame4);
    }

    /**
     * Same head-peek pattern for the guard layout.
     */
    private void playNextGuardGift() {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.guardGiftFrame.isPlaying()) {
                this.playGuardGift(this.guardGiftFrame, liveGift);
            }
        }
    }

    /**
     * Sets the receiver shown on full-screen gifts. The mic user gets flag "0" and their nickname,
     * and anyone else gets flag "1" and the room owner's nickname.
     */
    private void fillGiftReceiver(LiveGift gift) {
        if (gift == null) {
            return;
        }

        // A blank receiver id leaves the gift unchanged.
        if (!StringUtil2.isBlank(gift.getGiftReceiverId())) {
            if (micingUser != null && gift.getGiftReceiverId().equals(micingUser.getUserid())) {
                gift.setSendAnchorOrViceA("0");
                gift.setGiftReceiver(StringUtil2.isBlank(micingUser.getNickname()) ? "" : micingUser.getNickname());
            } else {
                gift.setSendAnchorOrViceA("1");
                gift.setGiftReceiver(getRoomName());
            }
        }
    }

    /**
     * The libgdx frame's playing state gates a new start.
     */
    private void playNextLibgdxGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!libgdxGiftFragment.getGiftFrame().isPlaying()) {
                playLibgdxGift(libgdxGiftFragment, liveGift);
            }
        }
    }

    /**
     * Bounces the combo count to 1.8 times its size on each click.
     */
    private void pulseText(TextView textView) {
        if (textView != null) {
            BounceAnimationHelper.createBounceScale(textView, 1.8F).start();
        }
    }

    /**
     * Fills receiver name and avatar for the owner or mic user. The receiver id must not be null,
     * because equals is called on it.
     */
    private void fillReceiverInfo(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }

        // The room owner's id takes priority, even when the owner is also the mic user.
        if (liveGift.getGiftReceiverId().equals(this.currentUserId)) {
            liveGift.setGiftReceiverAvatar(this.avatarUrl2);
            liveGift.setGiftReceiver(this.nickname2);
        } else if (this.micingUser != null && liveGift.getGiftReceiverId().equals(this.micingUser.getUserid())) {
            liveGift.setGiftReceiverAvatar(this.micingUser.getAvatar());
            liveGift.setGiftReceiver(this.micingUser.getNickname());
        }
    }

    /**
     * Lucky camera gifts keep the receiver fields set when they were queued.
     */
    private void playNextLuckyCameraGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!this.luckyCameraGiftFrame.isPlaying()) {
                playLuckyCameraGift(luckyCameraGiftFrame, liveGift);
            }
        }
    }

    /**
     * Unlike showNextDanmaku1, this always adds a new layout; callers have already checked that
     * the lane can take one.
     */
    private void showTopDanmaku() {
        if (danmakuQueue1.size() > 0) {
            ChatMessage chatMessage = danmakuQueue1.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout frameLayout = new DanmakuFrameLayout(getActivity());
                frameLayout.setCallback(giftCallback);
                frameLayout.setTag(1);
                danmakuContainer1.addView(frameLayout);
                startTopDanmaku(frameLayout, chatMessage);
                danmakuQueue1.remove(0);
            }
        }
    }

    /**
     * Reads the gold balance from the cached user info. A blank value keeps the previous balance,
     * and the value must be numeric.
     */
    private void loadGoldBalance() {
        if (ApplicationBase.getCurrentUserInfo() != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getGold())) {
            balance = Integer.parseInt(ApplicationBase.getCurrentUserInfo().getGold());
        }
    }

    /**
     * Same head-peek pattern for the meteor layout.
     */
    private void playNextMeteorGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.meteorGiftLayout.isPlaying()) {
                this.playMeteorGift(meteorGiftLayout, liveGift);
            }
        }
    }

    /**
     * Bottom-lane counterpart of showTopDanmaku.
     */
    private void showBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = bottomDanmakuQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout frameLayout = new DanmakuFrameLayout(getActivity());
                frameLayout.setCallback(giftCallback);
                frameLayout.setTag(2);
                bottomDanmakuContainer.addView(frameLayout);
                startBottomDanmaku(frameLayout, chatMessage);
                bottomDanmakuQueue.remove(0);
            }
        }
    }

    /**
     * Adds one heart and steps the cycle, unless isAnchorMode2 is set. A counter of 9 draws frame
     * 9, and 10 wraps to frame 0.
     */
    private void rotateZanBitmap() {
        boolean state = isAnchorMode2;
        if (!state) {
            // Wrapping happens before the lookup, so the counter never indexes past the ten cached
            // frames.
            if (giftStackCount == 10) {
                giftStackCount = 0;
            }

            Bitmap bitmap = bitmapCache.get(giftStackCount);
            if (bitmap != null) {
                zanView.addBitmapItem(new ZanBitmapItem(bitmap, zanView));
            }

            ++giftStackCount;
        }
    }


    /**
     * Shows the charm bar with the current tip when the looper says to display it. With no looper
     * result the bar is left as it is.
     */
    private void refreshCharm() {
        if (this.looperResult != null) {
            if (this.looperResult.getLiveuser_charm() != null && "1".equals(this.looperResult.getLiveuser_charm().getDisplay())) {
                this.charmLayout.setVisibility(View.VISIBLE);
                this.charmText2.setText(this.getCharmTip());
            } else {
                this.charmLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same head-peek pattern for the rocket layout.
     */
    private void playNextRocketGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.rocketGiftFrame.isPlaying()) {
                playRocketGift(rocketGiftFrame, liveGift);
            }
        }
    }

    private void enqueueGift(LiveGift liveGift) {
        // 礼物版本不低于3.7.2时使用新的礼物展示方案
        int theend = !StringUtil2.isBlank(liveGift.getVersion()) ? DeviceUiUtils.compareVersion(liveGift.getVersion(), "3.7.2") : -1;
        // Gifts at version 3.7.2 or above use the merge path. A blank version compares as -1 and
        // uses the older path.
        if (theend >= 0) {
            // A slot or queue entry matches when the gift id plus sender id is the same, for
            // example gift "12" from user "900" gives key "12900".
            String sendGiftKey = liveGift.getId() + liveGift.getGiftSenderId();
            // Each clause is true when a slot cannot take the gift. A merge is tried only after
            // the key matches and the slot's current count equals the per-click number, and the
            // first successful merge stops the chain.
            if ((giftFrame1.getGift() == null || !sendGiftKey.equals(giftFrame1.getGift().getId() + giftFrame1.getGift().getGiftSenderId()) || giftFrame1.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame1, liveGift))
                    && (giftFrame2.getGift() == null || !sendGiftKey.equals(giftFrame2.getGift().getId() + giftFrame2.getGift().getGiftSenderId()) || giftFrame2.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame2, liveGift))
                    && (giftFrame3.getGift() == null || !sendGiftKey.equals(giftFrame3.getGift().getId() + giftFrame3.getGift().getGiftSenderId()) || giftFrame3.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame3, liveGift))
                    && (giftFrame4.getGift() == null || !sendGiftKey.equals(giftFrame4.getGift().getId() + giftFrame4.getGift().getGiftSenderId()) || giftFrame4.currentCount != Integer.parseInt(liveGift.getGiftNum()) || !tryMergeGift(giftFrame4, liveGift))) {
                // No slot took it. A gift with the same key as the last queued entry waits in
                // giftMap behind that entry, and any other gift becomes a new entry.
                if (this.liveGifts.size() > 0) {
                    String theKeyback = (this.liveGifts.get(this.liveGifts.size() - 1)).getId();
                    String theKey = theKeyback + (this.liveGifts.get(this.liveGifts.size() - 1)).getGiftSenderId();
                    if (sendGiftKey.equals(theKey)) {
                        if (this.giftMap.containsKey(sendGiftKey)) {
                            this.giftMap.get(sendGiftKey).add(liveGift);
                        } else {
                            ArrayList<LiveGift> list = new ArrayList<>();
                            list.add(liveGift);
                            this.giftMap.put(sendGiftKey, list);
                        }
                    } else {
                        this.liveGifts.add(liveGift);
                    }
                } else {
                    this.liveGifts.add(liveGift);
                }
            }
        } else if (liveGift.isMustPlay()) {
            // Older must-play gifts are always queued as their own entries and never merged.
            this.liveGifts.add(liveGift);
        } else {
            // Older gifts merge into the first slot showing the same key. When the merge fails the
            // gift is neither queued nor shown.
            String theKeyback = liveGift.getId() + liveGift.getGiftSenderId();
            if (giftFrame1.getGift() != null && theKeyback.equals(giftFrame1.getGift().getId() + giftFrame1.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame1, liveGift);
            } else if (giftFrame2.getGift() != null && theKeyback.equals(giftFrame2.getGift().getId() + giftFrame2.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame2, liveGift);
            } else if (giftFrame3.getGift() != null && theKeyback.equals(giftFrame3.getGift().getId() + giftFrame3.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame3, liveGift);
            } else if (giftFrame4.getGift() != null && theKeyback.equals(giftFrame4.getGift().getId() + giftFrame4.getGift().getGiftSenderId())) {
                tryMergeGift(giftFrame4, liveGift);
            } else if (this.liveGifts.size() > 0) {
                // With no matching slot, the giftMap rule from the merge path applies.
                String thesendgiftkey = (this.liveGifts.get(this.liveGifts.size() - 1)).getId() + (this.liveGifts.get(this.liveGifts.size() - 1)).getGiftSenderId();
                if (theKeyback.equals(thesendgiftkey)) {
                    if (this.giftMap.containsKey(theKeyback)) {
                        this.giftMap.get(theKeyback).add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        this.giftMap.put(theKeyback, list);
                    }
                } else {
                    this.liveGifts.add(liveGift);
                }
            } else {
                this.liveGifts.add(liveGift);
            }
        }

        // Slots are refilled only while the fragment is resumed, or while a send is in progress.
        if (this.giftSending) {
            this.recycleAllGiftFrames();
        }

    }

    /**
     * The first drain tick comes after 200 ms and then every 200 ms, until the handler finds
     * nothing pending.
     */
    private void startRefreshTimer() {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    PrivateContentFragment.this.handler.sendEmptyMessage(0);
                }
            };
            this.timer = new Timer();
            // This Timer thread only posts to handler, so the list changes happen on the main
            // thread.
            this.timer.schedule(refreshTask, 200L, 200L);
        }
    }

    private void playNextShipGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            this.fillGiftReceiver(liveGift);
            if (!this.shipGiftFrame.isPlaying()) {
                playShipGift(shipGiftFrame, liveGift);
            }
        }
    }

    /**
     * Scales a gift's value by the looper's add factor. Charm 1000, factor 0.5 and value 60 give
     * 1030, cast to long, which truncates.
     */
    private void addCharmValue(int giftNum) {
        if (this.looperResult != null && this.looperResult.getLiveuser_charm() != null) {
            double addFactor = StringUtil2.parseDouble(this.looperResult.getLiveuser_charm().getAdd_factor());
            // Without a looper charm block, nothing is added.
            this.charmNum = (long) ((double) this.charmNum + addFactor * (double) giftNum);
            this.refreshCharm();
        }

    }

    /**
     * Type 14 holds the overlay only in the anchor activity. processGiftQueue removes the head
     * after this returns, whether or not the timer started.
     */
    private void playNextGiftOnAnchor() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (this.getActivity() != null && this.getActivity() instanceof PrivateLiveAnchorActivity) {
                this.startStickerFollowTimer();
            }
        }
    }

    /**
     * SVGA gifts keep the receiver fields set when they were queued.
     */
    private void playNextSvgaGift() {
        if (giftQueue.size() > 0) {
            LiveGift liveGift = giftQueue.get(0);
            if (!this.svgaGiftFrame.isPlaying()) {
                this.playSvgaGift(svgaGiftFrame, liveGift);
            }
        }
    }

    /**
     * Actions 1 to 7 all open the entity's link; other actions and a null entity do nothing.
     */
    private void handleADLive382Click(AdLiveEntity item, int action) {
        if (item != null) {
            switch (action) {
                case 1:
                    this.openAdLink(item);
                    break;
                case 2:
                    this.openAdLink(item);
                    break;
                case 3:
                    this.openAdLink(item);
                    break;
                case 4:
                    this.openAdLink(item);
                    break;
                case 5:
                    this.openAdLink(item);
                    break;
                case 6:
                    this.openAdLink(item);
                    break;
                case 7:
                    this.openAdLink(item);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Switches to anchor mode, so the owner receives, and toggles the gift panel: a visible gift
     * panel is closed instead of reopened.
     */
    private void showPrivateMode() {
        this.onSetupDone();
        this.isAnchorMode = true;
        this.showLivePanel(4, true);
    }

    /**
     * Stops the rest-tip ticks; the task already running may still finish its current run.
     */
    private void cancelPendingTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

    }

    /**
     * Estimates how long a marquee needs, capped at 60 s, with 10 s for text that fits or when
     * there is no container.
     */
    private long calcMarqueeDuration(TextView tv, int loops) {
        if (this.marqueeContainer == null) {
            return 10000L;
        } else {
            // Text width against usable width. The gap between loops is a third of the usable
            // width.
            float textW = tv.getPaint().measureText(tv.getText().toString());
            float availW = (float) (this.marqueeContainer.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight());
            float gapPx = availW / 3.0F;
            // A non-positive usable width is treated as 300 px; the gap still comes from the
            // original value.
            float containerW = availW > 0.0F ? availW : 300.0F;
            if (textW <= containerW) {
                return 10000L;
            } else {
                // For 900 px text, 3 loops and 600 px width: the gap is 200 and the distance 900×3
                // + 200×2 − 600 = 2500 px. At 30 dp per second and density 3 (90 px/s), the
                // duration is about 27.8 s.
                float totalDistance = textW * (float) loops + gapPx * (float) (loops - 1) - containerW;
                long duration = (long) (totalDistance / DensityUtils.dipToPx(ApplicationBase.instance, 30) * 1000.0F);
                if (duration > 60000L) {
                    duration = 60000L;
                }

                return duration;
            }
        }
    }

    /**
     * Switches back to the mic user as receiver. Nothing happens when the mic was closed by touch
     * or nobody is on the mic.
     */
    private void showNormalMode() {
        this.onSetupDone();
        if (this.getActivity() instanceof PrivateLiveAnchorActivity && ((PrivateLiveAnchorActivity) this.getActivity()).isMicCloseTouched()) {
            return;
        }

        if (this.micingUser == null) {
            return;
        }
        this.isAnchorMode = false;
        this.showLivePanel(4, true);
    }

    /**
     * Only messages flagged barrage "1" from a known sender become danmaku. A missing property
     * list is created, so the layouts can read it.
     */
    private void enqueueDanmaku(ChatMessage message) {
        if (!StringUtil2.isBlank(message.getFromUserid()) && message.getUserExt() != null && !StringUtil2.isBlank(message.getUserExt().barrage) && "1".equals(message.getUserExt().barrage)) {
            if (message.getUserExt().propertys == null) {
                message.getUserExt().propertys = new ArrayList<>();
            }

            // The new item goes to the shorter queue, and ties go to the top. Top 2 and bottom 2
            // pick the top; top 3 and bottom 2 pick the bottom.
            if (this.danmakuQueue1.size() <= this.bottomDanmakuQueue.size()) {
                this.danmakuQueue1.add(message);
                this.showNextDanmaku1();
            } else {
                this.bottomDanmakuQueue.add(message);
                this.showNextDanmaku2();
            }
        }
    }
    public static int currentSeat = 0;
    private LiveMessageAdapter messageAdapter;
    private String extraInfo;
    private CountDownHelper countDownTimer;
    private TextView infoText;
    private FrameLayout bottomContainer;
    private ImageView iconView;
    private DisplayImageOptions displayOptions = null;
    private String avatarUrl3 = "";
    private int selectedIndex = 0;
    private int counter;

    /**
     * Gives an idle slot the head of liveGifts and every gift merged behind it under the same key.
     */
    private void dispatchGiftToLayout(GiftFrameLayout giftLayout) {
        if (this.liveGifts.size() > 0) {
            LiveGift liveGift = this.liveGifts.get(0);
            // Must-play gifts keep the receiver set when they were built. Others get the owner or
            // mic user label.
            if (liveGift == null || !liveGift.isMustPlay()) {
                fillGiftReceiver(liveGift);
            }
            // A busy slot leaves the head for the next slot or the next recycle.
            if (!giftLayout.isShowing()) {
                String mapKey = liveGift.getId() + liveGift.getGiftSenderId();
                if (this.giftMap.containsKey(mapKey)) {
                    // Merged gifts become the slot's pending list, so the slot steps through them
                    // after the head.
                    ArrayList<LiveGift> pendingGifts = (ArrayList) this.giftMap.get(mapKey);
                    giftLayout.getGiftSendModelList().addAll(pendingGifts);
                }
                playGiftFrame(giftLayout, liveGift);
                // The head and its merge list are removed together, so later gifts with the same
                // key start a new entry.
                this.liveGifts.remove(0);
                this.giftMap.remove(mapKey);
            }
        }
    }

    /**
     * Advances the full-screen queue, allowing a download for gifts whose files are missing.
     */
    private void playNextGift() {
        processGiftQueue(true);
    }

    /**
     * Turns seconds into "m分s秒" with minutes, or "s秒" alone, for example 125 gives "2分5秒" and 45
     * gives "45秒".
     */
    private String formatDuration(long countDownSecond) {
        long minute = countDownSecond / 60;
        long second = countDownSecond % 60;
        String timeStr = "";
        if (minute > 0) {
            timeStr = minute + "分" + second + "秒";
        } else {
            timeStr = second + "秒";
        }
        return timeStr;
    }

    /**
     * Starts the head of giftQueue when the overlay is free. showFrame false comes from the
     * download callback and prevents a second download of the same gift.
     */
    private void processGiftQueue(boolean showFrame) {
        if (this.giftQueue.size() > 0) {
            LiveGift liveGift = this.giftQueue.get(0);
            if (liveGift != null && !StringUtil2.isEmpty(liveGift.getId())) {
                boolean needDownload = false;
                // With the overlay busy, a queued gift with the playing gift's id updates that
                // layout's model. Two blind-box gifts in a row drop the new one.
                if (!giftFrameShown) {
                    // Types 16, 17 and 20 skip the file checks and are dispatched as they are.
                    if (!"16".equals(liveGift.getAnim_type())
                            && !"17".equals(liveGift.getAnim_type())
                            && !"20".equals(liveGift.getAnim_type())) {
                        // Listed gift ids with the source switch on are remapped: listed gifts to
                        // balloon 15, special ones to libgdx 13, the rest to SVGA 18. Listed ids
                        // with the switch off keep their type without a file check.
                        if (GiftIds.getAllGiftIds().contains(liveGift.getId())) {
                            if (GiftIds.isGiftSourceSwitchOn()) {
                                if (GiftIds.isListedGift(liveGift.getId())) {
                                    liveGift.setAnim_type("15");
                                } else if (GiftIds.isSpecialGift(liveGift.getId())) {
                                    liveGift.setAnim_type("13");
                                } else {
                                    liveGift.setAnim_type("18");
                                }
                                // Animation files live in a per-gift folder under the gift source
                                // path. The folder must exist and hold at least one file.
                                File downloadedFile =
                                        new File(AppStorage.giftSrcCarsPath + "anim_gift_" + liveGift.getId());
                                if (!downloadedFile.exists() || downloadedFile.listFiles() == null || downloadedFile.listFiles().length <= 0) {
                                    // Missing files fall back to "-1000", which plays in the
                                    // common layout, when downloading is not allowed here, the
                                    // type is "1", or config disables downloads. Otherwise a
                                    // download is requested.
                                    if (!showFrame
                                            || "1".equals(liveGift.getAnim_type())
                                            || !"1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                        liveGift.setAnim_type("-1000");
                                    } else {
                                        needDownload = true;
                                    }
                                }
                            }
                        } else {
                            // Unlisted gifts use the same file test and fallback rule without any
                            // remapping.
                            File downloadedFile =
                                    new File(AppStorage.giftSrcCarsPath + "anim_gift_" + liveGift.getId());
                            if (!downloadedFile.exists() || downloadedFile.listFiles() == null || downloadedFile.listFiles().length <= 0) {
                                if (!showFrame
                                        || "1".equals(liveGift.getAnim_type())
                                        || !"1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                    liveGift.setAnim_type("-1000");
                                } else {
                                    needDownload = true;
                                }
                            }
                        }
                    }
                    // A download takes the gift out of the queue. The download callback puts it
                    // back at the end.
                    if (needDownload && !"-1000".equals(liveGift.getAnim_type())) {
                        downloadGiftAnim(liveGift, liveGift.getId());
                    } else {
                        dispatchGiftType(liveGift.getAnim_type());
                    }
                    // The head is removed only after its play helper has read it with get(0).
                    this.giftQueue.remove(0);
                    // Type 14 in a live play context immediately tries the next gift, which
                    // proceeds only if the overlay is free.
                    if ("14".equals(liveGift.getAnim_type()) && getActivity() != null && LiveTypeManager.getInstance().isLivePlayContext(getActivity())) {
                        playNextGift();
                    }
                } else if (this.baseGiftLayout != null
                        && this.baseGiftLayout.getmGift() != null
                        && !StringUtil2.isEmpty(this.baseGiftLayout.getmGift().getId())
                        && this.baseGiftLayout.getmGift().getId().equals(liveGift.getId())) {
                    // The same gift keeps playing with the new model, for example a higher count,
                    // instead of starting again.
                    this.baseGiftLayout.setModel(liveGift);
                    this.giftQueue.remove(0);
                } else if (this.baseGiftLayout != null && this.baseGiftLayout.getmGift() != null
                        && this.baseGiftLayout.getmGift().isFromBlindBox() && liveGift.isFromBlindBox()) {
                    // A blind-box gift arriving while another blind box plays is dropped.
                    this.giftQueue.remove(0);
                }
            }
        }
    }

    /**
     * Lowers the balance by price times count and saves it to preferences and user info. Balance
     * 500, price 20 and count 3 leave 440.
     */
    private void deductGoldCoins() {
        this.balance -= Integer.parseInt(currentGift.getPrice()) * Integer.parseInt(multiClickNum);
        AppPreferences.putString("goldcoin", "" + this.balance);
        ApplicationBase.getUserInfo().setGold("" + this.balance);
    }

    /**
     * Replaces the message's user ext with one built from the user's own avatar, role and honor.
     * Any exception leaves the message as it was.
     */
    private void attachUserExt(ChatMessage chatMessage) {
        try {
            UserExt userExt = chatMessage.getUserExt();
            UserHonor honor = null;
            // While the user's count is set invisible, no honor level is included.
            if (!"1".equals(UserSetApi.getInvisibleStatus("user_count_invisible"))) {
                honor = ApplicationBase.getUserInfo().getTuhao_honor();
            }
            PropertysBean propertysBean = newPropertysBean();
            // The honor level is the only ranking field passed; a missing honor leaves it empty.
            JSONObject jsonObject = ChatMessageManager.buildUserExt(avatarUrl3, lastMessage, "", "", "", "",
                    honor != null ? honor.getLevel() : "",
                    "", "", "0", "0", propertysBean);
            UserExt userExtNew = gson.fromJson(jsonObject.toString(), UserExt.class);

            // Air drop (7), marry candy (44) and expression (48) messages keep their payload from
            // the old ext and take the matching type.
            if (ChatMessageUtils.isAirDropMessage(chatMessage)) {
                userExtNew.setType("7");
                userExtNew.setAirDrop(userExt.getAirDrop());
            }
            if (ChatMessageUtils.isMarryCandyMessage(chatMessage)) {
                userExtNew.setType("44");
                userExtNew.setMarry_candy(userExt.getMarry_candy());
            }
            //表情信
            if (ChatMessageUtils.isExpressionAmMessage(chatMessage)) {
                userExtNew.setType("48");
                userExtNew.setExpression_am(userExt.getExpression_am());
            }

            // The rebuilt ext replaces the old one only after every step above succeeds.
            chatMessage.setUserExt(userExtNew);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the Timer thread each second. A null payload stops the countdown.
     */
    private void showRestTips(final PrivateLiveRestResult.DataBean data) {
        if (data == null) {
            cancelPendingTimer();
            return;
        }

        // Seconds left = start + rest_time − now. Start T, rest_time 300 and now T + 100 s give
        // 200 s, shown as "3分20秒".
        long countDownSecond = (lastHeartbeatTime + StringUtil2.parseInteger(data.getRest_time()) * 1000
                - System.currentTimeMillis()) / 1000;

        if (countDownSecond > 0) {
            // Views are changed through post, because this runs off the main thread.
            charmText.post(() ->
            {
                String tipsText = data.getTips();
                tipsText = tipsText.replace("{time}", formatDuration(countDownSecond));
                charmText.setText(tipsText);
            });
        } else {
            // At zero the countdown stops, and the button tag's target opens once on the main
            // thread.
            cancelPendingTimer();
            charmText.post(() -> ConfigResponseParser.jumpByTag(data.getButton_tag(), charmText.getContext()));
        }
    }

    /**
     * Empties the gift, danmaku and entrance queues so no queued animation fires after
     * destruction.
     */
    private void clearPendingLists() {
        if (this.liveGifts != null) {
            this.liveGifts.clear();
        }
        if (this.danmakuQueue1 != null) {
            this.danmakuQueue1.clear();
        }
        if (this.bottomDanmakuQueue != null) {
            this.bottomDanmakuQueue.clear();
        }
        if (this.enterQueue != null) {
            this.enterQueue.clear();
        }
        if (this.giftQueue != null) {
            this.giftQueue.clear();
        }
    }

    /**
     * Server-side send used for danmaku gifts. A success goes through handleGiftResult, and an
     * error is shown as a mapped toast.
     */
    private void sendGift(boolean skipConfirmation) {
        if (currentGift == null) {
            return;
        }

        // Without a network there is no request and isRefreshing stays clear.
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastHelper.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }

        // ✅ 防抖：如果正在请求中，展示频繁提示
        if (isRefreshing) {
            // Long-press repeats (skipConfirmation true) drop silently while a request is in
            // flight, and taps get a "too frequent" toast.
            if (skipConfirmation) {
                return;
            }
            ToastUtils.showToast("操作频繁，请稍后再试");
            return;
        }

        // The flag is set before the request, and both callbacks clear it.
        isRefreshing = true;
        String changePersonId = getReceiverId();

        // The request is addressed to the current receiver as its session, with "live" as the
        // source.
        GiftTask.Builder builder = GiftTask.builder(this.currentGift.getId(),
                new AsyncTaskCallback<GiftResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(GiftResult result) {
                        isRefreshing = false;
                        if (result.data != null) {
                            // The blind-box image is cleared before the gift is used further.
                            result.data.setBlind_box_image("");
                            handleGiftResult(result.data);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult result) {
                        // Error handling clears the guard first, so a failed send never blocks
                        // later ones.
                        isRefreshing = false;
                        if (result != null) {
                            try {
                                String errorText = ErrorCodeMapper.getErrorMessage(
                                        getContext(),
                                        String.valueOf(result.getCode()),
                                        result.getMessage(),
                                        true
                                );
                                if (StringUtils2.isNotEmpty(errorText)) {
                                    ToastUtils.showToast(errorText);
                                }
                            } catch (Exception e) {
                                BuglyHelper.reportHint("错误消息解析异常:" + e.toString());
                            }
                        }
                    }
                });

        builder.setSessionId(changePersonId);
        builder.setFromType("live");
        builder.build().executeTask(new String[0]);
    }

    /**
     * Opens the ad dialog for the given URL; an attached activity is required.
     */
    private void showLiveAdDialog(String imageUrl) {
        LiveAdFragmentDialog adDialog = new LiveAdFragmentDialog();
        adDialog.setActUrl(imageUrl);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        adDialog.show(ft, "LiveAdFragmentDialog");
    }

    /**
     * With no animator the overlay is freed and the queue advanced at once, so the queue does not
     * stall.
     */
    private void playAirplaneGift(AirplaneGiftFrameLayout airplaneLayout, LiveGift liveGift) {
        airplaneLayout.setModel(liveGift);
        AnimatorSet animatorSet = airplaneLayout.playAirplaneAnimation();
        if (animatorSet != null) {
            showGiftFrame(airplaneLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    clearOverlayGift();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        } else {
            clearOverlayGift();
            playNextGift();
        }
    }

    /**
     * 发红包界面移除
     */
    private void dismissRedPacketFragment() {
        // A saved state or missing manager skips the close, so no commit runs after state is
        // saved.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // Pops the back stack, then removes the packet panel by tag with a state-loss-tolerant
        // commit.
        fragmentManager.popBackStackImmediate(R.id.fragment_container_send_red_packet, 0);
        Fragment redPacketFragment = fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(redPacketFragment);
        transaction.commitAllowingStateLoss();
        sendViewPagerScroll(true);
        // currentSeat counts open panels; every close lowers it.
        currentSeat--;
    }

    /**
     * 用户信息卡片移除
     */
    private void dismissUserInfoFragment() {
        // Only acts when the card is attached. It restores view-pager swiping and clears the
        // static showing flag.
        Fragment userInfoFragment = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
        if (userInfoFragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(userInfoFragment);
            transaction.commitAllowingStateLoss();
            userInfoContainer.setVisibility(View.GONE);
            LiveUserInfoNewFragment.isShowingInfoCard = false;
            sendViewPagerScroll(true);
            currentSeat--;
        }
    }

    /**
     * Holds the overlay for the sticker follow time and releases it when the timer finishes.
     */
    private void startStickerFollowTimer() {
        CountDownTimer timerToCancel = this.countDownTimer;
        if (timerToCancel != null) {
            timerToCancel.cancel();
        }
        // The time comes from the "sticker_follow_time" preference in seconds and is read only
        // while the cached counter is 0 or less.
        if (this.counter <= 0) {
            this.counter = AppPreferences.getInt("sticker_follow_time", 0);
        }
        // A non-positive time falls back to 10 s. A value of 8 gives 8000 ms.
        this.countDownTimer = new CountDownHelper(this.counter <= 0 ? 10000L : this.counter * 1000, 5000L);
        this.countDownTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (PrivateContentFragment.this.getActivity() != null) {
                    PrivateContentFragment.this.giftFrameShown = false;
                    PrivateContentFragment.this.playNextGift();
                }
            }
        });
        this.countDownTimer.start();
        // Set after start, so processGiftQueue waits until onFinish clears it.
        this.giftFrameShown = true;
    }

    /**
     * Opens the entity's act_url through handleClickUrl; a null entity is ignored.
     */
    private void openAdLink(AdLiveEntity adLiveEntity) {
        if (adLiveEntity != null) {
            handleClickUrl(adLiveEntity.act_url);
        }
    }

    /**
     * Bike gifts free the overlay and advance the queue when they end.
     */
    private void playBikeGift(BikeGiftFrameLayout bikeLayout, LiveGift liveGift) {
        bikeLayout.setModel(liveGift);
        AnimatorSet animatorSet = bikeLayout.playBikeAnimation();
        showGiftFrame(bikeLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearOverlayGift();
                playNextGift();
            }
        });
    }

    /**
     * Single-button warning dialog with the warning text as its message.
     */
    private void showWarningDialog(String message) {
        CustomObdarioDialogs customDialog = new CustomObdarioDialogs(getActivity());
        customDialog.setPlainMessage(message);
        customDialog.setTitle("警告");
        customDialog.setButtonTexts("我知道了", "", "");
        customDialog.setButtonType(DialogEnum.DialogType.ok);
        customDialog.show();
    }

    /**
     * Builds the animation and IM message after a server send. The count is always "1", and the
     * sender comes from login info.
     */
    private void handleGiftResult(Gift gift) {
        Logger.log("PrivateContentFragment", "直播送礼物",
                "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);

        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getLoginInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum(multiClickNum);
        liveGift.setGiftReceiverId(getReceiverId());
        liveGift.setGiftReceiver(getReceiverName());

        // Stored as desc, so sendGiftMessage records the receiver name.
        gift.setDesc(getReceiverName());

        sendGiftMessage(gift);
        broadcastGiftAnimation(liveGift);
    }

    /**
     * Text for how much charm is still needed to reach the next level. At or above show_w_sill it
     * is shown in units of ten thousand.
     */
    private String formatCharmSill(long charmValue, PrivateLiveUserCharmBean charmBean) {
        long remainingLoveValue = StringUtil2.parseLong(charmBean.getNext_num()) - charmValue;
        // Next 50000, charm 12000 and sill 10000 leave 38000, shown as "3.8万". A remainder of 3000
        // is shown as "3000".
        if (remainingLoveValue >= StringUtil2.parseLong(charmBean.getShow_w_sill())) {
            double remainingValue = remainingLoveValue;
            return charmBean.getSill_content().replace("{num}", new DecimalFormat("#.##万").format(remainingValue / 10000.0d));
        }
        return charmBean.getSill_content().replace("{num}", remainingLoveValue + "");
    }

    /**
     * Downloads a gift's animation, then replays it. A failure replays it with the common-layout
     * fallback.
     */
    private void downloadGiftAnim(LiveGift liveGift, String giftAnimId) {

        // After 1 s a loading dialog appears only if the download is still running, the overlay is
        // free and the user sent this gift.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingProgress == null && isLoading
                        && !giftFrameShown
                        && AppSession.getInstance().getUserId().equals(liveGift.getGiftSenderId())) {
                    loadingProgress = new CustomizecLoadingProgress(getContext());
                    loadingProgress.showWithMessageAndCancelable("正在下载礼物资源", true);
                }
            }
        }, 1000);

        // Set after scheduling but before the task starts, so the delayed check sees an active
        // download.
        isLoading = true;
        new GiftAnimDownloadTask(new AsyncTaskCallback<LiveAnimBean>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAnimBean result) {
                isLoading = false;
                if (DeviceHelper.isContextDestroyed(getContext())) return;

                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }

                // Success appends the gift to the end of the queue and runs it without allowing
                // another download.
                if (result != null) {
                    giftQueue.add(liveGift);
                    processGiftQueue(false);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                isLoading = false;
                if (DeviceHelper.isContextDestroyed(getContext())) return;

                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }

                // Failure marks the gift "-1000" and requeues it, so it plays in the common
                // layout.
                liveGift.setAnim_type("-1000");
                giftQueue.add(liveGift);
                playNextGift();
            }
        }, giftAnimId).executeTask(new Void[0]);
    }

    /**
     * Returns true only when the exit dialog is shown, telling the caller to wait instead of
     * leaving.
     */
    private boolean showExitFollowDialog() {
        PrivateLiveJoinResultBean.DataBean infoData = getJoinResultData();
        if (getContext() == null || infoData == null) {
            return false;
        }
        // Needs a room owner and dialog text. Missing button labels fall back to built-in
        // defaults.
        if (!StringUtils2.isEmpty(currentUserId) && !StringUtils2.isEmpty(infoData.getExit_follow_dialog_content_new())) {
            PrivateLiveExitTipsDialog privateLiveExitTipsDialog = new PrivateLiveExitTipsDialog(getContext());
            privateLiveExitTipsDialog.setTitleText(infoData.getExit_follow_dialog_content_new());
            String exit_follow_dialog_right_button = infoData.getExit_follow_dialog_right_button();
            if (StringUtils2.isEmpty(exit_follow_dialog_right_button)) {
                exit_follow_dialog_right_button = "关注并结束";
            }
            privateLiveExitTipsDialog.setRightButtonText(exit_follow_dialog_right_button);
            String exit_follow_dialog_left_button = infoData.getExit_follow_dialog_left_button();
            if (StringUtils2.isEmpty(exit_follow_dialog_left_button)) {
                exit_follow_dialog_left_button = "立即结束";
            }
            privateLiveExitTipsDialog.setLeftButtonText(exit_follow_dialog_left_button);
            privateLiveExitTipsDialog.setShareTitle(currentUserId);
            privateLiveExitTipsDialog.setIconResource(R.mipmap.popup_tv_heartauto);
            privateLiveExitTipsDialog.setCoverUrl(avatarUrl2);
            // The data result follows the owner with target "1", and the plain result ends the
            // live room without following.
            privateLiveExitTipsDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResultWithData(int i, Object obj) {
                    requestRoomInfo("1", currentUserId);
                }

                @Override
                public void onResult(int i) {
                    if (PrivateContentFragment.this.getActivity() instanceof PrivateLiveAnchorActivity) {
                        ((PrivateLiveAnchorActivity) PrivateContentFragment.this.getActivity()).endLive(false);
                    }
                }
            });
            privateLiveExitTipsDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Frees the overlay and hides the layout that held it, so processGiftQueue can start the next
     * gift.
     */
    private void clearOverlayGift() {
        this.giftFrameShown = false;
        if (this.baseGiftLayout != null) {
            this.baseGiftLayout.setVisibility(8);
        }
        this.baseGiftLayout = null;
    }

    /**
     * Car gifts wait 500 ms after ending before freeing the overlay.
     */
    private void playCarGift(CarGiftFrameLayout carLayout, LiveGift liveGift) {
        carLayout.setModel(liveGift);
        AnimatorSet animatorSet = carLayout.buildAnimatorSet();
        if (animatorSet != null) {
            showGiftFrame(carLayout);
            final CarGiftFrameLayout finalCarLayout = carLayout;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finalCarLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearOverlayGift();
                            playNextGift();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }
    private boolean autoFollowShown = false;

    List<ChatRoomMember> roomMembers;

    /**
     * Returns the local gold balance that loadGoldBalance and deductGoldCoins maintain.
     */
    public int getMedalCount() {
        return balance;
    }

    /** 判断是否需要显示底部「自动关注」条，并执行入场动画与文案设置。 */
    private void checkAutoFollow(int followState) {
        // -1, or an existing follow, hides the bar. Otherwise the bar is shown at most once per
        // view.
        if (this.followState != 1 && followState != -1) {
            if (this.followState == 0 && !this.autoFollowShown) {
                boolean isOther = !CommonUtils.isCurrentUser(this.currentUserId);
                PrivateLiveJoinResultBean.DataBean data = getJoinResultData();
                // Shown only to viewers of another user's room, when the room enables it, after 40
                // s since join, and while the bar is GONE.
                if (isOther && data != null && "1".equals(data.getAuto_follow_show()) && System.currentTimeMillis() - this.joinTime > 40000 && this.autoFollowLayout != null && this.autoFollowLayout.getVisibility() == 8) {
                    playEntranceAnimation();
                    this.autoFollowShown = true;
                    this.countText3.setText(data.getAuto_follow_dialog_content());
                    this.fansText.setText(this.nickname2);
                    if (StringUtil2.isNotBlank(this.avatarUrl2)) {
                        ImageLoader.getInstance().displayImage(this.avatarUrl2, this.bgImageView2, ImageOptions2.avatarOptions);
                    }
                }
            }
        } else {
            // Hiding uses GONE, which also makes the 40 s check above pass again; autoFollowShown
            // still limits it to one showing.
            if (this.autoFollowLayout != null) {
                this.autoFollowLayout.setVisibility(8);
            }
        }

    }

    /**
     * Marks the overlay busy and records which layout holds it, so clearOverlayGift can hide that
     * layout.
     */
    private void showGiftFrame(BaseGiftFramelayout baseGiftFramelayout) {
        giftFrameShown = true;
        this.baseGiftLayout = baseGiftFramelayout;
        baseGiftFramelayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showGiftFrame, kept for the animator-based play helpers.
     */
    private void showGiftLayout(BaseGiftFramelayout baseGiftFramelayout) {
        showGiftFrame(baseGiftFramelayout);
    }

    /**
     * Frees the overlay; the play helpers call it on each animation end.
     */
    private void finishGiftAnimation() {
        clearOverlayGift();
    }

    /**
     * Castle gifts wait 500 ms after ending before freeing the overlay.
     */
    private void playCastleGift(final CastleGiftFrameLayout castleGiftFrameLayout, LiveGift gift) {
        castleGiftFrameLayout.setModel(gift);
        AnimatorSet buildAnimatorSet = castleGiftFrameLayout.buildAnimatorSet();
        if (buildAnimatorSet != null) {
            showGiftFrame(castleGiftFrameLayout);
            buildAnimatorSet.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    castleGiftFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearOverlayGift();
                            playNextGift();
                        }
                    }, 500);

                }
            });
        }
    }

    /**
     * 自动关注浮层从底部滑入，随后两张遮罩图依次横向扫过的入场动画。
     */
    private void playEntranceAnimation() {
        // Slides the bar up from 179 dp below over 1 s, then sweeps the avatar mask and then the
        // gift mask across ±72 dp for 600 ms each, about 2.2 s in all.
        if (getActivity() == null) {
            return;
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        // The listener makes the bar visible on the first frame, so it never appears at its
        // resting place before sliding.
        final ValueAnimator slideInAnimator = ValueAnimator.ofFloat(new float[]{(float) DeviceUiUtils.dipToPx(this.getActivity(), (float) 179), 0f});
        slideInAnimator.setTarget(this.autoFollowLayout);
        slideInAnimator.setDuration(1000);
        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (autoFollowLayout.getVisibility() != View.VISIBLE) {
                    autoFollowLayout.setVisibility(View.VISIBLE);
                }
                autoFollowLayout.setTranslationY((Float) valueAnimator.getAnimatedValue());
            }
        });
        avatarMaskImage.setImageResource(R.drawable.live_bg_markimg_lqh);
        giftMaskImage.setImageResource(R.drawable.live_bg_markimg_lqh);
        // Both masks use the same image and range; the sets below run them one after the other.
        final ValueAnimator avatarMaskAnimator = ValueAnimator.ofFloat(new float[]{(float) (-DeviceUiUtils.dipToPx(getActivity(), (float) 72)), (float) DeviceUiUtils.dipToPx(getActivity(), (float) 72)});
        avatarMaskAnimator.setTarget(this.avatarMaskImage);
        avatarMaskAnimator.setDuration(600);
        avatarMaskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (avatarMaskImage.getVisibility() != View.VISIBLE) {
                    avatarMaskImage.setVisibility(View.VISIBLE);
                }
                avatarMaskImage.setSourceTransX((Float) valueAnimator.getAnimatedValue());
            }
        });
        ValueAnimator giftMaskAnimator = ValueAnimator.ofFloat(new float[]{(float) (-DeviceUiUtils.dipToPx(getActivity(), (float) 72)), (float) DeviceUiUtils.dipToPx(getActivity(), (float) 72)});
        giftMaskAnimator.setTarget(this.giftMaskImage);
        giftMaskAnimator.setDuration(600);
        giftMaskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (giftMaskImage.getVisibility() != View.VISIBLE) {
                    giftMaskImage.setVisibility(View.VISIBLE);
                }
                giftMaskImage.setSourceTransX((Float) valueAnimator.getAnimatedValue());
            }
        });
        // The order is slide, then avatar mask, then gift mask.
        animatorSet.play(avatarMaskAnimator).after(slideInAnimator);
        animatorSet.play(giftMaskAnimator).after(avatarMaskAnimator);
        animatorSet.start();
    }

    /**
     * 长按送礼连击进度更新（环形进度 + x 数字）。
     */
    private void updateLongPressProgress(int progress) {
        SpHelper.getInstance().getBoolean2("KEY_LONG_PRESS_TIP_BOOLEAN", true);
        // Only multi gifts have a combo ring; for other gifts nothing changes.
        if (currentGift == null || !StringUtil2.isNotBlank(currentGift.getMulti()) || !"1".equals(currentGift.getMulti())) {
            return;
        }
        if (circleProgress != null) {
            if (progress == 100) {
                circleProgress.finish();
            } else {
                // The progress is scaled by the combo timeout in hundreds of milliseconds. A 5000
                // ms timeout gives 50, so progress 25 becomes 25 × 100 / 50 = 50.
                circleProgress.setProgress(progress * 100 / (GiftPanelHelper.getInstance().getComboTimeoutMs("live") / 100));
                circleProgress.refresh();
            }
        }
        if (giftLongPressView != null) {
            giftLongPressView.setVisibility(View.VISIBLE);
        }
        if (closeImage != null) {
            ImageLoader.getInstance().displayImage(currentGift.getImage(), closeImage, this.imageOptions);
        }
        if (countText != null) {
            countText.setText("x" + multiClickNum);
        }
    }

    /**
     * 根据当前魅力值取魅力提示文案。
     */
    private String getCharmTip() {
        // At or above the next level, the level text is used. Below it, the sill text shows when
        // listdiffvalue is "1" or charm has reached sillvalue, and the level text otherwise.
        if (looperResult != null && looperResult.getLiveuser_charm() != null) {
            PrivateLiveUserCharmBean liveuserCharm = looperResult.getLiveuser_charm();
            long nextNum = StringUtil2.parseLongOrZero(liveuserCharm.getNext_num());
            // Reaching the next level switches to the plain template even when sill texts are
            // enabled.
            if (this.charmNum >= nextNum) {
                return buildCharmText(this.charmNum, liveuserCharm);
            }
            if ("1".equals(liveuserCharm.getListdiffvalue())) {
                return formatCharmSill(this.charmNum, liveuserCharm);
            } else if (this.charmNum >= StringUtil2.parseLongOrZero(liveuserCharm.getSillvalue())) {
                return formatCharmSill(this.charmNum, liveuserCharm);
            } else {
                return buildCharmText(this.charmNum, liveuserCharm);
            }
        }
        return "";
    }

    /**
     * Common gifts free the overlay and advance the queue when they end; the layout is also the
     * fallback for unknown types.
     */
    private void playCommonGift(final CommonGiftFrameLayout commonGiftFramelayout, LiveGift gift) {
        commonGiftFramelayout.setModel(gift);
        AnimatorSet playGiftAnimation = commonGiftFramelayout.playGiftAnimation();
        showGiftFrame(commonGiftFramelayout);
        playGiftAnimation.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                clearOverlayGift();
                playNextGift();
            }

            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        });
    }

    /**
     * Medals with newstyle "1" use the new dialog; both dialogs share one tag.
     */
    private void showMedalDialog2(MedalAnimEntity medalAnimEntity) {
        if (getActivity() != null) {
            if (medalAnimEntity != null && "1".equals(medalAnimEntity.getNewstyle())) {
                MedalNewGiftFragmentDialog medalNewGiftFragmentDialog = new MedalNewGiftFragmentDialog();
                medalNewGiftFragmentDialog.setMedal(medalAnimEntity);
                medalNewGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            } else {
                MedalGiftFragmentDialog medalGiftFragmentDialog = new MedalGiftFragmentDialog();
                medalGiftFragmentDialog.setEntity(medalAnimEntity);
                medalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
            }
        }
    }

    /**
     * An empty URL hides the icon instead of showing a placeholder.
     */
    public void loadIcon(String imageUrl) {
        if (this.avatarImage != null) {
            if (StringUtils2.isEmpty(imageUrl)) {
                this.avatarImage.setVisibility(8);
            } else {
                this.avatarImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.avatarImage.getContext(), imageUrl, this.avatarImage, 0);
            }
        }
    }

    /**
     * Requests medal info with the medal id, user id, room and the "private_live" scene, in that
     * order.
     */
    public void requestLiveAction(String medalId, String userId) {
        new MedalInfoTask(getActivity(), this).executeTask(new String[]{medalId, userId, this.liveRoomId, "private_live"});
    }

    /**
     * Shows the medal error dialog with the medal name as its message.
     */
    public void showOneKeyLightMedalError(String message, String imageUrl) {
        OneKeyLightMedalErrorDialog oneKeyLightMedalErrorDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalErrorDialog.setImageUrl(imageUrl);
        oneKeyLightMedalErrorDialog.setMessage(message);
        oneKeyLightMedalErrorDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    /**
     * Lights a medal that needs several gifts. The receiver is the room owner, and the dialog
     * calls back into this fragment.
     */
    public void showOneKeyLightMedalDialog(String name, String medalImageUrl, String medalId, List<Gift> gifts, String amountLabel) {
        OneKeyLightMedalDialog oneKeyLightMedalDialog = new OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setExtraParam(this.liveRoomId);
        oneKeyLightMedalDialog.setMedalImageUrl(medalImageUrl);
        oneKeyLightMedalDialog.setMedalId(medalId);
        oneKeyLightMedalDialog.setReceiverId(getCurrentUserId());
        oneKeyLightMedalDialog.setMedalName(name);
        oneKeyLightMedalDialog.setGifts(gifts);
        oneKeyLightMedalDialog.setPrivateContentFragment(this);
        oneKeyLightMedalDialog.setBonusValue(amountLabel);
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    /**
     * Returns the room owner's id, not the logged-in user's.
     */
    public String getUserId() {
        return this.currentUserId;
    }

    /**
     * Single-gift lighting dialog. It is kept in lightMedalDialog and shown under the multi-gift
     * dialog's tag.
     */
    public void showOneGiftLightMedalDialog(String name, String medalImageUrl, String medalId, List<Gift> gifts, String amountLabel, Gift gift) {
        OneGiftLightMedalDialog oneGiftLightMedalDialog = new OneGiftLightMedalDialog();
        this.lightMedalDialog = oneGiftLightMedalDialog;
        oneGiftLightMedalDialog.setTag(this.liveRoomId);
        this.lightMedalDialog.setImageUrl(medalImageUrl);
        this.lightMedalDialog.setSecondaryUrl(medalId);
        this.lightMedalDialog.setTitle(name);
        this.lightMedalDialog.setGift(gift);
        this.lightMedalDialog.setPrivateContentFragment(this);
        this.lightMedalDialog.setAmountLabel(amountLabel);
        this.lightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    /**
     * Same value as getUserId: the room owner's id.
     */
    public String getCurrentUserId() {
        return this.currentUserId;
    }

    /**
     * Empty tips hide the rest bar and stop its countdown. Otherwise the bar is filled and a
     * one-second countdown starts now.
     */
    public void updateTips(PrivateLiveRestResult.DataBean dataBean) {
        if (dataBean == null || StringUtils2.isEmpty(dataBean.getTips())) {
            this.bottomMenuLayout.setVisibility(8);
            cancelPendingTimer();
            return;
        }
        this.bottomMenuLayout.setVisibility(View.VISIBLE);
        this.countText2.setText(dataBean.getButton_text());
        this.countText2.setOnClickListener(view -> ConfigResponseParser.handleTag(dataBean.getButton_tag(), view.getContext()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this.charmIcon.getContext(), dataBean.getTips_icon(), this.charmIcon, 0);
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        // The countdown starts at this call, and any earlier timer is cancelled first, so only one
        // runs.
        this.lastHeartbeatTime = System.currentTimeMillis();
        this.refreshTimer = new Timer();
        this.refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PrivateContentFragment.this.showRestTips(dataBean);
            }
        }, 0, 1000);
    }

    /**
     * Returns priceText's current text, which onCreateView set from anchorId.
     */
    public String getTitleText() {
        return this.priceText.getText().toString();
    }

    /**
     * The room owner's nickname, never null.
     */
    public String getRoomName() {
        return StringUtils2.emptyIfNull(this.nickname2);
    }

    /**
     * Loads the gift icon into avatarView at 35 dp, or the empty avatar when both URLs are empty.
     */
    public void loadAvatar(String imageBox, String avatarUrl) {
        ImageView imageView = this.avatarView;
        if (imageView != null) {
            if (!StringUtils2.isEmpty(imageBox) || !StringUtils2.isEmpty(avatarUrl)) {
                CommonUtils.loadStateImage(this.avatarView, avatarUrl, imageBox, DeviceUiUtils.dipToPx(ApplicationBase.instance, (float) 35), R.drawable.live_avatar_empty);
            } else {
                imageView.setImageResource(R.drawable.live_avatar_empty);
            }
        }
    }

    /**
     * Builds a room message with id userId2 + current millis and hands it to handleChatMessage. A
     * blank logged-in user id sends nothing.
     */
    public void sendCommMessage(String extra, int commType, String targetUserId, long fileLength) {

        AppLogs.e("Alex", "commType==" + commType);
        String nickname;

        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        } else {
            nickname = "";
        }
        // Types 0 and 7 need non-empty text, while 13, 14 and other types are sent even when
        // empty.
        if (!StringUtil2.isBlank(this.userId2)) {
            String msgId = this.userId2 + System.currentTimeMillis();
            if (commType == 0) {
                if (!StringUtil2.isBlank(extra)) {
                    handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, msgId, extra, commType, targetUserId, fileLength, 0, "send"), false);
                }
            } else if (commType == 7) {
                if (!StringUtil2.isBlank(extra)) {
                    handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, msgId, extra, commType, targetUserId, fileLength, 0, "send"), false);
                }
            } else if (commType == 13) {
                handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, msgId, extra, commType, targetUserId, fileLength, 0, "send"), false);
            } else if (commType == 14) {
                handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, msgId, extra, commType, targetUserId, fileLength, 0, "send"), false);
            } else if (commType == 15) {
                ChatMessage createChatMessageWithRoom = ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, msgId, extra, commType, targetUserId, fileLength, 0, "send");
                // Type 15 runs the action task with the room, the id after the last underscore of
                // extra and the user's own id, instead of sending directly.
                new ChatMessageActionTask(this, createChatMessageWithRoom).executeTask(new String[]{this.liveRoomId, extra.substring(extra.lastIndexOf("_") + 1), this.userId2});
            } else {
                handleChatMessage(ChatMessageManager.createChatMessageWithRoom(this.userId2, this.liveRoomId, nickname, msgId, extra, commType, targetUserId, fileLength, 0, "send"), false);
            }
        }
    }

    /**
     * Handles room chat. Only senders of the form "roomchat_<room>_<user>" are considered; ids for
     * another room send this user's quit message there, unless isAnchorMode2 is set.
     */
    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        super.onMessageReceived(chatMessage);
        if (getActivity() == null) {
            return;
        }
        String fromUserid = chatMessage.getFromUserid();
        // A "roomchat" id without an underscore makes split[1] throw.
        if (!StringUtil2.isBlank(fromUserid) && fromUserid.contains("roomchat")) {
            String[] split = fromUserid.split("_");
            AppLogs.e("Alex_", "liveRoomId==" + this.liveRoomId + "==split[1]==" + split[1]);
            if (StringUtil2.isNotBlank(this.liveRoomId) && this.liveRoomId.equals(split[1])) {
                // Types 8 and 7 go into the list directly. Type 6 is a gift and type 0 a like
                // count.
                if (chatMessage.getCommType() == 8) {
                    this.chatMessages.add(chatMessage);
                    this.chatAdapter.notifyDataSetChanged();
                    expandMessageList();
                } else if (chatMessage.getCommType() == 7) {
                    // A show_text of "0" keeps the message out of the list, but it can still
                    // become danmaku below.
                    if (!"0".equals(StringUtil2.nullToEmpty(chatMessage.getUserExt() != null ? chatMessage.getUserExt().getShow_text() : ""))) {
                        this.chatMessages.add(chatMessage);
                        this.chatAdapter.notifyDataSetChanged();
                    }
                    expandMessageList();
                    enqueueDanmaku(chatMessage);
                } else if (chatMessage.getCommType() == 6) {
                    // A gift message needs a gift, a Forward array and a third id segment naming
                    // the sender.
                    try {
                        JSONObject bodyJson = new JSONObject(chatMessage.getBody());
                        Gift gift = GiftDao.parseGift(bodyJson.getJSONObject("gift").toString());
                        String forwardJson = bodyJson.getJSONArray("Forward").toString();
                        JSONArray forwardArray = new JSONArray(forwardJson);
                        // The first Forward entry is the receiver; an empty array gives no
                        // receiver and no charm.
                        String receiverId = forwardArray.length() > 0 ? forwardArray.getString(0) : "";
                        String senderAvatar = bodyJson.has("avatar") ? bodyJson.getString("avatar") : "";

                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setGiftSenderAvatar(senderAvatar);
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSender(!StringUtil2.isBlank(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                        liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                        // A sender id without a third segment drops the message.
                        if (split.length > 2) {
                            liveGift.setGiftSenderId(split[2]);
                        } else {
                            return;
                        }
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            liveGift.setFromBlindBox(true);
                        }
                        liveGift.setGiftReceiverId(receiverId);
                        // Names from the user ext's am_receive fields override the filled receiver
                        // name and avatar.
                        fillReceiverInfo(liveGift);
                        UserExt userExt = chatMessage.getUserExt();
                        if (userExt != null) {
                            if (StringUtils2.isNotEmpty(userExt.getAm_receive_nickname())) {
                                liveGift.setGiftReceiver(userExt.getAm_receive_nickname());
                            }
                            if (StringUtils2.isNotEmpty(userExt.getAm_receive_avatar())) {
                                liveGift.setGiftReceiverAvatar(userExt.getAm_receive_avatar());
                            }
                        }
                        String giftNum = bodyJson.has("giftNum") ? bodyJson.getString("giftNum") : "1";
                        if (bodyJson.has("version")) {
                            liveGift.setVersion(bodyJson.getString("version"));
                        }
                        // Charm grows only for live, non-history gifts to the room owner, with a
                        // price, a count other than "0" and the animation allowed. Price 10 and
                        // count 5 give 50.
                        if ((chatMessage.getUserExt() == null || !"1".equals(chatMessage.getUserExt().getNot_gift_anim()))
                                && gift != null && !StringUtil2.isBlank(gift.getPrice())
                                && !"0".equals(giftNum) && !StringUtil2.isBlank(receiverId) && receiverId.equals(this.currentUserId)
                                && chatMessage.getIsHistoryMsg() != 1) {
                            addCharmValue(StringUtil2.parseIntOrZero(gift.getPrice()) * StringUtil2.parseIntOrZero(giftNum));
                        }
                        // Messages without giftNum always go to the combo path. With giftNum, only
                        // multi gifts without an animation type do.
                        if (!bodyJson.has("giftNum")) {
                            enqueueGift(liveGift);
                        } else if (!StringUtil2.isBlank(gift.getMulti()) && (StringUtil2.isBlank(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))) {
                            if ("1".equals(gift.getMulti())) {
                                liveGift.setGiftNum(giftNum);
                                enqueueGift(liveGift);
                            }
                        }
                        // Gifts with an animation type also join the full-screen queue with their
                        // count.
                        if (!StringUtil2.isBlank(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                            liveGift.setGiftNum(giftNum);
                            this.giftQueue.add(liveGift);
                            playNextGift();
                        }
                        // The receiver name is stored on the message before it enters the chat
                        // drain.
                        chatMessage.setGiftReceiver(liveGift.getGiftReceiver());
                        this.pendingMessages.add(chatMessage);
                        startRefreshTimer();
                    } catch (JSONException e2) {
                    }
                } else if (chatMessage.getCommType() == 0) {
                    // Likes are listed once per sender. The body is the like count, and each like
                    // draws one heart.
                    if (!StringUtil2.isBlank(chatMessage.getFromUserid()) && this.fromUserIds != null && !this.fromUserIds.contains(chatMessage.getFromUserid())) {
                        this.fromUserIds.add(chatMessage.getFromUserid());
                        this.chatMessages.add(chatMessage);
                        this.chatAdapter.notifyDataSetChanged();
                        expandMessageList();
                    }
                    String body = chatMessage.getBody();
                    if (!StringUtil2.isBlank(body)) {
                        try {
                            // A worker thread adds one heart every 100 ms on the UI thread, so
                            // body "5" draws 5 hearts in about half a second.
                            final int count = StringUtil2.parseIntOrZero(body);
                            new Thread(new Runnable() {
                                public void run() {
                                    for (int i2 = 0; i2 < count; i2++) {
                                        try {
                                            Thread.sleep(100);
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    rotateZanBitmap();
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            return;
                                        }
                                    }
                                }
                            }).start();
                        } catch (Exception e3) {
                        }
                    }
                }
            } else if (!this.isAnchorMode2) {
                // Messages for another room make this user announce leaving that room.
                sendQuitRoomMessage(split[1]);
            }
        }
    }
    /**
     * Small charm icon loaded from the looper's icon_small.
     */
    private ImageView charmBadge;
    /**
     * Grade sent in join messages, set from the join result's gifid.
     */
    private String joinGrade = "0";

    /**
     * Reloads the charm value from the looper and redraws the bar, replacing any local additions
     * since the last refresh.
     */
    public void refreshLiveCharm() {
        PrivateLiveLooperResult privateLiveLooperResult = this.looperResult;
        if (privateLiveLooperResult != null) {
            if (privateLiveLooperResult.getLiveuser_charm() != null && "1".equals(this.looperResult.getLiveuser_charm().getDisplay())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.charmBadge.getContext(), this.looperResult.getLiveuser_charm().getIcon_small(), this.charmBadge, 0);
                // Only a displayed charm block replaces the value; otherwise the old value stays.
                this.charmNum = StringUtil2.parseLongOrZero(this.looperResult.getLiveuser_charm().getNum());
            }
            refreshCharm();
            return;
        }
        this.charmLayout.setVisibility(8);
    }

    /**
     * When sendOnly is true, the local list is left alone and the message is only sent. Types 0, 7, 13,
     * 14 and 15 are sent to chatRoomId under their own command names. Any other type only updates
     * MessageNotifyManager.lastContent.
     */
    public void handleChatMessage(ChatMessage chatMessage, boolean sendOnly) {
        // With sendOnly false, type 7 and first-time type 0 messages are added to the local list,
        // each with the user's own ext, before sending.
        if (chatMessage != null) {
            if (!sendOnly && chatMessage != null) {
                if (chatMessage.getCommType() == 7) {
                    // Hidden tips and silent notices are sent but never listed.
                    attachUserExt(chatMessage);
                    if (!ChatMessageUtils.isHiddenTip(chatMessage) && !ChatMessageUtils.isSilentNotice(chatMessage)) {
                        this.chatMessages.add(chatMessage);
                        this.chatAdapter.notifyDataSetChanged();
                        expandMessageList();
                    }
                } else if (chatMessage.getCommType() == 0 && !StringUtil2.isEmpty(chatMessage.getFromUserid()) && !this.fromUserIds.contains(chatMessage.getFromUserid())) {
                    // The sender's id is recorded so later likes from them skip the list.
                    this.fromUserIds.add(chatMessage.getFromUserid());
                    attachUserExt(chatMessage);
                    this.chatMessages.add(chatMessage);
                    this.chatAdapter.notifyDataSetChanged();
                    expandMessageList();
                }
            }
            PropertysBean newPropertysBean = newPropertysBean();
            if (chatMessage != null) {
                // The message id is recorded before sending.
                MessageNotifyManager.lastContent = chatMessage.getMsgID();
            }
            // Type 0 is sent as "Text"; the chain below handles 7, 13, 14 and 15.
            if (chatMessage.getCommType() == 0) {
                ChatMessageManager.sendDorrerelMessageByType("Text", ChatMessageManager.buildClientMsgWithExtras(chatMessage, "Text", this.avatarUrl3, this.lastMessage, null, null, null, newPropertysBean, false), this.chatRoomId);
            }
            if (chatMessage.getCommType() == 7) {
                String msgType = "LongText";
                // All type 7 messages are sent as "LongText", whatever the notice kind.
                if (ChatMessageUtils.isHiddenTip(chatMessage) || ChatMessageUtils.isSilentNotice(chatMessage) || ChatMessageUtils.isSystemNotice(chatMessage)) {
                    ChatMessageManager.sendDorrerelMessageByType(msgType, ChatMessageManager.buildClientMsgWithExtras(chatMessage, msgType, this.avatarUrl3, this.lastMessage, null, null, null, newPropertysBean, false), this.chatRoomId);
                } else {
                    ChatMessageManager.sendDorrerelMessageByType(msgType, ChatMessageManager.buildClientMsgWithExtras(chatMessage, msgType, this.avatarUrl3, this.lastMessage, null, null, null, newPropertysBean, false), this.chatRoomId);
                }
            } else if (chatMessage.getCommType() == 13) {
                // Join messages carry join grade "1" flags plus avatar, role and grade.
                ChatMessageManager.sendDorrerelMessageByType("join_room", ChatMessageManager.buildPrivateLiveJoinMsg(chatMessage, "1", this.avatarUrl3, this.lastMessage, this.joinGrade, null, null, newPropertysBean), this.chatRoomId);
                AppLogs.e("Dev_", "mReceiverId==" + this.chatRoomId);
            } else if (chatMessage.getCommType() == 14) {
                AppLogs.e("PrivateContentFragment", "quit_room");
                ChatMessageManager.sendDorrerelMessageByType("quit_room", ChatMessageManager.buildQuitRoomMsg(chatMessage), this.chatRoomId);
            } else if (chatMessage.getCommType() == 15) {
                ChatMessageManager.sendDorrerelMessageByType("kick_out", ChatMessageManager.buildKickOutMsg(chatMessage), this.chatRoomId);
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        boolean isRedPacket = baseBean instanceof GetRedPacketBean;
    }

    /**
     * Sets the room owner, resets the open panel count, clears isAnchorMode2 and starts the join
     * clock. A non-empty id is saved as the current live user.
     */
    public void setLiveUserId(String userId) {
        this.currentUserId = userId;
        currentSeat = 0;
        this.isAnchorMode2 = false;
        this.joinTime = System.currentTimeMillis();
        if (StringUtil2.isNotEmpty(userId)) {
            PreferenceUtils.putString("currentLiveUserid", userId);
        }
    }

    /**
     * Task results by request code: 103 follow state or follow-and-exit, 8588 balance, 110
     * history, 111 follow action, and defaultHeight medal info.
     */
    @Override
    public void onDataLoaded(int i, Map<String, Object> map) {
        if (getActivity() != null) {
            try {
                // 103 with errno 0 and Object "1" follows-and-exits. Otherwise an isfollowed field
                // updates the follow tip.
                if (103 == i) {
                    String resultStr = (String) map.get("resultStr");
                    JSONObject resultJson = new JSONObject(resultStr);
                    int errno = resultJson.has("errno") ? resultJson.getInt("errno") : -1;
                    int tipVisibility = 0;
                    if (errno == 0) {
                        String endFlag = (String) map.get("Object");
                        // Exiting closes the live room, then shows the server text or a default
                        // success text.
                        if (StringUtil2.isNotEmpty(endFlag) && "1".equals(endFlag)) {
                            if (getActivity() instanceof PrivateLiveAnchorActivity) {
                                ((PrivateLiveAnchorActivity) getActivity()).endLive(false);
                            }
                            if (resultJson.has("content")) {
                                String content = resultJson.optString("content");
                                if (!StringUtil2.isNotEmpty(content)) {
                                    content = "关注成功";
                                }
                                CommonUtils.showToastMessage(content);
                            }
                        } else if (resultJson.has("isfollowed")) {
                            String isFollowed = resultJson.getString("isfollowed");
                            if (!StringUtil2.isEmpty(isFollowed)) {
                                int parseInt = Integer.parseInt(isFollowed);
                                String liveUserId = this.currentUserId;
                                String userid = ApplicationBase.getLoginUser().getUserid();
                                // Following, or being in the user's own room, hides the tip and
                                // marks the user as followed.
                                if (parseInt > 0 || liveUserId.equals(userid)) {
                                    tipVisibility = 8;
                                    this.followState = 1;
                                } else {
                                    this.followState = 0;
                                }
                                this.focusTipView.setVisibility(tipVisibility);
                                checkAutoFollow(0);
                            }
                        }
                    }
                } else if (8588 == i) {
                    // Stores the returned gold and points so other screens read them later.
                    JSONObject result = (JSONObject) map.get("result");
                    if (result != null) {
                        if (result.has("goldcoin")) {
                            PreferenceUtils.putString("goldcoin", result.getString("goldcoin"));
                        }
                        if (result.has("jifen")) {
                            String jifen = result.getString("jifen");
                            ApplicationBase.sharedPreferences.edit().putString("jifen", jifen).commit();
                        }
                    }
                } else if (110 == i) {
                    // Replays room history. Gift entries come first, then text, each rebuilt with
                    // a "roomchat" sender id, so onMessageReceived accepts it.
                    String resultStr = (String) map.get("resultStr");
                    if (StringUtil2.isEmpty(resultStr)) {
                        return;
                    }
                    JSONObject resultJson = new JSONObject(resultStr);
                    String giftMsgType = "gift";
                    String giftMessagesKey = "messages_gift";
                    if (resultJson.optInt("errno") == 0) {
                        if (resultJson.has(giftMessagesKey)) {
                            JSONArray giftMessages = resultJson.getJSONArray(giftMessagesKey);
                            for (int i3 = 0; i3 < giftMessages.length(); i3++) {
                                JSONObject giftEntry = giftMessages.getJSONObject(i3);
                                JSONObject giftContent = giftEntry.getJSONObject("msgcontent");
                                if ("ClientMsg".equals(giftContent.getString("cmd"))) {
                                    // A gift entry's MsgType "gift" maps to comm type 6. Other
                                    // types keep the default.
                                    ChatMessage chatMessage = new ChatMessage();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("roomchat_");
                                    sb.append(this.liveRoomId);
                                    String separator = "_";
                                    sb.append(separator);
                                    sb.append(giftEntry.getString("fromid"));
                                    chatMessage.setFromUserid(sb.toString());
                                    if (giftContent.has("userExt")) {
                                        UserExt userExt = null;
                                        try {
                                            userExt = this.gson.fromJson(giftContent.optString("userExt"), UserExt.class);
                                        } catch (Exception unused) {
                                        }
                                        if (userExt != null) {
                                            chatMessage.setUserExt(userExt);
                                        }
                                    }
                                    if (giftMsgType.equals(giftContent.optString("MsgType"))) {
                                        chatMessage.setCommType(6);
                                    }
                                    chatMessage.setBody(giftContent.optString("Message"));
                                    chatMessage.setCreateTime(giftContent.optLong("createTime"));
                                    // filelength carries the combo count; an empty value gives 0.
                                    chatMessage.setFileLength(StringUtil2.isEmpty(giftContent.optString("filelength")) ? 0 : Long.parseLong(giftContent.optString("filelength")));
                                    String showName = giftContent.optString("nickname");
                                    if (StringUtil2.isNotEmpty(showName)) {
                                        chatMessage.setShowName(showName.replace("\n", ""));
                                    }
                                    chatMessage.setMsgID(giftContent.optString("MsgID"));
                                    // History messages are marked, so onMessageReceived adds no
                                    // charm for them.
                                    chatMessage.setIsHistoryMsg(1);
                                    onMessageReceived(chatMessage);
                                }
                            }
                        }
                        // Text entries with MsgType "LongText" map to comm type 7.
                        if (resultJson.has("messages_text")) {
                            JSONArray textMessages = resultJson.getJSONArray("messages_text");
                            int i4 = 0;
                            while (i4 < textMessages.length()) {
                                JSONObject textEntry = textMessages.getJSONObject(i4);
                                JSONObject textContent = textEntry.getJSONObject("msgcontent");
                                if ("ClientMsg".equals(textContent.getString("cmd"))) {
                                    ChatMessage textChatMessage = new ChatMessage();
                                    textChatMessage.setFromUserid("roomchat_" + this.liveRoomId + "_" + textEntry.getString("fromid"));
                                    if (textContent.has("userExt")) {
                                        UserExt textUserExt = null;
                                        try {
                                            textUserExt = this.gson.fromJson(textContent.optString("userExt"), UserExt.class);
                                        } catch (Exception unused2) {
                                        }
                                        if (textUserExt != null) {
                                            textChatMessage.setUserExt(textUserExt);
                                        }
                                    }
                                    if ("LongText".equals(textContent.optString("MsgType"))) {
                                        textChatMessage.setCommType(7);
                                    }
                                    textChatMessage.setBody(textContent.optString("Message"));
                                    textChatMessage.setCreateTime(textContent.optLong("createTime"));
                                    textChatMessage.setFileLength(StringUtil2.isEmpty(textContent.optString("filelength")) ? 0 : Long.parseLong(textContent.optString("filelength")));
                                    String showName = textContent.optString("nickname");
                                    if (StringUtil2.isNotEmpty(showName)) {
                                        textChatMessage.setShowName(showName.replace("\n", ""));
                                    }
                                    textChatMessage.setMsgID(textContent.optString("MsgID"));
                                    textChatMessage.setIsHistoryMsg(1);
                                    onMessageReceived(textChatMessage);
                                }
                                i4++;
                            }
                        }
                    }
                } else if (111 == i) {
                    // Follow result with errno "0": a follow value records the relation with a
                    // timestamp and hides the tip, and content shows as a toast.
                    String errno = (String) map.get("errno");
                    if (StringUtil2.isNotEmpty(errno) && "0".equals(errno)) {
                        String isFollowed = (String) map.get("isfollowed");
                        String content = (String) map.get("content");
                        if (StringUtil2.isNotEmpty(isFollowed)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            if (StringUtil2.isNotEmpty(this.currentUserId)) {
                                new UserCacheManager().updateOrInsertRelation(this.currentUserId, isFollowed, simpleDateFormat.format(new Date()));
                            }
                            this.followState = 1;
                            TextView textView = this.focusTipView;
                            if (textView != null) {
                                textView.setVisibility(8);
                            }
                            checkAutoFollow(0);
                        }
                        if (StringUtil2.isNotEmpty(content)) {
                            CommonUtils.showToastMessage(content);
                        }
                    }
                } else if (i == defaultHeight) {
                    // errno 0 parses the gift list. More than one gift uses the one-key dialog,
                    // exactly one the single-gift dialog, and none shows nothing.
                    int intValue = ((Integer) map.get("errno")).intValue();
                    String medalName = (String) map.get("name");
                    String medalImageUrl = (String) map.get("image");
                    String medalId = (String) map.get("id");
                    if (intValue == 0) {
                        String resultJson = (String) map.get("result");
                        String sumGold = (String) map.get("sumgold");
                        List<Gift> gifts = (List) new Gson().fromJson(resultJson, new TypeToken<ArrayList<Gift>>() {
                        }.getType());
                        // A result that parses to null makes size() throw; that exception is not a
                        // JSONException and is not caught here.
                        if (gifts.size() > 1) {
                            showOneKeyLightMedalDialog(medalName, medalImageUrl, medalId, gifts, sumGold);
                        } else if (gifts.size() == 1) {
                            showOneGiftLightMedalDialog(medalName, medalImageUrl, medalId, gifts, sumGold, gifts.get(0));
                        }
                    } else {
                        showOneKeyLightMedalError(medalName, medalImageUrl);
                    }
                }
            } catch (JSONException unused3) {
            }
        }
    }

    /**
     * Runs only after isPlayingGift is set, 2 s after the view is made. The first time more than
     * three messages exist, the list grows to full height once.
     */
    public void expandMessageList() {
        if (this.isPlayingGift) {
            if (!this.isFinished) {
                List<ChatMessage> list = this.chatMessages;
                if (list != null && list.size() > 3) {
                    if (getActivity() != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.messageListView.getLayoutParams();
                        // -1 is MATCH_PARENT. isFinished keeps this resize to a single time.
                        layoutParams.height = -1;
                        this.messageListView.setLayoutParams(layoutParams);
                    }
                    this.isFinished = true;
                }
            }
            scrollToBottom();
        }
    }

    /**
     * Sent app-wide with scrollEnabled under "live_viewpager_scroll".
     */
    public void sendViewPagerScroll(boolean scrollEnabled) {
        // Receivers can enable or disable swiping between rooms while panels are open.
        Intent intent = new Intent(BroadcastActions.LIVE_VIEWPAGER_SCROLL);
        intent.putExtra("live_viewpager_scroll", scrollEnabled);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * "1", or being in the user's own room, counts as followed and hides the tip. Anything else
     * shows it. A missing tip view does nothing.
     */
    public void updateFollowState(String isFollowed) {
        if (this.focusTipView != null) {
            int visibility = 8;
            if ("1".equals(isFollowed) || (StringUtil2.isNotEmpty(this.currentUserId) && this.currentUserId.equals(ApplicationBase.getLoginUser().getUserid()))) {
                this.followState = 1;
            } else {
                this.followState = 0;
            }
            TextView textView = this.focusTipView;
            if (this.followState == 0) {
                visibility = 0;
            }
            textView.setVisibility(visibility);
            checkAutoFollow(0);
        }
    }

    /**
     * Stored for join messages; bindJoinResult sets it from gifid.
     */
    public void setJoinGrade(String joinGrade) {
        this.joinGrade = joinGrade;
    }

    /**
     * 1 shows the content container and makes the overlay INVISIBLE (4). Any other value hides the
     * container and shows the overlay.
     */
    public void setContentVisibility(int i) {
        if (i == 1) {
            FrameLayout frameLayout = this.contentContainer;
            if (frameLayout != null) {
                frameLayout.setVisibility(0);
            }
            setOverlayVisibility(4);
            return;
        }
        FrameLayout frameLayout = this.contentContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        setOverlayVisibility(0);
    }

    /**
     * With toggle true this works as a toggle. If the user info card is visible, it is dismissed and
     * nothing else happens. Otherwise any visible consumption rule, menu and consumption panels
     * are closed first. A visible gift panel is then closed instead of opening anything.
     */
    public void showLivePanel(int panelType, boolean toggle) {
        if (this.fragmentManager != null) {
            // Called with toggle false, nothing is dismissed first, and only types 3 and 4 open
            // anything.
            if (!toggle || this.fragmentManager.findFragmentByTag("LiveUserInfoFragment") == null || !this.fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
                if (toggle && this.fragmentManager.findFragmentByTag("LiveConsumptionRule") != null && this.fragmentManager.findFragmentByTag("LiveConsumptionRule").isVisible()) {
                    LiveFragmentNavigator.dismissLiveConsumptionRulePrivate(this.fragmentManager, this);
                }
                if (toggle && this.fragmentManager.findFragmentByTag("LiveMenuFragment") != null && this.fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
                    LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
                }
                if (toggle && this.fragmentManager.findFragmentByTag("LiveConsumption") != null && this.fragmentManager.findFragmentByTag("LiveConsumption").isVisible()) {
                    LiveFragmentNavigator.dismissLiveConsumptionPrivate(this.fragmentManager, this);
                }
                // A visible gift panel is closed instead of opening panel 4 or the card.
                if (toggle && this.fragmentManager.findFragmentByTag("GiftFragment") != null && this.fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
                    closeGiftSendLayout();
                } else if (panelType != 3) {
                    // Panel 4 opens the gift panel with the owner as a mic-user entry and the
                    // current receiver.
                    if (panelType == 4) {
                        Micinguser micinguser = new Micinguser();
                        micinguser.setUserid(this.currentUserId);
                        micinguser.setAvatar(this.avatarUrl2);
                        micinguser.setNickname(this.nickname2);
                        LiveFragmentNavigator.showGiftPrivate(this.fragmentManager, this, 2131297756, this.liveRoomId, this.avatarUrl3, getReceiverId(), micinguser, this.micingUser, this.lastMessage, this.dialogButton, this.giftSceneId, this.giftCallback);
                        // Every opened panel raises currentSeat, and the matching close lowers it.
                        currentSeat++;
                    }
                } else if (StringUtil2.isNotEmpty(this.giftImageUrl)) {
                    // Type 3 opens the card only when a user id is set, passing role, user, owner,
                    // room and the interaction flag.
                    this.userInfoContainer.setVisibility(0);
                    FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
                    LiveUserInfoNewFragment liveUserInfoNewFragment = new LiveUserInfoNewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Role", this.lastMessage);
                    bundle.putString("liveUserId", this.giftImageUrl);
                    bundle.putString("livePlayerid", this.anchorId2);
                    bundle.putString("liveRoomid", this.liveRoomId);
                    bundle.putBoolean("liveOtherPlay", this.isIntercepted);
                    bundle.putBoolean("isPrivateLive", true);
                    liveUserInfoNewFragment.setArguments(bundle);
                    liveUserInfoNewFragment.setEventCallback(this.giftCallback);
                    LiveUserInfoNewFragment.isShowingInfoCard = true;
                    beginTransaction.setCustomAnimations(2130771984, 2130771989);
                    // The card goes on the back stack under its tag, so dismissUserInfoFragment
                    // and the toggle can find it.
                    beginTransaction.add(2131297774, liveUserInfoNewFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                    beginTransaction.commitAllowingStateLoss();
                    sendViewPagerScroll(false);
                    currentSeat++;
                }
            } else {
                dismissUserInfoFragment();
            }
        }
    }

    /**
     * Showing lifts the gift long-press view to 190dp above the bottom. If micUserId is this room's live
     * user, the logged-in user's own id, nickname and avatar are used instead of the passed ones.
     * An empty micUserId leaves the mic user unchanged.
     */
    public void setPrivateChatVisible(boolean visible, String micUserId, String micNickname, String micAvatar) {
        if (visible) {
            this.bottomBarView.setVisibility(0);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.giftLongPressView.getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.appContext, 190);
            this.giftLongPressView.setLayoutParams(marginLayoutParams);
            if (StringUtils2.isNotEmpty(micUserId)) {
                if (micUserId.equals(this.currentUserId)) {
                    setMicUser(AppSession.getInstance().getUserId(), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar());
                } else {
                    setMicUser(micUserId, micNickname, micAvatar);
                }
            }
        } else {
            // Hiding clears the chat, the mic user and the marquee, lowers the long-press view to
            // 10 dp and closes the gift panel.
            this.chatEnabled = false;
            this.chatMessages.clear();
            this.chatAdapter.notifyDataSetChanged();
            this.chatLayout.setVisibility(4);
            this.bottomBarView.setVisibility(8);
            setMicUser("", "", "");
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.giftLongPressView.getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.appContext, 10);
            this.giftLongPressView.setLayoutParams(marginLayoutParams);
            clearMarquee();
            closeGiftSendLayout();
        }
    }

    /**
     * Passes userId and liveRoomId in that order, so liveRoomId should be set before calling.
     */
    public void requestRoomInfo(String targetId, String userId) {
        new FollowStateTask(this, targetId).executeTask(new String[]{userId, this.liveRoomId});
    }

    /**
     * Forwards a report to the anchor activity; under any other host nothing happens.
     */
    public void notifyAnchor(String chatId, String type) {
        if (getContext() instanceof PrivateLiveAnchorActivity) {
            ((PrivateLiveAnchorActivity) getContext()).reportContent(chatId, type);
        }
    }

    /**
     * Closes the menu, then shows the consume tips panel when the join data has tips.
     */
    public void showConsumeTips() {
        LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
        if (getJoinResultData() != null && getJoinResultData().getConsume_tips() != null) {
            LiveFragmentNavigator.showConsumeTipsPrivate(this.fragmentManager, this, getJoinResultData().getConsume_tips(), 2131297756);
        }
    }
    private RelativeLayout bottomLayout2;
    private ImageView ageBadgeIcon;
    private TextView ageView;
    public TextView roomNameText;
    private LinearLayout extraLayout;
    private FrameLayout panelContainer;
    private CountDownHelper countDownUtils;
    private Handler handler3;
    private String roomName = "";

    /**
     * Replaces any current marquee. It is removed after the computed duration, and repeat sets how
     * many loops it scrolls.
     */
    public void showMarquee(String msg, int repeat) {
        if (this.getActivity() != null) {
            TextView hintText = new MarqueeTextView(this.getActivity());
            hintText.setPadding(DeviceUiUtils.dipToPx(this.getActivity(), 10.0F), DeviceUiUtils.dipToPx(this.getActivity(), 3.0F), DeviceUiUtils.dipToPx(this.getActivity(), 10.0F), DeviceUiUtils.dipToPx(this.getActivity(), 3.0F));
            hintText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            hintText.setSingleLine(true);
            hintText.setMarqueeRepeatLimit(repeat);
            hintText.setTextColor(this.getActivity().getResources().getColor(com.kwad.sdk.R.color.white));
            hintText.setTextSize(2, 15.0f);
            hintText.setBackgroundResource(2131233825);
            hintText.setText(msg);
            hintText.setGravity(Gravity.CENTER);
            // Only one marquee is ever in the container.
            this.marqueeContainer.removeAllViews();
            this.marqueeContainer.addView(hintText);
            // One main-looper handler is created lazily and reused; what 0 removes the marquee.
            if (this.handler3 == null) {
                this.handler3 = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0 && PrivateContentFragment.this.marqueeContainer != null) {
                            PrivateContentFragment.this.marqueeContainer.removeAllViews();
                        }

                    }
                };
            }
            // A pending removal is cancelled, so a new marquee gets its full time.
            this.handler3.removeCallbacksAndMessages((Object) null);
            this.handler3.sendEmptyMessageDelayed(0, this.calcMarqueeDuration(hintText, repeat));
            ViewHelper.getInstance().startMarquee(hintText);
        }
    }

    /**
     * Closes the menu, then shows the consumption rules panel when tips exist.
     */
    public void showConsumeTips2() {
        LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
        if (getJoinResultData() != null && getJoinResultData().getConsume_tips() != null) {
            LiveFragmentNavigator.showConsumptionRulePrivate(this.fragmentManager, this, getJoinResultData().getConsume_tips(), 2131297756);
        }
    }

    /**
     * An empty id clears the mic user. Otherwise the object is reused, updated and marked as
     * connecting.
     */
    public void setMicUser(String userId, String nickname, String avatar) {
        if (StringUtils2.isEmpty(userId)) {
            this.micingUser = null;
        } else {
            if (this.micingUser == null) {
                this.micingUser = new Micinguser();
            }
            this.micingUser.setUserid(userId);
            this.micingUser.setAvatar(avatar);
            this.micingUser.setNickname(nickname);
            this.micingUser.setConnecting(true);
        }
    }

    /**
     * Opens the user's medal dialog for this room when the activity is alive.
     */
    public void showMedalDialog() {
        LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
        if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed()) {
            MyMedalNewDialog dialog = new MyMedalNewDialog();
            dialog.setAudioRoomId(this.liveRoomId);
            dialog.setPrivateLive(true);
            dialog.show(this.getActivity().getSupportFragmentManager().beginTransaction(), "MyMedalNewDialog");
        }
    }

    /**
     * Applies the join result. The owner becomes the room owner first, because isSelfUser below
     * depends on it.
     */
    public void bindJoinResult(PrivateLiveJoinResultBean.DataBean data) {
        this.setLiveUserId(data.getOwner_userid());
        this.anchorId2 = data.getOwner_userid();
        this.setJoinGrade(data.getGifid());
        if (data.getMycar() != null) {
            ApplicationBase.getCurrentUserInfo().setCar(data.getMycar());
        }

        if (this.bottomLayout2 != null) {
            this.bottomLayout2.setVisibility(View.VISIBLE);
        }

        if (this.hintText != null) {
            this.hintText.setText(data.getNotice());
        }

        // The owner gets the creator menus and others the viewer menus. The menu fragment is
        // created once and refreshed afterwards.
        if (data.getSet_config() != null) {
            ArrayList<LiveMenu> menus = new ArrayList<>();
            if (this.isSelfUser()) {
                menus.addAll(data.getSet_config().getCreator());
            } else {
                menus.addAll(data.getSet_config().getOther());
            }

            if (this.menuFragment != null) {
                this.menuFragment.setMenusAndRefresh(menus);
            } else {
                this.menuFragment = new LiveMenuPrivateLiveFragment();
                this.menuFragment.setContentFragment(this);
                this.menuFragment.setSourceTag(this.liveRoomId);
                this.menuFragment.setMenus(menus);
            }
        }

        if (this.gradientLayout != null) {
            if ("1".equals(data.getShow_message_list())) {
                this.gradientLayout.setVisibility(View.VISIBLE);
            } else {
                this.gradientLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (this.ageLayout != null) {
            if (StringUtil2.isNotBlank(data.getOwner_age())) {
                this.ageView.setText(data.getOwner_age());
                this.ageView.setVisibility(View.VISIBLE);
                if (StringUtil2.isNotBlank(data.getOwner_age())) {
                    // Gender "1" selects one background pair, and any other value the other.
                    if ("1".equals(data.getOwner_gender())) {
                        this.ageLayout.setBackgroundResource(2131237161);
                        this.ageIcon.setBackgroundResource(2131232532);
                    } else {
                        this.ageLayout.setBackgroundResource(2131237166);
                        this.ageIcon.setBackgroundResource(2131232531);
                    }
                }

                this.ageLayout.setVisibility(View.VISIBLE);
            } else {
                this.ageLayout.setVisibility(View.GONE);
            }
        }

        // Owner avatar and nickname must be set before follow state, so the auto-follow bar shows
        // the right owner.
        this.setOwnerAvatar(data.getOwner_avatar());
        this.setOwnerNickname(data.getOwner_nickname());
        this.setRoomName(data.getRoom_name());
        this.updateFollowState(data.getIsfollow());
        this.loadIcon(data.getGift_subicon());
    }

    /**
     * Stores the polled state; refreshLiveView applies it.
     */
    public void setLooperResult(PrivateLiveLooperResult data) {
        this.looperResult = data;
    }

    /**
     * Broadcasts the camera switch action app-wide.
     */
    public void sendRefreshBroadcast() {
        Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_CAMERA);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * The chat room id pairs this room with the logged-in user, for example room "55" and user
     * "9001" give "roomchat_55_9001".
     */
    public void setRoomId(String roomId) {
        this.liveRoomId = roomId;
        this.chatRoomId = "roomchat_" + this.liveRoomId + "_" + ApplicationBase.getCurrentLoginInfo().getUserid();
    }

    /**
     * Shows the follow-before-exit dialog once the user has stayed, unfollowed, in someone else's
     * room longer than the delay.
     */
    public boolean shouldAutoExit() {
        if (this.followState == 0 && this.joinTime != 0L && !CommonUtils.isCurrentUser(this.currentUserId)) {
            long currentTime = System.currentTimeMillis();
            int forbidTime = 30;
            ClientConfIds config = ApplicationBase.getAfterBean().getClient_conf_ids();
            if (config != null) {
                // The delay comes from client config in seconds, 30 by default. Joining 45 s ago
                // with the default shows the dialog.
                forbidTime = StringUtil2.parseIntOrDefault(config.getPrivate_live_exit_focus_delay(), 30);
            }

            if (currentTime - this.joinTime > forbidTime * 1000L) {
                return this.showExitFollowDialog();
            }
        }

        return false;
    }

    /**
     * Requests the balance; onDataLoaded stores it under code 8588.
     */
    public void requestGoldCoin() {
        (new ParsedJsonAsyncTask(this, 8588)).execute(new String[]{"goldcoin"});
    }

    /**
     * Stores the name and shows it formatted when the view exists.
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
        if (this.roomNameText != null) {
            this.roomNameText.setText(StringUtils2.formatText(roomName));
        }

    }

    /**
     * Shows the medal badge when the looper has a medal id. Taps report code 210, which opens the
     * link.
     */
    public void updateMedalView() {
        if (this.looperResult == null) {
            return;
        }
        boolean showMedal = false;
        AudioRoomMedalInfoBean medalInfo = this.looperResult.getMedal_info();
        if (medalInfo != null && StringUtils2.isNotEmpty(this.looperResult.getMedal_info().getMedal_id())) {
            showMedal = true;
            AdLiveEntity medal = new AdLiveEntity();
            medal.act_img = this.looperResult.getMedal_info().getImg();
            medal.act_url = this.looperResult.getMedal_info().getUrl();
            medal.act_endtime = "0";
            medal.act_type = "0";
            medal.position = "right_5";
            int width = DeviceUiUtils.dipToPxByDensityDpi(this.getActivity(), 50.0F);
            // Only a medal with an image is placed, at position "5", in a 50 dp square.
            if (StringUtil2.isNotBlank(medal.act_img)) {
                medal.position = "5";
                if (this.activityContainer == null) {
                    this.activityContainer = (LiveAsViewContainer) this.rootView.findViewById(2131301040);
                }
                if (this.activityContainer != null) {
                    this.activityContainer.setAdSize(width, width);
                    this.activityContainer.setClickData(this.giftCallback, 210, medal);
                    this.activityContainer.setAd(medal);
                }

                // A "viewmedal" link in the user's own room records that a medal has been set.
                if (!StringUtil2.isBlank(medal.act_url) && medal.act_url.contains("viewmedal")) {
                    if (!StringUtil2.isBlank(this.currentUserId) && this.currentUserId.equals(ApplicationBase.userInfo.getUserid())) {
                        PreferenceUtils.putBoolean("hasSetMedalToPrivateLive" + ApplicationBase.userInfo.getUserid(), true);
                    }
                }
            }
        }

        // The anchor area follows the medal id, even when no image was placed.
        if (showMedal) {
            this.anchorLayout.setVisibility(View.VISIBLE);
        } else {
            this.anchorLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the looper state to medal, payment button and charm, then rechecks the auto-follow
     * bar.
     */
    public void refreshLiveView() {
        if (this.looperResult != null) {
            this.updateMedalView();
            // The payment button shows only when show is "1", with its image.
            if (this.looperResult.getPayment_button() == null || !"1".equals(this.looperResult.getPayment_button().getShow())) {
                this.closeButton.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(this.looperResult.getPayment_button().getImg(), this.closeButton, this.imageOptions);
                this.closeButton.setVisibility(View.VISIBLE);
            }
        }
        this.refreshLiveCharm();
        this.gradientLayout.setUseGradient(false);
        this.checkAutoFollow(0);
    }

    /**
     * Registers the receiver for all room actions; onCreate calls it only outside anchor mode.
     */
    public void registerActionReceiver() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(BroadcastActions.ACTION_START);
        ifilter.addAction(BroadcastActions.ACTION_CONTROL_SET);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_LINK_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_NOTICE_JOIN);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_LEVEL_NOTICE);
        ifilter.addAction(BroadcastActions.ACTION_NOTICE_CLOSE);
        ifilter.addAction(BroadcastActions.ACTION_CLOSE_LIVE);
        ifilter.addAction(BroadcastActions.ACTION_APP_EXIT);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_USERINFO_SMALL);
        ifilter.addAction(BroadcastActions.ACTION_REWARD_SHOWER);
        ifilter.addAction(BroadcastActions.ACTION_SCREENSHOT);
        ifilter.addAction("Show_live_userinfo");
        ifilter.addAction(BroadcastActions.ACTION_RANKS_RICH_ADD_MESSAGE);
        ifilter.addAction(BroadcastActions.ACTION_MSG_SHOWER);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_USER_STATUS);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_CONTROL_SET);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_LIVE_SEND);
        ifilter.addAction(BroadcastActions.ACTION_ANCHOR_STOP);
        ifilter.addAction(BroadcastActions.ACTION_DANMAKU_ITEM_ADD);
        ifilter.addAction(BroadcastActions.ACTION_LIVE_AD_NOTICE);
        ifilter.addAction(BroadcastActions.ACTION_RED_PACKET_RECEIVE);
        ifilter.addAction(BroadcastActions.ACTION_RED_PACKET_UNPOINT);
        ifilter.addAction(BroadcastActions.ACTION_FOCUS_CANCEL_FOCUS);
        ifilter.addAction(BroadcastActions.ACTION_BECOME_VIP);
        ifilter.addAction(BroadcastActions.ACTION_GIFT_SELECTED_UPDATE);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_MEDAL_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_XGTHML_ANIMATION);
        ifilter.addAction(BroadcastActions.ACTION_SHOW_MEDAL_ANIMATION_2);
        ifilter.addAction(BroadcastActions.ACTION_CHARGE_TIPS);
        ifilter.addAction(BroadcastActions.ACTION_PACKETS_REWARD);
        ifilter.addAction(BroadcastActions.ACTION_VIEWER_CLICK_DARK_MEDAL);
        ifilter.addAction(BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG);
        ifilter.addAction(BroadcastActions.ACTION_GUARD_UP);
        ifilter.addAction(BroadcastActions.ACTION_AIRDROP_RECEIVE);
        ifilter.addAction(BroadcastActions.ACTION_MARRY_CANDY_RECEIVE);
        ifilter.addAction(BroadcastActions.ACTION_CLOSE_FRAGMENT);
        ifilter.addAction(BroadcastActions.ACTION_TOAST_MSG);
        ifilter.addAction(BroadcastActions.ACTION_PRIVATE_LIVE_EVENT);
        ifilter.addAction(BroadcastActions.joinNotice);   // the room's join notices (PushMessageReceiver's join_notice)
        ifilter.addAction(BroadcastActions.ACTION_PRIVATE_LIVE_STATE);
        // Registration uses the activity, so unregistering in onDestroy must use the same
        // activity.
        this.getActivity().registerReceiver(this.receiver, ifilter);
    }

    /**
     * Stores the owner avatar for dialogs and the auto-follow bar, and shows it when the view
     * exists.
     */
    public void setOwnerAvatar(String pic) {
        this.avatarUrl2 = pic;
        if (this.avatarView2 != null) {
            ImageLoader.getInstance().displayImage(pic, this.avatarView2, ImageOptions2.AVATAR_OPTIONS);
        }

    }

    /**
     * Removes the marquee at once, without waiting for the timed removal.
     */
    public void clearMarquee() {
        if (this.marqueeContainer != null) {
            this.marqueeContainer.removeAllViews();
        }
    }

    /**
     * Stores the owner nickname; getRoomName and receiver names read it.
     */
    public void setOwnerNickname(String nickname) {
        this.nickname2 = nickname;
    }

    /**
     * Reports the like count for this room, so it must run before pendingCount is zeroed.
     */
    public void requestLiveStatus() {
        (new ReportTask()).execute(new String[]{this.liveRoomId, String.valueOf(this.pendingCount)});
    }

    /**
     * Closes beauty settings and lowers the open panel count.
     */
    public void onViewerLeft() {
        LiveFragmentNavigator.dismissBeautyConfigPrivate(this.fragmentManager, this);
        if (this.panelContainer != null) {
            this.panelContainer.setVisibility(View.GONE);
        }
        --currentSeat;
    }

    /**
     * Opens sharing with the owner's info and the room's share config; the gift panel is closed
     * first.
     */
    public void shareRoom() {
        this.hideGiftLayer();
        if (this.getActivity() != null && this.getJoinResultData() != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickname(this.nickname2);
            userInfo.setAvatar(this.avatarUrl2);
            userInfo.setUserid(this.currentUserId);
            userInfo.setRoomid(this.liveRoomId);
            Intent intent = new Intent(this.getActivity(), LiveShareActivity.class);
            intent.putExtra("userInfo", userInfo);
            intent.putExtra("from", 7);
            intent.putExtra("share_roomid", this.liveRoomId);
            intent.putExtra("shareEntity", this.getJoinResultData().getShare_conf());
            this.startActivity(intent);
        }
    }

    /**
     * Click handler for the views registered in onCreateView, selected by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Integer zero = 0;
        switch (id) {
            // The view's tag holds an ad URL, and a blank tag does nothing.
            case 2131297712: {
                String tag = (String) v.getTag();
                if (!StringUtil2.isBlank(tag)) {
                    this.showLiveAdDialog(tag);
                }
                break;
            }
            case 2131297762:
                LiveFragmentNavigator.showPrivateLiveMenu(this.fragmentManager, this, this.menuFragment, 2131297756);
                break;
            // Header avatar taps follow the same route as callback 205.
            case R.id.img_header_show_img:
            case 2131300361: {
                ResultCallback callback = this.giftCallback;
                if (callback != null) {
                    callback.callback(205, null, null, null);
                }
                break;
            }
            // Opens the looper's payment button link.
            case 2131298871: {
                PrivateLiveLooperResult result = this.looperResult;
                if (result != null && result.getPayment_button() != null) {
                    this.handleClickUrl(this.looperResult.getPayment_button().getUrl());
                }
                break;
            }
            case 2131298886:
                this.showPrivateMode();
                break;
            // Opens the owner's card. Fast repeat taps are ignored.
            case 2131299021:
            case 2131301104:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                this.giftImageUrl = this.anchorId2;
                this.isIntercepted = false;
                this.onSetupDone();
                this.showLivePanel(3, true);
                break;
            // Back or exit goes through the anchor activity's exit handling.
            case 2131299024:
                if (this.getActivity() instanceof PrivateLiveAnchorActivity) {
                    ((PrivateLiveAnchorActivity) this.getActivity()).handleBackExit();
                }
                break;
            case 2131300342:
                this.checkAutoFollow(-1);
                break;
            // Like tap: closes panels, then draws a heart when likes are enabled and counts the
            // tap.
            case 2131302331: {
                this.onSetupDone();
                this.showLivePanel(0, true);
                PrivateLiveJoinResultBean.DataBean data = this.getJoinResultData();
                if (data != null && "1".equals(data.getShow_zan())) {
                    this.rotateZanBitmap();
                    // The 3 s countdown starts once per batch; when it ends, resetCountdown
                    // reports the count.
                    if (!this.avatarHelper.isRunning()) {
                        this.avatarHelper.setRunning(true);
                        this.avatarHelper.start();
                    }

                    // Taps count up to 10, and the eleventh reports "10" at once and resets.
                    if (this.pendingCount < 10) {
                        ++this.pendingCount;
                    } else {
                        this.resetCountdown();
                    }
                }
                break;
            }
            // Hides the message button and scrolls the chat to the newest message.
            case 2131302865:
            case 2131304731:
                this.avatarView3.setVisibility(View.GONE);
                AppLogs.e("Morgan", "tv_input_message==" + KeyboardHeightStore.getKeyboardHeight(this.getActivity()));
                this.scrollToBottom();
                break;
            case 2131304611:
                if (StringUtils2.isNotEmpty(this.currentUserId)) {
                    this.requestRoomInfo("", this.currentUserId);
                }
                break;
            case 2131304807:
                this.requestRoomInfo("", this.currentUserId);
                break;
            // The tag holds a chat message; a tap opens its sender's card through callback 100.
            case 2131304883: {
                ChatMessage message = (ChatMessage) v.getTag(2131304883);
                if (message != null && this.giftCallback != null && !StringUtil2.isBlank(message.getFromUserid())) {
                    this.giftCallback.callback(100, message, zero, zero);
                }
                break;
            }
            case 2131304909:
                this.scrollToBottom();
                break;
            case 2131305826:
                this.showNormalMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.e("PrivateContentFragment", "onCreate");
        // Resets the static gift panel paging, so the panel opens on its first page.
        GiftFragment.giftPage = 0;
        GiftFragment.noblePage = 0;
        GiftFragment.nobleIndexInPage = 0;
        GiftFragment.giftTab = 0;
        // The logged-in user id comes from shared preferences; sending messages needs it.
        this.userId2 = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Images use RGB_565, cached in memory and on disk.
        this.imageOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        if (!this.isAnchorMode) {
            this.registerActionReceiver();
        }

        // The activity's fragment manager is used for every panel, so onCreate needs an attached
        // activity.
        this.fragmentManager = this.getActivity().getSupportFragmentManager();
    }
    private View clickView;
    private ImageView headerIcon;
    private CustomRelativeLayout customLayout;
    private ImageView ageIcon;
    private RelativeLayout bottomLayout4;
    private FrameLayout fansLayout;
    private CountDownHelper avatarHelper;
    private ImageView bgImageView2;
    private int sendNumber;
    private int sendDelay;

    /**
     * Builds the view and wires every control. The four combo slots and the full-screen gift
     * layouts all report to giftCallback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content_chat_private, container, false);
        // instance is set here, so the static handle exists only while a view exists.
        instance = this;

        headerIcon = (ImageView) rootView.findViewById(R.id.header_icon);
        bottomMenuLayout = (LinearLayout) rootView.findViewById(R.id.fl_bottom_menu);
        countText2 = (TextView) rootView.findViewById(R.id.count_text2);
        charmText = (TextView) rootView.findViewById(R.id.charm_text);
        charmIcon = (ImageView) rootView.findViewById(R.id.charm_icon);

        anchorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_anchor_container);
        chatLayout = (RelativeLayout) rootView.findViewById(R.id.chat_container);

        joinTipView = (TextView) rootView.findViewById(R.id.join_tip);
        joinTipView.setOnClickListener(this);

        // The chat starts hidden until the first join tip enables it.
        chatEnabled = false;
        chatLayout.setVisibility(View.INVISIBLE);

        bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);

        bottomLayout3 = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        bottomLayout3.setOnClickListener(this);

        avatarView = (ImageView) rootView.findViewById(R.id.image_avatar);
        avatarView.setOnClickListener(this);
        // The gift icon comes from per-user preference keys for the live scene.
        loadAvatar(PreferenceManager2.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + AppSession.getInstance().getUserId() + "_live"),
                PreferenceManager2.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + AppSession.getInstance().getUserId() + "_live"));

        giftContainer = (FrameLayout) rootView.findViewById(R.id.gift_container); //礼物容器
        giftContainer.setOnClickListener(this);
        avatarView3 = (ImageView) rootView.findViewById(R.id.btn_message);
        avatarView3.setOnClickListener(this);
        bottomLayout4 = (RelativeLayout) rootView.findViewById(R.id.bottom_layout4);
        clickView = rootView.findViewById(R.id.click_view);
        clickView.setOnClickListener(this);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_cancel);
        closeButton.setOnClickListener(this);

        gradientLayout = (GradientRelativelayout) rootView.findViewById(R.id.layout_gradient);    //直播消息列表底层渐变背景布局
        // The gradient follows the room's message list flag when join data is already available.
        if (gradientLayout != null) {
            PrivateLiveJoinResultBean.DataBean data = getJoinResultData();
            if (data != null && "1".equals(data.getShow_message_list())) {
                gradientLayout.setVisibility(View.VISIBLE);
            } else {
                gradientLayout.setVisibility(View.INVISIBLE);
            }
        }

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_container);
        customLayout = (CustomRelativeLayout) rootView.findViewById(R.id.main_layout);
        bottomLayout2 = (RelativeLayout) rootView.findViewById(R.id.layout_bottom);
        ageIcon = (ImageView) rootView.findViewById(R.id.age_icon);
        ageLayout = rootView.findViewById(R.id.age_bg);
        ageView = (TextView) rootView.findViewById(R.id.age_view);

        customLayout.setPadding(DensityUtils.dp2px(ApplicationBase.instance, 8), DeviceUiUtils.getStatusBarHeight(), DensityUtils.dp2px(ApplicationBase.instance, 8), 0);

        // The gradient is 140 dp tall, and these same params feed applyBottomMargins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(ApplicationBase.instance, 140);
        gradientLayout.setLayoutParams(layoutParams);
        messageListView = (ListView) rootView.findViewById(R.id.message_list);
        messageListView.setOnTouchListener(this::onMessageListTouch);

        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
        listLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        messageListView.setLayoutParams(listLayoutParams);

        //创建聊天信息头部的提示信息TextView
        View headView = View.inflate(getActivity(), R.layout.f_privatelive_chat_list_header, null);
        hintText = (TextView) headView.findViewById(R.id.join_tip);
        hintText.setTextColor(getResources().getColor(R.color.private_living_hint_textcolor));

        // The bold span covers the whole 36-character default notice; join data replaces it.
        SpannableStringBuilder style = new SpannableStringBuilder("星海：请勿发布低俗涉黄言论，封面和直播内容含低俗、暴露等都将被封停账号！");
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(style);
        // When the join result came before the view, its notice is used here.
        if (getJoinResultData() != null) {   // the join answered before the view was made: its notice (bindJoinResult)
            hintText.setText(getJoinResultData().getNotice());
        }

        messageListView.addHeaderView(headView);
        // The adapter shares chatMessages, so adding to the list and notifying updates the view.
        chatAdapter = new LiveMessageAdapter(getActivity(), chatMessages, giftCallback);
        chatAdapter.setPrivateLive(true);

        messageListView.setAdapter(chatAdapter);

        fansLayout = (FrameLayout) rootView.findViewById(R.id.btn_fans);

        userInfoContainer = (FrameLayout) rootView.findViewById(R.id.user_info_container);
        userInfoContainer.setOnClickListener(view -> showLivePanel(0, true));

        autoFollowLayout = (LinearLayout) rootView.findViewById(R.id.auto_follow_layout);
        autoFollowLayout.setOnClickListener(this);
        followLayout = (RelativeLayout) rootView.findViewById(R.id.follow_layout);
        followLayout.setOnClickListener(this);

        fansText = (TextView) rootView.findViewById(R.id.fans_text);
        followText = (TextView) rootView.findViewById(R.id.follow_text);
        countText3 = (TextView) rootView.findViewById(R.id.count_text3);
        bgImageView2 = (ImageView) rootView.findViewById(R.id.bg_image);
        avatarMaskImage = (MaskImageView) rootView.findViewById(R.id.avatar_mask_image);
        giftMaskImage = (MaskImageView) rootView.findViewById(R.id.gift_mask_image);
        bottomInputLayout = (RelativeLayout) rootView.findViewById(R.id.btn_text);
        bottomInputLayout.setOnClickListener(this);
        bgImageView2.setOnClickListener(this);
        followText.setOnClickListener(this);

        //送礼长按
        giftLongPressView = (GiftLongPressView) rootView.findViewById(R.id.gift_long_press_view);
        sendButton = (Button) rootView.findViewById(R.id.button_send);
        closeImage = (ImageView) rootView.findViewById(R.id.close_image);
        countText = (TextView) rootView.findViewById(R.id.count_text);
        //魅力值
        charmLayout = (LinearLayout) rootView.findViewById(R.id.layout_charm);
        charmBadge = (ImageView) rootView.findViewById(R.id.charm_badge);
        charmText2 = (TextView) rootView.findViewById(R.id.charm_text2);
        // A charm tap shows the honor dialog with the looper's charm value, level and name.
        charmLayout.setOnClickListener((View.OnClickListener) view -> {
            if (looperResult != null && looperResult.getLiveuser_charm() != null) {
                UserInfo
                        userInfo = new UserInfo();
                userInfo.setUserid(currentUserId);
                userInfo.setAvatar(avatarUrl2);
                UserHonor tuhaoHonor = new UserHonor();
                userInfo.setTuhao_honor(tuhaoHonor);
                UserHonor
                        charmHonor = new UserHonor();
                charmHonor.setValue(looperResult.getLiveuser_charm().getNum());
                charmHonor.setLevel_text(looperResult.getLiveuser_charm().getLevel_text());
                charmHonor.setName(looperResult.getLiveuser_charm().getName());
                userInfo.setCharm_honor(charmHonor);
                new HonorDialog(view.getContext(), "charm", userInfo).show();
            }
        });

        circleProgress = (CircleTextProgressbar) rootView.findViewById(R.id.circleProgress);
        circleProgress.setVisiableType(1);
        circleProgress.setCallBack(giftCallback);

        // The ring lasts as long as the live combo timeout.
        circleProgress.setTimeMillis(GiftPanelHelper.getInstance().getComboTimeoutMs("live"));
        circleProgress.setProgressLineWidth(8);//进度条宽度
        circleProgress.setOutLineWidth(8);
        circleProgress.setOutLineColor(ResourceUtil.getAppColor(R.color.h_function_title_bg));//背景颜色
        circleProgress.setProgressColor(ResourceUtil.getAppColor(R.color.h_magenta_redpacket));
        // Long-press config: sendNumber gifts are sent every sendDelay ms.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().live != null) {
            sendNumber = ApplicationBase.getAfterBean().getSend_gift_conf().live.getNum();
            sendDelay = ApplicationBase.getAfterBean().getSend_gift_conf().live.getTime();
            Logger.debugTagged("PrivateContentFragment", "sendGiftNumber:" + sendNumber + ",sendGiftDelay:" + sendDelay);
        }
        // Reposts itself while a long press lasts. With 5 gifts and 300 ms, each tick sends 5
        // until the press ends.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.log("PrivateContentFragment", "直播送礼物", "run 长按触发" + sendDelay + "毫秒之后发送礼物一次，一次发礼物" + sendNumber + "个");
                if (isAnimating) {
                    sendMultiGift(true);
                    handler2.postDelayed(pendingRunnable, sendDelay);
                }
            }
        };
        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
            @Override
            public void onPressEnd() {
                //长按取消
                Logger.log("PrivateContentFragment", "直播送礼物", "长按结束");
                // The press end stops repeats and restores the count from before the long press.
                isAnimating = false;
                handler2.removeCallbacks(pendingRunnable);
                multiClickNum = defaultMultiClickNum;
                Logger.debugTagged("PrivateContentFragment", "单击送的礼物个数:" + multiClickNum);
                if (countText != null) {
                    countText.setText("x" + multiClickNum);
                }
            }

            @Override
            public void onLongPress() {
                //长按开始
                Logger.log("PrivateContentFragment", "直播送礼物", "长按开始");
                // A zero count or delay disables long-press sending; otherwise the count is raised
                // for repeats.
                isAnimating = true;
                defaultMultiClickNum = multiClickNum;
                if (sendNumber == 0 || sendDelay == 0) {
                    isAnimating = false;
                } else {
                    multiClickNum = String.valueOf(sendNumber);
                    handler2.postDelayed(pendingRunnable, sendDelay);
                }
            }

            @Override
            public void onClick() {
                //短按点击
                Logger.log("PrivateContentFragment", "直播送礼物", "点击");
                // A short tap sends one combo click.
                sendMultiGift(false);
            }
        });

        // The touch listener returns false, so the button handles the event itself.
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });

        priceText = (TextView) rootView.findViewById(R.id.price_text);
        priceText.setText(StringUtils2.nonNull(anchorId));
        avatarView2 = (ImageView) rootView.findViewById(R.id.avatar_image2);
        avatarView2.setOnClickListener(this);

        // Combo slots draw in software layers.
        giftFrame1 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_1);
        giftFrame1.setCallback(giftCallback);
        giftFrame1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame2 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_2);
        giftFrame2.setCallback(giftCallback);
        giftFrame2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame3 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_3);
        giftFrame3.setCallback(giftCallback);
        giftFrame3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        giftFrame4 = (GiftFrameLayout) rootView.findViewById(R.id.gift_frame_4);
        giftFrame4.setCallback(giftCallback);
        giftFrame4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        enterFrame = (EnterFrameLayout) rootView.findViewById(R.id.anim_enter_frame);
        enterFrame.setCallBack(giftCallback);
        enterFrame3 = (EnterFrameLayout3) rootView.findViewById(R.id.layout_enter3);

        danmakuContainer1 = (FrameLayout) rootView.findViewById(R.id.danmu_container_1);
        bottomDanmakuContainer = (FrameLayout) rootView.findViewById(R.id.bottom_danmaku_container);

        shipGiftFrame = (ShipGiftFrameLayout) rootView.findViewById(R.id.gift_frame_ship);
        shipGiftFrame.setCallback(giftCallback);
        bikeGiftLayout = (BikeGiftFrameLayout) rootView.findViewById(R.id.gift_frame_bike);
        bikeGiftLayout.setCallback(giftCallback);
        castleGiftLayout = (CastleGiftFrameLayout) rootView.findViewById(R.id.gift_frame_castle);
        castleGiftLayout.setCallback(giftCallback);
        carGiftLayout = (CarGiftFrameLayout) rootView.findViewById(R.id.gift_frame_car);
        carGiftLayout.setCallback(giftCallback);
        rocketGiftFrame = (RocketGiftFrameLayout) rootView.findViewById(R.id.gift_frame_rocket);
        rocketGiftFrame.setCallback(giftCallback);

        commonGiftLayout = (CommonGiftFrameLayout) rootView.findViewById(R.id.gift_layout_common);
        commonGiftLayout.setCallback(giftCallback);

        fireworksGiftFrame = (Fireworks2017GiftFrameLayout) rootView.findViewById(R.id.gift_frame_fireworks_2017);
        fireworksGiftFrame.setCallback(giftCallback);
        fenghuangGiftFrame = (FenghuangGiftFrameLayout) rootView.findViewById(R.id.gift_frame_fenghuang);//凤舞礼物动画
        fenghuangGiftFrame.setCallback(giftCallback);
        //飞机动画
        airplaneGiftLayout = (AirplaneGiftFrameLayout) rootView.findViewById(R.id.gift_frame_airplane);
        airplaneGiftLayout.setCallback(giftCallback);
        //鞭炮动画
        fireCrackerGiftFrame = (FireCrackerGiftFrameLayout) rootView.findViewById(R.id.gift_frame_firecracker);
        fireCrackerGiftFrame.setCallback(giftCallback);
        //守护礼物动画
        guardGiftFrame = (GuardGiftFrameLayout) rootView.findViewById(R.id.gift_frame_guard);
        guardGiftFrame.setCallback(giftCallback);

        effectContainer = (FrameLayout) rootView.findViewById(R.id.effect_container);
        //热气球动画
        fireBalloonGiftFrame2 = (FireBalloonSvgaGiftFrameLayout) rootView.findViewById(R.id.balloon_svga_gift_frame);
        fireBalloonGiftFrame2.setCallback(giftCallback);
        //幸运摄影动画
        luckyCameraGiftFrame = (LuckyCameraGiftFrameLayout) rootView.findViewById(R.id.gift_frame_lucky_camera);
        luckyCameraGiftFrame.setCallback(giftCallback);
        //SVGA礼物动画
        svgaGiftFrame = (SvgaGiftFrameLayout) rootView.findViewById(R.id.svga_gift_frame);
        svgaGiftFrame.setCallback(giftCallback);
        //流星礼物动画
        meteorGiftLayout = (MeteorGiftFrameLayout) rootView.findViewById(R.id.gift_frame_meteor);
        meteorGiftLayout.setCallback(giftCallback);

        //libgdx 礼物动画
        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.libgdx_fragment);
        // The libgdx fragment is found in the activity's fragment manager and must be present in
        // the layout.
        libgdxGiftFragment.setGiftCallback(giftCallback);
        libgdxGiftFragment.setHostFragmentManager(fragmentManager);
        // A 3 s like batch timer with 1 s ticks; onFinish reports the batch.
        avatarHelper = new CountDownHelper(3000L, 1000L);
        avatarHelper.setListener(this);

        focusTipView = (TextView) rootView.findViewById(R.id.focus_tip);
        //隐藏关注提示语
        focusTipView.setVisibility(View.GONE);
        focusTipView.setOnClickListener(this);

        //跑马灯容器
        marqueeContainer = (FrameLayout) rootView.findViewById(R.id.marquee_container);

        zanView = (ZanView) rootView.findViewById(R.id.iv_zan);
        bottomBarView = (RelativeLayout) rootView.findViewById(R.id.bottom_bar2);
        // Heart frames are loaded before any like can draw.
        loadLoopBitmaps();
        // Margins are applied once, from the gradient params set above.
        applyBottomMargins(layoutParams);
        loadGoldBalance();

        // Outside isAnchorMode2 layout setup runs; otherwise the main layout and bottom bar stay
        // invisible.
        if (!isAnchorMode2) {
            onLayoutReady();
        } else {
            customLayout.setVisibility(View.INVISIBLE);
            bottomBarView.setVisibility(View.INVISIBLE);
        }
        // After 2 s the list may expand and scroll, and it jumps to the end if messages already
        // exist.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlayingGift = true;
                if (messageListView != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                    messageListView.smoothScrollToPosition(chatAdapter.getCount());
                }

            }
        }, 2000L);

        ViewHelper.getInstance().applyHeaderStyle(headView, joinTipView);
        ViewHelper.getInstance().applyBarStyle(bottomBar);
        return rootView;
    }
    private ImageView imageView;
    private TextView textView;
    private LinearLayout linearLayout;
    private MaskImageView maskImageView;

    @Override
    public void onDestroy() {
        // Teardown releases the static handle, stops animations and clears the queues.
        super.onDestroy();
        instance = null;
        if (meteorGiftLayout != null) {
            meteorGiftLayout.stopAnimation();
        }
        if (bikeGiftLayout != null) {
            bikeGiftLayout.cancelBikeAnimation();
        }

        clearPendingLists();
        // The receiver is unregistered through the activity, only when isAnchorMode2 is false.
        if (!isAnchorMode2) {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        }
        cancelPendingTimer();
        // The IM message callback is cleared, so send results no longer reach this fragment.
        DorrerelInterface.setMessageCallback(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Static panel and card state is reset, so a new room starts clean.
        currentSeat = 0;
        LiveUserInfoNewFragment.isShowingInfoCard = false;
        PreferenceUtils.putStrings("share_roomid", "", "pkdtlid", "");
        if (chatAdapter != null) {
            chatAdapter.clearImageCache();
        }
        zanView.stopDrawThread();
        if (avatarHelper != null) {
            avatarHelper.cancel();
            avatarHelper = null;
        }
        if(null != handler3){
            handler3.removeCallbacksAndMessages(null);
        }

        PreferenceUtils.putString("currentLiveUserid", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The like timer's ticks are not used.
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        // avatarHelper's countdown acts only when it ends (onFinish).
    }

    /**
     * The like batch ends: report and reset.
     */
    @Override
    public void onFinish() {
        resetCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        giftSending = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        giftSending = true;
        DorrerelInterface.setMessageCallback(messageReceiver);
        if (zanView != null) {
            zanView.setDestroyed(false);
        }
    }

    /**
     * Updates the consume tips from a payment notice and posts event "EVENT_CODE_0126" for
     * listeners.
     */
    public void updateConsumeTips(LivePayNoticeBean livePayNoticeBean) {
        if (livePayNoticeBean != null   && livePayNoticeBean.getData() != null) {
            if (this.getJoinResultData() != null  ) {
                LiveRoomInfo.ConsumeTipsBean consumeTipsBean = this.getJoinResultData().getConsume_tips();
                if (consumeTipsBean != null ) {
                    // Status "0" clears the saved sill; the status is always saved per user.
                    if ("0".equals(livePayNoticeBean.getData().getStatus())) {
                        PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_SEND_GOLD_STILL" + AppSession.getInstance().getUserId(), "");
                    }
                    PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), livePayNoticeBean.getData().getStatus());
                    consumeTipsBean.setStatus(livePayNoticeBean.getData().getStatus());
                    consumeTipsBean.setMoney(livePayNoticeBean.getData().getMoney());
                    consumeTipsBean.setMoney_text(livePayNoticeBean.getData().getMoney_text());
                }
            }
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0126"));
        }
    }

    /**
     * Closes the gift panel. A GiftFragment first broadcasts its combo state, and a missing panel
     * returns early.
     */
    public void closeGiftSendLayout() {
        Logger.log("PrivateContentFragment",
               "送礼物",
                "关闭礼物发送层 closeGiftSendLayout :");
        Fragment overlayFragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (overlayFragment == null) return;
        if (overlayFragment instanceof GiftFragment) {
            ((GiftFragment) overlayFragment).sendMultiGiftBroadcast();
        } else if (overlayFragment instanceof GiftCommonFragment) {
        }
        try {
            LiveFragmentNavigator.dismissGiftPrivate(fragmentManager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // currentSeat is lowered only when a panel was found.
        currentSeat -= 1;

        Logger.log("PrivateContentFragment",
                "送礼物",
                "关闭礼物发送层 closeGiftSendLayout 执行 :" +currentSeat);
    }

    /**
     * 滚动到底部
     **/
    public void scrollToBottom() {
        // The 10 ms delay lets the adapter finish its change before selecting the last row.
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null && chatAdapter.getCount() > 0) {
                    messageListView.setSelection(chatAdapter.getCount() - 1);
                }
            }
        }, 10L);
    }

    /**
     * Closes the gift panel without changing currentSeat.
     */
    public void hideGiftLayer() {
        LiveFragmentNavigator.dismissGiftPrivate(fragmentManager, this);
    }

    /**
     * Reopens the gift panel in its container with the anchor activity's helper as callback, and
     * raises currentSeat.
     */
    public void showGiftSendLayout() {
        LiveFragmentNavigator.dismissGiftPrivate(fragmentManager, this);
        ResultCallback resultCallback = null;
        if (getActivity() instanceof PrivateLiveAnchorActivity) {
            resultCallback = ((PrivateLiveAnchorActivity) getActivity()).helper;
        }
        LiveFragmentNavigator.showGiftPrivate(fragmentManager,
                this,
                R.id.live_gift_fl_container,
                this.liveRoomId, this.avatarUrl3, getReceiverId(), null, this.micingUser, this.lastMessage,
                this.dialogButton, this.giftSceneId, resultCallback);
        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
        }
        currentSeat += 1;
    }

    /**
     * Stops the like timer, sends the count as a like message, reports it, then zeroes it; the
     * report must read it before the reset.
     */
    public void resetCountdown() {
        avatarHelper.setRunning(false);
        avatarHelper.cancel();
        sendCommMessage(String.valueOf(pendingCount), 0, "", 0L);
        requestLiveStatus();
        pendingCount = 0;
    }

    /**
     * First-charge users get the confirm dialog. Only the current user gets the top-up tips
     * dialog.
     */
    public void showRechargeTips(String userId) {
        if (CommonUtils.isFirstCharge()) {
            CommonUtils.showConfirmDialog(getActivity(), "");
            return;
        }

        // Other user ids fall back to the confirm dialog.
        if (StringUtil2.isNotBlank(userId) && userId.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
            final LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
            liveTipsFragmentDialog.setTitle("温馨提示");
            liveTipsFragmentDialog.setContent("亲，你余额不足！");
            liveTipsFragmentDialog.setCancelText("取消");
            liveTipsFragmentDialog.setConfirmText("去充值");
            liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                @Override
                public void onConfirm(String content) {
                    CommonUtils.startRechargeActivity(getActivity());
                }

                @Override
                public void cancel() {
                }
            });
            liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } else {
            CommonUtils.showConfirmDialog(getActivity(), "");
        }

    }

    /**
     * 退出房间，发送推出房间消息
     */
    public void sendQuitRoomMessage(String liveRoomId){
        // Announces leaving the given room with a key built for that room, not this room's
        // chatRoomId.
        AppLogs.e("Ryan_","liveRoomId=="+liveRoomId);

        String msgKey = "roomchat_" + liveRoomId + "_" + ApplicationBase.getCurrentLoginInfo().getUserid();
        String nickName = (ApplicationBase.getCurrentUserInfo() != null) ? ApplicationBase.getCurrentUserInfo().getNickname() : "";

        String msgId = userId2 + System.currentTimeMillis();
        ChatMessage chatMessage = ChatMessageManager.createChatMessageWithRoom(userId2, liveRoomId,
                nickName,
                msgId,
                "",
                14,
                "",
                0L, 0, "send");

        AppLogs.e("Ryan_","sendAtherRoomQuitRoom_quit_room");
        ChatMessageManager.sendDorrerelMessageByType("quit_room", ChatMessageManager.buildQuitRoomMsg(chatMessage), msgKey);
    }

    public void handleClickUrl(String url) {

        AppLogs.e("Ryan", "url===" + url);

        // Blank links are ignored.
        if (!StringUtil2.isNotBlank(url)) {
            return;
        }

        //页面跳转
        if (url.startsWith("obdario") || url.startsWith("goto://")) {
            ConfigResponseParser.handleUrl(url, getActivity());
            //广告
        } else if (url.startsWith("webview://")) {
            showLiveAdDialog(url.replace("webview://", ""));
        } else {
            showLiveAdDialog(url);
        }
    }

    /**
     * App-wide broadcast read back by this fragment's receiver, which routes it to addGiftToQueue.
     */
    public void broadcastGiftAnimation(LiveGift liveGift) {
        Intent sendWrap = new Intent(BroadcastActions.liveGiftAnimation);
        sendWrap.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(sendWrap);
    }

    /**
     * 显示打赏信息
     */
    public void showConsumeTipsDialog() {
        // Shows the payment tips dialog; submitting reports to the anchor activity.
        LiveRoomInfo.ConsumeTipsBean consumeTipsBean = null;
        if(this.getJoinResultData() != null){
            consumeTipsBean = this.getJoinResultData().getConsume_tips();

        }
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null || consumeTipsBean == null) {
            return;
        }
        LiveTipsPayFragment liveTipsPayFragment = new LiveTipsPayFragment();
        liveTipsPayFragment.setPrivateLive(true);
        liveTipsPayFragment.setContent(consumeTipsBean.getTips_title());
        liveTipsPayFragment.setConfirmText("取消提醒");
        liveTipsPayFragment.setCancelText("我知道了");
        liveTipsPayFragment.setListener(new LiveTipsPayFragment.PayTipsListener() {
            @Override
            public void onSubmit(String content) {
                notifyAnchor("0", "");
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void cancel() {

            }
        });
        liveTipsPayFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsPayFragment");
    }

    /**
     * 赠送礼物 IM 消息构造并发送
     *
     * @param gift
     */
    public void sendGiftMessage(final Gift gift) {
        // Sends the gift to chatRoomId and saves it locally. Any exception cancels the send
        // silently.
        try {
            SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            final String loginUserId = sharePreferenceHelp.getStringValue("userid");
            // A blank room owner, or the id "8000", sends nothing.
            if (!StringUtil2.isNotBlank(currentUserId) || currentUserId.equals("8000")) {
                return;
            }
            ChatMessage chatMessage = new ChatMessage();
            gift.setComefrom("private_live");
            String giftJson = ImageLoaderConfig.gson.toJson(gift);
            JSONObject body = new JSONObject();
            body.put("gift", new JSONObject(giftJson));
            // Forward holds the receiver id as a one-element JSON array, for example "[9001]".
            JSONArray jsonArray = new JSONArray("[" + getReceiverId() + "]");
            body.put("Forward", jsonArray);
            // giftNum is the per-click count as a number; fileLength carries the running combo
            // total.
            body.put("giftNum", StringUtil2.parseLongOrZero(multiClickNum));
            body.put("Type", "");
            chatMessage.setBody(body.toString());
            chatMessage.setCreateTime(new Date(). getTime());
            chatMessage.setMsgID(loginUserId + System.currentTimeMillis());
            chatMessage.setState(2);
            chatMessage.setCommType(6);
            chatMessage.setFromUserid(loginUserId);
            chatMessage.setToUserid(liveRoomId);
            chatMessage.setMsgSendType("send");
            chatMessage.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
            chatMessage.setLocalFileName("played");
            chatMessage.setFileLength(totalMultiGiftNum);
            // A blank room shows a failure toast instead of sending.
            if(!StringUtil2.isBlank(liveRoomId)) {
                PropertysBean helloPropertys = newPropertysBean();
                MessageNotifyManager.lastContent = chatMessage.getMsgID();
                ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildGiftMsg(chatMessage, avatarUrl3, lastMessage, null, null, null, helloPropertys), "" + chatRoomId);
                chatMessage.setGiftReceiver(gift.getDesc());
                // The receiver name comes from the gift's desc, set before this call.
                AlbumRepository.saveGiftMessage(chatMessage);
            }else {
                ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
            }

        } catch (Exception e) {
        }
    }

    /**
     * Link taps from child views use the same routing as handleClickUrl.
     */
    @Override
    public void onClick(String clickUrl) {
        if (!TextUtils.isEmpty(clickUrl)) {
            handleClickUrl(clickUrl);
        }
    }

    /** Touches on the message list are left to the list itself, which scrolls with them. */
    private boolean onMessageListTouch(View v, MotionEvent event) {
        return false;
    }

    private void onSetupDone() {
    }

    public void onLayoutReady() {
    }

    @Override
    public void onCountDownTick(long millisUntilFinished) {
    }

    @Override
    public void onCountDownEnd() {

    }
}
