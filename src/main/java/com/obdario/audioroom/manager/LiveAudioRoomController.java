package com.obdario.audioroom.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.callback.RoomFloatListener;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.audioroom.model.AudioRoomGuestAuctionCmdBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.model.result.AudioRoomGetUserResultBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomMicManagerResultBean;
import com.obdario.audioroom.model.result.AudioRoomWitnessPopupResult;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.audioroom.task.AudioRoomApplyListTask;
import com.obdario.audioroom.task.AudioRoomCloseTask;
import com.obdario.audioroom.task.AudioRoomGetUserTask;
import com.obdario.audioroom.task.AudioRoomMicManagerTask;
import com.obdario.audioroom.task.CommonTagByIdAltTask;
import com.obdario.audioroom.task.CommonTagFetchTask2;
import com.obdario.audioroom.task.CommonTagOneParamAltTask;
import com.obdario.audioroom.task.CommonTagWithUserTask;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomAnchorInviteDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicUpdateDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity;
import com.obdario.audioroom.model.AudioRoomUpdateRelationListCmdBean;
import com.obdario.audioroom.model.LiveAudioRoomUpdateSaleCmdBean;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkPropListResult;
import com.obdario.audioroom.model.result.AudioRoomRelationshipDetailResult;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.audioroom.task.AudioRoomCheckExitTask;
import com.obdario.audioroom.task.AudioRoomOutsidePkPropListTask;
import com.obdario.audioroom.task.AudioRoomRelationshipDetailTask;
import com.obdario.audioroom.task.AudioRoomSaleAuctionTask;
import com.obdario.audioroom.task.AudioRoomWitnessPopupTask;
import com.obdario.audioroom.view.AudioRoomSaleEndAnimationView;
import com.obdario.audioroom.view.dialog.AudioRoomPKNotAcceptSettingDialog;
import com.obdario.audioroom.view.dialog.AudioRoomPkPropCardBottomDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomInvitePkBottomDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipDetailsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleAuctionDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.LiveAgainBean;
import com.obdario.ranking.entity.RankAudioRoomBean;
import java.io.IOException;
import java.util.UUID;
import android.widget.FrameLayout;
import com.rensavio.im.common.RensaVioIMManager;
import com.obdario.audioroom.activity.LiveAudioRoomLevelActivity;
import com.obdario.audioroom.model.AudioRoomSaleAddPriceBean;
import com.obdario.audioroom.model.result.AudioRoomLevelResultBean;
import com.obdario.audioroom.model.result.AudioRoomSaleGuestQueueResult;
import com.obdario.audioroom.task.AudioRoomApplyListTask2;
import com.obdario.audioroom.task.AudioRoomLevelTask;
import com.obdario.audioroom.task.AudioRoomSaleGuestQueueTask2;
import com.obdario.audioroom.task.CommonTagPairQueryTask;
import com.obdario.audioroom.view.LiveAudioRoomSaleResultView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomLevelDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleAddPriceTipsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleAnimationDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleManagerDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleQueueDialog;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import android.os.Build;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.audioroom.callback.RoomExitListener;
import com.obdario.audioroom.model.result.AudioRoomInsidePkSettingResult;
import com.obdario.audioroom.model.result.AudioRoomMicInfoResultBean;
import com.obdario.audioroom.model.result.AudioRoomPkTypeCheckResult;
import com.obdario.audioroom.service.LiveAudioRoomService;
import com.obdario.audioroom.task.AudioRoomInsidePkSettingTask;
import com.obdario.audioroom.task.AudioRoomMicInfoTask;
import com.obdario.audioroom.task.AudioRoomPkTypeCheckFetchTask;
import com.obdario.audioroom.task.CommonTagStringTask;
import com.obdario.audioroom.task.CommonTagTripleStringTask;
import com.obdario.audioroom.task.QuadCommonTagAltFetchTask;
import com.obdario.audioroom.task.SingleCommonTagFetchTask;
import com.obdario.audioroom.view.dialog.AudioRoomThreeDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomInsideClosePkDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicInfoDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomPkInsideStartDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomPkPlayDialog;
import com.obdario.live.streaming.entity.LiveMenu;
import java.lang.ref.WeakReference;
import android.widget.RelativeLayout;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.audioroom.model.AudioRoomGuestInfoBean;
import com.obdario.audioroom.model.UpdateAudioRoomInfoBean;
import com.obdario.audioroom.view.AddPriceAuctionBidAnimationView;
import com.obdario.audioroom.view.AuctionBidAnimationBaseView;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.game.model.GameAudioRoomBean;
import com.obdario.audioroom.model.LiveAudioRoomEndPKBean;
import com.obdario.audioroom.task.AudioRoomJoinTask;
import com.obdario.audioroom.task.CommonTagFlagTask;
import com.obdario.audioroom.task.CommonTagLookupTask;
import com.obdario.audioroom.task.CommonTagPairTask3;
import com.obdario.common.util.DateUtil;
import com.obdario.game.asynctask.CommonTagPairTask;
import com.obdario.yxplayer.YxPlayerHelper;
import com.obdario.audioroom.model.AudioRoomAuctionStartCmdBean;
import com.obdario.audioroom.model.result.AudioRoomSaleCheckEndResult;
import com.obdario.audioroom.model.result.LiveAudioRoomHourResult;
import com.obdario.audioroom.model.result.LiveAudioRoomInfoResult;
import com.obdario.audioroom.view.AuctionBidAnimationView;
import com.obdario.audioroom.view.dialog.AudioRoomSaleEndDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomApplySaleQueueDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomDetailsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomHourRankDialog;
import com.obdario.game.asynctask.CommonTagKeyTask;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.audioroom.task.AudioRoomSaleCheckEndMapTask;
import com.obdario.audioroom.task.AudioRoomSaleCheckEndTask;
import com.obdario.audioroom.task.AudioRoomSaleGuestQueueTask;
import com.obdario.audioroom.task.CommonTagByFourParamsTask;
import com.obdario.audioroom.task.CommonTagDetailTask;
import com.obdario.audioroom.task.CommonTagQueryTask2;
import com.obdario.audioroom.task.CommonTagSingleTask2;
import com.obdario.audioroom.task.ChatMessageRequestTask;
import com.obdario.audioroom.task.CommonTagFiveArgTask;
import com.obdario.audioroom.task.CommonTagWithOptionsTask;
import com.obdario.audioroom.task.LiveAudioRoomHourTask;
import com.obdario.audioroom.task.LiveAudioRoomInfoTask;
import java.util.HashMap;
import com.obdario.audioroom.model.AudioRoomGuideGuestApplyCmdBean;
import com.obdario.audioroom.model.AudioRoomUpdateRoleCmdBean;
import com.obdario.audioroom.model.WaitGuestBean;
import com.obdario.audioroom.model.result.LiveAudioRoomRankTabResult;
import com.obdario.audioroom.view.LiveAudioRoomGuideGuestApplyView;
import com.obdario.audioroom.view.LiveAudioRoomSaleGuideMaskView;
import com.obdario.audioroom.view.LiveAudioRoomSaleGuideView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomExitTipsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomUserListDialog;
import com.obdario.audioroom.task.AudioRoomStatusTask;
import com.obdario.audioroom.task.CallbackSingleCommonTagFetchTask;
import com.obdario.audioroom.task.AudioRoomSearchListTask;
import com.obdario.audioroom.task.CommonTagByTwoParamsTask;
import com.obdario.audioroom.task.LiveAudioRoomRankTabTask;
import com.obdario.audioroom.task.BlockCommandTask;
import com.obdario.audioroom.task.LiveAudioRoomListTask;
import com.obdario.audioroom.task.CommonTagCallbackTask;
import com.obdario.audioroom.task.RoomSettingTask;
import com.obdario.audioroom.task.UserCommandTask;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.game.launcher.GameCallManager;
import androidx.fragment.app.FragmentManager;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.audioroom.model.AudioRoomGuideGuestSaleCmdBean;
import com.obdario.audioroom.model.AudioRoomMicInviteCmdBean;
import com.obdario.audioroom.model.AudioRoomPkStartCmdData;
import com.obdario.audioroom.model.AudioRoomSaleInviteGuestCmdBean;
import com.obdario.audioroom.model.result.AudioRoomMicInviteUserListResultBean;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkRankDataResult;
import com.obdario.audioroom.model.result.AudioRoomPropUserResult;
import com.obdario.audioroom.task.AudioRoomMicInviteUserListTask;
import com.obdario.audioroom.task.AudioRoomOutsidePkDataTask;
import com.obdario.audioroom.task.AudioRoomOutsidePkRankDataTask;
import com.obdario.audioroom.task.AudioRoomPropUserTask;
import com.obdario.audioroom.task.AudioRoomPropUserTask2;
import com.obdario.audioroom.view.LiveAudioRoomGuideGuestSaleView;
import com.obdario.audioroom.view.dialog.AudioRoomOutsidePkRankDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicInviteDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicInviteListDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicManagerListDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleInviteGuestDialog;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.entity.LivePkIntercationInviteBean;

/**
 * 语音房管理：进房、推拉流、定时刷新以及离开和关闭房间
 */
public class LiveAudioRoomController {

    /**
     * Read without a lock by getInstance; being volatile lets the double-checked creation hand a
     * fully constructed controller to other threads.
     */
    private static volatile LiveAudioRoomController instance;
    private AudioRoomGuestAuctionCmdBean guestAuctionCmd;
    /**
     * A witness popup held back while a sale end animation or an effect view is on screen.
     * showWitnessPopup stores it when it must wait, the animation's finish callback in
     * showWitnessAnimation replays it, and showWitnessPopup and exitRoom clear it.
     */
    private AudioRoomSaleEndCmdBean.WitnessPopupBean witnessPopup;
    private String witnessDesc;
    private String witnessTips;
    private AudioRoomWitnessPopupResult.ReturnGiftOpenBean returnGiftOpen;
    private String pkSettingText;
    private List<LivePkSettingValueListBean> pkSettingValues;
    public boolean isFloating;
    public boolean isPaused;
    /**
     * Registered through setMicUpdateDialog so that dismissMicUpdateDialog can reach it later;
     * exitRoom drops the reference when the room ends.
     */
    public LiveAudioRoomMicUpdateDialog micUpdateDialog;
    /**
     * The current room id, or "" when no room is active; most methods treat an empty value as not
     * being in a room and return early. It is set only after a join request succeeds and is
     * cleared by exitRoom and by leaveRoom.
     */
    private String roomId;
    /**
     * The room token from the join response after decryptServerString; startRtcStream stores it
     * here before building the RTC stream info.
     */
    private String roomToken;
    /**
     * Publish mode handed to the LiveStreamController when it is created. joinRoom maps a
     * live_model of "1", "3" or empty to "3" and normalises any other value through the player
     * helper; ensureStreamController also falls back to "3" when the field is still empty.
     */
    private String liveMode;
    /**
     * The screen that shows the room. It is null while the room runs only in a floating window or
     * after setReleased(true), so every use checks it first; refreshRoomUsers sends the mode
     * "float" when it is null.
     */
    LivePlayActivity livePlayActivity;
    /**
     * Data of the last successful join response: role list, room type, check intervals,
     * backgrounds, menus, toasts and popups. onRoleUpdated, updateRoomInfo and updateHotList edit
     * it in place.
     */
    private AudioRoomJoinResultBean.DataBean joinData;
    /**
     * Latest room snapshot from the user poll. Server commands change it in place between polls,
     * and the next poll replaces it whole through setRoomInfo, so local edits last only until
     * then.
     */
    private AudioRoomInfoBean roomInfo;
    private long joinTimeMillis;
    private long leaveTimeMillis;
    public String lastRoomId;
    /**
     * The single stream controller, created lazily by ensureStreamController and registered with
     * CurrentStreamHolder. exitRoom releases it and sets it to null, and exitRoom does nothing
     * beyond clearing the released flag while it is null.
     */
    private LiveStreamController pkSession;
    private boolean micMuted;
    /**
     * Invite popup data waiting for Handler message 2; message 2 shows it only to the room owner
     * and then clears it, so it appears once per call of showInviteDialog.
     */
    private AudioRoomCreateResultBean.InviteDialogBean inviteDialog;

    /**
     * Count behind the admin's mic-apply badge: loadMicApplyCount sets it to the size of the
     * applymic user list, and adjustPendingCount moves it by one without letting it drop below
     * zero.
     */
    private int seatIndex = 0;
    /**
     * Mirrors seatIndex > 0; setSeatIndex and adjustPendingCount change the two together before
     * updateGuestStatus passes them to the fragment.
     */
    private boolean guestId = false;
    /**
     * Mirrors guestCount > 0, kept in step by setGuestCount and adjustMicCounter.
     */
    private boolean hasGuests = false;
    /**
     * Count from the guest apply list of loadApplyCount, moved by one through adjustMicCounter and
     * clamped at zero.
     */
    private int guestCount = 0;
    /**
     * Publishing state: 0 not publishing, 1 publishing (set by startPublishing and read by
     * isRoomModeOne), 2 after exitRoom2 stopped streaming. startPublishing and stopPublishing
     * check it so that repeated calls from every poll act only on a real change; exitRoom resets
     * it to 0.
     */
    private int pageIndex = 0;
    private String lastMessage = "";
    public boolean needRefresh = false;

    /**
     * Set as the controller's renderer in ensureStreamController. Each reported score with its
     * user id goes to the sale view in an audio-room-type room and to the ordinary room view
     * otherwise, and is dropped when no screen is attached or the matching view is missing.
     */
    private StatsCallback streamVolumeListener = new StatsCallback() {
        @Override
        public void onStats(double score, String userId) {
            if (livePlayActivity != null) {
                if (isAudioRoomType()) {
                    LiveAudioRoomSaleView audioRoomView = livePlayActivity.getContentFragment().getAudioRoomSaleView();
                    if (audioRoomView != null) {
                        audioRoomView.setVadEffect(false, userId, score);
                    }
                } else {
                    LiveAudioRoomView audioRoomView = livePlayActivity.getContentFragment().getAudioRoomView();
                    if (audioRoomView != null) {
                        audioRoomView.onPkScoreChanged(false, userId, score);
                    }
                }
            }
        }
    };
    /**
     * Main-looper handler that runs all of the room's timers on the UI thread: 1 is the user poll
     * (also MSG_REFRESH), 2 shows the delayed invite popup, and 3, 4 and 5 are periodic checks
     * whose intervals in seconds come from joinData. exitRoom removes all five codes when the room
     * ends.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshRoomUsers();
                    break;
                case 2:
                    // Message 2 is queued by showInviteDialog(InviteDialogBean) after the popup's
                    // delay; nothing happens if the data was cleared meanwhile or the screen has
                    // gone.
                    if (inviteDialog != null && livePlayActivity != null) {
                        if (isRoomOwner()) {
                            LiveAudioRoomAnchorInviteDialog dialog = new LiveAudioRoomAnchorInviteDialog
                                    (livePlayActivity);
                            dialog.bindInviteData(inviteDialog);
                            inviteDialog = null;
                        }
                    }
                    break;
                case 3:
                    // Each check reschedules itself from inside its own case, so returning here
                    // without a room ends that loop once the room has been left.
                    if (StringUtils2.isEmpty(roomId)) break;
                    new CommonTagFetchTask2(null, roomId).start();
                    // The interval is re-read from joinData on every run. For example
                    // check_mike_time "5" schedules the next check 5000 ms later; "0", a missing
                    // join or a non-numeric value gives 0 and the loop stops here.
                    int micInterval = joinData == null ? 0 : StringUtil2.parseInt(joinData.getCheck_mike_time(), 0);
                    if (micInterval > 0) sendEmptyMessageDelayed(3, micInterval * 1000);
                    break;
                case 4:
                    if (StringUtils2.isEmpty(roomId)) break;
                    new CommonTagOneParamAltTask(null, roomId).start();
                    // Same self-rescheduling loop as message 3, driven by check_guest_apply_time;
                    // a zero or unparsable value stops it.
                    int guestInterval = joinData == null ? 0 : StringUtil2.parseInt(joinData.getCheck_guest_apply_time(), 0);
                    if (guestInterval > 0) sendEmptyMessageDelayed(4, guestInterval * 1000);
                    break;
                case 5:
                    if (StringUtils2.isEmpty(roomId)) break;
                    new CommonTagByIdAltTask(null, roomId).start();
                    // Same loop again, driven by check_bidder_auction_time.
                    int bidderInterval = joinData == null ? 0 : StringUtil2.parseInt(joinData.getCheck_bidder_auction_time(), 0);
                    if (bidderInterval > 0) sendEmptyMessageDelayed(5, bidderInterval * 1000);
                    break;
            }
        }
    };
    /**
     * Receivers picked in the gift panel. setPendingUserId and setPendingUserIds replace the
     * contents of this same list object, and getGiftUserIds and getPendingUserIds hand out the
     * list itself, so callers holding it see later changes.
     */
    private List<String> pendingUserIds = new ArrayList<>();
    /**
     * Set through setLocked; isGiftOpen needs both this flag and the server's is_open_gift value
     * of "1".
     */
    private boolean giftOpen = false;
    /**
     * JSON of the add-gift message from loadWitnessPopup; showWitnessPopup shows it at most once
     * and then clears it.
     */
    private String addGiftMessage;

    /**
     * Set while a close of the room is under way. exitRoom reads it to decide whether to send its
     * own close request and resets it to false at the end, so each close path sets it before
     * calling exitRoom.
     */
    private boolean closing = false;
    /**
     * Close result kept by closeRoom when a non-owner's room ended while its screen was already
     * gone; openRoomOrEndPage later opens the end page from it and tears the room down.
     */
    private AudioRoomCloseResult closeResult;
    /**
     * Room list filled by setRoomList and insertRoomIntoList; insertRoomIntoList and loadRoomList
     * fill it only while it is empty, and clearRoomList empties it in place.
     */
    private List<AudioRoomListBean> roomList = new ArrayList<>();
    /**
     * Rooms whose join returned status "3"; setRoomList leaves them out of every later list. This
     * class only adds entries to it.
     */
    private List<String> excludedRoomIds = new ArrayList<>();
    /**
     * Makes requestRoomDetail run once per join: joinRoom resets it on each successful response
     * and the first poll that passes isRoomConnected sets it.
     */
    private boolean isFirstLoadDone = false;
    /**
     * Default true; the constructor replaces it when the server config holds a value.
     */
    private boolean isDelayHistoryMessage = true;
    /**
     * From joinData's optimize_end_animation: "0" gives false, any other value, null included,
     * gives true. It selects which on-screen check showWitnessPopup, showWitnessAnimation and
     * handleGuestAuction use to hold their work back.
     */
    private boolean allowAnimation = true;
    /**
     * Start time of the latest user poll, compared in refreshThrottled.
     */
    private long lastActionTime = 0;


