/*
 * Custom view for the screen of a one-to-one video call. It inflates the call layout, shows the
 * peer's profile and switches the buttons from the ringing layout to the connected layout. It
 * routes taps to answer, hang up, gift, camera toggle and re-answer actions. The host passes in
 * state through setters (room, call id, direction, match flag, fragment manager), and setmUserinfo
 * then binds the profile and may auto-answer, so those setters must run first. onCallConnected
 * starts a one-second timer that updates the call clock, the charge countdown and the
 * VideoCallCallback tick on the UI thread. Room chat messages for the current room bring the
 * peer's camera state, gifts and danmaku, and unregister stops both timers and publishes the
 * call's recent message.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.callback.VideoCallCallback;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatCallVideoMessage;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.task.ErrnoCheckedTask;
import com.obdario.live.task.OptionalArgsStringTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话
 */
public class VideoCallView extends BaseVideoCallView implements View.OnClickListener, DataCallback {
    /**
     * True for a call this user placed. bindUserInfo then hides the answer controls, and hangUp
     * cancels the call instead of rejecting it, so set this before setmUserinfo.
     */
    public boolean isCallOut;
    public UserInfo userInfo;
    public CircleGiftMultiView giftMultiView;
    public VideoChatGiftAnimView giftAnimView;
    public ChatCallVideoMessage callMessage;
    public TextView timeText;
    /**
     * When true, hangUp ends the call and records its shown duration, the hang-up retain dialog
     * may appear, and unregister skips the call-finished broadcast.
     */
    public boolean isDatingCall;
    /**
     * Set true when the gift panel is opened, then kept in sync by the panel's callback when it
     * reports what == 1.
     */
    public boolean giftPanelOpen;
    /** The call is connected (the call page sets it). */
    public boolean isCalling;
    public boolean beautyEnabled = false;
    public VideoCallClickListener clickListener;
    /**
     * Static, so it is shared by every instance. "1" means this user's camera is closed and "0"
     * means it is open, and the constructor resets both flags to "0" for each new view.
     */
    public static String ownMaskShow = "0";
    /**
     * The peer's camera state as carried by room chat messages of comm type 0, with the same
     * "0"/"1" encoding.
     */
    public static String peerMaskShow = "0";
    private Context context;
    /**
     * Set only when the context itself is an RTCStreamingActivity; otherwise it stays null.
     */
    private RTCStreamingActivity activity;
    private ImageView avatarImage;
    private TextView hintText;
    private RelativeLayout topLayout;
    private TextViewTipsView tipsView;
    private RelativeLayout avatarFrame;
    private RelativeLayout frameLayout;
    private LinearLayout hangUpButton;
    private LinearLayout answerButton;
    private LinearLayout callbackButton;
    private LinearLayout cameraButton;
    private LinearLayout giftButton;
    private TextView ageText;
    private TextView statusText;
    private TextView chargeCountdown;
    private TextView cameraLabel;
    private TextView nicknameText;
    private View callbackLayout;
    private ImageView cameraIcon;
    private LinearLayout leftPanel;
    private View cameraToggleView;
    private View answerHintView;
    private View giftHintView;
    private View extraView;
    private RelativeLayout chargeLayout;
    private String callId;
    private String roomId;
    private String callingUserId;
    /**
     * One-second clock timer created by startPing.
     */
    private Timer pingTimer = null;
    private TimerTask pingTask = null;
    /**
     * Six-second room user list poll created by startUserListPolling.
     */
    private Timer userListTimer = null;
    private TimerTask userListTask = null;
    private CountdownTimer countdownTimer;
    private FragmentManager fragmentManager;
    private boolean fromMatch = false;
    /**
     * Defaults to construction time. hangUpWithCheck measures its 1500 ms guard from here, and
     * setStartTime moves that reference.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Last value given to setComponentVisibility. While it is GONE, the clock tick does not make
     * the time text visible.
     */
    private int componentVisibility = View.VISIBLE;
    /**
     * Once hideCharge sets this, every tick keeps the charge reminder hidden, whatever noMoneyData
     * holds.
     */
    private boolean countdownHidden;
    /**
     * Charge reminder data. While it is null the reminder is left unchanged and a click on it does
     * nothing.
     */
    private TalkTimeResult.NoMoneyData noMoneyData;
    /**
     * Installed on giftAnimView in setmFragmentManager. A type 123 callback carries a URL string
     * in param1 that opens the ad dialog; every other callback is ignored.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object param1, Object param2, Object param3) {
            if (type == 123) {
                String privacyPopup = (String) param1;
                showAdDialog(privacyPopup);
            }
        }

        @Override
        public void callback(int i, Object param) {

        }
    };
    /**
     * Receives onTick once per clock tick.
     */
    private VideoCallCallback callback;

