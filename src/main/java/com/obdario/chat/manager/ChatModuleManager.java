package com.obdario.chat.manager;

import android.content.Context;

import com.misalia.StringUtils2;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.AskGiftBean;
import com.obdario.chat.entity.AvatarFrameMessage;
import com.obdario.chat.entity.ChatMarryBean;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.entity.ChatMarryReserveBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.MarriageMessage;
import com.obdario.chat.entity.PatCheckBean;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.StarMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.entity.SuperNumberMessage;
import com.obdario.chat.entity.ThreeStoneMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.utils.MessageBuilder2;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.AskMedalBean;
import com.obdario.live.entity.UserExt;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.starwish.model.StarWishPraisesBean;
import com.obdario.threestone.model.SuperNumberPublishBean;
import com.obdario.threestone.model.ThreeStonePublishBean;
import com.obdario.user.model.UserInfo;
import com.rensavio.im.data.msg.ChtCardBean;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 私聊模块的统一入口：发送各类业务卡片消息（commType 7，类型写在 userExt.type）、
 * 本地插入提示消息、保存收到的家族群消息，以及私聊相关的状态（未读数、提示文字样式等）。
 * 发出的消息先写入 ChatMessageDao 与 RecentMessageDao，再通过 IM 发送给对方。
 */
public class ChatModuleManager {

    private static volatile ChatModuleManager instance;

    /** 私聊模块是否可用；青少年模式下 close() 关闭，clear() 后恢复。 */
    private boolean enabled = true;
    /** 有弹窗（召唤、闪聊定价等）正在显示。 */
    private boolean active;
    /** 最近一次统计的私聊未读总数。 */
    private int unreadCount;
    /** 服务端配置 chat_tips_type："1" 时提示文字跟随系统字体缩放。 */
    private String tipsText = "";

    private ChatModuleManager() {
    }

