package com.obdario.privatelive.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.data.prefs.SpHelper;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.SendGiftInterceptData;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overlay fragment for a private live room. Three sources drive it: giftCallback for child panels,
 * receiver for broadcasts and messageReceiver for IM callbacks. All of them switch panels through
 * showLivePanel.
 */
public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback,RedShowCountDownView.OnCountDownListener {
    /**
     * Static, so every instance of this fragment shares one value.
     */
    public static     int  defaultHeight = 880;
    /**
     * Static and shared across instances. The closeLiveNotice broadcast uses it: above zero it
     * closes the open panel, otherwise it only hides the auto-follow layout.
     */
    public static int  sessionCount;

    private CircleTextProgressbar circleProgress;
    private FrameLayout              danmakuContainer1;
    private LiveMessageAdapter chatAdapter;
    private FrameLayout                    bottomDanmakuContainer;
    public DialogButton dialogButton;
    public  String giftSceneId2;
    private Timer            timer;
    private TimerTask        refreshTask;
    private TextView countText2;
    private TextView countText3;
    private FragmentManager fragmentManager;
    private Micinguser micingUser;
    private HashMap<Integer, Bitmap> bitmapCache;
    private     int  giftCount;
    private PKGiftEntity pkGiftEntity;
    public boolean   isAnchorMode;
    private int frameIndex;
    private LibgdxGiftFragment libgdxGiftFragment;
    private long joinTime;
    private ImageView avatarView;
    private TextView     charmText;
    private FrameLayout     fragmentContainer;
    private int followState;
    private ImageView    closeButton;
    private String liveRoomId;
    private ImageView    avatarView3;
    private String giftImageUrl;
    private RelativeLayout  bottomLayout;
    private String lookNickname;
    private RelativeLayout     chatLayout;
    private FrameLayout                    contentContainer;
    private boolean                      chatEnabled;
    public String anchorId2;
    private TextView     joinTipView;
    private LinearLayout autoFollowLayout;
    private FrameLayout giftContainer;
    public LiveMenuPrivateLiveFragment menuFragment;
    private Timer liveTimer;
    private boolean giftSending;
    private TextView    charmText2;
    private MaskImageView    avatarMaskImage;
    private TextView     focusTipView;
    private GiftLongPressView        giftLongPressView;

    private DisplayImageOptions imageOptions = null;
    /**
     * Backing list for chatAdapter; anything added here must be followed by notifyDataSetChanged.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Queue drained one entry per handler message into chatMessages.
     */
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    protected String userId2         = "";
    private String currentUserId  = "";
    private String nickname2      = "";

    /**
     * Kept as a string but parsed with Integer.parseInt in the gift-send path, so it must hold a
     * plain decimal integer.
     */
    public String multiClickNum = "1";
    public String defaultMultiClickNum = "1";
    /**
     * 多击礼物总数
     */
    public int totalMultiGiftNum = 0;

    private Gift currentGift = null;
    private boolean                      isIntercepted = false;
    private String                       lastMessage = "";
    /**
     * Gold balance checked before a gift is sent; zero or below always blocks sending.
     */
    private int balance = 0;
    private View rootView = null;
    private boolean                       isAnimating = false;
    /**
     * Both handlers use the no-argument constructor, so they post to the thread that created the
     * fragment.
     */
    private Handler handler2 = new Handler();
    private     int  countdownState    = 0;
    private int charmTier=1000;
    private boolean giftFrameShown = false;
    private boolean bottomGiftFrameShown = false;
    private boolean isLoading = false;
    private PrivateLiveLooperResult looperResult = null;

    // 逐条把待显示消息移入聊天列表，没有待显示消息时停止定时器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            // Moves exactly one pending message per call. Once the queue is empty or the activity
            // is gone, the timer and task are cancelled and nulled. A detached activity stops the
            // drain even if messages remain queued.
            if (getActivity() != null && pendingMessages != null && pendingMessages.size() > 0) {
                ChatMessage message = pendingMessages.get(0);
                chatMessages.add(message);
                pendingMessages.remove(0);
                chatAdapter.notifyDataSetChanged();
                expandMessageList();
            } else {
                if (timer != null) {
                    timer.cancel();
                    // Nulled so a later start can tell no timer is running.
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
     * Type codes come from child panels. The four-argument and two-argument overloads share code
     * 1008 with different meanings: open a link versus play the next gift.
     */
    private ResultCallback giftCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object object ,Object ext1,Object ext2) {
            if (getActivity() == null)
                return;

            if(type == 100){
                ChatMessage message = (ChatMessage) object;
                if (message != null) {
                    //房间提示消息不弹出资料页
                    if (message.getUserExt() != null && "1".equals(message.getUserExt().getLive_room_tips()) ) {
                        return;
                    }

                    String userId0 = message.getFromUserid();
                    // Keeps only the part after the last underscore, e.g. "abc_12345" gives
                    // "12345". With no underscore lastIndexOf is -1, so the whole id is kept.
                    giftImageUrl = userId0.substring(userId0.lastIndexOf("_") + 1);
                    lookNickname = message.getShowName();
                    // Interaction flag is set only for the exact value "1"; null is treated as
                    // empty.
                    if(message.getUserExt() != null && "1".equals(StringUtils2.nullToEmpty(message.getUserExt().getIs_intercation()))){
                        isIntercepted = true;
                    }else{
                        isIntercepted = false;
                    }

                    showLivePanel(3,true);

                }
            }else if(type == 101){
                LiveUsersEntity entity = (LiveUsersEntity)object;
                if(entity != null){
                    // A blank user id opens panel 7 instead of a user card.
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

                // Closes the current panel before opening panel 6.
                showLivePanel(0,true);
                showLivePanel(6,false);

            }else if(type == 115){
                showLivePanel(0,true);

            }else if(type == 117){
                String content = (String)object;
                showRechargeTips(content);

            }else if(type == 118){
                // The object must be a non-null Integer; unboxing a null throws.
                int fromType = (Integer) object;
                // Only fromType 0 resets long-press state. It clears the view, progress ring,
                // preference flag, selected gift and multi-gift total together so none is left
                // stale.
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
                    currentGift = null;
                    totalMultiGiftNum = 0;
                }

            }else if(type == 119){
                String sceneId = "";
                if(object != null){
                    sceneId = (String) object;
                }
                // Opens the gift shop for the receiver, then closes the current panel.
                Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                intent.putExtra("userId", getReceiverId());
                intent.putExtra("index", 10);
                intent.putExtra("giftScene","live");
                // Scene data is attached only when a dialog button or a scene id exists.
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
                String anchorUserId = (String)object;
                anchorId2 = anchorUserId;
                showLivePanel(2,false);
            }else if(type==200||type==201||type==202){

            }
            else if(type==203){
                // The user card is dismissed before the chat screen starts.
                dismissUserInfoFragment();
                Intent intent = new Intent(getActivity(), NewChatActivity.class);
                intent.putExtra("userid", getUserId());
                getActivity().startActivity(intent);
            }else if(type==204){
                // 1 means followed; the receiver's focus broadcast uses the same 0/1 meaning.
                followState = 1;
                if(focusTipView != null){
                    focusTipView.setVisibility(View.GONE);
                }
               checkAutoFollow(0);

            }else if(type==205){
                checkAutoFollow(-1);
                // Shows the current user's own card, not the last looked-at user.
                giftImageUrl = currentUserId;
                lookNickname =nickname2;
                isIntercepted = false;
                showLivePanel(3,false);
            }else if(type==206){
                // Types 206 to 210 map in order to click positions 2 to 6.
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
               // The card is dismissed only when it is both added and visible.
               if(fragmentManager.findFragmentByTag("LiveUserInfoFragment")!=null && fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()){
                    dismissUserInfoFragment();
                }

                onSetupDone();
                // Anchor mode also lets the gift-send broadcast skip the mic-user check.
                isAnchorMode = true;
               showLivePanel(4,false);
            }else if(type==1008) {
                if (object != null) {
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

            if (getActivity() == null) {
                return;
            }

            // Resolved once per call; when the PK fragment is not added, the setters below are
            // skipped and only the panel switch happens.
            GiftPKFragment fragment = null;
            Fragment tempFragment = fragmentManager.findFragmentByTag("GiftPKFragment");
            if(tempFragment instanceof GiftPKFragment){
                fragment = (GiftPKFragment)tempFragment;
            }

            if (type == 1000) {
                // Must be set before showLivePanel(8) runs.
                frameIndex = 1;
                showLivePanel(8,false);
            } else if (type == 1001) {
                LiveUsersEntity liveUsersEntity = (LiveUsersEntity)object;
                showLivePanel(9,true);
                if(fragment != null){
                    fragment.setAnchorUser(liveUsersEntity);
                }

            } else if (type == 1002) {
                // Panel 10 reads giftCount, so it is set to 0 or 1 before the panel is opened.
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
                playNextGift();
            } else if (type == 1009) {
                giftImageUrl = (String)object;
                isIntercepted = false;
                // Unlike 1006, a blank id opens nothing.
                if(!StringUtil2.isBlank(giftImageUrl)) {
                    showLivePanel(3,false);
                }
            } else if (type == 1010) {
                 showPrivateMode();
            } else if (type == 1012) {
                LiveGift liveGift = (LiveGift) object;
                addGiftToQueue(liveGift);
            } else if (type == 1013) {
                ChatMessage message = (ChatMessage) object;
                handleGiftMessage(message);
            } else if (type == 1014) {
                // Reuses the avatar's own click handling.
                avatarView.performClick();
            }

        }
    };

    /**
     * Default PK time label, used until type 1005 supplies one.
     */
    private String pkTime                 = "20分钟";

    private Gson gson=new Gson();

    private BroadcastReceiver receiver      = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            // While animating, every broadcast is dropped, not deferred.
            if (isAnimating) {
                return;
            }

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
                // When the current user is the anchor, the medal dialog opens locally. Otherwise a
                // request goes out with the id from the broadcast.
                if(!StringUtil2.isBlank(anchorId2) && userId2.equals(anchorId2)){
                    showMedalDialog();
                }else{
                    String anchorId = intent.getStringExtra("id");
                    if(!StringUtil2.isBlank(anchorId)){
                        requestLiveAction(anchorId,getUserId());
                    }

                }
            } else if (BroadcastActions.closeNotice.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    // Only multi-send gifts ("1") react. After 2000 ms the panel closes and
                    // long-press progress is forced to 100.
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
                    // The red packet panel is dismissed before any warning dialog is shown.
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
                giftImageUrl = intent.getStringExtra("liveLookUserid");
                lookNickname = intent.getStringExtra("liveNickname");
                isIntercepted = false;
                // An open info card is closed first so the new user's card replaces it.
                if(LiveUserInfoNewFragment.isShowingInfoCard){
                    showLivePanel(0,true);
                }
                showLivePanel(3,false);
            } else if(BroadcastActions.liveShowUserInfoSmall.equals(intent.getAction())){
                LiveRedRecord record = (LiveRedRecord)intent.getSerializableExtra("RedRecord");
                if(record != null){
                    giftImageUrl = record.getUserid();
                    anchorId2 = record.getPacketsname();
                    isIntercepted = false;
                    showLivePanel(3,false);
                }
            } else if(BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())){
                // A missing extra counts as complete (100).
                int progress = intent.getIntExtra("process",100);
                updateLongPressProgress(progress);
            }else if (BroadcastActions.liveSetControlStr.equals(intent.getAction())) {
                intent.getStringExtra("control");
                int type = intent.getIntExtra("index", 0);
                if (type == 1) {
                    try {
                        String content = intent.getStringExtra("content");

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
                // Broadcasts from the gift shop (from 10) only record the chosen gift and counts.
                // Nothing is deducted or sent in this branch.
                if (intent.getIntExtra("from", 0) == 10) {
                    if (((Gift) intent.getSerializableExtra("gift")) != null) {
                        currentGift = (Gift) intent.getSerializableExtra("gift");
                        multiClickNum = intent.getStringExtra("multiClickNum");
                        totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum",0);
                    }
                } else {
                    // Viewers need a mic user as the receiver; without one the broadcast is
                    // ignored. Anchors skip this check.
                    if (!isAnchorMode) {
                        if (micingUser == null) {
                            return;
                        }
                    }
                    String giftSceneId = intent.getStringExtra("giftScene");
                    if( StringUtils2.isNotEmpty(giftSceneId) ){
                        // Gifts from a non-live scene are ignored while the user is in a live
                        // room.
                        if (!"live".equals(giftSceneId) && LiveConfig2.getInstance().isInLiveRoom()) {
                            return;
                        }
                    }
                    if(intent.getBooleanExtra("fromInfo",false)){
                        // Sends from the info card go ahead only when the preference is exactly
                        // "0"; the empty default blocks them.
                        if(!"0".equals(PreferenceManager2.getInstance().getString("common_KEY_LIVE_GIFT_SEND_INTERCEPT", ""))){
                            return;
                        }
                    }

                    currentGift = (Gift) intent.getSerializableExtra("gift");

                    if (currentGift != null) {
                        multiClickNum = intent.getStringExtra("multiClickNum");
                        // Needs price times count. For example, price "10" with multiClickNum "5"
                        // needs 50, so a balance of 49 is refused.
                        if(balance<=0 || (balance<Integer.parseInt(currentGift.getPrice())*Integer.parseInt(multiClickNum))){
                            ToastUtils.showToast("余额不足");
                            return;
                        }else{
                            // Steps run in this order: record the total, deduct coins, mark
                            // sending, then send.
                            totalMultiGiftNum = StringUtil2.parseIntOrZero(multiClickNum);

                            AppLogs.e("Jordan", "multiClickNum--" + multiClickNum + "goldRemains--" + balance);

                            deductGoldCoins();

                            giftSending = true;

                            sendGift(0, currentGift);
                        }
                    } else {
                        ToastUtils.showToast("礼物赠送失败");
                    }
                }

            } else if (BroadcastActions.liveControlSet.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid_role");
                String roleId = intent.getStringExtra("roleid");
                String content = intent.getStringExtra("content");
                String roomId = intent.getStringExtra("roomid");

                // Broadcasts for other rooms are ignored; a null room id compares as empty.
                if(!StringUtils2.nullToEmpty(liveRoomId).equals(roomId)){
                    return;
                }

                // lastMessage changes only when the broadcast targets the current user. Role "10"
                // then suppresses the toast below, but the chat line is still added.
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
                    // The line is prefixed with the current user's nickname.
                    json2.put("content",ApplicationBase.getCurrentUserInfo().getNickname() + content);
                    json2.put("type", "control");

                    message.setBody(json2.toString());
                    if (chatMessages != null) {
                        chatMessages.add(message);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }

                    if (getActivity() != null && !"10".equals(lastMessage)) {
                        ToastHelper.getInstance().showToast(getActivity(),content);
                    }

                    expandMessageList();
                } catch (JSONException e) {
                }
            }else if (BroadcastActions.matchGirl.equals(intent.getAction())) {
                String fromId = intent.getStringExtra("fromUserId");
                if(StringUtil2.isBlank(fromId)){
                    return;
                }

                // Only room chat senders count. The room id is the segment after the first
                // underscore, e.g. "roomchat_123" gives "123".
                if(!fromId.contains("roomchat")){
                    return;
                }

                String[] fromIds = fromId.split("_");
                if(StringUtil2.isNotBlank(liveRoomId) && liveRoomId.equals(fromIds[1])){
                    ChatRoomMember member = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if(member !=null) {
                        try {
                            PrivateLiveJoinResultBean.DataBean entranceBeanTemp = getJoinResultData();
                            if(entranceBeanTemp == null){
                                return;
                            }

                            //从用户属性中取出贵族等级
                            Iterator iterator = member.userExt.propertys.iterator();
                            String id = "0";
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                if(key.contains("nobleLevel")){
                                    id = key.replace("nobleLevel_","");
                                }
                            }


                            // The current user's own entry shows no join line but can still play
                            // the entrance animation.
                            if(!AppSession.getInstance().getUserId().equals(member.userid)) {
                                ChatMessage message = new ChatMessage();
                                message.setFromUserid(member.userid);
                                message.setCommType(8);
                                message.setShowName(member.nickname);

                                JSONObject json2 = new JSONObject();

                                json2.put("nickname", member.nickname);
                                String joinContent = "";
                                if(member.userExt != null && member.userExt.vehicle != null && !StringUtil2.isBlank(member.userExt.vehicle.getCarname()) ){

                                    if(StringUtils2.isNotEmpty(entranceBeanTemp.getCar_join_content())){
                                        // The {name} placeholder is replaced with the vehicle
                                        // name.
                                        joinContent = entranceBeanTemp.getCar_join_content().replace("{name}",member.userExt.vehicle.getCarname());
                                    }

                                    // An empty template returns from the whole handler, so the
                                    // entrance animation is skipped too.
                                    if(StringUtils2.isEmpty(joinContent)){
                                        return;
                                    }

                                    json2.put("content", joinContent);
                                    json2.put("gifttype", member.userExt.vehicle.getGifttype());
                                }else{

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

                                if(member.userExt != null && member.userExt.propertys != null){
                                    message.setUserExt(member.userExt);
                                }

                                // Join lines go into the dedicated tip view and are not appended
                                // to chatMessages.
                                joinTipView.setText("");
                                joinTipView.setTag(R.id.msg_view_tag,message);
                                chatAdapter.showJoinMessage(joinTipView,chatLayout,null,message);
                                chatAdapter.notifyDataSetChanged();
                                expandMessageList();
                                joinTipView.setVisibility(View.VISIBLE);
                                chatEnabled = true;

                                chatLayout.setVisibility(View.VISIBLE);

                            }

                            //根据入场动画开关执行入场动画
                            if("1".equals(entranceBeanTemp.getIs_enter_anim())){
                                // Animates when the noble level is 3 or more, or when the member
                                // has properties and an anim value other than blank or "0".
                                if(StringUtil2.parseIntOrZero(id) >= 3 || (member.userExt!= null && member.userExt.propertys !=null && member.userExt.propertys.size()>0 && !StringUtil2.isBlank(member.userExt.anim) && !"0".equals(member.userExt.anim))){
                                    // Queued so entrance animations play one after another.
                                    enterQueue.add(member);
                                    showNextEnterFrame();
                                }
                            }

                        }catch (Exception e){

                        }
                    }
                }

            }else if(BroadcastActions.liveGiftAnimation.equals(intent.getAction())){
                 LiveGift liveGift = (LiveGift)intent.getSerializableExtra("live_gift_for_animation");
                 addGiftToQueue(liveGift);
            } else if(BroadcastActions.screenShotApi21.equals(intent.getAction())){
                String imagePath = intent.getStringExtra("sreenimage");
                if(!StringUtil2.isNotBlank(imagePath)){
                    ToastUtils.showToast("截屏失败");
                }
            }else if(BroadcastActions.addMessage.equals(intent.getAction())){
                ChatMessage message = (ChatMessage)intent.getSerializableExtra("chat_message");
                handleGiftMessage(message);
            }else if(BroadcastActions.liveMishuMsgShower.equals(intent.getAction())){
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
                            // "visitant" tips are put at the top of the list; everything else is
                            // appended.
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
                String desc = intent.getStringExtra("desc");

                String mShowDesc= intent.getStringExtra("key_live_warning_window");
                // The marquee always shows; the dialog opens only when the window flag is "1".
                showMarquee(desc,3);

                if("1".equals(mShowDesc))
                    showWarningDialog(desc);
            }else if(BroadcastActions.liveAnchorStop.equals(intent.getAction())){
                if (getActivity() instanceof PrivateLiveAnchorActivity) {
                    PrivateLiveAnchorActivity activity = (PrivateLiveAnchorActivity) getActivity();
                    activity.endLive(true);
                }
            }else if(BroadcastActions.liveDanmakuItemAdd.equals(intent.getAction())){
                int danmakuTag = intent.getIntExtra("DANMAKU_TAG",0);
                if(danmakuTag == 1){
                    // getChildAt(-1) returns null on an empty container, which starts the first
                    // danmaku layout.
                    DanmakuFrameLayout danmakuFrameLayout1 = (DanmakuFrameLayout)danmakuContainer1.getChildAt(danmakuContainer1.getChildCount()-1);

                    if(danmakuFrameLayout1 == null){
                        showTopDanmaku();
                        return;
                    }
                    // A new layout is added only when the last one reports it can take items, and
                    // its flag is cleared first so it cannot trigger twice. Otherwise the
                    // broadcast does nothing.
                    if(danmakuFrameLayout1.getCanAddDanmakuItem()){
                        danmakuFrameLayout1.setCanAddDanmakuItem(false);
                        showTopDanmaku();
                        return;
                    }
                }else if(danmakuTag == 2){
                    // Same rule as the top container, applied to the bottom one.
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
                boolean isFocus = intent.getBooleanExtra("focus",false);
                followState = isFocus ? 1 : 0;
                if(followState == 0){
                    // 0 means not followed, so the follow tip shows.
                    focusTipView.setVisibility(View.VISIBLE);
                }else{
                    focusTipView.setVisibility(View.GONE);
                }

            }
            else if(BroadcastActions.liveBecomeVip.equals(intent.getAction())){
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
                // The medal extra is read only when the 4000 ms delay ends.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MedalAnimEntity medalAnim = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                        showMedalDialog2(medalAnim);
                    }
                }, 4000);

            }else if(BroadcastActions.showMedalAnimation2.equals(intent.getAction())) {
                MedalAnimEntity animEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                showMedalAnim(animEntity);

            }else if(BroadcastActions.chargeTips.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if(!StringUtil2.isBlank(content)){
                    showConfirmDialog(content);
                }
            }else if(BroadcastActions.closeBeautyConfigFragment.equals(intent.getAction())) {
                  onViewerLeft();
            }else if(BroadcastActions.showXgthmlAnimation.equals(intent.getAction())) {
                  XGTHMLAnimEntity animEntity = (XGTHMLAnimEntity) intent.getSerializableExtra("xgthmlAnim");

                  showXgthDialog(animEntity);
            }else if(intent.getAction().equals(BroadcastActions.liveNoticeGiftCancel)){
                //更新消费提示
                LivePayNoticeBean livePayNoticeBean = (LivePayNoticeBean)intent.getSerializableExtra("LivePayNoticeBean");
                // The consume tips held by the join result are updated in place; nothing happens
                // unless every part is present.
                if(livePayNoticeBean != null &&  livePayNoticeBean.getData() != null && getJoinResultData() != null && getJoinResultData().getConsume_tips() != null){
                    LiveRoomInfo.ConsumeTipsBean consume_tips = getJoinResultData().getConsume_tips();
                    consume_tips.setStatus(livePayNoticeBean.getData().getStatus());
                    consume_tips.setMoney(livePayNoticeBean.getData().getMoney());
                    consume_tips.setMoney_text(livePayNoticeBean.getData().getMoney_text());
                }
            }else if(intent.getAction().equals(BroadcastActions.liveCloseFragment)){
                showLivePanel(0,true);
            }else if(intent.getAction().equals(BroadcastActions.liveToastBean)){
                LiveToastBean liveToastBean = (LiveToastBean)intent.getSerializableExtra("LiveToastBean");

                if(liveToastBean != null && StringUtils2.isNotEmpty(liveToastBean.getToast())
                        && ("1".equals(liveToastBean.getAll()) || StringUtils2.nullToEmpty(userId2).equals(liveToastBean.getUserid()))){
                    ToastUtils.showCenterToast(liveToastBean.getToast());
                }
            }
        }
    };

    private List<String> fromUserIds = new ArrayList<String>();
    /**
     * Gifts grouped by key for sequential playback, alongside the flat giftQueue.
     */
    private Map<String, List<LiveGift>> giftMap = new HashMap<>();
    private int giftIndex = 0;
    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> giftChatMessages = new ArrayList<>();
    List<ChatMessage> enterChatMessages = new ArrayList<>();
    /**
     * Members waiting for their entrance animation; enterAnimPlaying marks one in progress.
     */
    List<ChatRoomMember> enterQueue = new ArrayList<>();
    List<LiveGift> playingGifts = new ArrayList<>();
    private boolean enterAnimPlaying = false;

    /**
     * This callback is not tied to the UI thread, so value updates are posted through
     * runOnUiThread.
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {
        @Override
        public void getMessgeContact(String from, String to, String content, int code, int type, String extra) {
            String decoded = Base64.decodeStr(content, 2);
            try {
                // A decoded value of "error" is skipped without logging.
                if ("error".equals(decoded)) {
                    return;
                }
                if (!StringUtil2.isBlank(decoded)) {
                    AppLogs.e("Casey", "发出消息的返回码:" + code);
                    AppLogs.e("Casey", "发出消息的回调信息:" + decoded);
                    JSONObject object = new JSONObject(decoded);
                    String cmd = object.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        object.getString("MsgID");
                        // Only gift client messages that carry a Message body are processed.
                        if ("gift".equals(object.getString("MsgType")) && object.has("Message")) {
                            String messageStr = object.getString("Message");
                            JSONObject messageJson = new JSONObject(messageStr);
                            if (messageJson.has("gift")) {
                                Gift gift = GiftDao.parseGift(messageJson.getJSONObject("gift").toString());
                                // Gifts with a blank price are ignored, as are callbacks after the
                                // fragment has detached.
                                if (!StringUtil2.isBlank(gift.getPrice()) && getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String defaultNum = "1";
                                            String forwardUserId = "";
                                            String giftNum;
                                            try {
                                                // The first Forward entry is the gift receiver.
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
                                                giftNum = "1";
                                            }
                                            //礼物送给当前用户时累计礼物价值
                                            if (!StringUtil2.isBlank(forwardUserId) && forwardUserId.equals(currentUserId)) {
                                                int value = StringUtil2.parseIntOrZero(gift.getPrice())
                                                        * Integer.parseInt(!StringUtil2.isBlank(giftNum) ? giftNum : defaultNum);
                                                onGiftValueReceived(value);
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

    private boolean isPaused = false;

}
