/*
 * Runs one side of a one-to-one video call screen, from dialing or ringing through the connected
 * call to hang-up, or to handing the call off to a floating small window. onCreate reads the flags
 * from the intent or from the small-window state, builds the views, starts the call service and
 * registers a broadcast receiver for call-state codes, gift, red-packet and warning broadcasts. It
 * then requests camera and microphone permission, and a grant leads to startCall, which restores
 * an already connected call, dials or rings. Call-state code 9 switches to the connected layout
 * through showCallingUi; hangup and enterSmallWindow end in finish, which calls releaseCall. Much
 * state lives outside the activity, in the VideoCallManager and AV chat manager singletons and in
 * static flags such as videoChatAlive, redPacketState and VideoCallView's mask strings, so it
 * survives between instances of this screen.
 */
package com.obdario.chat.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.control.util.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.ScreenUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.app.constants.ImageOptionsConfig;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.chat.activity.fragment.VideoConfigFragment;
import com.obdario.chat.asynctask.ChatCallBalanceTask;
import com.obdario.chat.callback.InteractGiftCallback;
import com.obdario.chat.callback.NoMoneyDialogCallback;
import com.obdario.chat.callback.VideoCallCallback;
import com.obdario.chat.callback.VideoConfigActionListener;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.model.bean.ChatCallInviteBalanceBean;
import com.obdario.chat.model.bean.ChatInviteVideoInitiateBean;
import com.obdario.chat.model.bean.ChatVideoCardCallBean;
import com.obdario.chat.model.bean.VideoConfigBean;
import com.obdario.chat.utils.ChatCallVideoMessage;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.CallControlView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.LoadingTextView;
import com.obdario.chat.view.TextViewTipsView;
import com.obdario.chat.view.VideoCallView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoInteractGiftView;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.asynctask.VGameIndexTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.InteractGiftConfig;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.VGameExtractGameCardResult;
import com.obdario.common.entity.VGameIndexResult;
import com.obdario.common.entity.VGameInvitationBean;
import com.obdario.common.entity.VideoGiftItemBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.LiveGiftListener;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.VideoChatService;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.vgame.VGameAnswerDialog;
import com.obdario.common.view.vgame.VGameDialog;
import com.obdario.common.view.vgame.VGameInvitationDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.dating.activity.VideoDatingMatchActivity;
import com.obdario.dating.model.VideoDatingConfig;
import com.obdario.dating.model.VideoDatingHangupModel;
import com.obdario.dating.model.VideoDatingListItem;
import com.obdario.dating.model.VideoDatingListResult;
import com.obdario.dating.model.VideoDatingMatchInitBean;
import com.obdario.dating.view.SnapScrollLayout;
import com.obdario.dating.view.dialog.VideoDatingHangupDialog;
import com.obdario.dating.match.VideoDatingBatchRingManager;
import com.obdario.dating.async.VideoDatingListTask;
import com.obdario.dating.async.VideoDatingMatchInitTask;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.beauty.BeautyManager;
import com.obdario.avchat.helper.keyboard.KeyboardHelper;
import com.obdario.live.task.ErrnoCheckedTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.weilingkeji.sip.SipManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