    public void setOnVideoCallClickListener(VideoCallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public VideoCallView(@NonNull Context context) {
        this(context, null);
    }

    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so this is where the setup runs.
     */
    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof RTCStreamingActivity) {
            activity = (RTCStreamingActivity) context;
        }
        callMessage = new ChatCallVideoMessage();
        // The camera flags are static, so each new view resets them to keep the previous call's
        // state from carrying over.
        ownMaskShow = "0";
        peerMaskShow = "0";
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the layout's children become children of this view.
        View rootView = View.inflate(context, R.layout.chat_view_video_call, this);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.layout_top_tips);
        // Top padding equal to the status bar height keeps the tips row below the status bar.
        topLayout.setPadding(0, DeviceUiUtils.getStatusBarHeight(), 0, 0);
        tipsView = (TextViewTipsView) rootView.findViewById(R.id.tv_video_chat_tips);
        cameraToggleView = rootView.findViewById(R.id.v_mask_control);
        cameraToggleView.setOnClickListener(this);
        hintText = (TextView) rootView.findViewById(R.id.text_hint);
        timeText = (TextView) rootView.findViewById(com.luck.picture.lib.R.id.tv_time);
        cameraIcon = (ImageView) rootView.findViewById(R.id.im_member_record_iv);
        cameraLabel = (TextView) rootView.findViewById(R.id.tv_mask_control_name);
        callbackLayout = rootView.findViewById(R.id.layout_video_reanswer);
        callbackLayout.setOnClickListener(this);
        giftMultiView = (CircleGiftMultiView) rootView.findViewById(R.id.giftMultiView);
        giftMultiView.setScene("chat_video");
        frameLayout = (RelativeLayout) rootView.findViewById(R.id.tab_friend);
        leftPanel = (LinearLayout) rootView.findViewById(R.id.layout_left);
        giftAnimView = (VideoChatGiftAnimView) rootView.findViewById(R.id.video_gift_view);
        avatarImage = (ImageView) rootView.findViewById(R.id.im_avatar);
        nicknameText = (TextView) rootView.findViewById(R.id.tv_name);
        avatarFrame = (RelativeLayout) rootView.findViewById(R.id.tab_big_image);
        hangUpButton = (LinearLayout) rootView.findViewById(R.id.image_reply);
        answerButton = (LinearLayout) rootView.findViewById(R.id.image_chat);
        cameraButton = (LinearLayout) rootView.findViewById(R.id.image_reply3);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        statusText = (TextView) rootView.findViewById(R.id.text_status);
        answerHintView = rootView.findViewById(R.id.view_answer_hint);
        giftButton = (LinearLayout) rootView.findViewById(R.id.image_gift);
        giftHintView = rootView.findViewById(R.id.view_gift_hint);
        callbackButton = (LinearLayout) rootView.findViewById(R.id.image_reply2);
        extraView = rootView.findViewById(R.id.view_extra);

        // 收费提醒
        chargeLayout = rootView.findViewById(R.id.re_charge);
        chargeCountdown = rootView.findViewById(R.id.tv_charge_countdown);
        // A click on the charge reminder opens a payment popup. It first sets pendingState to 3 on
        // the activity. It then uses the new popup when that config string is non-empty, and
        // otherwise the classic popup with popup_conf serialized to JSON, or an empty string when
        // popup_conf is null.
        chargeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noMoneyData == null) {
                    return;
                }
                if (activity != null) {
                    activity.pendingState = 3;
                    if (StringUtils2.isNotEmpty(noMoneyData.getNew_charge_popup())) {
                        CommonUtils.showNewChargePopup(activity, noMoneyData.getNew_charge_popup(), false);
                    } else {
                        CommonUtils.showChargePopup(false, activity, noMoneyData.getPopup_conf() == null ? "" : new GsonParser().toJsonString(noMoneyData.getPopup_conf()), false);
                    }
                }
            }
        });
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * The room id is passed on to the call message and set as the gift view's receiver id. While
     * the room id is blank, the gift button and the user list requests do nothing.
     */
    public void setmRoomid(String roomId) {
        this.roomId = roomId;
        callMessage.setRoomId(roomId);
        giftMultiView.setmReceiverId(roomId);
    }

    /**
     * Call this before setmUserinfo, because bindUserInfo reads isCallOut.
     */
    public void setCall_out(boolean isCallOut) {
        this.isCallOut = isCallOut;
    }

    /**
     * Call this before setmUserinfo so that isAutoMatch sees the flag when the auto-answer
     * decision is made.
     */
    public void setMatch(boolean isFromMatch) {
        AppLogs.e("Morgan", "fromMatch=setMatch=" + fromMatch);
        this.fromMatch = isFromMatch;
    }

    public void setCallingUserid(String userId) {
        this.callingUserId = userId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * GONE is mapped to INVISIBLE so the controls keep their layout space; any other value is
     * applied as given. The answer and camera buttons are left as they are.
     */
    public void setComponentVisibility(int visibility) {
        componentVisibility = visibility;
        Logger.log("VideoCallView", "送礼物", "setComponentVisibility visibility:" + visibility);
        if (View.GONE == visibility) {
            giftButton.setVisibility(View.INVISIBLE);
            giftMultiView.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            hangUpButton.setVisibility(View.INVISIBLE);
            callbackButton.setVisibility(View.INVISIBLE);
        } else {
            hangUpButton.setVisibility(visibility);
            callbackButton.setVisibility(visibility);
            giftButton.setVisibility(visibility);
            giftMultiView.setVisibility(visibility);
            timeText.setVisibility(visibility);
        }
    }

    public int getComponentVisibility() {
        return componentVisibility;
    }

    public void setVideoCallViewCallBack(VideoCallCallback callback) {
        this.callback = callback;
    }

    /**
     * Tells the call message that the call is connected, stops any earlier timer, creates a fresh
     * CountdownTimer and schedules a tick every 1000 ms, starting at once.
     */
    private void startPing() {
        callMessage.onConnected();
        cancelPing();
        countdownTimer = new CountdownTimer();
        pingTimer = new Timer("call_ping_video" + System.currentTimeMillis());
        pingTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The TimerTask runs on the Timer's background thread, so view updates are
                    // posted to the UI thread. If this call throws, for instance when activity is
                    // null, the catch cancels the timer and the ticking stops.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first tick after the clock was hidden shows it (unless
                            // components are GONE). It then waits for the next layout pass to read
                            // the clock's on-screen Y position, which becomes the danmaku top
                            // margin; the listener removes itself, so this runs only once.
                            if (timeText.getVisibility() != View.VISIBLE) {
                                if (View.GONE != componentVisibility) {
                                    timeText.setVisibility(View.VISIBLE);
                                }
                                timeText.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                        public void onGlobalLayout() {
                                            timeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            int[] loc = new int[2];
                                            timeText.getLocationOnScreen(loc);
                                            giftAnimView.setDanmakuTopMargin(loc[1]);
                                        }
                                    });
                            }
                            // tick(false) returns the clock text. The charge countdown and the
                            // callback's onTick are then updated on the same tick.
                            timeText.setText(countdownTimer.tick(false));
                            updateChargeCountdown();
                            if (callback != null) {
                                callback.onTick();
                            }
                        }
                    });
                } catch (Exception e) {
                    try {
                        if (pingTimer != null) {
                            pingTimer.cancel();
                            pingTask.cancel();
                            pingTimer = null;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        };

        pingTimer.schedule(pingTask, 0, 1000);
    }

    /**
     * Cancels the timer and task but leaves the fields set; startPing overwrites them right after.
     */
    private void cancelPing() {
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        if (pingTask != null) {
            pingTask.cancel();
        }
    }

    /**
     * Passes the room id and call id to ErrnoCheckedTask with this view as callback and -1000 as
     * flag. onDataLoaded acts only on flag 101.
     */
    private void checkRoomStatus() {
        new ErrnoCheckedTask(this, -1000, callId).executeTask(new String[]{roomId});
    }

    private void hangUpWithCheck() {
        // While the AV manager reports a call, a hang-up within 1500 ms of startTime is ignored.
        // With startTime at 10,000 ms, a tap at 11,000 ms (1000 ms elapsed) does nothing, and one
        // at 11,600 ms hangs up. With no active call it hangs up at once.
        if (RensaVioAVChatManager.getInstance().isInCall(2)) {
            if (System.currentTimeMillis() - startTime >= 1500) {
                hangUp();
            }
        } else {
            hangUp();
        }
    }

    /**
     * Returns true only when it showed the retain dialog, which tells onClick to skip the hang-up.
     * Showing it needs a started clock, a dating call, a nonzero CountdownTimer.totalSeconds, an
     * enabled config with popup info, a live activity, and a talk time still below the configured
     * talk_time.
     */
    private boolean showHangupRetainDialog() {
        if (countdownTimer == null) {
            return false;
        }
        // Example: with talk_time "60", a call at 30 seconds shows the dialog. At 75 seconds, or
        // when talk_time parses to 0, the method returns false and the hang-up goes ahead.
        if (isDatingCall && CountdownTimer.totalSeconds != 0) {
            AfterBean.TalkHangupRetainConf conf = ApplicationBase.getAfterBean().getTalk_hangup_retain_conf();
            if (conf != null
                    && conf.getPopup_info() != null
                    && "1".equals(conf.getSwitchX())
                    && activity != null && !activity.isFinishing()
                    && !activity.isDestroyed()
                    && (CountdownTimer.totalSeconds < StringUtil2.parseIntOrZero(conf.getTalk_time()))) {
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
                dialogs.setCanceledOnTouchOutside(false);
                dialogs.setCancelable(false);
                dialogs.setTitle(StringUtils2.nullToEmpty(conf.getPopup_info().getText()));
                dialogs.setMessage(StringUtils2.nullToEmpty(conf.getPopup_info().getContent()));
                // With exactly two configured buttons, button 1's text goes first and button 0's
                // text second. Picking cancel runs the guarded hang-up; any other pick does
                // nothing here.
                if (conf.getPopup_info().getButton() != null && conf.getPopup_info().getButton().size() == 2) {
                    dialogs.setButtonTexts(conf.getPopup_info().getButton().get(1).getText(), conf.getPopup_info().getButton().get(0).getText(), "");
                    dialogs.setDialogEvent(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object param1, Object param2) {
                            if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                hangUpWithCheck();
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

    /**
     * 自动帮匹配时，自动接通
     */
    private void autoAnswerIfNeeded() {
        // Reached only from setmUserinfo, after the profile is bound.
        if (isAutoMatch()) {
            answerCall();
        }
    }

    /**
     * Needs a non-null userInfo. It also attaches the button click listeners, so those buttons do
     * nothing until setmUserinfo receives a profile.
     */
    private void bindUserInfo() {
        giftAnimView.setmUserInfo(userInfo);
        giftMultiView.setmUserInfo(userInfo);
        giftButton.setOnClickListener(this);
        callbackButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        // Gender "1" selects one background; any other value, including null, selects the other.
        avatarFrame.setBackgroundResource("1".equals(userInfo.getGender()) ? R.drawable.img_60 : R.drawable.bg_sex_2);
        ageText.setText(userInfo.getAge());
        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarImage, ImageOptions2.AVATAR_OPTIONS);
        nicknameText.setText(StringUtils2.nullToEmpty(userInfo.getNickname()));
        if (isCallOut) {
            answerHintView.setVisibility(View.GONE);
            answerButton.setVisibility(View.GONE);
            statusText.setText("视频连接中，请稍候...");
        } else {
            statusText.setText("邀请你视频通话...");
        }
    }

    /**
     * Auto-answer needs both the match config mode "auto" and a call that was started from
     * matching.
     */
    private boolean isAutoMatch() {
        return "auto".equals(UserConstants.getVideoMatchCfgBean().getMode()) && fromMatch;
    }

    /**
     * Needs fragmentManager, which setmFragmentManager provides.
     */
    private void showAdDialog(String url) {
        LiveAdFragmentDialog fragmentDialog = new LiveAdFragmentDialog();
        fragmentDialog.setActUrl(url);
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        fragmentDialog.show(fragmentTransaction, "LiveAdFragmentDialog");
    }

    public void answerCall() {
        DorrerelInterface.videoAnswerCall(200, 1);
    }

    public void hangUp() {
        // Incoming calls that are not dating calls are rejected. Every other case ends the call
        // and then records it according to its direction.
        if ((!isCallOut && !isDatingCall)) {
            // 拒绝通话
            DorrerelInterface.answerCall(486, 2);
            callMessage.reject(false);
        } else {
            // Outgoing ordinary calls are recorded as cancelled. Dating calls record the clock
            // text as the duration, or "00:00" when the clock has no text, and post a recent-list
            // update for the peer.
            DorrerelInterface.endCall(2);
            if (isCallOut && !isDatingCall) {
                callMessage.cancelCallOut(false);
            } else if (isDatingCall) {
                String timeStr = TextUtils.isEmpty(timeText.getText().toString()) ? "00:00" : timeText.getText().toString();
                callMessage.hangUp(timeStr);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
                    RecentMessageEvents.postRecentUpdateWithSource(userInfo.getUserid(), 16, timeStr);
                }
            }

            // Only the called side runs the room status check after ending.
            if (!isCallOut) {
                checkRoomStatus();
            }
        }
        // Every branch closes the hosting activity, if there is one.
        finishActivity();
    }

    /**
     * With a host activity, it sets pendingState to 1 and shows the shared recharge dialog.
     * Otherwise it shows a tips dialog fragment, which needs fragmentManager, and the confirm
     * button opens recharge only when context is an Activity.
     */
    public void showRechargeTips() {
        if (activity != null) {
            activity.pendingState = 1;
            CommonUtils.showRechargeDialog(activity, "");
        } else {
            LiveTipsFragmentDialog fragmentDialog = new LiveTipsFragmentDialog();
            fragmentDialog.setTitleText("温馨提示");
            fragmentDialog.setContentText("亲，你余额不足！");
            fragmentDialog.setCancelText("取消");
            fragmentDialog.setConfirmText("去充值");
            fragmentDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
                @Override
                public void onConfirm(String s) {
                    if (context instanceof Activity) {
                        CommonUtils.startRechargeActivity((Activity) context);
                    }
                }

                @Override
                public void cancel() {
                }
            });
            fragmentDialog.show(fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
        }
    }

    /**
     * 通话接通后切换按钮布局并开始计时
     */
    public void onCallConnected() {
        // Hides the ringing profile frame and shows the in-call controls.
        frameLayout.setVisibility(View.GONE);
        giftButton.setVisibility(View.VISIBLE);
        giftHintView.setVisibility(View.VISIBLE);
        hangUpButton.setVisibility(View.VISIBLE);
        callbackButton.setVisibility(View.VISIBLE);
        extraView.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.GONE);
        // Moves the camera button to the right edge, below the re-answer layout. addRule with 0
        // clears CENTER_HORIZONTAL and ABOVE so that the old placement does not conflict.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_video_reanswer);
        layoutParams.rightMargin = DeviceUiUtils.dip2px(context, 42);
        layoutParams.topMargin = DeviceUiUtils.dip2px(context, 9.0F);
        cameraButton.setLayoutParams(layoutParams);
        // On an outgoing call bindUserInfo already hid the answer controls, so only the called
        // side hides them here.
        if (!isCallOut) {
            answerButton.setVisibility(View.GONE);
            answerHintView.setVisibility(View.GONE);
        }
        startPing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_reply:
                // When the retain dialog is shown it takes over the tap, and its cancel choice
                // performs the hang-up later.
                if (showHangupRetainDialog()) {
                    return;
                }
                hangUpWithCheck();
                break;
            case R.id.image_gift: {
                // Without a room id the tap is ignored.
                if (TextUtils.isEmpty(roomId)) {
                    return;
                }
                // Opens the gift panel in R.id.tab_gift. Its callback keeps giftPanelOpen in sync
                // when what == 1 and opens the recharge tips on type 117.
                LiveFragmentNavigator.showVideoGift(true, fragmentManager, R.id.tab_gift, roomId, "", ApplicationBase.getLoginUser().getUserid(), ApplicationBase.getLoginUser(), userInfo, "", "", "", new ResultCallback() {
                    @Override
                    public void callback(int what, Object param) {
                        if (what == 1) {
                            giftPanelOpen = (boolean) param;
                        }
                    }

                    @Override
                    public void callback(int type, Object param1, Object param2, Object param3) {
                        if (type == 117) {
                            showRechargeTips();
                        }
                    }
                });
                giftPanelOpen = true;
                break;
            }
            case R.id.image_chat:
                answerCall();
                break;
            case R.id.image_reply2:
            // Re-answer taps are passed on to the host listener, if one is set.
            case R.id.layout_video_reanswer: {
                if (clickListener != null) {
                    clickListener.OnVideoCallClick(v);
                }
                break;
            }
            case R.id.v_mask_control:
            case R.id.image_reply3:
                // Any non-blank value other than "1" counts as open, so the camera is closed and
                // the flag becomes "1". A blank or "1" value opens the camera and sets the flag to
                // "0". The empty chat message goes out after the flag changes, and then the covers
                // are refreshed.
                if (!StringUtil2.isBlank(ownMaskShow) && !"1".equals(ownMaskShow)) {
                    cameraIcon.setImageResource(R.drawable.bg_video_chat_open);
                    cameraLabel.setText("打开摄像头");
                    ownMaskShow = "1";
                    RensaVioAVChatManager.getInstance().closeCamera();
                } else {
                    cameraIcon.setImageResource(R.drawable.bg_video_chat_close);
                    cameraLabel.setText("关闭摄像头");
                    ownMaskShow = "0";
                    RensaVioAVChatManager.getInstance().openCamera();
                }
                callMessage.sendChatMessage("", 0, "", 0L);
                handleMask();
                break;
        }
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Needs a non-null activity. Both covers are hidden first, so any flag other than "0" or "1"
     * leaves them hidden. When activity.flipFlag is set, the peer flag drives the camera-off cover
     * and the own flag drives the overlay; otherwise the roles swap. Example: with flipFlag false,
     * own "1" and peer "0", the camera-off cover is visible and the overlay is gone.
     */
    public void handleMask() {
        AppLogs.e("Morgan", "handleMask--ownMaskShow==" + ownMaskShow);
        activity.setCameraOffCoverVisibility(View.GONE);
        activity.overlayLayout.setVisibility(View.GONE);
        if (activity.flipFlag) {
            if ("0".equals(peerMaskShow)) {
                activity.setCameraOffCoverVisibility(View.GONE);
            } else if ("1".equals(peerMaskShow)) {
                activity.setCameraOffCoverVisibility(View.VISIBLE);
            }

            if ("0".equals(ownMaskShow)) {
                activity.overlayLayout.setVisibility(View.GONE);
            } else if ("1".equals(ownMaskShow)) {
                activity.overlayLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            if ("0".equals(ownMaskShow)) {
                activity.setCameraOffCoverVisibility(View.GONE);
            } else if ("1".equals(ownMaskShow)) {
                activity.setCameraOffCoverVisibility(View.VISIBLE);
            }
            if ("0".equals(peerMaskShow)) {
                activity.overlayLayout.setVisibility(View.GONE);
            } else if ("1".equals(peerMaskShow)) {
                activity.overlayLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Call this before any gift, ad or tips dialog is used. It also installs resultCallback on the
     * gift animation view.
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        giftAnimView.setmFragmentManager(fragmentManager);
        giftAnimView.setCallback(resultCallback);
        giftMultiView.setmFragmentManager(fragmentManager);
    }

    public void setmIsActivityPaused(boolean pause) {
        giftAnimView.setmIsActivityPaused(pause);
    }

    /**
     * A null profile is stored, but nothing is bound or auto-answered. Call this after setCall_out
     * and setMatch.
     */
    public void setmUserinfo(UserInfo info) {
        userInfo = info;

        if (userInfo != null) {
            callMessage.setPeer(userInfo);
            bindUserInfo();
            autoAnswerIfNeeded();
        }
    }

    @Override
    public void onDataLoaded(int flag, Map<String, Object> datas) {
        // Flag 101 is the room user list result requested by getLiveUserList.
        switch (flag) {
            case 101: {
                String resultStr = (String) datas.get("resultStr");
                try {
                    if (!StringUtil2.isBlank(resultStr)) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                        if (jsonObject != null && jsonObject.has("errno")) {

                            int errno = jsonObject.optInt("errno");
                            // Only failures are handled: a nonzero errno, or an errno of zero with
                            // no data. Errno 502 ends the call, and 619 with data shows data.msg
                            // in the tips view; for example {"errno":619,"data":{"msg":"hi"}}
                            // shows "hi". Successful responses are ignored.
                            if (errno != 0 || !jsonObject.has("data")) {

                                if (errno == 502)
                                {
                                    hangUp();
                                } else if (errno == 619 && jsonObject.has("data")) {
                                    JSONObject disJson = jsonObject.getJSONObject("data");
                                    if (disJson.has("msg")) {
                                        String string = disJson.getString("msg");
                                        tipsView.setText(string);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse and type errors are logged and dropped.
                    AppLogs.e("Morgan", "jsonError--" + e.getLocalizedMessage());
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        super.onMessageReceived(chatMessage);
        String fromUserid = chatMessage.getFromUserid();
        // Room messages are recognised by "roomchat" in the sender id, which is split on
        // underscores. For "roomchat_88_42", idParts[1] = "88" must equal roomId, and idParts[2] =
        // "42" becomes the gift sender id.
        if (!StringUtil2.isBlank(fromUserid) && fromUserid.contains("roomchat")) {
            String[] idParts = fromUserid.split("_");
            if (StringUtil2.isNotBlank(roomId) && roomId.equals(idParts[1])) {// 房间id一样
                // Comm type 0 updates the peer camera flag, but only for a maskshow of "0" or "1".
                // The warning tips are stored only when both strings are non-empty; otherwise they
                // are cleared.
                if (chatMessage.getCommType() == 0) {
                    if (chatMessage.getUserExt() != null && ("0".equals(chatMessage.getUserExt().maskshow) || "1".equals(chatMessage.getUserExt().maskshow))) {
                        if (StringUtils2.isNotEmpty(chatMessage.getUserExt().getWarning_small_window_tips()) &&
                                StringUtils2.isNotEmpty(chatMessage.getUserExt().getWarning_to_tips())) {
                            VideoCallManager.getInstance().setTips(chatMessage.getUserExt().getWarning_small_window_tips(), chatMessage.getUserExt().getWarning_to_tips());
                        } else {
                            VideoCallManager.getInstance().setTips("", "");
                        }
                        peerMaskShow = chatMessage.getUserExt().maskshow;
                        handleMask();
                    }
                } else if (chatMessage.getCommType() == 6) {
                    // Comm type 6 is a gift. The body holds a gift object and a Forward array
                    // whose first entry becomes the receiver id, plus optional avatar, giftNum
                    // (default "1") and version fields.
                    try {
                        JSONObject jsonObject = new JSONObject(chatMessage.getBody());
                        Gift gift = GiftDao.parseGift(jsonObject.getJSONObject("gift").toString());
                        String forward = jsonObject.getJSONArray("Forward").toString();
                        JSONArray jsonArray = new JSONArray(forward);
                        String forwardId = jsonArray.length() > 0 ? jsonArray.getString(0) : "";
                        String avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : "";
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setGiftSenderAvatar(avatar);
                        liveGift.setImage(gift.getImage());
                        String userName = !StringUtil2.isBlank(chatMessage.getShowName()) ? chatMessage.getShowName() : "";
                        liveGift.setGiftSender(userName);
                        // The gift count is taken from the message's file length field.
                        liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                        // A sender id with no third part drops the gift.
                        if (idParts.length <= 2) {
                            return;
                        }
                        liveGift.setGiftSenderId(idParts[2]);
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftReceiverId(forwardId);
                        // The receiver shown is always the logged-in user.
                        liveGift.setGiftReceiverAvatar(ApplicationBase.getLoginUser().getAvatar());
                        liveGift.setGiftReceiver(StringUtils2.nullToEmpty(ApplicationBase.getLoginUser().getNickname()));
                        String giftNumStr = jsonObject.has("giftNum") ? jsonObject.getString("giftNum") : "1";
                        String giftVersion;
                        if (jsonObject.has("version")) {
                            giftVersion = jsonObject.getString("version");
                            liveGift.setVersion(giftVersion);
                        }
                        // Multi gifts with no animation type (blank or "0") join the combo list.
                        // Gifts with a non-"0" animation type go to the animation queue, and
                        // playNext starts them. A gift that meets neither rule is not shown.
                        if (!StringUtil2.isBlank(gift.getMulti()) && (StringUtil2.isBlank(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))) {
                            if ("1".equals(gift.getMulti())) {
                                liveGift.setGiftNum(giftNumStr);
                                giftAnimView.addGiftToList(liveGift);
                            }
                        }
                        if (!StringUtil2.isBlank(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                            liveGift.setGiftNum(giftNumStr);
                            giftAnimView.giftQueue.add(liveGift);
                            giftAnimView.playNext();
                        }
                    } catch (JSONException e) {
                    }
                } else if (chatMessage.getCommType() == 7) {
                    // Comm type 7 messages go to the danmaku display.
                    giftAnimView.danmu(chatMessage);
                }
            }
        }
    }

    @Override
    public void unregister() {
        // Releases the gift and tips views and stops both timers.
        super.unregister();
        giftAnimView.destroy();
        tipsView.release();
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTask.cancel();
        }
        if (userListTimer != null) {
            userListTimer.cancel();
            userListTask.cancel();
        }

        // When the call produced a recent message, it is published. Calls that are not dating
        // calls also send the ACTION_CALL_FINISHED broadcast.
        if (callMessage != null && callMessage.getRecentMessage() != null) {
            RecentMessageEvents.postRecentMessage(callMessage.getRecentMessage());
            if (!isDatingCall) {
                Intent intentBroadcast = new Intent(BroadcastActions.ACTION_CALL_FINISHED);
                ApplicationBase.instance.sendBroadcast(intentBroadcast);
            }
        }
    }

    /**
     * 隐藏收费计时
     */
    public void hideCharge() {
        countdownHidden = true;
        updateChargeCountdown();
    }

    /**
     * 更新收费计时
     */
    public void updateChargeCountdown() {
        // The hidden state wins over any data. Otherwise the whole seconds left until endTime are
        // shown: with endTime 45,500 ms ahead the value is 45 and "45s" is shown, and with 900 ms
        // ahead it is 0 and the reminder is hidden.
        if (countdownHidden && chargeLayout != null) {
            chargeLayout.setVisibility(View.GONE);
            return;
        }
        if (noMoneyData == null) {
            return;
        }
        long diffTime = (noMoneyData.getEndTime() - System.currentTimeMillis()) / 1000;
        if (chargeLayout != null) {
            if (diffTime > 0) {
                chargeLayout.setVisibility(View.VISIBLE);
                chargeCountdown.setText(diffTime + "s");
            } else {
                chargeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes effect on the next tick or the next updateChargeCountdown call.
     */
    public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
        this.noMoneyData = noMoneyData;
    }

    /**
     * 定时获取房间用户列表
     */
    public void startUserListPolling() {
        // A restart cancels the previous poll first.
        if (userListTimer != null) {
            userListTimer.cancel();
            userListTask.cancel();
        }
        userListTimer = new Timer();
        userListTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread every 6000 ms, starting now. A blank room id skips the
                // request.
                if (StringUtil2.isNotBlank(roomId)) {
                    getLiveUserList();
                }
            }
        };

        userListTimer.schedule(userListTask, 0, 6000);
    }

    /**
     * Null until the call connects.
     */
    public CountdownTimer getDateTimeUtil() {
        return countdownTimer;
    }

    /**
     * 获取房间用户列表 ( 取20个 )
     */
    private void getLiveUserList() {
        // The request arguments are the room id (empty if unset), "0", "20" and "0". The response
        // arrives through onDataLoaded with flag 101.
        new OptionalArgsStringTask(this, 101).executeTask(new String[]{
                TextUtils.isEmpty(roomId) ? "" : roomId, "0", "20", "0"});
    }

    /**
     * 按钮点击回调
     */
    public interface VideoCallClickListener {
        /**
         * Receives clicks from the re-answer button and the re-answer layout.
         */
        void OnVideoCallClick(View v);
    }
}
