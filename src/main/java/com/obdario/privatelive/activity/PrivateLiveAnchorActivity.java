/*
 * Runs the private live room screen for two roles: the room owner, who arrives with a creation
 * payload, and a joining user, who arrives with only a room id. isCreatedRoom is set from the
 * Intent before any view is built, and it picks the branch at nearly every step. The owner path
 * runs from the confirm button through an optional share, then checkInit, an optional tips dialog,
 * createRoom and joinRoom; the joiner goes straight to joinRoom. onJoinSuccess starts publishing
 * through LiveStreamController, starts a periodic looper poll and hands room data to the
 * PrivateContentFragment held in fragments[1]. Presenter callbacks, EventBus events and broadcasts
 * all lead into endLive, whose result closes the screen, or endMic, which only tears down the
 * current call.
 */
package com.obdario.privatelive.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.callback.NoMoneyDialogCallback;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.NewCommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.common.callback.DataCallback;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.RtcEventListener;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.view.RealNameTipsDialog;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.beauty.BeautyManager;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.yxplayer.YxPlayerHelper;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.privatelive.model.PrivateLiveCallCmdBean;
import com.obdario.privatelive.model.PrivateLiveEndCmdBean;
import com.obdario.privatelive.model.PrivateLiveMicEndBean;
import com.obdario.privatelive.model.PrivateLiveNotificationBean;
import com.obdario.privatelive.model.PrivateLiveVideoStatusBean;
import com.obdario.privatelive.model.result.PrivateLiveEndMicResult;
import com.obdario.privatelive.model.result.PrivateLiveEndResult;
import com.obdario.privatelive.model.result.PrivateLiveInitCheckResultBean;
import com.obdario.privatelive.model.result.PrivateLiveInitCreateResultBean;
import com.obdario.privatelive.model.result.PrivateLiveInitResultBean;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.obdario.privatelive.model.result.PrivateLiveRestResult;
import com.obdario.privatelive.service.PrivateLiveVideoService;
import com.obdario.privatelive.view.PrivateLiveMicLayout;
import com.obdario.privatelive.view.PrivateLiveWaitDialog;
import com.obdario.privatelive.presenter.PrivateLivePresenter;
import com.obdario.privatelive.presenter.PrivateLivePresenterImpl;
import com.obdario.privatelive.presenter.PrivateLiveView;
import com.obdario.share2.ShareUtils;
import com.tencent.tauth.Tencent;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * describe：私密直播房主页面
 */
@EventBusEnabled
public class PrivateLiveAnchorActivity extends BaseShareActivity implements DataCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks, PrivateLiveView {

    private static final String TAG = "PrivateLiveAnchorActivity";

    private View loadingView;

    /**
     * Passed as the type argument to LiveStreamController and YxPlayerHelper.isDefaultPlayer;
     * parseIntentData sets it to "3" again on every start.
     */
    private String liveType = "3";

    private PrivateLiveMicLayout micLayout;

    private View restTipsView;
    private RelativeLayout localPreviewLayout;
    private View micTextureView;

    /**
     * Created once in initLiveManager and set to null by destroyLiveManager; almost every stream
     * helper below checks it for null first and returns early.
     */
    private LiveStreamController liveManager;
    private BeautyManager liveConfig;
    /**
     * 房间ID
     */
    private String roomId;
    /**
     * Set in onJoinSuccess from the join response (passed through DeviceUiUtils.convertToken) and
     * used as the stream token when publishing, so it is null before the join succeeds.
     */
    private String roomToken;

    /**
     * 创建房间
     */
    private String sendType = "0";

    /**
     * 直播的封面图
     */
    private String bgPic = "";

    /**
     * Filled from the controller only when YxPlayerHelper.isDefaultPlayer(liveType) is true, and
     * otherwise stays null; it is then passed to BeautyUtils.createBeautyCallback.
     */
    private com.faceunity.nama.a beautyEffect;

    public ResultCallback helper;

    /**
     * 分享的平台
     */
    private int shareType = 0;// 0，1-qq，2-qqzone，3-微信，4-朋友圈

    /**
     * pager滑动controller
     */
    private CustomViewPager viewPager;
    /**
     * Index 0 holds an EmptyFragment and index 1 a PrivateContentFragment, both created in
     * initView. Many methods cast fragments[1] without a check, so they must not run before
     * initView.
     */
    private Fragment[] fragments = new Fragment[2];
    private RelativeLayout waitingLayout;

    /**
     * TextureView的父层
     */
    private RelativeLayout renderContainer;
    /**
     * Assigned only through setPresenter; each request helper checks it for null, so calls made
     * before it is set, or after it is detached, do nothing.
     */
    private PrivateLivePresenter presenter;
    /**
     * 创建房间前的提示弹窗
     */
    private NewCommonConfirmDialog confirmDialog;
    /**
     * 标题最大长度
     */
    private int titleMaxLength = 15;
    /**
     * 标记是否为房主创建房间
     */
    private boolean isCreatedRoom = false;
    /**
     * 远端用户id，没有为空
     */
    private String remoteUserId = "";
    /**
     * 房主id
     */
    private String ownerUserId = "";
    /**
     * 呼叫者的昵称
     */
    private String callerNickname = "";
    /**
     * 呼叫者的头像
     */
    private String callerAvatar = "";
    /**
     * 连麦嘉宾id
     */
    private String callerUserId = "";
    /**
     * 当前直播间中加入的连麦嘉宾id
     */
    private String guestUserId = "";
    /**
     * 接听的通话id
     */
    private String callId = "";

    private ImageView backgroundImage;
    private FrameLayout menuContainer;
    private LinearLayout menuLayout;
    /**
     * 加入房间返回的数据
     */
    private PrivateLiveJoinResultBean.DataBean joinData;
    /**
     * Created anew by each startRefreshTimer call and stopped by cancelRefreshTimer in onDestroy.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private RealNameTipsDialog realNameDialog;
    private CustomObdarioDialogs customDialog;
    private RelativeLayout countdownLayout;
    private TextView countdownText;
    /**
     * 无金币弹窗
     */
    private AVChatNoMoneyDialog noMoneyDialog;
    /**
     * Once hideCountdown sets this to true, nothing in this class sets it back, so the countdown
     * banner stays hidden for the rest of the activity's life.
     */
    private boolean forceHideCountdown;
    /**
     * 无金币弹窗数据
     */
    private TalkTimeResult.NoMoneyData noMoneyData;
    private Button confirmButton;
    /**
     * 创建房间时房主可见
     */
    private View titleLayout;
    private TextView titleText;
    /**
     * 房主创建房间时传递数据类
     */
    private PrivateLiveInitResultBean.DataBean initData;
    private EditText titleEditText;
    /**
     * Records whether the last ACTION_UP landed inside the mic close icon; isMicCloseTouched reads
     * it.
     */
    private boolean touchedMicClose;

    private GsonParser jsonParser = new GsonParser();
    /**
     * The four micClose values cache the close icon's window position and size. They are measured
     * on the first qualifying touch and measured again only while the width or height is still
     * zero or less.
     */
    private int micCloseWidth;
    private int micCloseHeight;
    private int micCloseY;
    private int micCloseX;
    private ShareEntity shareEntity;
    private PrivateLiveRestResult.DataBean restData;
    private TextView addressText;
    private ImageView addressIcon;
    private CheckBox shareMomentsCheck;
    private CheckBox shareWechatCheck;
    private CheckBox shareQqCheck;
    private CheckBox shareQzoneCheck;

    /**
     * 推流状态回调，各状态暂不处理
     */
    private StreamStateCallback streamStateCallback = (streamInfo, state, code, message) -> {
        // Each branch of this switch is empty, so the controller's stream state reports have no
        // effect on this screen.
        switch (state) {
            case ERROR:
                break;
            case FIRSTFRAME:
                break;
            default:
                break;
        }
    };

