/*
 * Manages the pat feature as a lazily created singleton: it wires double-tap gestures on views
 * that wiggle, vibrate and open a chat link. It builds the display text for pat messages from
 * sender and target ids, nicknames and remarks, and shows the paired bubble and icon popups over a
 * tapped view. The pat state and pat message id live in fields, and the message id is also kept in
 * per-user preferences. The two popup fields and the dismiss timer and task are shared by every
 * show and dismiss call, so showPatBubble clears earlier popups before creating new ones. Sending
 * a pat goes out directly as a family room group message, or is handed to the open chat room
 * screen when bubbles are enabled, or else is published on the event bus.
 */
package com.obdario.chat.manager;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.cache.blacklist.BlacklistCache;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PatCheckBean;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RoomPatInfoMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.view.TagPopupWindow;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍一拍管理器：
 * 1、图标点击（双击或单击）
 * 2、单聊和群聊的气泡弹窗
 * 3、拍一拍消息的展示文本
 */
public class PatManager {
    /**
     * Empty until getPatState resolves it; becomes "1" once user data has a pat text or the config
     * marks the pat as set, and resetState empties it again.
     */
    private String       patState        = "";
    //拍一拍消息id
    private String       patMsgId;
    /**
     * Kept in memory only and changed only through setMsgIdCreateTime, unlike the per-message
     * values that cacheMsgIdCreateTime writes to preferences; starts at 0.
     */
    private long         msgIdCreateTime = 0;
    //拍一拍记录
    private GsonParser   patRecord = new GsonParser();
    /**
     * Fetched lazily from the application context by initVibrator; release sets it to null so the
     * next vibrate call fetches it again.
     */
    private Vibrator     vibrator;
    //气泡弹框
    private PopupWindow  textPopup;
    //图标弹框
    private PopupWindow iconPopup;
    /**
     * Timer and task that close the popups after a delay; showPatBubble creates and schedules
     * them, and cancelDismissTimer cancels and clears both together.
     */
    private Timer    dismissTimer = null;
    private TimerTask dismissTask = null;


    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile PatManager instance = null;

