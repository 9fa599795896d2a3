/*
 * Sends a gift to one user, to a static batch of users, or into a room, then applies the outcome
 * locally. onHandleIntent reads the intent into fields that the helpers read later and calls
 * ApiRequests.giftSend. It hands each errno to handleSendResult on the main thread and waits until
 * that step ends; the accost-text and key_from_mw paths skip the request. handleSendResult deducts
 * the cached gold coins, sends the optional accost text, broadcasts sendBlogGift and builds the
 * gift chat message through sendGiftMessage or sendRoomGiftMessage. Those builders store the
 * message, notify listeners and play the animation.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.accost.AccostManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.GsonHelper;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.core.helper.ChatEventHelper;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.cp.utils.CpDialogManager;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.accost.cache.UserDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送礼物任务
 */
public class SendGiftIntentService extends BaseTaskIntentService {
    /**
     * Batch targets filled outside this class. When the list is non-empty, the next handled intent
     * sends the gift to every entry instead of to the intent's userId, then clears the list. Being
     * static, it is shared by every instance.
     */
    public static List<RecommendEntity> recommendList = new ArrayList<>();
    private Gift gift;
    /**
     * Package-visible because GiftResultRunnable and GiftDialogListener read it to build the
     * RecommendEntity they pass back to handleSendResult.
     */
    String receiverId;
    private String mBlog_id = "";
    /**
     * A non-blank value switches handleSendResult to the room flow: gold coins are deducted per id
     * in the receiver list, and sendRoomGiftMessage is used instead of sendGiftMessage.
     */
    private String room_id = "";
    /**
     * Written as the "Type" field of the room gift message body.
     */
    private String isCheckedAllType = "";
    private String accostText = "";
    /**
     * The count as a string from the "gift_number" extra. The gold-coin math multiplies the gift
     * price by it, and several places parse it with Integer.parseInt, so it must hold an integer.
     */
    private String giftNumber;
    // key_from_scene
    private String fromScene = "0";
    /**
     * Tips from the "accostMessageTips" extra. sendGiftMessage and sendGiftChatMessage change its
     * content and image keys in place before serializing it into the message extension.
     */
    private UserInfo.MessageTips accostMessageTips;
    private UserDao userSessionHelper;
    private String roomChatKey;
    /**
     * When true, handleSendResult records the gift message id with AccostManager after a
     * successful send.
     */
    private boolean showAccostToast;
    /**
     * When true, a successful send is followed by a CP invite request for this gift, count and
     * receiver.
     */
    private boolean fromCp;
    /**
     * 构造方法
     */
    public SendGiftIntentService() {
        super("SendGiftIntentService");
    }

