/*
 * Splits a gift sent to several receivers into one queued job per receiver and sends them on the
 * main thread, one every 200 ms. enqueueGifts appends the jobs and scheduleNextSend starts a
 * handler chain that takes one job per message and reposts itself until the queue is empty. For
 * each job, sendGift posts a gift chat message to the room, reports through the ResultCallback
 * from init, and broadcasts a gift event. init must run first to set the room, user ids, callback
 * and blind-box mode, and a change of room drops anything still queued.
 */
package com.obdario.audioroom.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.GiftSendManagerData;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.entity.UserHonor;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每次送礼先把礼物放入等待队列
 * 再从队列里取出来发
 * 利用Handler在主线程里执行定时任务
 * 使用200毫秒来控制时间间隔
 *
 */
public class GiftSender {
    private static volatile GiftSender instance = null;

    private List<GiftSendManagerData> pendingQueue = new LinkedList<>();
    private ResultCallback callback;
    private String channelId = "";
    private GsonParser jsonParser = new GsonParser();

    /**
     * Each what=1 message sends at most one job and, when the queue was non-empty, posts the next
     * one 200 ms later; a message that finds the queue empty ends the chain. Example: receivers
     * a,b,c go out at about 0, 200 and 400 ms, and the message at 600 ms stops the chain.
     */
    private Handler sendHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !pendingQueue.isEmpty()) {
                GiftSendManagerData data = pendingQueue.remove(0);
                if (data != null) {
                    sendGift(data);
                }
                sendHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    };
    /**
     * Set by init, not per job: it picks callback code 1027 or 1012 and the broadcast's
     * gift_details flag for every gift sent until the next init.
     */
    private boolean isBlindBox;
    /**
     * Only tested for blankness before the room message is sent; the message itself goes to each
     * job's own room id.
     */
    private String roomId = "";
    private String myUserId = "";
    private String roomOwnerId = "";

    private GiftSender() {
        this.channelId = AppSession.getInstance().getUserId();
    }

    private void scheduleNextSend() {
        // While a send is pending, the running chain will also reach newly queued jobs, so no
        // second chain starts and the 200 ms spacing holds.
        if (sendHandler.hasMessages(1)) return;
        sendHandler.sendEmptyMessage(1);
    }

    public static GiftSender getInstance() {
        if (instance == null) {
            synchronized (GiftSender.class) {
                if (instance == null) {
                    instance = new GiftSender();
                }
            }
        }
        return instance;
    }

    private void sendGift(GiftSendManagerData data) {
        if (StringUtils2.isEmpty(channelId)) {
            channelId = AppSession.getInstance().getUserId();
        }
        Gift gift = data.getmGift();
        int multiClickGiftNum = data.getMultiClickGiftNum();
        String someoneId = data.getReceiverUid();
        // Jobs with no gift, a multi-click count of 0 or a blank receiver are dropped silently.
        // This includes the empty id that "1,,2" splits into.
        if (gift == null || multiClickGiftNum == 0 || StringUtil2.isBlank(someoneId)) {
            return;
        }
        gift.setComefrom("audio_room");
        // The LiveGift is what the 1012/1027 callback receives, whether or not the chat message
        // below succeeds.
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setPrice(gift.getPrice());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(multiClickGiftNum));
        liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum(data.getGiftNum());
        liveGift.setGiftReceiverId(someoneId);
        liveGift.setGiftReceiver(data.getReceiverNickname() + "");
        liveGift.setGiftReceiverAvatar(data.getReceiverAvatar() + "");
        try {
            SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            String userid = preferenceHelp.getStringValue("userid");
            // Receiver 8000 gets no chat message but still gets the callback and the broadcast
            // below.
            if (StringUtil2.isNotBlank(someoneId) && !someoneId.equals("8000")) {
                ChatMessage msg = new ChatMessage();
                String dataStr = jsonParser.toJsonString(gift);

                JSONObject msgRetBody = new JSONObject();
                msgRetBody.put("gift", new JSONObject(dataStr));
                // The id is put into the array text without quotes; an id such as 123 gives [123].
                msgRetBody.put("Forward", new JSONArray("[" + someoneId + "]"));
                msgRetBody.put("giftNum", data.getGiftNum());
                msgRetBody.put("Type", "");
                msg.setBody(msgRetBody.toString());
                msg.setCreateTime(new Date().getTime());
                // The message id is the stored user id followed by the current time in
                // milliseconds.
                msg.setMsgID(userid + System.currentTimeMillis());
                msg.setState(2);
                msg.setCommType(6);
                msg.setFromUserid(userid);
                msg.setToUserid(data.getRoomId());
                msg.setMsgSendType("send");
                msg.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
                msg.setLocalFileName("played");
                // Blind-box gifts record 1 in fileLength; other gifts record the multi-click
                // count, for example 10.
                if (ChatMessageUtils.isBlindBoxGift(gift)) {
                    msg.setFileLength(1);
                } else {
                    msg.setFileLength(multiClickGiftNum);
                }

                attachUserExt(msg);

                // attachUserExt may set no UserExt, so the receiver fields are added only when one
                // exists.
                UserExt ext = msg.getUserExt();
                if (ext != null) {
                    ext.setAm_receive_nickname(data.getReceiverNickname() + "");
                    ext.setAm_receive_avatar(data.getReceiverAvatar() + "");
                }
                // Uses the room id from init. When it is blank, a failure toast replaces the room
                // message, but the LiveGift callback and the broadcast still follow.
                if (!StringUtil2.isBlank(roomId)) {
                    String timeId = "roomchat_" + data.getRoomId() + "_" + AppSession.getInstance().getUserId();
                    MessageNotifyManager.lastContent = msg.getMsgID();
                    // The message is wrapped with the owner and user ids from init and sent with
                    // roomchat_<room>_<user> as its key. Its id is first stored in
                    // MessageNotifyManager.lastContent.
                    ChatMessageManager.sendDorrerelMessageByType(("gift"), ChatMessageManager.buildGiftMsgForRoom(msg, roomOwnerId, myUserId, null, null, null, null), timeId + "");
                    msg.setGiftReceiver(data.getReceiverNickname() + "");
                    if (this.callback != null) {
                        this.callback.callback(1013, msg);
                    }
                } else {
                    ToastUtils.show("送礼失败");
                }
            }
        } catch (Exception ignored) {
        }
        if (isBlindBox) {
            if (this.callback != null) {
                this.callback.callback(1027, liveGift);
            }
        } else {
            if (this.callback != null) {
                this.callback.callback(1012, liveGift);
            }
        }
        // Carries the gift, giftNum as multiClickNum, the multi-click count as totalMultiGiftNum,
        // and gift_details only in blind-box mode.
        Intent intent = new Intent(BroadcastActions.giftLiveSend);
        intent.putExtra("from", 10);
        intent.putExtra("gift", gift);
        intent.putExtra("multiClickNum", data.getGiftNum());
        intent.putExtra("giftScene", "live");
        if (isBlindBox) {
            intent.putExtra("gift_details", true);
        }
        intent.putExtra("totalMultiGiftNum", multiClickGiftNum);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Builds the sender's UserExt from the current user's honours. Gender "1" sends only the
     * wealth level. Otherwise a xingguang level that parses to 2 or more is sent, else the charm
     * level; for example "3" gives xingguangLevel "3", while "1" falls back to the charm honour.
     */
    private void attachUserExt(ChatMessage msg) {
        try {
            JSONObject extObj;
            //我的userId
            String sendUserid = myUserId;
            //财富等级
            String wealthLevel;
            //魅力等级
            String charmLevel;
            //星官等级
            String xingguangLevel;
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor tuhaoHonor = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                wealthLevel = "";
                if (tuhaoHonor != null) {
                    wealthLevel = tuhaoHonor.getLevel();
                }

                xingguangLevel = "";
                charmLevel = "";
                extObj = ChatMessageManager.buildUserExt(""
                        , sendUserid, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", wealthLevel, charmLevel, xingguangLevel, "0", "0", null);
            } else {
                wealthLevel = "";

                UserHonor charmHonor = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getCurrentUserInfo().getXingguang();
                // A non-numeric level makes parseInt throw, and the catch below then leaves msg
                // without a UserExt from this method.
                if (xingguang != null && !StringUtil2.isBlank(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    xingguangLevel = xingguang.getLevel();
                    charmLevel = "";
                } else {
                    xingguangLevel = "";
                    charmLevel = "";
                    if (charmHonor != null) {
                        charmLevel = charmHonor.getLevel();
                    }
                }

                extObj = ChatMessageManager.buildUserExt("", sendUserid, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", wealthLevel, charmLevel, xingguangLevel, "0", "0", null);
            }
            UserExt messageUserExt = jsonParser.parse(extObj.toString(), UserExt.class);
            msg.setUserExt(messageUserExt);
        } catch (Exception ignored) {
        }
    }

    /** Queues the gift to each receiver, as enqueueGifts (the gift detail page's form). */
    public void sendGift(Gift gift, String roomId, String receiversParam, String anchor_Audio, String anchor_Video, String giftNum, int multiClickGiftNum, boolean isFromBlindBox, List<GiftUsersMember> giftUsersMember) {
        enqueueGifts(gift, roomId, receiversParam, anchor_Audio, anchor_Video, giftNum, multiClickGiftNum, isFromBlindBox, giftUsersMember);
    }

    /**
     * Synchronized, so two enqueueGifts calls do not interleave their jobs. It queues nothing for
     * a null gift or an empty id string, and "," splits to no ids and also returns.
     */
    public synchronized void enqueueGifts(Gift gift, String roomId, String receiversParam, String anchor_Audio, String anchor_Video, String giftNum, int multiClickGiftNum, boolean isFromBlindBox, List<GiftUsersMember> giftUsersMember) {
        if (gift == null) return;
        // 提取接收者ID
        String receiverUids = receiversParam;
        if (StringUtils2.isEmpty(receiverUids)) {
            return;
        }
        String[] uids = receiverUids.split(",");
        if (uids.length == 0) return;
        // 保存待处理用户ID列表
        LiveAudioRoomController.getInstance().setPendingUserIds(Arrays.asList(uids));
        // 加入待发送队列
        for (String uid : uids) {
            GiftSendManagerData mgr = new GiftSendManagerData();
            mgr.setmGift(gift);
            mgr.setReceiverUid(uid);
            // the panel's receiver nickname and avatar (its 4th and 5th arguments), unless a member matches
            mgr.setReceiverNickname(anchor_Audio);
            mgr.setReceiverAvatar(anchor_Video);
            if (CollectionUtils.isNotEmpty(giftUsersMember)) {
                // The first member whose userid matches supplies the nickname and avatar.
                for (GiftUsersMember mUser : giftUsersMember) {
                    if (uid.equals(mUser.getUserid())) {
                        mgr.setReceiverNickname(mUser.getNickname());
                        mgr.setReceiverAvatar(mUser.getAvatar());
                        break;
                    }
                }
            }
            // All jobs in one call share giftNum, the multi-click count, the blind-box flag and
            // the room id; only the receiver fields differ.
            mgr.setGiftNum(giftNum);
            mgr.setMultiClickGiftNum(multiClickGiftNum);
            mgr.setFromBlindBox(isFromBlindBox);
            mgr.setRoomId(roomId);
            pendingQueue.add(mgr);
        }
        // 通知handler执行
        scheduleNextSend();
    }

    /**
     * Removing the pending what=1 message and clearing the queue ends the send chain. With the
     * callback null, nothing is reported until init sets one again.
     */
    public void reset() {
        if (sendHandler != null) {
            sendHandler.removeMessages(1);
        }
        pendingQueue.clear();
        callback = null;
    }

    public void init(ResultCallback listener, String roomId, String myUserId, String roomOwnerId, boolean isFromBlindBox) {
        // A stored null counts as empty. Example: stored "A" and new "B" clears the queue, while a
        // new "A" keeps queued gifts. The fields are set after reset, so the new callback survives
        // it.
        if (!StringUtils2.nullToEmpty(this.roomId).equals(roomId)) {
            reset();
        }
        this.callback = listener;
        this.roomId = roomId;
        this.myUserId = myUserId;
        this.roomOwnerId = roomOwnerId;
        this.isBlindBox = isFromBlindBox;
    }

}