@EventBusEnabled
public class VideoChatActivity extends BaseFragmentActivity implements DataCallback, View.OnClickListener,
		AndroidFragmentApplication.Callbacks, MessageNotifyManager.MessageListener {
	/**
	 * Static, so shared by every instance: set true in onCreate and false in releaseCall, so other
	 * code can tell whether a video call screen is open.
	 */
	public static boolean videoChatAlive;
	/**
	 * Static red-packet display state shared across instances. It is 0 after a packet is taken or
	 * times out, 3 while a packet is shown and 5 while its detail is open; a received packet is
	 * queued while the value is above 0 and not 4.
	 */
	public static int redPacketState;
	/**
	 * Shared avatar options: the same square header image serves as placeholder and failure image,
	 * results are cached in memory and on disk, and corners are rounded by 7 dp converted with the
	 * application context when the class loads.
	 */
	public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(com.luck.picture.lib.R.drawable.common_def_image_header_square)
			.showImageOnFail(com.luck.picture.lib.R.drawable.common_def_image_header_square).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 7.0F))).build();
	private ImageView gameIconView;
	private TextView gameTipsView;
	private View handGuideView;
	private ImageView gameTipsArrowView;
	private TextView gameTextView;
	private SnapScrollLayout snapScrollLayout;
	private TextView inviteTipsView;
	private TextView unrespondedTipView;
	private TextView ageView;
	private TextView smallMaskTextView;
	private RensaVioSVGAImageView swipeUpAnimView;
	private TextView callStateTextView;
	private VGameAnswerDialog answerDialog;
	private ImageView datingBgView;
	private LoadingTextView loadingTextView;
	private ViewGroup foldGameLayout;
	private RelativeLayout maskLayout;
	private View topView;
	private TextView foldTextView;
	public ViewGroup remoteMaskLayout;
	private ImageView cameraIconView;
	private TextView foldTipsView;
	private FrameLayout clickLayout;
	private ImageView smallWindowButton;
	private ImageView foldCloseView;
	private FrameLayout headerLayout;
	private ImageView smallWindowPlaceholder;
	/**
	 * True on the caller side. It is read from the intent, or from the VideoCallBean when the
	 * screen is reopened from the small window, and most branches choose between the dialing and
	 * ringing behavior on it.
	 */
	private boolean isCallOut;
	private TextView cameraTextView;
	/**
	 * Peer user id used while no peer UserInfo is loaded, for example to dial, to fetch the
	 * profile or to look up invite tips and the video card.
	 */
	private String calledUserId;
	private TextViewTipsView tipsView;
	private TextView noticeTextView;
	/**
	 * Gift tab to preselect, remapped in parseIntent. A non-empty value makes showCallingUi open
	 * the gift panel at once, and the gift click handler clears it after the first use.
	 */
	private String defaultGiftTabId;
	private TextView bigWindowTextView;
	private String defaultGiftId;
	private RelativeLayout topLayout;
	private TextView openCameraButton;
	private View switchWindowView;
	private VideoInteractGiftView interactGiftView;
	/**
	 * Warning text received while a dating call is still ringing, held with its display time;
	 * replayPendingTip shows it once the call connects, and clearPendingTip empties both fields.
	 */
	private String pendingWarning;
	private FragmentManager fragmentManager;
	private long pendingWarningDuration;
	/**
	 * Becomes true when the call connects, through state 9 or by restoring a connected call;
	 * hangup and the peer-hang-up branch choose between reject, cancel and hang-up on it.
	 */
	public boolean isCalling;
	/**
	 * Room of the connected call. It is created lazily from broadcasts, call data or a server
	 * result, and each time it is also handed to VideoCallManager so it outlives this screen.
	 */
	private LiveRoomEntity liveRoom;
	public String extraTag;
	public String extraInfo;
	private String callId;
	boolean useScrollMatchBg;
	private boolean isPublishing;
	private FrameLayout marqueeLayout;
	/**
	 * Room id that the gift panel, games and room-chat messages are keyed on, set by setReceiverId
	 * and bindRoomIdFromData. The gift buttons do nothing while it is empty.
	 */
	private String roomId;
	private ImageView avatarBgView;
	public TextView timeView;
	private String callbackMsgId;
	private FrameLayout loadingLayout;
	public View configContainer;
	private ChatVideoCardCallBean videoCardBean;
	LiveTipsFragmentDialog tipsDialog;
	public boolean isGiftPanelShowing;
	private ViewGroup videoCardLayout;
	private VoipConfig voipConfig;
	private ImageView videoCardIcon;
	private ImageView avatarView;
	private TextView videoCardTitle;
	private TextView nicknameView;
	private RelativeLayout chargeLayout;
	private TextView videoCardDesc;
	private RelativeLayout genderLayout;
	private TextView chargeCountdownView;
	private RelativeLayout incomingLayout;
	/**
	 * Low-balance data whose end time drives the recharge countdown chip in updateChargeTip; while
	 * it is null that method returns without changing the chip.
	 */
	private TalkTimeResult.NoMoneyData noMoneyData;
	private LinearLayout bottomLayout;
	/**
	 * Once set by hideChargeTip, the charge chip stays hidden for the rest of this screen.
	 */
	private boolean hideCharge;
	/**
	 * Target of a tap on the top popup, kept while overlay permission is requested so that
	 * startChatAfterFlash or onActivityResult can open that chat afterwards.
	 */
	private String flashUserId;
	private LinearLayout interactLayout;
	private String flashNickname;
	private CallControlView hangupView;
	private CallControlView answerView;
	private FrameLayout bigVideoLayout;
	private CallControlView configView;
	private RelativeLayout smallVideoLayout;
	private CallControlView callingHangupView;
	private CallControlView giftPendantView;
	public int rechargeFrom;
	private View answerDivider;
	private CallControlView giftButton;
	private View giftDivider;
	private AVChatNoMoneyDialog noMoneyDialog;
	private CallControlView switchCameraView;
	public VideoChatGiftAnimView giftAnimView;
	/**
	 * Keeps onResume from finishing and reporting more than once when the callee's call data has
	 * disappeared.
	 */
	private boolean finishedOnResume;
	public CircleGiftMultiView giftMultiView;
	/**
	 * True when reopened from the floating small window. Call flags then come from the
	 * VideoCallBean instead of the intent, and a gift that arrived while floating is replayed.
	 */
	private boolean fromSmallIcon;
	private View cameraDivider;
	private boolean isVoip;
	private LinearLayout cameraLayout;
	/**
	 * Called on every timer tick from showCallTime; showNoMoneyDialog installs one that refreshes
	 * its countdown.
	 */
	private VideoCallCallback timeListener;
	private View gameLayout;
	private LiveGiftListener callListener;
	/**
	 * Decides which mask layout follows which side's camera-off state in handleMask; it is flipped
	 * once, on the first permission grant.
	 */
	public boolean isSwapped = false;
	/**
	 * Starts true, so dialogs that check it stay quiet until onResume clears it.
	 */
	private boolean isPaused = true;
	private boolean canPush = false;
	private boolean fromMatch = false;
	public boolean fromDating = false;
	/**
	 * When set, startCall does not dial, even on the caller side.
	 */
	private boolean silentJoin = false;
	private boolean skipCallScroll = false;
	/**
	 * True when the screen was opened with the answer operation from a notification. It suppresses
	 * the ring, the answer button, the invite tips and the video card.
	 */
	private boolean isAnswerOperate = false;
	/**
	 * Red packets that arrived while another was showing; the head is shown when the current one
	 * is taken or times out.
	 */
	private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
	private LiveRedPacket currentRedPacket = null;
	public boolean canPublish = false;
	/**
	 * Reset in initView. confirmHangup drops hang-up taps made within 1500 ms of this time while
	 * the call state is 2.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * Debounces the answer button: a second tap within 2000 ms of the last accepted one is
	 * ignored.
	 */
	private long lastAnswerClickTime = 0L;
	/**
	 * Result of the last permission request; the small window and the onResume beauty setup both
	 * require it.
	 */
	private boolean permissionGranted = false;
	UserCacheManager userCache = new UserCacheManager();
	private int beautyLevel = 0;
	/**
	 * True while the incoming ring plays, so that one volume-key press can silence it.
	 */
	private boolean isRinging = false;
	/**
	 * Makes onResume apply beauty settings only once per screen.
	 */
	private boolean beautyApplied = false;
	/**
	 * Set by releaseCall, so onDestroy does not release a second time and onPause stops offering
	 * the small window.
	 */
	private boolean isReleased = false;
	private Vibrator vibrator = null;
	/**
	 * Peer id recorded when the callee declines before answering; onDestroy asks the
	 * recent-message top manager to show a pending popup for that user.
	 */
	private String hangupUserId = "";
	// 1：本地画面为小窗口，0：对方画面为小窗口
	private int smallWindowMode = 1;
	/**
	 * Toast shown instead of opening the small window while the answer dialog is showing; it is
	 * taken from the game card result.
	 */
	private String foldToast = "";
	/**
	 * Game button text for the idle state; inGameText below is shown while the answer dialog is
	 * folded. Both are read from the interact gift config in showCallingUi.
	 */
	private String gameText = "";
	private String inGameText = "";
	/**
	 * True unless the client config sets "0". Then the separate switch view is hidden and
	 * WindowTouchListener toggles the windows by hit-testing the small window's rectangle.
	 */
	private boolean fixSmallClick = true;
	/**
	 * Set in onCreate from config, with separate keys for match calls and other calls; it controls
	 * the open-camera shortcut and its touch handling.
	 */
	private boolean showOpenCamera = true;
	/**
	 * Main-thread handler for the scroll-match countdown; all of its callbacks are removed when
	 * the call connects or is released.
	 */
	private Handler scrollHandler = new Handler(Looper.getMainLooper());
	String scrollMatchJson = "";
	private ChatInviteVideoInitiateBean inviteData = null;
	private String inviteTips = "";
	/**
	 * Seconds left before loadScrollMatch runs; -1 means the countdown never starts.
	 */
	private int scrollCountdown = -1;
	/**
	 * Set by enterSmallWindow. releaseCall then keeps the call ids and, when floating is enabled,
	 * the whole call state for the floating window.
	 */
	private boolean isToSmallWindow = false;
	// 通话状态、礼物、红包及警告等广播
	private BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// Call-state codes arrive in the calling_state extra, default 0. Each case either
			// updates the call helper and closes the screen, or adjusts the ring and the UI.
			if (action.equals(BroadcastActions.callingState)) {
				int callingState = intent.getIntExtra("calling_state", 0);
				AppLogs.e("ChatCallVideoActivity", "" + callingState);
				switch (callingState) {
					case -1:
						ToastUtils.showShort("");
						break;
					// Refreshes the helper's message; a caller, unless the call came from match,
					// starts the outgoing ring voice.
					case 1:
						if (VideoCallManager.getInstance().getCallHelper() != null) {
							VideoCallManager.getInstance().getCallHelper().refreshMsg();
						}
						if (isCallOut && !fromMatch) {
							DorrerelInterface.playVoice(2, false);
						}
						break;
					case 101:
						AppLogs.e("ChatCallVideoActivity", "101 \u6b63\u5728\u5efa\u7acb\u8fde\u63a5");
						break;
					// Rejects through the helper, shows a toast and closes the screen.
					case 607:
						if (VideoCallManager.getInstance().getCallHelper() != null) {
							VideoCallManager.getInstance().getCallHelper().reject(false);
						}
						ToastUtils.showShort("\u4f60\u5df2\u88ab\u5bf9\u65b9\u62c9\u9ed1\uff0c\u65e0\u6cd5\u89c6\u9891");
						finish();
						break;
					// Marks the recharge source as 0, opens the recharge dialog and posts
					// EVENT_CODE_0104 on the event bus.
					case 619:
						rechargeFrom = 0;
						openRecharge("");
						EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0104"));
						break;
					case 622:
						if (VideoCallManager.getInstance().getCallHelper() != null) {
							VideoCallManager.getInstance().getCallHelper().notDisturb();
						}
						ToastUtils.showShort("\u5bf9\u65b9\u8bbe\u7f6e\u4e86\u514d\u6253\u6270\uff0c\u6682\u65f6\u65e0\u6cd5\u901a\u8bdd\uff01");
						finish();
						break;
					case 3:
						handleUnreachable();
						break;
					// Cases 4, 5 and 6 show the same toast and close the screen; 4 and 5 mark the
					// helper busy while 6 rejects.
					case 4:
						if (VideoCallManager.getInstance().getCallHelper() != null) {
							VideoCallManager.getInstance().getCallHelper().onBusy();
						}
						ToastUtils.showShort("\u5bf9\u65b9\u6b63\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
						finish();
						break;
					case 5:
						if (VideoCallManager.getInstance().getCallHelper() != null) {
							VideoCallManager.getInstance().getCallHelper().onBusy();
						}
						ToastUtils.showShort("\u5bf9\u65b9\u6b63\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
						finish();
						break;
					case 6:
						if (VideoCallManager.getInstance().getCallHelper() != null) {
							VideoCallManager.getInstance().getCallHelper().reject(false);
						}
						ToastUtils.showShort("\u5bf9\u65b9\u6b63\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
						finish();
						break;
					case 7:
						// && binds tighter than ||, so the voice is skipped for a notification
						// answer or for a non-match caller; it plays for any other callee and for
						// a match caller.
						if (isAnswerOperate || isCallOut && !fromMatch) {
							break;
						}
						DorrerelInterface.playVoice(2, false);
						break;
					case 8:
						if (VideoCallManager.getInstance().getCallHelper() != null) {
							VideoCallManager.getInstance().getCallHelper().unAnswer();
						}
						ToastUtils.showShort("\u5bf9\u65b9\u6682\u65f6\u65e0\u6cd5\u63a5\u901a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
						if (!VideoCallManager.getInstance().isInSmallWindow()) {
							finish();
						}
						break;
					case 9: {
						// 通话接通
						DialogFragment dialog = tipsDialog;
						if (dialog != null) {
							dialog.dismissAllowingStateLoss();
						}
						// On connect, every ring source is stopped first so no sound or vibration
						// carries into the call.
						VideoCallManager.getInstance().setConnected(true);
						SoundPlayer.stop(VideoChatActivity.this);
						stopVibrate();
						DorrerelInterface.stopVoice(2);
						isCalling = true;
						// With engine 1 or 2 and floating disabled, the room id comes from the AV
						// manager's room info, is decoded, and is bound with notify true so the
						// call message is sent before the room chat is joined.
						if ((isPrimaryEngine() || isSecondaryEngine()) && !isFloatEnabled()) {
							RensaVioAVChatManager.getInstance().setConnected(true);
							if (RensaVioAVChatManager.getInstance().getRoomInfo() != null) {
								if (liveRoom == null) {
									liveRoom = new LiveRoomEntity();
								}
								String msgRoomId = RensaVioAVChatManager.getInstance().getRoomInfo().getMsgRoomId();
								liveRoom.roomid = DeviceUiUtils.decodeId(msgRoomId);
								if (StringUtil.isNotEmpty(liveRoom.roomid)) {
									bindRoom(liveRoom.roomid, true);
									RensaVioIMManager.getInstance().joinChatRoom(liveRoom.roomid);
								}
								VideoCallManager.getInstance().setLiveRoom(liveRoom);
							}
						}
						// Builds the connected layout, shows a warning held during ringing, then
						// cancels the scroll-match countdown and hides its tip.
						updateSmallWindowButton();
						adjustStatusBar();
						showCallingUi();
						replayPendingTip();
						if (scrollHandler != null) {
							scrollHandler.removeCallbacksAndMessages(null);
						}
						if (snapScrollLayout != null) {
							snapScrollLayout.reset();
						}
						if (unrespondedTipView != null) {
							unrespondedTipView.setVisibility(8);
						}
						break;
					}
					case 10: {
						// Peer ended the call. When connected, a callee reports it with
						// ErrnoCheckedTask code 1 and the helper records the hang-up with the
						// shown call time; when still ringing, a caller marks it unanswered and a
						// callee marks a rejection.
						if (isCalling) {
							if (!isCallOut && liveRoom != null) {
								new ErrnoCheckedTask(VideoChatActivity.this, 1, callId)
										.executeTask(new String[]{liveRoom.roomid});
							}
							if (VideoCallManager.getInstance().getCallHelper() != null
									&& StringUtil.isNotEmpty(VideoCallManager.getInstance().getCallHelper().getCallId())) {
								VideoCallManager.getInstance().getCallHelper().hangUp(timeView.getText().toString());
							}
						} else if (VideoCallManager.getInstance().getCallHelper() != null) {
							if (isCallOut) {
								VideoCallManager.getInstance().getCallHelper().unAnswer();
							} else {
								VideoCallManager.getInstance().getCallHelper().reject(true);
							}
						}
						// The screen closes only when the call is not floating in the small
						// window.
						if (!VideoCallManager.getInstance().isInSmallWindow()) {
							onHangupByPeer();
							finish();
						}
						break;
					}
					default:
						break;
				}
			} else if (action.equals(BroadcastActions.liveConference)) {
				// The room id arrives encoded and is decoded; nothing changes unless both the id
				// and the token are present.
				String roomid = DeviceUiUtils.decodeId(intent.getStringExtra("roomid"));
				String roomtoken = intent.getStringExtra("roomtoken");
				AppLogs.e("ChatCallVideoActivity", "roomid==" + roomid + "roomtoken==" + roomtoken);
				if (!StringUtil2.isEmpty(roomid) && !StringUtil2.isEmpty(roomtoken)) {
					if (liveRoom == null) {
						liveRoom = new LiveRoomEntity();
					}
					liveRoom.roomid = roomid;
					liveRoom.roomtoken = roomtoken;
					startPublishIfNeeded(roomid, roomtoken);
					if (RensaVioIMManager.getInstance().isLoggedIn()) {
						RensaVioIMManager.getInstance().joinChatRoom(liveRoom.roomid);
					}
					// Push starts only when the AV manager reports call state 2.
					if (RensaVioAVChatManager.getInstance().isCallState(2)) {
						RensaVioAVChatManager.getInstance().startPush();
					}
					VideoCallManager.getInstance().setLiveRoom(liveRoom);
				}
			} else if (action.equals(BroadcastActions.liveGiftAnimation)) {
				Logger.log("ChatCallVideoActivity", "",
						"\u6536\u5230\u5e7f\u64ad ACTION_LIVE_GIFT_ANIMATION");
				LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
				if (gift != null) {
					Logger.log("ChatCallVideoActivity", "",
							"\u6536\u5230\u5e7f\u64ad ACTION_LIVE_GIFT_ANIMATION gift \u793c\u7269\u4e0d\u4e3a\u7a7a");
					// Fills in the peer as receiver, then routes the gift: a multi gift whose
					// animation type is empty or "0" joins the combo list, and a gift with any
					// other animation type joins the effect queue. No gift can meet both tests.
					if (getPeerUserInfo() != null) {
						gift.setGiftReceiverAvatar(getPeerUserInfo().getAvatar());
						gift.setGiftReceiver(StringUtil.nullToEmpty(getPeerUserInfo().getNickname()));
					}
					// 多连击礼物
					if (!StringUtil2.isEmpty(gift.getMulti()) && (StringUtil2.isEmpty(gift.getAnim_type())
							|| "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
						gift.setVersion("3.7.2");
						giftAnimView.addGiftToList(gift);
						Logger.log("ChatCallVideoActivity", "",
								"\u6536\u5230\u5e7f\u64ad ACTION_LIVE_GIFT_ANIMATION gift \u793c\u7269\u4e0d\u4e3a\u7a7a,video_call_view.video_chat_gift_anim_view.addGiftToList(gift)");
					}
					// 特效礼物走队列
					if (!StringUtil2.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
						giftAnimView.giftQueue.add(gift);
						giftAnimView.playNext();
						Logger.log("ChatCallVideoActivity", "",
								"\u6536\u5230\u5e7f\u64ad ACTION_LIVE_GIFT_ANIMATION gift \u793c\u7269\u4e0d\u4e3a\u7a7a,\u7279\u6548\u793c\u7269");
					} else {
						Logger.log("ChatCallVideoActivity", "",
								"\u6536\u5230\u5e7f\u64ad ACTION_LIVE_GIFT_ANIMATION gift \u793c\u7269\u4e0d\u4e3a\u7a7a,\u4e0d\u7279\u6548\u793c\u7269");
					}
				}
			} else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
				// Only sends from the chat video scene; the multi view is reset first so each
				// broadcast starts a fresh combo.
				if (!"chat_video".equals(intent.getStringExtra("giftScene"))) {
					return;
				}
				giftMultiView.resetState();
				int from = intent.getIntExtra("from", 0);
				Logger.log("ChatCallVideoActivity", "",
						"\u6536\u5230\u5e7f\u64ad ACTION_GIFT_LIVE_SEND  from:" + from);
				// Source 10 only copies the gift and its counts into the multi view without
				// sending; any other source checks the gold and sends the gift at index 0.
				if (from == 10) {
					Gift gift = (Gift) intent.getSerializableExtra("gift");
					if (gift != null) {
						giftMultiView.gift = gift;
					}
					giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
					giftMultiView.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
				} else {
					giftMultiView.gift = (Gift) intent.getSerializableExtra("gift");
					Logger.log("ChatCallVideoActivity", "",
							"\u6536\u5230\u5e7f\u64ad ACTION_GIFT_LIVE_SEND\uff0c\u83b7\u53d6 gift");
					if (giftMultiView.gift != null) {
						Logger.log("ChatCallVideoActivity", "",
								"\u6536\u5230\u5e7f\u64ad ACTION_GIFT_LIVE_SEND\uff0c\u83b7\u53d6\u5230 gift\uff0c\u4e0d\u4e3a\u7a7a");
						giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
						Logger.log("ChatCallVideoActivity", "",
								"\u6536\u5230\u5e7f\u64ad ACTION_GIFT_LIVE_SEND\uff0c\u8fde\u51fb\u793c\u7269\u7684\u4e2a\u6570\uff1a"
										+ giftMultiView.multiClickNum);
						// 本地判断金币是否足够
						int goldRemains = giftMultiView.getGoldRemains();
						// The cost is price times count: price 20 with 5 clicks needs 100, so 80
						// remaining coins stops the send with a toast.
						if (goldRemains <= 0 || goldRemains < Integer.parseInt(giftMultiView.gift.getPrice())
								* Integer.parseInt(giftMultiView.multiClickNum)) {
							ToastUtil.show("");
							return;
						}
						CircleGiftMultiView multiView = giftMultiView;
						// The combo total starts at the click count; coins are deducted locally
						// before the gift is sent.
						multiView.totalMultiGiftNum = StringUtil2.toInt(multiView.multiClickNum);
						giftMultiView.reduceGoldCoin();
						CircleGiftMultiView sendView = giftMultiView;
						sendView.sendGiftWithIndex(0, sendView.gift);
					} else {
						ToastUtil.show("");
					}
				}
			} else if (action.equals(BroadcastActions.closeNotice)) {
				// index picks the notice: 1 shows a combo gift's link bar at 100 again after 2 s,
				// 4 swaps the show fragment for the detail fragment, and 7 or 9 close it and show
				// the next queued packet.
				int index = intent.getIntExtra("index", 0);
				if (index == 1) {
					Gift gift = giftMultiView.gift;
					if (gift != null && StringUtil2.isNotEmpty(gift.getMulti()) && "1".equals(giftMultiView.gift.getMulti())) {
						giftMultiView.postDelayed(new Runnable() {
							@Override
							public void run() {
								giftMultiView.showLinkGift(100);
							}
						}, 2000L);
					}
				} else if (index == 4) {
					// 打开红包详情
					getSupportFragmentManager().popBackStack();
					Fragment showFragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
					if (showFragment != null) {
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.remove(showFragment);
						transaction.commitAllowingStateLoss();
					}
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					Fragment detailFragment = new LiveRedPacketDetail();
					Bundle bundle = new Bundle();
					bundle.putSerializable("redPacket", currentRedPacket);
					detailFragment.setArguments(bundle);
					// The detail goes into the same container as the show fragment and onto the
					// back stack, so back press can pop it.
					transaction.add(2131297731, detailFragment, "fl_live_redpacket_detail")
							.addToBackStack("fl_live_redpacket_detail");
					transaction.commitAllowingStateLoss();
					redPacketState = 5;
				} else if (index == 7 || index == 9) {
					// 7：领取之后，9：超时
					redPacketState = 0;
					getSupportFragmentManager().popBackStack();
					Fragment showFragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
					if (showFragment != null) {
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.remove(showFragment);
						transaction.commitAllowingStateLoss();
					}
					// Dequeues one packet at a time: the head is shown, then removed, and the
					// state returns to 3.
					if (redPacketQueue.size() > 0) {
						currentRedPacket = redPacketQueue.get(0);
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						Fragment fragment = new LiveRedPacketShowFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("redPacket", currentRedPacket);
						bundle.putSerializable("roomid", liveRoom.roomid);
						fragment.setArguments(bundle);
						transaction.add(2131297731, fragment, "LiveShowRedPacketFragment")
								.addToBackStack("LiveShowRedPacketFragment");
						transaction.commitAllowingStateLoss();
						redPacketQueue.remove(0);
						redPacketState = 3;
					}
				}
			} else if (action.equals(BroadcastActions.liveGiftLinkAnimation)) {
				// process defaults to 100 when the extra is missing.
				int process = intent.getIntExtra("process", 100);
				Logger.log("ChatCallVideoActivity", "",
						"\u6536\u5230\u5e7f\u64ad ACTION_LIVE_GIFT_LINK_ANIMATION\uff0c\u663e\u793a\u793c\u7269\u52a8\u753b");
				giftMultiView.showLinkGift(process);
			} else if (BroadcastActions.joinNotice.equals(intent.getAction())) {
				// Sends an empty chat message through the helper when one exists.
				if (VideoCallManager.getInstance().getCallHelper() != null) {
					VideoCallManager.getInstance().getCallHelper().sendChatMessage("", 0, "", 0L);
				}
			} else if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
				Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
				// Gift type "2" is refused with a toast; other types are ignored here.
				if (gift != null && "2".equals(gift.getGift_type())) {
					ToastUtil.show("\u7ea2\u5305\u529f\u80fd\u6682\u4e0d\u53ef\u7528\uff0c\u53d1\u4e2a\u793c\u7269\u7ed9TA\u5427");
				}
			} else if (BroadcastActions.liveRedPacketReceive.equals(intent.getAction())) {
				LiveRedPacket packet = (LiveRedPacket) intent.getSerializableExtra("redPacket");
				String roomid = intent.getStringExtra("roomid");
				// Accepts a packet only for this call's room. While another is shown, meaning the
				// state is above 0 and not 4, it is queued; otherwise any send fragment is removed
				// and this packet is shown at once with state 3.
				if (liveRoom != null && StringUtil2.isNotEmpty(roomid) && StringUtil2.isNotEmpty(liveRoom.roomid)
						&& roomid.equals(liveRoom.roomid) && packet != null) {
					int state = redPacketState;
					if (state > 0 && state != 4) {
						if (redPacketQueue != null) {
							redPacketQueue.add(packet);
						}
					} else {
						getSupportFragmentManager().popBackStack();
						Fragment sendFragment = getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
						if (sendFragment != null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
							transaction.remove(sendFragment);
							transaction.commitAllowingStateLoss();
						}
						currentRedPacket = packet;
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						Fragment fragment = new LiveRedPacketShowFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("redPacket", currentRedPacket);
						bundle.putSerializable("roomid", liveRoom.roomid);
						fragment.setArguments(bundle);
						transaction.add(2131297731, fragment, "LiveShowRedPacketFragment")
								.addToBackStack("LiveShowRedPacketFragment");
						transaction.commitAllowingStateLoss();
						redPacketState = 3;
					}
				}
			} else if (action.equals(BroadcastActions.liveWarning)) {
				String content = intent.getStringExtra("desc");
				String warningMarquee = intent.getStringExtra("warning_marquee");
				String title = intent.getStringExtra("window_title");
				String button = intent.getStringExtra("window_button");
				String warningWindow = intent.getStringExtra("key_live_warning_window");
				String marqueeTime = intent.getStringExtra("warning_marquee_time");
				// The marquee runs unless warning_marquee is "0", and a dialog opens only when
				// key_live_warning_window is "1"; one broadcast can trigger both.
				if (!"0".equals(warningMarquee)) {
					long duration = parseWarningTime(marqueeTime);
					// 约会响铃中先记下，接通后再显示
					if (fromDating && !isCalling) {
						pendingWarning = content;
						pendingWarningDuration = duration;
					} else {
						showMarquee(content, duration);
					}
				}
				if ("1".equals(warningWindow)) {
					showWarningDialog(content, title, button);
				}
			} else if (action.equals(BroadcastActions.liveRedPacketEnd)) {
				// A red-packet end broadcast ends the call.
				hangup();
			} else if ("android.intent.action.SCREEN_OFF".equals(action) && !isCallOut) {
				// For the callee, turning the screen off silences the ring, vibration and voice
				// without declining the call.
				SoundPlayer.stop(VideoChatActivity.this);
				stopVibrate();
				DorrerelInterface.stopVoice(2);
			}
		}
	};
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			AppLogs.e("ChatCallVideoActivity", "Handler mHandler:" + message.what);
			if (message.what == 1 && !isPaused && canPush) {
				if (!KeyboardHelper.isReady(VideoChatActivity.this)) {
					retryPublish();
					return;
				}
				AppLogs.e("ChatCallVideoActivity", "Handler mHandler \u51c6\u5907\u5f00\u59cb\u63a8\u6d41");
			}
		}
	};
	/**
	 * True until the first permission grant flips isSwapped; later grants leave isSwapped as it
	 * is.
	 */
	private boolean firstPermission = true;
	/**
	 * Auto-hide posted 10 s after the controls appear; it does nothing while the gift panel is
	 * open and animates the interact gift view out.
	 */
	private Runnable hideComponentsTask = new Runnable() {
		@Override
		public void run() {
			if (!isGiftPanelShowing) {
				Logger.log("ChatCallVideoActivity", "",
						"mRunnable setComponentVisibility \u9690\u85cf");
				setComponentVisibility(8, true);
			}
		}
	};
	private Handler uiHandler = new Handler();
	/**
	 * Public flag other code can set to swallow the next tap on the click layer or the
	 * small-window button; that tap clears it again.
	 */
	public boolean ignoreClick = false;
	/**
	 * Gift view callback: code 123 carries an ad URL and opens it in an ad dialog.
	 */
	private ResultCallback giftCallback = new ResultCallback() {
		@Override
		public void callback(int code, Object url, Object arg2, Object arg3) {
			if (code == 123) {
				String adUrl = (String) url;
				showAdDialog(adUrl);
			}
		}

		@Override
		public void callback(int code, Object data) {}
	};
	/**
	 * Last value passed to setComponentVisibility, 0 for shown and 8 for hidden; toggleComponents
	 * reads it to flip the controls.
	 */
	private int componentVisibility = 0;

	/**
	 * Called by the call-state listener with the formatted time, so all work is posted to the UI
	 * thread. On the first tick the time view becomes visible unless the controls are hidden, and
	 * its screen y is measured once after layout to place the danmaku. Each tick also refreshes
	 * the charge chip and runs the time listener.
	 */
	private void showCallTime(String time) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (timeView.getVisibility() != 0) {
					if (8 != componentVisibility) {
						timeView.setVisibility(0);
					}
					timeView.getViewTreeObserver()
							.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									// The listener removes itself so the position is read only
									// once.
									timeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									int[] location = new int[2];
									timeView.getLocationOnScreen(location);
									giftAnimView.setDanmakuTopMargin(location[1]);
								}
							});
				}
				timeView.setText(time);
				updateChargeTip();
				if (timeListener != null) {
					timeListener.onTick();
				}
			}
		});
	}

	/**
	 * Final hang-up step after any popup. In call state 2, taps within 1500 ms of startTime are
	 * dropped; a callee who declines before connecting has the peer id recorded for the popup
	 * shown in onDestroy.
	 */
	final void confirmHangup() {
		if (RensaVioAVChatManager.getInstance().isCallState(2)) {
			if (System.currentTimeMillis() - startTime >= 1500L) {
				if (!isCallOut && !isCalling && getPeerUserInfo() != null) {
					hangupUserId = getPeerUserInfo().getUserid();
				}
				hangup();
			}
		} else {
			if (!isCallOut && !isCalling && getPeerUserInfo() != null) {
				hangupUserId = getPeerUserInfo().getUserid();
			}
			hangup();
		}
	}

	private void layoutInteractGift() {
		// Shifts the interact gift view by a quarter of the width left after 195 dp, less 22.5 dp.
		// At 3 px per dp on a 1080 px screen: 1080 - 585 = 495, floor(495 / 4) = 123, less about
		// 67, so roughly 56 px.
		double width = CommonUtils.getScreenWidth()
				- ScreenUtils.dpToPx(ApplicationBase.instance, 195);
		int offset = (int) Math.floor(width / 4.0) - ScreenUtils.dpToPxFloat(ApplicationBase.instance, 22.5F);
		interactGiftView.setTranslationX(offset);
	}

	/**
	 * Tears down the call for this screen; finish calls it and onDestroy calls it when finish did
	 * not. Local cleanup of timers, rings, receiver and gift views runs in every case, but call
	 * ids and the video card are kept when moving to the small window.
	 */
	private void releaseCall() {
		Handler handler = scrollHandler;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		clearPendingTip();
		if (fromDating) {
			VideoDatingBatchRingManager.getInstance().clear();
		}
		isReleased = true;
		videoChatAlive = false;
		AudioChatService.goldcoin = "0";
		if (!isToSmallWindow) {
			AudioChatService.clearAudioCallIds();
			AudioChatService.clearVideoCardCall();
			RensaVioAVChatManager.getInstance().setVideoCardIncome("");
		}
		SoundPlayer.stop(this);
		stopVibrate();
		DorrerelInterface.stopVoice(2);
		// The receiver is nulled after the first attempt so a second release does not unregister
		// it again; errors from unregistering are swallowed.
		BroadcastReceiver receiver = this.callReceiver;
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {}
			this.callReceiver = null;
		}
		giftAnimView.destroy();
		tipsView.stop();
		EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", Integer.valueOf(0)));
		// With floating enabled and the call moved to the small window, release stops here, so the
		// recent message, call record, room chat and VideoCallManager stay untouched for the
		// floating call.
		if (isFloatEnabled() && isToSmallWindow) {
			return;
		}
		ChatCallVideoMessage callHelper = VideoCallManager.getInstance().getCallHelper();
		if (callHelper != null) {
			RecentMessage message = callHelper.getRecentMessage();
			if (message != null) {
				RecentMessageEvents.postRecentMessage(message);
				if (isCalling) {
					ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.refreshMessageList));
				}
			}
		}
		saveCallRecord();
		// Leaves the room chat only when a room exists and IM is logged in.
		if (liveRoom != null && RensaVioIMManager.getInstance().isLoggedIn()) {
			RensaVioIMManager.getInstance().quitChatRoom(liveRoom.roomid);
		}
		VideoCallManager.getInstance().release();
		SipManager.currentCallId = "";
	}

	private boolean handleCameraClick() {
		// Toggles the camera only when the manager says the warning applies, and returns true in
		// that case; the config menu uses the result for its switch.
		if (!VideoCallManager.getInstance().shouldShowCameraWarning()) {
			return false;
		}
		toggleCamera();
		return true;
	}

	private void adjustStatusBar() {
		// Re-applies the status-bar offset after connecting; the remote mask needs it only on the
		// old layout.
		setStatusBarHeight(bigVideoLayout);
		if (!RensaVioAVChatManager.getInstance().isNewLayout()) {
			setStatusBarHeight(remoteMaskLayout);
		}
	}

	/**
	 * Invite-mode answer path: checks the caller's video balance first, stores the returned gold
	 * and then answers; an error goes to the base error handler. Both callbacks return at once
	 * when the screen has already finished.
	 */
	private void checkInviteBalance(String fromId) {
		new ChatCallBalanceTask(fromId, "video", new AsyncTaskCallback<ChatCallInviteBalanceBean>() {
			@Override
			public void doAfterAscTaskSuccess(ChatCallInviteBalanceBean bean) {
				if (DeviceHelper.isActivityFinished(VideoChatActivity.this)) {
					return;
				}
				AudioChatService.goldcoin = bean.getGoldcoin();
				answerVideoCall();
			}

			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (DeviceHelper.isActivityFinished(VideoChatActivity.this)) {
					return;
				}
				handleErrorAction(result);
			}
		}).executeTask(new Void[0]);
	}

	private void retryPublish() {
		// Drops any queued message before posting message 1 again after 500 ms, so at most one
		// retry is waiting.
		this.mHandler.removeCallbacksAndMessages(null);
		Handler handler = this.mHandler;
		handler.sendMessageDelayed(handler.obtainMessage(1), 500L);
	}

	private void swapToSmallWindow() {
		// Children added later draw on top in a RelativeLayout, so both layouts are removed, and
		// bigVideoLayout, now shrunk to the small frame, is added last to float above the
		// full-size smallVideoLayout.
		RelativeLayout parent = (RelativeLayout) bigVideoLayout.getParent();
		parent.removeView(smallVideoLayout);
		parent.removeView(bigVideoLayout);
		layoutSmallWindow(bigVideoLayout, false);
		parent.addView(smallVideoLayout);
		parent.addView(bigVideoLayout);
		styleNameView(bigWindowTextView, false);
		styleTimerView(openCameraButton, false);
	}

	private boolean showDatingHangupPopup() {
		// Only a dating caller in a connected call with a configured popup sees it; the popup's
		// data result hangs up, and returning true makes onClick stop there.
		if (fromDating && isCalling && isCallOut && ApplicationBase.getMsgListCfg() != null) {
			VideoDatingHangupModel hangupPopup = ApplicationBase.getMsgListCfg().getVideo_dating_hangup_popup();
			if (hangupPopup != null) {
				VideoDatingHangupDialog dialog = new VideoDatingHangupDialog(this);
				dialog.setData(hangupPopup);
				dialog.setOnResultListener(new BaseDialog.OnDialogResultListener() {
					@Override
					public void onResultWithData(int which, Object data) {
						confirmHangup();
					}

					@Override
					public void onResult(int which) {}
				});
				dialog.show();
				return true;
			}
		}
		return false;
	}

	private void startCallService() {
		// Starts the video call service, as a foreground service from API 26 on; a start failure
		// is printed and ignored, and the small-window button is updated either way.
		try {
			Intent intent = new Intent(this, VideoChatService.class);
			if (Build.VERSION.SDK_INT >= 26) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateSmallWindowButton();
	}

	private void restoreMainWindow() {
		// Puts bigVideoLayout back to full size and restyles its name and button for the main
		// window.
		layoutSmallWindow(bigVideoLayout, true);
		styleNameView(bigWindowTextView, true);
		styleTimerView(openCameraButton, true);
	}

	private void requestCallPermissions() {
		// When camera and microphone are not both granted, the permissions screen opens with
		// request code 9911 while the ring already plays; onActivityResult hangs up on cancel or
		// retries on OK. Otherwise RxPermissions asks, a grant starts the call and a denial hangs
		// up.
		RxPermissions permissions = new RxPermissions(this);
		if (!PermissionUtils.hasPermissions(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
			ARouter.getInstance().build("/app/PermissionsActivity")
					.withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
					.navigation(this, 9911);
			isRinging = true;
			SoundPlayer.play(this, 2131820563, true);
			return;
		}
		permissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onNext(Boolean granted) {
						permissionGranted = granted;
						// Engines 1 and 2 hide the header and flip isSwapped before dialing, other
						// engines dial first. initSwapState clears firstPermission, so the
						// repeated check right after it never flips again: starting from false,
						// the first grant leaves isSwapped true.
						if (granted) {
							if (isPrimaryEngine()) {
								if (headerLayout != null) {
									headerLayout.setVisibility(8);
								}
								initSwapState();
								if (firstPermission) {
									if (!isSwapped) {
										isSwapped = true;
									} else {
										isSwapped = false;
									}
									firstPermission = false;
								}
								startCall();
							} else if (isSecondaryEngine()) {
								if (headerLayout != null) {
									headerLayout.setVisibility(8);
								}
								initSwapState();
								if (firstPermission) {
									if (!isSwapped) {
										isSwapped = true;
									} else {
										isSwapped = false;
									}
									firstPermission = false;
								}
								startCall();
							} else {
								startCall();
								initSwapState();
							}
						} else {
							hangup();
						}
					}

					@Override
					public void onComplete() {}

					@Override
					public void onError(Throwable e) {}

					@Override
					public void onSubscribe(Disposable disposable) {}
				});
	}

	private void styleNameView(TextView view, boolean isMainWindow) {
		// Main window uses 15 dip white text, the small window 14 dip in another colour; a null
		// view is skipped.
		if (isMainWindow) {
			if (view != null) {
				view.setTextSize(1, 15.0F);
				view.setTextColor(ContextCompat.getColor(this, com.kwad.sdk.R.color.white));
			}
		} else if (view != null) {
			view.setTextSize(1, 14.0F);
			view.setTextColor(ContextCompat.getColor(this, 2131100662));
		}
	}

	private boolean showHangupRetainDialog() {
		// Shows a non-cancelable retain dialog when connected, the timer exists and has counted,
		// the config switch is "1" and the total seconds are below the configured talk time. With
		// talk_time "60", a tap at 45 s shows it and a tap at 60 s does not.
		if (getCallTimer() == null) {
			return false;
		}
		if (isCalling && CountdownTimer.totalSeconds != 0L) {
			AfterBean.TalkHangupRetainConf retainConf = ApplicationBase.getAfterBean().getTalk_hangup_retain_conf();
			if (retainConf != null && retainConf.getPopup_info() != null
					&& "1".equals(retainConf.getSwitchX()) && !isFinishing() && !isDestroyed()
					&& CountdownTimer.totalSeconds < StringUtil2.toInt(retainConf.getTalk_time())) {
				CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
				dialogs.setCanceledOnTouchOutside(false);
				dialogs.setCancelable(false);
				dialogs.setTitle(StringUtil.nullToEmpty(retainConf.getPopup_info().getText()));
				dialogs.setMessage(StringUtil.nullToEmpty(retainConf.getPopup_info().getContent()));
				// With exactly two buttons, button 1's text goes first and button 0's second, and
				// the cancel pick hangs up.
				if (retainConf.getPopup_info().getButton() != null
						&& retainConf.getPopup_info().getButton().size() == 2) {
					dialogs.setButtonTexts(retainConf.getPopup_info().getButton().get(1).getText(),
							retainConf.getPopup_info().getButton().get(0).getText(), "");
					dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
						@Override
						public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data,
								Object source) {
							if (DialogEnum.DialogPick.cancel.equals(pick)) {
								confirmHangup();
							}
						}
					});
				}
				dialogs.show();
				return true;
			}
		}
		return false;
	}

	private void styleTimerView(TextView view, boolean isMainWindow) {
		// Sizes the open-camera button for the window it sits in: 11 dip text, 23 dp high and 8 dp
		// top margin in the main window; 10 dip, 21 dp and 16 dp in the small one.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if (isMainWindow) {
			view.setTextSize(1, 11.0F);
			layoutParams.height = ScreenUtils.dpToPx(this, 23);
			layoutParams.topMargin = ScreenUtils.dpToPx(this, 8);
		} else {
			view.setTextSize(1, 10.0F);
			layoutParams.height = ScreenUtils.dpToPx(this, 21);
			layoutParams.topMargin = ScreenUtils.dpToPx(this, 16);
		}
		view.setLayoutParams(layoutParams);
	}

	private void clearPendingTip() {
		pendingWarning = null;
		pendingWarningDuration = 0L;
	}

	private void layoutSmallWindow(View view, boolean isMainWindow) {
		// The main window fills the parent with no top margin and no below rule; the small window
		// is 86 by 115 dp, 7 dp from the top and 14 dp from the right, below a fixed view and
		// aligned to the parent's right. New params replace the old ones, so no earlier rule
		// carries over.
		RelativeLayout.LayoutParams params;
		if (isMainWindow) {
			params = new RelativeLayout.LayoutParams(-1, -1);
			params.topMargin = 0;
			params.removeRule(3);
		} else {
			params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 86),
					ScreenUtils.dpToPx(this, 115));
			params.topMargin = ScreenUtils.dpToPx(this, 7);
			params.rightMargin = ScreenUtils.dpToPx(this, 14);
			params.addRule(3, 2131299387);
			params.addRule(11);
		}
		view.setLayoutParams(params);
	}

	private void clearFlashTarget() {
		flashUserId = null;
		flashNickname = null;
	}

	private void enlargeOtherView() {
		// Brings smallVideoLayout to full size and restyles its mask text for the main window.
		layoutSmallWindow(smallVideoLayout, true);
		styleNameView(smallMaskTextView, true);
	}

	private void toggleCamera() {
		// ownMaskShow is "1" while the local camera is off. A non-empty value other than "1"
		// closes the camera and stores "1"; an empty value or "1" opens it and stores "0".
		if (!StringUtil2.isEmpty(VideoCallView.ownMaskShow) && !"1".equals(VideoCallView.ownMaskShow)) {
			cameraIconView.setImageResource(2131236235);
			cameraTextView.setText("");
			VideoCallView.ownMaskShow = "1";
			RensaVioAVChatManager.getInstance().closeCamera();
		} else {
			cameraIconView.setImageResource(2131236234);
			cameraTextView.setText("");
			VideoCallView.ownMaskShow = "0";
			RensaVioAVChatManager.getInstance().openCamera();
		}
		// The manager flag, the empty chat message and handleMask let the stored state, the peer
		// and the masks follow the change.
		VideoCallManager.getInstance().toggleCameraFlag();
		if (VideoCallManager.getInstance().getCallHelper() != null) {
			VideoCallManager.getInstance().getCallHelper().sendChatMessage("", 0, "", 0L);
		}
		handleMask();
	}

	private void shrinkRemoteView() {
		// Mirror of swapToSmallWindow: smallVideoLayout is shrunk and added last, so it draws
		// above the full-size bigVideoLayout.
		RelativeLayout parent = (RelativeLayout) bigVideoLayout.getParent();
		parent.removeView(smallVideoLayout);
		parent.removeView(bigVideoLayout);
		layoutSmallWindow(smallVideoLayout, false);
		parent.addView(bigVideoLayout);
		parent.addView(smallVideoLayout);
		styleNameView(smallMaskTextView, false);
	}

	private boolean popTopFragment() {
		// Back handling: removes the first fragment whose class name does not contain "glide" and
		// pops the back stack once; returns false when no fragment qualifies.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null && fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (fragment != null && !fragment.getClass().getName().contains("glide")) {
					getSupportFragmentManager().popBackStack();
					getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
					return true;
				}
			}
		}
		return false;
	}

	private void updateInviteTips() {
		// Invite tips appear only before connecting, on a call not answered from a notification
		// and not from match or dating. The caller shows the tips stored for this user; the callee
		// shows the call data's tips only in invite mode "1". The text is rendered as HTML, and
		// empty tips hide the view.
		if (inviteTipsView == null) {
			return;
		}
		VideoCallBean bean = VideoCallManager.getInstance().getCallBean();
		boolean calling = isCalling || (bean != null && bean.isCalling());
		if (!isAnswerOperate && !calling && !fromMatch && !fromDating) {
			String tips;
			if (isCallOut && StringUtil.isNotEmpty(this.inviteTips)) {
				tips = this.inviteTips;
			} else if (!isCallOut) {
				ObdarioAVCData data = RensaVioAVChatManager.getInstance().getCallData();
				if (data != null && "1".equals(data.getIs_invite_mode()) && StringUtil.isNotEmpty(data.getInvite_tips())) {
					tips = data.getInvite_tips();
				} else {
					tips = "";
				}
			} else {
				tips = "";
			}
			if (StringUtil.isNotEmpty(tips)) {
				inviteTipsView.setVisibility(0);
				inviteTipsView.setText(Html.fromHtml(StringUtil.nullToEmpty(tips)));
			} else {
				inviteTipsView.setVisibility(8);
			}
			return;
		}
		inviteTipsView.setVisibility(8);
	}

	private void dismissTopPopup() {
		RecentMsgTopManager.getInstance().dismiss();
	}

	private void loadScrollMatch() {
		// Loads recommendations for an unanswered call. The scene is video_match for match calls
		// even if fromDating is also set, video_dating for dating calls and video otherwise.
		if (!isCalling && !isFinishing() && !isDestroyed()) {
			String userId = getPeerUserInfo() != null ? getPeerUserInfo().getUserid() : calledUserId;
			if (TextUtils.isEmpty(userId)) {
				return;
			}
			String datingScene = fromDating ? "video_dating" : "video";
			String scene = fromMatch ? "video_match" : datingScene;
			new VideoDatingListTask("0", "0", userId, scene, new AsyncTaskCallback<VideoDatingListResult>() {
				@Override
				public void doAfterAscTaskSuccess(VideoDatingListResult result) {
					if (!isCalling && !isFinishing() && !isDestroyed()
							&& result.getData() != null && ListUtils.isNotEmpty(result.getData().getList())) {
						String matchBg = null;
						if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getVideo_dating_conf() != null) {
							matchBg = ApplicationBase.getMsgListCfg().getVideo_dating_conf().getCall_scroll_match_bg();
						}
						// A configured background image wins over the first list item's picture;
						// only the item path keeps the list as JSON.
						if (StringUtil.isNotEmpty(matchBg)) {
							useScrollMatchBg = true;
							scrollMatchJson = "";
							RensaVioImageLoader.getInstance()
									.displayImage(datingBgView.getContext(), matchBg, datingBgView, 0);
						} else {
							useScrollMatchBg = false;
							scrollMatchJson = new GsonParser().toJson(result.getData());
							VideoDatingListItem item = result.getData().getList().get(0);
							RensaVioImageLoader.getInstance()
									.displayImage(datingBgView.getContext(), item.getVideo_pic(), datingBgView, 0);
						}
						// 500 ms later, if still unanswered, the unresponded tip and the swipe-up
						// animation appear.
						snapScrollLayout.postDelayed(() -> {
							if (!isCalling && !isFinishing() && !isDestroyed()) {
								unrespondedTipView.setVisibility(0);
								EventTracker.getInstance().trackEvent("video_dating_show_in_call");
								swipeUpAnimView.setTag(result.getData().getSwipe_up_anim());
								snapScrollLayout.showSwipeUp(swipeUpAnimView);
							}
						}, 500L);
					}
				}

				@Override
				public void doAfterAscTaskError(NetResult result) {}
			}).executeTask(new Void[0]);
		}
	}

	/**
	 * Dating calls only. When neither roomId nor liveRoom holds an id, the id is taken from the
	 * call data's message room id, else from the AV manager's room info, decoded and stored in
	 * both fields and the manager. Returns true only in that case, which tells restoreCallState to
	 * send the call message and join the room chat; an existing liveRoom id is copied into roomId
	 * with false.
	 */
	private boolean bindRoomIdFromData(ObdarioAVCData data) {
		if (!fromDating) {
			return false;
		}
		if (StringUtil.isNotEmpty(roomId)) {
			return false;
		}
		LiveRoomEntity entity = liveRoom;
		if (entity != null && StringUtil.isNotEmpty(entity.roomid)) {
			roomId = liveRoom.roomid;
			return false;
		}
		String msgRoomId = null;
		if (data != null) {
			msgRoomId = data.getMsgRoomId();
		}
		// 优先使用已建立的房间
		if (StringUtil.isEmpty(msgRoomId) && RensaVioAVChatManager.getInstance().getRoomInfo() != null) {
			msgRoomId = RensaVioAVChatManager.getInstance().getRoomInfo().getMsgRoomId();
		}
		if (StringUtil.isEmpty(msgRoomId)) {
			return false;
		}
		String decodedRoomId = DeviceUiUtils.decodeId(msgRoomId);
		if (StringUtil.isEmpty(decodedRoomId)) {
			return false;
		}
		if (liveRoom == null) {
			liveRoom = new LiveRoomEntity();
		}
		liveRoom.roomid = decodedRoomId;
		roomId = decodedRoomId;
		VideoCallManager.getInstance().setLiveRoom(liveRoom);
		return true;
	}

	/**
	 * Re-applies the call flags, binds the peer, which may auto-answer, and refreshes the invite
	 * tips and video card; initView and applyUserInfo both call it.
	 */
	private void refreshCallUi() {
		setFromMatch(fromMatch);
		setFromDating(fromDating);
		setCallOut(isCallOut);
		setCalledUserId(calledUserId);
		bindUserInfo(getPeerUserInfo());
		setCallId(callId);
		updateInviteTips();
		updateVideoCard();
	}

	private void showOverlayPermissionDialog() {
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setTitle("");
		dialogs.setMessage("\u5f00\u542f\u60ac\u6d6e\u7a97\u6743\u9650\u624d\u53ef\u6536\u8d77\u89c6\u9891\u901a\u8bdd\u5e76\u6b63\u5e38\u4f7f\u7528");
		dialogs.setButtonTexts("", "", null);
		dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data, Object source) {
				// On OK, API 23 and later open the overlay settings with request code 0, which
				// onActivityResult handles; older versions go straight to the small window.
				if (DialogEnum.DialogPick.ok.equals(pick)) {
					if (Build.VERSION.SDK_INT >= 23) {
						startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
								Uri.parse("package:" + getPackageName())), 0);
					} else {
						enterSmallWindow();
					}
				}
			}
		});
		dialogs.show();
	}

	private void updateVideoCard() {
		// The caller shows the card stored for this peer; the callee parses the incoming card JSON
		// from the call data. Without a card the layout is left as it is.
		if (isCallOut) {
			ChatVideoCardCallBean cardBean = this.videoCardBean;
			if (cardBean != null && cardBean.getVideo_card() != null) {
				videoCardLayout.setVisibility(0);
				RensaVioImageLoader.getInstance().displayImage(this, this.videoCardBean.getVideo_card().getIcon(), videoCardIcon, 0);
				videoCardTitle.setText(this.videoCardBean.getVideo_card().getTitle());
				videoCardDesc.setText(this.videoCardBean.getVideo_card().getDesc());
			}
		} else {
			ObdarioAVCData data = RensaVioAVChatManager.getInstance().getCallData();
			if (data != null && StringUtil.isNotEmpty(data.getVideo_card_income())) {
				ChatVideoCardCallBean.CardBean bean = new GsonParser()
						.fromJson(data.getVideo_card_income(), ChatVideoCardCallBean.CardBean.class);
				if (bean != null) {
					videoCardLayout.setVisibility(0);
					RensaVioImageLoader.getInstance().displayImage(this, bean.getIcon(), videoCardIcon, 0);
					videoCardTitle.setText(bean.getTitle());
					videoCardDesc.setText(bean.getDesc());
				}
			}
		}
	}

	private void replayPendingTip() {
		// Clears the pending warning before showing it, so it is replayed only once.
		if (fromDating && !TextUtils.isEmpty(pendingWarning)) {
			String tip = pendingWarning;
			long duration = pendingWarningDuration;
			clearPendingTip();
			showMarquee(tip, duration);
		}
	}

	private void setPaused(boolean paused) {
		isPaused = paused;
		setPausedState(paused);
	}

	private UserInfo getPeerUserInfo() {
		return VideoCallManager.getInstance().getUserInfo();
	}

	private void bindRoom(String roomid, boolean notify) {
		// Makes roomid the gift and message receiver, sends the call message only when notify is
		// set, refreshes the masks and hides the loading layer 1 s later.
		setReceiverId(roomid);
		if (notify) {
			VideoCallManager.getInstance().sendCallMessage();
		}
		handleMask();
		loadingLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingLayout.setVisibility(8);
			}
		}, 1000L);
	}

	private String getVoipTips() {
		VoipConfig config = voipConfig;
		// Falls back to the built-in text when no VoIP config or configured tip exists.
		return config != null && !TextUtils.isEmpty(config.getVideo_voip_tips()) ? voipConfig.getVideo_voip_tips()
				: "\u5bf9\u65b9\u4e0d\u5728\u7ebf\uff0c\u662f\u5426\u76f4\u63a5\u547c\u53eb\u5bf9\u65b9\u624b\u673a\u53f7\uff08\u53cc\u65b9\u624b\u673a\u53f7\u4fdd\u5bc6\uff09";
	}

	private void showAdDialog(String url) {
		LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
		dialog.setActUrl(url);
		// Uses the fragment manager set by setupFragmentManager, which onCreate calls.
		dialog.show(fragmentManager.beginTransaction(), "LiveAdFragmentDialog");
	}

	private void startCall() {
		// restoreCallState handles a call that is already connected or was reopened from the small
		// window; nothing else runs then.
		if (restoreCallState()) {
			return;
		}
		// A caller dials the peer id, or calledUserId when no profile is loaded, with the call
		// type chosen by the match and dating flags; silentJoin skips dialing and a missing id
		// closes the screen.
		if (isCallOut) {
			String userid;
			if (getPeerUserInfo() != null) {
				userid = getPeerUserInfo().getUserid();
			} else {
				userid = calledUserId;
			}
			if (!StringUtil2.isEmpty(userid)) {
				if (silentJoin) {
					return;
				}
				if (fromMatch) {
					SipManager.getInstance().makeCallVideo(userid, CallTypeEnum.VIDEO_MATCH.getValue(), 1);
				} else if (fromDating) {
					SipManager.getInstance().makeCallVideo(userid, CallTypeEnum.VIDEO_DATING.getValue(), 1);
				} else {
					SipManager.getInstance().makeCallVideo(userid, CallTypeEnum.VIDEO.getValue(), 1);
				}
			} else {
				finish();
			}
		} else {
			// A callee rings, vibrating unless from match, except after answering from a
			// notification.
			if (isAnswerOperate) {
				return;
			}
			if (!fromMatch) {
				vibrateAlert();
			}
			isRinging = true;
			SoundPlayer.play(this, 2131820563, true);
		}
	}

	private void checkOverlayAndSmallWindow(boolean silent) {
		// Goes to the small window only while streaming and after permission was granted. Without
		// overlay permission it asks only when not silent: onPause passes true, the small-window
		// button false.
		if (!VideoCallManager.isStreamingActive()) {
			return;
		}
		if (!permissionGranted) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			if (!Settings.canDrawOverlays(this)) {
				if (!silent) {
					showOverlayPermissionDialog();
				}
			} else {
				enterSmallWindow();
			}
		} else {
			enterSmallWindow();
		}
	}

	private void showWarningDialog(String content, String title, String button) {
		// Non-cancelable warning dialog with a single button; an empty title or button text falls
		// back to an empty string.
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setMessage(content);
		dialogs.setTitle(!StringUtil.isNotEmpty(title) ? "" : title);
		dialogs.setCanceledOnTouchOutside(false);
		dialogs.setCancelable(false);
		dialogs.setButtonTexts(!StringUtil.isNotEmpty(button) ? "" : button, "", "");
		dialogs.setDialogType(DialogEnum.DialogType.ok);
		dialogs.show();
	}

	private void showOverlayGuide() {
		// When a configured overlay button exists and the handler takes it, the user's pick
		// decides later: the confirm tag requests overlay permission, anything else drops the
		// flash target. Without a handled button the target is dropped and the top popup dismissed
		// at once.
		DialogButton button = FlashChatUtils.getOverlayButton();
		if (button != null) {
			DialogButtonHandler handler = new DialogButtonHandler();
			handler.setCallback(new ResultCallback() {
				@Override
				public void callback(int code, Object arg1, Object arg2, Object arg3) {
					if (!(arg3 instanceof DialogButton)) {
						return;
					}
					if ("obdario://tag_confirm".equals(((DialogButton) arg3).getTag())) {
						requestOverlayPermission();
					} else {
						clearFlashTarget();
					}
				}

				@Override
				public void callback(int code, Object data) {}
			});
			if (handler.handleButton(this, 0, "", button)) {
				return;
			}
		}
		clearFlashTarget();
		dismissTopPopup();
	}

	private void autoAnswerIfNeeded() {
		// Answers only a match call in auto mode.
		if (isAutoAnswerMatch()) {
			answerVideoCall();
		}
	}

	private void loadAvatarBackground(String avatarUrl) {
		// Loads the avatar with blur options and blurs the bitmap again at radius 7 for the
		// background; a failed load leaves the background unchanged, and a null URL is passed as
		// empty.
		ImageLoader.getInstance()
				.loadImage(TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl, ImageOptionsConfig.blurOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						if (bitmap != null) {
							Bitmap blurred = BitmapUtils.blur(ApplicationBase.instance, bitmap, 7);
							avatarBgView.setImageBitmap(blurred);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason reason) {}

					@Override
					public void onLoadingStarted(String imageUri, View view) {}
				});
	}

	private void handleUnreachable() {
		// Marks the peer offline, then offers a VoIP phone call when the peer's voip_switch is 1
		// and the user's gold reaches the configured limit, which is 0 without config. Gold "50"
		// with limit 30 shows the dialog; gold "20" closes the screen.
		if (VideoCallManager.getInstance().getCallHelper() != null) {
			VideoCallManager.getInstance().getCallHelper().offline();
		}
		ToastUtils.showShort("");
		int gold = !TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold()) ? Integer.parseInt(ApplicationBase.getUserInfo().getGold()) : 0;
		VoipConfig config = voipConfig;
		int limitGold = config != null ? config.getLimit_gold() : 0;
		if (getPeerUserInfo() != null && getPeerUserInfo().getVoip_switch() == 1 && gold >= limitGold) {
			showCallTipsDialog(getVoipTips(), "", 1);
		} else {
			finish();
		}
	}

	private void showNoMoneyDialog(TalkTimeResult.NoMoneyData data) {
		// At most one dialog exists per call, since the manager keeps it. The end time is now plus
		// countdown_time seconds, so "30" gives now + 30000 ms, and that same end time drives the
		// dialog's countdown on each timer tick and the charge chip after the action.
		if (VideoCallManager.getInstance().getNoMoneyDialog() != null) {
			return;
		}
		data.setEndTime(System.currentTimeMillis() + StringUtil2.toInt(data.getCountdown_time()) * 1000L);
		(noMoneyDialog = new AVChatNoMoneyDialog(this))
				.bindContent(data.getPopup_conf(), data.getMsg(), data.getButton_text(), StringUtil2.toInt(data.getCountdown_time()),
						data.getNew_charge_popup());
		noMoneyDialog.setNoMoneyListener(new NoMoneyDialogCallback() {
			@Override
			public void onAction() {
				setNoMoneyData(data);
				updateChargeTip();
			}

			@Override
			public void onFinish() {
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0104"));
				if (isCallOut) {
					hangup();
				}
			}
		});
		setTimeListener(new VideoCallCallback() {
			@Override
			public void onTick() {
				if (noMoneyDialog == null) {
					return;
				}
				if (!noMoneyDialog.isShowing()) {
					return;
				}
				noMoneyDialog.updateCountdown(data.getEndTime() - System.currentTimeMillis());
			}
		});
		noMoneyDialog.show();
		noMoneyDialog.updateCountdown(data.getEndTime() - System.currentTimeMillis());
		if (noMoneyDialog != null) {
			VideoCallManager.getInstance().setNoMoneyDialog(noMoneyDialog);
		}
	}

	private void clearTipsAnim(View view) {
		// Hides the hand guide only when visible and stores the clicked flag, so showHandIcon
		// keeps it hidden afterwards.
		if (view == null) {
			return;
		}
		if (view.getVisibility() != 0) {
			return;
		}
		view.clearAnimation();
		view.setVisibility(8);
		PreferenceManager2.getInstance().putString("common_KEY_VIDEO_CALL_FINGER_CLICKED", "1");
	}

	private void bindUserInfoViews() {
		// Reads gender, age, avatar and nickname straight from the peer profile, so the peer must
		// already be set in the manager.
		giftAnimView.setmUserInfo(getPeerUserInfo());
		giftMultiView.setmUserInfo(getPeerUserInfo());
		giftButton.setOnClickListener(this);
		switchCameraView.setOnClickListener(this);
		answerView.setOnClickListener(this);
		hangupView.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		gameLayout.setOnClickListener(this);
		// Gender "1" picks the first background, any other value the second.
		genderLayout.setBackgroundResource("1".equals(getPeerUserInfo().getGender()) ? 2131235012 : 2131234845);
		ageView.setText(getPeerUserInfo().getAge());
		ImageLoader.getInstance().displayImage(getPeerUserInfo().getAvatar(), avatarView, avatarOptions);
		nicknameView.setText(StringUtil.nullToEmpty(getPeerUserInfo().getNickname()));
		// Callers and notification answers have no answer button.
		if (isCallOut || isAnswerOperate) {
			answerDivider.setVisibility(8);
			answerView.setVisibility(8);
		}
		if (isAnswerOperate) {
			TextView view = inviteTipsView;
			if (view != null) {
				view.setVisibility(8);
			}
		}
		if (isAnswerOperate) {
			ViewGroup cardLayout = this.videoCardLayout;
			if (cardLayout != null) {
				cardLayout.setVisibility(8);
			}
		}
		if (isCallOut) {
			callStateTextView.setText("\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7\u9080\u8bf7");
		} else {
			// A dating callee shows the configured call text, other callees a default text.
			VideoDatingConfig datingConfig;
			String callText;
			if (fromDating && (datingConfig = ApplicationBase.getMsgListCfg().getVideo_dating_conf()) != null) {
				callText = datingConfig.getCall_text();
			} else {
				callText = "\u9080\u8bf7\u4f60\u89c6\u9891\u901a\u8bdd";
			}
			callStateTextView.setText(callText);
		}
		loadingTextView.start();
	}

	private void applyUserInfo(UserInfo info) {
		// Stores the peer in the manager, tells the video chat service with event 10006, ignoring
		// errors, then blurs the avatar into the background and rebuilds the call UI.
		VideoCallManager.getInstance().setUserInfo(info);
		try {
			RxEventBus.getInstance().post(VideoChatService.class.getName(), new EventMsg<>(10006, null));
		} catch (Exception e) {}
		loadAvatarBackground(getPeerUserInfo().getAvatar());
		refreshCallUi();
	}

	private void showVideoConfigMenu() {
		// Shown only when the interact gift config lists menu items. The fragment receives the
		// camera state by the same ownMaskShow test as toggleCamera, plus the mic state, and its
		// actions call back into flipCamera, handleCameraClick, toggleMicMute and showBeautyPanel.
		MsgListCfg cfg = ApplicationBase.getMsgListCfg();
		if (cfg != null) {
			InteractGiftConfig interactGiftConfig = cfg.getInteract_gift_config();
			if (interactGiftConfig != null && interactGiftConfig.getVideo_setting() != null
					&& ListUtils.isNotEmpty(interactGiftConfig.getVideo_setting().getMenu_list())) {
				View container = this.configContainer;
				container.setVisibility(0);
				VideoConfigFragment fragment = new VideoConfigFragment();
				List<VideoConfigBean> list = new ArrayList<>();
				for (String item : interactGiftConfig.getVideo_setting().getMenu_list()) {
					list.add(new VideoConfigBean(item));
				}
				boolean cameraOpen = !StringUtil2.isEmpty(VideoCallView.ownMaskShow) && !"1".equals(VideoCallView.ownMaskShow);
				fragment.setConfigs(list, interactGiftConfig.getVideo_setting().getTitle(), cameraOpen,
						VideoCallManager.getInstance().isMicMuted());
				fragment.setActionListener(new VideoConfigActionListener() {
					@Override
					public void onSwitchCamera() {
						flipCamera();
					}

					@Override
					public boolean onToggleCamera() {
						return handleCameraClick();
					}

					@Override
					public boolean onToggleMute() {
						return toggleMicMute();
					}

					@Override
					public void onBeauty() {
						showBeautyPanel();
					}
				});
				// Added to the back stack so back press removes it through popTopFragment.
				getSupportFragmentManager().beginTransaction().replace(2131297732, fragment).addToBackStack(null)
						.commit();
			}
		}
	}

	private void saveCallRecord() {
		// For match or dating calls with no chat history, passes the call length in seconds to the
		// helper, so 0 h 2 min 5 s gives 125, and posts EVENT_CODE_0059 with the peer id when no
		// recent message exists for that user. Plain calls are left alone.
		MsUserInfoBean bean = VideoCallManager.getInstance().getUserInfo();
		if (bean != null && !StringUtil.isEmpty(bean.getUserid()) && VideoCallManager.getInstance().getCallHelper() != null) {
			if (fromMatch && !VideoCallManager.getInstance().getCallHelper().isHasHistory()) {
				CountdownTimer timer = VideoCallManager.getInstance().getCallTimer();
				int duration = timer != null ? timer.hours * 60 * 60 + timer.minutes * 60 + timer.seconds : 0;
				VideoCallManager.getInstance().getCallHelper().clearDataByMatchDuration(duration);
				if (RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getRecentMessageByUserId(bean.getUserid()) == null) {
					EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", bean.getUserid()));
				}
			} else if (fromDating && !VideoCallManager.getInstance().getCallHelper().isHasHistory()) {
				CountdownTimer timer = VideoCallManager.getInstance().getCallTimer();
				int duration = timer != null ? timer.hours * 60 * 60 + timer.minutes * 60 + timer.seconds : 0;
				VideoCallManager.getInstance().getCallHelper().clearDataByDatingDuration(duration);
				if (RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getRecentMessageByUserId(bean.getUserid()) == null) {
					EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0059", bean.getUserid()));
				}
			}
		}
	}

	private void showCallTipsDialog(String message, String okText, int actionType) {
		// Skipped while paused. Stops the ring, then with actionType 1 a confirm opens the audio
		// call screen set to call the peer's phone directly before hanging up, and a cancel just
		// hangs up.
		if (isPaused) {
			return;
		}
		VideoCallManager.getInstance().stopRinging();
		(tipsDialog = new LiveTipsFragmentDialog()).setTitle("");
		tipsDialog.setContent(message);
		tipsDialog.setCancelable2(false);
		tipsDialog.setCancelText("");
		tipsDialog.setOkText(okText);
		tipsDialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
			@Override
			public void onConfirm(String action) {
				if (actionType == 1) {
					if (getPeerUserInfo() != null) {
						Intent intent = new Intent(VideoChatActivity.this, AudioChatActivity.class);
						AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
						bean.setUserid(getPeerUserInfo().getUserid());
						bean.setAvatar(getPeerUserInfo().getAvatar());
						bean.setNickname(StringUtil.nullToEmpty(getPeerUserInfo().getNickname()));
						bean.setVoip_switch(getPeerUserInfo().getVoip_switch());
						bean.setCallOut(true);
						bean.setDirectCallVoip(true);
						intent.putExtra("intentBean", bean);
						startActivity(intent);
					}
					hangup();
				}
			}

			@Override
			public void cancel() {
				if (actionType == 1) {
					hangup();
				}
			}
		});
		tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
	}

	private void initLocalPreview() {
		// Engine 1 path: finds the two video containers, offsets the big one for the status bar,
		// hides the header and hands both containers to the AV manager for rendering.
		bigVideoLayout = (FrameLayout) findViewById(2131301377);
		smallVideoLayout = (RelativeLayout) findViewById(2131302468);
		setStatusBarHeight(bigVideoLayout);
		bigVideoLayout.setVisibility(0);
		smallVideoLayout.setVisibility(0);
		FrameLayout layout = headerLayout;
		if (layout != null) {
			layout.setVisibility(8);
		}
		RensaVioAVChatManager.getInstance().setBigView(bigVideoLayout);
		RensaVioAVChatManager.getInstance().setSmallView(smallVideoLayout);
	}

	private void handleIntentAnswer() {
		// 通知栏直接接听
		String operate = getIntent().getStringExtra("KEY_CALL_OPERATE");
		if (StringUtil.isNotEmpty(operate) && "answer".equals(operate)) {
			DorrerelInterface.videoAnswerCall(200, 1);
		}
		// A caller coming back to a call gets its stored low-balance dialog again.
		VideoCallBean bean = VideoCallManager.getInstance().getCallBean();
		if (bean != null && bean.isCallOut()) {
			TalkTimeResult.NoMoneyData data = bean.getNoMoneyData();
			if (data != null) {
				showNoMoneyDialog(data);
			}
		}
	}

	private void initView() {
		// Must run after parseIntent and after onCreate reads the config, since showOpenCamera,
		// fixSmallClick and the call flags decide which views are wired here.
		voipConfig = VoipConfigLoader.loadVoipConfig();
		setStatusBarHeight(headerLayout = (FrameLayout) findViewById(R.id.header_layout));
		loadingLayout = (FrameLayout) findViewById(2131297722);
		avatarBgView = (ImageView) findViewById(2131298678);
		smallWindowButton = (ImageView) findViewById(2131299336);
		smallWindowPlaceholder = (ImageView) findViewById(2131299341);
		maskLayout = (RelativeLayout) findViewById(2131305735);
		snapScrollLayout = (SnapScrollLayout) findViewById(2131303642);
		unrespondedTipView = (TextView) findViewById(2131304679);
		(swipeUpAnimView = (RensaVioSVGAImageView) findViewById(2131303822)).setInterceptDetachedFromWindow(true);
		swipeUpAnimView.setClearsAfterStop(false);
		swipeUpAnimView.setClearsAfterDetached(false);
		swipeUpAnimView.setLoops(1);
		datingBgView = (ImageView) findViewById(2131298877);
		remoteMaskLayout = (ViewGroup) findViewById(2131305736);
		handGuideView = findViewById(R.id.ivImgTips);
		if (!RensaVioAVChatManager.getInstance().isNewLayout()) {
			setStatusBarHeight(remoteMaskLayout);
		}
		(clickLayout = (FrameLayout) findViewById(2131297724)).setOnClickListener(this);
		// Starts the window in which confirmHangup ignores taps.
		setStartTime(System.currentTimeMillis());
		marqueeLayout = (FrameLayout) findViewById(2131297761);
		(topLayout = (RelativeLayout) findViewById(2131302426)).setPadding(0, DeviceUiUtils.getStatusBarHeight(), 0, 0);
		topLayout.setOnTouchListener(new WindowTouchListener());
		tipsView = (TextViewTipsView) findViewById(R.id.tips_view);
		interactGiftView = (VideoInteractGiftView) findViewById(2131305668);
		View view = findViewById(2131305705);
		switchWindowView = view;
		if (fixSmallClick) {
			view.setVisibility(8);
		} else {
			view.setOnTouchListener(new WindowTouchListener());
			switchWindowView.setOnClickListener(this);
		}
		noticeTextView = (TextView) findViewById(2131304502);
		timeView = (TextView) findViewById(com.luck.picture.lib.R.id.tv_time);
		configContainer = findViewById(2131297732);
		cameraIconView = (ImageView) findViewById(2131298727);
		cameraTextView = (TextView) findViewById(2131304453);
		topView = findViewById(2131305828);
		(giftMultiView = (CircleGiftMultiView) findViewById(R.id.gift_multi_view)).setScene("chat_video");
		incomingLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
		bottomLayout = (LinearLayout) findViewById(2131300868);
		interactLayout = (LinearLayout) findViewById(2131300869);
		giftAnimView = (VideoChatGiftAnimView) findViewById(2131305662);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nicknameView = (TextView) findViewById(2131304936);
		genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
		(hangupView = (CallControlView) findViewById(2131300901)).setMode(3);
		(answerView = (CallControlView) findViewById(2131300899)).setMode(2);
		(configView = (CallControlView) findViewById(2131301186)).setMode(6);
		configView.setOnClickListener(this);
		(giftPendantView = (CallControlView) findViewById(2131300984)).setMode(8);
		giftPendantView.setOnClickListener(this);
		(callingHangupView = (CallControlView) findViewById(2131300902)).setMode(7);
		callingHangupView.setOnClickListener(this);
		cameraLayout = (LinearLayout) findViewById(2131300906);
		gameLayout = findViewById(2131302842);
		gameIconView = (ImageView) findViewById(2131298878);
		gameTipsView = (TextView) findViewById(2131304624);
		gameTipsArrowView = (ImageView) findViewById(2131298883);
		gameTextView = (TextView) findViewById(2131304620);
		ageView = (TextView) findViewById(2131305363);
		callStateTextView = (TextView) findViewById(2131304451);
		loadingTextView = (LoadingTextView) findViewById(2131304452);
		answerDivider = findViewById(2131305703);
		(giftButton = (CallControlView) findViewById(2131300977)).setMode(5);
		giftDivider = findViewById(2131305717);
		(switchCameraView = (CallControlView) findViewById(2131300900)).setMode(4);
		cameraDivider = findViewById(2131305704);
		chargeLayout = (RelativeLayout) findViewById(2131302930);
		chargeCountdownView = (TextView) findViewById(2131305060);
		bigWindowTextView = (TextView) findViewById(2131304860);
		chargeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// rechargeFrom 3 marks a charge started from the chip; the new charge popup is
				// preferred over the JSON popup config.
				if (noMoneyData != null) {
					rechargeFrom = 3;
					if (StringUtil.isNotEmpty(noMoneyData.getNew_charge_popup())) {
						CommonUtils.openChargePopup(VideoChatActivity.this, noMoneyData.getNew_charge_popup(), false);
					} else {
						CommonUtils.showChargeDialog(false, VideoChatActivity.this,
								noMoneyData.getPopup_conf() == null ? ""
										: new GsonParser().toJson(noMoneyData.getPopup_conf()), false);
					}
				}
			}
		});
		foldGameLayout = (ViewGroup) findViewById(2131305650);
		foldTextView = (TextView) findViewById(2131305649);
		foldTipsView = (TextView) findViewById(2131305651);
		(foldCloseView = (ImageView) findViewById(2131305648)).setOnClickListener(this);
		foldGameLayout.setOnClickListener(this);
		foldGameLayout.setVisibility(8);
		(openCameraButton = (TextView) findViewById(2131301737)).setOnClickListener(this);
		if (showOpenCamera) {
			openCameraButton.setVisibility(0);
		} else {
			openCameraButton.setVisibility(8);
		}
		inviteTipsView = (TextView) findViewById(R.id.invite_video_gold_tv);
		videoCardLayout = (ViewGroup) findViewById(R.id.video_card_layout);
		videoCardIcon = (ImageView) findViewById(2131305658);
		videoCardTitle = (TextView) findViewById(2131305660);
		videoCardDesc = (TextView) findViewById(2131305656);
		ViewHelper.getInstance().applyTheme(this, foldGameLayout);
		refreshCallUi();
		// Resolves the peer: the manager's profile if it has an avatar, else a cached one with an
		// avatar, else a fetch whose result arrives in onDataLoaded with flag 2.
		if (getPeerUserInfo() != null && !TextUtils.isEmpty(getPeerUserInfo().getAvatar())) {
			applyUserInfo(getPeerUserInfo());
		} else {
			UserInfo info = userCache.getUserInfo(calledUserId);
			if (info != null && !TextUtils.isEmpty(info.getAvatar())) {
				applyUserInfo(info);
			} else {
				fetchUserInfo();
			}
		}
		ViewHelper.getInstance().applyAvatar(avatarView);
		bottomLayout.setVisibility(0);
		interactLayout.setVisibility(4);
	}

	private void parseIntent() {
		// Reads the flags from the intent, or from the manager's VideoCallBean when reopened from
		// the small window, then looks up invite tips and the video card for the peer and picks
		// the beauty level.
		fromSmallIcon = getIntent().getBooleanExtra("small_icon", false);
		isVoip = getIntent().getBooleanExtra("voip", false);
		defaultGiftTabId = getIntent().getStringExtra("defaultGiftTabId");
		inviteData = (ChatInviteVideoInitiateBean) getIntent().getSerializableExtra("invite_data");
		callbackMsgId = getIntent().getStringExtra("callback_msgid");
		if (inviteData != null) {
			RensaVioAVChatManager.getInstance().setInviteData(new GsonParser().toJson(inviteData));
		}
		if (StringUtil.isNotEmpty(callbackMsgId)) {
			RensaVioAVChatManager.getInstance().setCallbackMsgId(callbackMsgId);
		}
		// Incoming tab ids are mapped to the panel's ids: 8 to 3, 4 to 0, 9 to 2 and 3 to 1; other
		// values pass through unchanged.
		if ("8".equals(defaultGiftTabId)) {
			defaultGiftTabId = "3";
		} else if ("4".equals(defaultGiftTabId)) {
			defaultGiftTabId = "0";
		} else if ("9".equals(defaultGiftTabId)) {
			defaultGiftTabId = "2";
		} else if ("3".equals(defaultGiftTabId)) {
			defaultGiftTabId = "1";
		}
		defaultGiftId = getIntent().getStringExtra("defaultGiftId");
		if (!fromSmallIcon) {
			fromMatch = getIntent().getBooleanExtra("fromMatch", false);
			fromDating = getIntent().getBooleanExtra("fromDating", false);
			silentJoin = getIntent().getBooleanExtra("dating_match_silent_join", false);
			skipCallScroll = getIntent().getBooleanExtra("dating_match_skip_call_scroll", false);
			isAnswerOperate = "answer".equals(getIntent().getStringExtra("KEY_CALL_OPERATE"));
			UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
			isCallOut = getIntent().getBooleanExtra("call_out", false);
			calledUserId = getIntent().getStringExtra("called_userid");
			callId = getIntent().getStringExtra("KEY_CALL_ID");
			VideoCallManager.getInstance().initCallFromIntent(getIntent());
		} else {
			VideoCallManager.getInstance().setFromSmallIcon(true);
			VideoCallBean bean = VideoCallManager.getInstance().getCallBean();
			if (bean != null) {
				fromMatch = bean.isFromMatch();
				fromDating = bean.isFromDating();
				isCallOut = bean.isCallOut();
				calledUserId = bean.getCallingUserid();
				callId = bean.getCallId();
			}
		}
		inviteTips = AudioChatService.getAudioCallMsgId(calledUserId, "video");
		ChatVideoCardCallBean cardBean = AudioChatService.getVideoCardBean(calledUserId, "video");
		videoCardBean = cardBean;
		// Incoming video card JSON is stored in the AV manager for the callee-side card.
		if (cardBean != null && cardBean.getVideo_card_income() != null) {
			RensaVioAVChatManager.getInstance().setVideoCardIncome(new GsonParser().toJson(videoCardBean.getVideo_card_income()));
		}
		beautyLevel = BeautyUtils.getAvChatType();
		// Engines 1 and 2 force level 3; other engines create a BeautyManager only when the stored
		// level is already 3.
		if (isPrimaryEngine()) {
			beautyLevel = 3;
		} else if (isSecondaryEngine()) {
			beautyLevel = 3;
		} else if (beautyLevel == 3) {
			new BeautyManager(this);
		}
		try {
			RxEventBus.getInstance().post(VideoChatService.class.getName(), new EventMsg<>(10003, null));
		} catch (Exception e) {}
	}

	private void registerCallListener() {
		// Timer text goes to showCallTime; onHide binds the manager's room again without sending
		// the call message.
		callListener = new LiveGiftListener() {
			@Override
			public void onMessage(String time) {
				showCallTime(time);
			}

			@Override
			public void onHide() {
				if (StringUtil.isNotEmpty(VideoCallManager.getInstance().getLiveRoomOrCreate().roomid)) {
					bindRoom(VideoCallManager.getInstance().getLiveRoomOrCreate().roomid, false);
				}
			}

			@Override
			public void onShow() {}

			@Override
			public void onClose() {}

			@Override
			public void onGiftReceived(LiveGift gift) {}

			@Override
			public void onRefresh() {}
		};
		VideoCallManager.getInstance().setCallStateListener(callListener);
	}

	private void updateSmallWindowButton() {
		// Button and placeholder are gone when floating is disabled. Once connected, with code 9,
		// the hand guide follows config: "0" hides it, "1" shows it only with overlay permission,
		// any other value shows it, and showHandIcon still hides it after one tap.
		if (!isFloatEnabled()) {
			smallWindowButton.setVisibility(8);
			smallWindowPlaceholder.setVisibility(8);
			return;
		}
		smallWindowButton.setOnClickListener(this);
		smallWindowButton.setVisibility(0);
		smallWindowPlaceholder.setVisibility(4);
		handGuideView.setVisibility(8);
		ObdarioAVCData data = RensaVioAVChatManager.getInstance().getCallData();
		if (data != null && data.getCode() == 9) {
			AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
			if ("0".equals(callConfig.getVideo_guide_anim())) {
				handGuideView.setVisibility(8);
			} else if ("1".equals(callConfig.getVideo_guide_anim())) {
				if (Build.VERSION.SDK_INT >= 23) {
					if (!Settings.canDrawOverlays(this)) {
						handGuideView.setVisibility(8);
					} else {
						showHandIcon(handGuideView);
					}
				} else {
					showHandIcon(handGuideView);
				}
			} else {
				showHandIcon(handGuideView);
			}
		}
	}

	private void initRemotePreview() {
		// Engine 2 path, with the same container setup as initLocalPreview.
		bigVideoLayout = (FrameLayout) findViewById(2131301377);
		smallVideoLayout = (RelativeLayout) findViewById(2131302468);
		setStatusBarHeight(bigVideoLayout);
		bigVideoLayout.setVisibility(0);
		smallVideoLayout.setVisibility(0);
		FrameLayout layout = headerLayout;
		if (layout != null) {
			layout.setVisibility(8);
		}
		RensaVioAVChatManager.getInstance().setBigView(bigVideoLayout);
		RensaVioAVChatManager.getInstance().setSmallView(smallVideoLayout);
	}

	private void startPublishIfNeeded(String roomid, String roomtoken) {
		if (canPublish && !TextUtils.isEmpty(roomid) && !TextUtils.isEmpty(roomtoken) && !isPublishing) {
			isPublishing = true;
		}
	}

	private boolean isPrimaryEngine() {
		// Engine type 1 selects the primary engine; isSecondaryEngine below tests type 2.
		return RensaVioAVChatManager.getInstance().getEngineType() == 1;
	}

	private boolean startPublishAfterRoom() {
		// Returns true when the room has both a token and an id; otherwise shows a toast and
		// returns false.
		LiveRoomEntity entity = liveRoom;
		if (entity != null && !StringUtil2.isEmpty(entity.roomtoken) && !StringUtil2.isEmpty(liveRoom.roomid)) {
			logPublish();
			LiveRoomEntity room = liveRoom;
			startPublishIfNeeded(room.roomid, room.roomtoken);
			return true;
		}
		showToast("\u65e0\u6cd5\u83b7\u53d6\u623f\u95f4\u4fe1\u606f !");
		return false;
	}

	private boolean isAutoAnswerMatch() {
		return "auto".equals(UserConstants.getVideoMatchCfgBean().getMode()) && fromMatch;
	}

	private boolean needShowGameNewFlag() {
		// True until the user taps the game button while its tip is shown.
		return !"1".equals(PreferenceManager2.getInstance().getString("common_KEY_VIDEO_CALL_GAME_NEW_FLAG", ""));
	}

	private void countdownScrollMatch() {
		// Ticks once a second on scrollHandler: a value of 8 runs at once, drops to 7, and reaches
		// 0 eight seconds later, when loadScrollMatch runs. Removing the handler's callbacks stops
		// it.
		scrollHandler.post(new Runnable() {
			@Override
			public void run() {
				if (scrollCountdown > 0) {
					scrollCountdown--;
					scrollHandler.postDelayed(this, 1000L);
				} else {
					loadScrollMatch();
				}
			}
		});
	}

	private boolean isSecondaryEngine() {
		return RensaVioAVChatManager.getInstance().getEngineType() == 2;
	}

	private void logPublish() {
		AppLogs.e("ChatCallVideoActivity", "startPublish()");
	}

	private void sendHangupMessage() {
		// Reports the callee's hang-up to the server with code -1000 for this call id and room.
		new ErrnoCheckedTask(this, -1000, callId).executeTask(new String[]{roomId});
	}

	private void stopVibrate() {
		Vibrator vib = vibrator;
		if (vib != null) {
			vib.cancel();
		}
	}

	private void setStatusBarHeight(View view) {
		// Sets the top margin to the status bar height, less 12 dp when the small window is
		// enabled; 72 px at 3 px per dp gives 36 px. Layout params of other types are left
		// unchanged.
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			int offset = VideoCallManager.isSmallWindowEnabled() ? ScreenUtils.dpToPx(this, 12) : 0;
			layoutParams.topMargin = DeviceUiUtils.getStatusBarHeight() - offset;
			view.setLayoutParams(layoutParams);
		} else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
			int offset = VideoCallManager.isSmallWindowEnabled() ? ScreenUtils.dpToPx(this, 12) : 0;
			layoutParams.topMargin = DeviceUiUtils.getStatusBarHeight() - offset;
			view.setLayoutParams(layoutParams);
		}
	}

	private void showHandIcon(View view) {
		// Once tapped, the guide stays hidden; otherwise it slides 10 dp right and back every 500
		// ms, repeating without end.
		if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_VIDEO_CALL_FINGER_CLICKED", ""))) {
			view.setVisibility(8);
		} else {
			view.setVisibility(0);
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
					new float[]{0.0F, ScreenUtils.dpToPx(this, 10), 0.0F});
			animator.setRepeatCount(-1);
			AnimatorSet set = new AnimatorSet();
			set.play(animator);
			set.setDuration(500L);
			set.start();
		}
	}

	private void showToast(String content) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(content);
			}
		});
	}

	private void reportCallStart() {
		EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_015", null));
	}

	private void flipCamera() {
		// Records the facing switch in the manager first, so restoreCallState can apply it again
		// after returning from the small window.
		VideoCallManager.getInstance().toggleCameraFacing();
		RensaVioAVChatManager.getInstance().switchCamera();
	}

	private void showBeautyPanel() {
		// Does nothing when the AV manager has no beauty config.
		com.faceunity.nama.a beautyConfig = RensaVioAVChatManager.getInstance().getFaceUnityConfig();
		if (beautyConfig == null) {
			return;
		}
		LiveFragmentNavigator.showBeautyConfig(getSupportFragmentManager(), null, 2131297732,
				BeautyUtils.createBeautyCallback(null, beautyConfig));
	}

	private void toggleWindow() {
		// Only the new layout swaps windows during a call; mode 1 asks for 0 and mode 0 asks for
		// 1.
		if (RensaVioAVChatManager.getInstance().isNewLayout() && isCalling) {
			if (smallWindowMode == 1) {
				switchWindow(0);
			} else {
				switchWindow(1);
			}
		}
	}

	private void requestOverlayPermission() {
		// Before API 23 no permission is needed, so the flash chat opens at once.
		if (Build.VERSION.SDK_INT >= 23) {
			startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
					Uri.parse("package:" + getPackageName())), 0);
		} else {
			dismissTopPopup();
			startChatAfterFlash();
		}
	}

	private void switchWindow(int mode) {
		// Asking for the current mode just toggles the controls. Mode 0 to 1 enlarges the small
		// layout and shrinks the big one, mode 1 to 0 the reverse, and the camera-off texts are
		// recomputed for the new mode.
		if (!isCalling) {
			return;
		}
		int current = smallWindowMode;
		if (mode == current) {
			toggleComponents();
			return;
		}
		if (current == 0) {
			enlargeOtherView();
			swapToSmallWindow();
			smallWindowMode = 1;
		} else if (current == 1) {
			restoreMainWindow();
			shrinkRemoteView();
			smallWindowMode = 0;
		}
		TextView bigText = bigWindowTextView;
		if (bigText != null) {
			bigText.setText(VideoCallManager.getInstance().getCameraOffTips(false, smallWindowMode == 1));
		}
		TextView smallText = smallMaskTextView;
		if (smallText != null) {
			smallText.setText(VideoCallManager.getInstance().getCameraOffTips(true, smallWindowMode == 0));
		}
	}

	private void startChatAfterFlash() {
		// Copies and clears the flash target first so a later path cannot reopen the same chat,
		// launches the chat for a non-empty id, then moves the call to the small window.
		String userId = this.flashUserId;
		String nickname = this.flashNickname;
		clearFlashTarget();
		dismissTopPopup();
		if (StringUtil.isNotEmpty(userId)) {
			Intent intent = new Intent(this, NewChatActivity.class);
			intent.putExtra("userid", userId);
			if (StringUtil.isNotEmpty(nickname)) {
				intent.putExtra("friendShowName", nickname);
			}
			startActivity(intent);
		}
		enterSmallWindow();
	}

	private void initSwapState() {
		// Flips isSwapped only on the first grant: false becomes true and firstPermission becomes
		// false.
		if (firstPermission) {
			if (!isSwapped) {
				isSwapped = true;
			} else {
				isSwapped = false;
			}
			firstPermission = false;
		}
	}

	private void toggleComponents() {
		// Hiding cancels the pending auto-hide; showing schedules it again in 10 s.
		if (isCalling) {
			if (getComponentVisibility() == 0) {
				Logger.log("ChatCallVideoActivity", "",
						"isCalling setComponentVisibility \u9690\u85cf");
				setComponentVisibility(8, false);
				uiHandler.removeCallbacks(hideComponentsTask);
				AppLogs.e("ChatCallVideoActivity", "View.GONE");
			} else {
				Logger.log("ChatCallVideoActivity", "",
						"isCalling setComponentVisibility \u663e\u793a");
				setComponentVisibility(0, false);
				uiHandler.postDelayed(hideComponentsTask, 10000L);
				AppLogs.e("ChatCallVideoActivity", "View.VISIBLE");
			}
		}
	}

	final void openVideoDatingMatch() {
		// Called when the swipe-up slide ends. A static start time drops calls within 500 ms of
		// the last one.
		if (System.currentTimeMillis() - VideoDatingMatchInitTask.lastStartTime < 500L) {
			return;
		}
		VideoDatingMatchInitTask.lastStartTime = System.currentTimeMillis();
		String key = "" + AppSession.getInstance().getUserId();
		// A per-user preference key sends firstTime "1" on the first run and "0" afterwards; the
		// init result opens the match screen as JSON, and errors are ignored.
		String firstTime = "1".equals(PreferenceManager2.getInstance().getString(key, "")) ? "0" : "1";
		PreferenceManager2.getInstance().putString(key, "1");
		new VideoDatingMatchInitTask(firstTime, new AsyncTaskCallback<VideoDatingMatchInitBean>() {
			@Override
			public void doAfterAscTaskSuccess(VideoDatingMatchInitBean bean) {
				Intent intent = new Intent(VideoChatActivity.this, VideoDatingMatchActivity.class);
				intent.putExtra("KEY_DATA", new GsonParser().toJson(bean));
				startActivity(intent);
			}

			@Override
			public void doAfterAscTaskError(NetResult result) {}
		}).executeTask(new Void[0]);
	}

	private void enterSmallWindow() {
		// Refuses while a game dialog shows, when floating is disabled, or without overlay
		// permission on API 23 and later. Otherwise isToSmallWindow is set before finishing, so
		// releaseCall keeps the call for the floating window.
		if (isGameDialogShowing()) {
			return;
		}
		if (!isFloatEnabled()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
			return;
		}
		EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0237"));
		isToSmallWindow = true;
		VideoCallManager.getInstance().enterSmallWindow();
		SoundPlayer.stop(this);
		stopVibrate();
		finish();
	}

	private long parseWarningTime(String seconds) {
		// Converts seconds to milliseconds; zero or negative values fall back to 60 s, so "30"
		// gives 30000 and "0" gives 60000.
		int value = StringUtil2.toInt(seconds, 60);
		return (value > 0 ? value : 60) * 1000L;
	}

	private boolean toggleMicMute() {
		// Returns the new muted state; local audio is enabled exactly when not muted.
		boolean muted = !VideoCallManager.getInstance().isMicMuted();
		VideoCallManager.getInstance().setMicMuted(muted);
		RensaVioAVChatManager.getInstance().enableLocalAudio(!muted);
		return muted;
	}

	private void vibrateAlert() {
		// Repeat index 0 restarts the pattern until stopVibrate cancels it.
		Vibrator vib = vibrator;
		if (vib != null) {
			vib.vibrate(new long[]{700L, 250L, 700L, 250L}, 0);   // the call's ring, as the voice call's screen has it
		}
	}

	private void layoutGameTips() {
		// Moves the game button left so its centered tip fits. A quarter of the width left after
		// 195 dp is rounded up, and half the tip width less half of 65 dp is compared: 495 px
		// gives 124, a 300 px tip at 3 px per dp gives 150 - 97 = 53, so the button shifts 71 px
		// left; a wider tip means no shift.
		gameTipsView.measure(0, 0);
		double width = CommonUtils.getScreenWidth()
				- ScreenUtils.dpToPx(ApplicationBase.instance, 195);
		int averageWidth = (int) Math.ceil(width / 4.0);
		int textWidth = gameTipsView.getMeasuredWidth() / 2 - ScreenUtils.dpToPx(ApplicationBase.instance, 65) / 2;
		if (averageWidth > textWidth) {
			gameLayout.setTranslationX(-(averageWidth - textWidth));
		}
	}

	public boolean isFloatEnabled() {
		return VideoCallManager.isSmallWindowEnabled();
	}

	public void registerCallReceiver() {
		// Registered as not exported, so it receives the app's own broadcasts and system ones such
		// as screen off; releaseCall unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.callingState);
		filter.addAction(BroadcastActions.liveConference);
		filter.addAction(BroadcastActions.giftLiveSend);
		filter.addAction(BroadcastActions.closeNotice);
		filter.addAction(BroadcastActions.liveWarning);
		filter.addAction(BroadcastActions.liveGiftLinkAnimation);
		filter.addAction(BroadcastActions.liveRedPacketReceive);
		filter.addAction(BroadcastActions.liveGiftAnimation);
		filter.addAction(BroadcastActions.joinNotice);
		filter.addAction(BroadcastActions.liveRedPacketEnd);
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
		ContextCompat.registerReceiver(this, callReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void hideChargeTip() {
		// Marks the chip hidden for good and applies it at once.
		hideCharge = true;
		updateChargeTip();
	}

	public void cancelCallOut() {
		// Only a caller can cancel: the call is ended, the helper records the cancellation and the
		// screen closes.
		if (isCallOut) {
			DorrerelInterface.endCall(2);
			if (VideoCallManager.getInstance().getCallHelper() != null) {
				VideoCallManager.getInstance().getCallHelper().cancelCallOut(false);
			}
			finish();
		}
	}

	public void updateChargeTip() {
		// Remaining seconds are (end time - now) / 1000, so 45500 ms left shows 45; at 0 or below
		// the chip hides. hideCharge hides it only when the layout exists; otherwise the countdown
		// path runs.
		if (hideCharge) {
			RelativeLayout layout = this.chargeLayout;
			if (layout != null) {
				layout.setVisibility(8);
				return;
			}
		}
		TalkTimeResult.NoMoneyData data = this.noMoneyData;
		if (data == null) {
			return;
		}
		long remainSeconds = (data.getEndTime() - System.currentTimeMillis()) / 1000L;
		RelativeLayout layout = this.chargeLayout;
		if (layout != null) {
			if (remainSeconds > 0L) {
				layout.setVisibility(0);
				chargeCountdownView.setText(remainSeconds + "");
			} else {
				layout.setVisibility(8);
			}
		}
	}

	/**
	 * Returns true when startCall must not dial or ring anew. Call data code 9 means the call is
	 * already connected: the ring stops, the room is recovered, and engines 1 and 2 get the remote
	 * uid, local audio unless muted and the camera facing back, before the connected UI and charge
	 * chip are rebuilt.
	 */
	public boolean restoreCallState() {
		ObdarioAVCData data = RensaVioAVChatManager.getInstance().getCallData();
		updateSmallWindowButton();
		if (data != null && data.getCode() == 9) {
			// 从小窗口回来，通话已接通
			DialogFragment dialog = tipsDialog;
			if (dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
			SoundPlayer.stop(this);
			stopVibrate();
			DorrerelInterface.stopVoice(2);
			LiveRoomEntity entity = VideoCallManager.getInstance().getLiveRoomOrCreate();
			liveRoom = entity;
			if (entity != null) {
				roomId = entity.roomid;
			}
			// True only when the room id was newly derived here, which decides whether the call
			// message is sent and the room chat joined.
			boolean roomBound = bindRoomIdFromData(data);
			if (isPrimaryEngine() || isSecondaryEngine()) {
				RensaVioAVChatManager.getInstance().setConnected(true);
				if (isPrimaryEngine()) {
					RensaVioAVChatManager.getInstance().getPrimaryEngine().setRemoteUid(data.getUid());
				}
				if (isSecondaryEngine()) {
					RensaVioAVChatManager.getInstance().getSecondaryEngine().setRemoteUid(data.getUid(), true);
				}
				if (!VideoCallManager.getInstance().isMicMuted()) {
					RensaVioAVChatManager.getInstance().enableLocalAudio(true);
				}
				LiveRoomEntity room = liveRoom;
				if (room != null && StringUtil.isNotEmpty(room.roomid)) {
					bindRoom(liveRoom.roomid, roomBound);
					if (roomBound) {
						RensaVioIMManager.getInstance().joinChatRoom(liveRoom.roomid);
					}
				}
				// Only engine 1 flips the camera again; both record the switch time, which makes
				// the small-window button refuse taps for 2 s.
				if (VideoCallManager.getInstance().isCameraSwitched()) {
					if (isPrimaryEngine()) {
						RensaVioAVChatManager.getInstance().switchCamera();
					}
					VideoCallManager.getInstance().setCameraSwitchTime(System.currentTimeMillis());
				}
			}
			showCallingUi();
			noMoneyData = VideoCallManager.getInstance().getCallBean().getNoMoneyData();
			updateChargeTip();
			isCalling = true;
			replayPendingTip();
			return true;
		}
		// Reopened from the small window before connecting: only the VoIP dialog, the masks and
		// the outgoing voice or incoming ring resume.
		if (fromSmallIcon) {
			if (isVoip) {
				setPaused(false);
				showVoipDialog();
			}
			handleMask();
			if (isCallOut) {
				DorrerelInterface.playVoice(2, false);
			} else {
				isRinging = true;
				if (!fromMatch) {
					vibrateAlert();
				}
				SoundPlayer.play(this, 2131820563, true);
			}
			return true;
		}
		return false;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public void setCallOut(boolean callOut) {
		isCallOut = callOut;
	}

	public void setCalledUserId(String userId) {
		calledUserId = userId;
	}

	public void setComponentVisibility(int visibility, boolean animate) {
		// Hiding, with 8, makes the controls invisible so the layout keeps its size, but removes
		// the game button; showing applies the value.
		this.componentVisibility = visibility;
		Logger.log("ChatCallVideoActivity", "",
				"setComponentVisibility visibility:" + visibility);
		if (8 == visibility) {
			hangupView.setVisibility(4);
			switchCameraView.setVisibility(4);
			interactLayout.setVisibility(4);
			giftPendantView.setVisibility(4);
			configView.setVisibility(4);
			giftButton.setVisibility(4);
			giftMultiView.setVisibility(4);
			if (RensaVioAVChatManager.getInstance().isNewLayout()) {
				cameraLayout.setVisibility(4);
			}
			timeView.setVisibility(4);
			gameLayout.setVisibility(8);
			interactGiftView.setShown(false, animate);
		} else {
			hangupView.setVisibility(visibility);
			switchCameraView.setVisibility(visibility);
			giftButton.setVisibility(visibility);
			giftMultiView.setVisibility(visibility);
			MsgListCfg cfg = ApplicationBase.getMsgListCfg();
			// The interact row, pendant, settings and game button appear only when the config
			// enables video interaction; the camera row follows on the new layout when the
			// interact row stays hidden.
			if (cfg != null && cfg.getInteract_gift_config() != null
					&& "1".equals(cfg.getInteract_gift_config().getVideo_enable())) {
				interactLayout.setVisibility(visibility);
				giftPendantView.setVisibility(visibility);
				configView.setVisibility(visibility);
				if (interactLayout.getVisibility() != 0) {
					if (RensaVioAVChatManager.getInstance().isNewLayout()) {
						cameraLayout.setVisibility(visibility);
					}
				} else {
					if (cfg.getInteract_gift_config().getVideo_game() != null
							&& StringUtil.isNotEmpty(cfg.getInteract_gift_config().getVideo_game().getIcon())) {
						gameLayout.setVisibility(visibility);
					}
					interactGiftView.setShown(true, animate);
				}
			} else {
				interactLayout.setVisibility(8);
				giftPendantView.setVisibility(8);
				configView.setVisibility(8);
				gameLayout.setVisibility(8);
				if (RensaVioAVChatManager.getInstance().isNewLayout()) {
					cameraLayout.setVisibility(visibility);
				}
			}
			timeView.setVisibility(visibility);
		}
	}

	public void setFromDating(boolean dating) {
		fromDating = dating;
	}

	public void setFromMatch(boolean match) {
		AppLogs.e("Ryan", "fromMatch=setMatch=" + fromMatch);
		fromMatch = match;
	}

	public void setNoMoneyData(TalkTimeResult.NoMoneyData data) {
		this.noMoneyData = data;
	}

	public void setStartTime(long time) {
		this.startTime = time;
	}

	@Override
	public void onMessageReceived(ChatMessage message) {
		String fromUserid = message.getFromUserid();
		if (!StringUtil2.isEmpty(fromUserid) && fromUserid.contains("roomchat")) {
			String[] parts = fromUserid.split("_");
			if (StringUtil2.isNotEmpty(roomId) && roomId.equals(parts[1])) {
				int commType = message.getCommType();
				String empty = "";
				if (commType == 0) {
					if (message.getUserExt() != null
							&& ("0".equals(message.getUserExt().maskshow) || "1".equals(message.getUserExt().maskshow))) {
						// Mask messages also set the small-window and peer warning tips, or clear
						// both when either is missing, before the peer's mask value is applied.
						if (StringUtil.isNotEmpty(message.getUserExt().getWarning_small_window_tips())
								&& StringUtil.isNotEmpty(message.getUserExt().getWarning_to_tips())) {
							VideoCallManager.getInstance().setTips(message.getUserExt().getWarning_small_window_tips(),
									message.getUserExt().getWarning_to_tips());
						} else {
							VideoCallManager.getInstance().setTips("", "");
						}
						VideoCallView.peerMaskShow = message.getUserExt().maskshow;
						handleMask();
						return;
					}
				} else if (message.getCommType() == 6) {
					// 互动礼物消息
					try {
						// The body holds the gift, a Forward array whose first entry is the
						// receiver, and optional avatar, giftNum (default "1") and version fields;
						// any parse error drops the message silently.
						JSONObject object = new JSONObject(message.getBody());
						Gift gift = GiftDao.parseGift(object.getJSONObject("gift").toString());
						String forward = object.getJSONArray("Forward").toString();
						JSONArray array = new JSONArray(forward);
						String receiverId = array.length() > 0 ? array.getString(0) : "";
						String avatar = object.has("avatar") ? object.getString("avatar") : "";
						LiveGift liveGift = new LiveGift();
						liveGift.setId(gift.getId());
						liveGift.setPrice(gift.getPrice());
						liveGift.setPrice_desc(gift.getPrice_desc());
						liveGift.setGiftSenderAvatar(avatar);
						liveGift.setImage(gift.getImage());
						liveGift.setGiftSender(!StringUtil2.isEmpty(message.getShowName()) ? message.getShowName() : empty);
						liveGift.setGiftCount(String.valueOf(message.getFileLength()));
						// Messages without a sender part are dropped before the gift is shown.
						if (parts.length <= 2) {
							return;
						}
						liveGift.setGiftSenderId(parts[2]);
						liveGift.setName(gift.getName());
						liveGift.setMulti(gift.getMulti());
						liveGift.setAnim_type(gift.getAnim_type());
						liveGift.setGiftReceiverId(receiverId);
						liveGift.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
						liveGift.setGiftReceiver(StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));
						String giftNum;
						if (object.has("giftNum")) {
							giftNum = object.getString("giftNum");
						} else {
							giftNum = "1";
						}
						if (object.has("version")) {
							liveGift.setVersion(object.getString("version"));
						}
						// Routed as in the gift broadcast: combo gifts to the list, animated gifts
						// to the effect queue, each with the received count.
						if (!StringUtil2.isEmpty(gift.getMulti()) && (StringUtil2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
								&& "1".equals(gift.getMulti())) {
							liveGift.setGiftNum(giftNum);
							giftAnimView.addGiftToList(liveGift);
						}
						if (!StringUtil2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
							liveGift.setGiftNum(giftNum);
							giftAnimView.giftQueue.add(liveGift);
							giftAnimView.playNext();
						}
					} catch (Exception e) {}
				} else if (message.getCommType() == 7) {
					// 文字弹幕
					giftAnimView.danmu(message);
				}
			}
		}
	}

	public void setTimeListener(VideoCallCallback listener) {
		this.timeListener = listener;
	}

	@Override
	public void onDataLoaded(int flag, Map<String, Object> map) {
		if (102 == flag) {
			String resultStr = (String) map.get("resultStr");
			try {
				if (!StringUtil2.isEmpty(resultStr)) {
					JSONObject object = JsonUtils.parseObject(resultStr, false);
					if (object != null && object.has("errno")) {
						int errno = object.optInt("errno");
						// Only replies with a non-zero errno or no data are examined: 502 hangs
						// up, and 619 with data shows its msg in the tips view.
						if (errno != 0 || !object.has("data")) {
							if (errno == 502) {
								hangup();
							} else if (errno == 619 && object.has("data")) {
								JSONObject data = object.getJSONObject("data");
								if (data.has("msg")) {
									String msg = data.getString("msg");
									tipsView.setText(msg);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				AppLogs.e("Ryan", "jsonError--" + e.getLocalizedMessage());
			}
		} else if (flag == 2) {
			UserInfo info = (UserInfo) map.get("userInfo");
			if (info != null) {
				// A fetched profile without an avatar keeps the VoIP switch already known for the
				// peer.
				if (StringUtil.isEmpty(info.getAvatar()) && getPeerUserInfo() != null) {
					info.setVoip_switch(getPeerUserInfo().getVoip_switch());
				}
				applyUserInfo(info);
			}
		} else if (101 == flag) {
			String resultStr = (String) map.get("resultStr");
			// Room ids and the push address arrive encoded and are decoded before joining the room
			// chat and handing the room to the manager.
			if (StringUtil2.isNotEmpty(resultStr) && "0".equals(JsonParser.parse(resultStr, false).optString("errno"))) {
				LiveRoomEntity entity = new ResponseParser().parseLiveRoomEntity(resultStr);
				liveRoom = entity;
				if (entity == null) {
					ToastUtils.showShort("");
					return;
				}
				if (StringUtil2.isNotEmpty(entity.msgroomid)) {
					liveRoom.msgroomid = DeviceUiUtils.decodeId(liveRoom.msgroomid);
				}
				if (StringUtil2.isNotEmpty(liveRoom.roomid)) {
					liveRoom.roomid = DeviceUiUtils.decodeId(liveRoom.roomid);
				}
				liveRoom.pushaddr = DeviceUiUtils.decodeId((String) liveRoom.pushaddr);
				AppLogs.e("ChatCallVideoActivity",
						"mLiveRoomEntity.roomid==" + liveRoom.roomid + "createroom==roomtoken==" + liveRoom.roomtoken);
				if (RensaVioIMManager.getInstance().isConnected()) {
					RensaVioIMManager.getInstance().joinChatRoom(liveRoom.roomid);
				}
				VideoCallManager.getInstance().setLiveRoom(liveRoom);
				startPublishAfterRoom();
			}
		}
	}

	public void setSmallMaskVisibility(int visibility) {
		// VISIBLE adds a blurred copy of the user's own avatar, a cover view and a centered
		// camera-off text. Each call adds new children, so handleMask hides the mask first to
		// remove the old ones; any other value clears the layout.
		maskLayout.setVisibility(visibility);
		if (visibility == 0) {
			ImageView blurView = new ImageView(this);
			blurView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
			blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			maskLayout.addView(blurView);
			RensaVioImageLoader.getInstance().displayBlurImage(this, StringUtil2.safeUrl(ApplicationBase.getUserInfo().getAvatar()), blurView, 25);
			View coverView = new View(this);
			coverView.setBackgroundResource(2131099766);
			maskLayout.addView(coverView);
			smallMaskTextView = new TextView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(13);
			smallMaskTextView.setLayoutParams(params);
			params.setMarginStart(ScreenUtils.dpToPx(this, 10));
			params.setMarginEnd(ScreenUtils.dpToPx(this, 10));
			smallMaskTextView.setGravity(1);
			smallMaskTextView.setText(VideoCallManager.getInstance().getCameraOffTips(true, smallWindowMode == 0));
			smallMaskTextView.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
			smallMaskTextView.setTextSize(2, 15.0F);
			maskLayout.addView(smallMaskTextView);
		} else {
			maskLayout.removeAllViews();
		}
	}

	public String getCalledUserId() {
		return calledUserId;
	}

	public int getComponentVisibility() {
		return componentVisibility;
	}

	public void setupFragmentManager(FragmentManager manager) {
		// Gift views need this manager to show their panels and dialogs; onCreate passes the
		// support fragment manager.
		fragmentManager = manager;
		giftAnimView.setmFragmentManager(manager);
		giftAnimView.setCallback(giftCallback);
		giftMultiView.setmFragmentManager(manager);
	}

	public CountdownTimer getCallTimer() {
		return VideoCallManager.getInstance().getCallTimer();
	}

	public void setPausedState(boolean paused) {
		// Also tells the gift animation view, so effects can wait while the screen is paused.
		isPaused = paused;
		giftAnimView.setmIsActivityPaused(paused);
	}

	public void setReceiverId(String roomid) {
		// Keeps the room id here, in the call helper and in the multi gift view so gifts are sent
		// to the same room.
		this.roomId = roomid;
		if (VideoCallManager.getInstance().getCallHelper() != null) {
			VideoCallManager.getInstance().getCallHelper().setRoomId(roomid);
		}
		giftMultiView.setmReceiverId(roomid);
	}

	public void fetchUserInfo() {
		// Fetches the peer profile with location index 1 first, then index 0; the result comes
		// back through onDataLoaded with flag 2.
		Double[] location = ApplicationBase.getLocation();
		new UserInfoFetchTask(this, 2).executeTask(new String[]{String.valueOf(calledUserId), String.valueOf(location[1]), String.valueOf(location[0])});
	}

	public void bindUserInfo(UserInfo info) {
		// Binds the peer to the helper and the views, then may auto-answer. With floating enabled,
		// a match call auto-answers only while the helper has no call id yet, so returning to an
		// active call does not answer again.
		if (info != null) {
			if (VideoCallManager.getInstance().getCallHelper() != null) {
				VideoCallManager.getInstance().getCallHelper().setPeer(info);
			}
			bindUserInfoViews();
			if (fromMatch) {
				if (isFloatEnabled()) {
					if (VideoCallManager.getInstance().getCallHelper() != null
							&& StringUtil.isEmpty(VideoCallManager.getInstance().getCallHelper().getCallId())) {
						autoAnswerIfNeeded();
					}
				} else {
					autoAnswerIfNeeded();
				}
			} else {
				autoAnswerIfNeeded();
			}
		}
	}

	public void showLowBalanceDialog() {
		// While the screen is alive, a tips dialog leads to the recharge page; if it is finishing,
		// the recharge dialog opens instead with rechargeFrom 1.
		if (!isFinishing() && !isDestroyed()) {
			LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
			dialog.setTitle("");
			dialog.setContent("\u4eb2\uff0c\u4f60\u4f59\u989d\u4e0d\u8db3\uff01");
			dialog.setCancelText("");
			dialog.setOkText("");
			dialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
				@Override
				public void onConfirm(String action) {
					CommonUtils.openRechargePage(VideoChatActivity.this);
				}

				@Override
				public void cancel() {}
			});
			dialog.show(fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
			return;
		}
		rechargeFrom = 1;
		CommonUtils.showRechargeDialog(this, "");
	}

	public void handleMask() {
		// Starts with both masks hidden, then maps the states: with isSwapped true the small mask
		// follows the peer and the remote mask the user, with false the reverse. Values other than
		// "0" and "1" leave a mask hidden, and the texts are refreshed for the current window
		// mode.
		AppLogs.e("Ryan", "handleMask--ownMaskShow==" + VideoCallView.ownMaskShow);
		setSmallMaskVisibility(8);
		remoteMaskLayout.setVisibility(8);
		if (isSwapped) {
			if ("0".equals(VideoCallView.peerMaskShow)) {
				setSmallMaskVisibility(8);
			} else if ("1".equals(VideoCallView.peerMaskShow)) {
				setSmallMaskVisibility(0);
			}
			if ("0".equals(VideoCallView.ownMaskShow)) {
				remoteMaskLayout.setVisibility(8);
			} else if ("1".equals(VideoCallView.ownMaskShow)) {
				remoteMaskLayout.setVisibility(0);
			}
		} else {
			if ("0".equals(VideoCallView.ownMaskShow)) {
				setSmallMaskVisibility(8);
			} else if ("1".equals(VideoCallView.ownMaskShow)) {
				setSmallMaskVisibility(0);
			}
			if ("0".equals(VideoCallView.peerMaskShow)) {
				remoteMaskLayout.setVisibility(8);
			} else if ("1".equals(VideoCallView.peerMaskShow)) {
				remoteMaskLayout.setVisibility(0);
			}
		}
		TextView bigText = bigWindowTextView;
		if (bigText != null) {
			bigText.setText(VideoCallManager.getInstance().getCameraOffTips(false, smallWindowMode == 1));
		}
		TextView smallText = smallMaskTextView;
		if (smallText != null) {
			smallText.setText(VideoCallManager.getInstance().getCameraOffTips(true, smallWindowMode == 0));
		}
	}

	public void openRecharge(String from) {
		CommonUtils.showRechargeDialog(this, "");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	public void showVoipDialog() {
		showCallTipsDialog(getVoipTips(), "", 1);
	}

	@Override
	public void finish() {
		// Dismisses the answer dialog before finishing, then releases the call here, so onDestroy
		// skips its own release.
		VGameAnswerDialog dialog = answerDialog;
		if (dialog != null) {
			dialog.dismiss();
			answerDialog = null;
		}
		super.finish();
		releaseCall();
		isReleased = true;
	}

	public void hangup() {
		// An unanswered callee declines with 486 and rejects. Otherwise the call is ended: a
		// caller still dialing cancels, and a connected call records the hang-up with the shown
		// time and posts a recent-message update with source 16.
		if (!isCallOut && !isCalling) {
			// 被叫拒接
			DorrerelInterface.answerCall(486, 2);
			if (VideoCallManager.getInstance().getCallHelper() != null) {
				VideoCallManager.getInstance().getCallHelper().reject(false);
			}
		} else {
			DorrerelInterface.endCall(2);
			if (isCallOut && !isCalling) {
				if (VideoCallManager.getInstance().getCallHelper() != null) {
					VideoCallManager.getInstance().getCallHelper().cancelCallOut(false);
				}
			} else if (isCalling) {
				String callTime;
				if (TextUtils.isEmpty(timeView.getText().toString())) {
					callTime = "";
				} else {
					callTime = timeView.getText().toString();
				}
				if (VideoCallManager.getInstance().getCallHelper() != null
						&& StringUtil.isNotEmpty(VideoCallManager.getInstance().getCallHelper().getCallId())) {
					VideoCallManager.getInstance().getCallHelper().hangUp(callTime);
				}
				if (getPeerUserInfo() != null && !TextUtils.isEmpty(getPeerUserInfo().getUserid())) {
					RecentMessageEvents.postRecentUpdateWithSource(getPeerUserInfo().getUserid(), 16, callTime);
				}
			}
			// A connected callee also reports the hang-up to the server; every path then closes
			// the screen.
			if (!isCallOut) {
				sendHangupMessage();
			}
		}
		finish();
	}

	public boolean handleFlashTopPopupClick(String userId, String nickname) {
		// Returns true only when the chat opens right away. Without overlay permission it guides
		// the user first and returns false, keeping the target for onActivityResult.
		if (StringUtil.isEmpty(userId)) {
			return false;
		}
		this.flashUserId = userId;
		this.flashNickname = nickname;
		if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
			showOverlayGuide();
			return false;
		}
		startChatAfterFlash();
		return true;
	}

	public void showAnswerDialog(String source, VGameExtractGameCardResult result) {
		// Reuses an existing answer dialog. Otherwise builds one from the game card: result 0
		// folds it into the fold bar with the in-game text, 1 updates the fold tip while folded, 2
		// hides the bar, and dismissal clears the field and restores the game text.
		VGameAnswerDialog dialog = answerDialog;
		if (dialog != null) {
			dialog.show();
			return;
		}
		if (result != null && result.getData() != null) {
			foldToast = result.getData().getVideo_fold_toast();
			foldTextView.setText(result.getData().getFold_text());
			(answerDialog = new VGameAnswerDialog(this)).bindGameCard(result);
			answerDialog.setGameId(source);
			answerDialog.setTargetId(calledUserId);
			answerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					answerDialog = null;
					foldGameLayout.setVisibility(8);
					gameTextView.setText(gameText);
				}
			});
			answerDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
				@Override
				public void onResultWithData(int which, Object data) {
					if (which == 0) {
						// 收起答题弹窗
						foldGameLayout.setVisibility(0);
						if (data instanceof String) {
							foldTipsView.setText((String) data);
						}
						gameTextView.setText(inGameText);
					} else if (which == 1) {
						if (foldGameLayout.getVisibility() == 0 && data instanceof String) {
							foldTipsView.setText((String) data);
						}
					} else if (which == 2) {
						foldGameLayout.setVisibility(8);
					}
				}

				@Override
				public void onResult(int which) {}
			});
			answerDialog.show();
		}
	}

	public void showInvitationDialog(VGameInvitationBean bean, boolean autoShow) {
		VGameInvitationDialog dialog = new VGameInvitationDialog(this);
		dialog.bindData(bean, autoShow);
		dialog.show();
	}

	public void playPendingGift() {
		// Only when reopened from the small window: a gift that arrived while floating is replayed
		// after layout, routed like broadcast gifts with the paused state cleared so it plays, and
		// then cleared in the manager.
		if (!fromSmallIcon) {
			return;
		}
		giftAnimView.post(new Runnable() {
			@Override
			public void run() {
				LiveGift gift = VideoCallManager.getInstance().getLiveGift();
				if (ListUtils.isEmpty(gift)) {
					return;
				}
				if (VideoCallManager.getInstance().getLiveGift() != null) {
					if (gift != null && !StringUtil2.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
						setPausedState(false);
						giftAnimView.giftQueue.add(gift);
						giftAnimView.playNext();
					}
					if (gift != null && !StringUtil2.isEmpty(gift.getMulti())
							&& (StringUtil2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
							&& "1".equals(gift.getMulti())) {
						setPausedState(false);
						giftAnimView.addGiftToList(gift);
					}
				}
				VideoCallManager.getInstance().setLiveGift(null);
			}
		});
	}

	public void showCallingUi() {
		// Switches from the ringing layout to the connected layout.
		loadingTextView.stop();
		incomingLayout.setVisibility(8);
		giftButton.setVisibility(0);
		giftDivider.setVisibility(0);
		hangupView.setVisibility(0);
		switchCameraView.setVisibility(0);
		cameraDivider.setVisibility(0);
		// A preset gift tab opens the gift panel at once through the pendant.
		if (giftButton.getVisibility() == 0 && StringUtil.isNotEmpty(defaultGiftTabId)) {
			giftPendantView.performClick();
		}
		if ("1".equals(VideoCallView.ownMaskShow)) {
			cameraIconView.setImageResource(2131236235);
			cameraTextView.setText("");
		} else {
			cameraIconView.setImageResource(2131236234);
			cameraTextView.setText("");
		}
		// The old layout parks the camera row below the top view on the right; the new layout pins
		// it to the right with a bottom margin.
		if (!RensaVioAVChatManager.getInstance().isNewLayout()) {
			cameraLayout.setVisibility(8);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraLayout.getLayoutParams();
			layoutParams.addRule(14, 0);
			layoutParams.addRule(11);
			layoutParams.addRule(2, 0);
			layoutParams.addRule(3, 2131305828);
			layoutParams.rightMargin = DeviceUiUtils.dip2px(this, 42);
			layoutParams.topMargin = DeviceUiUtils.dip2px(this, 9.0F);
			cameraLayout.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraLayout.getLayoutParams();
			layoutParams.addRule(14, 0);
			layoutParams.addRule(11);
			layoutParams.bottomMargin = ScreenUtils.dpToPx(this, 21);
			layoutParams.rightMargin = DeviceUiUtils.dip2px(this, 41);
			cameraLayout.setLayoutParams(layoutParams);
		}
		MsgListCfg cfg = ApplicationBase.getMsgListCfg();
		// With video interaction enabled, the interact row replaces the bottom row, the game
		// button and its tip appear when an icon is configured, and the combo view sits above the
		// game button or the interact row.
		if (cfg != null && cfg.getInteract_gift_config() != null
				&& "1".equals(cfg.getInteract_gift_config().getVideo_enable())) {
			interactLayout.setVisibility(0);
			bottomLayout.setVisibility(4);
			cameraLayout.setVisibility(4);
			if (cfg.getInteract_gift_config().getVideo_game() != null
					&& StringUtil.isNotEmpty(cfg.getInteract_gift_config().getVideo_game().getIcon())) {
				gameLayout.setVisibility(0);
				RensaVioImageLoader.getInstance()
						.displayImage(this, cfg.getInteract_gift_config().getVideo_game().getIcon(), gameIconView, 2131237187);
				gameText = cfg.getInteract_gift_config().getVideo_game().getText();
				inGameText = cfg.getInteract_gift_config().getVideo_game().getIn_game_text();
				gameTextView.setText(cfg.getInteract_gift_config().getVideo_game().getText());
				if (StringUtil.isNotEmpty(cfg.getInteract_gift_config().getVideo_game().getTips()) && needShowGameNewFlag()) {
					gameTipsView.setText(cfg.getInteract_gift_config().getVideo_game().getTips());
					gameTipsView.setVisibility(0);
					gameTipsArrowView.setVisibility(0);
				} else {
					gameTipsView.setVisibility(4);
					gameTipsArrowView.setVisibility(4);
				}
				layoutGameTips();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftMultiView.getLayoutParams();
				layoutParams.addRule(2, 2131302842);
				giftMultiView.setLayoutParams(layoutParams);
			} else {
				gameLayout.setVisibility(8);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftMultiView.getLayoutParams();
				layoutParams.addRule(2, 2131300869);
				giftMultiView.setLayoutParams(layoutParams);
			}
			interactGiftView.init(fromMatch, fromDating, roomId);
			interactGiftView.setVideoInteractGiftCallBack(new InteractGiftCallback() {
				@Override
				public void onGiftClick(Gift gift) {
					gift.setComefrom("quick");
					Gift current = giftMultiView.gift;
					if (current != null && current.getId().equals(gift.getId()) && giftMultiView.longPressView.getVisibility() == 0) {
						CircleGiftMultiView multiView = giftMultiView;
						int total = multiView.totalMultiGiftNum;
						if (total == 0) {
							multiView.totalMultiGiftNum = 1;
						} else {
							multiView.totalMultiGiftNum = total + 1;
						}
					} else {
						giftMultiView.totalMultiGiftNum = 1;
					}
					CircleGiftMultiView multiView = giftMultiView;
					multiView.gift = gift;
					multiView.multiClickNum = "1";
					multiView.reduceGoldCoin();
					CircleGiftMultiView sendView = giftMultiView;
					sendView.sendGiftWithIndex(0, sendView.gift);
					if (StringUtil.isNotEmpty(gift.getPrice_desc())) {
						giftMultiView.showLinkGift(0);
					}
				}
			});
			layoutInteractGift();
		} else {
			interactLayout.setVisibility(4);
			bottomLayout.setVisibility(0);
			gameLayout.setVisibility(8);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftMultiView.getLayoutParams();
			layoutParams.addRule(2, 2131300906);
			giftMultiView.setLayoutParams(layoutParams);
		}
		TextView tipsTextView = inviteTipsView;
		if (tipsTextView != null) {
			tipsTextView.setVisibility(8);
		}
		ViewGroup cardLayout = this.videoCardLayout;
		if (cardLayout != null) {
			cardLayout.setVisibility(8);
		}
		if (!isCallOut) {
			answerView.setVisibility(8);
			answerDivider.setVisibility(8);
		}
		// Starts the manager's ping and schedules the controls to hide after 10 s.
		VideoCallManager.getInstance().startPing();
		uiHandler.postDelayed(hideComponentsTask, 10000L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0 && requestCode == 9911) {
			hangup();
		} else if (resultCode == -1 && requestCode == 9911) {
			requestCallPermissions();
			answerVideoCall();
		} else if (requestCode == 0 && Build.VERSION.SDK_INT >= 23) {
			// 悬浮窗权限回调
			if (!Settings.canDrawOverlays(this)) {
				ToastUtil.show("");
				clearFlashTarget();
			} else {
				ToastUtil.show("");
				// A pending flash target opens its chat; otherwise the call moves to the small
				// window.
				if (StringUtil.isNotEmpty(flashUserId)) {
					startChatAfterFlash();
				} else {
					enterSmallWindow();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (popTopFragment()) {}
	}

	@Override
	public void onClick(View view) {
		// The ids are those of the views wired in initView.
		switch (view.getId()) {
			// Full-screen click layer toggles the controls.
			case 2131297724:
				if (ignoreClick) {
					ignoreClick = false;
					return;
				}
				toggleComponents();
				break;
			// Small-window button: refused within 2 s of a camera switch and while the answer
			// dialog shows; otherwise it logs the scene and asks for overlay permission if needed.
			case 2131299336:
				if (ignoreClick) {
					ignoreClick = false;
					return;
				}
				if (!isToSmallWindow) {
					if (VideoCallManager.getInstance().isCameraSwitched()
							&& System.currentTimeMillis() - VideoCallManager.getInstance().getCameraSwitchTime() < 2000L) {
						ToastUtils.showCenter("");
						return;
					}
					clearTipsAnim(handGuideView);
					if (VGameAnswerDialog.showing) {
						ToastUtils.showShort(foldToast);
						return;
					}
					HashMap<String, Object> params = new HashMap<>();
					params.put("common_key", isCalling ? "video_calling" : "video");
					AnalyticsEvents.trackEventWithMap(AnalyticsEvents.callSmall, params);
					checkOverlayAndSmallWindow(false);
				}
				break;
			// Answer button, debounced by 2 s; invite mode checks the balance before answering.
			case 2131300899:
				if (System.currentTimeMillis() - lastAnswerClickTime > 2000L) {
					lastAnswerClickTime = System.currentTimeMillis();
					ObdarioAVCData data = RensaVioAVChatManager.getInstance().getCallData();
					if (data != null && "1".equals(data.getIs_invite_mode())) {
						checkInviteBalance(data.getFromId());
						break;
					}
					answerVideoCall();
				}
				break;
			case 2131300900:
				flipCamera();
				break;
			// Both hang-up buttons try the dating popup, then the retain dialog, and hang up only
			// when neither shows.
			case 2131300901:
			case 2131300902:
				if (showDatingHangupPopup()) {
					return;
				}
				if (showHangupRetainDialog()) {
					return;
				}
				confirmHangup();
				break;
			case 2131300906: {
				handleCameraClick();
				break;
			}
			// Gift button and pendant open the gift panel only once a room id exists; the preset
			// tab and gift are used once and cleared. The panel reports its open state through
			// code 1 and a low balance through code 117.
			case 2131300977:
			case 2131300984:
				if (TextUtils.isEmpty(roomId)) {
					return;
				}
				LiveFragmentNavigator.showVideoGift(Boolean.TRUE, fragmentManager, 2131297728, roomId, "", ApplicationBase.getUserInfo().getUserid(),
						ApplicationBase.getUserInfo(), getPeerUserInfo(), "", defaultGiftTabId, defaultGiftId, new ResultCallback() {
							@Override
							public void callback(int code, Object data) {
								if (code == 1) {
									isGiftPanelShowing = (Boolean) data;
								}
							}

							@Override
							public void callback(int code, Object arg1, Object arg2, Object arg3) {
								if (code == 117) {
									showLowBalanceDialog();
								}
							}
						});
				isGiftPanelShowing = true;
				defaultGiftTabId = "";
				defaultGiftId = "";
				break;
			case 2131301186:
				showVideoConfigMenu();
				break;
			case 2131301737: {
				handleCameraClick();
				break;
			}
			// Game button: fast clicks are dropped, the new-flag tip is dismissed for good, an
			// existing answer dialog reopens, or else the game index is requested.
			case 2131302842: {
				if (ClickUtils.isFastClick()) {
					return;
				}
				if (gameTipsView.getVisibility() == 0) {
					PreferenceManager2.getInstance().putString("common_KEY_VIDEO_CALL_GAME_NEW_FLAG", "1");
					gameTipsView.setVisibility(4);
					gameTipsArrowView.setVisibility(4);
				}
				VGameAnswerDialog dialog = answerDialog;
				if (dialog != null) {
					dialog.show();
					return;
				}
				openGameDialog();
				break;
			}
			// Fold close submits the current answer.
			case 2131305648: {
				VGameAnswerDialog dialog = answerDialog;
				if (dialog != null) {
					dialog.submitAnswer();
				}
				break;
			}
			// Tapping the fold bar reopens the answer dialog.
			case 2131305650: {
				VGameAnswerDialog dialog = answerDialog;
				if (dialog != null) {
					dialog.show();
				}
				break;
			}
			case 2131305705:
				toggleWindow();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		useDefaultTheme = false;
		DeviceUiUtils.setFullScreen(this);
		if (RensaVioAVChatManager.getInstance().isNewLayout()) {
			setContentView(2131493211);
		} else {
			setContentView(2131493210);
		}
		videoChatAlive = true;
		MessageNotifyManager.listeners.add(this);
		StatusBarUtils.setTranslucent(this);
		vibrator = (Vibrator) getSystemService("vibrator");
		RensaVioAVChatManager.getInstance().prepare();
		VideoCallManager.getInstance().init(ApplicationBase.instance);
		parseIntent();
		if (isPrimaryEngine()) {
			initLocalPreview();
			// Match calls apply beauty at creation; other calls do it in onResume after
			// permission.
			if (fromMatch) {
				BeautyLevelData data = BeautyUtils.getBeautyLevelData();
				BeautyUtils.setAvChatType(3);
				RensaVioAVChatManager.getInstance().applyBeauty(null, data);
			}
		} else if (isSecondaryEngine()) {
			initRemotePreview();
			if (fromMatch) {
				BeautyLevelData data = BeautyUtils.getBeautyLevelData();
				BeautyUtils.setAvChatType(3);
				RensaVioAVChatManager.getInstance().applyBeautyLevel(data, true);
			}
		}
		// Without client config, fixSmallClick and showOpenCamera keep their defaults of true.
		if (ApplicationBase.getAfterBean().getClient_conf_ids() != null) {
			fixSmallClick = !"0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getFix_video_chat_small_click());
			if (fromMatch) {
				showOpenCamera = !"1".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getHide_match_video_fast_open_camera());
			} else {
				showOpenCamera = !"1".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getHide_video_fast_open_camera());
			}
		}
		initView();
		startCallService();
		registerCallListener();
		registerCallReceiver();
		requestCallPermissions();
		reportCallStart();
		setupFragmentManager(getSupportFragmentManager());
		handleIntentAnswer();
		playPendingGift();
		if ("1".equals(ApplicationBase.getAfterBean().getCall_no_push())) {
			MessageNotifyManager.getInstance().clearNotifications();
		}
		snapScrollLayout.setOnSlideEndListener(() -> runOnUiThread(this::openVideoDatingMatch));
		// Callers get the scroll-match countdown when the config flag for the call kind is "1" and
		// skipCallScroll is not set. call_scroll_time is in milliseconds: "8000" gives 8, and a
		// value under 1000 gives 0, so recommendations load at once.
		if (isCallOut) {
			if (ApplicationBase.getMsgListCfg().getVideo_dating_conf() != null) {
				VideoDatingConfig datingConfig = ApplicationBase.getMsgListCfg().getVideo_dating_conf();
				boolean scrollEnable = !skipCallScroll && (fromMatch ? "1".equals(datingConfig.getMatch_scroll_enable())
						: fromDating ? "1".equals(datingConfig.getDating_scroll_enable())
						: "1".equals(datingConfig.getVideo_scroll_enable()));
				if (scrollEnable) {
					scrollCountdown = StringUtil2.toInt(ApplicationBase.getMsgListCfg().getVideo_dating_conf().getCall_scroll_time(), -1) / 1000;
					unrespondedTipView.setText(Html.fromHtml(StringUtil.nullToEmpty(ApplicationBase.getMsgListCfg().getVideo_dating_conf().getUnresponded_tip())));
				}
			}
			if (scrollCountdown >= 0) {
				countdownScrollMatch();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isReleased) {
			releaseCall();
		}
		LoadingTextView view = loadingTextView;
		if (view != null) {
			view.release();
		}
		MessageNotifyManager.listeners.remove(this);
		// A callee who declined before answering gets the pending popup for that peer.
		if (StringUtil.isNotEmpty(hangupUserId)) {
			RecentMsgTopManager.getInstance().showPendingPopup(hangupUserId, true);
		}
		VGameAnswerDialog dialog = answerDialog;
		if (dialog != null) {
			dialog.dismiss();
			answerDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 来电响铃时按音量键静音
		if (keyCode != 25 && keyCode != 24 || isCallOut || isCalling || !isRinging) {
			return super.onKeyDown(keyCode, event);
		}
		// The press is consumed so the volume does not change; with isRinging false the next press
		// behaves normally.
		isRinging = false;
		SoundPlayer.stop(this);
		stopVibrate();
		DorrerelInterface.stopVoice(2);
		return true;
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		// EVENT_CODE_0101 shows the low-balance dialog for callers only, 0106 hides the charge
		// chip, 0223 refreshes the masks, 0232 resets the gift pendant, and 0233 sets its label
		// from string data.
		if ("EVENT_CODE_0101".equals(event.getCode())) {
			if (!isCallOut) {
				return;
			}
			if (event.getData() instanceof TalkTimeResult.NoMoneyData) {
				showNoMoneyDialog((TalkTimeResult.NoMoneyData) event.getData());
			}
		} else if ("EVENT_CODE_0106".equals(event.getCode())) {
			hideChargeTip();
		} else if ("EVENT_CODE_0223".equals(event.getCode())) {
			handleMask();
		} else if ("EVENT_CODE_0232".equals(event.getCode())) {
			CallControlView pendantView = this.giftPendantView;
			if (pendantView != null) {
				pendantView.setMode(8);
			}
		} else if ("EVENT_CODE_0233".equals(event.getCode()) && this.giftPendantView != null && event.getData() instanceof String) {
			CallControlView pendantView = this.giftPendantView;
			if (pendantView.videoGift == null) {
				pendantView.videoGift = new VideoGiftItemBean();
			}
			this.giftPendantView.videoGift.setGift_label((String) event.getData());
			this.giftPendantView.refreshGiftState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		setPaused(true);
		if (!isReleased) {
			checkOverlayAndSmallWindow(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setPaused(false);
		AppLogs.e("ChatCallVideoActivity", "onResume");
		// Beauty is applied once per screen after permission for non-match calls; engine 2 uses
		// the dating variant for dating calls.
		if (this.permissionGranted && isPrimaryEngine() && !fromMatch) {
			BeautyLevelData data = BeautyUtils.getBeautyLevelData();
			BeautyUtils.setAvChatType(3);
			if (!beautyApplied) {
				beautyApplied = true;
				RensaVioAVChatManager.getInstance().applyBeauty(null, data);
			}
		} else if (this.permissionGranted && isSecondaryEngine() && !fromMatch) {
			BeautyLevelData data = BeautyUtils.getBeautyLevelData();
			BeautyUtils.setAvChatType(3);
			if (!beautyApplied) {
				beautyApplied = true;
				if (fromDating) {
					RensaVioAVChatManager.getInstance().applyDatingBeauty(data, true);
				} else {
					RensaVioAVChatManager.getInstance().applyBeautyLevel(data, true);
				}
			}
		}
		CommonUtils.onActivityResume(this);
		// 被叫时对方已挂断
		if (!isCallOut && RensaVioAVChatManager.getInstance().getCallData() == null && !finishedOnResume) {
			finish();
			finishedOnResume = true;
			BuglyHelper.report("",
					"\u89c6\u9891\u901a\u8bdd\u5bf9\u65b9\u5df2\u7ecf\u6302\u65ad");
		}
		// A pending game invitation reopens when its expiry is later than local seconds plus the
		// stored time_d_value offset; expiry 1000 with offset 5 and local time 990 s shows it.
		VGameInvitationBean bean = VideoCallManager.getInstance().gameInvitation;
		if (bean != null) {
			long expiredTime = ParseUtils.parseLong(bean.getExpired_time());
			long now = PreferenceUtils.getLong("time_d_value", 0L) + System.currentTimeMillis() / 1000L;
			if (expiredTime > 0L && expiredTime > now) {
				showInvitationDialog(bean, true);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only when the whole app went to the background is the foreground flag cleared and the
		// album repository told.
		if (DeviceUiUtils.isAppInBackground(ApplicationBase.instance)) {
			ApplicationBase.isAppInForeground = false;
			AlbumRepository.onAppBackground(this);
		}
	}

	public boolean isGameDialogShowing() {
		// True while any of the three game dialogs shows; the small window refuses to open then.
		return VGameDialog.dialogVisible || VGameAnswerDialog.showing || VGameInvitationDialog.showing;
	}

	public void openGameDialog() {
		// The static isRequesting flag blocks parallel requests; on success a game dialog opens
		// with the result unless the screen has finished, and on error the message is shown.
		if (VGameIndexTask.isRequesting) {
			return;
		}
		VGameIndexTask.isRequesting = true;
		new VGameIndexTask(calledUserId, roomId,
				new AsyncTaskCallback<VGameIndexResult>() {
					@Override
					public void doAfterAscTaskSuccess(VGameIndexResult result) {
						if (DeviceHelper.isActivityFinished(VideoChatActivity.this)) {
							return;
						}
						if (result != null && result.getData() != null) {
							VGameDialog dialog = new VGameDialog(VideoChatActivity.this);
							dialog.bindIndexData(calledUserId, roomId, result);
							dialog.show();
						}
					}

					@Override
					public void doAfterAscTaskError(NetResult result) {
						ToastUtils.showShort(result.getMessage());
					}
				}).executeTask(new Void[0]);
	}

	public void showMarquee(String content, long duration) {
		// Replaces any current marquee; the text scrolls at most 3 times and the view hides after
		// duration milliseconds.
		MarqueeTextView marqueeView = new MarqueeTextView(this);
		marqueeView.setPadding(DeviceUiUtils.dip2px(this, 10.0F), DeviceUiUtils.dip2px(this, 3.0F), DeviceUiUtils.dip2px(this, 10.0F), DeviceUiUtils.dip2px(this, 3.0F));
		marqueeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		marqueeView.setSingleLine(true);
		marqueeView.setMarqueeRepeatLimit(3);
		marqueeView.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
		marqueeView.setTextSize(2, 15.0F);
		marqueeView.setBackgroundResource(2131233825);
		marqueeView.setText(content);
		marqueeView.setGravity(17);
		marqueeLayout.removeAllViews();
		marqueeLayout.addView(marqueeView);
		marqueeView.postDelayed(new Runnable() {
			@Override
			public void run() {
				marqueeView.setVisibility(8);
			}
		}, duration);
	}

	public void answerVideoCall() {
		// Answers with code 200; the call-state broadcast then connects the UI.
		DorrerelInterface.videoAnswerCall(200, 1);
	}

	@Override
	public void exit() {}

	@Override
	public void onReadMessage(String userId) {}

	public boolean onHangupByPeer() {
		return true;
	}

	// 点击小窗口区域时切换大小窗口
	private class WindowTouchListener implements View.OnTouchListener {
		/**
		 * Touches inside the open-camera button while the remote mask shows click it on ACTION_UP.
		 * With fixSmallClick, touches in the small window's rectangle toggle the windows on
		 * ACTION_UP; in mode 1 that is bigVideoLayout's rectangle, since swapToSmallWindow shrinks
		 * it. Events in these areas are consumed and others pass through.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			view.getLocationOnScreen(new int[2]);
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			if (showOpenCamera && remoteMaskLayout.getVisibility() == 0
					&& openCameraButton.getVisibility() == 0) {
				Rect rect = new Rect();
				openCameraButton.getGlobalVisibleRect(rect);
				if (rect.contains((int) rawX, (int) rawY)) {
					if (event.getAction() == 1) {
						openCameraButton.performClick();
					}
					return true;
				}
			}
			if (fixSmallClick) {
				Rect rect = new Rect();
				if (smallWindowMode == 1) {
					bigVideoLayout.getGlobalVisibleRect(rect);
				} else {
					smallVideoLayout.getGlobalVisibleRect(rect);
				}
				if (rect.contains((int) rawX, (int) rawY)) {
					if (event.getAction() == 1) {
						toggleWindow();
					}
					return true;
				}
			}
			return false;
		}
	}
}
