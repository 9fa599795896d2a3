package com.obdario.privatelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.live.task.FollowStateTask;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.BaseContentFragment;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveLooperResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, CountDownHelper.CountDownListener, AscTaskCallback, RedShowCountDownView.CountDownCallback {
    private RelativeLayout bottomInputLayout;
    private RelativeLayout chatLayout;
    private MaskImageView avatarMaskImage;
    private MaskImageView giftMaskImage;
    private ImageView avatarView;
    private ListView messageListView;
    private LiveMessageAdapter chatAdapter;
    private GiftLongPressView giftLongPressView;
    private LinearLayout charmLayout;
    private ImageView charmBadge;
    private LinearLayout autoFollowLayout;
    private TextView focusTipView;
    private TextView countText3;
    private FrameLayout contentContainer;
    private FrameLayout userInfoContainer;
    private FragmentManager fragmentManager;
    private View bottomBarView;

    /**
     * Backing list of chatAdapter; every change must be followed by notifyDataSetChanged.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private String currentUserId = "";
    private String nickname2 = "";
    private String avatarUrl2 = "";
    private String lastMessage = "";
    private String liveRoomId;
    private String chatRoomId;
    private String giftImageUrl;
    public String anchorId2;
    private String avatarUrl3 = "";
    private String joinGrade = "0";
    private long charmNum;
    // Also the result code of the gift list result handled in onDataLoaded
    public static int defaultHeight = 880;
    public String giftSceneId;
    public DialogButton dialogButton;
    private long joinTime;
    private boolean chatEnabled;
    private boolean autoFollowShown = false;
    private boolean isAnchorMode2 = false;
    private boolean isFinished;
    private boolean isIntercepted = false;
    private boolean isPlayingGift;
    private int followState;
    private ResultCallback giftCallback;
    private List<String> fromUserIds;
    private PrivateLiveLooperResult looperResult;
    private Timer refreshTimer;
    private Gson gson;

    /**
     * Static, so it is shared by every instance. setLiveUserId resets it to 0, and each panel
     * opened by showLivePanel increments it.
     */
    public static int currentSeat;

    private Micinguser micingUser;

    /**
     * With no looper result the charm layout is hidden (GONE). The badge and charmNum change only
     * when the display flag is "1"; otherwise the old charmNum is kept, yet refreshCharm still
     * runs.
     */
    public void refreshLiveCharm() {
        PrivateLiveLooperResult privateLiveLooperResult = this.looperResult;
        if (privateLiveLooperResult != null) {
            if (privateLiveLooperResult.getLiveuser_charm() != null && "1".equals(this.looperResult.getLiveuser_charm().getDisplay())) {
                ImageLoader.getInstance().displayImage(this.charmBadge.getContext(), this.looperResult.getLiveuser_charm().getIcon_small(), this.charmBadge, 0);
                this.charmNum = StringUtil2.parseLongOrZero(this.looperResult.getLiveuser_charm().getNum());
            }
            refreshCharm();
            return;
        }
        this.charmLayout.setVisibility(8);
    }

    /**
     * When z is true, the local list is left alone and the message is only sent. Types 0, 7, 13,
     * 14 and 15 are sent to chatRoomId under their own command names. Any other type only updates
     * MessageNotifyManager.lastContent.
     */
    public void handleChatMessage(ChatMessage chatMessage, boolean z) {
        if (chatMessage != null) {
            if (!z && chatMessage != null) {
                if (chatMessage.getCommType() == 7) {
                    attachUserExt(chatMessage);
                    if (!ChatMessageUtils.isHiddenTip(chatMessage) && !ChatMessageUtils.isSilentNotice(chatMessage)) {
                        this.chatMessages.add(chatMessage);
                        this.chatAdapter.notifyDataSetChanged();
                        expandMessageList();
                    }
                } else if (chatMessage.getCommType() == 0 && !StringUtil2.isEmpty(chatMessage.getFromUserid()) && !this.fromUserIds.contains(chatMessage.getFromUserid())) {
                    this.fromUserIds.add(chatMessage.getFromUserid());
                    attachUserExt(chatMessage);
                    this.chatMessages.add(chatMessage);
                    this.chatAdapter.notifyDataSetChanged();
                    expandMessageList();
                }
            }
            PropertysBean newPropertysBean = newPropertysBean();
            if (chatMessage != null) {
                // Records the ID of every message passed in, including hidden or deduplicated
                // ones.
                MessageNotifyManager.lastContent = chatMessage.getMsgID();
            }
            // Type 0 is not one of the branches in the chain below, so it is sent exactly once, as
            // "Text".
            if (chatMessage.getCommType() == 0) {
                ChatMessageManager.sendRoomMessage("Text", ChatMessageManager.buildChatMessage(chatMessage, "Text", this.avatarUrl3, this.lastMessage, null, null, null, newPropertysBean, false), this.chatRoomId);
            }
            if (chatMessage.getCommType() == 7) {
                String str2 = "LongText";
                if (ChatMessageUtils.isHiddenTip(chatMessage) || ChatMessageUtils.isSilentNotice(chatMessage) || ChatMessageUtils.isSystemNotice(chatMessage)) {
                    ChatMessageManager.sendRoomMessage(str2, ChatMessageManager.buildChatMessage(chatMessage, str2, this.avatarUrl3, this.lastMessage, null, null, null, newPropertysBean, false), this.chatRoomId);
                } else {
                    ChatMessageManager.sendRoomMessage(str2, ChatMessageManager.buildChatMessage(chatMessage, str2, this.avatarUrl3, this.lastMessage, null, null, null, newPropertysBean, false), this.chatRoomId);
                }
            } else if (chatMessage.getCommType() == 13) {
                // The join message carries joinGrade, which defaults to "0" until setJoinGrade is
                // called.
                ChatMessageManager.sendRoomMessage("join_room", ChatMessageManager.buildJoinRoomMessage(chatMessage, "1", this.avatarUrl3, this.lastMessage, this.joinGrade, null, null, newPropertysBean), this.chatRoomId);
                AppLogs.e("Dev_", "mReceiverId==" + this.chatRoomId);
            } else if (chatMessage.getCommType() == 14) {
                AppLogs.e("PrivateContentFragment", "quit_room");
                ChatMessageManager.sendRoomMessage("quit_room", ChatMessageManager.buildQuitRoomMessage(chatMessage), this.chatRoomId);
            } else if (chatMessage.getCommType() == 15) {
                ChatMessageManager.sendRoomMessage("kick_out", ChatMessageManager.buildKickOutMessage(chatMessage), this.chatRoomId);
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        boolean z = baseBean instanceof GetRedPacketBean;
    }

    /**
     * Switching user resets the shared currentSeat and the join time, and turns anchor mode off.
     * An empty id is not stored, so the previous "currentLiveUserid" preference stays.
     */
    public void setLiveUserId(String str) {
        this.currentUserId = str;
        currentSeat = 0;
        this.isAnchorMode2 = false;
        this.joinTime = System.currentTimeMillis();
        if (StringUtil2.isNotEmpty(str)) {
            PreferenceUtils.putString("currentLiveUserid", str);
        }
    }

    @Override
    public void onDataLoaded(int i, Map<String, Object> map) {
        if (getActivity() != null) {
            try {
                if (103 == i) {
                    String str = (String) map.get("resultStr");
                    JSONObject jSONObject = new JSONObject(str);
                    // A response without errno counts as -1, so nothing is applied.
                    int errno = jSONObject.has("errno") ? jSONObject.getInt("errno") : -1;
                    int i2 = 0;
                    if (errno == 0) {
                        String str2 = (String) map.get("Object");
                        // "Object" equal to "1" takes the end path. Only the anchor activity ends
                        // its live. If "content" is present but empty, the toast falls back to the
                        // default text.
                        if (StringUtil2.isNotEmpty(str2) && "1".equals(str2)) {
                            if (getActivity() instanceof PrivateLiveAnchorActivity) {
                                ((PrivateLiveAnchorActivity) getActivity()).endLive(false);
                            }
                            if (jSONObject.has("content")) {
                                String optString = jSONObject.optString("content");
                                if (!StringUtil2.isNotEmpty(optString)) {
                                    optString = "关注成功";
                                }
                                CommonUtils.showToastMessage(optString);
                            }
                        } else if (jSONObject.has("isfollowed")) {
                            String string = jSONObject.getString("isfollowed");
                            if (!StringUtil2.isEmpty(string)) {
                                int parseInt = Integer.parseInt(string);
                                String str3 = this.currentUserId;
                                String userid = ApplicationBase.getLoginUser().getUserid();
                                // Viewing your own room counts as followed. Followed hides the tip
                                // (8) and sets followState 1; otherwise the tip is shown (0).
                                if (parseInt > 0 || str3.equals(userid)) {
                                    i2 = 8;
                                    this.followState = 1;
                                } else {
                                    this.followState = 0;
                                }
                                this.focusTipView.setVisibility(i2);
                                checkAutoFollow(0);
                            }
                        }
                    }
                } else if (8588 == i) {
                    JSONObject jSONObject2 = (JSONObject) map.get("result");
                    if (jSONObject2 != null) {
                        if (jSONObject2.has("goldcoin")) {
                            PreferenceUtils.putString("goldcoin", jSONObject2.getString("goldcoin"));
                        }
                        if (jSONObject2.has("jifen")) {
                            String string2 = jSONObject2.getString("jifen");
                            // jifen is written with commit, which is synchronous; goldcoin goes
                            // through PreferenceUtils.
                            ApplicationBase.sharedPreferences.edit().putString("jifen", string2).commit();
                        }
                    }
                } else if (110 == i) {
                    String str4 = (String) map.get("resultStr");
                    if (StringUtil2.isEmpty(str4)) {
                        return;
                    }
                    JSONObject jSONObject3 = new JSONObject(str4);
                    String str5 = "gift";
                    String str6 = "messages_gift";
                    if (jSONObject3.optInt("errno") == 0) {
                        if (jSONObject3.has(str6)) {
                            JSONArray jSONArray = jSONObject3.getJSONArray(str6);
                            // Each history entry gets sender id "roomchat_<liveRoomId>_<fromid>";
                            // for example, room 12 and sender 34 give "roomchat_12_34". Entries
                            // whose cmd is not "ClientMsg" are skipped. All gift history is
                            // delivered before any text history, whatever their createTime.
                            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                                JSONObject jSONObject4 = jSONArray.getJSONObject(i3);
                                JSONObject jSONObject5 = jSONObject4.getJSONObject("msgcontent");
                                if ("ClientMsg".equals(jSONObject5.getString("cmd"))) {
                                    ChatMessage chatMessage = new ChatMessage();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("roomchat_");
                                    sb.append(this.liveRoomId);
                                    String str7 = "_";
                                    sb.append(str7);
                                    sb.append(jSONObject4.getString("fromid"));
                                    chatMessage.setFromUserid(sb.toString());
                                    if (jSONObject5.has("userExt")) {
                                        UserExt userExt = null;
                                        try {
                                            // A malformed userExt is ignored, and the message is
                                            // kept without it.
                                            userExt = this.gson.fromJson(jSONObject5.optString("userExt"), UserExt.class);
                                        } catch (Exception unused) {
                                        }
                                        if (userExt != null) {
                                            chatMessage.setUserExt(userExt);
                                        }
                                    }
                                    // Only MsgType "gift" sets commType 6; any other type keeps
                                    // ChatMessage's default commType.
                                    if (str5.equals(jSONObject5.optString("MsgType"))) {
                                        chatMessage.setCommType(6);
                                    }
                                    chatMessage.setBody(jSONObject5.optString("Message"));
                                    chatMessage.setCreateTime(jSONObject5.optLong("createTime"));
                                    // An empty filelength becomes 0.
                                    chatMessage.setFileLength(StringUtil2.isEmpty(jSONObject5.optString("filelength")) ? 0 : Long.parseLong(jSONObject5.optString("filelength")));
                                    String optString2 = jSONObject5.optString("nickname");
                                    if (StringUtil2.isNotEmpty(optString2)) {
                                        chatMessage.setShowName(optString2.replace("\n", ""));
                                    }
                                    chatMessage.setMsgID(jSONObject5.optString("MsgID"));
                                    // Marked as a history message (1) before it reaches
                                    // onMessageReceived.
                                    chatMessage.setIsHistoryMsg(1);
                                    onMessageReceived(chatMessage);
                                }
                            }
                        }
                        if (jSONObject3.has("messages_text")) {
                            JSONArray jSONArray2 = jSONObject3.getJSONArray("messages_text");
                            int i4 = 0;
                            while (i4 < jSONArray2.length()) {
                                JSONObject jSONObject6 = jSONArray2.getJSONObject(i4);
                                JSONObject jSONObject7 = jSONObject6.getJSONObject("msgcontent");
                                if ("ClientMsg".equals(jSONObject7.getString("cmd"))) {
                                    ChatMessage chatMessage2 = new ChatMessage();
                                    chatMessage2.setFromUserid("roomchat_" + this.liveRoomId + "_" + jSONObject6.getString("fromid"));
                                    if (jSONObject7.has("userExt")) {
                                        UserExt userExt2 = null;
                                        try {
                                            userExt2 = this.gson.fromJson(jSONObject7.optString("userExt"), UserExt.class);
                                        } catch (Exception unused2) {
                                        }
                                        if (userExt2 != null) {
                                            chatMessage2.setUserExt(userExt2);
                                        }
                                    }
                                    // Only MsgType "LongText" sets commType 7.
                                    if ("LongText".equals(jSONObject7.optString("MsgType"))) {
                                        chatMessage2.setCommType(7);
                                    }
                                    chatMessage2.setBody(jSONObject7.optString("Message"));
                                    chatMessage2.setCreateTime(jSONObject7.optLong("createTime"));
                                    chatMessage2.setFileLength(StringUtil2.isEmpty(jSONObject7.optString("filelength")) ? 0 : Long.parseLong(jSONObject7.optString("filelength")));
                                    String optString3 = jSONObject7.optString("nickname");
                                    if (StringUtil2.isNotEmpty(optString3)) {
                                        chatMessage2.setShowName(optString3.replace("\n", ""));
                                    }
                                    chatMessage2.setMsgID(jSONObject7.optString("MsgID"));
                                    chatMessage2.setIsHistoryMsg(1);
                                    onMessageReceived(chatMessage2);
                                }
                                i4++;
                            }
                        }
                    }
                } else if (111 == i) {
                    // Here errno arrives as a string in the map, not as JSON, and only "0"
                    // proceeds.
                    String str9 = (String) map.get("errno");
                    if (StringUtil2.isNotEmpty(str9) && "0".equals(str9)) {
                        String str10 = (String) map.get("isfollowed");
                        String str11 = (String) map.get("content");
                        if (StringUtil2.isNotEmpty(str10)) {
                            // The relation is cached with the current local time in "yyyy-MM-dd
                            // HH:mm:ss" format. It is skipped when currentUserId is empty, though
                            // followState still becomes 1.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            if (StringUtil2.isNotEmpty(this.currentUserId)) {
                                new UserCacheManager().updateOrInsertRelation(this.currentUserId, str10, simpleDateFormat.format(new Date()));
                            }
                            this.followState = 1;
                            TextView textView = this.focusTipView;
                            if (textView != null) {
                                textView.setVisibility(8);
                            }
                            checkAutoFollow(0);
                        }
                        if (StringUtil2.isNotEmpty(str11)) {
                            CommonUtils.showToastMessage(str11);
                        }
                    }
                } else if (i == defaultHeight) {
                    int intValue = ((Integer) map.get("errno")).intValue();
                    String str12 = (String) map.get("name");
                    String str13 = (String) map.get("image");
                    String str14 = (String) map.get("id");
                    if (intValue == 0) {
                        String str15 = (String) map.get("result");
                        String str16 = (String) map.get("sumgold");
                        List<Gift> list = (List) new Gson().fromJson(str15, new TypeToken<ArrayList<Gift>>() {
                        }.getType());
                        // More than one gift opens the one-key dialog and exactly one opens the
                        // single-gift dialog with that gift. An empty list shows nothing. A
                        // nonzero errno shows the error dialog instead.
                        if (list.size() > 1) {
                            showOneKeyLightMedalDialog(str12, str13, str14, list, str16);
                        } else if (list.size() == 1) {
                            showOneGiftLightMedalDialog(str12, str13, str14, list, str16, list.get(0));
                        }
                    } else {
                        showOneKeyLightMedalError(str12, str13);
                    }
                }
            } catch (JSONException unused3) {
            }
        }
    }

    /**
     * Acts only while isPlayingGift is true. Once there are more than 3 messages, the list is
     * stretched to MATCH_PARENT (-1) one time, and isFinished stops repeats. isFinished is set
     * even when detached, so in that case the resize is skipped for good.
     */
    public void expandMessageList() {
        if (this.isPlayingGift) {
            if (!this.isFinished) {
                List<ChatMessage> list = this.chatMessages;
                if (list != null && list.size() > 3) {
                    if (getActivity() != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.messageListView.getLayoutParams();
                        layoutParams.height = -1;
                        this.messageListView.setLayoutParams(layoutParams);
                    }
                    this.isFinished = true;
                }
            }
            scrollToBottom();
        }
    }

    List<LiveGift> liveGifts;

    /**
     * Sent app-wide with z under "live_viewpager_scroll".
     */
    public void sendViewPagerScroll(boolean z) {
        Intent intent = new Intent(BroadcastActions.LIVE_VIEWPAGER_SCROLL);
        intent.putExtra("live_viewpager_scroll", z);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * Does nothing until focusTipView exists. "1" or your own room means followed, with the tip
     * hidden; otherwise the tip is shown.
     */
    public void updateFollowState(String str) {
        if (this.focusTipView != null) {
            int i = 8;
            if ("1".equals(str) || (StringUtil2.isNotEmpty(this.currentUserId) && this.currentUserId.equals(ApplicationBase.getLoginUser().getUserid()))) {
                this.followState = 1;
            } else {
                this.followState = 0;
            }
            TextView textView = this.focusTipView;
            if (this.followState == 0) {
                i = 0;
            }
            textView.setVisibility(i);
            checkAutoFollow(0);
        }
    }

    public void setJoinGrade(String str) {
        this.joinGrade = str;
    }

    /**
     * Only 1 shows the content container and makes the overlay INVISIBLE. Any other value hides
     * the container (GONE) and shows the overlay.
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
        FrameLayout frameLayout2 = this.contentContainer;
        if (frameLayout2 != null) {
            frameLayout2.setVisibility(8);
        }
        setOverlayVisibility(0);
    }

    /**
     * With z true this works as a toggle. If the user info card is visible, it is dismissed and
     * nothing else happens. Otherwise any visible consumption rule, menu and consumption panels
     * are closed first. A visible gift panel is then closed instead of opening anything.
     */
    public void showLivePanel(int i, boolean z) {
        if (this.fragmentManager != null) {
            if (!z || this.fragmentManager.findFragmentByTag("LiveUserInfoFragment") == null || !this.fragmentManager.findFragmentByTag("LiveUserInfoFragment").isVisible()) {
                if (z && this.fragmentManager.findFragmentByTag("LiveConsumptionRule") != null && this.fragmentManager.findFragmentByTag("LiveConsumptionRule").isVisible()) {
                    LiveFragmentNavigator.dismissLiveConsumptionRulePrivate(this.fragmentManager, this);
                }
                if (z && this.fragmentManager.findFragmentByTag("LiveMenuFragment") != null && this.fragmentManager.findFragmentByTag("LiveMenuFragment").isVisible()) {
                    LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
                }
                if (z && this.fragmentManager.findFragmentByTag("LiveConsumption") != null && this.fragmentManager.findFragmentByTag("LiveConsumption").isVisible()) {
                    LiveFragmentNavigator.dismissLiveConsumptionPrivate(this.fragmentManager, this);
                }
                if (z && this.fragmentManager.findFragmentByTag("GiftFragment") != null && this.fragmentManager.findFragmentByTag("GiftFragment").isVisible()) {
                    closeGiftSendLayout();
                } else if (i != 3) {
                    if (i == 4) {
                        Micinguser micinguser = new Micinguser();
                        micinguser.setUserid(this.currentUserId);
                        micinguser.setAvatar(this.avatarUrl2);
                        micinguser.setNickname(this.nickname2);
                        // The gift panel gets a receiving mic user built from this room's live
                        // user, nickname and avatar.
                        LiveFragmentNavigator.showGiftPrivate(this.fragmentManager, this, 2131297756, this.liveRoomId, this.avatarUrl3, getReceiverId(), micinguser, this.micingUser, this.lastMessage, this.dialogButton, this.giftSceneId, this.giftCallback);
                        currentSeat++;
                    }
                } else if (StringUtil2.isNotEmpty(this.giftImageUrl)) {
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
                    // Adding to the back stack lets back dismiss the card. commitAllowingStateLoss
                    // avoids an exception if state is already saved.
                    beginTransaction.add(2131297774, liveUserInfoNewFragment, "LiveUserInfoFragment").addToBackStack("LiveUserInfoFragment");
                    beginTransaction.commitAllowingStateLoss();
                    // ViewPager scrolling is switched off by broadcast while the card is shown.
                    sendViewPagerScroll(false);
                    currentSeat++;
                }
            } else {
                dismissUserInfoFragment();
            }
        }
    }

    /**
     * Showing lifts the gift long-press view to 190dp above the bottom. If str is this room's live
     * user, the logged-in user's own id, nickname and avatar are used instead of the passed ones.
     * An empty str leaves the mic user unchanged.
     */
    public void setPrivateChatVisible(boolean z, String str, String str2, String str3) {
        if (z) {
            this.bottomBarView.setVisibility(0);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.giftLongPressView.getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.appContext, 190);
            this.giftLongPressView.setLayoutParams(marginLayoutParams);
            if (StringUtils2.isNotEmpty(str)) {
                if (str.equals(this.currentUserId)) {
                    setMicUser(AppSession.getInstance().getUserId(), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar());
                } else {
                    setMicUser(str, str2, str3);
                }
            }
        } else {
            // Hiding disables chat and empties the message list. The chat layout goes INVISIBLE,
            // keeping its space, while the bottom bar goes GONE. The mic user is cleared and the
            // margin drops back to 10dp.
            this.chatEnabled = false;
            this.chatMessages.clear();
            this.chatAdapter.notifyDataSetChanged();
            this.chatLayout.setVisibility(4);
            this.bottomBarView.setVisibility(8);
            setMicUser("", "", "");
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.giftLongPressView.getLayoutParams();
            marginLayoutParams2.bottomMargin = DensityUtils.dp2px(ApplicationBase.appContext, 10);
            this.giftLongPressView.setLayoutParams(marginLayoutParams2);
            clearMarquee();
            closeGiftSendLayout();
        }
    }

    /**
     * Passes str2 and liveRoomId in that order, so liveRoomId should be set before calling.
     */
    public void requestRoomInfo(String str, String str2) {
        new FollowStateTask(this, str).executeTask(new String[]{str2, this.liveRoomId});
    }

    /**
     * Only the anchor activity receives the report; anywhere else this is a no-op.
     */
    public void notifyAnchor(String str, String str2) {
        if (getContext() instanceof PrivateLiveAnchorActivity) {
            ((PrivateLiveAnchorActivity) getContext()).reportContent(str, str2);
        }
    }

    /**
     * The menu is dismissed even when there are no tips to show.
     */
    public void showConsumeTips() {
        LiveFragmentNavigator.dismissLiveMenuPrivate(this.fragmentManager, this);
        if (getJoinResultData() != null && getJoinResultData().getConsume_tips() != null) {
            LiveFragmentNavigator.showConsumeTipsPrivate(this.fragmentManager, this, getJoinResultData().getConsume_tips(), 2131297756);
        }
    }
}