    /**
     * Private so that getInstance is the only way to obtain the shared manager.
     */
    private PatManager() {
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static PatManager getInstance() {
        if (instance == null) {
            synchronized (PatManager.class){
                if (instance == null) {
                    instance = new PatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the vibrator service on first use; on later calls it cancels any vibration still
     * running, so rapid double taps restart one short buzz instead of overlapping. A null context
     * leaves the field as it was.
     */
    private void initVibrator(Context context) {
        if (context != null) {
            if (vibrator == null) {
                vibrator = (Vibrator) (context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
            } else {
                vibrator.cancel();
            }
        }
    }

    /**
     * Vibrates for 100 milliseconds; if no non-null context has ever been passed, the field stays
     * null and nothing happens.
     */
    public void vibrate(Context context) {
        initVibrator(context);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    public void setMsgIdCreateTime(long time) {
        this.msgIdCreateTime = time;
    }

    public long getMsgIdCreateTime() {
        return this.msgIdCreateTime;
    }

    /**
     * The key joins the prefix, the message id and the current user id, so the same message id
     * under two accounts is stored separately; loadMsgIdCreateTime must build the identical key,
     * e.g. message "m1" for user "42" uses "KEY_PAT_MSGID_CREATE_m142".
     */
    public void cacheMsgIdCreateTime(String msgID, long time) {
        String KEY = "KEY_PAT_MSGID_CREATE_" + msgID + AppSession.getInstance().getUserId();
        PreferenceManager2.getInstance().putLong(KEY, time);
    }

    public long loadMsgIdCreateTime(String msgID) {
        String KEY = "KEY_PAT_MSGID_CREATE_" + msgID + AppSession.getInstance().getUserId();
        // Returns 0 when nothing was stored for this message and user.
        return PreferenceManager2.getInstance().getLong(KEY, 0);
    }

    /**
     * Writes through to preferences under a key that includes the user id, so the id survives a
     * restart and getPatMsgId can reload it after the field is emptied.
     */
    public void setPatMsgId(String patMsgId) {
        this.patMsgId = patMsgId;
        String KEY = "KEY_PAT_MSGID_" + AppSession.getInstance().getUserId();
        PreferenceManager2.getInstance().putString(KEY, patMsgId);
    }

    /**
     * Reads preferences only when the in-memory value is null or empty, as after process start or
     * resetState; the key holds the current user id, so each account sees only its own stored id.
     */
    public String getPatMsgId() {
        if (StringUtils2.isEmpty(patMsgId)) {
            String KEY = "KEY_PAT_MSGID_" + AppSession.getInstance().getUserId();
            patMsgId = PreferenceManager2.getInstance().getString(KEY);
        }
        return patMsgId;
    }

    /**
     * Resolved lazily: a non-empty pat text in user data gives "1", and failing that a pat_setted
     * of "1" in the pat config does. While neither holds, the state stays empty and is checked
     * again on every call; once it is "1", it is returned without rechecking until resetState.
     */
    public String getPatState() {
        if (StringUtils2.isEmpty(patState)) {
            String palTxt = ApplicationBase.getUserData().getPat_text();
            if (StringUtils2.isNotEmpty(palTxt)) {
                patState = "1";
            }
            if (StringUtils2.isEmpty(patState) && ApplicationBase.getAppConfig().getPat_conf() != null) {
                if ("1".equals(ApplicationBase.getAppConfig().getPat_conf().getPat_setted())) {
                    patState = "1";
                }
            }
        }
        return patState;
    }

    /**
     * A missing pat config counts as "0", so bubbles are on only when revoke_bubble is exactly
     * "1"; showPatBubble and sendPat branch on this.
     */
    public boolean isBubbleEnabled() {
        return "1".equals(ApplicationBase.getAppConfig().getPat_conf() != null ? ApplicationBase.getAppConfig().getPat_conf().getRevoke_bubble() : "0");
    }

    /**
     * Drops the vibrator and cancels any pending auto-dismiss, but does not close popups already
     * showing; dismissPopups does that.
     */
    public void release() {
        vibrator = null;
        cancelDismissTimer();
    }

    /**
     * Gates the gesture feature: setLayoutTwoClick returns without touching the view when this is
     * false, and onDoubleTap checks it again, so a config change after wiring stops the action.
     */
    public boolean useDoubleClick() {
        if (ApplicationBase.getAppConfig().getPat_conf() == null) {
            return false;
        }
        return "1".equals(ApplicationBase.getAppConfig().getPat_conf().getIs_switch());
    }

    /**
     * Short form with an empty link and no single-tap callback, so a double tap always takes the
     * empty-link path of the gesture listener.
     */
    public void setLayoutTwoClick(View view, boolean useChatView, String userid_to) {
        setLayoutTwoClick(view, useChatView, userid_to, "", null);
    }

    /**
     * Clears only the in-memory copies; the preference entry written by setPatMsgId remains, so
     * the next getPatMsgId call loads it back.
     */
    public void resetState() {
        this.patState = "";
        this.patMsgId = "";
    }

    /**
     * Rocks the view between +5 and -5 degrees over 400 ms and ends at 0. The pivot is set to the
     * horizontal centre of the bottom edge so the view rocks about its base; it uses the current
     * size, so a view not yet laid out has width and height 0 and pivots at its top-left corner.
     */
    public void startAnimation(View view) {
        String propertyName = "rotation";
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setFloatValues(0, 5, -5, 5, -5, 0);
        objectAnimator.setPropertyName(propertyName);
        objectAnimator.setDuration(400);
        objectAnimator.setTarget(view);
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight());
        objectAnimator.start();
    }

    /**
     * Acts only while a TagPopupWindow bubble is showing: it closes the popups when the bubble's
     * tag equals the revoked message id, and it shows the revoked toast whenever such a bubble is
     * showing, whether or not the ids match.
     */
    public void onMessageRevoked(ChatMessage msg) {
        if (textPopup != null && textPopup instanceof TagPopupWindow && textPopup.isShowing()) {
            TagPopupWindow tagPopupWindow = (TagPopupWindow) textPopup;
            if (StringUtils2.nullToEmpty(tagPopupWindow.getTag()).equals(msg.getMsgID())) {
                dismissPopups();
            }
            ToastUtils.showToast("已撤回");
        }
    }

    /**
     * Builds the room chat id from room id and current user id, e.g. room "9" and user "42" give
     * "roomchat_9_42", and sends the message as LongText carrying the user's family role. Nothing
     * is sent when the user has no family, since the role comes from it.
     */
    public void saveRoomMessage(ChatMessage chatMessage, String pat_text, boolean buildChatViewFromSendMessage, String room_id) {
        String chatId = "roomchat_" + room_id + "_" + AppSession.getInstance().getUserId();
        if (ApplicationBase.getUserData().getFamily() != null) {
            ChatMessageManager.sendDorrerelMessageByType("LongText", ChatMessageManager.buildClientMsgWithVipAndPendant(chatMessage, "LongText", ApplicationBase.getUserData().getFamily().getRole(), pat_text, null, buildChatViewFromSendMessage), chatId);
        }
    }

    /**
     * Packs the sender's id and nickname from user data and the target's nickname, content and
     * text from the check bean into a room pat message, then tries three routes in turn. It
     * returns the chat room screen's result only on the second route and an empty string on the
     * other two; patCheckBean must not be null.
     */
    public String sendPat(String userid_to, String touid, PatCheckBean patCheckBean, String patMsgId, String roomId) {
        RoomPatInfoMessage message = new RoomPatInfoMessage();
        message.setRoomid(roomId);
        String nick = StringUtils2.nullToEmpty(ApplicationBase.getUserData().getNickname());
        PatInfoMessage infoMessage = new PatInfoMessage();
        infoMessage.setFrom_uid(ApplicationBase.getUserData().getUserid());
        infoMessage.setFrom_nick(nick);
        infoMessage.setTo_nick(patCheckBean.getTo_nick());
        infoMessage.setTo_uid(touid);
        infoMessage.setPat_msg_id(patMsgId);
        infoMessage.setPat_content(patCheckBean.getPat_content());
        infoMessage.setPat_text(patCheckBean.getPat_text());
        message.setTo_user_id(userid_to);
        message.setInfoMessage(infoMessage);
        // Stops here when the room is the user's family room, because handleFamilyRoomPat has
        // already sent the pat as a group message.
        if (handleFamilyRoomPat(message)) {
            return "";
        }

        // currentInstance is read once into a local, so the null check and the call use the same
        // screen; when no chat room screen is open, the pat falls through to the event bus.
        if (getInstance().isBubbleEnabled()) {
            ChatRoomChatActivity activity = ChatRoomChatActivity.currentInstance;
            if (activity != null) {
                return activity.sendPatInfo(message);
            }
        }
        // Published under this event code for a subscriber to handle; no id comes back on this
        // route, so callers get an empty string.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0173", message));
        return "";
    }

    /**
     * Replaces the view's touch listener with one that hands every event to a new gesture detector
     * and returns its result; events it does not consume still reach the view's own touch
     * handling. When double-click is off, nothing is installed and any earlier listener stays in
     * place.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setLayoutTwoClick(View childView, boolean useChatView, String userid_to, String link, ResultCallback callback) {
        if (!useDoubleClick()) {
            return;
        }
        GestureDetector mGestureDetector = createGestureDetector(childView, useChatView, userid_to, link, callback);
        childView.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
    }

    /**
     * The view is made clickable so it keeps receiving the rest of a touch sequence after the down
     * event, which the detector needs in order to see taps and double taps.
     */
    private GestureDetector createGestureDetector(final View childView, final boolean useChatView, final String userid_to, final String statScheme, ResultCallback callback) {

        // 设置可点击的状态
        childView.setClickable(true);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            // Runs only after the double-tap timeout passes with no second tap, so a double tap
            // never also fires the callback; the callback gets code 1 and no data.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.callback(1, null);
                }
                return super.onSingleTapConfirmed(e);
            }

            // Plays the wiggle and the vibration before any checks, so a blocked target still gets
            // the feedback. With an empty link and a non-empty target id, a blacklisted target
            // ends here with false; every other path opens the chat link, inside the view when
            // useChatView is set or as a normal chat link otherwise, passing the target id twice.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!useDoubleClick()) {
                    return false;
                }

                startAnimation(childView);
                vibrate(childView.getContext());
                if (StringUtils2.isEmpty(statScheme)) {
                    if (StringUtils2.isNotEmpty(userid_to)) {
                        String myid = AppSession.getInstance().getUserId();
                        // The blacklist cache is looked up under the current user id, so the
                        // result depends on which account is signed in.
                        boolean isBlack = BlacklistCache.getInstance(myid).isBlack(userid_to);
                        if (isBlack) {
                            return false;
                        }
                        if (useChatView) {
                            ConfigResponseParser.openChatLinkInView(childView.getContext(), userid_to, userid_to, statScheme, "", childView);
                        } else {
                            ConfigResponseParser.openChatLink(childView.getContext(), userid_to, userid_to, statScheme);
                        }
                        return true;
                    }
                    if (useChatView) {
                        ConfigResponseParser.openChatLinkInView(childView.getContext(), userid_to, userid_to, statScheme, "", childView);
                    } else {
                        ConfigResponseParser.openChatLink(childView.getContext(), userid_to, userid_to, statScheme);
                    }
                    return true;
                }
                if (useChatView) {
                    ConfigResponseParser.openChatLinkInView(childView.getContext(), userid_to, userid_to, statScheme, "", childView);
                } else {
                    ConfigResponseParser.openChatLink(childView.getContext(), userid_to, userid_to, statScheme);
                }
                return true;
            }
        };
        GestureDetector gestureDetector = new GestureDetector(childView.getContext(), simpleOnGestureListener);
        return gestureDetector;
    }

    /**
     * 聊天消息的拍一拍文本描述
     */
    public String describeChatMessage(ChatMessage message, UserInfo userInfo) {
        // Builds "sender, content, target, text": the sender is the first-person word when the
        // current user sent it, otherwise the remark or nickname in curly quotes, and the target
        // is the self word, the first-person word or a quoted name. Example: sender 7 named "Ann"
        // pats current user 42 with content "pats" and text "x", giving " “Ann” pats我x". Null
        // message, extension or pat info gives "".
        StringBuilder result = new StringBuilder();
        if (message == null || message.getUserExt() == null || message.getUserExt().getPat_info() == null) {
            return result.toString();
        }
        PatInfoMessage infoMessage = message.getUserExt().getPat_info();
        boolean sendBySelf = ApplicationBase.getUserData().getUserid().equals(infoMessage.getFrom_uid());
        boolean toSelf = ApplicationBase.getUserData().getUserid().equals(infoMessage.getTo_uid());
        if (sendBySelf) {
            result.append("我");
        } else {
            result.append(" \u201C");
            // The same userInfo supplies the remark here for the sender and below for the target;
            // without a remark, the nicknames stored in the message are used.
            if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getRemark())) {
                result.append(userInfo.getRemark());
            } else {
                result.append(infoMessage.getFrom_nick());
            }
            result.append("\u201D ");
        }
        result.append(infoMessage.getPat_content());