    /**
     * Handles app broadcasts registered in registerReceivers. Each action is matched by equals,
     * and an action with no branch here is ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL.equals(action)) {
                boolean scroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(scroll);
                }
            } else if (BroadcastActions.ACTION_SHARE_RESULT.equals(action)) {
                // A positive shareType means the confirm button started a share. When the share
                // result comes back, room creation resumes through resetShareState, which also
                // sets shareType back to 0.
                if (shareType > 0) {
                    resetShareState();
                }
            } else if (BroadcastActions.ACTION_SWITCH_CAMERA.equals(action)) {
                switchCamera();
            } else if (BroadcastActions.ACTION_LIVE_MIRROR.equals(action)) {
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                setVideoMirror(isMirror);
            } else if (BroadcastActions.ACTION_LIVE_OPEN_VIDEO.equals(action)) {
                boolean isOpenVideo = intent.getBooleanExtra("isOpenVideo", true);
                setVideoEnabled(isOpenVideo);
            } else if (BroadcastActions.ACTION_LIVE_MENU_CLOSED.equals(action)) {
                titleLayout.setVisibility(View.VISIBLE);
                LiveFragmentNavigator.dismissBeautyConfigPrivate(getSupportFragmentManager(), null);
                menuContainer.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Asks the server to end only the current call. The result comes back in onEndMicSuccess,
     * which clears the call state without closing the room.
     */
    private void endMic() {
        if (presenter != null) {
            presenter.endMic(roomId, callId);
        }
    }

    private void releaseLive() {
        destroyLiveManager();
    }

    /**
     * The filter lists every action the receiver may see. The matching unregister happens in
     * onDestroy, and only while actionReceiver is non-null.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL);
        filter.addAction(BroadcastActions.ACTION_SHARE_RESULT);
        filter.addAction(BroadcastActions.ACTION_SWITCH_CAMERA);
        filter.addAction(BroadcastActions.ACTION_LIVE_STATE_CHANGED);
        filter.addAction(BroadcastActions.ACTION_LIVE_MIRROR);
        filter.addAction(BroadcastActions.ACTION_LIVE_OPTION_CHANGED);
        filter.addAction(BroadcastActions.ACTION_LIVE_OPEN_VIDEO);
        filter.addAction(BroadcastActions.ACTION_LIVE_MENU_CLOSED);
        registerReceiver(actionReceiver, filter);
    }

    /**
     * 设置直播视频开关
     *
     * @param isOpenVideo
     */
    private void setVideoEnabled(boolean isOpenVideo) {
        // Tells the controller through setAudioEnabled, then reports the state to the owner with
        // sendCameraStatus: "0" when video is on and "1" when it is off.
        if (liveManager == null) {
            Logger.errorTagged(TAG, "setLiveVideo: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged(TAG, "设置直播视频 >>>>>>>>>>>>>> " + isOpenVideo);
        liveManager.setAudioEnabled(isOpenVideo);
        sendCameraStatus(isOpenVideo ? "0" : "1");
        // The second argument is false here; the call-status event in onMessageEvent passes true
        // for the remote side.
        micLayout.updateCloseTip(isOpenVideo, false);
    }

    /**
     * 设置 前置摄像头是否 镜像
     *
     * @param mirror
     */
    private void setVideoMirror(boolean mirror) {
        // The mirror flag is passed straight on to the controller's setTorchEnabled; nothing is
        // stored on the activity.
        if (liveManager == null) {
            Logger.errorTagged(TAG, "setVideoMirrorNew: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged(TAG, "设置镜像 >>>>>>>>>>>>>> " + mirror);
        liveManager.setTorchEnabled(mirror);
    }

    /**
     * Only the room owner gets this popup, which dispatchTouchEvent triggers from a tap on the mic
     * close icon; a confirm tag ends the call through endMic.
     */
    private void showMicExitPopup() {
        if (!isCreatedRoom) {
            return;
        }
        // The popup content comes from the join response, so nothing shows before onJoinSuccess or
        // when the server sends no mic_exit_popup.
        if ((joinData != null) && (joinData.getMic_exit_popup() != null)) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int pos, Object params) {

                }

                @Override
                public void callback(int pos, Object params, Object params2, Object params3) {
                    if ((params3 instanceof DialogButton)) {
                        DialogButton btn = (DialogButton) params3;
                        String tag = btn.getTag();
                        if ("obdario://tag_confirm".equals(tag)) {
                            endMic();
                        }
                    }
                }
            });
            handler.handleDialogButton(PrivateLiveAnchorActivity.this, 0, "", joinData.getMic_exit_popup());
        }
    }