    /**
     * 更新对方是否回复消息
     * saccost_girl_replay  女性账号是否回复消息，1为回复过，只有在本地没有回复过才更新
     * saccost_boy_replay  男性账号是否回复消息
     *
     * @param chatMessage 发送的消息
     */
    private void updateSaccostReplayFlag(ChatMessage chatMessage) {
        // Any exception is swallowed, so a failure here never stops the gift message from being
        // sent.
        try {
            // The flags live on the open chat screen's recent message. With no open chat there is
            // nothing to compare, and the message is left unchanged.
            if (NewChatBaseActivity.current == null || NewChatBaseActivity.current.recentMessage == null) {
                return;
            }
            if (UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())) {
                // A male user's boy flag is set once, only after the girl side has replied. Girl
                // "1" with boy "0" sets boy to "1"; girl "0", or boy already "1", returns.
                if (!"1".equals(NewChatBaseActivity.current.recentMessage.getSaccost_girl_replay()) ||
                        "1".equals(NewChatBaseActivity.current.recentMessage.getSaccost_boy_replay())) {
                    return;
                }
                if (chatMessage.getUserExt() == null) {
                    chatMessage.setUserExt(new UserExt());
                }
                if (chatMessage.getUserExt() != null) {
                    chatMessage.getUserExt().setSaccost_boy_replay("1");
                    // Copying the value back keeps the in-memory recent message in step with the
                    // message being sent, so a second gift in the same chat returns early at the
                    // check above.
                    NewChatBaseActivity.current.recentMessage.setSaccost_boy_replay(chatMessage.getUserExt().getSaccost_boy_replay());
                }
            } else {
                // For any other gender, the girl flag is set only in a chat carrying system accost
                // tag "1" that is not yet marked as replied.
                if (!"1".equals(NewChatBaseActivity.current.recentMessage.getSystem_accost_tag()) ||
                        "1".equals(NewChatBaseActivity.current.recentMessage.getSaccost_girl_replay())) {
                    return;
                }
                if (chatMessage.getUserExt() == null) {
                    chatMessage.setUserExt(new UserExt());
                }
                if (chatMessage.getUserExt() != null) {
                    chatMessage.getUserExt().setSaccost_girl_replay("1");
                    NewChatBaseActivity.current.recentMessage.setSaccost_girl_replay(chatMessage.getUserExt().getSaccost_girl_replay());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理 key_from_mw 场景的送礼
     */
    private void handleMwGift(boolean open, RecommendEntity entity, String serverMsgId, String rulerPath) {
        if (entity == null) {
            return;
        }
        final String toUserid = entity.getUserid();
        // The accost text goes out first as its own chat message, tied to the server message id
        // from the intent.
        if (!StringUtil2.isBlank(accostText)) {
            NewChatActivity.sendChatMessage(accostText, toUserid, accostText, serverMsgId, rulerPath);
        }
        // Load-more is turned on only when the chat screen exists, is active, has a user and
        // isCallHandled is false.
        if (NewChatActivity.getInstance() != null &&
                NewChatActivity.getInstance().isActive() &&
                NewChatActivity.getInstance().getUserInfo() != null &&
                !NewChatActivity.getInstance().isCallHandled) {
            NewChatActivity.getInstance().setLoadMore(true);
        }
        // This path neither calls the send API nor deducts gold coins. It broadcasts sendBlogGift
        // like the success branch of handleSendResult, then stores the gift message through
        // sendGiftChatMessage.
        Intent sendIntent = new Intent(BroadcastActions.sendBlogGift);
        if (this.gift != null && this.gift.getIndexFrom() == 1
                && StringUtil2.isNotBlank(this.gift.getFriendly())) {
            // The friendly value scales with the count: friendly "1.5" with giftNumber "4" puts
            // 6.0 in the extra. The extra is added only for gifts with indexFrom 1.
            sendIntent.putExtra("friendly", Float.valueOf(Float.parseFloat(this.gift.getFriendly()) * Integer.parseInt(this.giftNumber)));
        }
        sendBroadcast(sendIntent);

        sendGiftChatMessage(this.gift, toUserid, open, entity, rulerPath);
    }

    /**
     * 根据返回结果 处理发送后的逻辑
     *
     * @param errno    httpinvoke返回码
     * @param open     是否播放礼物动画
     * @param entity   被赠送的用户
     * @param batch    是否是批量赠送
     */
    final void handleSendResult(int errno, boolean open, RecommendEntity entity, boolean batch,
                                UserInfo.MessageTips messageTips, String rulerPath) {
        // A null entity ends the call before the errno event is posted.
        if (entity == null) {
            return;
        }
        final String toUserid = entity.getUserid();
        // Every errno, not only success, is posted to EventBus2 under EVENT_CODE_0080.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0080", errno));
        switch (errno) {
            case 0:
                String giftMsgId = "";
                // Deducts the cost from the cached gold-coin balance. For one receiver, goldcoin
                // "100", giftNumber "2" and price "30" store "40". A non-numeric balance or price
                // counts as 0.
                if (StringUtil2.isBlank(room_id)) {
                    ApplicationBase.defaultPrefs.edit().putString("goldcoin", (StringUtil2.parseIntOrZero(ApplicationBase.defaultPrefs
                            .getString("goldcoin", "0")) - Integer.parseInt(giftNumber) * StringUtil2
                            .parseIntOrZero(this.gift.getPrice())) + "").commit();
                } else {
                    try {
                        // In a room, the receiver string is wrapped as a JSON array, so "11,12,13"
                        // gives three ids and the cost is multiplied by 3. A parse failure skips
                        // the deduction.
                        JSONArray ids = new JSONArray("[" + toUserid + "]");
                        if (ids.length() > 0) {
                            ApplicationBase.defaultPrefs.edit().putString("goldcoin", (StringUtil2.parseIntOrZero(ApplicationBase.defaultPrefs.getString("goldcoin", "0"))
                                    - Integer.parseInt(giftNumber) * ids.length() * StringUtil2.parseIntOrZero(this.gift.getPrice())) + "").commit();
                        }
                    } catch (JSONException e) {
                    }
                }
                String msgId = "";
                // With accost text, the balance is checked again through PreferenceUtils. A
                // negative result shows the common dialog and returns, so no broadcast, gift
                // message or animation follows.
                if (!StringUtil2.isBlank(accostText)) {
                    int goldcoin = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"))
                            - StringUtil2.parseIntOrZero(giftNumber) * StringUtil2.parseIntOrZero(this.gift.getPrice());
                    if (goldcoin < 0) {
                        showCommonDialog();
                        return;
                    }
                    PreferenceUtils.putString("goldcoin", String.valueOf(goldcoin));
                    // Sets the accost state unless the after-bean reports accost_change_status
                    // "1"; the batch flag is passed through.
                    if (!TextUtils.isEmpty(toUserid) && !"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
                        AccostManager.getInstance().setUserAccostState(toUserid, batch);
                    }
                    // The id of this text message is paired with the gift message id further down.
                    msgId = NewChatActivity.sendChatMessage(accostText, toUserid, accostText, "", rulerPath);
                }
                ChatEventHelper.notifyGiftSent();
                if (NewChatActivity.getInstance() != null && NewChatActivity.getInstance().isActive() && NewChatActivity.getInstance().getUserInfo() != null && !NewChatActivity.getInstance().isCallHandled) {
                    NewChatActivity.getInstance().setLoadMore(true);
                }
                Intent sendIntent = new Intent(BroadcastActions.sendBlogGift);
                if (this.gift != null && this.gift.getIndexFrom() == 1
                        && StringUtil2.isNotBlank(this.gift.getFriendly())) {
                    sendIntent.putExtra("friendly", Float.valueOf(Float.parseFloat(this.gift.getFriendly()) * Integer.parseInt(this.giftNumber)));
                }
                AppLogs.e("devuser","z时间1："+System.currentTimeMillis());
                sendBroadcast(sendIntent);
                // Room sends go through sendRoomGiftMessage, which returns no id, so giftMsgId
                // stays empty and neither AccostManager call below runs.
                if (!StringUtil2.isBlank(room_id)) {
                    sendRoomGiftMessage(this.gift);
                } else {
                    giftMsgId = sendGiftMessage(this.gift, toUserid, open, entity, batch, messageTips, rulerPath);
                }
                // Both ids are non-empty only when sendGiftMessage kept its id, which requires
                // text accost to be enabled and a non-empty accost text.
                if (StringUtils2.isNotEmpty(giftMsgId) && StringUtils2.isNotEmpty(msgId)) {
                    AccostManager.getInstance().cacheAccostText(giftMsgId, msgId);
                }
                if (StringUtils2.isNotEmpty(giftMsgId) && showAccostToast) {
                    AccostManager.getInstance().recordSentMsgId(giftMsgId);
                }
                if (fromCp) {
                    CpDialogManager.getInstance().requestCpInvite(this.gift.getId(), this.giftNumber, toUserid);
                }
                break;
            // 503 and the default case show a short toast from a resource id. 502 opens the common
            // dialog, as a negative balance does above.
            case 503:
                Toast.makeText(this, 2131886806, Toast.LENGTH_SHORT).show();
                break;
            case 502:
                this.showCommonDialog();
                break;
            default:
                Toast.makeText(this, 2131887417, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 发送直播间礼物动画
     */
    private void sendLiveGiftAnimation(LiveGift gift) {
        // Used by both gift-message builders for gifts whose anim_type is neither blank nor "0".
        Intent intent = new Intent(BroadcastActions.liveGiftAnimation);
        intent.putExtra("live_gift_for_animation", gift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 发送房间礼物消息
     */
    private void sendRoomGiftMessage(Gift gift) {
        // A NumberFormatException from the count or from attachHonorExt's star level, or a
        // JSONException from the body, is swallowed here. The method then stops, so the closing
        // animation is skipped as well.
        try {
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue("userid");
            // For receiver id "8000" no room message is built, but the animation at the end still
            // plays.
            if (!this.receiverId.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String giftBody = GsonHelper.toJson(gift);
                JSONObject rootJsonObject = new JSONObject();
                rootJsonObject.put("gift", new JSONObject(giftBody));
                // Forward holds the receiver list parsed as a JSON array: "11,12" becomes [11,12].
                rootJsonObject.put("Forward", new JSONArray("[" + this.receiverId + "]"));
                rootJsonObject.put("Type", this.isCheckedAllType);
                chatMessage.setBody(rootJsonObject.toString());
                chatMessage.setCreateTime(new Date().getTime());
                // The message id joins the sender id and the current time in milliseconds.
                chatMessage.setMsgID(userId + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userId);
                // The message is addressed to the room, not to a user.
                chatMessage.setToUserid(this.room_id);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getCurrentUser().getNickname());
                chatMessage.setLocalFileName("played");
                chatMessage.setFileLength(Integer.parseInt(this.giftNumber));

                if (StringUtil2.isBlank(room_id)) {
                    Toast.makeText(ApplicationBase.instance, "送礼失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // Runs after the other fields are set, and replaces any UserExt already on the
                // message with the level extension.
                attachHonorExt(chatMessage);
                // Sent under roomChatKey, which onHandleIntent builds from room_id and the current
                // user id.
                ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildGiftJson(chatMessage), this.roomChatKey);
                ChatEventHelper.notifyMessageSent(chatMessage);
            }
            // Plays for "8000" as well, with the gift image and count only and no receiver.
            ChatEventHelper.playGiftAnim(gift.getImage(), this.giftNumber, 1);
        } catch (NumberFormatException | JSONException e) {
        }
    }

    /**
     * 处理礼物消息，礼物动画等
     *
     * @param gift         礼物
     * @param receiveUid   收礼物的用户
     * @param isPlayAnim   是否播放动画
     * @param entity       被赠送的用户
     * @param mutiSend     是否是批量赠送
     * @return 带搭讪文本时礼物消息的 id，否则为空
     */
    private String sendGiftMessage(Gift gift, String receiveUid, boolean isPlayAnim, RecommendEntity entity
            , boolean mutiSend, UserInfo.MessageTips messageTips, String rulerPath) {
        // Builds, sends and stores the one-to-one gift message and plays its animation. The return
        // value lets handleSendResult pair the gift message with the accost text message.
        Logger.log("SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息");
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid");
        // The UserDao is created once per service instance, using the first user id seen.
        if (userSessionHelper == null) {
            userSessionHelper = UserDao.getInstance(userId);
        }
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(userId);

        ChatMessage chatMessage;
        String accostMsgId = "";
        // Receiver "8000" gets no message; only the animation step below runs.
        if (!"8000".equals(receiveUid)) {
            chatMessage = new ChatMessage();
            chatMessage.setBody(GsonHelper.toJson(gift));
            chatMessage.setCreateTime(new Date().getTime());
            // accostMsgId starts as this message's id. Every branch clears it except text accost
            // enabled with a non-empty accost text.
            accostMsgId = userId + System.currentTimeMillis();
            chatMessage.setMsgID(accostMsgId);
            chatMessage.setCommType(6);
            chatMessage.setFromUserid(userId);
            chatMessage.setToUserid(receiveUid);
            chatMessage.setMsgSendType("send");
            chatMessage.setShowName(ApplicationBase.getCurrentUser().getNickname());
            chatMessage.setLocalFileName("played");
            chatMessage.setState(2);
            chatMessage.setFileLength(StringUtil2.parseIntOrZero(giftNumber));
            chatMessage.setAccostText(accostText);
            // Plain send, meaning no accost text and not a batch: server tips are mapped with
            // forceFlag true and stored as the extension, and no id is returned.
            if (!StringUtils2.isNotEmpty(accostText) && !mutiSend) {
                if (messageTips != null) {
                    UserExt ext = new UserExt();
                    resolveTipsImages(messageTips, true);
                    ext.setMsgTips(new GsonParser().toJsonString(messageTips));
                    chatMessage.setUserExt(ext);
                }
                accostMsgId = "";
            } else if (AccostManager.getInstance().isTextAccostEnabled()) {
                UserExt ext = new UserExt();
                ext.setType("21");
                if (mutiSend) {
                    ext.setIs_batch("1");
                }
                if (accostMessageTips != null) {
                    // 有搭讪文本时用 content_accost 作为 content
                    if (StringUtils2.isNotEmpty(accostText) && accostMessageTips.getContent_accost() != null
                            && StringUtils2.isNotEmpty(accostMessageTips.getContent_accost())) {
                        // Changes the field's tips object in place before it is serialized.
                        accostMessageTips.setContent(accostMessageTips.getContent_accost());
                    }
                    resolveTipsImages(accostMessageTips, false);
                    ext.setMsgTips(new GsonParser().toJsonString(accostMessageTips));
                } else if (mutiSend && entity != null && entity.getMessage_tips() != null) {
                    // 批量打招呼
                    resolveTipsImages(entity.getMessage_tips(), false);
                    ext.setMsgTips(new GsonParser().toJsonString(entity.getMessage_tips()));
                }
                if (!StringUtils2.isNotEmpty(accostText)) {
                    accostMsgId = "";
                }
                chatMessage.setUserExt(ext);
            } else {
                // Text accost is disabled here, whether accost text is present or this is a batch:
                // no extension is added and no id is returned.
                accostMsgId = "";
            }
            // 更新对方是否回复消息
            updateSaccostReplayFlag(chatMessage);

            if (StringUtils2.isNotEmpty(rulerPath)) {
                // 设置消息对应的聊天背景
                ChatMessageManager.applyChatBg(chatMessage, rulerPath);
            }
            // The message is sent before the self check, so a gift to oneself is still sent but
            // not stored.
            ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildAccostGiftMsg(chatMessage, accostText), receiveUid);
            // Storing, notifying and saving the recent message happen only when the receiver is
            // another user. The recent-message event is posted on the main thread.
            if (!receiveUid.equals(userId)) {
                chatMessageDao.insert(chatMessage);
                ChatEventHelper.notifyMessageSent(chatMessage);
                final RecentMessage recentMessage = CommonUtils.convertToRecentMessage(chatMessage, false);
                recentMessageDao.saveRecentMessage(recentMessage);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RecentMessageEvents.postRecentMessage(recentMessage);
                    }
                });
            }
        }
        AppLogs.d("playGiftAnim===" + isPlayAnim);
        if (isPlayAnim) {
            // A blank or "0" anim_type plays the chat animation towards the receiver. Any other
            // value is broadcast as a LiveGift built from the gift and the current user.
            if(StringUtil2.isBlank(gift.getAnim_type())||"0".equals(gift.getAnim_type())){
                ChatEventHelper.playGiftAnimTo(gift.getImage(),gift.getId(), this.giftNumber, receiveUid, 1);
            }else{
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setPrice(gift.getPrice());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUser().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getCurrentUser().getNickname());
                liveGift.setGiftCount(String.valueOf(this.giftNumber));
                liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());

                liveGift.setGiftNum(this.giftNumber);
                liveGift.setGiftReceiverId(receiveUid);
                liveGift.setGiftReceiver("");
                liveGift.setComefrom(gift.getComefrom());
                sendLiveGiftAnimation(liveGift);
            }
        }
        // Empty unless the text-accost branch kept the id.
        return accostMsgId;
    }

    /**
     * 处理礼物消息，礼物动画等
     *
     * @param toUserId   收礼物的用户
     * @param isPlayAnim 是否播放动画
     */
    private void sendGiftChatMessage(Gift gift, String toUserId, boolean isPlayAnim, RecommendEntity recommendEntity, String rulerPath) {
        // Used only by the key_from_mw path, and returns nothing. Unlike sendGiftMessage it never
        // calls sendDorrerelMessageByType; it builds the message, stores it and posts events.
        Logger.log("SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息");
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid");
        if (userSessionHelper == null) {
            userSessionHelper = UserDao.getInstance(userId);
        }
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(userId);

        ChatMessage chatMessage;
        // Receiver "8000" gets no message, as in sendGiftMessage; only the animation runs.
        if (!"8000".equals(toUserId)) {
            chatMessage = new ChatMessage();
            chatMessage.setBody(GsonHelper.toJson(gift));
            chatMessage.setCreateTime(new Date().getTime());
            chatMessage.setMsgID(userId + System.currentTimeMillis());
            chatMessage.setCommType(6);
            chatMessage.setFromUserid(userId);
            chatMessage.setToUserid(toUserId);
            chatMessage.setMsgSendType("send");

            // The extension is added only when text accost is enabled. It gets type "21" and the
            // accost tips; a null tips field leaves it without tips.
            if (AccostManager.getInstance().isTextAccostEnabled()) {
                UserExt ext = new UserExt();
                ext.setType("21");
                if (accostMessageTips != null) {
                    // 有搭讪文本时用 content_accost 作为 content
                    if (StringUtils2.isNotEmpty(accostText) && accostMessageTips.getContent_accost() != null
                            && StringUtils2.isNotEmpty(accostMessageTips.getContent_accost())) {
                        accostMessageTips.setContent(accostMessageTips.getContent_accost());
                    }
                    resolveTipsImages(accostMessageTips, false);
                    ext.setMsgTips(new GsonParser().toJsonString(accostMessageTips));
                }
                chatMessage.setUserExt(ext);
            }

            String showName = ApplicationBase.getCurrentUser().getNickname();
            // With an entity, the shown name is its nickname, or empty if that is null. The
            // current user's nickname is used only when no entity is given.
            if(recommendEntity != null){
                showName = StringUtils2.emptyIfNull(recommendEntity.getNickname());
            }
            chatMessage.setShowName(showName);
            chatMessage.setLocalFileName("played");
            chatMessage.setState(2);
            chatMessage.setFileLength(StringUtil2.parseIntOrZero(giftNumber));
            chatMessage.setAccostText(accostText);

            if (StringUtils2.isNotEmpty(rulerPath)) {
                // 设置消息对应的聊天背景
                ChatMessageManager.applyChatBg(chatMessage, rulerPath);
            }
            // Same self check as sendGiftMessage: a gift to oneself is neither stored nor
            // announced.
            if (!toUserId.equals(userId)) {
                chatMessageDao.insert(chatMessage);
                ChatEventHelper.notifyMessageSent(chatMessage);
                final RecentMessage recentMessage = CommonUtils.convertToRecentMessage(chatMessage, false);
                recentMessageDao.saveRecentMessage(recentMessage);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RecentMessageEvents.postRecentMessage(recentMessage);
                    }
                });
            }
        }