        if (toSelf) {
            if (sendBySelf) {
                result.append("自己");
            } else {
                result.append("我");
            }
        } else {
            String fromUid = StringUtils2.nullToEmpty(infoMessage.getFrom_uid());
            String toUid = StringUtils2.nullToEmpty(infoMessage.getTo_uid());
            // Reached when the target is not the current user: equal sender and target ids mean
            // someone patted themselves and get the self word instead of a quoted name; null ids
            // compare as empty strings.
            if (toUid.equals(fromUid)) {
                result.append("自己");
            } else {
                result.append(" \u201C");
                if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getRemark())) {
                    result.append(userInfo.getRemark());
                } else {
                    result.append(StringUtils2.nullToEmpty(infoMessage.getTo_nick()));
                }
                result.append("\u201D ");
            }
        }
        result.append(StringUtils2.nullToEmpty(infoMessage.getPat_text()));
        return result.toString();
    }

    /**
     * 自己发起拍一拍时的文本描述
     */
    public String describeCheckBean(PatCheckBean patCheckBean, UserInfo userInfo, String userId) {
        // The current user is always the sender here, so the text starts with the first-person
        // word; userId picks the self word when it equals the current user's id, otherwise the
        // remark from userInfo or the bean's target nickname is quoted.
        if (patCheckBean == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append("我");
        result.append(patCheckBean.getPat_content());
        boolean toSelf = ApplicationBase.getUserData().getUserid().equals(userId);
        if (toSelf) {
            result.append("自己");
        } else {
            result.append(" \u201C");
            if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getRemark())) {
                result.append(userInfo.getRemark());
            } else {
                result.append(StringUtils2.nullToEmpty(patCheckBean.getTo_nick()));
            }
            result.append("\u201D ");
        }
        result.append(StringUtils2.nullToEmpty(patCheckBean.getPat_text()));
        return result.toString();
    }

    /**
     * 最近会话的拍一拍文本描述
     */
    public String describeRecentMessage(RecentMessage message, UserInfo userInfo) {
        // Same layout as describeChatMessage, except that when userInfo is null it looks the
        // sender up in the user cache for a remark; the target side still uses only the passed
        // userInfo.
        StringBuilder result = new StringBuilder();
        if (message == null || message.getUserExt() == null || message.getUserExt().getPat_info() == null) {
            return result.toString();
        }
        PatInfoMessage infoMessage = message.getUserExt().getPat_info();
        boolean sendBySelf = ApplicationBase.getUserData().getUserid().equals(infoMessage.getFrom_uid());
        boolean toSelf = ApplicationBase.getUserData().getUserid().equals(infoMessage.getTo_uid());
        if (sendBySelf) {
            result.append("我");
        } else {
            result.append(" \u201C");
            UserInfo senderInfo = userInfo;
            if (senderInfo == null) {
                // A new cache manager is made for each lookup; a null result falls back to the
                // sender nickname from the message.
                senderInfo = new UserCacheManager().getUserInfo(infoMessage.getFrom_uid());
            }
            if (senderInfo != null && StringUtils2.isNotEmpty(senderInfo.getRemark())) {
                result.append(senderInfo.getRemark());
            } else {
                result.append(infoMessage.getFrom_nick());
            }
            result.append("\u201D ");
        }
        result.append(infoMessage.getPat_content());

        if (toSelf) {
            if (sendBySelf) {
                result.append("自己");
            } else {
                result.append("我");
            }
        } else {
            String fromUid = StringUtils2.nullToEmpty(infoMessage.getFrom_uid());
            String toUid = StringUtils2.nullToEmpty(infoMessage.getTo_uid());
            if (toUid.equals(fromUid)) {
                result.append("自己");
            } else {
                result.append(" \u201C");
                if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getRemark())) {
                    result.append(userInfo.getRemark());
                } else {
                    result.append(StringUtils2.nullToEmpty(infoMessage.getTo_nick()));
                }
                result.append("\u201D ");
            }
        }
        result.append(StringUtils2.nullToEmpty(infoMessage.getPat_text()));
        return result.toString();
    }

    /**
     * 拍一拍信息的文本描述
     */
    public String describePatInfo(PatInfoMessage patInfo) {
        // Like describeChatMessage but with no remarks: names always come from the nicknames in
        // the message. handleFamilyRoomPat sends this text as the group message body.
        if (patInfo == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        boolean sendBySelf = ApplicationBase.getUserData().getUserid().equals(patInfo.getFrom_uid());
        boolean toSelf = ApplicationBase.getUserData().getUserid().equals(patInfo.getTo_uid());
        if (sendBySelf) {
            result.append("我");
        } else {
            result.append(" \u201C");
            result.append(patInfo.getFrom_nick());
            result.append("\u201D ");
        }
        result.append(patInfo.getPat_content());

        if (toSelf) {
            if (sendBySelf) {
                result.append("自己");
            } else {
                result.append("我");
            }
        } else {
            String fromUid = StringUtils2.nullToEmpty(patInfo.getFrom_uid());
            String toUid = StringUtils2.nullToEmpty(patInfo.getTo_uid());
            if (toUid.equals(fromUid)) {
                result.append("自己");
            } else {
                result.append(" \u201C");
                result.append(StringUtils2.nullToEmpty(patInfo.getTo_nick()));
                result.append("\u201D ");
            }
        }
        result.append(StringUtils2.nullToEmpty(patInfo.getPat_text()));
        return result.toString();
    }

    /**
     * 拍一拍信息的摘要，始终使用双方昵称
     */
    public String formatPatSummary(PatInfoMessage patInfoMessage) {
        // Ignores who the current user is and always quotes both nicknames, e.g. "Ann" to "Bob"
        // with content "pats" and text "!" gives " “Ann” pats “Bob” !".
        if (patInfoMessage == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(" \u201C");
        result.append(patInfoMessage.getFrom_nick());
        result.append("\u201D ");
        result.append(patInfoMessage.getPat_content());
        result.append(" \u201C");
        result.append(StringUtils2.nullToEmpty(patInfoMessage.getTo_nick()));
        result.append("\u201D ");
        result.append(StringUtils2.nullToEmpty(patInfoMessage.getPat_text()));
        return result.toString();
    }

    /**
     * Copies the pat info onto the message's user extension, creating the extension when absent,
     * and sets its type to "31"; nothing changes when the message, the bean or its pat info is
     * null.
     */
    private void attachPatInfo(ChatMessage message, MessageExt bean) {
        if (bean == null || message == null || bean.getPat_info() == null) {
            return;
        }
        UserExt ext = message.getUserExt();
        if (ext == null) {
            ext = new UserExt();
            message.setUserExt(ext);
        }
        ext.setType("31");
        ext.setPat_info(bean.getPat_info());
        message.setUserExt(ext);
    }

    /**
     * With shield set, it finds the message list of the hosting chat screen and puts the bubble
     * below the view when the view sits within 40 dp of the list top, otherwise above. With no
     * list found, or with shield unset, the bubble always goes below.
     */
    private void showBubble(final View childView, String text, boolean shield, String msgID, int[] positions) {
        // 此处判断是否显示上面或者底部
        if (shield) {
            View recyclerView = null;
            if (childView.getContext() instanceof NewChatActivity) {
                recyclerView = ((NewChatActivity) childView.getContext()).getMessageList();
            } else if (childView.getContext() instanceof ChatRoomChatActivity) {
                recyclerView = ((ChatRoomChatActivity) childView.getContext()).getMessageListView();
            }
            if (recyclerView != null) {
                int[] listPosition = new int[2];
                recyclerView.getLocationOnScreen(listPosition);
                int listTop = listPosition[1];
                int[] infoPosition = new int[2];
                childView.getLocationOnScreen(infoPosition);
                // Example at 3x density, where 40 dp is 120 px: list top 200 and view top 250 give
                // 130, above the list top, so the bubble goes below; a view top of 400 gives 280
                // and it goes above.
                if (infoPosition[1] - DensityUtils.dp2px(childView.getContext(), 40) < listTop) {
                    showBubbleBelow(childView, text, true, msgID, positions);
                } else {
                    showBubbleAbove(childView, text, true, msgID, positions);
                }
            } else {
                showBubbleBelow(childView, text, true, msgID, positions);
            }
        } else {
            showBubbleBelow(childView, text, false, msgID, positions);
        }
    }

    /**
     * 此处显示在图标位置上面
     */
    private void showBubbleAbove(final View childView, String text, boolean shield, String msgID, int[] positions) {
        // The bubble and the icon are always shown as a pair on the same side; each overwrites its
        // shared field, and closing either one runs dismissPopups, which closes both.
        showBubblePopup(childView, text, positions, true, shield, msgID);
        showIconPopup(childView, true, positions);
    }

    /**
     * 此处显示在图标位置下面
     */
    private void showBubbleBelow(final View childView, String text, boolean shield, String msgID, int[] positions) {
        showBubblePopup(childView, text, positions, false, shield, msgID);
        showIconPopup(childView, false, positions);
    }

    /**
     * 气泡弹框
     */
    private void showBubblePopup(final View childView, String text, int[] positions, boolean showAbove, boolean shield, String
        msgID) {
        // Stored in the shared field and tagged with the message id so onMessageRevoked can tell
        // whether this bubble belongs to a revoked message.
        textPopup = new TagPopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams
            .WRAP_CONTENT);
        View textContent = LayoutInflater.from(childView.getContext()).inflate(R.layout.pat_bubble_text_popup, null);

        ((TagPopupWindow) textPopup).setTag(msgID);
        textPopup.setContentView(textContent);
        TextView textView = textContent.findViewById(R.id.bubble_tv);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        int screenWidth = CommonUtils.getScreenWidth();
        // Text width is capped at 80% of the screen, e.g. 864 px on a 1080 px screen.
        textView.setMaxWidth((int) (0.8f * screenWidth));

        // An Integer tag stored on the view under layout_position_top gives the top margin for
        // both popups; a missing or non-Integer tag gives 0.
        Object marginTop = childView.getTag(R.id.layout_position_top);

        TextView deleteTV = textContent.findViewById(R.id.delete);
        if (StringUtils2.isNotEmpty(msgID)) {
            deleteTV.setTag(msgID);
        }
        // The delete button posts its own tag on the event bus; when msgID is empty no tag is set
        // here, so the event carries whatever tag the view already had.
        deleteTV.setOnClickListener(view -> EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_049", view.getTag())));
        LinearLayout layout = textContent.findViewById(R.id.bubble_layout);
        LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        if (marginTop instanceof Integer) {
            bubbleParams.topMargin = (int) marginTop;
        } else {
            bubbleParams.topMargin = 0;
        }
        if (shield && showAbove) {
            bubbleParams.setMarginEnd(0);
        }
        layout.setLayoutParams(bubbleParams);

        // Closing the bubble, for example by an outside touch, runs dismissPopups, so the icon
        // popup closes with it and the timer is cancelled.
        textPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopups();
            }
        });
        textPopup.setAnimationStyle(R.style.PopWindowAnimAlpha);
        textPopup.setOutsideTouchable(true);

        // Horizontal placement splits the screen at two and three fifths: left of 2/5 aligns to
        // the start with a small offset, strictly between them centres the popup and leaves x at
        // 0, and anything else anchors to the end edge. Example on 1080 px, with bounds 432 and
        // 648: a 100 px view at x 700 gets end gravity and x = 1080 - 700 - 100 - 50 = 230 px in
        // from the right.
        int gravity = Gravity.START | Gravity.TOP;
        int x = 0;
        if (positions[0] < screenWidth * 2 / 5) {
            if (childView instanceof AvatarCommonFrameView || childView instanceof AvatarFrameLoadView) {
                // 左侧位置
                x = positions[0] - DensityUtils.dp2px(childView.getContext(), 2);
            } else {
                // 左侧位置
                x = positions[0] - DensityUtils.dp2px(childView.getContext(), 5);
            }
        } else if (positions[0] > screenWidth * 2 / 5 && positions[0] < screenWidth * 3 / 5) {
            // 中间位置
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            // 右侧位置
            gravity = Gravity.END | Gravity.TOP;
            x = screenWidth - positions[0] - childView.getWidth() - 50;
        }

        // Above placement measures the content with unspecified specs to get its height before
        // showing, then lifts the popup by that height plus 1 dp; its horizontal offset is a fixed
        // 3.33 dp used with the chosen gravity.
        if (showAbove) {
            textContent.measure(0, 0);
            int textHeight = textContent.getMeasuredHeight();
            int y = positions[1] - textHeight - DensityUtils.dp2px(childView.getContext(), 1);
            textPopup.showAtLocation(childView, gravity, DensityUtils.dip2px(childView.getContext(), 3.33f), y);
        } else {
            // Below placement starts at the view's bottom edge: the view's top y plus its height.
            int y = positions[1] + childView.getHeight();
            textPopup.showAtLocation(childView, gravity, x, y);
        }
    }

    /**
     * 图标气泡弹框
     */
    private void showIconPopup(final View childView, boolean showAbove, int[] positions) {
        // The icon popup is exactly as wide as the view and sits at the view's own x, so the arrow
        // icon lines up with it; when above, it is raised 11 dp, and when below, it starts at the
        // view's bottom. Outside touches do not close it; dismissPopups does.
        iconPopup = new PopupWindow(childView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        View iconContent = LayoutInflater.from(childView.getContext()).inflate(R.layout.pat_bubble_pop_head_icon, null);
        iconPopup.setContentView(iconContent);
        ImageView iconImage = iconContent.findViewById(R.id.icon_iv);
        iconImage.setVisibility(View.VISIBLE);
        if (showAbove) {
            iconImage.setImageResource(R.drawable.ico_pat_above);
        } else {
            iconImage.setImageResource(R.drawable.ico_pat_below);
        }
        View bubble = iconContent.findViewById(R.id.icon_bubble);
        Object marginTop = childView.getTag(R.id.layout_position_top);

        iconPopup.setAnimationStyle(R.style.PopWindowAnimAlpha);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
        if (marginTop instanceof Integer) {
            params.topMargin = (int) marginTop;
        } else {
            params.topMargin = 0;
        }
        iconImage.setLayoutParams(params);
        ViewGroup.LayoutParams layoutParams = bubble.getLayoutParams();
        layoutParams.width = childView.getWidth();
        bubble.setLayoutParams(layoutParams);
        iconPopup.setOutsideTouchable(false);
        iconPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopups();
            }
        });
        if (showAbove) {
            int y = positions[1] - DensityUtils.dp2px(childView.getContext(), 11);
            int x = positions[0];
            iconPopup.showAtLocation(childView, Gravity.NO_GRAVITY, x, y);
        } else {
            int y = positions[1] + childView.getHeight();
            int x = positions[0];
            iconPopup.showAtLocation(childView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Used when bubbles are disabled: a plain text popup under the view that closes itself after 2
     * seconds through a delayed post on its text view. It is a local popup rather than the shared
     * field, so dismissPopups cannot close it early.
     */
    private void showTextPopup(View textView, String patText, int[] positions) {
        PopupWindow textPopup = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View textContent = LayoutInflater.from(textView.getContext()).inflate(R.layout.popup_bubble_text, null);
        textPopup.setContentView(textContent);
        TextView textRoot = textContent.findViewById(R.id.bubble_tv);
        textRoot.setText(patText);

        Object marginTop = textView.getTag(R.id.layout_position_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textRoot.getLayoutParams();
        if (marginTop instanceof Integer) {
            params.topMargin = (int) marginTop;
        } else {
            params.topMargin = 0;
        }
        textPopup.setAnimationStyle(R.style.PopWindowAnimAlpha);
        textRoot.setLayoutParams(params);
        textPopup.setOutsideTouchable(true);
        textRoot.setVisibility(View.VISIBLE);
        textRoot.postDelayed(textPopup::dismiss, 2000);

        int gravity = Gravity.START | Gravity.TOP;
        int x = 0;
        int screenWidth = CommonUtils.getScreenWidth();
        // Same fifths split as the bubble, but the left offset is a raw 15 px and not dp.
        if (positions[0] < screenWidth * 2 / 5) {
            // 左侧位置
            x = positions[0] - 15;
        } else if (positions[0] > screenWidth * 2 / 5 && positions[0] < screenWidth * 3 / 5) {
            // 中间位置
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            // 右侧位置
            gravity = Gravity.END | Gravity.TOP;
            x = screenWidth - positions[0] - textView.getWidth() - 50;
        }
        int y = positions[1] + textView.getHeight();
        textPopup.showAtLocation(textView, gravity, x, y);
    }

    /**
     * Shows the head icon layout as a dropdown right under the view at the view's width and closes
     * it after 2 seconds; like showTextPopup, it is not held in the shared fields.
     */
    private void showPopup(View textView) {
        PopupWindow infoPopup = new PopupWindow(textView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        View infoContent = LayoutInflater.from(textView.getContext()).inflate(R.layout.pat_bubble_pop_head_icon, null);
        infoPopup.setContentView(infoContent);
        infoPopup.setOutsideTouchable(true);
        View bubble = infoContent.findViewById(R.id.icon_bubble);
        View ivInfo = infoContent.findViewById(R.id.icon_iv);
        ivInfo.setVisibility(View.VISIBLE);
        Object marginTop = textView.getTag(R.id.layout_position_top);
        infoPopup.setAnimationStyle(R.style.PopWindowAnimAlpha);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivInfo.getLayoutParams();
        if (marginTop instanceof Integer) {
            params.topMargin = (int) marginTop;
        } else {
            params.topMargin = 0;
        }
        ivInfo.setLayoutParams(params);
        ViewGroup.LayoutParams layoutParams = bubble.getLayoutParams();
        layoutParams.width = textView.getWidth();
        bubble.setLayoutParams(layoutParams);
        ivInfo.postDelayed(infoPopup::dismiss, 2000);
        infoPopup.showAsDropDown(textView, 0, 0);
    }

    /**
     * Can be called with nothing showing: each field is checked, dismissed if showing and set to
     * null, so a repeat call finds nothing to do. The timer is cancelled as well, so an old task
     * cannot fire on popups shown later.
     */
    public void dismissPopups() {
        if (textPopup != null) {
            if (textPopup.isShowing()) {
                textPopup.dismiss();
            }
            textPopup = null;
        }
        if (iconPopup != null) {
            if (iconPopup.isShowing()) {
                iconPopup.dismiss();
            }
            iconPopup = null;
        }
        cancelDismissTimer();
    }

    /**
     * Both references are cleared because a cancelled Timer or TimerTask cannot be scheduled
     * again; showPatBubble then builds a fresh pair.
     */
    private void cancelDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        if (dismissTask != null) {
            dismissTask.cancel();
            dismissTask = null;
        }
    }

    /**
     * Returns the parser instance created with the manager; nothing shown here replaces it, so
     * every caller shares the same object.
     */
    public GsonParser getPatRecord() {
        return this.patRecord;
    }

    /**
     * Builds a message from the current user into the room, with newlines removed from the
     * nickname and an id made of the user id followed by the current milliseconds, e.g. user "42"
     * at 1000 gives "421000". Nothing is sent when the user id or text is empty; the pat info is
     * attached before saveRoomMessage sends it with an empty pat text.
     */
    private void sendPatMessage(String patText, MessageExt bean, String roomId) {
        String nickname = ApplicationBase.getUserData() != null ? ApplicationBase.getUserData().getNickname() : "";
        if (StringUtil2.isNotEmpty(nickname)) {
            nickname = nickname.replace("\n", "");
        }
        String myid = AppSession.getInstance().getUserId();
        if (!StringUtil2.isEmpty(myid)) {
            String msgid = myid + System.currentTimeMillis();
            if (!StringUtil2.isEmpty(patText)) {
                ChatMessage voiceMsg = ChatMessageManager.createChatMessage(roomId, myid, roomId, nickname, msgid, patText, 7, "", 0, 0, "send");
                attachPatInfo(voiceMsg, bean);
                String pat_text = "";
                saveRoomMessage(voiceMsg, pat_text, false, roomId);
            }
        }
    }

    /**
     * 当前家族房间内的拍一拍直接作为群消息发送
     *
     * @return true 已处理
     */
    private boolean handleFamilyRoomPat(RoomPatInfoMessage roomPatInfoMessage) {
        // Returns false so sendPat tries its other routes when the message is null, the user has
        // no family, or the room is not the family's room; the room id must not be null for the
        // equals check.
        if (roomPatInfoMessage == null) {
            return false;
        }

        FamilyInfo familyInfo = ApplicationBase.getUserData().getFamily();
        if (familyInfo == null) {
            return false;
        }

        if (!roomPatInfoMessage.getRoomid().equals(familyInfo.getRoom_id())) {
            return false;
        }

        MessageExt bean = new MessageExt();
        bean.setPat_info(roomPatInfoMessage.getInfoMessage());
        // The body is built by describePatInfo, so it uses nicknames and first-person words seen
        // from the current user.
        sendPatMessage(getInstance().describePatInfo(roomPatInfoMessage.getInfoMessage()), bean, roomPatInfoMessage.getRoomid());

        return true;
    }

    /**
     * Always clears earlier popups and their timer first, so only one set is visible at a time.
     * With bubbles enabled it shows the bubble and icon and schedules an auto-dismiss; otherwise
     * it shows the self-closing text and icon popups at the view's own screen position instead of
     * the passed positions.
     */
    public void showPatBubble(View view, String title, boolean shield, String notifyMsgID, final int[] positions) {
        if (view == null) {
            return;
        }
        dismissPopups();
        if (isBubbleEnabled()) {
            showBubble(view, title, shield, notifyMsgID, positions);
            // dismissPopups above has just nulled the timer and task, so these checks always
            // create a fresh pair for this call.
            if (dismissTimer == null) {
                dismissTimer = new Timer();
            }
            if (dismissTask == null) {
                dismissTask = new TimerTask() {
                    public void run() {
                        // TimerTask runs on the timer's background thread, so the dismiss is
                        // posted to the main looper, where popup windows must be handled.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismissPopups();
                            }
                        });
                    }
                };
            }

            // The delay in seconds comes from the config; a missing config or a parsed value of 0
            // falls back to 6, e.g. "10" schedules the dismiss after 10000 ms.
            int showTime = 0;
            if (ApplicationBase.getAppConfig().getPat_conf() != null) {
                showTime = StringUtil2.parseInt(ApplicationBase.getAppConfig().getPat_conf().getRevoke_dismiss_time());
            }
            if (showTime == 0) {
                showTime = 6;
            }
            dismissTimer.schedule(dismissTask, showTime * 1000);
        } else {
            // 组合成文字形式的描述
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            showTextPopup(view, title, position);
            showPopup(view);
        }
    }

    /**
     * 撤回消息气泡是否被配置关闭
     *
     * @return true 不展示
     */
    public boolean isRevokeBubbleDisabled() {
        // Only an explicit "0" disables the bubble; a missing config or any other value keeps it.
        AfterBean.PatConf conf = ApplicationBase.getAppConfig().getPat_conf();
        if (conf == null) {
            return false;
        }
        return "0".equals(conf.getRevoke_messge_bubble());
    }
}