    /**
     * 显示初次计费弹窗
     *
     */
    private void showNoMoneyDialog(TalkTimeResult.NoMoneyData noMoneyData) {
        // Once the dialog has been created, later calls return here, so the dialog is built at
        // most once per activity.
        if (noMoneyDialog != null) {
            return;
        }
        // Turns the relative countdown into an absolute end time. For example, a countdown_time of
        // "30" at clock value T gives an end time of T + 30000 ms, which updateCountdown and the
        // dialog measure against.
        noMoneyData.setEndTime(System.currentTimeMillis() + (long) StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()) * 1000);
        noMoneyDialog = new AVChatNoMoneyDialog(this);
        noMoneyDialog.bindContent(
                noMoneyData.getPopup_conf(), noMoneyData.getMsg(),
                noMoneyData.getButton_text(),
                StringUtil2.parseIntOrZero(noMoneyData.getCountdown_time()),
                noMoneyData.getNew_charge_popup());
        // onAction stores the data so the banner in updateCountdown can keep counting down;
        // onFinish ends the live without showing the end page.
        noMoneyDialog.setNoMoneyListener(new NoMoneyDialogCallback() {
            @Override
            public void onAction() {
                setNoMoneyData(noMoneyData);
                updateCountdown();
            }

            @Override
            public void onFinish() {
                endLive(false);
            }
        });
        // Runs whenever micLayout invokes its callback. For a joining user with a dialog, it
        // refreshes the banner and, while the dialog is visible, the dialog's remaining
        // milliseconds.
        micLayout.setVideoCallViewCallBack(() -> {
            PrivateLiveAnchorActivity activity = PrivateLiveAnchorActivity.this;
            if (activity.isCreatedRoom) {
                return;
            }
            if (noMoneyDialog == null) {
                return;
            }
            updateCountdown();

            if (!noMoneyDialog.isShowing()) {
                return;
            }
            noMoneyDialog.updateCountdown(noMoneyData.getEndTime() - System.currentTimeMillis());
        });
        noMoneyDialog.show();
        // The first countdown value is pushed right after show so the dialog starts with the
        // current remaining time rather than waiting for the first callback.
        noMoneyDialog.updateCountdown(noMoneyData.getEndTime() - System.currentTimeMillis());
    }

    /**
     * Exit confirmation for a joining user, reached from handleBackExit. A confirm tag ends the
     * live with closeAll false, which skips the end page.
     */
    private void showExitPopup() {
        if (joinData != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int pos, Object params) {

                }

                @Override
                public void callback(int pos, Object params, Object params2, Object params3) {
                    if ((params3 instanceof DialogButton)) {
                        DialogButton btn = (DialogButton) params3;
                        String tag = btn.getTag();
                        if ("obdario://tag_confirm".equals(tag)) {
                            endLive(false);
                        }
                    }
                }
            });
            // This reads the same getMic_exit_popup content that showMicExitPopup uses, so both
            // dialogs show identical text.
            handler.handleDialogButton(PrivateLiveAnchorActivity.this, 0, "", joinData.getMic_exit_popup());
        }
    }

    /**
     * Shown for server error 304. It needs a button list of at least two entries: entry 1 supplies
     * the confirm text and target tag, and entry 0 supplies the cancel text.
     */
    private void showRealNameTips(DialogButton button) {
        if (button == null || button.getButton() == null) {
            return;
        }
        if (realNameDialog == null) {
            realNameDialog = new RealNameTipsDialog(this);
        }
        // Copies entry 1's tag onto the outer button so the ok branch can open it through
        // button.getTag().
        button.setTag(button.getButton().get(1).getTag());
        realNameDialog.bindButtonWithTitle(button);
        realNameDialog.setButtonTexts(button.getButton().get(1).getText(), button.getButton().get(0).getText(), null);
        realNameDialog.show();
        // On ok, a checked checkbox opens the stored target; otherwise the not_selected_popup
        // follow-up dialog appears. Cancel closes the activity.
        realNameDialog.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, dialogs, params, params2) -> {
            if (DialogEnum.DialogPick.ok == dialogPick) {
                if (realNameDialog.getCheckBox().isChecked()) {
                    ConfigResponseParser.openPopupTarget(button.getTag(), this);
                } else {
                    showCustomDialog(button.getNot_selected_popup());
                }
            } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                finish();
            }
        });
    }

    /**
     * A null bean shows nothing. Any string the wait dialog hands back is opened as a popup target
     * through ConfigResponseParser.
     */
    private void showMicEndDialog(PrivateLiveMicEndBean data) {
        if (data != null) {
            PrivateLiveWaitDialog dialog = new PrivateLiveWaitDialog(this);
            dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {

                @Override
                public void onResult(int which) {

                }

                @Override
                public void onResultWithData(int which, Object data) {
                    if (data instanceof String) {
                        ConfigResponseParser.openPopupTarget((String) data, PrivateLiveAnchorActivity.this);
                    }
                }
            });
            dialog.bindData(data);
            dialog.show();
        }
    }

    /**
     * For the owner. The three-button dialog is used only during a call whose mike_exit_popup has
     * more than two buttons; for example, a two-button config falls through to the plain
     * exit_popup, where confirm ends the whole live with the end page.
     */
    private void showExitDialog() {
        if (this.joinData == null) {
            return;
        }
        // Each button's tag is later fed to handleExitAction, so the server decides which button
        // ends the call and which ends the live.
        if (StringUtils2.isNotEmpty(callId) && (this.joinData.getMike_exit_popup() != null) && (this.joinData.getMike_exit_popup().getButton() != null) && this.joinData.getMike_exit_popup().getButton().size() > 2) {
            LiveThreeFragmentDialog liveThreeFragmentDialog = new LiveThreeFragmentDialog();
            liveThreeFragmentDialog.setContent(this.joinData.getMike_exit_popup().getContent());
            liveThreeFragmentDialog.setFirstButtonText(this.joinData.getMike_exit_popup().getButton().get(0).getText());
            liveThreeFragmentDialog.setSecondButtonText(this.joinData.getMike_exit_popup().getButton().get(1).getText());
            liveThreeFragmentDialog.setThirdButtonText(this.joinData.getMike_exit_popup().getButton().get(2).getText());
            liveThreeFragmentDialog.setCallback(new LiveThreeFragmentDialog.ButtonListener() {
                @Override
                public void onFirstClick() {
                    handleExitAction(joinData.getMike_exit_popup().getButton().get(0).getTag());
                }

                @Override
                public void onThirdClick() {
                    handleExitAction(joinData.getMike_exit_popup().getButton().get(2).getTag());
                }

                @Override
                public void onSecondClick() {
                    handleExitAction(joinData.getMike_exit_popup().getButton().get(1).getTag());
                }
            });
            liveThreeFragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveThreeFragmentDialog");
        } else {
            // The fallback path also covers an active call whose mike_exit_popup is missing or has
            // too few buttons.
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int pos, Object params) {

                }

                @Override
                public void callback(int pos, Object params, Object params2, Object params3) {
                    if ((params3 instanceof DialogButton)) {
                        DialogButton btn = (DialogButton) params3;
                        String tag = btn.getTag();
                        if ("obdario://tag_confirm".equals(tag)) {
                            endLive(true);
                        }
                    }
                }
            });
            handler.handleDialogButton(PrivateLiveAnchorActivity.this, 0, "", this.joinData.getExit_popup());
        }
    }

    /**
     * Needs a button list of at least two entries: entry 1 is ok and its tag is opened, entry 0 is
     * cancel and closes the activity.
     */
    private void showCustomDialog(DialogButton button) {
        if (customDialog == null) {
            customDialog = new CustomObdarioDialogs(this);
        }
        customDialog.setPlainMessage(button.getContent());
        customDialog.setButtonTexts(button.getButton().get(1).getText(), button.getButton().get(0).getText(), null);
        customDialog.setTitle(button.getText());
        customDialog.show();
        customDialog.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, dialogs, params, params2) -> {
            if (DialogEnum.DialogPick.ok == dialogPick) {
                ConfigResponseParser.openPopupTarget(button.getButton().get(1).getTag(), this);
            } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                finish();
            }
        });
    }


    /**
     * 开始直播房间信息刷新定时器
     */
    private void startRefreshTimer() {
        // TimerTask.run executes on the Timer's own background thread, not on the main thread, so
        // requestLiveUsers is called from there.
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Skips a tick when no room id exists yet or the activity is going away, but the
                // timer keeps running until cancelRefreshTimer.
                if (StringUtils2.isNotEmpty(roomId) && !(isFinishing() || isDestroyed())) {
                    requestLiveUsers();
                }
            }
        };
        // The period comes from the getliveusers_refresh preference in seconds and is converted to
        // milliseconds. With the default of 6, the first poll runs at once and then every 6000 ms.
        refreshTimer.schedule(refreshTask, 0, PreferenceUtils.getInt("getliveusers_refresh", 6) * 1000);
    }

    /**
     * Pulls the remote stream identified by remoteUserId into micTextureView. Callers must set
     * both fields first: startGuestStream does this for a guest, and onJoinSuccess does it for a
     * joining user before onJoinChannel fires.
     */
    private void startPlay() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "startPlay: LiveManager是NULL对象");
            return;
        }

        Logger.errorTagged(TAG, "开始拉流 >>>>>>>>>>>>>> ");
        // A null view means no call target has been chosen yet, so nothing is pulled and the mic
        // timer is not started.
        if (micTextureView == null) {
            return;
        }
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(remoteUserId);
        StreamInfo streamInfo = builder.build();
        liveManager.setSessionExtra(streamInfo, micTextureView);
        micLayout.startTimer();
        // Reveals the private chat for the caller using the nickname and avatar stored by the call
        // command event; for a joining user these fields may still be empty strings.
        if (fragments[1] instanceof PrivateContentFragment) {
            ((PrivateContentFragment) fragments[1]).setPrivateChatVisible(true, remoteUserId, callerNickname, callerAvatar);
        }
    }

    /**
     * Re-enables output through setBeautyEnabled(true); its counterpart muteAudio passes false.
     */
    private void unmuteAudio() {
        if (liveManager == null) return;
        liveManager.setBeautyEnabled(true);
    }

    /**
     * 推流
     *
     * @param isCancelCall 主播断开连麦时需要
     */
    private void startPublish(boolean isCancelCall) {
        if (null == liveManager) {
            Logger.errorTagged(TAG, "startPublishStreamInternalNew: LiveManager是NULL对象");
            return;
        }

        Logger.errorTagged(TAG, "开始推流 >>>>>>>>>>>>>> ");
        // When publishStreamInternal returns false, for example because roomId is null, the room
        // view stays hidden and the waiting layout stays visible.
        boolean result = publishStreamInternal(isCancelCall);
        if (!result) {
            return;
        }

        Logger.errorTagged(TAG, "开始成功 >>>>>>>>>>>>>> ");
        showLiveView();
    }

    /**
     * Returns true once the publish calls are issued; false when there is no controller or when
     * roomId or the session user id is null, with a toast in the last two cases.
     */
    private boolean publishStreamInternal(boolean isCancelCall) {
        if (liveManager == null) {
            return false;
        }
        // roomId is used both as the RoomUser id and as the stream id, while the session user id
        // serves as the RoomUser token.
        String localUserId = roomId;
        if (localUserId == null) {
            ToastUtils.show("创建房间失败");
            return false;
        }
        String roomToken = PrivateLiveAnchorActivity.this.roomToken;
        String localToken = AppSession.getInstance().getUserId();
        String userId = roomId;
        Logger.errorTagged(TAG, "开始推流 >>>>>>>>>>> " + localUserId + "," + localToken + "," + userId);
        if (localToken == null || userId == null) {
            ToastUtils.show("创建房间失败");
            return false;
        }
        //主播推流
        RoomUser user = new RoomUser(localUserId, localToken);
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(userId);
        builder.setStreamToken(roomToken);
        StreamInfo streamInfo = builder.build();
        // These three controller calls run in this order with the same StreamInfo, which carries
        // the roomId stream id and roomToken.
        liveManager.setRecordListener(user);
        liveManager.resumeSession(streamInfo);
        liveManager.pauseSession(streamInfo);
        return true;
    }

    /**
     * Setting the field to null after cancel lets a later startRefreshTimer create a fresh Timer,
     * since a cancelled Timer cannot schedule again.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 重置直播间通话状态数据
     */
    private void resetCallState() {
        // With no remote user there is no stream to remove, but the call state is still cleared.
        if (StringUtils2.isNotEmpty(remoteUserId)) {
            // Removes the remote session by rebuilding a StreamInfo with the same id that
            // startPlay used for it.
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(remoteUserId);
            StreamInfo streamInfo = builder.build();
            liveManager.removeSession(streamInfo);
        }
        // Clearing micTextureView re-arms startGuestStream, which refuses to start while a view is
        // set.
        micTextureView = null;
        remoteUserId = "";
        callId = "";
        callerNickname = "";
        callerAvatar = "";
        callerUserId = "";
        guestUserId = "";
        micLayout.getMicTextureViewContain().removeAllViews();
        micLayout.setVisibility(View.GONE);
        micLayout.reset();
        // When the room is configured not to push with nobody present, the owner's output is
        // turned off again once the guest leaves, matching the unmute done when a call command
        // arrives.
        if (isCreatedRoom && (joinData != null)) {
            if (!"1".equals(joinData.getEnable_push_nobody())) {
                muteAudio();
            }
        }
        if (fragments[1] instanceof PrivateContentFragment) {
            ((PrivateContentFragment) fragments[1]).setPrivateChatVisible(false, "", "", "");
        }
    }

    /**
     * Reached after the server confirms endMic; the call is cleared locally before the result
     * dialog appears.
     */
    private void onMicEnd(PrivateLiveMicEndBean end) {
        resetCallState();
        showMicEndDialog(end);
    }

    /**
     * 静音
     */
    private void muteAudio() {
        // Turns output off through setBeautyEnabled(false); nothing happens when the controller is
        // already released.
        if (liveManager == null) return;
        liveManager.setBeautyEnabled(false);
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "switchCameraNew: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged(TAG, "切换摄像头 >>>>>>>>>>>>>> ");
        // The switch is done by calling the controller's initialize; no camera-facing state is
        // kept on the activity.
        liveManager.initialize();

    }

    /**
     * Reveals the room UI after a successful publish and gives the content fragment the room id.
     * Called again after a later publish, it only repeats these same view changes.
     */
    private void showLiveView() {
        // 页面处于Destroyed时，不再显示
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (fragments[1] instanceof PrivateContentFragment) {
            ((PrivateContentFragment) fragments[1]).setRoomId(roomId);
        }
        viewPager.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Maps the exit dialog's button tags to actions: the mic-end tag ends only the call, the
     * live-end tag ends the live with the end page, and any other or empty tag does nothing.
     */
    private void handleExitAction(String action) {
        if (StringUtils2.isEmpty(action)) {
            return;
        }
        if (action.equals("obdario://private_live_mic_end")) {
            endMic();
        } else if (action.equals("obdario://private_live_end")) {
            endLive(true);
        }
    }

    /**
     * Runs from both onUserJoined and the call command event, so the guest stream starts when the
     * second of the two arrives, in either order, and only if both report the same user id.
     */
    private void startGuestStream() {
        // 呼叫者与加入频道的用户一致时才拉流
        if (StringUtils2.isEmpty(callerUserId) || StringUtils2.isEmpty(guestUserId)) {
            return;
        }
        if (!callerUserId.equals(guestUserId)) {
            Logger.errorTagged(TAG, "用户id不一致");
            return;
        }
        // A non-null view means a stream is already shown, which stops a duplicate pull when both
        // triggers fire.
        if (micTextureView != null) {
            Logger.errorTagged(TAG, "已经有画面了");
            return;
        }
        // The guest becomes the remote stream, and the mic container is made visible before
        // startPlay attaches the stream to it.
        remoteUserId = callerUserId;
        micTextureView = micLayout.getMicTextureViewContain();
        micLayout.setVisibility(View.VISIBLE);
        startPlay();
    }

    /**
     * False below Android 8.0 or when the after-config has no notification bean. Otherwise true
     * unless the enable flag equals "0", so a missing flag counts as enabled.
     */
    private boolean isNotificationEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        PrivateLiveNotificationBean notification = ApplicationBase.getAfterBean().getPrivate_live_notification();
        if (notification == null) {
            return false;
        }
        return !"0".equals(notification.getPrivate_live_notification_enable());
    }

    /**
     * Releases the controller, clears the shared CurrentStreamHolder and, when the notification
     * setting is on, broadcasts a stop to the background video service. Afterwards liveManager is
     * null, so later calls only log.
     */
    private void destroyLiveManager() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "destroyLiveManager: LiveManager是NULL对象");
            return;
        }
        liveManager.setFlashEnabled(true);
        liveManager.setMirror(true);
        Logger.errorTagged(TAG, "销毁 LiveManager >>>>>>>>>>>>>> ");
        liveManager.release();
        liveManager = null;
        CurrentStreamHolder.setCurrent(null);
        if (isNotificationEnabled()) {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_STOP_PRIVATE_LIVE_SERVICE));
        }
    }

    /**
     * Must run before init, because initView chooses renderContainer from isCreatedRoom.
     */
    private void parseIntentData() {
        Intent intent = getIntent();
        liveType = "3";
        // A "data" extra marks the owner creating a room. Without it, the screen joins the room
        // given by "liveRoomId", and a missing id becomes an empty string.
        PrivateLiveInitResultBean bean = (PrivateLiveInitResultBean) intent.getSerializableExtra("data");
        if (bean != null) {
            initData = bean.getData();
            isCreatedRoom = true;
        } else {
            String liveRoomId = getIntent().getStringExtra("liveRoomId");
            bgPic = getIntent().getStringExtra("bgpic");
            roomId = StringUtils2.nullToEmpty(liveRoomId);
            isCreatedRoom = false;
        }
    }

    /**
     * 刷新直播间房间信息（timer）
     */
    private void requestLiveUsers() {
        // Runs on each timer tick and on the refresh event; the result arrives in onLooperSuccess.
        if (presenter != null) {
            presenter.loadLooper(roomId, callId);
        }
    }

    /**
     * Sends whatever text is in the title box, which the watcher keeps within titleMaxLength,
     * together with sendType; success arrives in onCreateSuccess.
     */
    private void sendTitle() {
        String strTitle = titleEditText.getText().toString();
        if (presenter != null) {
            presenter.createRoom(strTitle, sendType);
        }
    }

    /**
     * Fills the owner's creation form from the Intent payload. The mic close icon is made visible
     * even when initData is null.
     */
    private void bindInitData() {
        if (initData != null) {
            if (StringUtils2.isNotEmpty(initData.getAddress())) {
                addressText.setText(initData.getAddress());
                addressText.setVisibility(View.VISIBLE);
                addressIcon.setVisibility(View.VISIBLE);
            } else {
                addressText.setVisibility(View.GONE);
                addressIcon.setVisibility(View.GONE);
            }
            confirmButton.setText(initData.getButton_text());
            confirmButton.setEnabled(true);
            if (initData.getShare_data() != null) {
                this.shareEntity = initData.getShare_data().getShare_info();
            }
            // The title area appears only when show_title is "1" and a title config exists;
            // otherwise it stays hidden and the title box keeps whatever text it already holds.
            if ("1".equals(initData.getShow_title()) && initData.getTitle_conf() != null) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText(initData.getTitle_conf().getTitle_text());
                titleEditText.setText(initData.getTitle_conf().getDefault_title());
                if (ListUtils.isNotEmpty(initData.getTitle_conf().getDefault_title())) {
                    titleEditText.setSelection(initData.getTitle_conf().getDefault_title().length());
                }
                // Replaces the field default of 15 with the server's text_max, falling back to 12
                // through parseIntOrDefault.
                titleMaxLength = StringUtil2.parseIntOrDefault(initData.getTitle_conf().getText_max(), 12);
                titleEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // With a limit of 12, pasting 14 characters shows the configured toast and
                        // keeps the first 12, placing the cursor at the end. Setting the text
                        // re-enters this watcher with length 12, so it does not loop.
                        if (s.length() > titleMaxLength) {
                            if (PrivateLiveAnchorActivity.this.initData != null && PrivateLiveAnchorActivity.this.initData.getTitle_conf() != null) {
                                ToastUtils.show(PrivateLiveAnchorActivity.this.initData.getTitle_conf().getText_max_toast());
                            }
                            String replaceAble = s.toString().substring(0, titleMaxLength);
                            titleEditText.setText(replaceAble);
                            titleEditText.setSelection(replaceAble.length());
                        }
                    }
                });
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        }
        micLayout.getIvMicClose().setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initView, since it attaches renderContainer to the controller, and before the
     * beauty helper is built in init, since that helper reads beautyEffect.
     */
    private void initLiveManager() {
        // 创建直播管理器
        this.liveManager = new LiveStreamController(getApplicationContext(), liveType, true, false);
        liveManager.setSecondaryHandler(streamStateCallback);

        // 设置直播管理器
        liveManager.setBeautyConfig(LiveListFragment.beautyConfig, liveConfig);
        liveManager.setEventHandler(new RtcEventListener() {
            @Override
            public void onJoinChannel(int i, long l, long l1, long l2) {
                // For a joining user, joining the channel starts pulling the owner's stream. For
                // the owner, output is switched off if the room must not push while no guest is
                // present.
                if (!isCreatedRoom) {
                    startPlay();
                } else {
                    if (joinData != null) {
                        if (!"1".equals(joinData.getEnable_push_nobody())) {
                            liveManager.setBeautyEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onUserJoined(long uid) {
                if (isCreatedRoom) {
                    // 过滤自己加入的回调
                    if (("" + uid).equals(AppSession.getInstance().getUserId())) {
                        return;
                    }
                    // The guest id recorded here is matched against callerUserId from the call
                    // command before any stream is pulled.
                    guestUserId = uid + "";
                    startGuestStream();
                }
            }

            @Override
            public void onUserLeft(long uid) {
                if (!isCreatedRoom) {
                    // Only a joining user reacts: when the owner leaves the channel, the
                    // background picture is hidden.
                    if (("" + uid).equals(ownerUserId)) {
                        backgroundImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMuteChanged(boolean isMuted) {

            }
        });
        // isCreatedRoom is passed so the controller knows whether this side is the owner.
        liveManager.restartPush(ApplicationBase.getLiveConfig(), isCreatedRoom);
        liveManager.setTorchEnabled(true);
        liveManager.setUserData(renderContainer);
        CurrentStreamHolder.setCurrent(liveManager);

        if (YxPlayerHelper.isDefaultPlayer(liveType)) {
            beautyEffect = liveManager.getBeautyEffect();
        }

        if (isNotificationEnabled()) {  // 开启直播服务，后台时播放直播视频
            try {
                // When the service is already running, the method returns here; since this is the
                // last step, nothing else is skipped.
                if (PrivateLiveVideoService.running) {
                    return;
                }
                Intent liveService = new Intent(this, PrivateLiveVideoService.class);
                // Android8.0以上通过startForegroundService启动service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(liveService);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used on the joining path, when no creation payload exists: it shows the room UI right away,
     * joins the room and hides the mic close icon, which only the owner uses.
     */
    private void showAnchorView() {
        viewPager.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        ((PrivateContentFragment) fragments[1]).setRoomId(roomId);
        micLayout.setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.joinRoom(roomId);
        }
        micLayout.getIvMicClose().setVisibility(View.GONE);
        // A bgpic from the Intent is shown at once; when it is empty, onJoinSuccess falls back to
        // the picture in the join response.
        if (StringUtils2.isNotEmpty(bgPic)) {
            backgroundImage.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithTransform(backgroundImage.getContext(), bgPic, backgroundImage, 70, 0, "", R.drawable.bg_default, null);
        }
    }

    /**
     * The beauty menu works only when BeautyUtils.isAgoraAvChat() is true; otherwise the menu
     * entry is hidden and gets no click listener.
     */
    private void setupMoreButton() {
        if (BeautyUtils.isAgoraAvChat()) {
            menuLayout.setOnClickListener(this);
        } else {
            menuLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The tag result comes back in onTagsSuccess, which clears the rest tips.
     */
    public void queryRoomInfo() {
        if (presenter != null) {
            presenter.loadCommonTags(roomId);
        }
    }


    /**
     * Joins with the id from the response and only then stores it as roomId. The join request uses
     * the id argument directly, so it does not depend on this order.
     */
    @Override
    public void onCreateSuccess(PrivateLiveInitCreateResultBean bean) {
        if (presenter != null) {
            presenter.joinRoom(bean.getData().getRoomid());
        }
        roomId = bean.getData().getRoomid();
    }

    /**
     * closeAll reaches onEndSuccess as its second argument: true opens the end page, false closes
     * without it.
     */
    public void endLive(boolean closeAll) {
        if (presenter != null) {
            presenter.endLive(roomId, callId, closeAll);
        }
    }

    /**
     * The result comes back in onRestSuccess, which stores restData and shows the rest tips.
     */
    public void requestLiveStatus() {
        if (presenter != null) {
            presenter.loadRest(roomId);
        }
    }

    /**
     * A null result is ignored, which leaves the screen open.
     */
    @Override
    public void onJoinError(NetResult bean) {
        if (bean != null) {
            ToastUtils.show(bean.getMessage());
            finish();
        }
    }

    /**
     * 向房主发送摄像头开关状态
     *
     * @param status "0":打开，"1":关闭
     */
    public void sendCameraStatus(String status) {
        // Builds a JSON message holding cmd, MsgID and a data object with room_id and
        // camera_status, and sends it only to ownerUserId. JSON errors are printed and the message
        // is dropped.
        String strMsgID = ChatModuleManager.getInstance().generateMsgId();
        try {
            JSONObject chatContent = new JSONObject();

            chatContent.put("cmd", "video_camera_status");
            chatContent.put("MsgID", strMsgID);

            JSONObject data = new JSONObject();
            data.put("room_id", roomId);
            data.put("camera_status", status);

            chatContent.put("data", data);
            // 针对房主
            ChatMessageManager.sendDorrerelMessageByType("video_camera_status",
                    chatContent.toString(), ownerUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pay notice result arrives in onPayNotice, which forwards it to the content fragment.
     */
    public void reportContent(String chatId, String type) {
        if (presenter != null) {
            presenter.loadPayNotice(chatId, type, "private_live");
        }
    }

    /**
     * 保存无金币弹窗数据，用于显示倒计时
     *
     * @param noMoneyData
     */
    public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
        this.noMoneyData = noMoneyData;
    }

    @Override
    public void setPresenter(PrivateLivePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * For a joining user, no popup appears when the fragment reports shouldAutoExit, so back does
     * nothing in that case.
     */
    public void handleBackExit() {
        if (isCreatedRoom) {
            showExitDialog();
        } else if (!((PrivateContentFragment) fragments[1]).shouldAutoExit()) {
            showExitPopup();
        }
    }


    /**
     * Runs after each looper poll. The fragment is always refreshed before the talk status decides
     * whether to end anything.
     */
    @Override
    public void onLooperSuccess(PrivateLiveLooperResult bean) {
        ((PrivateContentFragment) fragments[1]).setLooperResult(bean);
        ((PrivateContentFragment) fragments[1]).refreshLiveView();
        // Status "2" or "4" ends things: the owner in a call ends just the call, the owner without
        // a call ends the live with the end page, and a joining user ends without the end page.
        if ("2".equals(bean.getTalk_status()) || "4".equals(bean.getTalk_status())) {
            if (isCreatedRoom) {
                if (StringUtils2.isNotEmpty(callId)) {
                    endMic();
                } else {
                    endLive(true);
                }
            } else {
                endLive(false);
            }
        } else if ("3".equals(bean.getTalk_status())) {
            // Status "3" matters only to a joining user. The popup data gets the new charge popup
            // attached before showNoMoneyDialog, which ignores it if a dialog was already built.
            if (!isCreatedRoom) {
                TalkTimeResult.NoMoneyData popupInfo = bean.getPopup_info();
                if (popupInfo != null) {
                    popupInfo.setNew_charge_popup(bean.getNew_charge_popup());
                    showNoMoneyDialog(popupInfo);
                }
            }
        }
    }


    /**
     * Code 1000 carries a link string under "resultStr", which ConfigResponseParser dispatches.
     */
    @Override
    public void onDataResult(int code, Map<String, Object> map) {
        if (code == 1000) {
            String tag = (String) map.get("resultStr");
            new ConfigResponseParser().dispatchLink(tag, true);
        }
    }

    /**
     * The activity finishes whether or not the end page is opened.
     */
    @Override
    public void onEndSuccess(PrivateLiveEndResult bean, boolean result) {
        if (result) {
            Intent intent = new Intent(PrivateLiveAnchorActivity.this, PrivateLiveEndActivity.class);
            intent.putExtra("private_live_end_page_bean", bean.getData());
            startActivity(intent);
        }
        finish();
    }

    /**
     * 显示或隐藏休息提示
     *
     * @param bo
     */
    public void showRestTips(boolean bo) {
        // Without rest data the tips are always hidden, whatever the argument.
        if (restData == null) {
            restTipsView.setVisibility(View.GONE);
            ((PrivateContentFragment) fragments[1]).updateTips(null);
            return;
        }
        if (bo) {
            restTipsView.setVisibility(View.VISIBLE);
            ((PrivateContentFragment) fragments[1]).updateTips(restData);
        } else {
            restTipsView.setVisibility(View.GONE);
            ((PrivateContentFragment) fragments[1]).updateTips(null);
        }
    }


    /**
     * Stores the join data before anything else, because later steps, the exit dialogs and the
     * looper handling all read joinData.
     */
    @Override
    public void onJoinSuccess(PrivateLiveJoinResultBean bean) {
        this.joinData = bean.getData();
        // The token is converted once here and then read by publishStreamInternal.
        this.roomToken = DeviceUiUtils.convertToken(bean.getData().getRoom_token());
        if (!isCreatedRoom) {
            if (StringUtils2.isEmpty(bgPic)) {
                bgPic = StringUtils2.nullToEmpty(bean.getData().getBgpic());
                backgroundImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithTransform(backgroundImage.getContext(), bgPic, backgroundImage, 70, 0, "", R.drawable.bg_default, null);
            }
            startPublish(true);
        } else {
            // The owner always publishes. The argument only records whether the room pushes with
            // nobody present; the actual muting happens in onJoinChannel.
            if ("1".equals(bean.getData().getEnable_push_nobody())) {
                startPublish(true);
            } else {
                startPublish(false);
            }
        }
        ((PrivateContentFragment) fragments[1]).bindJoinResult(bean.getData());
        RensaVioIMManager.getInstance().sendSipMessage(roomId);

        ownerUserId = bean.getData().getOwner_userid();
        // A joining user sees the owner's stream in the local preview layout, so the owner becomes
        // the remote stream and the call id comes from the join response.
        if (!isCreatedRoom) {// 直播间直接可以看到主播的画面
            micTextureView = localPreviewLayout;
            remoteUserId = bean.getData().getOwner_userid();
            callId = bean.getData().getCallid();
        } else {
            if (StringUtils2.isNotEmpty(bean.getData().getMarquee_tips())) {
                ((PrivateContentFragment) fragments[1]).showMarquee(bean.getData().getMarquee_tips(), StringUtil2.parseIntOrDefault(bean.getData().getMarquee_count(), 3));
            }
        }

        // Each successful join starts a new refresh timer.
        startRefreshTimer();

        // 直播间礼物数量相关，按日期重置计数
        String strDateFlagForGift = PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
        // Resets the per-user gift counter once per day: when the stored date string differs from
        // today's yyyy-MM-dd string, the counter goes to 0 and today's date is stored.
        String strNow = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if (!strNow.equals(strDateFlagForGift)) {
            PreferenceManager2.getInstance().putInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), strNow);
        }
        // When the join data has consume tips, their limit, title and status are stored per user;
        // otherwise the limit and status are set to "0" and the title to "".
        if ((joinData != null) && (ListUtils.isNotEmpty(joinData.getConsume_tips()))) {
            PreferenceManager2.getInstance().putString("privatelive_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), joinData.getConsume_tips().getTips_times());
            PreferenceManager2.getInstance().putString("privatelive_SP_LIVE_GIFT_LIMIT_TEXT", joinData.getConsume_tips().getTips_title());
            PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), joinData.getConsume_tips().getStatus());
        } else {
            PreferenceManager2.getInstance().putString("privatelive_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "0");
            PreferenceManager2.getInstance().putString("privatelive_SP_LIVE_GIFT_LIMIT_TEXT", "");
            PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0");
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        handleErrorAction(result);
    }


    @Override
    public void onRestSuccess(PrivateLiveRestResult bean) {
        restData = bean.getData();
        showRestTips(true);
    }

    /**
     * Error 303 with a popup shows it through DialogButtonHandler with status "1" and makes the
     * dialog not cancelable; error 304 shows the real-name tips; any other error shows the content
     * as a toast.
     */
    @Override
    public void onCreateError(PrivateLiveInitCreateResultBean obj) {
        if ((obj.errno == 303) && (obj.getPopup_dialog() != null)) {
            DialogButtonHandler handler = new DialogButtonHandler();
            obj.getPopup_dialog().setStatus("1");
            handler.handleDialogButton(PrivateLiveAnchorActivity.this, 1, "", obj.getPopup_dialog());
            Dialog dialog = handler.customDialog;
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        } else if (obj.errno == 304) {
            showRealNameTips(obj.getPopup_dialog());
        } else {
            ToastUtils.show(obj.getContent());
        }
    }


    @Override
    public void onEndError(NetResult result) {
        handleErrorAction(result);
        finish();
    }

    /**
     * While the owner is in a call, each ACTION_UP is tested against the mic close icon. The event
     * is always passed on to super, so normal touch handling still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (isCreatedRoom && StringUtils2.isNotEmpty(callId)) {
                // Measures only while the cached size is zero or less. If the icon moves after
                // measuring, the hit test keeps using the old bounds.
                if ((micCloseHeight <= 0) || (micCloseWidth <= 0)) {
                    int[] ints = new int[2];
                    micLayout.getIvMicClose().getLocationInWindow(ints);
                    micCloseX = ints[0];
                    micCloseY = ints[1];
                    micCloseWidth = DeviceUiUtils.measureViewWidth(micLayout.getIvMicClose());
                    micCloseHeight = DeviceUiUtils.measureViewHeight(micLayout.getIvMicClose());
                }
                // The bounds are strict on all sides. For an icon at (900, 200) sized 60 by 60, a
                // touch at (930, 220) hits, while (960, 220) lies on the right edge and misses.
                touchedMicClose = (ev.getRawY() > micCloseY) && (ev.getRawY() < micCloseY + micCloseHeight) && (ev.getRawX() > micCloseX) && (ev.getRawX() < micCloseX + micCloseWidth);
                if (touchedMicClose && StringUtils2.isNotEmpty(callId)) {
                    showMicExitPopup();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void finish() {
        // Releases the stream before super.finish, so the controller stops even while the activity
        // is still being torn down.
        releaseLive();
        super.finish();
        // Tells the live list to refresh and reports that the room closed; any exception here is
        // swallowed.
        try {
            Intent intent = new Intent(BroadcastActions.ACTION_LIVE_LIST_REFRESH);
            intent.putExtra("key_live_list_need_refresh", "1");
            ApplicationBase.instance.sendBroadcast(intent);
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_ROOM_CLOSED));
        } catch (Exception e) {

        }

    }

    /**
     * 直播界面强制隐藏 自动扣费倒计时界面
     */
    public void hideCountdown() {
        // Raises the sticky hide flag and then applies it through updateCountdown.
        forceHideCountdown = true;
        updateCountdown();
    }

    @Override
    public void onCheckError(PrivateLiveInitCheckResultBean bean) {
        if ((bean.errno == 303) && (bean.getPopup_dialog() != null)) {
            DialogButtonHandler handler = new DialogButtonHandler();
            bean.getPopup_dialog().setStatus("1");
            handler.handleDialogButton(PrivateLiveAnchorActivity.this, 1, "", bean.getPopup_dialog());
            Dialog dialog = handler.customDialog;
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        } else if (bean.errno == 304) {
            showRealNameTips(bean.getPopup_dialog());
        } else {
            ToastUtils.show(bean.getContent());
        }
    }


    @SuppressLint("SetTextI18n")
    public void updateCountdown() {
        // The hide flag wins even when countdown data exists.
        if (forceHideCountdown && (countdownLayout != null)) {
            countdownLayout.setVisibility(View.GONE);
            return;
        }

        if (noMoneyData == null) {
            return;
        }
        // Whole seconds left, rounded down. With 12.7 s left it shows "12s"; with 0.9 s left the
        // result is 0 and the banner hides.
        long remainTimes = (noMoneyData.getEndTime() - System.currentTimeMillis()) / 1000;
        if (countdownLayout != null) {
            if (remainTimes > 0) {
                countdownLayout.setVisibility(View.VISIBLE);
                countdownText.setText(remainTimes + "s");
            } else {
                countdownLayout.setVisibility(View.GONE);
            }
        }
    }

    public void init() {
        // Views come first because initLiveManager attaches renderContainer and setupMoreButton
        // uses menuLayout.
        initView();
        setupMoreButton();
        if (liveManager == null) {
            initLiveManager();
        } else {
            liveManager.setUserData(renderContainer);
        }
        // Built after the controller so it can take beautyEffect when the default player supplied
        // one.
        helper = BeautyUtils.createBeautyCallback(null, beautyEffect);
        registerReceivers();
    }

    public void initView() {
        //美颜界面根布局
        menuContainer = (FrameLayout) findViewById(R.id.fl_menu_container);
        //创建房间时填写title区域
        titleLayout = findViewById(R.id.ll_title);
        //标题提示文字
        titleText = (TextView) findViewById(R.id.tv_title);
        //房间背景图
        backgroundImage = (ImageView) findViewById(R.id.img_background);
        //连麦区域
        micLayout = (PrivateLiveMicLayout) findViewById(R.id.private_live_mic_layout);
        localPreviewLayout = (RelativeLayout) findViewById(R.id.local_preview_layout);

        restTipsView = findViewById(R.id.tv_transient_tip);

        // The owner renders into the local preview; a joining user renders into the mic layout's
        // container.
        if (isCreatedRoom) {
            renderContainer = localPreviewLayout;
        } else {
            renderContainer = micLayout.getMicTextureViewContain();
        }
        countdownLayout = (RelativeLayout) findViewById(R.id.countdown_layout);
        countdownText = (TextView) findViewById(R.id.countdown_text);
        // Tapping the countdown opens the new charge popup when one is set, and otherwise the
        // popup_conf serialized to JSON, or "" when that config is null.
        countdownLayout.setOnClickListener(v -> {
            if (noMoneyData != null) {
                if (StringUtils2.isNotEmpty(noMoneyData.getNew_charge_popup())) {
                    CommonUtils.showScenePopup(PrivateLiveAnchorActivity.this, noMoneyData.getNew_charge_popup(), false);
                } else {
                    CommonUtils.showPopupIfNeeded(false, PrivateLiveAnchorActivity.this, noMoneyData.getPopup_conf() == null ? "" : new GsonParser().toJsonString(noMoneyData.getPopup_conf()), false);
                }
            }
        });

        View top = findViewById(R.id.top);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        loadingView = findViewById(R.id.bottom);

        titleEditText = findViewById(R.id.edt_title);
        titleEditText.setOnClickListener(this);
        titleEditText.requestFocus();
        //房主创建房间填写title，以及分享选择区域
        waitingLayout = (RelativeLayout) findViewById(R.id.waiting_layout);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager stays invisible until showLiveView or showAnchorView reveals it.
        viewPager.setVisibility(View.INVISIBLE);

        // 底部模块  底部tabfragment
        fragments[0] = new EmptyFragment();
        // Page 1 is selected below, so the content page is shown and page 0 is reached only by
        // swiping.
        fragments[1] = new PrivateContentFragment();
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

        findViewById(R.id.back).setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.address);
        addressIcon = (ImageView) findViewById(R.id.address_icon);
        shareMomentsCheck = (CheckBox) findViewById(R.id.cb_share_friend);
        shareMomentsCheck.setOnClickListener(this);
        shareQqCheck = (CheckBox) findViewById(R.id.cb_share_qq);
        shareQqCheck.setOnClickListener(this);
        shareQzoneCheck = (CheckBox) findViewById(R.id.cb_share_qzone);
        shareQzoneCheck.setOnClickListener(this);
        shareWechatCheck = (CheckBox) findViewById(R.id.cb_share_weixin);
        shareWechatCheck.setOnClickListener(this);
        // Pushes the top bar below the status bar, using at least 24 dp.
        if (top.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).topMargin = Math.max(getStatusBarHeight(this), DensityUtils.dipToPx(this, 24));
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        ViewHelper.getInstance().applyNotchPadding(container);
    }

    /**
     * Clears any rest data, so showRestTips hides the tips whatever its argument.
     */
    @Override
    public void onTagsSuccess(CommonTagBean bean) {
        restData = null;
        showRestTips(false);
    }


    /**
     * 获取加入房间返回的数据
     */

    public PrivateLiveJoinResultBean.DataBean getJoinData() {
        return joinData;
    }

    /**
     * Routes the result to the QQ share listener only while shareType is 1 or 2; other share types
     * skip it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareType == 1) {// 1-qq
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        } else if (shareType == 2) {// 2-qqzone
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes, in order, the visible live menu, then any seat state held by the content fragment,
     * then the room itself. Exceptions in the first two checks fall through to the room exit.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveMenuFragment");
            if (fragment != null && fragment.isVisible()) {
                LiveFragmentNavigator.dismissLiveMenuPrivate(getSupportFragmentManager(), (PrivateContentFragment) fragments[1]);
                return;
            } else if (viewPager.getVisibility() == View.VISIBLE && PrivateContentFragment.currentSeat > 0) {
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_BACK_PRESSED));
                return;
            }
        } catch (Exception e) {

        }

        // With a room id set, back shows the role's exit dialog instead of closing at once.
        if (StringUtils2.isNotEmpty(roomId)) {
            handleBackExit();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The first checked share option wins, in the order QQ, QZone, WeChat friend, Moments;
            // it records shareType and waits for ACTION_SHARE_RESULT before continuing creation.
            case R.id.btn_confirm:
                if (shareQqCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToQq(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 1;
                    return;
                } else if (shareQzoneCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToQzone2(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType = 2;
                    return;
                } else if (shareWechatCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareWebpageToFriend(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？", StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(), StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(), "", StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
                    }
                    shareType = 3;
                    return;
                } else if (shareMomentsCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareWebpage(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？", StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(), !StringUtil2.isBlank(shareEntity.getBody()) ? shareEntity.getBody() : "", "", StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
                    }
                    shareType = 4;
                    return;
                } else {
                    // With no share chosen, creation continues at once through checkInit.
                    resetShareState();
                    return;
                }
            // Each share checkbox clears the other three, so at most one stays checked after a
            // click.
            case R.id.cb_share_qq:
                shareQzoneCheck.setChecked(false);
                shareWechatCheck.setChecked(false);
                shareMomentsCheck.setChecked(false);
                break;
            case R.id.cb_share_qzone:
                shareQqCheck.setChecked(false);
                shareWechatCheck.setChecked(false);
                shareMomentsCheck.setChecked(false);
                break;
            case R.id.cb_share_weixin:
                shareQzoneCheck.setChecked(false);
                shareQqCheck.setChecked(false);
                shareMomentsCheck.setChecked(false);
                break;
            case R.id.cb_share_friend:
                shareQqCheck.setChecked(false);
                shareWechatCheck.setChecked(false);
                shareQzoneCheck.setChecked(false);
                break;
            case R.id.cb_share_none:
                shareQzoneCheck.setChecked(false);
                shareQqCheck.setChecked(false);
                shareWechatCheck.setChecked(false);
                shareMomentsCheck.setChecked(false);
                break;
            case R.id.edt_title:
                titleEditText.setHint("");
                break;
            case R.id.ll_menu:
                titleLayout.setVisibility(View.GONE);
                LiveFragmentNavigator.showBeautyConfigPrivate(getSupportFragmentManager(), null, R.id.fl_menu_container, BeautyUtils.createBeautyCallback(null, beautyEffect));
                menuContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Continues room creation: onCheckSuccess or onCheckError receives the result. shareType goes
     * back to 0 so a later share result is ignored.
     */
    private void resetShareState() {
        if (presenter != null) {
            presenter.checkInit();
        }
        shareType = 0;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an audio call is busy, the receiver field is set to null before finish, so
        // onDestroy does not unregister a receiver that was never registered.
        if (CommonUtils.checkAudioCallBusy()) {
            actionReceiver = null;
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_private_live_anchor);
        StatusBarUtils.setTransparent(this);
        // The presenter impl is given this view; the presenter field is set only when setPresenter
        // is called.
        new PrivateLivePresenterImpl(this);

        SvgaCacheManager.getInstance().preloadMedal();

        RensaVioAVChatManager.getInstance().resetState();

        // Intent parsing must come before init, since views and controller setup depend on
        // isCreatedRoom.
        parseIntentData();
        // 初始化
        init();

        // A creation payload shows the owner's form; without one the room is joined at once.
        if (initData != null) {
            bindInitData();
        } else {
            showAnchorView();
        }
    }

    /**
     * Stops the timer and stream and sends the IM receipt for the room, guarding fields that may
     * be null when onCreate exited early.
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        cancelRefreshTimer();
        releaseLive();
        if (RensaVioIMManager.getInstance().checkYunxinEnabled() && StringUtils2.isNotEmpty(roomId)) {
            RensaVioIMManager.getInstance().sendSipReceipt(roomId);
        }
        // Null after an early onCreate exit or after an earlier unregister, which keeps this to
        // one unregister at most.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (micLayout != null) {
            micLayout.stopTimer();
        }
        destroyLiveManager();
        ApplicationBase.isInLiveAnchorRoom = false;
    }


    /**
     * Each event code is handled only when its room id, user id and payload type match this room's
     * state.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // Call command for the owner: it records the caller, unmutes when needed and tries
        // startGuestStream, which pulls the stream once onUserJoined has reported the same user.
        if ("privatelive_EVENT_CODE_008".equals(message.getEventCode())) {
            if (isCreatedRoom && (message.getData() instanceof String)) {
                String json = (String) message.getData();
                PrivateLiveCallCmdBean callCmdBean = jsonParser.parse(json, PrivateLiveCallCmdBean.class);
                if (callCmdBean != null) {
                    if (StringUtils2.isNotEmpty(callCmdBean.getRoomid()) && callCmdBean.getRoomid().equals(roomId)) {
                        if (joinData != null) {
                            if (!"1".equals(joinData.getEnable_push_nobody())) {
                                unmuteAudio();
                            }
                        }
                        this.callerNickname = callCmdBean.getNickname();
                        this.callerAvatar = callCmdBean.getAvatar();
                        this.callerUserId = callCmdBean.getUserid();
                        this.callId = callCmdBean.getCallid();
                        startGuestStream();
                        if (StringUtils2.isNotEmpty(callCmdBean.getMarquee_tips())) {
                            ((PrivateContentFragment) fragments[1]).showMarquee(callCmdBean.getMarquee_tips(), StringUtil2.parseIntOrDefault(callCmdBean.getMarquee_count(), 3));
                        }
                    }
                }
            }
        } else if ("privatelive_EVENT_CODE_009".equals(message.getEventCode())) {
            // Server end command for this room: not_end_page "1" ends without the end page, and
            // anything else shows it.
            if (message.getData() instanceof PrivateLiveEndCmdBean) {
                PrivateLiveEndCmdBean endCmdBean = (PrivateLiveEndCmdBean) message.getData();
                if (StringUtils2.isNotEmpty(endCmdBean.getRoom_id()) && endCmdBean.getRoom_id().equals(roomId)) {
                    if ("1".equals(endCmdBean.getNot_end_page())) { //不展示结束页
                        endLive(false);
                    } else {
                        endLive(true);
                    }
                    if (StringUtils2.isNotEmpty(endCmdBean.getToast_content())) {
                        ToastUtils.show(endCmdBean.getToast_content());
                    }

                }
            }
        } else if ("privatelive_EVENT_CODE_010".equals(message.getEventCode())) {
            // Only shows the result dialog; call state is not cleared here.
            if (message.getData() instanceof String) {
                String json = (String) message.getData();
                PrivateLiveMicEndBean endBean = jsonParser.parse(json, PrivateLiveMicEndBean.class);
                if (isCreatedRoom && endBean != null) {
                    showMicEndDialog(endBean);
                }
            }
        } else if ("privatelive_EVENT_CODE_011".equals(message.getEventCode())) {
            if (message.getData() instanceof String) {
                String json = (String) message.getData();
                PrivateLiveCallCmdBean callDismissBean = jsonParser.parse(json, PrivateLiveCallCmdBean.class);
                // Clears the call only when the dismissed caller is the user currently streamed as
                // remoteUserId in this room.
                if (isCreatedRoom && (callDismissBean != null) && TextUtils.equals(callDismissBean.getRoomid(), roomId) && TextUtils.equals(callDismissBean.getUserid(), remoteUserId)) {
                    resetCallState();
                }
            }
        } else if ("im_EVENT_CODE_CHAT_011".equals(message.getEventCode())) {
            if ((message.getData() instanceof String) && ((String) message.getData()).equals(roomId)) {
                ((PrivateContentFragment) fragments[1]).sendCommMessage("", 13, "", 0L);
            }
        } else if ("EVENT_CODE_0106".equals(message.getEventCode())) {
            hideCountdown();
        } else if ("privatelive_EVENT_CODE_012".equals(message.getEventCode())) {
            if (StringUtils2.isNotEmpty(roomId)) {
                requestLiveUsers();
            }
        } else if ("privatelive_EVENT_CODE_013".equals(message.getEventCode())) {
            if (message.getData() instanceof PrivateLiveVideoStatusBean) {
                PrivateLiveVideoStatusBean videoStatusBean = (PrivateLiveVideoStatusBean) message.getData();
                // Camera status from the remote user during a call: "0" means on, as
                // sendCameraStatus writes it, and anything else means off.
                if (StringUtils2.isNotEmpty(callId) && videoStatusBean.getUserid().equals(remoteUserId) && videoStatusBean.getRoom_id().equals(roomId)) {
                    boolean isOn = "0".equals(videoStatusBean.getCamera_status());
                    micLayout.updateCloseTip(isOn, true);
                }
            }
        } else if ("EVENT_CODE_0016".equals(message.getEventCode())) {
            // 关注状态变更回调
            if (message.getData() instanceof FocusStatusData) {
                FocusStatusData focusStatusData = (FocusStatusData) message.getData();
                PrivateContentFragment privateContentFragment = (PrivateContentFragment) fragments[1];
                if (privateContentFragment != null && StringUtils2.nullToEmpty(privateContentFragment.getUserId()).equals(focusStatusData.getUserId())) {
                    String status = focusStatusData.isFollowed() ? "1" : "0";
                    privateContentFragment.updateFollowState(status);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The flag is raised on each resume and cleared in onDestroy.
     */
    @Override
    protected void onResume() {
        ApplicationBase.isInLiveAnchorRoom = true;
        super.onResume();

        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Nothing is written into outState and super is not called, so no view or fragment state goes
     * into the bundle.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(@NotNull Bundle outState) {

    }


    /**
     * Consume tips from reportContent's request are forwarded to the content fragment.
     */
    @Override
    public void onPayNotice(LivePayNoticeBean bean) {
        if (fragments[1] instanceof PrivateContentFragment) {
            ((PrivateContentFragment) fragments[1]).updateConsumeTips(bean);
        }
    }

    /**
     * True only during a call when the last ACTION_UP hit the mic close icon.
     */
    public boolean isMicCloseTouched() {
        return StringUtils2.isNotEmpty(callId) && touchedMicClose;
    }

    /**
     * With a tips popup, room creation continues only when its confirm tag comes back; without one
     * the title is sent at once.
     */
    @Override
    public void onCheckSuccess(PrivateLiveInitCheckResultBean bean) {
        if((bean.getData()!=null)&&(bean.getData().getTips_popup()!=null)){
            confirmDialog = CommonUtils.createNewConfirmDialog(this, bean.getData().getTips_popup(), new ResultCallback() {
                @Override
                public void callback(int i, Object params) {
                    if ((params instanceof String)) {
                        if ("obdario://tag_confirm".equals((String) params)) {
                            sendTitle();
                        }
                    }
                }

                @Override
                public void callback(int pos, Object params, Object params2, Object params3) {
                }
            });
        }else{
            sendTitle();
        }
    }

    /**
     * Clears the call locally and shows the server's mic-end dialog.
     */
    @Override
    public void onEndMicSuccess(PrivateLiveEndMicResult bean) {
        onMicEnd(bean.getData());
    }


    @Override
    public void exit() {

    }

}
