/*
 * Runs a one-to-one chat screen with friendId. It loads the conversation from per-user local
 * stores ten messages at a time and shows it through ChatMessageAdapter. It sends text, emoji,
 * voice and image messages. Each outgoing message is stored and appended first; text is sent at
 * once through ChatMessageManager, while voice and image files are uploaded and then sent with the
 * id the server returns. Delivery reports arrive through messageReceiver and are passed to
 * uiHandler. uiHandler also moves recorder and player events onto the main thread, and new
 * messages arrive through the base-class hooks. onCreate must bind the views and create the DAOs
 * before listeners are attached or data is loaded, because both use those fields directly.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.audio.sound.SoundManager;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionCheckUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.call.CallBiz;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.UploadChatFileTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.ServiceMoreOperationBean;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.OfficialServiceChat;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.ChatingDownViewControl;
import com.obdario.chat.view.FaceListControl;
import com.obdario.chat.view.KeyboardLinearLayout;
import com.obdario.chat.view.MsgListView;
import com.obdario.chat.view.RefreshLoadProcessBar;
import com.obdario.chat.view.dialog.ServiceOperationDialog;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.common.util.OperateJson;
import com.dorrerel.tools.Base64;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 两个人消息聊天
 */

public class ChatActivity extends ChatBaseActivity implements View.OnClickListener, DataCallback {
    /**
     * Set to the newest chat screen in onCreate and cleared to null in onDestroy, so getInstance
     * returns null when no chat screen has been created or the last one was destroyed.
     */
    private static ChatActivity instance;

    /** 拍照图片路径 **/
    private String cameraFilePath = null;

    /** 图片裁剪后的路径 **/
    private String cropFilePath = null;

    /**
     * Right-hand title-bar image; showMoreMenu reads its on-screen position to anchor the
     * operations dialog.
     */
    private ImageView sendButtonImage;
    /**
     * Exactly one of these two panels is visible, chosen in initView by whether friendId is in
     * UserConstants.secretaryID.
     */
    private RelativeLayout leftPanel,secretaryPanel;

    /** 缓存用户信息 **/
    private UserCacheManager userCacheManager = new UserCacheManager();


    /**
     * Used only to stamp the time a user is added to the blacklist in onDataLoaded.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 语音播放状态 **/
    public boolean voicePlaying = false;

    /**
     * plusSignButton is shown only when the server config flag read in initView is "1"; both
     * buttons route their clicks to onClick.
     */
    private Button helpButton,plusSignButton;
    /**
     * Custom list that supports pull-to-refresh; its refresh callback loads older pages into
     * messageList.
     */
    private MsgListView msgListView;
    /** 消息列表 **/
    private LinkedList<ChatMessage> messageList;

    /** 聊天消息adapter **/
    private ChatMessageAdapter messageAdapter;

    /**
     * Reports keyboard state changes; the listener in setupListeners scrolls to the last message
     * on state -3.
     */
    private KeyboardLinearLayout keyboardLayout;

    /**
     * Visible only while the input holds at least one character; inputWatcher switches it.
     */
    private Button sendButton;

    /**
     * Its length is limited by lengthFilter in GB18030 bytes against wordLimit, not in characters.
     */
    private EditText inputEdit;

    /** 录音用button **/
    private Button voiceButton;

    /**
     * Starts a call through CallBiz when allowed; hidden entirely in secretary chats.
     */
    private ImageView faceImage;

    /**
     * Its background must be an AnimationDrawable, because startVoiceAnimation casts it without a
     * check.
     */
    private ImageView voiceImage;

    /**
     * Shows the recording timer such as "0:07"; a T_TAG_PB_SHOW message carrying "LOADING" hides
     * it when recording starts.
     */
    private TextView statusText;

    /** 状态处理动画 **/
    private ProgressBar statusProgress;

    /**
     * At most one of these two panels is shown at a time by the click handlers; touching the input
     * hides both.
     */
    private LinearLayout facePanel, morePanel;

    /**
     * Tab buttons that swap faceControl and gifControl and restyle each other in onClick.
     */
    private Button faceTabButton, gifTabButton;

    /**
     * Both controls report picks to faceActionListener, which tells them apart by MyViewFlowsType.
     */
    private ChatingDownViewControl faceControl, gifControl;

    /** 加载更多遮罩 **/
    private RefreshLoadProcessBar loadProgressBar;

    /**
     * Overlay shown only while the record button is held down.
     */
    private LinearLayout voiceLayout;

    /**
     * Both DAOs stay null when myUserId is blank, so code that touches them checks for null first
     * or assumes a signed-in user.
     */
    private RecentMessageDao recentMessageDao;
    private ChatMessageDao chatMessageDao;

    /**
     * 语音录制
     **/
    private SoundManager.RecordThread recordThread = null;

    /**
     * One object both records and plays voice clips; playback of a new clip is always preceded by
     * stopTrack.
     */
    private SoundManager voiceRecorder = new SoundManager();

    /**
     * Never changed in this class, so the recorder is always told to start with the speaker on.
     */
    boolean isFirstLoad = true;

    private TextView nicknameText;
    private TextView distanceText;

    /**
     * Holds the text of the hint bubble shown by showTipBubble.
     */
    private TextView tipText;

    /**
     * Hidden until showTipBubble animates it in, and hidden again when the hide animation ends.
     */
    private LinearLayout tipLayout;

    private AnimationDrawable leftVoiceAnim = null;

    /**
     * Created lazily from voiceImage's background on the first recording and reused afterwards.
     */
    private AnimationDrawable rightVoiceAnim = null;

    /**
     * Smallest stored message id for this chat; pull-to-refresh stops once the first loaded
     * message's _ID is at or below it, meaning nothing older is left.
     */
    int lastMessageId = -1;

    /**
     * Shown beside the nickname; replaced by the intent extra in onCreate and by fetched user info
     * in onDataLoaded.
     */
    private String distanceValue = "0km";

    /**
     * True only when the clip just started was unheard (state 5), so that when it finishes the
     * next unheard clip plays on its own.
     */
    public boolean autoPlayNext = false;

    /**
     * titleBar and contentView are hidden and rankView shown when setupViewMode switches to the
     * ranking layout.
     */
    private View titleBar;
    private View contentView;
    private View rankView;
    private View backLayout;
    private TextView rankText;
    private View rankBackground;

    /**
     * 聊天对象的用户id
     **/
    public String friendId = "8000";

    /**
     * Resolved in onCreate from the cached nickname, then the username, then the friendShowName
     * extra.
     */
    private String friendName = "";
    /** 我的用户ID **/
    private String myUserId = "";

    /**
     * Null when the friend is not in the local cache; onCreate then fetches it, but this field is
     * not refilled by that fetch.
     */
    private UserInfo friendInfo = null;

    /** 提示动画 **/
    private Animation tipShowAnim = null;
    /**
     * Its listener is reset each time a bubble hides and sets tipReady back to true.
     */
    private Animation tipHideAnim = null;

    /**
     * Maximum input size in GB18030 bytes, so 400 allows about 200 common Chinese characters or
     * 400 ASCII letters.
     */
    private int wordLimit = 400;