    private LiveAudioRoomController() {
        // Only a non-empty config value changes the default: "1" keeps history delayed, any other
        // non-empty text turns the delay off.
        if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAudio_room_delay_history_message())) {
            isDelayHistoryMessage = "1".equals(ApplicationBase.getAfterBean().getAudio_room_delay_history_message());
        }
    }

    /**
     * 进入语音房请求成功后拉流
     */
    private void joinStream(AudioRoomJoinResultBean.DataBean data, boolean isPlay) {
        // Pulls the room's own stream, whose id is the room id, while startPublishing uses
        // "roomId-userId" for the user's own stream. ensureStreamJoined passes isRoomModeOne() as
        // isPlay and calls this only after checking that the controller is not streaming.
        if (StringUtils2.isEmpty(roomId)) return;
        // The join response carries the token encrypted; it has to be decrypted before it goes
        // into the StreamInfo.
        String token = DeviceUiUtils.decryptServerString(data.getRoom_token());
        ensureStreamController();
        RoomUser roomUser = new RoomUser(roomId, AppSession
                .getInstance().getUserId());
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId);
        builder.setStreamToken(token);
        StreamInfo streamInfo = builder.build();
        pkSession.attachView(roomUser, streamInfo, isPlay);
    }

    /**
     * 加载房主标签
     */
    private void loadOwnerTag() {
        // Sends the owner tag request for the current room; success needs no handling here and
        // only a failure is shown to the user. showRecommendPopup calls it directly or after the
        // user confirms its popup.
        if (joinData == null || StringUtils2.isEmpty(roomId)) return;
        CommonTagWithUserTask tagTask = new CommonTagWithUserTask(roomId, joinData
                .getAudio_room_owner(), new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
                if (aE != null)
                    ToastUtils.show(aE.getMessage());
            }
        });
        tagTask.start();
    }

    /**
     * 房间列表为空时，用接口结果填充房间列表，并保证当前房间在列表中
     *
     * @param audio 是否语音房
     */
    private void insertRoomIntoList(LiveAudioRoomListResult result, String roomId, boolean audio) {
        // An existing list is left alone, so repeated loads through loadRoomList only fill it the
        // first time.
        if (!CollectionUtils.isEmpty(roomList)) return;
        if (result == null || result.getData() == null || !CollectionUtils.isNotEmpty(result.getData().getList()))
            return;
        //有没有插入房间列表
        boolean isInertRoom = false;
        // Scans the result for the current room; if it is missing, a placeholder holding only the
        // id and room type goes first. For example result [A, B] with current room C becomes [C,
        // A, B], with room_type "1" when audio is true and "0" otherwise.
        for (AudioRoomListBean bean : result.getData().getList()) {
            if (roomId.equals(bean.getRoomid())) {
                isInertRoom = true;
                break;
            }
        }
        if (!isInertRoom) {
            AudioRoomListBean temp = new AudioRoomListBean();
            temp.setRoomid(roomId);
            temp.setRoom_type(audio ? "1" : "0");
            // This changes the result's own list before setRoomList copies it; setRoomList can
            // still drop the inserted room if its id is in excludedRoomIds.
            result.getData().getList().add(0, temp);
        }
        setRoomList(result.getData().getList());
    }

    /**
     * 房主主动关闭房间
     */
    final void closeOwnRoom(RoomFloatListener roomFloatListener) {
        // Only the owner sends a close request; anyone else just gets onClose. The closing flag
        // keeps a second tap from sending another request, and exitRoom later sees it set and
        // skips its own close.
        if (getInstance().isRoomOwner()) {
            if (getInstance().isClosing()) return;
            getInstance().setClosing(true);
            AudioRoomCloseTask endRoomTask = new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                    //关闭直播间, 跳结束页
                    if (!DeviceHelper.isActivityFinished(livePlayActivity)) {
                        if (result != null && result.getData() != null) {
                            Intent endInput = new Intent(livePlayActivity, LiveAudioRoomEndActivity.class);
                            endInput.putExtra("audio_room_end_page_bean", result.getData());
                            livePlayActivity.startActivity(endInput);
                        }
                    }
                    if (roomFloatListener != null) {
                        roomFloatListener.onClose();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult aE) {
                    if (roomFloatListener != null) {
                        roomFloatListener.onClose();
                    }
                }
            }, roomId, "playend");
            endRoomTask.start();
        } else {
            if (roomFloatListener != null) {
                roomFloatListener.onClose();
            }
        }
    }

    /**
     * 结束房间
     */
    private void endRoomFromActivity(Activity activity, String roomId) {
        // Passes "playend" in closeRoom's guest_id slot, so the request carries the same second
        // argument as the owner close in closeOwnRoom, with an empty toast text. joinRoom and
        // refreshRoomUsers call this when the server answers with status "2".
        closeRoom(activity, roomId, "playend", "");
    }

    /**
     * 根据自己是否在麦上决定推流或停止推流
     */
    private void applyRoomInfo(AudioRoomInfoBean infoBean) {
        // Scans every seat the current user might hold. Later matches overwrite mikeStatus, in
        // this order: compere, intimate seat, auctioneer, each mic list entry, then the guest seat
        // (audio-room type only). For example, a user shown as compere with "0" and also in the
        // mic list with "1" ends with "1".
        if (infoBean == null) return;
        int isOnLine = 0;
        String userId = AppSession.getInstance().getUserId();
        String mikeStatus = "0";
        if (infoBean.getCompere_userinfo() != null && StringUtils2.isNotEmpty(infoBean.getCompere_userinfo().getUserid())) {
            if (userId.equals(infoBean.getCompere_userinfo().getUserid())) {
                isOnLine = 1;
                mikeStatus = infoBean.getCompere_userinfo().getMike_status();
            }
        }
        if (infoBean.getIntimate_mike() != null && StringUtils2.isNotEmpty(infoBean.getIntimate_mike().getUserid())) {
            if (userId.equals(infoBean.getIntimate_mike().getUserid())) {
                isOnLine = 1;
                mikeStatus = infoBean.getIntimate_mike().getMike_status();
            }
        }
        if (infoBean.getAuctioneer_userinfo() != null && StringUtils2.isNotEmpty(infoBean.getAuctioneer_userinfo().getUserid())) {
            if (userId.equals(infoBean.getAuctioneer_userinfo().getUserid())) {
                isOnLine = 1;
                mikeStatus = infoBean.getAuctioneer_userinfo().getMike_status();
            }
        }
        if (CollectionUtils.isNotEmpty(infoBean.getMike_userlist())) {
            for (CommonAudioRoomUserBean user : infoBean.getMike_userlist()) {
                if (StringUtils2.isNotEmpty(user.getUserid())) {
                    if (userId.equals(user.getUserid())) {
                        isOnLine = 1;
                        mikeStatus = user.getMike_status();
                    }
                }
            }
        }
        //嘉宾
        if (isAudioRoomType() && infoBean.getGuest_info() != null) {
            if (infoBean.getGuest_info().getUserinfo() != null && StringUtils2.isNotEmpty(infoBean.getGuest_info()
                    .getUserinfo().getUserid())) {
                if (userId.equals(infoBean.getGuest_info().getUserinfo().getUserid())) {
                    isOnLine = 1;
                    mikeStatus = infoBean.getGuest_info().getUserinfo().getMike_status();
                }
            }
        }
        // The room's stream is joined first, whatever the seat, so listeners also hear the room;
        // publishing is then added or paused on top of it.
        ensureStreamJoined();
        // startPublishing and stopPublishing both check pageIndex, so calling them on every poll
        // acts only when the user's seat state has actually changed.
        if (isOnLine != 0) {
            startPublishing();
            if (pkSession != null) {
                // Passes true to setFlashEnabled only for a mike_status of "1"; "0", null or any
                // other value passes false.
                if ("1".equals(mikeStatus)) {
                    pkSession.setFlashEnabled(true);
                } else {
                    pkSession.setFlashEnabled(false);
                }
            }
        } else {
            stopPublishing();
        }
        // Runs on every applyRoomInfo call, so the PK right-room connection follows each poll and
        // each seat command.
        refreshPkState();
    }

    /**
     * 加载房间信息
     */
    private void applyJoinInfo(boolean startCheckTimers) {
        // A null value or anything other than "0" keeps the end animations on.
        if (joinData != null) {
            if ("0".equals(joinData.getOptimize_end_animation())) {//不需要动画
                allowAnimation = false;
            } else {
                allowAnimation = true;
            }
        }
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null && joinData != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            contentFragment.applyJoinResult(joinData);
            contentFragment.setLiveWarnList(joinData.getWarning_tips());
            contentFragment.setProhibitList(joinData.getProhibit_tips());
            // Admins (roles "1", "2" or "3") get the mic apply count; the owner in sale mode also
            // gets the guest apply count.
            if (hasAdminRole()) {
                loadMicApplyCount();
            }
            if (isRoomOwner() && livePlayActivity.isSaleMode) {
                loadApplyCount();
            }
        }
        // Backgrounds are cached under audioRommPath by file name: a cached file is applied at
        // once, a missing one is downloaded and applied by downloadRoomBackground only if it is
        // still current. The mp4 background is handled after the image.
        if (livePlayActivity != null && joinData != null) {
            if (StringUtils2.isNotEmpty(joinData.getRoom_bg())) {
                String bgName = StringUtil2.getFileName(joinData.getRoom_bg());
                File bgFile = new File(AppStorage.audioRommPath + bgName);
                if (bgFile.exists()) {
                    if (livePlayActivity != null)
                        livePlayActivity.updateAudioRoomBg(bgFile.getPath(), joinData.getIs_custom_room_bg(), false);
                } else {
                    downloadRoomBackground(joinData.getRoom_bg(), roomId, joinData.getIs_custom_room_bg(), false);
                }
            }
            if (StringUtils2.isNotEmpty(joinData.getRoom_bg_mp4())) {
                String bgMp4Name = StringUtil2.getFileName(joinData.getRoom_bg_mp4());
                File bgFile = new File(AppStorage.audioRommPath + bgMp4Name);
                if (bgFile.exists()) {
                    if (livePlayActivity != null)
                        livePlayActivity.updateAudioRoomBg(bgFile.getPath(), joinData.getIs_custom_room_bg(), true);
                } else {
                    downloadRoomBackground(joinData.getRoom_bg_mp4(), roomId, joinData.getIs_custom_room_bg(), true);
                }
            }
        }
        // joinRoom passes true only on a room change, so a resume of the same room keeps the
        // checks already running. Message 3 is removed before being rescheduled; 4 and 5 need no
        // removal there because exitRoom ran just before on that path and removed them.
        if (startCheckTimers && joinData != null) {
            int checkMicLooperInterval = StringUtil2.parseInt(joinData.getCheck_mike_time(), 0);
            if (checkMicLooperInterval > 0) {
                if (messageHandler.hasMessages(3)) {
                    messageHandler.removeMessages(3);
                }
                messageHandler.sendEmptyMessageDelayed(3, checkMicLooperInterval * 1000);
            } else {
                if (messageHandler.hasMessages(3)) {
                    messageHandler.removeMessages(3);
                }
            }
            int guestCheckInterval = StringUtil2.parseInt(joinData.getCheck_guest_apply_time(), 0);
            if (guestCheckInterval > 0) {
                messageHandler.sendEmptyMessageDelayed(4, guestCheckInterval * 1000);
            }
            int bidderCheckInterval = StringUtil2.parseInt(joinData.getCheck_bidder_auction_time(), 0);
            if (bidderCheckInterval > 0) {
                messageHandler.sendEmptyMessageDelayed(5, bidderCheckInterval * 1000);
            }
        }
        // Called even without a screen, since updateToolbarRedDot checks for one itself.
        updateToolbarRedDot();
    }

    private void ensureStreamController() {
        // Later calls reuse the existing controller, so the publish mode is fixed when it is
        // created; a changed liveMode takes effect only after exitRoom has released it.
        if (pkSession != null) return;
        String publishMode = liveMode;
        if (StringUtils2.isEmpty(publishMode)) {
            // Writes the default back into liveMode so the field and the controller agree.
            liveMode = "3";
            publishMode = "3";
        }
        pkSession = new LiveStreamController(ApplicationBase.instance.getApplicationContext(),
                publishMode, false, false);
        pkSession.setRenderer(streamVolumeListener);
        // Stored in CurrentStreamHolder so other parts of the app can reach the active controller;
        // exitRoom sets it back to null.
        pkSession.startPush(ApplicationBase.getLiveConfig(), false);
        CurrentStreamHolder.setCurrent(pkSession);
    }


    /**
     * 离开房间
     */
    final void leaveRoom(String roomId, ResultCallback leaveCallback) {
        // Only a non-owner sends the plain leave request here; for the owner no request goes out
        // from this method, since exitRoom then sees closing already set.
        if (!isRoomOwner()) {
            AudioRoomCloseTask task = new AudioRoomCloseTask(null, roomId);
            task.start();//离开房间
        }
        // Must come before exitRoom so that exitRoom does not send a second close request.
        getInstance().setClosing(true);
        FloatingAudioRoomManager.getInstance().hideFloatingView();
        getInstance().clearRoomList();
        exitRoom();
        // exitRoom returns early without clearing roomId when no stream controller exists, so the
        // id is cleared here as well.
        this.roomId = "";
        if (leaveCallback != null) {
            // Always reports code 1 with empty data right away; the network request above is not
            // awaited.
            leaveCallback.callback(1, "");
        }
    }

    /**
     * 根据PK数据更新右侧房间
     */
    private void refreshPkState() {
        // pkRoomId is compared with the right room id. When it is empty and a right room
        // exists, an invite is sent. When it differs from the right room, an invite is sent. When
        // it matches, nothing happens. When there is no right room, the right side is reset.
        // Outside mode one, any non-empty pkRoomId triggers a reset.
        if (isRoomModeOne()) {
            // isRoomModeOne is true while the user is publishing (pageIndex 1). connectPkRightRoom
            // sets pkRoomId only once it actually joins, so an attempt that returned early is
            // retried on the next poll through applyRoomInfo.
            if (StringUtils2.isNotEmpty(pkRoomId)) {
                if (hasRightRoom()) {
                    AudioRoomPkRoomInfo roomInfo = this.roomInfo.getPk_data().getRight_room();
                    if (roomInfo != null) {//有
                        if (pkRoomId.equals(roomInfo.getRoomid())) {
                        } else {
                            connectPkRightRoom();
                        }
                    }
                } else {//关闭
                    resetRightRoom();
                }
            } else {
                if (hasRightRoom()) {
                    AudioRoomPkRoomInfo roomInfo = this.roomInfo.getPk_data().getRight_room();
                    if (roomInfo != null) {//有
                        connectPkRightRoom();
                    }
                }
            }
        } else {
            if (StringUtils2.isNotEmpty(pkRoomId)) {
                resetRightRoom();
            }
        }
    }

    /**
     * 查看申请上麦的人数
     */
    private void loadMicApplyCount() {
        // Only a success carrying applymic data changes the count: an empty list sets zero, and an
        // error leaves the last value in place.
        if (StringUtils2.isEmpty(roomId)) return;
        AudioRoomMicManagerTask task = new AudioRoomMicManagerTask(new AsyncTaskCallback<AudioRoomMicManagerResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicManagerResultBean result) {
                if (result != null && result.getData() != null && result.getData().getApplymic() != null) {
                    List<CommonAudioRoomUserBean> micList = result.getData().getApplymic().getUserlist();
                    if (CollectionUtils.isNotEmpty(micList)) {
                        setSeatIndex(micList.size());
                    } else {
                        setSeatIndex(0);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
            }
        }, roomId);
        task.start();
    }

    /**
     * 加入RTC
     */
    private void startRtcStream(AudioRoomJoinResultBean.DataBean data) {
        // Run by joinRoom only on a room change. It keeps the decrypted token and tags the
        // controller with an RTC-mode StreamInfo for this room before the first poll decides on
        // publishing.
        if (StringUtils2.isEmpty(roomId)) return;
        roomToken = data.getRoom_token();
        roomToken = DeviceUiUtils.decryptServerString(roomToken);
        ensureStreamController();
        RoomUser roomUser = new RoomUser(roomId, AppSession
                .getInstance().getUserId());
        // The record listener names the current user in this room; startPublishing sets it again
        // before each resume.
        pkSession.setRecordListener(roomUser);
        StreamMode streamMode = StreamMode.getMode(StreamMode.RTC.getValue());
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId);
        builder.setStreamToken(roomToken);
        builder.setStreamMode(streamMode);
        StreamInfo streamInfo = builder.build();
        pkSession.setSessionTag(streamInfo, null);
    }

    /**
     * 查看申请列表人数
     */
    private void loadApplyCount() {
        // Same pattern for the guest apply list, used by the owner in sale mode; an empty list
        // sets zero and only the owner or auctioneer sees the badge change.
        if (StringUtils2.isEmpty(roomId)) return;
        AudioRoomApplyListTask task = new AudioRoomApplyListTask(roomId, new AsyncTaskCallback<AudioRoomApplyListResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomApplyListResult result) {
                if (result != null && result.getData() != null) {
                    if (CollectionUtils.isNotEmpty(result.getData().getUserlist())) {
                        setGuestCount(result.getData().getUserlist().size());
                    } else {
                        setGuestCount(0);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
                ToastUtils.show(aE.getMessage());
            }
        });
        task.start();
    }

    /**
     * 推流
     */
    private void startPublishing() {
        // pageIndex 1 means already publishing, so repeated polls do not resume the session again;
        // with no room nothing is published.
        if (pageIndex == 1) return;
        if (StringUtils2.isEmpty(roomId)) return;
        ensureStreamController();
        pkSession.setMirror(false);
        String userId = AppSession.getInstance().getUserId();
        pkSession.setRecordListener(new RoomUser(roomId, userId));
        StreamInfo.Builder builder = StreamInfo.builder();
        // The stream id joins room id and user id with "-": room "88" and user "123" give
        // "88-123". stopPublishing builds the same id so it pauses exactly this stream.
        builder.setStreamId(roomId + "-" + userId);
        pkSession.resumeSession(builder.build());
        // Set only after resumeSession; from now on isRoomModeOne is true, which changes
        // dispatchAction's rules, the viewer menu in getMenuItems and the result of
        // hasWaitingUsers.
        pageIndex = 1;
    }

    /**
     * 停止推流: the inverse of startPublishing, run only while publishing.
     */
    private void stopPublishing() {
        // Any state other than 1, including 2 from exitRoom2, is left alone; after pausing,
        // pageIndex 0 lets the next seat gain resume publishing.
        if (pageIndex != 1) return;
        if (pkSession == null || StringUtils2.isEmpty(roomId)) return;
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId + "-" + AppSession.getInstance().getUserId());
        pkSession.pauseSession(builder.build());
        pageIndex = 0;
    }

    /**
     * Called on each applyRoomInfo, so a room stream that stopped is joined again on a later poll
     * once the network is back.
     */
    private void ensureStreamJoined() {
        if (StringUtils2.isEmpty(roomId)) return;
        ensureStreamController();
        if (!pkSession.isStreaming() && NetworkUtils.isConnected()) {
            joinStream(joinData, isRoomModeOne());
        }
    }

    /**
     * 是否开启后台服务
     */
    private boolean isServiceEnabled() {
        // Only an explicit "0" in preferences turns the background service off; a missing value
        // reads as "1".
        return !"0".equals(PreferenceManager2.getInstance().getString("common_audio_room_enable_service", "1"));
    }

    /**
     * 刷新房间用户，每6秒刷新一次
     */
    private void refreshRoomUsers() {
        // Returns when no room is set, which also ends the poll loop because nothing reschedules
        // message 1 on this path.
        if (StringUtils2.isEmpty(roomId)) return;
        // The third request argument is "float" when no screen is attached and empty otherwise.
        String audioRoomMode = livePlayActivity == null ? "float" : "";
        // Stamped when the request starts, not when it returns; refreshThrottled measures from
        // this moment.
        lastActionTime = System.currentTimeMillis();
        AudioRoomGetUserTask task = new AudioRoomGetUserTask(new AsyncTaskCallback<AudioRoomGetUserResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomGetUserResultBean result) {
                // Status "2" takes the end-room path instead of updating the snapshot, and no next
                // poll is scheduled on that path.
                if (result.getData() != null && "2".equals(result.getData().getStatus())) {
                    endRoomFromActivity(null, roomId);
                } else {
                    // The snapshot is stored before applyRoomInfo because its follow-up,
                    // refreshPkState, reads this.roomInfo through hasRightRoom.
                    setRoomInfo(result.getData());
                    if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                        livePlayActivity.getContentFragment().setAudioRoomInfo(result.getData());
                        livePlayActivity.getContentFragment().refreshAudioRoomView(false);
                    }
                    applyRoomInfo(result.getData());
                    if (livePlayActivity != null) {
                        livePlayActivity.hideLoading();
                    }
                    // startRoomService returns early while the service already runs, so calling it
                    // after every poll costs little.
                    if (isServiceEnabled()) {
                        startRoomService();
                    }
                    // Removing first keeps a single pending poll even if scheduleRefresh queued
                    // one meanwhile; the next poll starts 6000 ms after this response.
                    if (messageHandler != null) {
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessageDelayed(1, 6000);
                    }
                    // The flag lets requestRoomDetail run on the first successful poll that passes
                    // isRoomConnected. Later polls skip it while the flag stays true.
                    if (!isFirstLoadDone && isRoomConnected()) {
                        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                            livePlayActivity.getContentFragment().requestRoomDetail();
                        }
                        isFirstLoadDone = true;
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
                // On failure the poll keeps going every 6 s and the screen shows loading until a
                // poll succeeds and hides it.
                if (messageHandler != null) {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 6000);
                }
                if (livePlayActivity != null) {
                    livePlayActivity.showLoading();
                }
            }
        }, roomId, audioRoomMode);
        task.start();
    }

    private long lastUpdateTime;

    /**
     * Holds the last value given to setReleased; isSpeaking() returns it.
     */
    private boolean isSpeaking;
    private String lastRoomTip; //回礼提示消息
    private AudioRoomWitnessPopupResult.ReturnGiftOpenBean pendingReturnGift; //回礼弹框
    /**
     * Guest auction command held back while a sale animation or result view is showing; the
     * animation's finish callback and the result view's callback replay it through
     * handleGuestAuction, which clears it once it is sent.
     */
    private AudioRoomGuestAuctionCmdBean auctionCmd;
    public boolean stateFlag = false;

    /**
     * 自己是否在队列中
     * @return
     */
    private boolean isSelfInQueue() {
        // True when the current user's id is in the waiting-guest list or the guest apply list;
        // either list may be missing, and with no snapshot the result is false.
        if (roomInfo != null && roomInfo.getWait_guest() != null && roomInfo.getWait_guest().getUserids() != null) {
            for (String userid : roomInfo.getWait_guest().getUserids()) {
                if (CommonUtils.isCurrentUser(userid)) return true;
            }
        }
        if (roomInfo != null && roomInfo.getApply_guest_userids() != null && CollectionUtils.isNotEmpty(roomInfo.getApply_guest_userids())) {
            for (String userid : roomInfo.getApply_guest_userids()) {
                if (CommonUtils.isCurrentUser(userid)) return true;
            }

        }
        return false;
    }

    /**
     * 更新麦位
     * @param code
     */
    private void updateMikeStatus(int code) {
        // code is 2 from setGuestCount and 1 from adjustMicCounter; the badge receives the current
        // hasGuests and guestCount with it.
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            if (livePlayActivity.getContentFragment().mikeStatusView != null) {
                livePlayActivity.getContentFragment().mikeStatusView.updateGuestBadge(hasGuests,guestCount, code);
            }
        }
    }
    private void updateGuestStatus(int type) {
        // type is 2 from setSeatIndex and 1 from adjustPendingCount; the fragment gets guestId and
        // seatIndex as they stand after the change.
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            livePlayActivity.getContentFragment().setStatusIconsUpdate(guestId, seatIndex, type);
        }
    }

    /**
     * The String parameter after roomBgRoomId is passed unchanged as the second argument of
     * updateAudioRoomBg; every caller hands in the is_custom_room_bg value.
     */
    private void downloadRoomBackground(String background, final String roomBgRoomId, final String backgroundFilePath, final boolean isMp4) {
        // The cache path built here is the location applyJoinInfo and updateRoomInfo test with
        // exists(), so a background downloaded once is applied directly on later visits.
        String bgName = StringUtil2.toFileName(background);
        final File bgFile = new File(AppStorage.audioRommPath + bgName);
        // Each download writes to its own temp file named with a random UUID, so two downloads of
        // the same background never share a file and the cache only receives a finished copy.
        final String tempFilePath = AppStorage.tempPath + "/" + UUID.randomUUID().toString() + bgName + ".temp";
        FileDownloader fileDownloader = new FileDownloader(background, new QrCallback() {
            @Override
            public void onCount(int value) {
                super.onCount(value);
            }

            @Override
            public void onStatus(int status) {
                super.onStatus(status);
            }

            @Override
            public void onData(String path) throws IOException {
                super.onData(path);
                // The copy into the cache happens before the room checks below, so the file is
                // kept for later even when it is no longer shown.
                File file = new File(tempFilePath);
                if (file.exists()) {
                    FileUtil.copyFile(file, bgFile);
                }

                // 如果房间已变，则不显示背景
                if (!StringUtils2.emptyIfNull(roomId).equals(roomBgRoomId)) return;

                // 最新背景与下载背景不一致，不显示背景
                if (joinData != null && StringUtils2.emptyIfNull(joinData.getRoom_bg()).equals(background)) {
                    if (livePlayActivity != null) {
                        // Shown only when the room is unchanged and the downloaded URL is still
                        // the current image or mp4 background in joinData; updateRoomInfo writes
                        // new URLs into joinData, so a superseded download is cached but not
                        // shown.
                        livePlayActivity.updateAudioRoomBg(bgFile.getPath(), backgroundFilePath, isMp4);
                    }
                } else if (joinData != null && StringUtils2.emptyIfNull(joinData.getRoom_bg_mp4()).equals(background)) {
                    if (livePlayActivity != null) {
                        livePlayActivity.updateAudioRoomBg(bgFile.getPath(), backgroundFilePath, isMp4);
                    }
                }
            }

            @Override
            public void onEvent(String event, int progress) {
                super.onEvent(event, progress);
            }
        }, true);
        fileDownloader.setLocalPath(tempFilePath);
        fileDownloader.startDownload();

    }

    /**
     * Merges a sale update command into roomInfo and the sale view. It does nothing outside an
     * audio-room-type room, or without a room, screen, fragment or snapshot;
     * showAuctionBidAnimation calls it before drawing the bid animation.
     */
    private void applySaleUpdate(LiveAudioRoomUpdateSaleCmdBean bean) {
        if (!isAudioRoomType()) return;
        if (bean == null) return;
        if (StringUtils2.isEmpty(roomId)) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null || roomInfo == null) return;
        LiveAudioRoomSaleView audioRoomSaleView = contentFragment.getAudioRoomSaleView();
        boolean isSelfOnMic = false;
        if (bean.getBidder_list() != null) {
            roomInfo.setBidder_list(bean.getBidder_list());
            if (audioRoomSaleView != null) {
                audioRoomSaleView.setCallerUserInfo(roomInfo.getBidder_list());
            }
            // A user on a sale seat (owner, auctioneer, any bidder or the guest) gets a full poll,
            // since their own seat and publishing state may change with the bidder list.
            isSelfOnMic = isRoomOwner() || isAuctioneer();
            if (!isSelfOnMic && CollectionUtils.isNotEmpty(bean.getBidder_list())) {
                for (int i = 0; i < bean.getBidder_list().size(); i++) {
                    if (CommonUtils.isCurrentUser(bean.getBidder_list().get(i).getUserid())) {
                        isSelfOnMic = true;
                        break;
                    }
                }
            }
            if (!isSelfOnMic && roomInfo != null && roomInfo.getGuest_info() != null && roomInfo.getGuest_info().getUserinfo() != null && CommonUtils.isCurrentUser(roomInfo.getGuest_info().getUserinfo().getUserid())) {
                isSelfOnMic = true;
            }
            if (isSelfOnMic) {
                scheduleRefresh();
            }
        }
        if (bean.getBidder_middle_button() != null) {
            roomInfo.setBidder_middle_button(bean.getBidder_middle_button());
            // The current user is marked as self bidder when first in the bidder list, before the
            // sale view reads the flag together with the new middle button.
            if (CollectionUtils.isNotEmpty(roomInfo.getBidder_list()) && CommonUtils.isCurrentUser(roomInfo.getBidder_list().get(0).getUserid())) {
                roomInfo.setSelf_bidder("1");
            }
            if (audioRoomSaleView != null) {
                audioRoomSaleView.updateSaleData(roomInfo.getBidder_middle_button(), roomInfo.getSelf_bidder());
            }
        }
        // An auction price only triggers a redraw of the guest info already held; the price itself
        // is not stored here.
        if (bean.getAuction_price() != null) {
            if (roomInfo.getGuest_info() != null) {
                if (audioRoomSaleView != null) {
                    audioRoomSaleView.setGuestUserInfo(roomInfo.getGuest_info());
                }
            }
        }
        // The fragment receives the merged snapshot whatever parts of the command were present.
        contentFragment.setAudioRoomInfo(roomInfo);
    }

    /**
     * 检查目标房间，结果交给回调处理
     */
    private void loadRoomInfo(Context context, String targetRoomId, ResultCallback pwdCallback) {
        // currentRoomId is captured when the check starts and given to both the task and
        // ExitCheckCallback, so the callback works with the room the check was made for even if
        // the room changes meanwhile.
        if (StringUtils2.isEmpty(targetRoomId)) return;
        String currentRoomId = this.roomId;
        new AudioRoomCheckExitTask(new ExitCheckCallback(this, context, currentRoomId, pwdCallback), currentRoomId, targetRoomId).executeTask();
    }

    /**
     * Lazy double-checked creation under the class lock; the volatile field makes the unlocked
     * first check valid.
     */
    public static LiveAudioRoomController getInstance() {
        if (instance == null) {
            synchronized (LiveAudioRoomController.class) {
                if (instance == null) {
                    instance = new LiveAudioRoomController();
                }
            }
        }
        return instance;
    }

    public void loadWitnessPopup(String roomId) {
        // Only for audio-room-type rooms with an active room; the request carries the given room
        // id followed by the current room id.
        if (!isAudioRoomType()) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        new AudioRoomWitnessPopupTask(roomId, getRoomId(), new AsyncTaskCallback<AudioRoomWitnessPopupResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomWitnessPopupResult result) {
                if (result != null) {
                    // The popup and messages are only stored here; showWitnessPopup shows each one
                    // once and clears it.
                    witnessPopup = result.getWitness_popup();
                    if (result.getAdd_gift_message() == null) {
                        addGiftMessage = null;
                    } else {
                        addGiftMessage = new GsonParser().toJson(result.getAdd_gift_message());
                    }
                    pendingReturnGift = result.getReturn_gift_box();
                    // With a return gift box, the return gift message travels inside the box as
                    // JSON; without one it is kept as lastRoomTip and shown later as a plain
                    // notice.
                    if (pendingReturnGift != null) {
                        if (result.getReturn_gift_message() != null) {
                            pendingReturnGift.setReturn_gift_message(new GsonParser().toJson(result.getReturn_gift_message()));
                        } else {
                            pendingReturnGift.setReturn_gift_message(null);
                        }
                    } else {
                        if (result.getReturn_gift_message() != null) {
                            lastRoomTip = new GsonParser().toJson(result.getReturn_gift_message());
                        } else {
                            lastRoomTip = null;
                        }
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }).executeTask();
    }

    /**
     * 语音房见证者动画效果
     */
    public void showWitnessAnimation(final AudioRoomSaleEndCmdBean.WitnessAnimationBean bean, final String roomTip) {
        // Nothing plays outside an audio-room-type room; while an animation plays and animations
        // are allowed, a new one is skipped.
        if (!isAudioRoomType()) return;
        if (AudioRoomSaleEndAnimationView.playing && allowAnimation) return;
        if (bean != null && bean.getBidder_userinfo() != null && StringUtils2.isNotEmpty(getRoomId()) ) {
            if ( livePlayActivity != null && livePlayActivity.getGiftContainer() != null) {
                ViewGroup parent = livePlayActivity.getGiftContainer();
                AudioRoomSaleEndAnimationView animationView = new AudioRoomSaleEndAnimationView(livePlayActivity);
                // The fixed id lets the finish callback find this view in the gift container and
                // remove it.
                animationView.setId(R.id.audioroomsaleendanimview);
                animationView.setAnimationBean(bean);
                animationView.setFastCallBack(new ResultCallback() {
                    @Override
                    public void callback(int resultCode, Object resultData) {
                        // The finish callback clears the static playing flag before anything else,
                        // then, if the screen is still alive, removes the view, shows the witness
                        // popup held back during playback and replays any held auction command.
                        AudioRoomSaleEndAnimationView.playing = false;
                        if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                        if (livePlayActivity.getGiftContainer() != null) {
                            View oldAnimationView = livePlayActivity.getGiftContainer().findViewById(R.id.audioroomsaleendanimview);
                            if (oldAnimationView != null) {
                                livePlayActivity.getGiftContainer().removeView(oldAnimationView);
                            }
                        }
                        // Uses the witnessPopup field, which showWitnessPopup may have filled
                        // while this animation played, rather than the bean passed to this method;
                        // roomTip is handed on as the second argument.
                        showWitnessPopup(witnessPopup, roomTip);
                        handleGuestAuction(auctionCmd);
                    }

                    @Override
                    public void callback(int resultCode, Object resultData, Object data2, Object data3) {

                    }
                });
                parent.addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                animationView.playStage(0);
                // The flag is static on the view class, so it blocks other animations and popups
                // across screens until the finish callback runs.
                AudioRoomSaleEndAnimationView.playing = true;
            }

        }
    }


    public void showLiveAgain(LiveAgainBean bean) {
        // Only the owner during a PK, with a room, a bean and a screen, gets the restart dialog
        // from the room view.
        if (!isRoomOwner()) return;
        if (!hasPkData()) return;
        if (bean == null) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null) return;
        LiveAudioRoomView liveAudioRoomView = contentFragment.getAudioRoomView();
        if (liveAudioRoomView != null) {
            liveAudioRoomView.showPkRestartDialog(bean);
        }
    }

    public List<LivePkSettingValueListBean> getPkSettingValues() {
        return pkSettingValues;
    }

    /**
     * 排行榜进入语音房
     * @param bean
     */
    public void joinRoomFromRank(final Context context, final RankAudioRoomBean bean) {
        // Choosing the room the user is already in only shows a toast. Otherwise the server popup
        // replaces navigation when the entry's status is "1" and the user is either queued in an
        // audio-room-type room or not publishing; in every other case the entry's tag is opened.
        if (DeviceHelper.isContextDestroyed(context)) return;
        if (bean != null) {
            if (StringUtils2.emptyIfNull(bean.getRoomid()).equals(roomId)) {
                ToastUtils.show("您已在此房间内");
                return;
            }
            if (isAudioRoomType()) { //当前是语音房
                 //如果已在队列中
                 if (isSelfInQueue() && bean.getPopup() != null && "1".equals(bean.getStatus())) {
                    new DialogButtonHandler().showDialog(context, 5, "", bean.getPopup());
                 } else if (!getInstance().isRoomModeOne() && bean.getPopup() != null && "1".equals(bean.getStatus())) {
                    new DialogButtonHandler().showDialog(context, 5, "", bean.getPopup());
                 } else {
                     ConfigResponseParser.handleTag(bean.getTag(), context);
                 }
            } else {
                if (!getInstance().isRoomModeOne() && bean.getPopup() != null && "1".equals(bean.getStatus())) {
                    new DialogButtonHandler().showDialog(context, 5, "", bean.getPopup());
                } else {
                     ConfigResponseParser.handleTag(bean.getTag(), context);
                }
            }
        }
    }

    /**
     * 显示pk邀请弹窗
     */
    public void showInvitePkDialog(InvitePkReceiverBean bean) {
        // Only the invited user sees it: the bean's user id must equal the current user's id, and
        // both a live screen and a room are required.
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (bean == null) return;
        if (!StringUtils2.emptyIfNull(AppSession.getInstance().getUserId()).equals(bean.getUserid())) return;

        final LiveAudioRoomInvitePkBottomDialog inviteDialog = new LiveAudioRoomInvitePkBottomDialog(getActivity());
        inviteDialog.showInvite(bean);
        inviteDialog.setComeFrom(roomId);
        inviteDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {

            }

            @Override
            public void onResultWithData(int result, Object data) {
                // Result 0 with invite data opens the settings dialog over the invite. Dismissing
                // the settings shows the invite again if its static showing flag is still set;
                // choosing a setting closes both dialogs.
                if (result == 0) {
                    if (data instanceof InvitePkReceiverBean) {
                        final AudioRoomPKNotAcceptSettingDialog notOpenDialog = new AudioRoomPKNotAcceptSettingDialog(getActivity());
                        notOpenDialog.showInviteOptions((InvitePkReceiverBean) data);
                        notOpenDialog.setRoomId(roomId);
                        notOpenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (inviteDialog != null) {
                                    if (LiveAudioRoomInvitePkBottomDialog.isShowing) {
                                        inviteDialog.show();
                                    }
                                }
                            }
                        });
                        notOpenDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                            @Override
                            public void onResult(int result) {

                            }

                            @Override
                            public void onResultWithData(int result, Object data) {
                                if (inviteDialog != null) {
                                    if (LiveAudioRoomInvitePkBottomDialog.isShowing) {
                                        inviteDialog.dismiss();
                                    }
                                }
                                notOpenDialog.dismiss();
                            }
                        });
                        notOpenDialog.show();
                    }
                }
            }
        });
        // The gift panel and the PK fragment are closed first so neither sits over the invite
        // dialog.
        if (livePlayActivity.getContentFragment() != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            contentFragment.closeGiftLayout();
            contentFragment.closePkFragment();
        }
        inviteDialog.show();
    }

    public List<AudioRoomListBean> getRoomList() {
        return roomList;
    }

    /**
     * 展示pk道具卡片弹窗
     */
    public void showPkPropCards() {
        // No room check is made here; the dialog needs a live screen when the result arrives and a
        // result with data, and errors are silent.
        new AudioRoomOutsidePkPropListTask(new AsyncTaskCallback<AudioRoomOutsidePkPropListResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomOutsidePkPropListResult result) {
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                if (result != null) {
                    if (result.getData() != null) {
                        AudioRoomPkPropCardBottomDialog dialog = new AudioRoomPkPropCardBottomDialog(livePlayActivity);
                        dialog.showPropList(result);
                        dialog.show();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }).executeTask();
    }

    /**
     * Needs a screen and a current room; the relationship page is opened from the room screen.
     */
    public void openRelationshipActivity() {
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId())) {
            Intent i = new Intent(livePlayActivity, LiveAudioRoomSaleRelationshipActivity.class);
            livePlayActivity.startActivity(i);
        }
    }

    /**
     * 房间身份推荐语弹窗
     */
    public void showRecommendPopup() {
        // With a server recommend popup, the owner tag request waits for the confirm-tag button;
        // without a popup or screen it is sent at once.
        if (joinData != null && joinData.getRecommend_popup() != null && livePlayActivity != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int resultCode, Object resultData) {

                }

                @Override
                public void callback(int result, Object data2, Object data3, Object clickedButton) {
                    if (clickedButton instanceof DialogButton) {
                        // Only the button carrying the confirm tag triggers the request; any other
                        // button does nothing here.
                        if ("obdario://tag_confirm".equals(((DialogButton) clickedButton).getTag())) {
                            loadOwnerTag();
                        }
                    }
                }
            });
            handler.showDialog(livePlayActivity, 5, "", joinData.getRecommend_popup());
        } else {
            loadOwnerTag();
        }
    }

    /**
     * 更新密友信息
     */
    public void updateRelationList(AudioRoomUpdateRelationListCmdBean bean) {
        // Applies only to the current room and only when the command carries a relation list; the
        // fragment then redraws the mic seats with the new relations and the intimate seat if
        // there is one.
        if (roomInfo == null) return;
        if (bean == null) return;
        if (bean.getAuction_relation_list() == null) return;
        if (StringUtils2.isEmpty(bean.getRoomid())) return;
        if (!bean.getRoomid().equals(roomId)) return;
        roomInfo.setAuction_relation_list(bean.getAuction_relation_list());
        if (roomInfo != null) {
            if (livePlayActivity == null ) return;
            if (livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().updateAudioRoomUsers(roomInfo.getMike_userlist(), roomInfo.getAuction_relation_list());
                if (roomInfo.getIntimate_mike() != null) {
                    livePlayActivity.getContentFragment().setIntimateUser(roomInfo.getIntimate_mike());
                }
            }
        }
    }

    public void showRelationshipDetails(final Context context, String relationship, String userid, String roomid) {
        // The request carries relationship, user id and room id; the dialog opens only for a
        // non-null result while the context is still alive, and errors are silent.
        new AudioRoomRelationshipDetailTask(relationship, userid, roomid, new AsyncTaskCallback<AudioRoomRelationshipDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomRelationshipDetailResult result) {
                if (result != null) {
                    if (DeviceHelper.isContextDestroyed(context)) return;
                    LiveAudioRoomRelationshipDetailsDialog dialog = new LiveAudioRoomRelationshipDetailsDialog(context);
                    dialog.bindRelationship(result.getRelation_info());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }).executeTask();
    }

    public void showSaleAuction(final String auctionId) {
        new AudioRoomSaleAuctionTask(auctionId, new AsyncTaskCallback<AudioRoomSaleAuctionResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleAuctionResult result) {
                // The dialog needs a live screen and a current room when the result arrives, since
                // it is tied to the room id at that moment; errors are shown as a toast.
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                if (StringUtils2.isEmpty(roomId)) return;
                if (result != null) {
                    if (result.getData() != null) {
                        LiveAudioRoomSaleAuctionDialog dialog = new LiveAudioRoomSaleAuctionDialog(livePlayActivity);
                        dialog.bindData(result.getData());
                        dialog.setAuctionId(auctionId);
                        dialog.setRoomId(roomId);
                        dialog.show();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }
        }).executeTask();
    }

    private void exitRoom2() {
        // State 2 marks streaming as stopped, and a second call does nothing until pageIndex
        // changes again; startPublishing can still resume from this state because it only skips
        // state 1.
        if (pageIndex == 2) return;
        if (StringUtils2.isEmpty(roomId)) return;
        ensureStreamController();
        pkSession.setMirror(false);
        pkSession.stopStreaming();
        pageIndex = 2;
        // Quits a running game if the fragment shows a game view.
        refreshPlayer();
    }
    /**
     * Same code as the user poll, so scheduleRefresh and refreshThrottled trigger an immediate
     * poll through case 1.
     */
    private static final int MSG_REFRESH = 1;
    /**
     * Set true by showSaleEndAnimation when it had to hold back because a gift animation was
     * playing; cleared at the start of that method and by exitRoom.
     */
    public boolean enabled;

    /**
     * Set true by onPkStart and cleared by exitRoom.
     */
    public boolean isMicOpen = false;
    private String pendingInviteId;
    /**
     * Set by setFrozenGoldCount, returned by getSentGiftCount and getRoomCover, and reset to "" by
     * clearPendingRoomId.
     */
    private String frozenGoldCount;
    public boolean inSaleMode = false;

    public void clearGameInfo(String roomId) {
        // Only the current room's command counts; both game entries are cleared locally and the
        // fragment redraws its game area, without a poll.
        if (this.roomId == null) return;
        if (!this.roomId.equals(roomId)) return;
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo != null) {
            roomInfo.setGame_info(null);
            roomInfo.setLuk_game_info(null);
            final LivePlayActivity activity = livePlayActivity;
            if (activity != null && activity.getContentFragment() != null) {
                activity.getContentFragment().refreshGameInfo();
            }
        }
    }

    public void showLevelDialog(final Context context, String roomId, final String query) {
        // A given room id must match the current one; an empty id passes, so the level page can
        // open without an active room.
        if (StringUtils2.isNotEmpty(roomId) && !roomId.equals(this.roomId)) return;
        AudioRoomLevelTask task = new AudioRoomLevelTask(new AsyncTaskCallback<AudioRoomLevelResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(final AudioRoomLevelResultBean bean) {
                if (DeviceHelper.isContextInvalid(context)) return;
                // A query whose dialog_mode parameter is "2" opens the full level page; any other
                // query, or none, gets the dialog.
                if (StringUtils2.isNotEmpty(query) && "2".equals(ConfigResponseParser.getParamValue(query, "dialog_mode="))) {
                    Intent intent = new Intent(context, LiveAudioRoomLevelActivity.class);
                    intent.putExtra("KEY_DATA", bean.getData());
                    context.startActivity(intent);
                    return;
                }
                LiveAudioRoomLevelDialog dialog = new LiveAudioRoomLevelDialog(context);
                dialog.showLevelData(bean.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId, query);
        task.execute(new Void[0]);
    }

    public void dismissMicUpdateDialog() {
        // Acts only while the registered dialog is on screen.
        if (micUpdateDialog == null || !micUpdateDialog.isShowing()) return;
        micUpdateDialog.updateMicState();
    }

    public void returnToRoom(Context context, String roomType) {
        // In an audio-room-type room with a screen, this brings the room screen forward, unless
        // the caller is that screen, and finishes the relationship page that called it.
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId()) && isAudioRoomType()) {
            if (context instanceof LivePlayActivity) return;
            context.startActivity(new Intent(context, LivePlayActivity.class));
            if (context instanceof LiveAudioRoomSaleRelationshipActivity) {
                ((LiveAudioRoomSaleRelationshipActivity) context).finish();
            }
            return;
        }
        // Otherwise, unless a live room blocks it, the room list opens with roomType and the old
        // screen ends: endLiveAndFinish while a room id is still set, a plain finish when not.
        if (checkInLiveRoom()) return;
        ConfigResponseParser.openScheme("obdario://audio_room_list?type=" + roomType, context);
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId())) {
            livePlayActivity.endLiveAndFinish();
        } else if (livePlayActivity != null) {
            livePlayActivity.finish();
        }
    }

    public void showAddPriceTips(AudioRoomSaleAddPriceBean data) {
        if (data == null) return;
        if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
        // A stored value of "1" suppresses the dialog; any other value, including the empty
        // default, lets it show.
        if ("1".equals(PreferenceManager2.getInstance().getString("audio_KEY_SHOW_SALE_ADD_PRICE_TIPS_DIALOG", ""))) return;
        LiveAudioRoomSaleAddPriceTipsDialog dialog = new LiveAudioRoomSaleAddPriceTipsDialog(livePlayActivity);
        dialog.bindData(data);
        dialog.show();
    }

    public boolean isRoomOwner() {
        // Compares the join response's owner id with the current user; false before any join.
        AudioRoomJoinResultBean.DataBean joinData = this.joinData;
        if (joinData == null || joinData.getAudio_room_owner() == null) return false;
        return CommonUtils.isSelf(joinData.getAudio_room_owner());
    }

    public void scheduleRefresh() {
        // Replaces any pending poll with an immediate one, so several commands arriving before the
        // queue runs cause a single poll.
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_REFRESH);
            messageHandler.sendEmptyMessageDelayed(MSG_REFRESH, 0);
        }
    }

    public void showSaleManager(String tag) {
        if (!StringUtils2.isNotEmpty(getRoomId()) || livePlayActivity == null) return;
        // "apply" loads the apply list and fills the dialog's apply data; any other tag loads
        // through AudioRoomApplyListTask2 and fills manage data, in the same dialog class.
        if ("apply".equals(tag)) {
            AudioRoomApplyListTask task = new AudioRoomApplyListTask(getRoomId(), new AsyncTaskCallback<AudioRoomApplyListResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomApplyListResult result) {
                    if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
                    LiveAudioRoomSaleManagerDialog dialog = new LiveAudioRoomSaleManagerDialog();
                    dialog.setRoomId(getRoomId());
                    dialog.setApplyData(result);
                    dialog.show(livePlayActivity.getSupportFragmentManager(), "LiveAudioRoomSaleManagerDialog");
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            });
            task.execute(new Void[0]);
        } else {
            AudioRoomApplyListTask2 task = new AudioRoomApplyListTask2(getRoomId(), new AsyncTaskCallback<AudioRoomApplyListResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomApplyListResult result) {
                    if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
                    LiveAudioRoomSaleManagerDialog dialog = new LiveAudioRoomSaleManagerDialog();
                    dialog.setRoomId(getRoomId());
                    dialog.setManageData(result);
                    dialog.show(livePlayActivity.getSupportFragmentManager(), "LiveAudioRoomSaleManagerDialog");
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            });
            task.execute(new Void[0]);
        }
    }

    public boolean handleAction(Context context, String type) {
        // Same as dispatchAction with an empty target room and no callback.
        return dispatchAction(context, type, "", null);
    }

    public void clearAuctioneer(String roomId) {
        // Clears the auctioneer seat locally for the current room only. applyRoomInfo then
        // re-evaluates publishing, and if the current user held that seat a full poll follows to
        // confirm the new state.
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(this.roomId)) return;
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo == null) return;
        if (!roomId.equals(this.roomId)) return;
        boolean isSelfAuctioneer = false;
        if (roomInfo.getAuctioneer_userinfo() != null && CommonUtils.isSelf(roomInfo.getAuctioneer_userinfo().getUserid())) {
            isSelfAuctioneer = true;
        }
        roomInfo.setAuctioneer_userinfo(null);
        final LivePlayActivity activity = livePlayActivity;
        if (activity != null && activity.getContentFragment() != null) {
            activity.getContentFragment().updateAuctioneer(roomInfo.getAuctioneer_userinfo());
        }
        applyRoomInfo(roomInfo);
        if (isSelfAuctioneer) {
            scheduleRefresh();
        }
    }

    public void refreshSeatsForRoom(String roomId) {
        // Only a command for the current room triggers an immediate poll.
        if (this.roomId == null) return;
        if (!this.roomId.equals(roomId)) return;
        scheduleRefresh();
    }

    public void showSaleQueue(final String roomId) {
        // A static running flag on the task class blocks a second request; this method only sets
        // it. The dialog needs a live screen and data.
        if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
        if (!isAudioRoomType()) return;
        if (AudioRoomSaleGuestQueueTask2.running) return;
        AudioRoomSaleGuestQueueTask2.running = true;
        AudioRoomSaleGuestQueueTask2 task = new AudioRoomSaleGuestQueueTask2(roomId, new AsyncTaskCallback<AudioRoomSaleGuestQueueResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleGuestQueueResult result) {
                if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
                if (result == null || result.getData() == null) return;
                LiveAudioRoomSaleQueueDialog dialog = new LiveAudioRoomSaleQueueDialog(livePlayActivity);
                dialog.setRoomId(roomId);
                dialog.setQueueData(result.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        });
        task.execute(new Void[0]);
    }

    public boolean handleActionWithCallback(Context context, String type, ResultCallback callback) {
        return dispatchAction(context, type, "", callback);
    }

    public void clearIntimateMike(String roomId) {
        // Same as clearAuctioneer for the intimate seat, without the extra poll.
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(this.roomId)) return;
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo == null) return;
        if (!roomId.equals(this.roomId)) return;
        roomInfo.setIntimate_mike(null);
        final LivePlayActivity activity = livePlayActivity;
        if (activity != null && activity.getContentFragment() != null) {
            activity.getContentFragment().updateIntimateMike(roomInfo.getIntimate_mike());
        }
        applyRoomInfo(roomInfo);
    }

    public void refreshThrottled(long interval) {
        // Skips the poll if one started within interval ms. For example interval 3000 with the
        // last poll started 1000 ms ago returns; 4000 ms ago it polls at once.
        long now = System.currentTimeMillis();
        if (now - lastActionTime < interval) return;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_REFRESH);
            messageHandler.sendEmptyMessageDelayed(MSG_REFRESH, 0);
        }
    }

    public void showWitnessPopup(AudioRoomSaleEndCmdBean.WitnessPopupBean data, final String roomId) {
        // A popup held back here is shown later by the animation's finish callback; a null popup
        // does nothing at all.
        if (data == null) return;
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId())) {
            if (allowAnimation) {
                // Defer while the sale end animation is playing
                if (AudioRoomSaleEndAnimationView.playing) {
                    witnessPopup = data;
                    return;
                }
            } else {
                // Defer while a previous effect view is still attached
                if (livePlayActivity.getGiftContainer() != null && livePlayActivity.getGiftContainer().findViewById(R.id.vote_effect_container) != null) {
                    witnessPopup = data;
                    return;
                }
            }
            // Each pending message is shown at most once: the add-gift notice, the return gift
            // box, then the plain return-gift tip, each cleared right after use.
            if (livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().showWitnessNotice(roomId);
                if (addGiftMessage != null) {
                    livePlayActivity.getContentFragment().showRoomNotice(addGiftMessage);
                    addGiftMessage = null;
                }
                if (pendingReturnGift != null) {
                    livePlayActivity.getContentFragment().showReturnGift(pendingReturnGift);
                    pendingReturnGift = null;
                }
                if (lastRoomTip != null) {
                    livePlayActivity.getContentFragment().showRoomNotice(lastRoomTip);
                    lastRoomTip = null;
                }
                if (livePlayActivity.getContentFragment().saleResultContainer != null) {
                    FrameLayout saleEndMaskContainer = livePlayActivity.getContentFragment().saleResultContainer;
                    saleEndMaskContainer.setVisibility(View.VISIBLE);
                    final LiveAudioRoomSaleResultView view = new LiveAudioRoomSaleResultView(livePlayActivity);
                    view.setCallBack(new ResultCallback() {
                        // The result view's callback first clears its static showing flag and
                        // replays a held auction command. The owner, the auctioneer or the sender
                        // then sends a pair request for the current room, using the guest's
                        // guest_id when no target came back.
                        @Override
                        public void callback(int type, Object fromId, Object toId, Object x) {
                            LiveAudioRoomSaleResultView.isShowing = false;
                            handleGuestAuction(auctionCmd);
                            String from = (fromId instanceof String) ? (String) fromId : "";
                            String to = (toId instanceof String) ? (String) toId : "";
                            if (isRoomOwner() || isAuctioneer() || CommonUtils.isSelf(from)) {
                                if (StringUtils2.isEmpty(to) && roomInfo != null && roomInfo.getGuest_info() != null) {
                                    to = roomInfo.getGuest_info().getGuest_id();
                                }
                                CommonTagPairQueryTask tagTask = new CommonTagPairQueryTask(LiveAudioRoomController.this.roomId, to, null);
                                tagTask.execute(new Void[0]);
                            }
                        }

                        @Override
                        public void callback(int type, Object content) {
                        }
                    });
                    saleEndMaskContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
                    view.setData(data);
                }
            }
        }
        // Reached after the popup was shown or when no screen or room was there to show it, so in
        // those cases it is not kept.
        witnessPopup = null;
    }

    public boolean dispatchAction(Context context, String type, String targetRoomId, ResultCallback callback) {
        // Returns true when the room claims an action of this type, false to let the caller go on;
        // nothing is claimed without a room and join data.
        if (StringUtils2.isEmpty(roomId)) return false;
        if (joinData == null) return false;
        // A game join is claimed for every role while a screen exists, with a toast.
        if ("join_game".equals(type) && livePlayActivity != null) {
            showPkToast();
            return true;
        }
        // Owner: joining another audio room and live-related actions only get a toast; call and
        // game types go through the exit check; anything else is not claimed. For example
        // "join_live" toasts and returns true.
        if (isRoomOwner()) {
            if ("join_audio_room".equals(type) && StringUtils2.isNotEmpty(targetRoomId) && !targetRoomId.equals(getRoomId())) {
                showPkToast();
            } else if ("video_r".equals(type) || "video_dating".equals(type) || "voice_r".equals(type) || "voice_dial".equals(type) || "game_r".equals(type) || "join_game".equals(type) || "video_dial".equals(type)) {
                loadRoomInfo(context, type, callback);
            } else if ("join_live".equals(type) || "create_live".equals(type) || "create_private_live".equals(type) || "join_private_live".equals(type) || "normal_toast".equals(type)) {
                showPkToast();
            } else return false;
        } else if (isRoomModeOne()) {
            if ("join_audio_room".equals(type) && StringUtils2.isNotEmpty(targetRoomId) && !targetRoomId.equals(getRoomId())) {
                loadRoomInfo(context, type, callback);
            } else if ("video_r".equals(type) || "video_dating".equals(type) || "join_live".equals(type) || "create_live".equals(type) || "create_audio_room".equals(type) || "voice_r".equals(type) || "game_r".equals(type) || "create_private_live".equals(type) || "join_private_live".equals(type) || "join_game".equals(type) || "voice_dial".equals(type) || "video_dial".equals(type)) {
                loadRoomInfo(context, type, callback);
            } else if ("normal_toast".equals(type)) {
                showPkToast();
            } else return false;
        } else {
            if ("video_r".equals(type) || "video_dating".equals(type) || "join_live".equals(type) || "create_live".equals(type) || "create_audio_room".equals(type) || "voice_r".equals(type) || "game_r".equals(type) || "create_private_live".equals(type) || "join_private_live".equals(type) || "join_game".equals(type) || "voice_dial".equals(type) || "video_dial".equals(type)) {
                loadRoomInfo(context, type, callback);
            } else if ("join_audio_room".equals(type) && isSelfInQueue() && !targetRoomId.equals(getRoomId())) {
                loadRoomInfo(context, type, callback);
            } else if ("normal_toast".equals(type)) {
                showPkToast();
            } else return false;
        }
        return true;
    }

    public void refreshQueueForRoom(String roomId) {
        // Same rule as refreshSeatsForRoom: only the current room's command triggers an immediate
        // poll.
        if (this.roomId == null) return;
        if (!this.roomId.equals(roomId)) return;
        scheduleRefresh();
    }

    public void resetPkInviteSetting() {
        // Storing "1" makes isInvitePkEnabled return false from now on.
        PreferenceManager2.getInstance().putString("audio_KEY_INVITE_SETTING_PK_TIME", "1");
    }

    public boolean isAuctioneer() {
        // False without a snapshot or without an auctioneer seat.
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo == null || roomInfo.getAuctioneer_userinfo() == null) return false;
        return CommonUtils.isSelf(roomInfo.getAuctioneer_userinfo().getUserid());
    }

    public void exitRoom() {
        // Clears the released flag first. Without a stream controller nothing else happens, so
        // roomId, joinData and the timers stay as they are; leaveRoom clears roomId itself for
        // that case.
        setReleased(false);
        if (pkSession == null) return;

        // A close path that already set closing has sent its own request; only an exit without one
        // sends it here, with "playend" for the owner and a plain leave for everyone else.
        if (!closing) {
            if (isRoomOwner()) {
                AudioRoomCloseTask closeTask = new AudioRoomCloseTask(null, roomId, "playend");
                closeTask.execute(new Void[0]);
            } else {
                AudioRoomCloseTask closeTask = new AudioRoomCloseTask(null, roomId);
                closeTask.execute(new Void[0]);
            }
        }

        setRoomInfo(null);

        // Controller flags are set back before the controller is released.
        pkSession.setFlashEnabled(true);
        pkSession.setMirror(true);
        pkSession.release();

        // The room id is copied because roomId is cleared further down while the delayed receipt
        // below still needs it.
        String currentRoomId = roomId;
        String sessionId = AppSession.getInstance().getUserId() + System.currentTimeMillis();
        // A quit-room chat message is built and sent on the topic "roomchat_" + room id + "_" +
        // user id.
        final ChatMessage msg = ChatMessageManager.createChatMessageWithRoom(AppSession.getInstance().getUserId(), currentRoomId, "", sessionId, "", 14, "", 0L, 0, "send");
        String topic = "roomchat_" + currentRoomId + "_" + ApplicationBase.getUserInfo().getUserid();
        ChatMessageManager.sendDorrerelMessageByType("quit_room", ChatMessageManager.buildQuitRoomMsg(msg), topic);
        // All five Handler codes are removed so that no poll, popup or check runs after the room
        // is gone.
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(MSG_REFRESH);
        messageHandler.removeMessages(4);
        messageHandler.removeMessages(5);
        // The receipt goes out 500 ms later with the copied room id.
        messageHandler.postDelayed(() -> {
            RensaVioIMManager.getInstance().sendSipReceipt(currentRoomId);
        }, 500);

        // The sale view is released while the screen reference still exists, just before it is
        // dropped.
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            LiveAudioRoomSaleView saleView = livePlayActivity.getContentFragment().getSaleView();
            if (saleView != null) saleView.release();
        }

        // Per-room state is reset so the next join starts clean; closing returns to false only
        // here, after the close decision above.
        pkSession = null;
        livePlayActivity = null;
        roomId = "";
        joinData = null;
        roomInfo = null;
        closing = false;

        seatIndex = 0;
        guestId = false;
        guestCount = 0;
        hasGuests = false;
        closeResult = null;
        inviteDialog = null;
        auctionCmd = null;
        witnessPopup = null;
        addGiftMessage = null;
        pendingReturnGift = null;
        lastRoomTip = null;
        pageIndex = 0;
        lastMessage = "";
        pendingUserIds.clear();
        giftOpen = false;
        micUpdateDialog = null;

        // Stops the background service through a broadcast when the service setting is on.
        if (isServiceEnabled()) {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.stopSelfAudioRoom));
        }
        CurrentStreamHolder.setCurrent(null);

        isMicOpen = false;
        enabled = false;
    }

    public void showSaleEndAnimation() {
        // enabled is cleared first and set again only when the animation is held back for a
        // playing gift animation.
        enabled = false;
        if (!isAudioRoomType()) return;
        if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        // While the sale end animation plays with animations allowed, nothing new starts; outside
        // audio-room-type rooms or without a screen or room it does nothing.
        if (AudioRoomSaleEndAnimationView.playing && allowAnimation) return;
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().giftAnimator.playing) {
            enabled = true;
            return;
        }

        LiveAudioRoomSaleAnimationDialog dialog = new LiveAudioRoomSaleAnimationDialog(livePlayActivity);
        dialog.showSaleAnimation();
    }

    public boolean isSamePosition(CommonAudioRoomUserBean a, CommonAudioRoomUserBean b) {
        // Two beans match only when both exist and share the same non-empty position; a null or
        // empty position never matches.
        return a != null && b != null && !StringUtils2.isEmpty(a.getPosition()) && !StringUtils2.isEmpty(b.getPosition()) && a.getPosition().equals(b.getPosition());
    }

    /** PK对方房间ID */
    private String pkRoomId = "";

    public void showInsidePkSetting() {
        // One request at a time through the task's static running flag; the start dialog needs a
        // screen still alive when the result comes.
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        if (AudioRoomInsidePkSettingTask.running) {
            return;
        }
        AudioRoomInsidePkSettingTask.running = true;
        new AudioRoomInsidePkSettingTask(getRoomId(), new AsyncTaskCallback<AudioRoomInsidePkSettingResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomInsidePkSettingResult result) {
                if (DeviceHelper.isContextDestroyed(LiveAudioRoomController.this.livePlayActivity)) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    LiveAudioRoomPkInsideStartDialog dialog = new LiveAudioRoomPkInsideStartDialog(LiveAudioRoomController.this.livePlayActivity);
                    dialog.bindData(result.getData());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public boolean checkInLiveRoom() {
        // True blocks the caller: in an anchor's live room (with a toast), while busy (without a
        // toast), or while the current ContentFragment's play screen is in a marry play or a mic
        // connection (with a toast).
        if (ApplicationBase.isInLiveAnchorRoom) {
            ToastUtils.showToast("您当前正在直播间内，请稍后再试");
            return true;
        } else if (ApplicationBase.isBusy) {
            return true;
        } else {
            if (ContentFragment.current != null && ContentFragment.current.getActivity() instanceof LivePlayActivity
                    && ((LivePlayActivity) ContentFragment.current.getActivity()).isMarryPlay) {
                ToastUtils.showToast("您当前正在直播间内，请稍后再试");
                return true;
            } else if (ContentFragment.current != null && ContentFragment.current.getActivity() instanceof LivePlayActivity
                    && ((LivePlayActivity) ContentFragment.current.getActivity()).micConnecting) {
                ToastUtils.showToast("您当前正在直播间内，请稍后再试");
                return true;
            }
            return false;
        }
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public boolean isClosing() {
        return closing;
    }

    public void setSeatIndex(int seatIndex) {
        // seatIndex and guestId change together; only admins see the badge update, with type 2.
        this.seatIndex = seatIndex;
        this.guestId = seatIndex > 0;
        if (hasAdminRole()) {
            updateGuestStatus(2);
        }
    }

    /** PK会话存在且房间ID不为空 */
    public boolean isRoomConnected() {
        return pkSession != null && StringUtils2.isNotEmpty(roomId);
    }

    public void connectPkRightRoom() {
        // Joins the other side of a PK only after a join, with PK data, a PK type other than "1"
        // and a streaming controller; any early return leaves pkRoomId unchanged so refreshPkState
        // tries again later.
        if (joinData == null) {
            return;
        }
        if (!hasPkData()) {
            return;
        }
        if (isPkTypeOne()) {
            return;
        }
        final LiveStreamController controller = pkSession;
        if (controller == null) {
            return;
        }
        if (!controller.isStreaming()) {
            return;
        }
        final AudioRoomPkRoomInfo roomInfo = this.roomInfo.getPk_data().getRight_room();
        if (roomInfo == null || StringUtils2.isEmpty(roomInfo.getRoomid())) {
            return;
        }
        // This path converts the join token with convertToken, while the room's own streams use
        // decryptServerString.
        String token = DeviceUiUtils.convertToken(this.joinData.getRoom_token());
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setRoomId(roomInfo.getRoomid());
        builder.setToken(token);
        StreamInfo stream = builder.build();
        pkSession.joinPkRoom(stream);
        // Recorded only after the join call, so refreshPkState treats this right room as connected
        // from now on.
        this.pkRoomId = roomInfo.getRoomid();
    }

    public boolean isDelayHistoryMessage() {
        return isDelayHistoryMessage;
    }

    public void setGuestCount(int guestCount) {
        // Only the owner or the auctioneer sees the badge update, with code 2.
        this.guestCount = guestCount;
        this.hasGuests = guestCount > 0;
        if (isRoomOwner() || isAuctioneer()) {
            updateMikeStatus(2);
        }
    }

    /**
     * PK中对方房间的声音是否开启
     */
    public boolean isOtherSoundOn() {
        // No snapshot or no PK gives false; a PK without a sound config gives true; otherwise only
        // an other_status of "1" gives true.
        if (this.roomInfo == null) {
            return false;
        }
        if (this.roomInfo.getPk_data() == null) {
            return false;
        }
        if (this.roomInfo.getPk_data().getSound_config() == null) {
            return true;
        }
        return "1".equals(this.roomInfo.getPk_data().getSound_config().getOther_status());
    }

    public void updateToolbarRedDot() {
        // Each toolbar entry is a menu key followed by a server count. For example, "pk3" under
        // key "pk" gives a count of 3. If the stored click count for that user and key is "2",
        // then 3 > 2 and the dot is shown.
        // The toolbar entry (createPkIcon, the room's PK entry: onPkClick) shows for a role whose menu holds the key
        // "pk", with its red dot as that list says.
        if (this.joinData == null) {
            // Before a join nothing is shown or hidden.
            return;
        }
        if (null != livePlayActivity && null != livePlayActivity.getContentFragment() && null != livePlayActivity.getContentFragment().createPkIcon) {
            // The PK entry shows when any menu item for the user's role has the key "pk".
            List<LiveMenu> menuList = getMenuItems();
            boolean hasPk = false;
            for (LiveMenu item : menuList) {
                hasPk |= "pk".equals(item.getKey());
            }
            boolean redShow = false;
            List<String> toolbarShowRed = CollectionUtils.isEmpty(this.joinData.getToolbar_show_red_list()) ? new ArrayList<>() : this.joinData.getToolbar_show_red_list();
            for (LiveMenu item : menuList) {
                for (String menu : toolbarShowRed) {
                    if (menu.startsWith(item.getKey())) {
                        // An entry with no number after the key counts as 1, and a stored value
                        // that is present but not a number also reads as 1, while an absent stored
                        // value reads as 0. So an entry "pk" with nothing stored shows the dot (1
                        // > 0).
                        int count = StringUtil2.parseInt(menu.replace(item.getKey(), ""), 1);
                        String menuCountStr = PreferenceManager2.getInstance().getString(AppSession.getInstance().getUserId() + "audio_SP_AUDIO_ROOM_TOOL_CLICK_" + item.getKey());
                        int menuCount = StringUtils2.isNotEmpty(menuCountStr) ? StringUtil2.parseInt(menuCountStr, 1) : 0;
                        if (count > menuCount) {
                            redShow = true;
                            break;
                        }
                    }
                }
                if (redShow) {
                    break;
                }
            }
            livePlayActivity.getContentFragment().showPkEntry(hasPk, redShow);
        }
    }

    /** 当前房间是否开放了礼物功能 */
    public boolean isGiftOpen() {
        // Both the local flag from setLocked and the server's is_open_gift "1" are needed.
        return giftOpen && joinData != null && "1".equals(joinData.getIs_open_gift());
    }

    public void showMicInfo(Context context, String roomId, String userID, String position) {
        //如果只传了用户ID
        if (StringUtils2.isEmpty(position) && StringUtils2.isNotEmpty(userID)) {
            // The position is looked up among the room's seats only when a user id comes without
            // one; if the user holds no seat it stays as given.
            CommonAudioRoomUserBean userBean = findRoomUser(userID);
            if (userBean != null) {
                position = userBean.getPosition();
            }
        }
        final String finalPosition = position;
        // No screen or context check is made: the dialog opens on the given context with the
        // current room id, the user id or "", and the found position.
        new AudioRoomMicInfoTask(new AsyncTaskCallback<AudioRoomMicInfoResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicInfoResultBean bean) {
                LiveAudioRoomMicInfoDialog dialog = new LiveAudioRoomMicInfoDialog(context);
                dialog.setData(bean.getData(), LiveAudioRoomController.getInstance().getRoomId(), StringUtils2.emptyIfNull(userID), finalPosition);
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId, StringUtils2.emptyIfNull(userID), position).executeTask(new Void[0]);
    }

    public void scheduleRefresh2() {
        // Throttles polls by the PK's refresh_send_list_interval in milliseconds: with 3000 and
        // the last scheduling 1000 ms ago it returns, otherwise it replaces any pending poll with
        // one 3000 ms from now. A zero or unparsable interval turns it off.
        if (hasPkData()) {
            long time = StringUtil2.parseLongOrZero(roomInfo.getPk_data().getRefresh_send_list_interval());
            if (time <= 0) {
                return;
            }
            long current = System.currentTimeMillis() - lastUpdateTime;
            if (current < time) {
                return;
            }
            lastUpdateTime = System.currentTimeMillis();
            if (messageHandler != null) {
                messageHandler.removeMessages(1);
                messageHandler.sendEmptyMessageDelayed(1, time);
            }
        }
    }

    public void sendTagOne(String userId) {
        // Shows the server's reply or error as a toast; sendTagTwo below also polls the room right
        // after a success.
        new CommonTagTripleStringTask(userId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendTagTwo(String userId) {
        new CommonTagStringTask(userId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
                LiveAudioRoomController.this.scheduleRefresh();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendTagThree(String str) {
        new SingleCommonTagFetchTask(str, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendTagFour(String str) {
        new QuadCommonTagAltFetchTask(str, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendFragmentMessage(String userId) {
        // The fragment must be attached and have its view before the PK invite is sent.
        LivePlayActivity activity = getInstance().getActivity();
        if (activity == null) {
            return;
        }
        ContentFragment contentFragment = activity.getContentFragment();
        if (null == contentFragment || !contentFragment.isAdded() || contentFragment.getView() == null) {
            return;
        }
        contentFragment.sendPkInvite(userId, "");
    }

    public void removeRoomById(String currentRoomId) {
        // Removes only the first entry with this id; null entries are skipped and an empty id does
        // nothing.
        if (StringUtils2.isEmpty(currentRoomId)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(roomList)) {
            AudioRoomListBean remove = null;
            for (AudioRoomListBean item : roomList) {
                if (item != null && currentRoomId.equals(item.getRoomid())) {
                    remove = item;
                    break;
                }
            }
            if (remove != null) {
                roomList.remove(remove);
            }
        }
    }

    public void forwardToFragment(String userid, String nickname, boolean isAdmin) {
        // Hands the user to the fragment's user dialog when a screen and fragment exist; otherwise
        // the call is dropped.
        LivePlayActivity activity = getInstance().getActivity();
        if (null == activity) {
            return;
        }
        ContentFragment contentFragment = activity.getContentFragment();
        if (null == contentFragment) {
            return;
        }
        contentFragment.showLiveUserDialogGiftEnabled(userid, nickname, isAdmin);
    }

    public void onPkClick() {
        // A running game blocks PK with the join's toast text. During a PK the button ends it:
        // type "1" opens the close dialog, other types stop the outside PK in the room view.
        // Without a PK a type-check request opens the start popup, one request at a time.
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        if (roomInfo != null && roomInfo.getNowGame() != null) {
            if (joinData != null) {
                ToastUtils.showToast(joinData.getPk_toast_in_game());
            }
            return;
        }
        if (hasPkData()) {
            if (isPkTypeOne()) {
                new LiveAudioRoomInsideClosePkDialog(livePlayActivity).show();
            } else {
                ContentFragment contentFragment = livePlayActivity.getContentFragment();
                if (contentFragment != null) {
                    LiveAudioRoomView roomView = contentFragment.getAudioRoomView();
                    if (roomView != null) {
                        roomView.stopPkOutside();
                    }
                }
            }
            return;
        }
        if (AudioRoomPkTypeCheckFetchTask.loading) {
            return;
        }
        AudioRoomPkTypeCheckFetchTask.loading = true;
        new AudioRoomPkTypeCheckFetchTask(getRoomId(), new AsyncTaskCallback<AudioRoomPkTypeCheckResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomPkTypeCheckResult result) {
                if (DeviceHelper.isContextDestroyed(LiveAudioRoomController.this.livePlayActivity)) {
                    return;
                }
                if (result != null && result.getData() != null && result.getData().getPk_check_popup() != null) {
                    LiveAudioRoomPkPlayDialog dialog = new LiveAudioRoomPkPlayDialog(LiveAudioRoomController.this.livePlayActivity);
                    dialog.bindData(result.getData().getPk_check_popup());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void startRoomService() {
        // The service's static running flag avoids a second start, and the code uses
        // startForegroundService from API 26. The catch covers the platform refusing a service
        // start, for example while the app is in the background.
        try {
            if (LiveAudioRoomService.running) {
                return;
            }
            if (livePlayActivity != null) {
                Intent intent = new Intent(livePlayActivity, LiveAudioRoomService.class);
                if (Build.VERSION.SDK_INT >= 26) {
                    livePlayActivity.startForegroundService(intent);
                } else {
                    livePlayActivity.startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearRoomList() {
        // Clears in place, so the list object stays the one getRoomList handed out.
        this.roomList.clear();
    }

    /** PK数据中是否有右侧房间 */
    private boolean hasRightRoom() {
        // Needs PK data with a right room entry.
        return hasPkData() && roomInfo.getPk_data().getRight_room() != null;
    }

    /** A close of the room is already under way, so a second close request is not sent. */
    public boolean isPkOver() {
        return isClosing();
    }

    /** The scene the room was entered from, kept for the next room list. */
    public String roomName;

    /** The receivers chosen in the gift panel. */
    public List<String> getGiftUserIds() {
        // Returns the live list, not a copy.
        return getPendingUserIds();
    }

    public boolean isAuctionMode() {
        return isAudioRoomType();
    }

    /** The auction (audio-room type) room, as the gift panel asks it. */
    public boolean isAuctionRoom() {
        return isAudioRoomType();
    }

    public boolean isAuctioning() {
        return isAudioRoomType();
    }

    /** The frozen amount the room holds back from the gift panel's count. */
    public String getSentGiftCount() {
        return frozenGoldCount;
    }

    public boolean isInRoom() {
        return isInAudioRoom();
    }

    public boolean isPkMode() {
        return hasPkData();
    }

    public AudioRoomInfoBean getRoomData() {
        return getRoomInfo();
    }

    public boolean isPkEnded() {
        return isPkOver();
    }

    public boolean hasManagePermission() {
        return hasAdminRole();
    }

    /** True when the room intercepts the action of type (see handleActionWithCallback). */
    public boolean checkIntercept(Context context, String type, ResultCallback callback) {
        return handleActionWithCallback(context, type, callback);
    }

    /** True when the room intercepts the action of type (see handleAction). */
    public boolean checkInLiveRoom(Context context, String type) {
        return handleAction(context, type);
    }

    public LivePlayActivity getRoomActivity() {
        return getActivity();
    }

    public AudioRoomJoinResultBean.DataBean getRoomConfig() {
        return joinData;
    }

    /** On logout: leaves the room and removes its floating window. */
    public void stopAll() {
        // exitRoom runs first, then the floating window is hidden.
        exitRoom();
        FloatingAudioRoomManager.getInstance().hideFloatingView();
    }

    /** Drops the room screen held by the controller. */
    public void release() {
        // Drops the screen reference only; the stream and timers are not touched.
        setReleased(true);
    }

    /** 是否在语音房内 */
    public boolean isInAudioRoom() {
        // A non-empty room id is enough; the stream may not be set up yet, which isLiveRoomReady
        // checks instead.
        return StringUtils2.isNotEmpty(roomId);
    }

    /** In an audio room with its stream set up, so other media must wait. */
    public boolean isLiveRoomReady() {
        return isRoomConnected();
    }

    public boolean isHost() {
        return isRoomOwner();
    }

    /** 当前用户是否为主持 */
    public boolean isCompere() {
        return roomInfo != null && roomInfo.getCompere_userinfo() != null
                && CommonUtils.isSelf(roomInfo.getCompere_userinfo().getUserid());
    }

    public boolean isRoomManager() {
        return hasAdminRole();
    }

    public boolean isPkStarted() {
        return hasPkData();
    }

    public boolean isPkRunning() {
        return hasPkData();
    }

    /** The auction (audio-room type) room lays its mics out in the host form. */
    public boolean getRoomMode() {
        return isAudioRoomType();
    }

    /** A relation was relieved: the seats and their relations are reloaded. */
    public void onRelationRelieved() {
        refreshRoom();
    }

    /** 踢出房间: the result goes to the room's content fragment. */
    public void kickOutUser(String userId) {
        if (StringUtils2.isEmpty(roomId) || StringUtils2.isEmpty(userId)) {
            // The request goes out with room id, target user id and the current user's id, in that
            // order; the fragment may be null when no screen exists.
            return;
        }
        ContentFragment contentFragment = livePlayActivity != null ? livePlayActivity.getContentFragment() : null;
        new ChatMessageRequestTask(contentFragment, null).execute(roomId, userId, AppSession.getInstance().getUserId());
    }

    /**
     * Leaves the room, then tells the listener that the room closed.
     */
    public void closeRoom(final RoomFloatListener floatListener) {
        // Leaves the current room and calls onClose once leaveRoom reports back, which it does
        // right away.
        leaveRoom(roomId, new ResultCallback() {
            @Override
            public void callback(int code, Object content) {
                if (floatListener != null) {
                    floatListener.onClose();
                }
            }

            @Override
            public void callback(int i, Object o, Object o1, Object o2) {
            }
        });
    }

    public void resetRightRoom() {
        // pkRoomId goes back to "", so refreshPkState connects again if a right room appears
        // later.
        if (pkSession != null) {
            pkSession.leavePkRoom();
        }
        pkRoomId = "";
    }

    public void removeOverlayView() {
        // Only in an audio-room-type room with a screen; removes the sale guide overlay if it is
        // attached to the root container.
        if (!isAudioRoomType()) {
            return;
        }
        if (null == livePlayActivity) {
            return;
        }
        if (livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().getRootContainer() != null) {
            ViewGroup vg = livePlayActivity.getContentFragment().getRootContainer();
            View overlay = vg.findViewById(R.id.id_audio_room_sale_guide_animation);
            if (overlay != null) {
                vg.removeView(overlay);
            }
        }
    }

    public void clearPendingRoomId() {
        // Resets frozenGoldCount, the value getSentGiftCount and getRoomCover return.
        this.frozenGoldCount = "";
    }

    public void showPkToast() {
        // Config text wins; the built-in text is used when the config gives none, with the sale
        // wording in audio-room-type rooms.
        String toast;
        if (isAudioRoomType()) {
            toast = ApplicationBase.getConfig().getAudio_room_sale_toast();
            if (StringUtils2.isEmpty(toast)) {
                toast = "正在语音房拍拍中，请结束后再试";
            }
        } else {
            toast = ApplicationBase.getConfig().getAudio_room_toast();
            if (StringUtils2.isEmpty(toast)) {
                toast = "正在语音房语聊中，请稍后再试";
            }
        }
        ToastUtils.showToast(toast);
    }

    public boolean showExitConfirm(RoomExitListener listener) {
        //只有房主才弹框
        if (!isRoomOwner()) {
            return false;
        }
        // Only during a PK and with a live top activity is the dialog shown; a true result tells
        // the caller to wait for the user's choice instead of exiting.
        if (!hasPkData()) {
            return false;
        }
        WeakReference<Activity> reference = ActivityStack.getInstance().getTopActivityRef();
        if (reference == null) {
            return false;
        }
        Activity activity = reference.get();
        if (activity == null) {
            return false;
        }
        AudioRoomThreeDialog dialog = new AudioRoomThreeDialog(activity);
        dialog.setTitleText(isPkTypeOne() ? "您当前正在阵营对垒中，请确认操作内容" : "您当前正在跨房交锋中，请确认操作内容");
        dialog.setFirstText("断开PK");
        dialog.setSecondText("退出房间");
        dialog.setThirdText("再想想");
        // The first button stops the PK and calls onExit, the second stops it and calls onClose,
        // which in handleRoomEntry closes the room; the third does nothing.
        dialog.setActionListener(new AudioRoomThreeDialog.ActionListener() {
            @Override
            public void onFirstClick() {
                stopPk();
                if (listener != null) {
                    listener.onExit();
                }
            }

            @Override
            public void onSecondClick() {
                stopPk();
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onThirdClick() {
            }
        });
        dialog.show();
        return true;
    }

    public boolean tryTakeMic(String seat) {
        // While publishing the user already holds a seat, so the move is sent only when the join
        // allows jumping ("1"), else a toast. True means handled; false lets the caller take a
        // seat the normal way.
        boolean canTake = joinData != null && "1".equals(joinData.getEnable_jump_mic());
        if (LiveAudioRoomController.getInstance().isRoomModeOne()) {
            if (canTake) {
                sendMikeOperation(seat);
            } else {
                ToastUtils.showToast("您已经在麦上了");
            }
            return true;
        }
        return false;
    }

    public void openRoomOrEndPage(Context context) {
        // A stored close result means the room ended while its screen was gone: the end page
        // opens, closing is set so exitRoom sends no second close, and local state is torn down.
        if (getCloseResult() != null) {
            if (!DeviceHelper.isContextDestroyed(context)) {
                AudioRoomCloseResult result = LiveAudioRoomController.getInstance().getCloseResult();
                if (result != null && result.getData() != null) {
                    Intent intent = new Intent(context, LiveAudioRoomEndActivity.class);
                    intent.putExtra("audio_room_end_page_bean", result.getData());
                    context.startActivity(intent);
                }
            }
            setClosing(true);
            exitRoom();
            FloatingAudioRoomManager.getInstance().hideFloatingView();
        } else {
            // Otherwise the room screen is reopened through its scheme, but only while the stream
            // and the room id are still there.
            FloatingAudioRoomManager.getInstance().hideFloatingView();
            if (!isRoomConnected()) {
                return;
            }
            if (StringUtils2.isEmpty(roomId)) {
                return;
            }
            ConfigResponseParser.openScheme("obdario://audio_room_live?roomid=" + roomId, context);
        }
    }

    /** 判断用户是否为嘉宾 */
    public boolean isGuest(String userid) {
        // Compares with the guest seat's user; false for an empty id or a missing seat.
        if (StringUtils2.isNotEmpty(userid)) {
            if (this.roomInfo != null && this.roomInfo.getGuest_info() != null
                    && this.roomInfo.getGuest_info().getUserinfo() != null
                    && userid.equals(this.roomInfo.getGuest_info().getUserinfo().getUserid())) {
                return true;
            }
        }
        return false;
    }

    public void setRoomInfo(AudioRoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Time the last PK result was shown; setPkResult ignores results within 2000 ms of it.
     */
    private long endTime;

    public void setReleased(boolean released) {
        // isSpeaking takes the flag; only true drops the screen reference, false leaves it in
        // place.
        isSpeaking = released;
        if (released) {
            livePlayActivity = null;
        }
    }

    public void showAuctionBidAnimation(LiveAudioRoomUpdateSaleCmdBean entity) {
        if (!isAudioRoomType()) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // The sale state is merged first, so it updates even when no animation can be drawn.
        applySaleUpdate(entity);
        if(livePlayActivity == null){
            return;
        }
        ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
        if (controlContentFragment == null) {
            return;
        } else if (controlContentFragment.getGiftLayout() == null) {
            return;
        }
        RelativeLayout giftLayout = controlContentFragment.getGiftLayout();
        // A newer bid view already on screen wins: if its time is later than the command's, the
        // command only updates state. For example a view with time 200 stays when time 150
        // arrives; with 250 the old view is cancelled and replaced.
        AuctionBidAnimationBaseView bidAnimationView = (AuctionBidAnimationBaseView) giftLayout.findViewById(R.id.id_audio_room_sale_bid_view);
        if (bidAnimationView != null) {
            if (bidAnimationView.getTime() > StringUtil2.parseLong(entity.getTime())) {
                return;
            }
            bidAnimationView.cancelAnimations();
            giftLayout.removeView(bidAnimationView);
        }
        AddPriceAuctionBidAnimationView addPriceView = new AddPriceAuctionBidAnimationView(livePlayActivity);
        addPriceView.setId(R.id.id_audio_room_sale_bid_view);
        addPriceView.setUserAvatar(entity.getAuction_avatar());
        addPriceView.setBidText(entity.getAuction_gift_num());
        addPriceView.setHeaderTexts(entity.getAuction_price_desc(), entity.getAuction_price());
        addPriceView.setBadgeImage(entity.getTitle_img(), entity.getNum_img());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        giftLayout.addView(addPriceView, lp);

        addPriceView.playEnterAnimation();
    }

    public void resetContentFragment() {
        // Needs a screen and a fragment that reports its page ready before popping back.
        if (roomId == null) return;
        if(livePlayActivity == null || livePlayActivity.getContentFragment() == null){
            return;
        }
        ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
        if (controlContentFragment != null && controlContentFragment.isPageReady()) {
            boolean exitRoomAnim = true;
            controlContentFragment.popTopFragment(0, exitRoomAnim);
        }
    }

    public boolean hasAdminRole() {
        // Any of the roles "1", "2" or "3" counts; no join or an empty role list gives false.
        if (joinData == null) return false;
        if (CollectionUtils.isEmpty(joinData.getRole())) {
            return false;
        }
        return joinData.getRole().contains("2") || joinData.getRole().contains("3") || joinData.getRole().contains("1");
    }

    public void setCloseResult(AudioRoomCloseResult closeResult) {
        this.closeResult = closeResult;
    }

    public void updateRoomInfo(UpdateAudioRoomInfoBean roomInfoBean) {
        // Only for the current room. Fields are partial updates: null means not sent, while an
        // empty background string means remove the background.
        if (roomInfoBean == null) return;
        if (roomInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(roomInfoBean.getRoomid())) return;
        if (!roomInfoBean.getRoomid().equals(roomId)) return;

        if (roomInfoBean.getRoom_notice() != null) {
            // The fragment keeps its own room info object, so the notice is written to both.
            if (roomInfo != null && roomInfo.getRoom_notice() != null) {
                roomInfo.getRoom_notice().setNotice(roomInfoBean.getRoom_notice());
            }
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
                if (controlContentFragment != null && controlContentFragment.getAudioRoomInfo() != null) {
                    if(controlContentFragment.getAudioRoomInfo().getRoom_notice() != null) {
                        controlContentFragment.getAudioRoomInfo().getRoom_notice().setNotice(roomInfoBean.getRoom_notice());
                    }
                }
            }
        }
        // A background change is stored on joinData too, so a download still running counts as
        // current in downloadRoomBackground only if it matches the newest URL.
        if (roomInfoBean.getRoom_bg() != null) {
            if(joinData != null){
                joinData.setRoom_bg(roomInfoBean.getRoom_bg());
            }
            if (StringUtils2.isEmpty(roomInfoBean.getRoom_bg())) {
                if(livePlayActivity != null){
                    livePlayActivity.updateAudioRoomBg("", "", false);
                }
            } else {
                String fileName = StringUtil2.getFileName(roomInfoBean.getRoom_bg());
                File file = new File(AppStorage.audioRommPath + fileName);
                if(file.exists()) {
                    if(livePlayActivity != null){
                        livePlayActivity.updateAudioRoomBg(file.getPath(), roomInfoBean.getIs_custom_room_bg(), false);
                    }
                }
                else {
                    this.downloadRoomBackground(roomInfoBean.getRoom_bg(), roomInfoBean.getRoomid(), roomInfoBean.getIs_custom_room_bg(), false);
                }
            }
            // The event follows any image background change, removal included.
            EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_018"));
        }

        if (roomInfoBean.getRoom_bg_mp4() != null) {
            if(joinData != null){
                joinData.setRoom_bg_mp4(roomInfoBean.getRoom_bg_mp4());
            }
            if (StringUtils2.isEmpty(roomInfoBean.getRoom_bg_mp4())) {
                if(livePlayActivity != null){
                    livePlayActivity.updateAudioRoomBg("", "", true);
                }
            } else {
                String fileName = StringUtil2.getFileName(roomInfoBean.getRoom_bg_mp4());
                File file = new File(AppStorage.audioRommPath + fileName);
                if(file.exists()) {
                    if(livePlayActivity != null){
                        livePlayActivity.updateAudioRoomBg(file.getPath(), roomInfoBean.getIs_custom_room_bg(), true);
                    }
                }
                else {
                    downloadRoomBackground(roomInfoBean.getRoom_bg_mp4(), roomInfoBean.getRoomid(), roomInfoBean.getIs_custom_room_bg(), true);
                }
            }
        }

        // The medal is written to both snapshots, then the ads area is redrawn.
        if (roomInfoBean.getMedal_info() != null) {
            if (roomInfo != null) {
                roomInfo.setMedal_info(roomInfoBean.getMedal_info());
            }
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
                if (controlContentFragment != null && controlContentFragment.getAudioRoomInfo() != null) {
                    controlContentFragment.getAudioRoomInfo().setMedal_info(roomInfoBean.getMedal_info());
                    controlContentFragment.refreshAudioRoomAds();
                }
            }
        }

        // Name and cover go only to the fragment; roomInfo is not changed for them.
        if (roomInfoBean.getRoom_name() != null){
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
                if (controlContentFragment != null){
                    controlContentFragment.setTitle(roomInfoBean.getRoom_name());
                }
            }
        }

        if (roomInfoBean.getRoom_pic() != null){
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
                if (controlContentFragment != null){
                    controlContentFragment.loadRoomCover(roomInfoBean.getRoom_pic());
                }
            }
        }
    }

    public void closeRoom(Activity activity, final String roomId, final String guest_id, final String selfGuestDownMikeText) {
        // Only for the current room, and only once: isPkOver is the closing flag, which is set
        // before the request goes out.
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(this.roomId)) return;
        if (StringUtils2.nullToEmpty(this.roomId).equals(roomId)) {
            if (isPkOver()){
                return;
            }
            setClosing(true);
            // Without a given activity the room screen is used; it may be null here.
            if(activity == null){
                activity = livePlayActivity;
            }
            final Activity target = activity;
            new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                    // Owner with the screen gone: the end page opens on whatever activity is
                    // current and the room is torn down here. With the screen alive, the end page
                    // opens and the screen finishes.
                    if (isRoomOwner()) {
                        if (DeviceHelper.isContextDestroyed(target)) {
                            if (ActivityStack.getInstance().getCurrentActivityRef() != null && ActivityStack.getInstance().getCurrentActivityRef().get() != null) {
                                Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                                if (result != null && result.getData() != null) {
                                    Intent intent = new Intent(activity, LiveAudioRoomEndActivity.class);
                                    intent.putExtra("audio_room_end_page_bean", result.getData());
                                    activity.startActivity(intent);
                                }
                            }
                            exitRoom();
                            FloatingAudioRoomManager.getInstance().hideFloatingView();
                        } else {
                            if (result != null && result.getData() != null) {
                                Intent intent = new Intent(target, LiveAudioRoomEndActivity.class);
                                intent.putExtra("audio_room_end_page_bean", result.getData());
                                target.startActivity(intent);
                            }
                            target.finish();
                        }

                    } else {
                        // Others with the screen gone: the result is kept for openRoomOrEndPage
                        // and the given text is shown. With the screen alive, the end page opens
                        // and the screen finishes.
                        if (DeviceHelper.isContextDestroyed(target)) {
                            if (result != null && result.getData() != null) {
                                setCloseResult(result);
                            }
                            ToastUtils.show(selfGuestDownMikeText);
                        } else {
                            if (result != null && result.getData() != null) {
                                Intent intent = new Intent(target, LiveAudioRoomEndActivity.class);
                                intent.putExtra("audio_room_end_page_bean", result.getData());
                                target.startActivity(intent);
                            }
                            target.finish();
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    // Nothing to do once the room has already been left; otherwise the screen
                    // finishes, or, if it is gone, the room is torn down here.
                    if (StringUtils2.isEmpty(LiveAudioRoomController.this.roomId)) return;
                    if (!DeviceHelper.isContextDestroyed(target)) {
                        target.finish();
                    } else {
                        exitRoom();
                        FloatingAudioRoomManager.getInstance().hideFloatingView();
                    }
                }
            }, roomId, guest_id).executeTask();
        }
    }

    public boolean isInvitePkEnabled() {
        // Needs the preference not set to "1" and a non-empty PK setting list.
        return !"1".equals(PreferenceManager2.getInstance().getString("audio_KEY_INVITE_SETTING_PK_TIME")) && CollectionUtils.isNotEmpty(pkSettingValues);
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public void updateGuestInfo(AudioRoomGuestInfoBean guestInfoBean) {
        // Merges a partial guest update: each non-null field overwrites the guest seat's value.
        // Nothing happens outside an audio-room-type room, without a snapshot, or without a guest
        // seat.
        if(!isAudioRoomType()){
            return;
        }
        if (roomInfo == null) return;
        boolean shouldRefresh = false;
        AudioRoomGuestInfoBean info = roomInfo.getGuest_info();
        if (info != null) {
            if (guestInfoBean.getBase_price() != null) {
                roomInfo.getGuest_info().setBase_price(guestInfoBean.getBase_price());
                shouldRefresh = true;
            }
            if (guestInfoBean.getEmpty_text() != null) {
                roomInfo.getGuest_info().setEmpty_text(guestInfoBean.getEmpty_text());
                shouldRefresh = true;
            }
            if (guestInfoBean.getExpire_days() != null) {
                roomInfo.getGuest_info().setExpire_days(guestInfoBean.getExpire_days());
                shouldRefresh = true;
            }
            if (guestInfoBean.getExpire_desc() != null) {
                roomInfo.getGuest_info().setExpire_desc(guestInfoBean.getExpire_desc());
                shouldRefresh = true;
            }
            // A different guest id schedules a full poll, since the seat now belongs to someone
            // else.
            if (guestInfoBean.getGuest_id() != null) {
                String updatedGuestId = guestInfoBean.getGuest_id();
                String currentGuestId = roomInfo.getGuest_info().getGuest_id();
                if (!StringUtils2.nullToEmpty(updatedGuestId).equals(currentGuestId)) {
                    scheduleRefresh();
                }
                roomInfo.getGuest_info().setGuest_id(guestInfoBean.getGuest_id());
                shouldRefresh = true;
            }
            if (guestInfoBean.getMax_auction_price() != null) {
                roomInfo.getGuest_info().setMax_auction_price(guestInfoBean.getMax_auction_price());
                shouldRefresh = true;
            }
            if (guestInfoBean.getTag() != null) {
                roomInfo.getGuest_info().setTag(guestInfoBean.getTag());
                shouldRefresh = true;
            }
            if (guestInfoBean.getMax_auction_price_title() != null) {
                roomInfo.getGuest_info().setMax_auction_price_title(guestInfoBean.getMax_auction_price_title());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation() != null) {
                roomInfo.getGuest_info().setRelation(guestInfoBean.getRelation());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_icon() != null) {
                roomInfo.getGuest_info().setRelation_icon(guestInfoBean.getRelation_icon());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_level() != null) {
                roomInfo.getGuest_info().setRelation_level(guestInfoBean.getRelation_level());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_empty_icon() != null) {
                roomInfo.getGuest_info().setRelation_empty_icon(guestInfoBean.getRelation_empty_icon());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_level_tag() != null) {
                roomInfo.getGuest_info().setRelation_level_tag(guestInfoBean.getRelation_level_tag());
                shouldRefresh = true;
            }
            if (guestInfoBean.getEmpty_level_desc() != null){
                roomInfo.getGuest_info().setEmpty_level_desc(guestInfoBean.getEmpty_level_desc());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_name() != null){
                roomInfo.getGuest_info().setRelation_name(guestInfoBean.getRelation_name());
                shouldRefresh = true;
            }
            if (guestInfoBean.getTop_relation_info() != null){
                roomInfo.getGuest_info().setTop_relation_info(guestInfoBean.getTop_relation_info());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_current_level() != null){
                roomInfo.getGuest_info().setRelation_current_level(guestInfoBean.getRelation_current_level());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_current_progress_desc() != null){
                roomInfo.getGuest_info().setRelation_current_progress_desc(guestInfoBean.getRelation_current_progress_desc());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_current_progress() != null){
                roomInfo.getGuest_info().setRelation_current_progress(guestInfoBean.getRelation_current_progress());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_next_level() != null){
                roomInfo.getGuest_info().setRelation_next_level(guestInfoBean.getRelation_next_level());
                shouldRefresh = true;
            }
            if (guestInfoBean.getBottom_auction_price_desc() != null){
                roomInfo.getGuest_info().setBottom_auction_price_desc(guestInfoBean.getBottom_auction_price_desc());
                shouldRefresh = true;
            }
            // A seat without a user takes the whole bean; an existing user is merged field by
            // field.
            if (guestInfoBean.getUserinfo() != null) {
                if (roomInfo.getGuest_info().getUserinfo() == null) {
                    roomInfo.getGuest_info().setUserinfo(guestInfoBean.getUserinfo());
                    shouldRefresh = true;
                } else {
                    if (guestInfoBean.getUserinfo().getUserid() != null) {
                        roomInfo.getGuest_info().getUserinfo().setUserid(guestInfoBean.getUserinfo().getUserid());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getAvatar() != null) {
                        roomInfo.getGuest_info().getUserinfo().setAvatar(guestInfoBean.getUserinfo().getAvatar());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getAvatar_frame_image() != null) {
                        roomInfo.getGuest_info().getUserinfo().setAvatar_frame_image(guestInfoBean.getUserinfo().getAvatar_frame_image());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getAvatar_frame_image_anim() != null) {
                        roomInfo.getGuest_info().getUserinfo().setAvatar_frame_image_anim(guestInfoBean.getUserinfo().getAvatar_frame_image_anim());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getNickname() != null) {
                        roomInfo.getGuest_info().getUserinfo().setNickname(guestInfoBean.getUserinfo().getNickname());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getMike_status() != null) {
                        roomInfo.getGuest_info().getUserinfo().setMike_status(guestInfoBean.getUserinfo().getMike_status());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getMike_desc() != null) {
                        roomInfo.getGuest_info().getUserinfo().setMike_desc(guestInfoBean.getUserinfo().getMike_desc());
                        shouldRefresh = true;
                    }
                    
                    if (guestInfoBean.getUserinfo().getVad_svga() != null) {
                        roomInfo.getGuest_info().getUserinfo().setVad_svga(guestInfoBean.getUserinfo().getVad_svga());
                        shouldRefresh = true;
                    }
                        if (guestInfoBean.getUserinfo().getGuest_id() != null) {
                            roomInfo.getGuest_info().getUserinfo().setGuest_id(guestInfoBean.getUserinfo().getGuest_id());
                            shouldRefresh = true;
                    }
                    
                    if (guestInfoBean.getUserinfo().getUsername() != null) {
                        roomInfo.getGuest_info().getUserinfo().setUsername(guestInfoBean.getUserinfo().getUsername());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getGold_num() != null) {
                        roomInfo.getGuest_info().getUserinfo().setGold_num(guestInfoBean.getUserinfo().getGold_num());
                        shouldRefresh = true;
                    }
                }
            }
        }
        // Any merged field pushes the snapshot to the fragment and re-runs applyRoomInfo, which
        // may start or stop publishing if the guest's seat or mike status changed.
        if (shouldRefresh) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
                controlContentFragment.setAudioRoomInfo(roomInfo);
                controlContentFragment.refreshAudioRoomView(false);
            }
            setRoomInfo(roomInfo);
            applyRoomInfo(roomInfo);
        }
    }

    /**
     * Entry point for leaving from the room screen or the floating window. An owner in a PK sees
     * the exit dialog first; without a screen the room closes at once; a waiting or publishing
     * user goes through the exit check; anyone else closes directly.
     */
    public void handleRoomEntry(final RoomFloatListener floatListener) {
        if (showExitConfirm(new RoomExitListener() {
            @Override
            public void onClose() {
                closeRoom(floatListener);
            }

            @Override
            public void onExit() {

            }
        })) return;
        if (livePlayActivity == null) {
            closeRoom(floatListener);
            return;
        }
        // The exit check runs one at a time through the task's static exiting flag;
        // CloseExitCallback receives the listener.
        if (getInstance().hasWaitingUsers() && StringUtils2.isNotEmpty(roomId)) {
            boolean exiting = AudioRoomCheckExitTask.exiting;
            if (exiting) {
                return;
            }
            AudioRoomCheckExitTask.exiting = true;
            new AudioRoomCheckExitTask(new CloseExitCallback(this, floatListener), roomId).executeTask();
        } else {
            closeRoom(floatListener);
        }
    }

    public boolean isPkTypeOne() {
        // PK type "1" selects the inside-PK paths: the close dialog in onPkClick and no right-room
        // stream in connectPkRightRoom.
        if (hasPkData()) {
            return "1".equals(roomInfo.getPk_data().getPk_type());
        } else {
            return false;
        }
    }

    public void setFrozenGoldCount(String frozenGoldCount) {
        // Logged only when the session flag is on.
        this.frozenGoldCount = frozenGoldCount;
        if(AppSession.sessionFlag){
            Logger.errorTagged("LiveAudioRoomManager", "当前冻结金币数量：" + frozenGoldCount);
        }
    }

    public void updateHotList(CmdBean hotListBean) {
        // Stored on joinData even without a screen, so a later redraw uses it; the fragment
        // redraws only when attached with a view.
        if(joinData == null || hotListBean == null){
            return;
        }

        joinData.setHotlist(hotListBean);

        if(DeviceHelper.isContextDestroyed(livePlayActivity)){
            return;
        }

        ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
        if(controlContentFragment == null || !controlContentFragment.isAdded() || controlContentFragment.getView() == null){
            return;
        }

        controlContentFragment.refreshAudioRoomInfo();
    }

    /**
     * 结束游戏弹窗
     */
    public void showEndGamePopup() {
        if(roomInfo == null || livePlayActivity == null){
            return;
        }

        GameAudioRoomBean nowGame = roomInfo.getNowGame();
        if(nowGame == null){
            return;
        }

        // With a server popup the game room is joined only after the confirm-tag button; without
        // one it is joined right away.
        if(nowGame.getEnd_game_popup() != null){
            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
            DialogButton buttonBean = nowGame.getEnd_game_popup();
            dialogButtonHandler.setCallback(new ResultCallback() {
                @Override
                public void callback(int resultCode, Object result) {

                }

                @Override
                public void callback(int resultCode, Object result1, Object result2, Object clickedButton) {
                    if(clickedButton instanceof DialogButton){
                        DialogButton dialogButton = (DialogButton) clickedButton;
                        if("obdario://tag_confirm".equals(dialogButton.getTag())){
                            joinGameRoom();
                        }
                    }
                }
            });
            dialogButtonHandler.showButtonDialog(livePlayActivity, 0, buttonBean.getContent(), buttonBean.getText(),
                    "", buttonBean.getButton());
        }else {
            joinGameRoom();
        }
    }

    public boolean isRoomModeOne(){
        // True only while publishing, as set by startPublishing.
        return pageIndex == 1;
    }

    public void setLocked(boolean isGiftOpen) {
        this.giftOpen = isGiftOpen;
    }

    public void adjustPendingCount(boolean increase) {
        // Example: seatIndex 0 moved down gives -1, which is clamped to 0; guestId follows, and
        // only admins see the badge update with type 1.
        if(increase){
            seatIndex = seatIndex + 1;
        }else {
            seatIndex = seatIndex - 1;
            if(seatIndex < 0){
                this.seatIndex = 0;
            }
        }
        guestId = seatIndex > 0;
        if (hasAdminRole()) {
            updateGuestStatus(1);
        }
    }

    public void resetRoomState() {
        // Broadcasts the random PK action and clears inSaleMode.
        Intent intent = new Intent(BroadcastActions.liveAudioRoomRandomPk);
        ApplicationBase.instance.sendBroadcast(intent);
        inSaleMode = false;
    }

    public boolean hasPkData() {
        // Only the presence of PK data is checked; its parts may still be missing.
        if (roomInfo == null) {
            return false;
        }
        return roomInfo.getPk_data() != null;
    }

    public void setPendingUserId(String id) {
        // Replaces the receivers with a single id.
        pendingUserIds.clear();
        pendingUserIds.add(id);
    }

    public void adjustMicCounter(boolean increment) {
        // Same clamping as adjustPendingCount, for guestCount; the badge update is for the owner
        // or auctioneer with code 1.
        boolean hasGuestsAfterChange;
        if (increment) {
            guestCount++;
        } else {
            guestCount--;
            if (guestCount < 0) {
                guestCount = 0;
            }
        }
        hasGuestsAfterChange = guestCount > 0;
        hasGuests = hasGuestsAfterChange;
        if (isRoomOwner() || isAuctioneer()) {
            updateMikeStatus(1);
        }
    }

    public void endRoom(final Context context, final String roomId) {
        // The request uses "playend" like the owner close. On success with data, an active room is
        // left first so the end page opens over cleaned state; errors are silent.
        AudioRoomCloseTask task = new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
            @Override public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                if (DeviceHelper.isContextDestroyed(context)) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    if (StringUtils2.isNotEmpty(LiveAudioRoomController.this.roomId)) {
                        leaveRoom(LiveAudioRoomController.this.roomId, null);
                    }
                    Intent intent = new Intent(context, LiveAudioRoomEndActivity.class);
                    intent.putExtra("audio_room_end_page_bean", result.getData());
                    context.startActivity(intent);
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {

            }
        }, roomId, "playend");
        task.execute(new Void[0]);
    }

    public boolean isAudioRoomType() {
        // "1" in room_type selects the audio-room-type (sale) layout used throughout this class;
        // no join gives false.
        if (joinData == null) {
            return false;
        }
        return "1".equals(joinData.getRoom_type());
    }

    public void setPendingUserIds(List<String> ids) {
        // Copies into the existing list so holders of getPendingUserIds see the change.
        pendingUserIds.clear();
        pendingUserIds.addAll(ids);
    }

    public void fetchCommonTag(final String userId) {
        // only one request of this kind may run at a time
        if (CommonTagFlagTask.running) {
            return;
        }
        CommonTagFlagTask.running = true;
        CommonTagFlagTask task = new CommonTagFlagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                ToastUtils.showToast(bean.getContent());
                // Success also posts audio_EVENT_CODE_002 for listeners.
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_002"));
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, userId);
        task.execute(new Void[0]);
    }

    public void joinRoom(final LivePlayActivity activity, final String roomId, final String source) {
        // Rejoining the room already held sends "resume" instead of an empty mode.
        final boolean isNewRoom = !(StringUtils2.isNotEmpty(this.roomId) && this.roomId.equals(roomId));
        AudioRoomJoinTask task = new AudioRoomJoinTask(new AsyncTaskCallback<AudioRoomJoinResultBean>() {
            @Override public void doAfterAscTaskSuccess(AudioRoomJoinResultBean result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                // Reset on every successful response so requestRoomDetail runs again for this
                // join.
                isFirstLoadDone = false;

                // Status "2": the id is stored first because closeRoom acts only on the current
                // room id.
                if ("2".equals(result.getData().getStatus())) {
                    LiveAudioRoomController.this.roomId = roomId;
                    endRoomFromActivity(activity, roomId);
                } else if ("3".equals(result.getData().getStatus())) {
                    excludedRoomIds.add(roomId);
                    if (activity != null) {
                        activity.finish();
                    }
                    ToastUtils.showToast(result.getContent());
                } else {
                    ToastUtils.showToast(result.getData().getShow_toast());
                    // The gift counter resets once per calendar day: when the stored yyyy-MM-dd
                    // string differs from today's, the count goes to 0 and today's string is
                    // stored.
                    String dialogDate = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
                    String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
                    if (!currentDate.equals(dialogDate)) {
                        PreferenceManager2.getInstance().putInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                        PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDate);
                    }
                    // Consume tips store their limit and status; without them both are stored as
                    // "0".
                    if (CollectionUtils.isNotEmpty(result.getData().getConsume_tips())) {
                        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                            livePlayActivity.getContentFragment().setConsumeTips(result.getData().getConsume_tips());
                        }
                        PreferenceManager2.getInstance().putString("audio_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), result.getData().getConsume_tips().getTips_times());
                        PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), result.getData().getConsume_tips().getStatus());
                    } else {
                        PreferenceManager2.getInstance().putString("audio_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "0");
                        PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0");
                    }

                    // the current room may have changed while the request was running
                    boolean roomChanged = !StringUtils2.isNotEmpty(LiveAudioRoomController.this.roomId)
                            || !LiveAudioRoomController.this.roomId.equals(roomId);
                    // On a room change the previous room is torn down while roomId still names it,
                    // then the new state is stored; the stream, poll and check timers start fresh.
                    if (roomChanged) {
                        exitRoom();
                        joinData = result.getData();
                        livePlayActivity = activity;
                        LiveAudioRoomController.this.roomId = roomId;
                        if ("1".equals(joinData.getLive_model()) || "3".equals(joinData.getLive_model()) || StringUtils2.isEmpty(joinData.getLive_model())) {
                            liveMode = "3";
                        } else {
                            liveMode = YxPlayerHelper.normalizePlayerType(joinData.getLive_model());
                        }
                        startRtcStream(result.getData());
                        refreshRoomUsers();
                        applyJoinInfo(roomChanged);

                        // The IM manager is told about the new room when its check allows it.
                        if (StringUtils2.isNotEmpty(roomId) && RensaVioIMManager.getInstance().checkYunxinEnabled()) {
                            RensaVioIMManager.getInstance().sendSipMessage(roomId);
                        }
                    } else {
                        livePlayActivity = activity;
                        LiveAudioRoomController.this.roomId = roomId;
                        joinData = result.getData();
                        if ("1".equals(joinData.getLive_model()) || "3".equals(joinData.getLive_model()) || StringUtils2.isEmpty(joinData.getLive_model())) {
                            liveMode = "3";
                        } else {
                            liveMode = YxPlayerHelper.normalizePlayerType(joinData.getLive_model());
                        }
                        refreshRoomUsers();
                        applyJoinInfo(roomChanged);
                    }
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId, isNewRoom ? "" : "resume", source);
        task.execute(new Void[0]);
    }

    public void showInviteDialog(AudioRoomCreateResultBean.InviteDialogBean dialog) {
        inviteDialog = dialog;
        if (dialog != null) {
            // The delay is in seconds: "3" shows the popup after 3000 ms, and a non-numeric value
            // gives 0 and an immediate message. Null data removes a pending one.
            int delay = StringUtil2.parseIntOrZero(dialog.getDelay());
            messageHandler.sendEmptyMessageDelayed(2, delay * 1000);
        } else if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
    }

    public void sendPublicMessage(String message) {
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // One send at a time through the task's static running flag; a screen and room are
        // required.
        if (CommonTagPairTask3.running) {
            return;
        }
        CommonTagPairTask3.running = true;
        CommonTagPairTask3 task = new CommonTagPairTask3(getRoomId(), message, new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                if (bean != null) {
                    ToastUtils.showToast(bean.getContent());
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        });
        task.execute(new Void[0]);
    }

    public void sendChatMessage(String message) {
        // Empty messages are dropped; the text goes to the fragment as a message of type 15.
        if (StringUtils2.isNotEmpty(message)) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().sendCommMessage(message, 15, "", 0L);
            }
        }
    }

    public void setMicUpdateDialog(LiveAudioRoomMicUpdateDialog dialog) {
        this.micUpdateDialog = dialog;
    }

    public void updateUserPosition(CommonAudioRoomUserBean user) {
        // Only the position name changes. The compere seat is checked first; the mic list and the
        // intimate seat are checked only when the compere does not match.
        if (user == null) {
            return;
        }
        if (StringUtils2.isEmpty(user.getPosition())) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId) || StringUtils2.isEmpty(user.getRoomid())) {
            return;
        }
        if (!user.getRoomid().equals(roomId)) {
            return;
        }
        boolean changed = false;
        if (isSamePosition(user, roomInfo.getCompere_userinfo())) {
            changed = true;
            roomInfo.getCompere_userinfo().setPosition_name(user.getPosition_name());
        } else {
            if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                for (CommonAudioRoomUserBean existing : roomInfo.getMike_userlist()) {
                    if (isSamePosition(user, existing)) {
                        changed = true;
                        existing.setPosition_name(user.getPosition_name());
                        break;
                    }
                }
            }
            if (roomInfo.getIntimate_mike() != null) {
                CommonAudioRoomUserBean intimate = roomInfo.getIntimate_mike();
                if (isSamePosition(user, intimate)) {
                    changed = true;
                    intimate.setPosition_name(user.getPosition_name());
                }
            }
        }
        if (changed) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().setAudioRoomInfo(roomInfo);
                livePlayActivity.getContentFragment().refreshAudioRoomView(false);
            }
            setRoomInfo(roomInfo);
        }
    }

    public void reportRoomUser(final String userId, final String RoomId) {
        // The success event is posted only when the report concerned the current room.
        CommonTagPairTask task = new CommonTagPairTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                ToastUtils.showToast(bean.content);
                if (RoomId.equals(roomId)) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_020", "3"));
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, userId, RoomId);
        task.execute(new Void[0]);
    }

    private long lastRequestTime;
    private boolean isFirstShow = true;

    public void setPkResult(LiveAudioRoomEndPKBean pkResult) {
        // Results within 2000 ms of the last shown one are dropped; endTime is updated only when a
        // room view actually took the result.
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // ignore repeated results within two seconds
        if ((System.currentTimeMillis() - endTime) < 2000) {
            return;
        }
        if (livePlayActivity != null) {
            ContentFragment fragment = livePlayActivity.getContentFragment();
            if (fragment != null) {
                LiveAudioRoomView view = fragment.getAudioRoomView();
                if (view != null) {
                    view.setPkResultData(pkResult);
                    endTime = System.currentTimeMillis();
                }
            }
        }
    }

    public void updateMicUser(CommonAudioRoomUserBean user) {
        // Replaces the bean on the matching seat with the command's bean, filling the fields the
        // command left null (position name, control flag, gift label, PK gold) from the old one.
        if (user == null) {
            return;
        }
        if (StringUtils2.isEmpty(user.getPosition())) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId) || StringUtils2.isEmpty(user.getRoomid())) {
            return;
        }
        if (!user.getRoomid().equals(roomId)) {
            return;
        }
        boolean changed = false;
        boolean statusChanged = false;
        if (isSamePosition(user, roomInfo.getCompere_userinfo())) {
            changed = true;
            if (user.getPosition_name() == null) {
                user.setPosition_name(roomInfo.getCompere_userinfo().getPosition_name());
            }
            if (user.getIscontrol() == null) {
                user.setIscontrol(roomInfo.getCompere_userinfo().getIscontrol());
            }
            if (user.getGift_label_text() == null) {
                user.setGift_label_text(roomInfo.getCompere_userinfo().getGift_label_text());
            }
            if (user.getPk_gold_num() == null) {
                user.setPk_gold_num(roomInfo.getCompere_userinfo().getPk_gold_num());
            }
            roomInfo.setCompere_userinfo(user);
        } else {
            if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                for (CommonAudioRoomUserBean existing : roomInfo.getMike_userlist()) {
                    if (isSamePosition(user, existing)) {
                        changed = true;
                        if (user.getPosition_name() == null) {
                            user.setPosition_name(existing.getPosition_name());
                        }
                        if (user.getIscontrol() == null) {
                            user.setIscontrol(existing.getIscontrol());
                        }
                        if (user.getGift_label_text() == null) {
                            user.setGift_label_text(existing.getGift_label_text());
                        }
                        if (user.getPk_gold_num() == null) {
                            user.setPk_gold_num(existing.getPk_gold_num());
                        }
                        // set() does not change the list's size and the loop breaks right after,
                        // so the for-each is not disturbed.
                        roomInfo.getMike_userlist().set(roomInfo.getMike_userlist().indexOf(existing), user);
                        break;
                    }
                }
            }
            // Position "9" is stored as the intimate seat and "10" as the auctioneer seat,
            // creating the seat if it is missing.
            if ("9".equals(user.getPosition())) {
                changed = true;
                if (roomInfo.getIntimate_mike() == null) {
                    roomInfo.setIntimate_mike(user);
                } else {
                    CommonAudioRoomUserBean intimate = roomInfo.getIntimate_mike();
                    if (user.getPosition_name() == null) {
                        user.setPosition_name(intimate.getPosition_name());
                    }
                    if (user.getIscontrol() == null) {
                        user.setIscontrol(intimate.getIscontrol());
                    }
                    if (user.getGift_label_text() == null) {
                        user.setGift_label_text(intimate.getGift_label_text());
                    }
                    if (user.getPk_gold_num() == null) {
                        user.setPk_gold_num(intimate.getPk_gold_num());
                    }
                    roomInfo.setIntimate_mike(user);
                }
            }
            if ("10".equals(user.getPosition())) {
                changed = true;
                if (roomInfo.getAuctioneer_userinfo() == null) {
                    roomInfo.setAuctioneer_userinfo(user);
                } else {
                    CommonAudioRoomUserBean auctioneer = roomInfo.getAuctioneer_userinfo();
                    if (user.getPosition_name() == null) {
                        user.setPosition_name(auctioneer.getPosition_name());
                    }
                    if (user.getIscontrol() == null) {
                        user.setIscontrol(auctioneer.getIscontrol());
                    }
                    if (user.getGift_label_text() == null) {
                        user.setGift_label_text(auctioneer.getGift_label_text());
                    }
                    if (user.getPk_gold_num() == null) {
                        user.setPk_gold_num(auctioneer.getPk_gold_num());
                    }
                    // True when the current user held the auctioneer seat and the new bean has no
                    // user, so the user just left it; a full poll then follows.
                    statusChanged = CommonUtils.isCurrentUser(auctioneer.getUserid()) && StringUtils2.isEmpty(user.getUserid());
                    roomInfo.setAuctioneer_userinfo(user);
                }
            }
        }
        // A relation list on the bean replaces the room's list even when no seat matched.
        if (user.getAuction_relation_list() != null) {
            roomInfo.setAuction_relation_list(user.getAuction_relation_list());
            changed = true;
        }
        if (changed) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().setAudioRoomInfo(roomInfo);
                livePlayActivity.getContentFragment().refreshAudioRoomView(false);
            }
            setRoomInfo(roomInfo);
            applyRoomInfo(roomInfo);
        }
        if (statusChanged) {
            scheduleRefresh();
        }
    }

    public void reportAudioRoom(final String roomId) {
        CommonTagLookupTask task = new CommonTagLookupTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                ToastUtils.showToast(bean.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId);
        task.execute(new Void[0]);
    }

    public void setRoomList(List<AudioRoomListBean> list) {
        // Rebuilt in place. Example: excluded ["7"] and input [5, 7, 9] give [5, 9]; an empty
        // input leaves the list empty.
        if (roomList == null) {
            roomList = new ArrayList<>();
        }
        roomList.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            // Rooms whose ids are excluded are left out of the list
            if (CollectionUtils.isNotEmpty(excludedRoomIds)) {
                for (int i = 0; i < list.size(); i++) {
                    AudioRoomListBean audioRoomListBean = list.get(i);
                    if (!excludedRoomIds.contains(audioRoomListBean.getRoomid())) {
                        roomList.add(audioRoomListBean);
                    }
                }
            } else {
                roomList.addAll(list);
            }
        }
    }

    public void updatePkStatus(LivePkIntercationStatusBean bean) {
        // Forwards to the room view only during a PK with a room and screen.
        if (!hasPkData()) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        if (livePlayActivity != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            if (contentFragment != null) {
                LiveAudioRoomView roomView = contentFragment.getAudioRoomView();
                if (roomView != null) {
                    roomView.onPkInterceptStatus(bean);
                }
            }
        }
    }
    public void checkSaleEnd(String roomId) {
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        if (livePlayActivity == null) {
            return;
        }
        new AudioRoomSaleCheckEndTask(roomId, new AsyncTaskCallback<AudioRoomSaleCheckEndResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleCheckEndResult result) {
                if (DeviceHelper.isContextInvalid(livePlayActivity)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                // Without buttons the sale is ended automatically, otherwise the user chooses in a dialog
                if (CollectionUtils.isEmpty(result.getData().getButton_list())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roomid", LiveAudioRoomController.getInstance().getRoomId());
                    params.put("guest_id", result.getData().getGuest_id());
                    params.put("auto", "1");
                    // Bidder id and price are sent only when there was a bidder; "auto" is always
                    // "1" on this path.
                    if (StringUtils2.isNotEmpty(result.getData().getBidder_userid())) {
                        params.put("bidder_userid", result.getData().getBidder_userid());
                        params.put("bidder_price", result.getData().getBidder_price());
                    }
                    new AudioRoomSaleCheckEndMapTask(params, new AsyncTaskCallback<AudioRoomSaleCheckEndResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(AudioRoomSaleCheckEndResult result) {
                            if (result != null) {
                                ToastUtils.show(result.getContent());
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            ToastUtils.show(netResult.getMessage());
                        }
                    }).executeTask();
                } else {
                    AudioRoomSaleEndDialog dialog = new AudioRoomSaleEndDialog(livePlayActivity);
                    dialog.bindData(result.getData());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    public void requestCommonTagDetail(String userId) {
        new CommonTagDetailTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0214"));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, userId).executeTask();
    }
    public void applyForSaleQueue(String roomId) {
        // One request at a time through the task's static inProgress flag; the dialog needs a live
        // screen when the result arrives.
        if (DeviceHelper.isContextInvalid(livePlayActivity)) {
            return;
        }
        if (!isAudioRoomType()) {
            return;
        }
        // Avoid starting a second request while one is pending
        if (AudioRoomSaleGuestQueueTask.inProgress) {
            return;
        }
        AudioRoomSaleGuestQueueTask.inProgress = true;
        new AudioRoomSaleGuestQueueTask(roomId, new AsyncTaskCallback<AudioRoomSaleGuestQueueResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleGuestQueueResult result) {
                if (DeviceHelper.isContextInvalid(livePlayActivity)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                LiveAudioRoomApplySaleQueueDialog dialog = new LiveAudioRoomApplySaleQueueDialog(livePlayActivity);
                dialog.setRoomId(roomId);
                dialog.bindQueueData(result.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }
    public void requestPkData() {
        if (DeviceHelper.isContextInvalid(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // Both sides' pk ids, "" for a missing side; the request has no callback.
        String position_1 = "";
        String position_2 = "";
        if (roomInfo != null && roomInfo.getPk_data() != null) {
            if (roomInfo.getPk_data().getLeft_room() != null) {
                position_1 = roomInfo.getPk_data().getLeft_room().getPk_id();
            }
            if (roomInfo.getPk_data().getRight_room() != null) {
                position_2 = roomInfo.getPk_data().getRight_room().getPk_id();
            }
        }
        new CommonTagWithOptionsTask(null, getRoomId(), position_1, position_2).executeTask();
    }
    public void requestCommonTagQuery(String backtaskid) {
        new CommonTagQueryTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0216"));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, backtaskid).executeTask();
    }

    public void showRoomDetails(Context context, String roomId, String uid) {
        // Either id is enough; the static isFetching flag allows one request at a time.
        if (StringUtils2.isEmpty(roomId) && StringUtils2.isEmpty(uid)) {
            return;
        }
        if (LiveAudioRoomInfoTask.isFetching) {
            return;
        }
        LiveAudioRoomInfoTask.isFetching = true;
        new LiveAudioRoomInfoTask(roomId, uid, new AsyncTaskCallback<LiveAudioRoomInfoResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomInfoResult result) {
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                LiveAudioRoomDetailsDialog dialog = new LiveAudioRoomDetailsDialog(context);
                dialog.bindRoomInfo(result);
                dialog.setRoomId(roomId);
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * Merges a sale start command into roomInfo. flag records whether anything changed, and only
     * then are the fragment updated and publishing re-evaluated through applyRoomInfo.
     */
    public void onAuctionStart(AudioRoomAuctionStartCmdBean startCmdBean) {
        if (!isAudioRoomType()) {
            return;
        }
        boolean flag = false;
        if (startCmdBean.getGuest_info() != null) {
            if (roomInfo != null) {
                // Values the command leaves out are taken from the current guest info
                if (roomInfo.getGuest_info() != null) {
                if (startCmdBean.getGuest_info().getAuction_end_time() == null) {
                    startCmdBean.getGuest_info().setAuction_end_time(roomInfo.getGuest_info().getAuction_end_time());
                }
                if (startCmdBean.getGuest_info().getAuction_precision_time() == null) {
                    startCmdBean.getGuest_info().setAuction_precision_time(roomInfo.getGuest_info().getAuction_precision_time());
                }
                if (startCmdBean.getGuest_info().getDuration_prefix() == null) {
                    startCmdBean.getGuest_info().setDuration_prefix(roomInfo.getGuest_info().getDuration_prefix());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_id() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_id(roomInfo.getGuest_info().getReturn_gift_id());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_svga() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_svga(roomInfo.getGuest_info().getReturn_gift_svga());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_box_name() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_box_name(roomInfo.getGuest_info().getReturn_gift_box_name());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_click_toast() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_click_toast(roomInfo.getGuest_info().getReturn_gift_click_toast());
                }
                }
                roomInfo.setGuest_info(startCmdBean.getGuest_info());
                flag = true;
            }
            // Guest operate is stored only when the current user is the new guest.
            if (startCmdBean.getGuest_info().getUserinfo() != null && CommonUtils.isSelf(startCmdBean.getGuest_info().getUserinfo().getUserid())) {
                if (roomInfo != null) {
                    roomInfo.setGuest_operate(startCmdBean.getGuest_operate());
                    flag = true;
                }
            }
        }
        if (startCmdBean.getWait_guest() != null) {
            if (roomInfo != null) {
                roomInfo.setWait_guest(startCmdBean.getWait_guest());
                flag = true;
            }
        }
        if (startCmdBean.getMiddle_button_config() != null) {
            // The middle button depends on the viewer: owner or auctioneer get homeowner, the
            // guest gets guest, everyone else other.
            if (isRoomOwner() || isAuctioneer()) {
                if (startCmdBean.getMiddle_button_config().getHomeowner() != null) {
                    if (roomInfo != null) {
                        roomInfo.setMiddle_button(startCmdBean.getMiddle_button_config().getHomeowner());
                        flag = true;
                    }
                }
            } else {
                if (CommonUtils.isSelf(startCmdBean.getGuest_userid())) {
                    if (startCmdBean.getMiddle_button_config().getGuest() != null) {
                        if (roomInfo != null) {
                            roomInfo.setMiddle_button(startCmdBean.getMiddle_button_config().getGuest());
                            flag = true;
                        }
                    }
                } else {
                    if (startCmdBean.getMiddle_button_config().getOther() != null) {
                        if (roomInfo != null) {
                            roomInfo.setMiddle_button(startCmdBean.getMiddle_button_config().getOther());
                            flag = true;
                        }
                    }
                }
            }
        }
        if (flag) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().updateAudioRoomInfo(roomInfo);
                livePlayActivity.getContentFragment().refreshAudioRoom(false);
            }

            setRoomInfo(roomInfo);
            applyRoomInfo(roomInfo);
        }
    }


    public void joinGameRoom() {
        // Needs a room, a snapshot, a screen and a running game; only failures are shown.
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (livePlayActivity == null) {
            return;
        }
        GameAudioRoomBean nowGame = roomInfo.getNowGame();
        if (nowGame == null) {
            return;
        }
        new CommonTagKeyTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, roomId, nowGame.getGame_roomcode()).executeTask();
    }

    public void requestCommonTagSingle(String userId) {
        new CommonTagSingleTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_002"));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, userId).executeTask();
    }

    public void showDialogButton(DialogButton button) {
        if (livePlayActivity == null) {
            return;
        }
        new DialogButtonHandler().handle(livePlayActivity, 0, "", button);
    }

    public void stopPk() {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // The stop request is sent only when a right room exists; the PK panel is toggled either
        // way.
        if (roomInfo != null && roomInfo.getPk_data() != null && roomInfo.getPk_data().getRight_room() != null) {
            String rightRoomId = roomInfo.getPk_data().getRight_room().getRoomid();
            String position_1 = "";
            String position_2 = "";
            if (roomInfo != null && roomInfo.getPk_data() != null) {
                if (roomInfo.getPk_data().getLeft_room() != null) {
                    position_1 = roomInfo.getPk_data().getLeft_room().getPk_id();
                }
                if (roomInfo.getPk_data().getRight_room() != null) {
                    position_2 = roomInfo.getPk_data().getRight_room().getPk_id();
                }
            }
            new CommonTagByFourParamsTask(roomId, rightRoomId, position_1, position_2, null).executeTask();
        }
        if (livePlayActivity != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            if (contentFragment != null) {
                LiveAudioRoomView roomView = contentFragment.getAudioRoomView();
                if (roomView != null) {
                    roomView.togglePkPanel();
                }
            }
        }
    }
    public void requestDownMike(Context context) {
        // After confirmation (result 1), or at once without a popup, the request carries the room
        // id and the user's seat position; a user with no seat sends nothing.
        if (joinData == null) {
            return;
        }
        // Ask for confirmation first when the server supplies a popup
        if (joinData.getDown_mike_popup() != null) {
            CommonUtils.createObdarioDialog(context, joinData.getDown_mike_popup(), true, new ResultCallback() {
                @Override
                public void callback(int result, Object o1, Object o2, Object o3) {
                }

                @Override
                public void callback(int result, Object object) {
                    if (result == 1) {
                        CommonAudioRoomUserBean userBean = findMicUser(AppSession.getInstance().getUserId());
                        if (userBean != null) {
                            String params = "roomid=" + roomId;
                            params += "&position=" + userBean.getPosition();
                            requestRoomTag(params);
                        }
                    }
                }
            });
        } else {
            CommonAudioRoomUserBean userBean = findMicUser(AppSession.getInstance().getUserId());
            if (userBean != null) {
                String params = "roomid=" + roomId;
                params += "&position=" + userBean.getPosition();
                requestRoomTag(params);
            }
        }
    }
    public void showHourRank() {
        // One request at a time through the static isFetching flag; the room id is not checked
        // first.
        if (LiveAudioRoomHourTask.isFetching) {
            return;
        }
        LiveAudioRoomHourTask.isFetching = true;
        new LiveAudioRoomHourTask(roomId, new AsyncTaskCallback<LiveAudioRoomHourResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomHourResult result) {
                if (DeviceHelper.isContextInvalid(livePlayActivity)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                LiveAudioRoomHourRankDialog dialog = new LiveAudioRoomHourRankDialog(livePlayActivity);
                dialog.setRequestParam(roomId);
                dialog.showRankData(result.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }


	public void loadRoomList(final String relation, final boolean isPage, String keyword) {
		// Loads only while the list is empty and a room id is given; a keyword searches, otherwise
		// the hot list is requested.
		if (CollectionUtils.isEmpty(roomList) && StringUtils2.isNotEmpty(relation)) {
			if (StringUtils2.isNotEmpty(keyword)) {
				new AudioRoomSearchListTask(keyword, new AsyncTaskCallback<LiveAudioRoomListResult>() {
					@Override
					public void doAfterAscTaskSuccess(LiveAudioRoomListResult liveAudioRoomListResult) {
						// The room id and flag go on unchanged to insertRoomIntoList; errors are
						// silent.
						insertRoomIntoList(liveAudioRoomListResult, relation, isPage);
					}

					@Override
					public void doAfterAscTaskError(NetResult netResult) {
					}
				}).executeTask();

			} else {
				new LiveAudioRoomListTask("hot", "0", "20", "1", relation,
						new AsyncTaskCallback<LiveAudioRoomListResult>() {
							@Override
							public void doAfterAscTaskSuccess(LiveAudioRoomListResult liveAudioRoomListResult) {
								insertRoomIntoList(liveAudioRoomListResult, relation, isPage);
							}

							@Override
							public void doAfterAscTaskError(NetResult netResult) {
							}
						}).executeTask();
			}
		}
	}

	public void refreshPlayer(){
		// Quits the running game when the fragment shows a game view.
		if(null != livePlayActivity ){
			ContentFragment contentFragment =  livePlayActivity.getContentFragment();
			if(contentFragment != null && contentFragment.gameView != null){
				GameCallManager.getInstance().quitGame();
			}
		}
	}

	public void requestRoomTag(String postData) {
		// Success posts two refresh events; requestDownMike uses this to leave a seat.
		new CommonTagCallbackTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean result) {
				ToastUtils.show(result.getContent());
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
				EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_005"));
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}

	public void showRankDialog() {
		// One request at a time through the static inProgress flag; the dialog needs rank tabs and
		// a valid screen.
		if (LiveAudioRoomRankTabTask.inProgress) {
			return;
		}
		LiveAudioRoomRankTabTask.inProgress = true;
		new LiveAudioRoomRankTabTask(roomId, new AsyncTaskCallback<LiveAudioRoomRankTabResult>() {
			@Override
			public void doAfterAscTaskSuccess(LiveAudioRoomRankTabResult liveAudioRoomRankTabResult) {
				if (DeviceHelper.isActivityInvalid(livePlayActivity)) {
					return;
				}
				if (liveAudioRoomRankTabResult != null && !CollectionUtils.isEmpty(liveAudioRoomRankTabResult.getData())) {
					LiveAudioRoomUserListDialog liveAudioRoomUserListDialog = new LiveAudioRoomUserListDialog();
					liveAudioRoomUserListDialog.setRoomId(roomId);
					liveAudioRoomUserListDialog.setRankTabs(liveAudioRoomRankTabResult);
					liveAudioRoomUserListDialog.show(livePlayActivity.getSupportFragmentManager(), "LiveAudioRoomUserListDialog");
				}
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}).executeTask();
	}


	public void sendMikeOperation(String postData) {
		// Needs the user's own seat: its position is sent along with postData, the user id and
		// "1".
		if (StringUtils2.isEmpty(roomId)) {
			return;
		}
		CommonAudioRoomUserBean user = getInstance().findRoomUser(AppSession.getInstance().getUserId());
		if (user != null) {
			String position = user.getPosition();
			String trim = AppSession.getInstance().getUserId();
			new CommonTagFiveArgTask(roomId, position, postData, trim, "1", new AsyncTaskCallback<CommonTagBean>() {
				@Override
				public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
					ToastUtils.show(commonTagBean.getContent());
				}

				@Override
				public void doAfterAscTaskError(NetResult netResult) {
					ToastUtils.show(netResult.getMessage());
				}
			}).executeTask();
		}
	}


	public void notifyRoomRefresh() {
		EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_020"));
	}

	public void requestMike(String postData) {
		// toggleMike uses this when the mike status is anything but "1".
		new CallbackSingleCommonTagFetchTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
				EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_002"));
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}

	public void onRoleUpdated(AudioRoomUpdateRoleCmdBean bean) {
		if (joinData == null) {
			return;
		}
		if (bean == null) {
			return;
		}
		// The current user's roles are replaced in place, so hasAdminRole and getMenuItems see
		// them at once.
		if (StringUtils2.nullToEmpty(bean.getUserid()).equals(AppSession.getInstance().getUserId())) {
			if (joinData.getRole() != null && bean.getRole() != null) {
				joinData.getRole().clear();
				joinData.getRole().addAll(bean.getRole());
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().refreshAudioVisibility();
				}
			}
		}
		// The seat's control flag follows role "3": present gives "1", absent "0"; the intimate
		// seat ("9") is redrawn on its own.
		CommonAudioRoomUserBean user = findMicUser(bean.getUserid());
		if (user != null && bean.getRole() != null) {
			user.setIscontrol(bean.getRole().contains("3") ? "1" : "0");
			if (roomInfo != null && livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
				if ("9".equals(user.getPosition())) {
					livePlayActivity.getContentFragment().setIntimateUser(user);
				} else {
					livePlayActivity.getContentFragment().updateAudioRoomUsers(roomInfo.getMike_userlist(), roomInfo.getAuction_relation_list());
				}
			}
		}
	}

	public AudioRoomInfoBean getRoomInfo() {
		return roomInfo;
	}

	public void sendRoomSetting(String postData) {
		new RoomSettingTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}


	public void showExitTipsDialog() {
		// One result exits through the fragment's exitRoom2; the result with data sends the follow
		// request for the owner.
		if (joinData == null || livePlayActivity == null) {
			return;
		}
		LiveAudioRoomExitTipsDialog dialog = new LiveAudioRoomExitTipsDialog(livePlayActivity);
		dialog.setTitleText(joinData.getExit_follow_dialog_content());
		dialog.setCancelText("关注并退出");
		dialog.setConfirmText("不想关注");
		dialog.setRoomId(joinData.getAudio_room_owner());
		dialog.setImageUrl(joinData.getAudio_room_owner_avatar());
		dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
			@Override
			public void onResult(int which) {
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().exitRoom2();
				}
			}

			@Override
			public void onResultWithData(int which, Object data) {
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().sendRequest("1", joinData.getAudio_room_owner());

				}
			}
		});
		dialog.show();
	}


	public void onWaitGuestUpdated(WaitGuestBean bean) {
		// Only in audio-room-type rooms with a snapshot.
		if (isAudioRoomType()) {
			if (roomInfo != null) {
				roomInfo.setWait_guest(bean);
				if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
					livePlayActivity.getContentFragment().setAudioRoomInfo(roomInfo);
					livePlayActivity.getContentFragment().updateWaitGuest(roomInfo.getWait_guest());
				}
				setRoomInfo(roomInfo);
			}
		}
	}

	public CommonAudioRoomUserBean findRoomUser(String userid) {
		// First match wins in this order: compere, guest seat (audio-room type only), mic list,
		// intimate seat, auctioneer. Unlike findMicUser it includes the guest and the owner on the
		// compere seat.
		if (roomInfo != null) {
			if (roomInfo.getCompere_userinfo() != null && userid.equals(roomInfo.getCompere_userinfo().getUserid())) {
				return roomInfo.getCompere_userinfo();
			}
			if (isAudioRoomType() && roomInfo.getGuest_info() != null && roomInfo.getGuest_info().getUserinfo() != null && userid.equals(roomInfo.getGuest_info().getUserinfo().getUserid())) {
				return roomInfo.getGuest_info().getUserinfo();
			}
			if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
				for (CommonAudioRoomUserBean user : roomInfo.getMike_userlist()) {
					if (userid.equals(user.getUserid())) {
						return user;
					}
				}
			}
			if (roomInfo.getIntimate_mike() != null && userid.equals(roomInfo.getIntimate_mike().getUserid())) {
				return roomInfo.getIntimate_mike();
			}
			if (roomInfo.getAuctioneer_userinfo() != null && userid.equals(roomInfo.getAuctioneer_userinfo().getUserid())) {
				return roomInfo.getAuctioneer_userinfo();
			}
		}
		return null;
	}

	public void sendUserCommand(String postData) {
		new UserCommandTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postData).executeTask();
	}

	public void openGameList(Context context, String roomId) {
		// A running game or a PK blocks the game list with a toast.
		if (roomInfo != null && roomInfo.getNowGame() != null) {
			ToastUtils.show("请先结束当前游戏");
		} else if (hasPkData()) {
			if (joinData != null) {
				ToastUtils.show(joinData.getGame_toast_in_pk());
			}
		} else {
			Intent intent = new Intent(context, GameListActivity.class);
			intent.putExtra("KEY_INDEXFROM", "3");
			intent.putExtra("KEY_INDEXFROM_ROOMID", roomId);
			context.startActivity(intent);
		}
	}

	public void setRoomStatus(boolean isPublic) {
		if (StringUtils2.isEmpty(roomId)) {
			return;
		}
		// "1" for public, "0" otherwise; no callback.
		new AudioRoomStatusTask(null, roomId, isPublic ? "1" : "0" ).executeTask();
	}

	public AudioRoomCloseResult getCloseResult() {
		return closeResult;
	}

	public void sendBlockCommand(String postdata) {
		new BlockCommandTask(new AsyncTaskCallback<CommonTagBean>() {
			@Override
			public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
				ToastUtils.show(commonTagBean.getContent());
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				ToastUtils.show(netResult.getMessage());
			}
		}, postdata).executeTask();
	}

	public void showContentTab() {
		if (StringUtils2.isEmpty(getRoomId())) {
			return;
		}
		if(livePlayActivity != null ) {
			ContentFragment contentFragment = livePlayActivity.getContentFragment();
			if(contentFragment != null){
				contentFragment.popTopFragment(4,true);
			}
		}
	}

	public String getRoomNotice() {
		return pendingInviteId;
	}

	public void toggleMike() {
		// Guests in an audio-room-type room are addressed by guest_id, anyone else by seat
		// position. Example: room "88", seat "3" gives "roomid=88&position=3".
		String trim = AppSession.getInstance().getUserId();
		CommonAudioRoomUserBean user = findRoomUser(AppSession.getInstance().getUserId());
		if (user != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("roomid");
			sb.append("=");
			sb.append(roomId);
			boolean isUser = true;
			if (isAudioRoomType() && isGuest(trim)) {
				sb.append("&guest_id");
				sb.append("=");
				sb.append(roomInfo.getGuest_info().getGuest_id());
				isUser = false;
			}
			if (isUser) {
				sb.append("&position");
				sb.append("=");
				sb.append(user.getPosition());
			}
			String postData = sb.toString();
			// Mike status "1" goes to requestCommonTagSingle; any other value, including null, goes to
			// requestMike.
			if ("1".equals(user.getMike_status())) {
				requestCommonTagSingle(postData);
			} else {
				requestMike(postData);
			}
		}
	}

	public void handleGuestAuction(AudioRoomGuestAuctionCmdBean value) {
		// Without a screen the auto auction request goes out at once.
		if (value == null) {
			return;
		}
		if (StringUtils2.isEmpty(getRoomId())) {
			return;
		}
		if (livePlayActivity == null) {
			String postData = "roomid" + "=" + getRoomId() + "&" + "guest_id" + "=" + value.getGuest_id() + "&" + "auto" + "=" + "1";
			new AudioRoomSaleAuctionTask(postData, null).executeTask();
		} else {
			// Keep the command for later while a sale animation or result view is still showing
			if (allowAnimation) {
				if (AudioRoomSaleEndAnimationView.playing) {
					auctionCmd = value;
					return;
				}
			} else {
				if (livePlayActivity.getGiftContainer() != null && livePlayActivity.getGiftContainer().findViewById(R.id.audio_room_guest_sale_win_view) != null) {
					auctionCmd = value;
					return;
				}
			}
			if(LiveAudioRoomSaleResultView.isShowing){
				auctionCmd = value;
				return;
			}

			// Sent only when nothing holds it back; the held command is cleared afterwards.
			new CommonTagByTwoParamsTask(getRoomId(), value.getGuest_id(), null).executeTask();
		}
		auctionCmd = null;
	}

	public String getRoomCover() {
		return frozenGoldCount;
	}

	public boolean hasWaitingUsers() {
		// Publishing counts as waiting; in audio-room-type rooms so does being first bidder,
		// waiting or applying.
		if (isRoomModeOne()) {
			return true;
		}
		if (isAudioRoomType()) {
			if (roomInfo != null && roomInfo.getBidder_list() != null && roomInfo.getBidder_list().size() > 0) {
				CommonAudioRoomUserBean user = roomInfo.getBidder_list().get(0);
				if (user != null && StringUtils2.isNotEmpty(user.getUserid()) && CommonUtils.isCurrentUser(user.getUserid())) {
					return true;
				}
			}

			if (roomInfo != null && roomInfo.getWait_guest() != null && roomInfo.getWait_guest().getUserids() != null) {
				for (String userid : roomInfo.getWait_guest().getUserids()) {
					if (CommonUtils.isCurrentUser(userid)) {
						return true;
					}
				}
			}
			if (roomInfo != null && roomInfo.getApply_guest_userids() != null) {
				if (CollectionUtils.isNotEmpty(roomInfo.getApply_guest_userids())) {
					for (String userid : roomInfo.getApply_guest_userids()) {
						if (CommonUtils.isCurrentUser(userid)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	public void showGuestApplyGuide(AudioRoomGuideGuestApplyCmdBean value) {
		// Needs a room, screen, data and root layout; each call adds a new view.
		if (StringUtils2.isNotEmpty(getRoomId())) {
			if(livePlayActivity != null && value != null && livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().getRootLayout() != null){
				RelativeLayout outLayout =livePlayActivity.getContentFragment().getRootLayout();
				LiveAudioRoomGuideGuestApplyView applyView = new LiveAudioRoomGuideGuestApplyView(livePlayActivity);
				applyView.setData(value);
				applyView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				outLayout.addView(applyView,params);
			}
		}
	}

	public void showSaleGuideView(View positionView) {
		if (!isAudioRoomType()) {
			return;
		}

		if(livePlayActivity != null  && livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().getRootLayout() != null){
			ViewGroup outLayout =livePlayActivity.getContentFragment().getRootLayout();
			// One guide at a time, found by id; the preference records that it was shown.
			if (outLayout.findViewById(R.id.audio_room_sale_guide_view) != null) {
				return;
			}
			LiveAudioRoomSaleGuideView saleGuideView = new LiveAudioRoomSaleGuideView(livePlayActivity);
			saleGuideView.setId(R.id.audio_room_sale_guide_view);
			saleGuideView.setOnMaskClickListener(new LiveAudioRoomSaleGuideMaskView.MaskAreaClickListener() {
				@Override
				public void onMaskAreaClick() {
					removeOverlayView();
				}
			});
			outLayout.addView(saleGuideView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
			saleGuideView.setPositionView(positionView);
			PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_SHOW_SALE_GUIDE", "1");
		}
	}
	public List<String> getPendingUserIds() {
		return pendingUserIds;
	}

	public boolean isWaitingBlocked() {
		// Like hasWaitingUsers without the bidder check, and only when the room sets
		// wait_scroll_enable to "0".
		if (isRoomModeOne()) {
			return true;
		}
		if (isAudioRoomType()) {
			if (roomInfo != null && "0".equals(roomInfo.getWait_scroll_enable())) {
				if (roomInfo != null && roomInfo.getWait_guest() != null && roomInfo.getWait_guest().getUserids() != null) {
					for (String userid : roomInfo.getWait_guest().getUserids()) {
						if (CommonUtils.isCurrentUser(userid)) {
							return true;
						}
					}
				}
				if (roomInfo != null && roomInfo.getApply_guest_userids() != null) {
					if (CollectionUtils.isNotEmpty(roomInfo.getApply_guest_userids())) {
						for (String userid : roomInfo.getApply_guest_userids()) {
							if (CommonUtils.isCurrentUser(userid)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

    public void showGuideGuestSale(AudioRoomGuideGuestSaleCmdBean data) {
        // Adds a guide view to the fragment's guide container; each call adds a new one.
        if (!StringUtils2.isNotEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        if (data == null) return;
        if (livePlayActivity.getContentFragment() == null || livePlayActivity.getContentFragment().getGuideSaleContainer() == null)
            return;
        RelativeLayout glSale = livePlayActivity.getContentFragment().getGuideSaleContainer();
        LiveAudioRoomGuideGuestSaleView view = new LiveAudioRoomGuideGuestSaleView(livePlayActivity);
        view.setData(data);
        view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        glSale.addView(view, params);
    }

    /**
     * 呼出语音房邀请弹框
     */
    public void showInviteDialog(Context context, String type) {
        if (StringUtils2.isEmpty(roomId)) return;
        // "-1", "-2" and "-3" map to sale, share and compere; other types send "".
        String typeFinal = "";
        if ("-1".equals(type)) {
            typeFinal = "sale";
        } else if ("-2".equals(type)) {
            typeFinal = "share";
        } else if ("-3".equals(type)) {
            typeFinal = "compere";
        }
        new AudioRoomMicInviteUserListTask(new AsyncTaskCallback<AudioRoomMicInviteUserListResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicInviteUserListResultBean result) {
                if (DeviceHelper.isContextDestroyed(context)) return;
                // An empty list, or the share type, opens the invite page instead of the dialog;
                // the server message is toasted except for share.
                if (!CollectionUtils.isNotEmpty(result.getData().getUserlist()) || "-2".equals(type)) {
                    if (!"-2".equals(type)) {
                        ToastUtils.show(result.getContent());
                    }

                    Intent intent = new Intent(context, LiveAudioRoomInviteActivity.class);
                    intent.putExtra("roomid", roomId);
                    if (StringUtils2.isNotEmpty(result.getData().getTitle())) intent.putExtra("page_title", result.getData().getTitle());
                    if (StringUtils2.isNotEmpty(result.getData().getInvite_text())) intent.putExtra("page_button", result.getData().getInvite_text());
                    if ("-1".equals(type)) {
                        intent.putExtra("type", "sale");
                    } else if ("-2".equals(type)) {
                        intent.putExtra("type", "share");
                    } else if ("-3".equals(type)) {
                        intent.putExtra("type", "compere");
                    } else {
                        intent.putExtra("type", "");
                    }
                    List<String> userids = new ArrayList<>();
                    // Ids of users already seated or waiting are collected and sent as a JSON list
                    // under "users".
                    if (roomInfo != null) {
                        // 收集已在麦位或等待上麦的用户
                        if (roomInfo.getCompere_userinfo() != null && StringUtils2.isNotEmpty((roomInfo.getCompere_userinfo()).getUserid())) {
                            userids.add(roomInfo.getCompere_userinfo().getUserid());
                        }
                        if (isAudioRoomType()) {
                            if (roomInfo.getGuest_info() != null && roomInfo.getGuest_info().getUserinfo() != null && StringUtils2.isNotEmpty(roomInfo.getGuest_info().getUserinfo().getUserid())) {
                                userids.add(roomInfo.getGuest_info().getUserinfo().getUserid());
                            }
                            if ("-1".equals(type) || "-2".equals(type) || "-3".equals(type)) {
                                if (roomInfo.getWait_guest() != null && CollectionUtils.isNotEmpty(roomInfo.getWait_guest().getUserids())) {
                                    userids.addAll(roomInfo.getWait_guest().getUserids());
                                }
                            }
                        }
                        if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                            for (CommonAudioRoomUserBean audioRoomUserBean : roomInfo.getMike_userlist()) {
                                if (StringUtils2.isNotEmpty(audioRoomUserBean.getUserid())) {
                                    userids.add(audioRoomUserBean.getUserid());
                                }
                            }
                        }
                        if (roomInfo.getIntimate_mike() != null && StringUtils2.isNotEmpty(roomInfo.getIntimate_mike().getUserid())) {
                            userids.add(roomInfo.getIntimate_mike().getUserid());
                        }
                        if (roomInfo.getAuctioneer_userinfo() != null && StringUtils2.isNotEmpty((roomInfo.getAuctioneer_userinfo()).getUserid())) {
                            userids.add(roomInfo.getAuctioneer_userinfo().getUserid());
                        }

                        GsonParser gsonParser = new GsonParser();
                        intent.putExtra("users", gsonParser.toJsonString(userids));
                    }
                    intent.putExtra("roomid", roomId);
                    context.startActivity(intent);
                } else {
                    LiveAudioRoomMicInviteListDialog dialog = new LiveAudioRoomMicInviteListDialog(context);
                    dialog.bindData(result.getData(), roomId, type);
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }

        }, roomId, typeFinal).executeTask();
    }

    public void handleDialogButton(DialogButton data) {
        // Status 101 opens the first button's tag; otherwise a String result is opened as a tag.
        if (StringUtils2.isEmpty(roomId)) return;
        if (data == null) return;
        if (livePlayActivity == null) return;
        CommonUtils.createObdarioDialog(livePlayActivity, data, true, new ResultCallback() {
            @Override
            public void callback(int status, Object result) {
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                if (status == 101) {
                    if (data.getButton() != null && CollectionUtils.isNotEmpty(data.getButton())) {
                        DialogButton button = data.getButton().get(0);
                        if (button != null && StringUtils2.isNotEmpty(button.getTag())) {
                            ConfigResponseParser.handleTag(button.getTag(), livePlayActivity);
                        }
                    }
                } else {
                    if (result instanceof String) {
                        ConfigResponseParser.handleTag((String) result, livePlayActivity);
                    }
                }
            }

            @Override
            public void callback(int status, Object result, Object param3, Object param4) {
            }
        });
    }

    public AudioRoomJoinResultBean.DataBean getJoinData() {
        return joinData;
    }

    public void loadOutsidePkData() {
        // One request at a time through the static running flag. The PK time config goes to
        // LivePkManager before the fragment redraws.
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (AudioRoomOutsidePkDataTask.running) return;
        AudioRoomOutsidePkDataTask.running = true;
        new AudioRoomOutsidePkDataTask(getRoomId(), new AsyncTaskCallback<AudioRoomOutsidePkDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomOutsidePkDataResult result) {
                if (DeviceHelper.isContextDestroyed(livePlayActivity) || livePlayActivity.getContentFragment() == null)
                    return;
                if (result == null) return;
                if (result.getData() == null) return;
                if (result.getData().getPk_time() != null) {
                    LivePkManager.getInstance().setPkConfig(result.getData().getPk_time().getValue(), result.getData().getPk_time().getValue_list());
                }
                livePlayActivity.getContentFragment().updateOutsidePkData(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }
        }).executeTask();
    }

    public void showSaleInviteGuest(AudioRoomSaleInviteGuestCmdBean data) {
        if (!StringUtils2.isNotEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        if (data == null) return;
        LiveAudioRoomSaleInviteGuestDialog dialog = new LiveAudioRoomSaleInviteGuestDialog(livePlayActivity);
        dialog.bindData(data);
        dialog.show();
    }

    public LivePlayActivity getActivity() {
        return livePlayActivity;
    }

    public void onPkStart(AudioRoomPkStartCmdData data) {
        // Pops the fragment, posts the start event, resets sale mode, marks the mic open and polls
        // at once.
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (data == null || data.getPkdata() == null) {
            return;
        }
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            livePlayActivity.getContentFragment().popTopFragment(0, true);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_023"));
        resetRoomState();
        isMicOpen = true;
        scheduleRefresh();
    }

    /**
     * PK互动邀请
     */
    public void onPkInteractionInvite(LivePkIntercationInviteBean data) {
        // Only the owner during a PK, with room, data and room view.
        if (!isRoomOwner()) {
            return;
        }
        if (!hasPkData()) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (data == null) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null) return;
        LiveAudioRoomView view = contentFragment.getAudioRoomView();
        if (view == null) return;
        view.showPkInviteDialog(data);
    }

    public String getRoomId() {
        return roomId;
    }

    public void refreshRoom() {
        if (StringUtils2.isEmpty(getRoomId())) return;
        scheduleRefresh();
    }

    public void showMicInviteDialog(AudioRoomMicInviteCmdBean data) {
        // Only for the invited user; the dialog is filled with the data and room id.
        if (StringUtils2.isEmpty(roomId)) return;
        if (livePlayActivity == null) return;
        if (!CommonUtils.isCurrentUser(data.getUserid())) return;
        LiveAudioRoomMicInviteDialog dialog = new LiveAudioRoomMicInviteDialog(livePlayActivity);
        dialog.setData(data, roomId);
    }

    /**
     * 获取直播间更多菜单配置
     * <p>
     * 规则，设置角色id(role)判断配置菜单列表数组（set_config）
     * <p>
     * 优先级从高到低排序
     * <p>
     * 最后获取到的数据如果为空时，走viewer菜单配置
     */
    public ArrayList<LiveMenu> getMenuItems() {
        // Example: roles ["3", "1"] give the creator menu, since "1" is checked first; an empty
        // creator list falls to compere, then field control. Otherwise a publishing user gets
        // mic_viewer if set, else viewer. No join, config or roles gives an empty list.
        ArrayList<LiveMenu> menuItemArrayList = new ArrayList<>();
        if (joinData != null && joinData.getSet_config() != null && CollectionUtils.isNotEmpty(joinData.getRole())) {
            if (joinData.getRole().contains("1") && CollectionUtils.isNotEmpty(joinData.getSet_config().getCreator())) {
                menuItemArrayList.addAll(joinData.getSet_config().getCreator());
            } else if (joinData.getRole().contains("2") && CollectionUtils.isNotEmpty(joinData.getSet_config().getCompere())) {
                menuItemArrayList.addAll(joinData.getSet_config().getCompere());
            } else if (joinData.getRole().contains("3") && CollectionUtils.isNotEmpty(joinData.getSet_config().getField_control())) {
                menuItemArrayList.addAll(joinData.getSet_config().getField_control());
            } else {
                if (pageIndex == 1 && CollectionUtils.isNotEmpty(joinData.getSet_config().getMic_viewer())) {
                    menuItemArrayList.addAll(joinData.getSet_config().getMic_viewer());
                } else {
                    menuItemArrayList.addAll(joinData.getSet_config().getViewer());
                }
            }
        }

        return menuItemArrayList;
    }

    public void updateRoomView(String hasServiceMsg, String chatListContent, String chatNum, String newMsgNum) {
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null) return;
        LiveAudioRoomView audioRoomView = contentFragment.getAudioRoomView();
        if (audioRoomView == null) return;
        audioRoomView.updateChatInfo(hasServiceMsg, chatListContent, chatNum, newMsgNum);
    }

    /**
     * 显示麦位管理列表弹框
     */
    public void showMicManagerList(FragmentManager fragmentManager) {
        if (StringUtils2.isEmpty(roomId)) return;
        // The result is shown without checks.
        new AudioRoomMicManagerTask(new AsyncTaskCallback<AudioRoomMicManagerResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicManagerResultBean result) {
                LiveAudioRoomMicManagerListDialog.showDialog(fragmentManager, result.getData(), roomId);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }

        }, roomId).executeTask();
    }

    /**
     * 寻找麦上用户
     */
    public CommonAudioRoomUserBean findMicUser(String uid) {
        // Mic list first; the compere seat is returned only when the user is not the owner; then
        // the intimate and auctioneer seats. The guest seat is not searched.
        if (roomInfo != null) {
            if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                for (CommonAudioRoomUserBean mikeUser : (roomInfo.getMike_userlist())) {
                    if (uid.equals(mikeUser.getUserid())) {
                        return mikeUser;
                    }
                }
            }

            // 判断主持麦
            if (roomInfo.getCompere_userinfo() != null) {
                boolean isOwner = false;
                if (joinData != null && uid.equals(joinData.getAudio_room_owner())) {
                    isOwner = true;
                }
                // 用户uid 等于主持才返回主持麦，若是房主，按房主处理
                if (uid.equals((roomInfo.getCompere_userinfo()).getUserid()) && !isOwner) {
                    return roomInfo.getCompere_userinfo();
                }
            }

            // 亲密麦
            if (roomInfo.getIntimate_mike() != null) {
                if (uid.equals((roomInfo.getIntimate_mike()).getUserid())) {
                    return roomInfo.getIntimate_mike();
                }
            }

            // 竞拍麦
            if (roomInfo.getAuctioneer_userinfo() != null) {
                if (uid.equals((roomInfo.getAuctioneer_userinfo()).getUserid())) {
                    return roomInfo.getAuctioneer_userinfo();
                }
            }

        }
        return null;
    }

    /**
     * 发送道具
     *
     * @param userId       作用的用户id
     * @param isSpecial    是否是使用第二个接口
     * @param resultBack   结果回调
     */
    public void sendProp(String userId, boolean isSpecial, ResultCallback resultBack) {
        // The pk id comes from the left room and is "" without one.
        String pkId = "";
        if (getInstance().getRoomInfo() != null &&
                getInstance().getRoomInfo().getPk_data() != null &&
                getInstance().getRoomInfo().getPk_data().getLeft_room() != null) {
            pkId = getInstance().getRoomInfo().getPk_data().getLeft_room().getPk_id();
        }
        String roomId = getInstance().getRoomId();
        // Both branches behave the same apart from the task class: success toasts, calls back with
        // code 0, posts audio_EVENT_CODE_026 and updates the outside-PK tip.
        if (isSpecial) {
            new AudioRoomPropUserTask2(userId, pkId, roomId, new AsyncTaskCallback<AudioRoomPropUserResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomPropUserResult result) {
                    if (result != null)
                        ToastUtils.show(result.getContent());
                    if (resultBack != null) {
                        resultBack.callback(0, null);
                    }
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_026"));
                    if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                    if (livePlayActivity.getContentFragment() == null) return;
                    if (livePlayActivity.getContentFragment().getAudioRoomView() == null) return;
                    if (result == null) return;
                    if (result.getData() == null) return;
                    livePlayActivity.getContentFragment().getAudioRoomView().updatePkOutsideTip(result.getData().getProp_type());
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    ToastUtils.show(error.getMessage());
                }
            }).executeTask();
        } else {
            new AudioRoomPropUserTask(userId, pkId, roomId, new AsyncTaskCallback<AudioRoomPropUserResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomPropUserResult result) {
                    if (result != null)
                        ToastUtils.show(result.getContent());
                    if (resultBack != null) {
                        resultBack.callback(0, null);
                    }
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_026"));
                    if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                    if (livePlayActivity.getContentFragment() == null) return;
                    if (livePlayActivity.getContentFragment().getAudioRoomView() == null) return;
                    if (result == null) return;
                    if (result.getData() == null) return;

                    livePlayActivity.getContentFragment().getAudioRoomView().updatePkOutsideTip(result.getData().getProp_type());
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    ToastUtils.show(error.getMessage());
                }
            }).executeTask();

        }
    }

    /**
     * 显示场外赛排行榜
     */
    public void showOutsidePkRank() {
        // Needs a room; the dialog needs a live screen and data.
        if (StringUtils2.isEmpty(roomId)) return;
        new AudioRoomOutsidePkRankDataTask(roomId, new AsyncTaskCallback<AudioRoomOutsidePkRankDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomOutsidePkRankDataResult result) {
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                if (result == null) return;
                if (result.getData() == null) return;
                AudioRoomOutsidePkRankDialog dialog = new AudioRoomOutsidePkRankDialog(livePlayActivity);
                dialog.bindData(result);
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }
        }).executeTask();
    }


}