    public static ChatModuleManager getInstance() {
        if (instance == null) {
            synchronized (ChatModuleManager.class) {
                if (instance == null) {
                    instance = new ChatModuleManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- state

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChatRoomRedPointEnabled() {
        return enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = StringUtils2.nullToEmpty(tipsText);
    }

    /**
     * 退出登录时重置会话相关的状态。
     */
    public void clear() {
        enabled = true;
        active = false;
        unreadCount = 0;
    }

    /**
     * 青少年模式开启时关闭私聊模块。
     */
    public void close() {
        clear();
        enabled = false;
    }

    /**
     * 消息 id：当前用户 id 后接当前毫秒数，例如用户 "42" 在 123 时为 "42123"。
     */
    public String generateMsgId() {
        return AppSession.getInstance().getUserId() + System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- family room

    public FamilyInfo getFamily2() {
        UserInfo userInfo = ApplicationBase.getUserData();
        return userInfo == null ? null : userInfo.getFamily();
    }

    /**
     * 当前用户是否有家族群（家族信息里有消息房间 id）。
     */
    public boolean isInFamilyRoom() {
        FamilyInfo family = getFamily2();
        return family != null && StringUtils2.isNotEmpty(family.getMessageroomid());
    }

    public boolean isCurrentFamilyRoom(String roomId) {
        return StringUtils2.isNotEmpty(roomId) && roomId.equals(ApplicationBase.getFamilyRoomId());
    }

    /**
     * 某个群聊房间的未读消息数。
     */
    public int getUnreadCount(String roomId) {
        if (StringUtils2.isEmpty(roomId)) {
            return 0;
        }
        return getChatDao().getNewCountByRoom(roomId);
    }

    public int getFamilyUnreadCount(String familyRoomId) {
        return getUnreadCount(familyRoomId);
    }

    // ---------------------------------------------------------------- received messages

    /**
     * 解析群聊历史接口返回的消息数组，从 start 开始。每一项是一条 ClientMsg（或在 msg 字段里带着它），
     * 发送者取 from（没有时取 userid）。无法解析的项跳过。
     */
    public List<ChatMessage> parseMessageArray(JSONArray array, int start) {
        List<ChatMessage> messages = new ArrayList<>();
        if (array == null) {
            return messages;
        }
        for (int i = Math.max(start, 0); i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String from = item.optString("from", item.optString("userid"));
            String body = item.has("msg") ? item.optString("msg") : item.toString();
            ChatMessage message = ChatMessageManager.parseReceivedMessage(body, from);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * 保存一条收到的群聊消息并更新会话列表；已存在的消息不再保存。
     *
     * @return 是否为新消息
     */
    public boolean saveReceivedChatRoomMessage(ChatMessage message) {
        if (message == null || StringUtils2.isEmpty(message.getMsgID())) {
            return false;
        }
        if (getChatDao().getMessageByMsgId(message.getMsgID()) != null) {
            return false;
        }
        saveReceivedMessage(message);
        return true;
    }

    public void saveReceivedMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        getChatDao().insert(message);
        saveRecent(message);
    }

    /**
     * 同步到的最新消息：已有则更新，没有则插入，并刷新会话列表。
     */
    public void updateFromSync(ChatMessage message) {
        if (message == null) {
            return;
        }
        getChatDao().addOrUpdate(message);
        saveRecent(message);
    }

    // ---------------------------------------------------------------- recent list

    /**
     * 删除消息后，用与 peerUserId 的最新一条消息重建会话列表中的这一项。
     */
    public void refreshFirstMessage(String myUserId, String peerUserId) {
        if (StringUtils2.isEmpty(myUserId) || StringUtils2.isEmpty(peerUserId)) {
            return;
        }
        LinkedList<ChatMessage> latest = ChatMessageDao.getInstance(myUserId).getOlderMessages(peerUserId, "", 1);
        if (latest == null || latest.isEmpty() || latest.getFirst() == null) {
            return;
        }
        saveRecent(latest.getFirst());
    }

    /**
     * 只在会话列表里写一条与 userId 的文字会话（不写聊天记录、不发送）。
     */
    public void saveRecentOnly(String userId, String body) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        ChatMessage message = createMessage(userId, generateMsgId(), body, 0, null);
        message.setState(3);
        saveRecent(message);
    }

    // ---------------------------------------------------------------- tips

    /**
     * 在与 userId 的聊天里插入一条本地提示（commType 8），不发送给对方。
     */
    public void sendSystemTips(String userId, String tips) {
        if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(tips)) {
            return;
        }
        ChatMessage message = createMessage(userId, generateMsgId(), tips, 8, null);
        message.setState(3);
        getChatDao().insert(message);
        saveRecent(message);
    }

    public void insertTipsMessage(String userId, String tips) {
        sendSystemTips(userId, tips);
    }

    private void insertTips(String userId, UserInfo.MessageTips messageTips) {
        if (messageTips != null) {
            sendSystemTips(userId, messageTips.getContent());
        }
    }

    // ---------------------------------------------------------------- text

    public void sendTextMessage(String userId, String text, String msgId) {
        if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(text)) {
            return;
        }
        ChatMessage message = createMessage(userId, msgIdOrNew(msgId), text, 0, null);
        store(message);
        send(message, "Text", "0");
    }

    public void sendShareMessage(String userId, String message) {
        sendTextMessage(userId, message, null);
    }

    /**
     * 语音房邀请卡片（commType 16，userExt.chat_card）。
     */
    public void sendChatCardMessage(String userId, String content, String msgId, ChtCardBean chatCard) {
        if (StringUtils2.isEmpty(userId) || chatCard == null) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setChat_card(chatCard);
        ChatMessage message = createMessage(userId, msgIdOrNew(msgId), content, 16, ext);
        store(message);
        send(message, "LongText", "1");
    }

    // ---------------------------------------------------------------- business cards (commType 7)

    public void sendRingMessage(String userId, String body, RingInfoBean ring) {
        if (ring == null) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setSendRing(ring);
        sendExtMessage(userId, null, body, "20", ext);
    }

    public void sendRingMessageReceived(String userId, String body, RingInfoBean ring) {
        sendRingMessage(userId, body, ring);
    }

    public void sendSuperNumberMessage(String userId, SuperNumberPublishBean bean, String msgId) {
        if (bean == null) {
            return;
        }
        SuperNumberMessage superNumber = new SuperNumberMessage();
        superNumber.setShow_text(bean.getShow_text());
        superNumber.setButton_text(bean.getButton_text());
        superNumber.setTag(bean.getTag());
        superNumber.setText_conf(bean.getText_conf());
        UserExt ext = new UserExt();
        ext.setSuper_number(superNumber);
        sendExtMessage(userId, msgId, bean.getContent(), "32", ext);
    }

    /**
     * 三生石消息（userExt.karma_stone）。
     */
    public void sendMessage(String userId, ThreeStonePublishBean bean) {
        if (bean == null) {
            return;
        }
        ThreeStoneMessage karmaStone = new ThreeStoneMessage();
        karmaStone.setButton_text(bean.getButton_text());
        karmaStone.setTag(bean.getTag());
        UserExt ext = new UserExt();
        ext.setKarma_stone(karmaStone);
        sendExtMessage(userId, null, bean.getContent(), "30", ext);
    }

    /**
     * 爱情树卡片消息（userExt.loveTree，扩展类型 "3"，MessageCardView 显示）。
     */
    public void sendLoveTreeMessage(String userId, LoveTreeEntity loveTree) {
        if (loveTree == null) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setLoveTreeEntity(loveTree);
        sendExtMessage(userId, null, loveTree.getTitle(), "3", ext);
    }

    public void sendStarWishMessage(String userId, StarWishPraisesBean.DataBean data) {
        if (data == null) {
            return;
        }
        StarMessage starWish = new StarMessage();
        starWish.setIcon(data.getType_icon());
        starWish.setTitle_text(data.getTitle());
        starWish.setTag(data.getTag());
        UserExt ext = new UserExt();
        ext.setStar_wish(starWish);
        sendExtMessage(userId, null, data.getContent(), "29", ext);
    }

    /**
     * CP 卡片消息（userExt.cp_info，类型 34）：the card that a CP request hands back, sent to its
     * receiver.
     */
    public void sendCpMessage(com.obdario.cp.bean.CpMessageInfoBean info) {
        if (info == null || info.getCp_info() == null) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setCp_info(info.getCp_info());
        sendExtMessage(info.getTo_userid(), info.getMsgid(), info.getContent(), "34", ext);
    }

    /**
     * CP 邀请成功：a local notice (sendSystemTips) in the chat with the new CP (to_user), with the
     * success text (invite_desc, else the answer's content). Nothing is sent to the other side.
     */
    public void sendCpInviteSucceed(com.obdario.cp.bean.result.CpInviteSucceedResult result) {
        if (result == null || result.getData() == null || result.getData().getTo_user() == null) {
            return;
        }
        String tips = result.getData().getInvite_desc();
        if (StringUtils2.isEmpty(tips)) {
            tips = result.getContent();
        }
        sendSystemTips(result.getData().getTo_user().getUserid(), tips);
    }

    public void sendAvatarFrameMessage(String userId, String body, String msgId, AvatarFrameMessage avatarFrame) {
        if (avatarFrame == null) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setAvatar_frame(avatarFrame);
        sendExtMessage(userId, msgId, body, "37", ext);
    }

    public void sendAskMedal(Context context, AskMedalBean askMedal, String userId, String msgId) {
        if (askMedal == null) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setAsk_medal(askMedal);
        sendExtMessage(userId, msgId, MessageBuilder2.unsupportedVersionTip, "46", ext);
    }

    /**
     * 索要礼物：num 个 gift，askMessage 为消息正文。
     */
    public void sendAskGiftMessage(Context context, String askMessage, int num, Gift gift, String userId) {
        if (gift == null) {
            return;
        }
        AskGiftBean askGift = new AskGiftBean();
        gift.setNum(String.valueOf(num));
        askGift.setGift(gift);
        askGift.setSend_text(askMessage);
        UserExt ext = new UserExt();
        ext.setAsk_gift(askGift);
        sendExtMessage(userId, null, askMessage, "43", ext);
    }

    public void sendAskGift(Context context, String askMessage, int num, Gift gift, String userId) {
        sendAskGiftMessage(context, askMessage, num, gift, userId);
    }

    /**
     * 动态邀请卡片（userExt.type "2"，invitedEntity）：from 为自己一侧，to 为对方一侧。
     */
    public void sendInviteMessage(String userId, DynamicInviteResult.InviteMessage invite) {
        if (invite == null) {
            return;
        }
        InviteMessageEntity entity = new InviteMessageEntity();
        entity.setType(invite.getType());
        entity.setContent(invite.getContent());
        if (invite.getTo() != null) {
            entity.setTag(invite.getTo().getTag());
            entity.setTag_text(invite.getTo().getTag_text());
        }
        if (invite.getFrom() != null) {
            entity.setFrom_tag(invite.getFrom().getTag());
            entity.setFrom_tag_text(invite.getFrom().getTag_text());
        }
        UserExt ext = new UserExt();
        ext.setInvitedEntity(entity);
        sendExtMessage(userId, null, invite.getContent(), "2", ext);
    }

    public ChatMessage sendH5GameMessage(String userId, GameEntity.Game game, String msgId) {
        if (game == null || StringUtils2.isEmpty(userId)) {
            return null;
        }
        UserExt ext = new UserExt();
        ext.setH5Game(game);
        return sendExtMessage(userId, msgId, MessageBuilder2.unsupportedVersionTip, "5", ext);
    }

    /**
     * 私聊里拍一拍 touid；返回发出的消息 id。
     */
    public String sendPatMessage(String chatUserId, String touid, PatCheckBean patCheckBean, String patMsgId) {
        if (patCheckBean == null || StringUtils2.isEmpty(chatUserId)) {
            return "";
        }
        UserInfo me = ApplicationBase.getUserData();
        PatInfoMessage patInfo = new PatInfoMessage();
        patInfo.setFrom_uid(AppSession.getInstance().getUserId());
        patInfo.setFrom_nick(me == null ? "" : StringUtils2.nullToEmpty(me.getNickname()));
        patInfo.setTo_uid(touid);
        patInfo.setTo_nick(patCheckBean.getTo_nick());
        patInfo.setPat_msg_id(patMsgId);
        patInfo.setPat_content(patCheckBean.getPat_content());
        patInfo.setPat_text(patCheckBean.getPat_text());
        UserExt ext = new UserExt();
        ext.setPat_info(patInfo);
        ChatMessage message = sendExtMessage(chatUserId, null, PatManager.getInstance().describePatInfo(patInfo), "31", ext);
        return message == null ? "" : message.getMsgID();
    }

    // ---------------------------------------------------------------- summon

    public void sendSummonMessage(String userId, String scene, String msg, String successMsg, String failMsg,
                                  String time, UserInfo.MessageTips messageTips, String toButtonText, String titleText) {
        sendSummonMessageInternal(userId, scene, msg, successMsg, failMsg, time, messageTips, toButtonText, titleText, "", "");
    }

    /**
     * 召唤消息（userExt.summon）；有 messageTips 时再插入一条本地提示。
     */
    public void sendSummonMessageInternal(String userId, String scene, String msg, String successMsg, String failMsg,
                                          String time, UserInfo.MessageTips messageTips, String toButtonText, String titleText,
                                          String price, String style) {
        SummonMessage summon = new SummonMessage();
        summon.setScene(scene);
        summon.setTitle_text(titleText);
        summon.setSuccess(successMsg);
        summon.setFailed(failMsg);
        summon.setInterval(time);
        summon.setTo_button_text(toButtonText);
        summon.setSummon_price(price);
        summon.setSummon_style(style);
        UserExt ext = new UserExt();
        ext.setSummon(summon);
        if (sendExtMessage(userId, null, msg, "27", ext) != null) {
            insertTips(userId, messageTips);
        }
    }

    // ---------------------------------------------------------------- marriage / marry

    /**
     * 婚恋留言消息（userExt.marriage）；有 messageTips 时再插入一条本地提示。
     */
    public void sendMarriageMessage(String userId, String scene, String content, String replyText,
                                    String buttonText, String title, UserInfo.MessageTips messageTips) {
        MarriageMessage marriage = new MarriageMessage();
        marriage.setScene(scene);
        marriage.setTitle_text(title);
        marriage.setButton_text(buttonText);
        marriage.setSend_message(replyText);
        UserExt ext = new UserExt();
        ext.setMarriage(marriage);
        if (sendExtMessage(userId, null, content, "28", ext) != null) {
            insertTips(userId, messageTips);
        }
    }

    public void sendMarryMessage(String userId, String content, String msgId, ChatMarryBean marryInfo) {
        if (marryInfo == null) {
            return;
        }
        UserExt ext = new UserExt();
        ext.setMarry_info(marryInfo);
        sendExtMessage(userId, msgId, content, "41", ext);
    }

    /**
     * 婚礼预约/邀请卡片（userExt.invite_message），type 为服务端给出的卡片类型。
     */
    public void sendMarryReserveMessage(String type, String userId, String content, String msgId, ChatMarryReserveBean invite) {
        ChatMessage message = buildMarryReserve(type, userId, content, msgId, invite);
        if (message != null) {
            store(message);
            send(message, "LongText", "1");
        }
    }

    /**
     * 同 sendMarryReserveMessage，但只写入本地（服务端已把消息发给对方）。
     */
    public void insertMarryMessage(String type, String userId, String content, String msgId, ChatMarryReserveBean invite) {
        ChatMessage message = buildMarryReserve(type, userId, content, msgId, invite);
        if (message != null) {
            message.setState(3);
            store(message);
        }
    }

    private ChatMessage buildMarryReserve(String type, String userId, String content, String msgId, ChatMarryReserveBean invite) {
        if (invite == null || StringUtils2.isEmpty(userId)) {
            return null;
        }
        UserExt ext = new UserExt();
        ext.setInvite_message(invite);
        ext.setType(StringUtils2.isEmpty(type) ? "42" : type);
        return createMessage(userId, msgIdOrNew(msgId), content, 7, ext);
    }

    // ---------------------------------------------------------------- helpers

    private ChatMessageDao getChatDao() {
        return ChatMessageDao.getInstance(AppSession.getInstance().getUserId());
    }

    private String msgIdOrNew(String msgId) {
        return StringUtils2.isEmpty(msgId) ? generateMsgId() : msgId;
    }

    /**
     * 由当前用户发给 toUserId 的一条消息；无网络时状态为 4。
     */
    private ChatMessage createMessage(String toUserId, String msgId, String body, int commType, UserExt ext) {
        UserInfo me = ApplicationBase.getCurrentUserInfo();
        String nickname = me == null ? "" : StringUtils2.nullToEmpty(me.getNickname());
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(AppSession.getInstance().getUserId(),
                toUserId, nickname, msgId, body, commType, "", 0, 0, "send");
        if (ext != null) {
            message.setUserExt(ext);
        }
        return message;
    }

    /**
     * commType 7 的业务卡片：写入、更新会话列表并发送。userId 为空时不发送，返回 null。
     */
    private ChatMessage sendExtMessage(String userId, String msgId, String body, String type, UserExt ext) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        ext.setType(type);
        ChatMessage message = createMessage(userId, msgIdOrNew(msgId), StringUtils2.nullToEmpty(body), 7, ext);
        store(message);
        send(message, "LongText", "1");
        return message;
    }

    private void store(ChatMessage message) {
        getChatDao().insert(message);
        saveRecent(message);
    }

    private void saveRecent(ChatMessage message) {
        RecentMessage recentMessage = RecentMsgManager.toRecentMessage(message);
        RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).saveRecentMessage(recentMessage);
        RecentMessageEvents.postRecentMessage(recentMessage);
    }

    private void send(ChatMessage message, String msgType, String isChatters) {
        ChatMessageManager.sendDorrerelMessageByType(msgType,
                ChatMessageManager.buildClientMsgJson(message, msgType, isChatters), message.getToUserid());
    }
}