    /**
     * Gate that drops a new hint while one is still showing or animating out.
     */
    private boolean tipReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat);
        // Opening a chat clears every unread counter held by the notify manager, not just this
        // friend's.
        MessageNotifyManager.getInstance().clearAllUnreadCounts();



        // Proximity callbacks route sound to the earpiece when something is near the sensor and
        // back to the speaker when it moves away; the listener is removed in onDestroy.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                MyAudioMng.setSpeakerOn(false);
            }

            @Override
            public void onFar() {
                MyAudioMng.setSpeakerOn(true);
            }
        });
        instance = this;
        // "0.0km" is replaced so the title never shows an exact zero distance.
        distanceValue = getIntent().getStringExtra("distance");
        if ("0.0km".equals(distanceValue)) {
            distanceValue = "0.01km";
        }
        // friendId keeps its default value unless the intent carries a non-blank userid.
        String id = getIntent().getStringExtra("userid");
        if (!StringUtil2.isBlank(id)) {
            this.friendId = id;
        }
        friendName = getIntent().getStringExtra("friendShowName");
        if (!StringUtil2.isBlank(friendId)) {
            // The cached nickname wins over the username, and either wins over the name passed in
            // the intent.
            friendInfo = new UserCacheManager().getUserInfo(friendId);
            if (friendInfo != null && !StringUtil2.isBlank(friendInfo.getNickname())) {
                friendName = friendInfo.getNickname();
            } else if (friendInfo != null && !StringUtil2.isBlank(friendInfo.getUsername())) {
                friendName = friendInfo.getUsername();
            }
            if (friendInfo == null) {
                // With no cached profile, the fetch result comes back to onDataLoaded with what 3,
                // which fills in the name and distance.
                requestUserInfo();
            }
        }


        // myUserId comes from the base class; every DAO is scoped to it, so a blank id leaves chat
        // storage unavailable.
        myUserId = this.userId;
        if (!StringUtil2.isBlank(myUserId)) {
            chatMessageDao = ChatMessageDao.getInstance(myUserId);
            recentMessageDao = RecentMessageDao.getInstance(myUserId);
            lastMessageId = chatMessageDao.getMinId(friendId, friendId);
        }
        // initView must run before setupListeners and initDatas, which use the bound views without
        // null checks.
        initCaches();
        initView();
        loadWordLimit();
        setupListeners();

        // Must come before countReceivedMessages below, which reads the messageList created here.
        initDatas();

        tipShowAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        tipHideAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);

        //非关注用户，3条消息后弹出提示
        if (countReceivedMessages() >= 3 && friendInfo != null &&
                !"1".equals(friendInfo.getIsfollowed()) && !UserConstants.secretaryID.contains(friendId)) {
            // Shown only when at least three received messages are loaded, the cached friend is
            // not followed ("1"), and the friend is not a secretary account; countReceivedMessages
            // stops counting at 3.
            showTipBubble(getResources().getString(R.string.chat_nofollow_tip));
        }

        // Always true here, because isFirstLoad is never changed in this class.
        voiceRecorder.setSpeakerOn(isFirstLoad);
        voiceRecorder.listener = recordListener;
        // Camera capture and crop output each reuse one fixed temp.jpg, so each new capture
        // overwrites the last one.
        cameraFilePath = AppStorage.imagesPath + "/temp.jpg";
        cropFilePath = AppStorage.tempPath + "/temp.jpg";

        // Must be balanced by unregisterReceiver in onDestroy.
        registerUserReceiver();

        // Runs after initView because it changes the visibility of the bound title and content
        // views.
        setupViewMode();
        ViewHelper.getInstance().fitTitleBar(rankView);
        ViewHelper.getInstance().fitContentView(contentView);
        ViewHelper.getInstance().fitListView(msgListView);
        ViewHelper.getInstance().fitTitleBar(titleBar);

    }

    private void setupViewMode() {
        // friendId "9002" swaps the chat layout for a ranking title bar with its own back button
        // and background; every other friend gets input focus instead.
        if ("9002".equals(friendId)) {
            titleBar.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            rankView.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(view -> finish());
            rankText.setText("CP排行榜");
            rankText.setVisibility(View.VISIBLE);
            StatusBarUtil.applyStatusBar(this);
            rankBackground.setBackgroundResource(R.drawable.ic_cp_bg);
        } else {
            inputEdit.requestFocus();
        }
    }

    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the adapter's user info only for broadcasts about this chat's friend;
            // updates about other users are ignored.
            if (BroadcastActions.ACTION_USER_INFO_UPDATE.equals(intent.getAction())) {
                String userid = intent.getStringExtra("userid");
                if (messageAdapter != null && friendId.equals(userid)) {
                    UserInfo userInfo = new UserCacheManager().getUserInfo(friendId);
                    messageAdapter.setUserInfo(userInfo);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for the whole life of
     * the activity, including while paused.
     */
    private void registerUserReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_USER_INFO_UPDATE);
        registerReceiver(userInfoReceiver, filter);
    }

    /**
     * 删除消息
     *
     */
    private void deleteMessage(ChatMessage message) {

        // Removes the row from storage by message id and from the list by equals, then redraws;
        // nothing happens without a DAO.
        if (message != null && chatMessageDao != null) {
            chatMessageDao.deleteByMsgId(message.getMsgID());
            messageList.remove(message);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts messages marked "receiver" among the loaded ones and stops at 3, so the result is 0
     * to 3; five received messages give 3. Callers only test for at least 3.
     */
    private int countReceivedMessages() {
        int count = 0;
        if (messageList != null && messageList.size() > 0) {
            for (ChatMessage msg : messageList) {
                if ("receiver".equals(msg.getMsgSendType())) {
                    count++;
                }
                if (count >= 3) {
                    break;
                }
            }
        }
        return count;
    }

    /**
     * 返回聊天 Activity的实例,如果已经打开
     */
    public static ChatActivity getInstance() {
        return instance;
    }

    private void requestUserInfo(){
        Double[] location = ApplicationBase.getLocation();
        // Sends friendId first, then location index 1, then index 0. The task's second argument,
        // 3, matches the what value that onDataLoaded handles as a user-info result.
        new UserInfoFetchTask(this, 3).start(new String[]{String.valueOf(friendId),String.valueOf(location[1]), String.valueOf(location[0])});
    }

    protected void initDatas() {
        // A new list and adapter are created on each call, and the adapter keeps this list, so
        // later edits to messageList show after notifyDataSetChanged.
        messageList = new LinkedList<>();

        messageAdapter = new ChatMessageAdapter(this, messageList, friendId);
        if (msgListView != null) {
            msgListView.setAdapter(messageAdapter);
        }
        messageAdapter.setCallback(adapterCallback);
        if (chatMessageDao != null) {
            // Loads the first page, offset 0 and ten rows, then selects past the end so the list
            // opens at the bottom.
            LinkedList<ChatMessage> chatTmp = chatMessageDao.getMessagesPaged(friendId, friendId, 0, 10);
            messageList.addAll(chatTmp);
            msgListView.setSelection(messageList.size());
        }
    }

    private void setupListeners() {
        // Runs on every edit, including pastes, before the text reaches the field.
        inputEdit.setFilters(new InputFilter[]{lengthFilter});

        inputEdit.addTextChangedListener(inputWatcher);

        // Returning false lets the EditText still take focus and place the cursor after the panels
        // are hidden.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                facePanel.setVisibility(View.GONE);
                morePanel.setVisibility(View.GONE);
                return false;
            }

        });

        faceControl.setItemClickListener(faceActionListener);
        gifControl.setItemClickListener(faceActionListener);

        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            // A new press less than 500 ms after the last release is swallowed without recording.
            // With a release at 1000 ms, a press at 1300 is ignored and one at 1600 records.
            // Returning true keeps the gesture, so UP or CANCEL still reaches this listener and
            // stops the recording.
            private long lastClickTime = 0l;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        return true;
                    }
                    setRecording(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    lastClickTime = System.currentTimeMillis();
                    setRecording(false);
                }
                return true;
            }
        });

        keyboardLayout.setOnkbdStateListener(new KeyboardLinearLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // After a state -3 change the list is scrolled to the last message 150 ms later,
                // once the layout has resized.
                if (-3 == state) {
                    if (messageList != null && messageList.size() > 0) {
                        keyboardLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (msgListView != null) {
                                    msgListView.setSelection(messageList.size() - 1);
                                }
                            }
                        }, 150);
                    }
                }
            }
        });

        msgListView.setOnListViewListener(new MsgListView.OnListViewListener() {
            @Override
            public void onRefresh() {
                // 加载更多
                if (messageList != null && messageList.size() != 0) {
                    // The minimum id is read again on each pull so that deletions or new rows are
                    // taken into account.
                    lastMessageId = chatMessageDao.getMinId(friendId, myUserId);
                    // If the oldest loaded message is already the oldest stored one, the pull does
                    // nothing and no spinner is shown.
                    if (messageList.get(0).get_ID() <= lastMessageId) {
                        return;
                    }
                    setLoadingVisible(1);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The offset is the number already loaded, so with 10 loaded the next
                            // call fetches rows 10 to 19; the 300 ms delay lets the spinner show
                            // before the read.
                            LinkedList<ChatMessage> tempList = chatMessageDao.getMessagesPaged(friendId, friendId, messageList.size(), 10);
                            setLoadingVisible(0);
                            prependMessages(tempList);
                        }
                    }, 300);
                }
            }
        });

        // Reads the view id and returns false, so the list's own touch handling is unaffected.
        msgListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getId();
                return false;
            }
        });
    }

    private void loadWordLimit() {
        wordLimit = 400;
        if (ApplicationBase.getAfterBean().getWord_limit() != null) {
            // The configured value is doubled to turn characters into GB18030 bytes; "150" gives
            // 300. An absent, zero, negative or unparseable value falls back to 400.
            wordLimit = StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getWord_limit().getOther()) * 2;
        }
        if (wordLimit <= 0) {
            wordLimit = 400;
        }
    }

    private void prependMessages(LinkedList<ChatMessage> tempList) {

        if (messageList != null && tempList != null && tempList.size() > 0) {
            int oldSize = messageList.size();
            // Older pages are inserted at index 0, so the oldest message stays first.
            messageList.addAll(0, tempList);

            if (messageAdapter != null) {
                // Disabling transcript mode stops the list from jumping to the bottom when rows
                // are added above.
                msgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                // Keeps the view near where the old first row now sits. With 10 loaded and 10
                // prepended, the size is 20, index is 9 and row 8 is selected; a one-row page
                // gives index 0 and leaves the selection alone.
                int index = messageList.size() - oldSize - 1;
                if (index > 0) {
                    msgListView.setSelection(index - 1);
                }
            }
        }
    }

    private boolean isTouchInsideView(View view, MotionEvent event) {
        if (isPointInView(view, event)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Uses the view's rectangle in window coordinates with strict comparisons, so a touch exactly
     * on an edge counts as outside; a null view is never hit.
     */
    private boolean isPointInView(View view, MotionEvent event) {
        if (view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside it; a null or
     * non-EditText focus gives false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view == null) {
            return false;
        } else if (view instanceof EditText) {
            if (isPointInView(view, event)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 重新发送消息
     */
    private void resendMessage(ChatMessage message) {

        // Does nothing when offline. Otherwise the state goes back to 0 and saveMessage, in resend
        // mode, updates the stored state instead of inserting a new row, then sends again.
        if (NetworkUtils.isNetworkAvailable(true)) {
            message.setState(0);
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
            saveMessage(message, true);
        }
    }


    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Length is measured in GB18030 bytes, not characters, so a common Chinese
                // character counts as 2 and an ASCII letter as 1. The whole incoming text is
                // rejected, not truncated, once existing plus new bytes exceed wordLimit. Any
                // range the insertion would replace is not counted. An encoding exception also
                // rejects the input.
                int lens = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;
                if (lens > wordLimit) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return source;
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Any non-empty text shows the send button and clearing the field hides it, so
            // sendText's setText("") also hides it.
            if (editable != null && editable.length() > 0) {
                if (sendButton.getVisibility() != View.VISIBLE) {
                    sendButton.setVisibility(View.VISIBLE);
                }
            } else {
                sendButton.setVisibility(View.GONE);
            }
        }
    };


    /** 录音监听器 **/
    SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {
        @Override
        public void RecordEventActivated(final SoundManager.RecordThread paramRecordThread, boolean paramBoolean) {
            // A true flag means the recording ended normally. recordSeconds is really in
            // milliseconds, as RecordTimerChange divides it by 1000.
            recordThread = paramRecordThread;
            if (paramBoolean) {
                long time = recordSeconds;
                // Clips of 1000 ms or less are not sent: 800 ms triggers the too-short toast, 1200
                // ms is sent as a voice message with its duration.
                if (time > 1000) {
                    Object[] sendObj = {recordThread.getFilePath(), time};
                    if (uiHandler != null) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(T_TAG_VOICE_SEND, sendObj));
                        uiHandler.sendMessage(uiHandler.obtainMessage(T_TAG_PB_SHOW, "LOADING"));
                    }

                } else {
                    // A toast message with no obj makes the handler show the too-short text; the
                    // failure branch below passes its own string instead.
                    Message msg = new Message();
                    msg.what = T_TAG_SHOW_TOAST;
                    if (uiHandler != null) {
                        uiHandler.sendMessage(msg);
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = T_TAG_SHOW_TOAST;
                msg.obj = ResourceUtil.getAppString(R.string.chat_voice_send_failed);
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread paramRecordThread, long seconds, float paramFloat2) {
            // Stored for RecordEventActivated, which uses the last tick as the clip length.
            recordSeconds = seconds;
            int totalSeconds = (int) (seconds / 1000);

            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.what = T_TAG_RECORD_TIMER;
                // Whole seconds become a timer label, so 7000 ms becomes "0:07".
                msg.obj = formatDuration(totalSeconds);
                uiHandler.sendMessage(msg);
                if (totalSeconds != 1) {
                    // Seconds 52 to 59 post a countdown tick and second 60 posts an automatic
                    // stop, which caps clips at one minute.
                    if (totalSeconds >= 52 && totalSeconds < 60) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(T_TAG_VOICE_COUNTDOWN, totalSeconds));
                    } else if (totalSeconds == 60) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(T_TAG_STOP_RECORD, false));
                    }
                }
            }
            int totalSeconds1 = totalSeconds % 10;
        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread paramTrackThread, int event) {
            // Events -1 and 2 end playback and release the proximity wake lock; event 1 marks
            // playback started and takes the lock. The player's threads never touch views
            // directly; they post to uiHandler.
            if (event == -1 || event == 2) {
                Message msg = new Message();
                msg.what = T_TAG_PLAY_FINISH;
                msg.arg1 = event;
                ProximityWakeLockManager.getInstance().release();
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            } else if (event == 1) {
                voicePlaying = true;
                ProximityWakeLockManager.getInstance().acquire();
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(T_TAG_PLAY_START);
                }
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread paramTrackThread, long paramLong1, float paramFloat2) {

        }
    };

    /**
     * 录音时间
     **/
    private long recordSeconds;

    /** 权限申请类型 **/
    private int pendingPermissionRequest = -1;

    /**
     * Empty; onDestroy calls it in its release sequence.
     */
    public void releaseResources() {
    }

    /**
     * 处理拍照权限申请结果
     */
    private void openCamera() {
        // Called from every onResume but acts only when the last permission result was request 1.
        // It starts the camera if the permission is now granted and shows the settings dialog
        // otherwise. The value is then reset to -1 so the same result is handled once.
        if (pendingPermissionRequest == 1) {
            if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                DeviceUiUtils.startCameraCapture(this, cameraFilePath, 1);
            } else {
                PermissionUtils.showPermissionDialog(this, 1, "咕咕需要获取照相机权限，才能拍照。\n\n请在设置-应用-咕咕-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        pendingPermissionRequest = -1;
    }

    /**
     * Receives row actions from the adapter: 15 is a long press, 16 plays the clip at a position,
     * 17 stops it. All three pass the row position as an Integer.
     */
    private ResultCallback adapterCallback = new ResultCallback() {
        @Override
        public void callback(int what, Object arg1, Object arg2, Object arg3) {
        }

        @Override
        public void callback(final int what, final Object obj) {
            switch (what) {
                case 15: // 长按操作
                    showDialogMsgOnLongClick((Integer) obj);
                    break;

                case 16: // 语音播放
                    if (messageAdapter != null && voiceRecorder != null) {
                        final int position = (Integer) obj;
                        final ChatMessage msg = (ChatMessage) messageAdapter.getItem(position);
                        msg.setPlayFlag(true);
                        // A clip in state 5 has been downloaded but not heard. Playing it marks it
                        // 6 in memory and storage, sends a ReadMsg receipt to the friend and turns
                        // on auto-play for the clips after it.
                        if (msg.getState() == 5) {
                            msg.setState(6);
                            getChatDao().updateState(msg.getMsgID(), 6);
                            ChatMessageManager.sendDorrerelMessage("ReadMsg", ChatMessageManager.buildReadMsg(msg, myUserId), friendId);
                            autoPlayNext = true;
                        } else {
                            autoPlayNext = false;
                        }

                        // Stops any clip already playing so only one plays at a time.
                        voiceRecorder.stopTrack();

                        if (msg != null && !StringUtil2.isBlank(msg.getLocalFileName())) {
                            voiceRecorder.play(msg.getLocalFileName());
                        }
                        // The 100 ms delay lets the player report a start before the row redraws
                        // with its playing flag.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                messageAdapter.notifyDataSetChanged();
                            }
                        }, 100);

                    }
                    break;

                case 17:
                    // Acts only while a clip is playing; it clears the row's flag and turns off
                    // auto-play so finishing does not chain to the next clip.
                    if (voiceRecorder != null && voicePlaying) {
                        final int position = (Integer) obj;
                        ChatMessage playingItem = (ChatMessage) messageAdapter.getItem(position);
                        playingItem.setPlayFlag(false);
                        voiceRecorder.stopTrack();
                        messageAdapter.notifyDataSetChanged();
                        voicePlaying = false;
                        autoPlayNext = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.pendingPermissionRequest = requestCode;
    }


    private FaceListControl.OnFlowsActionListener faceActionListener = new FaceListControl.OnFlowsActionListener() {
        @Override
        public void onFlowsAction(final MyViewFlowsType mvft, Object o) {
            // GIF faces are always sent at once as their face name; static faces are sent at once
            // too, except in secretary chats, where they are inserted at the cursor as text.
            switch (mvft) {
                case DefaultGifFace2:
                    ExpressionImageInfo gifFaceInfo = (ExpressionImageInfo) o;
                    if (gifFaceInfo != null) {
                        String name = FaceUtil.getFaceName(gifFaceInfo.faceId);
                        sendFace(name);
                    }
                    break;
                case DefaultFace2:
                    ExpressionImageInfo expInfo = (ExpressionImageInfo) o;
                    if (expInfo != null) {
                        if(UserConstants.secretaryID.contains(friendId)){
                            inputEdit.getEditableText().insert(inputEdit.getSelectionStart(), FaceUtil.getFaceName(expInfo.faceId));
                        }else{
                            String name = FaceUtil.getFaceName(expInfo.faceId);
                            sendFace(name);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            switch (message.what) {
                case T_TAG_PLAY_FINISH:
                    voicePlaying = false;

                    // The finished clip's playing flag is cleared before looking for the next one.
                    ChatMessage msg = messageList.get(messageAdapter.getPlayingPosition());
                    if (msg != null) {
                        msg.setPlayFlag(false);
                    }

                    // Auto-play scans forward from the finished row to the first clip still in
                    // state 5. If row 3 finishes, row 4 is state 6 and row 5 is state 5, then row
                    // 5 is played through callback 16 after 100 ms.
                    if (autoPlayNext && messageAdapter.getPlayingPosition() >= 0) {
                        for (int i = messageAdapter.getPlayingPosition() + 1; i < messageList.size(); i++) {
                            ChatMessage msgNext = messageList.get(i);
                            if (msgNext.getState() == 5) {
                                msgNext.setPlayFlag(true);
                                messageAdapter.setPlayingPosition(i);

                                final int index = i;
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterCallback.callback(16, index);
                                    }
                                }, 100);

                                break;
                            }
                        }
                    }

                    if (messageAdapter != null) {
                        messageAdapter.clearPlayingState();
                    }

                    break;
                case T_TAG_SHOW_TOAST:
                    // A String obj is shown as it is; anything else means the clip was too short.
                    if (message.obj instanceof String) {
                        ToastUtils.showShort((String) message.obj);
                    } else {
                        showToast(R.string.chat_voice_too_short);
                    }
                    break;
                case T_TAG_VOICE_COUNTDOWN:
                    break;
                // obj is the [file path, duration in ms] pair built by RecordEventActivated.
                case T_TAG_VOICE_SEND:
                    Object[] voiceData = (Object[]) message.obj;
                    if (voiceData != null) {
                        sendVoice(voiceData[0].toString(), (Long) voiceData[1]);
                    }
                    break;
                case T_TAG_SEND_STATUS:
                    // The bundle comes from messageReceiver. The stored row supplies sender and
                    // receiver ids, and an id with no stored row is dropped.
                    String msgID = message.getData().getString("msgID");
                    int status = message.getData().getInt("status");
                    int msgState = message.getData().getInt("msgState");
                    String resbody = message.getData().getString("resbody");

                    ChatMessage smsg = chatMessageDao.getMessageByMsgId(msgID);
                    if (smsg != null) {
                        handleChatEvent(smsg.getFromUserid(), smsg.getToUserid(), msgID, status, msgState, resbody);
                    }

                    break;
                case T_TAG_PB_SHOW:
                    String loadingStatus = (String) message.obj;
                    if (loadingStatus != null) {
                        // "LOADING" hides the status text as recording starts; any other String
                        // shows it again.
                        if ("LOADING".equals(loadingStatus)) {
                            if (statusText != null) {
                                statusText.setVisibility(View.GONE);
                            }
                        } else {
                            if (statusText != null) {
                                statusText.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    break;
                case T_TAG_RECORD_TIMER:
                    // Each timer tick hides the spinner and shows the label produced by
                    // formatDuration.
                    String timerText = (String) message.obj;
                    if (timerText != null) {
                        statusProgress.setVisibility(View.GONE);
                        statusText.setText(timerText);
                        statusText.setVisibility(View.VISIBLE);
                    }
                    break;
                case T_TAG_STOP_RECORD:
                    // Reached at 60 seconds, and ends the recording just as if the button were
                    // released.
                    setRecording(false);
                    break;
                case T_TAG_PLAY_START:
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(message);
        }
    };
    /**
     * uiHandler message codes. They share numbers with the adapterCallback action codes, such as
     * 15 and 16, but the two switches never see each other's values.
     */
    public static final int T_TAG_RECORD_TIMER = 6;
    public static final int T_TAG_SHOW_TOAST = 8;
    public static final int T_TAG_VOICE_SEND = 12;
    public static final int T_TAG_PB_SHOW = 14;
    public static final int T_TAG_VOICE_COUNTDOWN = 15;
    public static final int T_TAG_STOP_RECORD = 16;
    public static final int T_TAG_SEND_STATUS = 24;
    public static final int T_TAG_PLAY_FINISH = 25;
    public static final int T_TAG_PLAY_START = 26;

    /**
     * Empty; onCreate still calls it before initView.
     */
    @SuppressLint("UseSparseArrays")
    private void initCaches() {
    }

    private void initView() {
        plusSignButton = (Button) findViewById(R.id.msg_send_plus_btn);

       // The plus button appears only when the server config field equals "1".
       if("1".equals(ApplicationBase.getAfterBean().getShow_notice_input_plussign())){
           plusSignButton.setVisibility(View.VISIBLE);
       }else{
           plusSignButton.setVisibility(View.GONE);
       }


        helpButton = (Button) findViewById(R.id.helpButton);
        helpButton.setOnClickListener(this);


        faceImage = (ImageView) findViewById(R.id.faceImage);
        nicknameText = (TextView) findViewById(R.id.nicknameText);
        distanceText = (TextView) findViewById(R.id.distanceText);
        nicknameText.setText(friendName);
        distanceText.setText(distanceValue);
        distanceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_distance_ico, 0, 0, 0);
        tipLayout = (LinearLayout) findViewById(R.id.tipLayout);
        tipText = (TextView) findViewById(R.id.tipText);

        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.l_center);

        voiceButton = (Button) findViewById(R.id.record_btn);

        loadProgressBar = (RefreshLoadProcessBar) findViewById(R.id.refresh_progress);
        loadProgressBar.setVisibility(View.GONE);

        statusText = (TextView) findViewById(R.id.notice_tv);
        statusProgress = (ProgressBar) findViewById(R.id.notice_pb);

        msgListView = (MsgListView) findViewById(R.id.msg_lstv);
        msgListView.setDivider(null);
        msgListView.setAnimationCacheEnabled(false);
        msgListView.setDrawingCacheEnabled(false);
        msgListView.setCacheColorHint(0);

        voiceLayout = (LinearLayout) findViewById(R.id.lay_voice);
        voiceImage = (ImageView) findViewById(R.id.iv_voice_anim);

        facePanel = (LinearLayout) findViewById(R.id.facePanel);
        morePanel = (LinearLayout) findViewById(R.id.morePanel);

        faceControl = (ChatingDownViewControl) findViewById(R.id.faceView);
        gifControl = (ChatingDownViewControl) findViewById(R.id.gifFaceView);
        faceControl.setFlowType(MyViewFlowsType.DefaultFace2);
        gifControl.setFlowType(MyViewFlowsType.DefaultGifFace2);

        faceTabButton = (Button) findViewById(R.id.face_btn);
        gifTabButton = (Button) findViewById(R.id.gif_btn);

        titleBar = findViewById(R.id.titlebar_layout);
        contentView = findViewById(R.id.content_layout);
        rankView = findViewById(R.id.rank_title_bar_layout);
        backLayout = findViewById(com.luck.picture.lib.R.id.layoutLeft);
        rankText = (TextView) findViewById(R.id.titleText);
        rankBackground = findViewById(R.id.ll_rank_container);

        sendButtonImage = (ImageView) findViewById(R.id.base_title_btn_right_imv);

        leftPanel = (RelativeLayout)findViewById(R.id.base_rel_left);
        secretaryPanel = (RelativeLayout)findViewById(R.id.base_rel_right);
        inputEdit = (EditText) findViewById(com.luck.picture.lib.R.id.et_input_text);
        sendButton = (Button) findViewById(R.id.msg_send_btn);

        // Secretary chats hide the call image and swap the left input panel for the secretary
        // panel.
        if(UserConstants.secretaryID.contains(friendId)){
            faceImage.setVisibility(View.GONE);
            leftPanel.setVisibility(View.GONE);
            secretaryPanel.setVisibility(View.VISIBLE);
        }else{
            leftPanel.setVisibility(View.VISIBLE);
            secretaryPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoaded(int what, Map<String, Object> params) {
        // Results come back keyed by what: 2 is a blacklist request, 1 is a report, 3 is the
        // friend profile fetched in onCreate.
        if (what == 2) {
            boolean suc = (Boolean) params.get("suc");
            // On success the friend is recorded in the local blacklist with the current time and
            // the chat closes.
            if (suc) {
                userCacheManager.addToBlacklist(friendId, dateFormat.format(new Date()));
                DialogUtil.showTip(this, "拉黑成功", 0);
                finish();
            }
        } else if (what == 1) {
            String result = (String) params.get("result");
            try {
                if (!StringUtil2.isBlank(result)) {
                    JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        // errno 0 shows the success tip; errno 103 shows the server's content
                        // text; other codes show nothing.
                        if (errno == 0) {
                            DialogUtil.showTip(this, "举报成功", 0);
                        } else if (errno == 103 && jsonObject.has("content")) {
                            DialogUtil.showTip(this, jsonObject.getString("content"), 0);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == 3) {
            // The fetched profile is written through two cache calls, and the title's nickname and
            // distance are updated in place.
            UserInfo userinfo = (UserInfo) params.get("userInfo");
            if (userinfo != null) {
                new UserCacheManager().saveUserInfo(userinfo);
                distanceValue = userinfo.getDistance();
                userCacheManager.saveUserInfoResult(userinfo);
                friendName = userinfo.getNickname();
                nicknameText.setText(friendName);
                distanceText.setText(distanceValue);
            }
        }
    }

    @Override
    public void handleChatEvent(String fromUserId, String toUserId, String msgId, int event, int msgState, String resbody) {
        super.handleChatEvent(fromUserId, toUserId, msgId, event, msgState, resbody);

        // msgState -1 means leave the row as it is. Otherwise the row is found with a probe that
        // carries only the message id, so the match depends on ChatMessage.equals comparing ids.
        if (messageList != null && msgState != -1) {
            ChatMessage msg = new ChatMessage();
            msg.setMsgID(msgId);
            int index = messageList.indexOf(msg);
            if (index != -1) {
                if (messageList.get(index) != null) {
                    messageList.get(index).setState(msgState);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 保存并发送消息，重发时只更新状态
     */
    public void saveMessage(final ChatMessage msg, boolean isResend) {
        // A new message is appended, scrolled to and inserted into storage; a resend only writes
        // its current state, since the row already exists.
        if (!isResend) {
            if (messageList != null && msg != null) {
                messageList.addLast(msg);
                messageAdapter.notifyDataSetChanged();
                msgListView.setSelection(msgListView.getBottom());
            }
            chatMessageDao.insert(msg);
        } else {
            chatMessageDao.updateState(msg.getMsgID(), msg.getState());
        }
        // In both paths the recent-conversation entry is saved and posted, so the conversation
        // list shows this message as the latest.
        RecentMessage recentMessage = CommonUtils.toRecentMessage(msg, false);
        recentMessageDao.saveRecentMessage(recentMessage);
        RecentMessageEvents.postRecentMessage(recentMessage);
        // Text (commType 0) is sent at once; every other type is uploaded first and sent only when
        // the upload succeeds.
        if (msg.getCommType() == 0) {
            ChatMessageManager.sendDorrerelMessage("Text", ChatMessageManager.buildClientMsgJson(msg, "Text", "1"), friendId);
        }
        if (msg.getCommType() != 0) {
            // 先上传文件，成功后再发送消息
            new UploadChatFileTask(new ResultCallback() {
                @Override
                public void callback(int what, Object obj) {
                    if (what == 1) {
                        HttpClient.ApiResponse response = (HttpClient.ApiResponse) obj;
                        boolean uploaded = false;
                        // An upload succeeds only with HTTP 200, a parseable body and an errno
                        // that isZeroErrno accepts; a missing "mid" still succeeds, with an empty
                        // body.
                        if (response.statusCode == 200) {
                            JSONObject jsonObject = OperateJson.ReadJsonString(response.body, false);
                            if (jsonObject != null && isZeroErrno(OperateJson.getString(jsonObject, "errno"))) {
                                String mid;
                                try {
                                    mid = jsonObject.getString("mid");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mid = "";
                                }
                                // The server's file id replaces the local body, so the receiver
                                // fetches the file by that id.
                                msg.setBody(mid);
                                msg.setPace("100");
                                msg.setState(1);
                                int commType = msg.getCommType();
                                String type = "Image";
                                // commType 2 is sent as "Sound"; type 1 and any other non-zero
                                // type go as "Image".
                                if (commType != 1 && msg.getCommType() == 2) {
                                    type = "Sound";
                                }
                                ChatMessageManager.sendDorrerelMessage(type, ChatMessageManager.buildClientMsgJson(msg, type, "1"), friendId);
                                if (chatMessageDao != null) {
                                    chatMessageDao.updateState(msg.getMsgID(), 1);
                                }
                                uploaded = true;
                            }
                        }
                        if (!uploaded) {
                            // Any failed upload marks the message 4. The long-press menu then
                            // offers resend for it when it was sent by this user.
                            msg.setPace("0");
                            msg.setState(4);
                            if (chatMessageDao != null) {
                                chatMessageDao.updateState(msg.getMsgID(), 4);
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void callback(int what, Object arg1, Object arg2, Object arg3) {
                }
            }).execute(new String[]{msg.getLocalFileName(), String.valueOf(msg.getFileLength()), msg.getMsgID()});
        }
    }

    private static boolean isZeroErrno(String errno) {
        // Trims, then parses: "0", " 0 " and "00" count as zero; null, "abc" and "1" do not.
        try {
            return errno != null && Integer.parseInt(errno.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch handling runs on ACTION_DOWN only; other actions go straight to the window and
        // then onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            View sendView = findViewById(R.id.msg_send_btn);
            // 点击输入框外部时收起软键盘
            if (isTouchOutsideEditText(currentFocus, event) && !isPointInView(sendView, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            } else if (UserConstants.secretaryID.contains(friendId) && !isTouchOutsideEditText(currentFocus, event)
                    && inputEdit.getVisibility() != View.VISIBLE) {
                // In secretary chats, when the touch is not outside a focused EditText and the
                // input is not visible, an open face or more panel closes on a touch outside
                // itself.
                if (facePanel.getVisibility() == View.VISIBLE && !isTouchInsideView(facePanel, event)) {
                    facePanel.setVisibility(View.GONE);
                }
                if (morePanel.getVisibility() == View.VISIBLE && !isTouchInsideView(morePanel, event)) {
                    morePanel.setVisibility(View.GONE);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    private void setLoadingVisible(int showFlag) {
        // 0 hides the spinner after 200 ms so a fast page load still shows it briefly; any other
        // value shows it at once.
        if (showFlag == 0) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProgressBar.setVisibility(View.GONE);
                }
            }, 200);
        } else {
            loadProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动录音, 开始/停止 录音动作
     *
     * @param start true: 开始录音, false: 停止录音
     */
    void setRecording(boolean start) {
        if (start) {
            // Recording needs mounted external storage; without it only a toast is shown and
            // nothing starts.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                voiceLayout.setVisibility(View.VISIBLE);
                voiceButton.setBackgroundResource(R.drawable.sound_button_up);
                if (uiHandler != null) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(T_TAG_PB_SHOW, "LOADING"));
                }
                voiceButton.setText(ResourceUtil.getAppString(R.string.chat_release_stop));
                voiceButton.setTextColor(0xFF88A98B);
                {
                    // The animation starts 100 ms later, after the overlay holding voiceImage has
                    // become visible.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startVoiceAnimation();
                        }
                    }, 100);
                }
                if (voiceRecorder != null) {
                    voiceRecorder.startRecord();
                }
            } else {
                showToast(R.string.voice_sd_card);
            }
        } else {
            // Stopping resets the button and overlay before stopRecord, so the view is already
            // idle when the recorder reports the result.
            voiceLayout.setVisibility(View.GONE);
            voiceButton.setBackgroundResource(R.drawable.sound_button_down);
            voiceButton.setText(ResourceUtil.getAppString(R.string.chat_press_talk));
            voiceButton.setTextColor(Color.parseColor("#565656"));
            stopVoiceAnimation();
            if (voiceRecorder != null) {
                voiceRecorder.stopRecord();
            }
        }
    }

    public String formatDuration(long duration) {
        // Takes whole seconds: 7 gives "0:07" and 42 gives "0:42"; 60 or more always gives "1:00",
        // matching the one-minute cap.
        if (duration < 10) {
            return "0:0" + duration;
        } else if (duration < 60) {
            return "0:" + duration;
        }
        return "1:00";
    }

    public void showDialogMsgOnLongClick(final int position) {

        ChatMessageAdapter adapter = messageAdapter;
        if (adapter == null) {
            return;
        }
        final ChatMessage message = (ChatMessage) adapter.getItem(position);
        if (message == null) {
            return;
        }
        final ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);
        // Menu ids: 0 resend, offered only for this user's failed (state 4) messages, otherwise 1
        // copy; 3 delete is always added.
        if (message.getState() == 4 && "send".equals(message.getMsgSendType())) {
            // 发送失败状态
            items.add(new ListDialogBinder.ListDialogBean(0, ResourceUtil.getAppString(R.string.chat_resend)));
        } else {
            // 非发送失败状态
            items.add(new ListDialogBinder.ListDialogBean(1, ResourceUtil.getAppString(R.string.chat_copy)));
        }

        items.add(new ListDialogBinder.ListDialogBean(3, ResourceUtil.getAppString(R.string.app_delete)));

        final CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(ChatActivity.this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(items);
        // The message rides on the dialog as payload and is read back in the click handler, so the
        // handler uses the row that was pressed.
        listDialog.setPayload(message);
        listDialog.setExtraPayload(position);
        listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                ChatMessage message = (ChatMessage) listDialog.getPayload();

                switch (item.getMenuId()) {
                    case 0: // 重发消息
                        resendMessage(message);
                        break;

                    case 1: // 复制消息
                        if (message != null && !TextUtils.isEmpty(message.getBody())) {
                            String strMsg = message.getBody();
                            // The body goes through CategoryUtils.expandEmojiText before it is copied.
                            DeviceUiUtils.copyTextWithToast(ChatActivity.this, CategoryUtils.expandEmojiText(strMsg));
                        }
                        break;

                    case 3: // 删除消息
                        deleteMessage(message);
                        break;

                    case 4: // 取消
                        listDialog.dismiss();
                        break;
                }
            }
        });

        listDialog.show();
    }

    /**
     * 发送消息
     *
     * @param msgBody 消息内容
     * @param mode    消息类型
     */
    void sendMessage(String msgBody, int mode, String localFileUrl, long filelength) {
        // A blank nickname is used when no current user info is loaded.
        String nickname = "";
        if (ApplicationBase.getCurrentUserInfo() != null) {
            nickname = ApplicationBase.getCurrentUserInfo().getNickname();
        }
        if (!StringUtil2.isBlank(myUserId)) {
            String mid = "";
            StringBuilder sb = new StringBuilder();
            // The message id is the user id followed by the current time in milliseconds, so user
            // "42" gets "42" plus thirteen digits.
            sb.append(myUserId);
            sb.append(System.currentTimeMillis());
            mid = sb.toString();
            // Text with a blank body is dropped; image and voice messages (mode 1 and 2) are
            // always created, since their body is filled in after upload.
            if (mode == 0) {
                if (!StringUtil2.isBlank(msgBody)) {
                    ChatMessage newMsg = ChatMessageManager.createChatMessageWithRoom(myUserId, friendId, nickname, mid, msgBody, mode, localFileUrl, filelength, 0, "send");
                    saveMessage(newMsg, false);
                }
            } else {
                ChatMessage newMsg = ChatMessageManager.createChatMessageWithRoom(myUserId, friendId, nickname, mid, msgBody, mode, localFileUrl, filelength, 0, "send");
                saveMessage(newMsg, false);
            }
        }
    }

    /**
     * 发送图片
     *
     */
    private void sendImage(String localFileUrl, long filelength) {
        this.sendMessage("", 1, localFileUrl, filelength);
    }

    /**
     * 发送文本消息
     */
    private synchronized void sendText() {
        // The editable is encoded by FaceUtil before sending, then cleared, which also hides the
        // send button.
        this.sendMessage(FaceUtil.encodeText(inputEdit.getText()), 0, "", 0);
        inputEdit.setText("");
    }

    /**
     * 发送表情
     */
    private synchronized void sendFace(String faceName) {
        // A face goes out as a plain text message whose body is the face name.
        this.sendMessage(faceName, 0, "", 0);
    }

    /**
     * 发送语音
     */
    private void sendVoice(String localFileUrl,
                           long filelength) {
        // For voice, the recorded duration in milliseconds travels in the filelength slot.
        this.sendMessage("", 2, localFileUrl, filelength);
    }

    /**
     * 打开动画
     */
    private void startVoiceAnimation() {

        if (rightVoiceAnim == null) {
            // The cast throws if voiceImage's background is not an AnimationDrawable.
            rightVoiceAnim = (AnimationDrawable) voiceImage.getBackground();
        }
        rightVoiceAnim.start();

    }

    /**
     * 关闭动画
     */
    private void stopVoiceAnimation() {

        if (rightVoiceAnim != null && rightVoiceAnim.isRunning()) {
            rightVoiceAnim.stop();
        }
    }

    private void showTipBubble(final String tip) {
        // While a bubble is pending or visible, new hints are dropped, not queued.
        if (!tipReady) {
            return;
        }
        tipReady = false;
        tipText.setText(tip);

        // Timeline: the bubble slides in after 500 ms, starts sliding out 4000 ms later, and
        // tipReady is restored only when the slide-out ends.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipLayout.setVisibility(View.VISIBLE);
                tipLayout.startAnimation(tipShowAnim);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipHideAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tipLayout.setVisibility(View.GONE);
                                tipReady = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        tipLayout.startAnimation(tipHideAnim);
                    }
                }, 4000);
            }
        }, 500);
    }

    public void cropImage(Uri uri) {
        // The crop screen is asked for a square of the app's target image width at JPEG quality
        // 65, written to cropFilePath and returned with request code 3; if no such activity exists
        // the request is silently ignored.
        int size = ApplicationBase.getImageTargetWidth();
        try {

            final Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 65);
            intent.putExtra("output", Uri.fromFile(new File(cropFilePath)));
            startActivityForResult(intent, 3);

        } catch (ActivityNotFoundException anfe) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel at any step ends the flow, including the 10007 refresh at the end.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        try {
            // Request 1 is a camera shot and 2 a gallery pick; both go to cropping, and the crop
            // result, 3, is the step that sends.
            if (requestCode == 1) {
                cropImage(Uri.fromFile(new File(cameraFilePath)));

            } else if (requestCode == 3) {
                if (data != null) {
                    Uri uri = Uri.fromFile(new File(cropFilePath));
                    if (uri == null) {
                        return;
                    }
                    // The cropped file is decoded and written back as full-quality JPEG under a
                    // new time-based name so each sent image has its own file.
                    Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);
                    String fileFullName = AppStorage.imagesPath + System.currentTimeMillis() + ".jpg";

                    File dir = new File(AppStorage.systemHeadPicPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try {
                        FileOutputStream stream = new FileOutputStream(fileFullName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                        stream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (fileFullName != null) {
                        // The size sent is the length of the re-encoded file, not of the crop
                        // output.
                        sendImage(fileFullName, new File(fileFullName).length());
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    Uri uri = data.getData();
                    cropImage(uri);
                }
            }

        } catch (Exception e) {

        }
        // Request 10007 only redraws the list, and runs outside the try so the exceptions
        // swallowed above never skip it.
        if (requestCode == 10007) {
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = null;
        switch (v.getId()) {
            case R.id.helpButton:
                startActivity(new Intent(this, SetHelpActivity.class));
                break;

            case R.id.secret_help_button:
            case R.id.msg_send_plus_btn:
                // The plus and secret-help buttons toggle the face panel, and opening it closes
                // the more panel.
                if ( facePanel.getVisibility() == View.GONE) {
                    facePanel.setVisibility(View.VISIBLE);
                    morePanel.setVisibility(View.GONE);
                } else {
                    facePanel.setVisibility(View.GONE);
                }
                break;

            case R.id.layoutLeft:
            case R.id.nicknameText:
                finish();
                break;

            case R.id.menuImage:
                // Hides the keyboard before toggling the more panel, which shows the input and
                // closes the face panel.
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (morePanel.getVisibility() == View.GONE) {
                    inputEdit.setVisibility(View.VISIBLE);
                    morePanel.setVisibility(View.VISIBLE);
                    facePanel.setVisibility(View.GONE);
                } else {
                    morePanel.setVisibility(View.GONE);
                }
                break;

            case R.id.faceImage:
                // A call is allowed when the friend is followed or at least three messages have
                // been received; otherwise the no-follow call hint is shown.
                if (friendInfo != null && "1".equals(friendInfo.getIsfollowed())) {
                    UserInfo friend = new UserInfo();
                    friend.setUserid(friendId);
                    CallBiz.startChatFromUser(friend);
                    break;
                } else {
                    if (countReceivedMessages() >= 3) {
                        UserInfo friend = new UserInfo();
                        friend.setUserid(friendId);
                        CallBiz.startChatFromUser(friend);
                        break;
                    }
                }

                showTipBubble(getResources().getString(R.string.chat_nofollow_call_tip));

                break;
            case R.id.msg_send_btn:
                sendText();
                break;

            case R.id.base_title_btn_right_imv:
                showMoreMenu();
                break;
            case R.id.face_btn:
                faceControl.setVisibility(View.VISIBLE);
                gifControl.setVisibility(View.GONE);

                faceTabButton.setBackgroundColor(Color.parseColor("#e6e6e6"));
                faceTabButton.setTextColor(Color.parseColor("#737373"));
                gifTabButton.setBackgroundColor(Color.parseColor("#ffffff"));
                gifTabButton.setTextColor(Color.parseColor("#888888"));
                break;

            case R.id.gif_btn:
                faceControl.setVisibility(View.GONE);
                gifControl.setVisibility(View.VISIBLE);

                faceTabButton.setBackgroundColor(Color.parseColor("#ffffff"));
                faceTabButton.setTextColor(Color.parseColor("#888888"));
                gifTabButton.setBackgroundColor(Color.parseColor("#e6e6e6"));
                gifTabButton.setTextColor(Color.parseColor("#737373"));
                break;

            case R.id.imageTakeButton:
                // 检查拍照权限是否开启
                if (!PermissionCheckUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                            .navigation(this, 9911);
                } else {
                    if (Build.VERSION.SDK_INT > 22) {
                        int permission = PermissionUtils.checkPermission(this, Manifest.permission.CAMERA);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            PermissionUtils.requestSystemPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            DeviceUiUtils.startCameraCapture(this, cameraFilePath, 1);
                        }
                    } else {
                        DeviceUiUtils.startCameraCapture(this, cameraFilePath, 1);
                    }
                }

                break;
            case R.id.imageButton:
                // Opens a system chooser for any image; the result returns as request 2 and is
                // cropped.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.photo_select_image)), 2);
                break;
            default:
                break;
        }
    }

    private void showMoreMenu() {
        int[] location = new int[2];
        sendButtonImage.getLocationOnScreen(location);

        ServiceOperationDialog dialog = new ServiceOperationDialog(this);
        List<ServiceMoreOperationBean> list = new ArrayList<>();

        // "setting" is listed only for friendId "8000" while OfficialServiceChat reports it is
        // shown; "clean" is always listed.
        if (OfficialServiceChat.getInstance().isShow() && "8000".equals(friendId)) {
            list.add(new ServiceMoreOperationBean("小秘书消息设置", "setting"));
        }

        list.add(new ServiceMoreOperationBean("清空聊天记录", "clean"));
        dialog.setOperations(list, location);
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int what, Object data) {
                if (data instanceof String) {
                    String type = (String) data;
                    switch (type) {
                        case "clean":
                            showClearDialog();
                            break;

                        case "setting":
                            ConfigResponseParser.navigate(OfficialServiceChat.getInstance().getTag2(), ChatActivity.this);
                            break;

                        case "details":
                            UserInfoDetailLauncher.startUserInfoDetail(ChatActivity.this, friendId, "xms_8000");
                            break;

                    }
                }
            }

            @Override
            public void onResult(int what) {

            }
        });

        dialog.show();
    }

    private void showClearDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("温馨提示");
        dialogs.setPlainMessage("确定要清空小秘书消息吗？\n 清空后不可恢复");
        dialogs.setButtonTexts("确定", "取消", null);
        dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object o, Object o2) {
                // Only the OK pick clears the chat; cancel or dismiss leaves everything as it is.
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    clearMessages();
                    ToastUtils.showShort("已清空消息");
                }
            }
        });
        dialogs.show();
    }

    public void clearMessages() {
        // 清除消息记录
        if (chatMessageDao != null) {
            // The chat DAO and friendId are passed to CommonUtils.updateUserIdIfChanged for the
            // stored history, then the recent entry is deleted and the list emptied.
            CommonUtils.updateUserIdIfChanged(chatMessageDao, friendId);
        }
        recentMessageDao.deleteByUserId(friendId);
        messageList.clear();
        messageAdapter.notifyDataSetChanged();

        // The recent entry is read again after the delete and posted only if one still exists.
        RecentMessage msg = recentMessageDao.getRecentMessageByUserId(friendId);
        if (msg != null) {
            RecentMessageEvents.postRecentMessage(msg);
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the receive callback first so no new message reaches this screen while it is being
        // released.
        DorrerelInterface.setMessageCallback(null);
        if (voiceRecorder != null) {
            voiceRecorder.stopTrack();
        }
        releaseResources();
        if (messageAdapter != null) {
            messageAdapter.release();
        }

        // The wake lock and proximity listener are released here because a clip may still have
        // been playing.
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        instance = null;

        unregisterReceiver(userInfoReceiver);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The receive callback is set on every resume and cleared only in onDestroy, so a paused
        // chat still gets delivery reports.
        DorrerelInterface.setMessageCallback(messageReceiver);
        if (recentMessageDao != null && chatMessageDao != null) {
            // Resuming marks the room read in storage, sets the recent entry's flag to 0, posts
            // state 4 with count 0, and broadcasts a request to refresh unread counts.
            chatMessageDao.clearRoom(friendId);
            recentMessageDao.updateFlagByUserId(friendId, 0);
            RecentMessageEvents.postRecentStateOrCount(friendId, 4, 0);
            sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_UNREAD));
        }
        super.onResume();
        // Called after super.onResume so a permission result stored in onRequestPermissionsResult
        // can start the camera.
        openCamera();

    }

    void setSoftInputHide(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 已读消息
     *
     */
    @Override
    public void onReadMessage(String messageId) {
        super.onReadMessage(messageId);
        // The row is found by message id through a probe object, then marked as read by the friend
        // with the current time; the list redraws even when no row matches.
        if (messageList != null) {
            ChatMessage msg = new ChatMessage();
            msg.setMsgID(messageId);
            int index = messageList.indexOf(msg);
            if (index != -1) {
                msg = messageList.get(index);
                msg.setAck(1); // 对方读取
                msg.setAckTime(System.currentTimeMillis());
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageReceived(ChatMessage msg) {
        super.onMessageReceived(msg);

        // Messages from anyone other than this chat's friend are ignored here.
        if (!friendId.equals(msg.getFromUserid())) {
            return;
        }

        // A voice message is marked 11 while it downloads to the audio folder as the message id
        // plus ".amr". It becomes 5 (unheard) with its local path on success, or 4 on failure.
        if (msg.getCommType() == 2) {
            String url = ApiRequests.getMessageUrl(msg.getBody());
            msg.setState(11);
            getChatDao().updateState(msg.getMsgID(), 11);
            final ChatMessage msgvoice = msg;
            FileDownloader downloader = new FileDownloader(url, new DownloadCallback() {
                @Override
                public void onSuccess(String data) {
                    msgvoice.setState(5);
                    msgvoice.setLocalFileName(data);
                    getChatDao().updateLocalFileAndState(msgvoice.getMsgID(), 5, data);
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int code) {
                    msgvoice.setState(4);
                    getChatDao().updateState(msgvoice.getMsgID(), 4);
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onProgress(int progress) {
                }
            }, true);
            final String filePath = AppStorage.audioPath + "/" + msgvoice.getMsgID() + ".amr";
            downloader.setLocalPath(filePath);
            downloader.startDownload();

        } else {
            // Non-voice messages get a ReadMsg receipt at once, except type 8, and are stored as
            // read (6).
            String readMsg = ChatMessageManager.buildReadMsg(msg, myUserId);
            if (msg.getCommType() != 8) {
                ChatMessageManager.sendDorrerelMessage("ReadMsg", readMsg, friendId);
            }
            msg.setState(6);
            getChatDao().updateState(msg.getMsgID(), 6);
        }
        // The message is appended and scrolled to at once, even before a voice download finishes.
        messageList.addLast(msg);
        messageAdapter.notifyDataSetChanged();
        msgListView.setSelection(messageList.size() - 1);
    }

    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String from, String to, String body, int event, int origin, String resbody) {
            int state = 2;
            // The body is Base64-decoded with flag 2; an "error" result or a blank body is
            // ignored.
            String msgBody = Base64.decodeStr(body, 2);
            try {
                if ("error".equals(msgBody)) {
                    return;
                }

                if (!StringUtil2.isBlank(msgBody)) {
                    JSONObject jsonObject = new JSONObject(msgBody);
                    // Only "ClientMsg" commands are handled. Events 100, 200 and 202 only log and
                    // keep state 2. For 408 the state becomes -1, meaning no change, when the
                    // message is unknown or already in state 2 or 3, and 4 otherwise.
                    if ("ClientMsg".equals(jsonObject.getString("cmd"))) {
                        String msgID = jsonObject.getString("MsgID");
                        if (event == 100 || event == 200 || event == 202) {
                            AppLogs.e("msgtrace", "消息已送达：");
                        } else if (event == 408) {
                            ChatMessage dbMsg = chatMessageDao.getMessageByMsgIdSimple(msgID);
                            if (dbMsg == null || dbMsg.getState() == 2 || dbMsg.getState() == 3) {
                                state = -1;
                            } else {
                                state = 4;
                            }
                        } else if (event < 300 || event != 607) {
                            state = 4;
                        }

                        // The result is handed to uiHandler, which looks up the stored message and
                        // calls handleChatEvent on the main thread.
                        Message message = new Message();
                        message.what = T_TAG_SEND_STATUS;
                        Bundle bd = new Bundle();
                        bd.putString("msgID", msgID);
                        bd.putInt("status", event);
                        bd.putInt("msgState", state);
                        bd.putString("resbody", resbody);
                        message.setData(bd);
                        uiHandler.sendMessage(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}
