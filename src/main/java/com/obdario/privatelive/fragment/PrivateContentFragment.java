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
import com.obdario.common.dialog.CustomizecLoadingProgress;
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

/**
 * 私密直播间内容页
 */
public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback,
        RedShowCountDownView.CountDownStateChangeListener {
    /**
     * The lint suppression only silences the static-field leak warning. The fragment and its views
     * stay reachable through this field until it is reassigned or set to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static PrivateContentFragment instance;
    /**
     * Public, static and not final, so any class can change it, and the change applies to every
     * instance.
     */
    public static int defaultHeight = 880;
    /**
     * Static, so one value is shared by all instances rather than kept per fragment.
     */
    public static int sharedCounter;
    private ImageView levelIcon;
    private long charmNum;
    private TextView hintText;
    private ZanView zanView;
    private CircleTextProgressbar circleProgress;
    private View bottomBarView;
    private RelativeLayout bottomInputLayout;
    private boolean giftFrameShown;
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
     * java.util.Timer runs its tasks on its own background thread, so any view update from a task
     * has to be posted to a Handler on the main thread. A cancelled Timer cannot take new tasks,
     * so a new Timer is needed after cancel().
     */
    private Timer refreshTimer;
    private BikeGiftFrameLayout bikeGiftLayout;
    private LinearLayout userInfoLayout;
    /**
     * A TimerTask can be scheduled only once, so each schedule call needs a fresh task instance.
     */
    private TimerTask refreshTask;
    private Fireworks2017GiftFrameLayout fireworksGiftFrame;
    private ImageView charmIcon;
    private CastleGiftFrameLayout castleGiftLayout;
    private TextView priceText;
    private String lastMessage;
    private CarGiftFrameLayout carGiftLayout;
    private TextView countText;
    private FragmentManager fragmentManager;
    private RocketGiftFrameLayout rocketGiftFrame;
    private Micinguser micingUser;
    private CustomRelativeLayout customRelativeLayout;
    private FenghuangGiftFrameLayout fenghuangGiftFrame;//鸿运凤凰弹出框
    private RelativeLayout followLayout;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    /**
     * Keyed by Integer, so a boxed key is looked up by its value, not by identity.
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
    public boolean isAnchorMode;
    private LuckyCameraGiftFrameLayout luckyCameraGiftFrame;
    private int unreadCount;
    private SvgaGiftFrameLayout svgaGiftFrame;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private LinearLayout autoFollowLayout;
    private CountDownHelper redTreasureCountDownHelper;
    private RelativeLayout rootLayout;
    private long joinTime;
    private ImageView attentionIcon;
    private ImageView bgImageView;
    private TextView focusTipView;
    private FrameLayout contentContainer;
    private ImageView avatarView;
    private int charmTier;
    private ImageView closeButton;
    private String chatRoomId;
    private ImageView avatarImage;
    private String liveRoomId;
    private RelativeLayout anchorLayout;
    private String priceNum;
    private RelativeLayout centerAnnouncementLayout;
    private FrameLayout giftContainer;
    private boolean chatEnabled;
    private FrameLayout marqueeContainer;
    public String lookName;
    private TextView chatTipView;
    private BaseGiftFramelayout baseGiftLayout;
    private LinearLayout charmLayout;
    /**
     * One of four separate gift display slots of the same type. The slot comments number them 1 to
     * 4.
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
    /**
     * Like refreshTimer, this runs on a background thread and cannot be reused after cancel().
     */
    private Timer heartbeatTimer;
    private TextView fansText;
    private boolean isPlayingGift;
    private long lastHeartbeatTime;
    private TextView followText;
    private CountDownHelper countDownHelper;
    private MaskImageView avatarMaskImage;
    private int followState = 0;
    private Handler uiHandler;
    private MaskImageView giftMaskImage;
    private FrameLayout danmakuContainer;
    private Runnable pendingRunnable;
    private ImageView giftIcon;
    private TextView joinTipView;
    private boolean isRefreshing;
    private Button sendButton;
    private GiftLongPressView giftLongPressView;
    /**
     * Null until options are built, so image loading has to check for null or build the options
     * first.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Both lists are created with the fragment, so they are never null unless later reassigned.
     */
    private List<ChatMessage> messageList = new ArrayList<>();
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    /**
     * Empty strings rather than null, so string methods can be called on these fields before any
     * value is set.
     */
    protected String roomId = "";
    private LinearLayout bottomMenuLayout = null;
    private String anchorId = "";
    public String nickname = "";
    public String avatarUrl = "";
    private String lookUid = "";
    private String lookNickname = "";
    private String giftImageUrl = "";
    /**
     * Kept as strings, so compare them with equals rather than by numeric value.
     */
    public String chargeScene = "1";
    public String giftSceneId = "1";
    public int giftCount = 0;
    private Gift selectedGift = null;
    /**
     * Held as a string, apart from the int followState and the boolean isFollow. Updating one of
     * the three does not change the others.
     */
    private String followStatus = "0";
    private boolean isFollow = false;
    private boolean isFinished = false;
    private String tipsContent = "";
    private String tipsTitle = "";
    private int pendingCount = 0;
    private int frameIndex = 0;
    private View bottomBar = null;
    private boolean watermarkAdded = false;
    private Handler countDownHandler;
    private int countdownCounter;
    private int countdownState;
    private boolean isLoading;
    private boolean isIntercepted;
    private boolean isFaceVerified;
    private PrivateLiveLooperResult looperResult;
    private Handler giftHandler;
    /**
     * Fully qualified, so this type is not imported by name and does not clash with other
     * ResultCallback types.
     */
    private com.obdario.common.interfaces.ResultCallback resultCallback;
    private String lastGiftId;
    private Gson gson;
    private BroadcastReceiver broadcastReceiver;
    private List<String> giftIdList;
    private Map<String, List<LiveGift>> giftGroupMap;
    private int retryCount;
    /**
     * These queues have no initializer and stay null until assigned, unlike messageList and
     * pendingMessages.
     */
    List<LiveGift> liveGifts;
    List<ChatMessage> danmakuQueue;
    List<ChatMessage> bottomDanmakuQueue;
    List<ChatRoomMember> enterQueue;
    List<LiveGift> giftQueue;
    private boolean giftSending;
    public RecevierMessageInterface messageReceiver;
    private boolean isChecked;
}