        AppLogs.d("playGiftAnim===" + isPlayAnim);
        if (isPlayAnim) {
            // Here the default animation plays without a receiver id, and the LiveGift carries no
            // comefrom.
            if(StringUtil2.isBlank(gift.getAnim_type())||"0".equals(gift.getAnim_type())){
                ChatEventHelper.playGiftAnim(gift.getImage(), this.giftNumber, 1);
            }else{
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setPrice(gift.getPrice());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUser().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getCurrentUser().getNickname());
                liveGift.setGiftCount(String.valueOf(this.giftNumber));
                liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(this.giftNumber);
                liveGift.setGiftReceiverId(toUserId);
                liveGift.setGiftReceiver("");
                sendLiveGiftAnimation(liveGift);
            }
        }
    }

    /**
     * 根据当前用户的性别及等级设置消息的头像、等级等扩展信息
     */
    private void attachHonorExt(ChatMessage chatMessage) {
        JSONObject accostExtJson;
        try {
            // Gender "1" fills the tuhao honor level. Other users get the star level when it is at
            // least 2, otherwise the charm level. buildUserExt is positional: the avatar is fifth,
            // and tuhao, charm and star levels sit in slots seven, eight and nine.
            if ("1".equals(ApplicationBase.getCurrentUser().getGender())) {
                //加载当前用户的财富荣誉等级
                UserHonor tuhao = ApplicationBase.getCurrentUser().getTuhao_honor();
                accostExtJson = ChatMessageManager.buildUserExt("", "", "",
                        "", ApplicationBase.getCurrentUser().getAvatar(), "", tuhao != null ? tuhao.getLevel() : "",
                        "", "", "0", "0", null);
            } else {
                // 设置我的魅力及魅力等级，
                UserHonor charmHonor = ApplicationBase.getCurrentUser().getCharm_honor();
                // 设置我的星光等级
                XingguanEntity starLevelEntity = ApplicationBase.getCurrentUser().getXingguang();
                //当星光等级大于1时，使用星光级别
                if (starLevelEntity != null && !StringUtil2.isBlank(starLevelEntity.getLevel()) && Integer.parseInt(starLevelEntity.getLevel()) >= 2) {
                    // A star level of "3" uses the star slot, while "1" or blank falls back to the
                    // charm level. A non-numeric level throws NumberFormatException, which this
                    // method does not catch.
                    accostExtJson = ChatMessageManager.buildUserExt("", "", "", "",
                            ApplicationBase.getCurrentUser().getAvatar(), "", "", "", starLevelEntity.getLevel(), "0",
                            "0", null);
                } else {
                    accostExtJson = ChatMessageManager.buildUserExt("", "", "", "",
                            ApplicationBase.getCurrentUser().getAvatar(), "", "",
                            charmHonor != null ? charmHonor.getLevel() : "", "", "0", "0", null);
                }
            }
            if (accostExtJson != null) {
                // The JSON is converted to UserExt, replacing any extension already on the
                // message.
                chatMessage.setUserExt(new GsonParser().parse(accostExtJson.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 更多打招呼IM消息显示皮肤资源处理
     *
     * @param forceFlag   是否强制匹配value
     */
    private void resolveTipsImages(UserInfo.MessageTips messageTips, boolean forceFlag) {
        // Replaces image and tag with the keys that ChatStateManager maps to those values,
        // changing the object in place. forceFlag true always maps. Otherwise mapping happens only
        // when chat_KEY_MESSAGE_TIPS_RESET is "1" (default "0"), and the tips are left as given.
        if (forceFlag) {
            messageTips.setImage(ChatStateManager.getInstance().getKeyByValue(messageTips.getImage()));
            messageTips.setTag(ChatStateManager.getInstance().getKeyByValue(messageTips.getTag()));
        } else if ("1".equals(PreferenceManager2.getInstance().getString("chat_KEY_MESSAGE_TIPS_RESET", "0"))) {
            messageTips.setImage(ChatStateManager.getInstance().getKeyByValue(messageTips.getImage()));
            messageTips.setTag(ChatStateManager.getInstance().getKeyByValue(messageTips.getTag()));
        }
    }

    /**
     * 显示统一弹框
     */
    public void showCommonDialog() {
        Intent intent = new Intent(this, CommonDialogActivity.class);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs the task on the main thread and waits until it has finished.
     */
    private void runOnMainThreadAndWait(final Runnable task) {
        // Blocks the calling worker thread until the task has run on the main thread, so one
        // response's result is applied before the next request starts.
        final CountDownLatch done = new CountDownLatch(1);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Counting down in finally releases the waiter even if the task throws.
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // On interrupt, the flag is restored and the method returns without waiting for the
            // task.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The receiver id, gift count and gift are required. If any of them is missing, the intent
        // is dropped with no feedback.
        if (intent == null) {
            return;
        }
        this.receiverId = intent.getStringExtra("userId");

        if (TextUtils.isEmpty(this.receiverId)) {
            return;
        }
        this.giftNumber = intent.getStringExtra("gift_number");
        if (TextUtils.isEmpty(this.giftNumber)) {
            return;
        }
        this.gift = (Gift) intent.getSerializableExtra("gift");
        if (this.gift == null) {
            return;
        }
        Logger.log("SendGiftIntentService", "送礼物", "送礼物任务服务");
        // Optional extras follow. A missing string extra sets its field to null, replacing any
        // value left from an earlier intent.
        accostText = intent.getStringExtra("accostText");
        final String chatRulerPath = intent.getStringExtra("accostChatMessageBg");
        showAccostToast = intent.getBooleanExtra("accostShowToast", false);
        accostMessageTips = (UserInfo.MessageTips) intent.getSerializableExtra("accostMessageTips");
        AppLogs.e("SendGiftIntentService", "mReceiverUserId:" + this.receiverId);
        this.mBlog_id = intent.getStringExtra("mBlog_id");
        this.room_id = intent.getStringExtra("room_id");
        this.isCheckedAllType = intent.getStringExtra("isCheckedAllType");
        this.fromScene = intent.getStringExtra("key_from_scene");
        this.fromCp = intent.getBooleanExtra("key_from_cp", false);
        // Built even outside a room; with a null room_id the key contains "null".
        this.roomChatKey = "roomchat_" + room_id + "_" + ApplicationBase.getCurrentUser().getUserid();
        // The key_from_mw path sends no request and deducts nothing. It stores the gift message
        // with the animation off.
        if (intent.getBooleanExtra("key_from_mw", false)) {
            String serverMsgId = intent.getStringExtra("server_msg_id");
            RecommendEntity entity = new RecommendEntity();
            entity.setUserid(receiverId);
            handleMwGift(false, entity, serverMsgId, chatRulerPath);
            return;
        }
        // Batch mode makes one request per entity, with scene "0" and empty buy record and
        // comefrom. A failed request or a non-200 status is skipped with no result handling.
        if (CollectionUtils.isNotEmpty(recommendList)) {
            for (final RecommendEntity entity : recommendList) {
                HttpClient.ApiResponse response = ApiRequests
                        .giftSend(entity.getUserid(), gift.getId(), giftNumber, this.mBlog_id, this.room_id, "0", "", "");
                AppLogs.e("SendGiftIntentService", response.body);
                if (response.success && response.statusCode == 200 && response.body != null) {
                    int errno;
                    try {
                        // An unparseable body or a missing errno becomes -1, which
                        // handleSendResult treats as the default failure.
                        errno = new JSONObject(response.body).optInt("errno", -1);
                    } catch (JSONException e) {
                        AppLogs.e("SendGiftIntentService", "json data parse failed.");
                        errno = -1;
                    }
                    final int finalErrno = errno;
                    // Each result is handled as a batch with the animation off and no tips.
                    // Waiting keeps the results in list order.
                    runOnMainThreadAndWait(new Runnable() {
                        @Override
                        public void run() {
                            handleSendResult(finalErrno, false, entity, true, null, chatRulerPath);
                        }
                    });
                }
            }
            // Cleared after the loop so the next intent does not resend to the same users.
            recommendList.clear();
        } else {
            // Without accost text, the server is asked to send the gift and its reply decides the
            // outcome.
            if (StringUtil2.isBlank(accostText)) {
                String sceneParam = this.fromScene;
                String giftId = gift.getId();
                String buyRecordId = "";
                // For a blind box, the request sends the box id as the gift id and the gift's own
                // id as the buy record id.
                if (ChatMessageUtils.isBlindBoxGift(gift)) {
                    //如果是盲盒 送出的是盲盒物品
                    giftId = gift.getBlind_box_id();
                    buyRecordId = gift.getId();
                }
                String comefrom = gift.getComefrom();
                HttpClient.ApiResponse response = ApiRequests.giftSend(this.receiverId, giftId,
                        this.giftNumber, this.mBlog_id, this.room_id, sceneParam, buyRecordId, comefrom);
                AppLogs.e("SendGiftIntentService", response.body);
                // errno 为 105 时 content 为弹框提示文案，为 0 时从 data 中解析 message_tips
                if (response.success && response.statusCode == 200 && response.body != null) {
                    int errno = -1;
                    String content = "";
                    UserInfo.MessageTips messageTips = null;
                    try {
                        errno = new JSONObject(response.body).optInt("errno", -1);
                        // Only errno 105 reads content, and only errno 0 reads data.message_tips.
                        // A parse error keeps whatever was read so far; errno stays -1 if the body
                        // is not JSON.
                        if (errno == 105) {
                            content = new JSONObject(response.body).optString("content");
                        } else if (errno == 0) {
                            String dataJson = new JSONObject(response.body).optString("data");
                            if (StringUtils2.isNotEmpty(dataJson)) {
                                String messageTipsJson = new JSONObject(dataJson).optString("message_tips");
                                if (StringUtils2.isNotEmpty(messageTipsJson)) {
                                    messageTips = new GsonParser().parse(messageTipsJson,UserInfo.MessageTips.class);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppLogs.e("SendGiftIntentService", "json data parse failed.");
                    }
                    // GiftResultRunnable chooses between the 105 dialog and handleSendResult.
                    runOnMainThreadAndWait(new GiftResultRunnable(this, errno, messageTips, chatRulerPath, content));
                }
            } else {
                // With accost text, no request is made here and the send is treated as errno 0.
                // The animation plays only if gift_anim_play (default true) is set and text accost
                // is disabled: gift_anim_play true with text accost enabled gives false.
                boolean open = intent.getBooleanExtra("gift_anim_play", true);
                RecommendEntity entity = new RecommendEntity();
                entity.setUserid(receiverId);
                handleSendResult(0, open && !AccostManager.getInstance().isTextAccostEnabled(), entity, false, null, chatRulerPath);
            }
        }
    }
}
