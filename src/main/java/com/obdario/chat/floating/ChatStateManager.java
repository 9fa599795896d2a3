/*
 * Holds process-wide chat call state in a lazily created singleton and applies call outcomes to
 * stored chat messages. Updates find a message id through LocalMessageIdDao by room and type,
 * falling back to the in-memory roomCallIds map. They then load the message from ChatMessageDao,
 * rewrite its body, state or UserExt, post an EventBus2 event and, when the conversation's recent
 * entry qualifies, rewrite it in RecentMessageDao. mapRoomToMessage and bindCallId fill the two id
 * maps that findMessageById and isCurrentCallMessage read. The tipShowing and avCallEnabled flags
 * decide whether queuePendingMessage holds a message, and drainPendingMessages hands held messages
 * back.
 */
package com.obdario.chat.floating;

import android.os.Handler;

import com.rensavio.android.data.db.dao.LocalMessageIdDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ChtCardBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KeyValueData;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.UserExt;
import com.obdario.more.entity.CallFwStatusBean;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天状态管理器（单例）。
 * <p>
 * 维护聊天相关的状态数据，包括：消息ID映射、通话ID绑定、
 * Tips 标记、两个字符串列表、待处理消息队列、Tips 开关等。
 */
public class ChatStateManager {

	/**
	 * Published through double-checked locking in getInstance; volatile keeps another thread from
	 * seeing a partly built object.
	 */
	private static volatile ChatStateManager instance;

    // ── 状态数据 ──
    public List<String> forwardTargets;
    public List<String> blockedUsers;
    /**
     * Per-tip boolean flags in a concurrent map, unlike the plain collections below.
     */
    private ConcurrentHashMap<String, Boolean> tipFlags = new ConcurrentHashMap<>();

    /**
     * Cached key/value tip text, filled on first lookup by loadTipsFromCache or directly by
     * parseTipsJson.
     */
    private List<KeyValueData> keyValueTips = new ArrayList<>();
    /**
     * Room id to chat message id, written by mapRoomToMessage; it is the last fallback of
     * findMessageById and the first check of isCurrentCallMessage.
     */
    private HashMap<String, String> roomCallIds = new HashMap<>();
    /**
     * Call id to chat message id, written by bindCallId and read by isCurrentCallMessage when a
     * call-forward status exists.
     */
    private HashMap<String, String> callIdMap = new HashMap<>();

    /**
     * Messages held back while a tip shows during an AV call; emptied by drainPendingMessages or
     * resetState.
     */
    private List<ChatMessage> pendingMessages = new ArrayList<>();
    /**
     * Set by showTipTemporarily; this and avCallEnabled must both be true for queuePendingMessage
     * to hold a message.
     */
    private boolean tipShowing = false;
    private boolean avCallEnabled = false;

    private ChatStateManager() {
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * stops two threads that both saw null from each building one.
     */
    public static ChatStateManager getInstance() {
        if (instance == null) {
            synchronized (ChatStateManager.class) {
                if (instance == null) {
                    instance = new ChatStateManager();
                }
            }
        }
        return instance;
    }

    // ══════════════════════════════════════════════════════════
    // 消息状态更新
    // ══════════════════════════════════════════════════════════

    /**
     * 通过 LocalMessageID 找到对应的 ChatMessage，更新其消息体与状态，并同步最近消息。
     * <p>type 为 "av_call_time" 且未找到时，改用 "av_call" 再查找一次。
     * <p>消息体为"00:00"时状态改为 13；状态为 0 时改为 16。
     *
     * @param roomId    房间号
     * @param type      LocalMessageID type（"av_call" 或 "av_call_time"）
     * @param body      消息体文案（时长或状态描述）
     * @param state     新的消息状态
     */
    public void updateMessageState(String roomId, String type, String body, int state) {
        // An empty body ends the update before any lookup, so no state change is stored without
        // text.
        if (StringUtils2.isEmpty(body)) {
            return;
        }
        String msgId = LocalMessageIdDao.getInstance().getMsgId(roomId, type);
        // A miss on av_call_time retries once with av_call; a miss on av_call just returns, so the
        // recursion stops after one level.
        if (StringUtils2.isEmpty(msgId)) {
            if ("av_call_time".equals(type)) {
                updateMessageState(roomId, "av_call", body, state);
            }
            return;
        }

        String userId = AppSession.getInstance().getUserId();
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        ChatMessage message = chatMessageDao.getMessageByMsgIdSimple(msgId);
        if (message == null) {
            return;
        }
        // Applied before the zero check below, so body 00:00 with state 0 ends at 13, while body
        // 01:23 with state 0 ends at 16.
        if ("00:00".equals(body)) {
            state = 13;
        }
        // The body is stored whatever the state; only positive states are written, so state -1
        // changes the text alone and also skips the recent-message sync.
        message.setBody(body);
        chatMessageDao.updateBody(msgId, body);
        if (state == 0) {
            state = 16;
        }
        if (state > 0) {
            message.setState(state);
            chatMessageDao.updateState(msgId, state);
        }

        // Event 040 carries the updated message object so listeners can refresh it in place.
        EventBus2.getDefault().sendEvent(new EventMessage<>(
                "chat_EVENT_CODE_040", message));

        String recentKey = CommonUtils.getChatPeerUserId(message);
        String recentUserId = AppSession.getInstance().getUserId();
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(recentUserId);
        RecentMessage recentMessage = recentMessageDao.getRecentMessageByUserId(recentKey);
        // Recent entries are keyed by the chat peer; the entry is rewritten only when its latest
        // message id is this message, so an older call in a conversation with newer messages
        // leaves the preview alone.
        if (state > 0 && recentMessage != null && StringUtils2.isNotEmpty(recentMessage.getMsgID()) && recentMessage.getMsgID().equals(message.getMsgID())) {
            recentMessage.setState(state);
            recentMessage.setMessage(body);
            recentMessageDao.saveRecentMessage(recentMessage);
            RecentMessageEvents.postRecentUpdateWithSource(recentKey, state, body);
        }
    }

    /**
     * 更新通话状态，并以新的通话消息替换原消息。
     * <ol>
     *   <li>body="00:00" 且 state=0 时，state=13</li>
     *   <li>body 为空、state=16 且原消息体为"一对一语音"时：发送者不是当前用户则 state=6，否则 state=13</li>
     *   <li>state=0 时 state=16</li>
     *   <li>新消息的 UserExt 标记 is_call_fw="1"</li>
     * </ol>
     * <p>删除原消息数据库记录再写入新消息，并同步最近消息。
     * @param roomId    房间号
     * @param body      消息体文案（时长或状态描述）
     * @param state     新的消息状态
     */
    public void updateCallState(String roomId, String body, int state) {
        // The variable type holds a message id: the av_call_time entry is preferred, then av_call,
        // the reverse of findMessageById's order.
        String type = LocalMessageIdDao.getInstance().getMsgId(roomId, "av_call_time");
        if (StringUtils2.isEmpty(type))
            type = LocalMessageIdDao.getInstance().getMsgId(roomId, "av_call");
        if (StringUtils2.isEmpty(type))
            return;

        String userId = AppSession.getInstance().getUserId();
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        ChatMessage message = chatMessageDao.getMessageByMsgIdSimple(type);
        if (message == null) {
            return;
        }
        // Here the 00:00 rule fires only when state is 0, so body 00:00 with state 16 stays 16.
        if ("00:00".equals(body) && state == 0) {
            state = 13;
        }
        // With an empty body, state 16 and original body 一对一语音, a call from the peer becomes 6 and
        // one sent by the current user becomes 13; this runs before the zero check, so it is not
        // overridden.
        if (StringUtils2.isEmpty(body) && state == 16 && "一对一语音".equals(message.getBody())) {
            if (!AppSession.getInstance().getUserId().equals(message.getFromUserid())) {
                state = 6;
            } else {
                state = 13;
            }
        }
        if (state == 0) {
            state = 16;
        }
        message.setState(state);
        // The rebuilt message keeps the original ids, sender, receiver, name and send type, takes
        // body 一对一语音 and the final state, and inherits the old UserExt object marked is_call_fw.
        ChatMessage tempMessage = ChatMessageManager.createChatMessageWithRoom(message.getFromUserid(), message.getToUserid(), message.getShowName()
                , message.getMsgID(), "一对一语音", 3, "", 0L, state, message.getMsgSendType());
        UserExt userExt = message.getUserExt();
        if (userExt == null) {
            userExt = new UserExt();
        }
        userExt.setIs_call_fw("1");
        tempMessage.setUserExt(userExt);
        // A non-empty body replaces the default text; an empty one leaves 一对一语音.
        if (StringUtils2.isNotEmpty(body)) {
            tempMessage.setBody(body);
        }
        chatMessageDao.deleteByMsgId(message.getMsgID());
        chatMessageDao.addOrUpdate(tempMessage);

        // Event 050 carries only the MsgID, unlike 040 and 035 which carry the message, so
        // listeners must reload it.
        EventBus2.getDefault().sendEvent(new EventMessage<>(
                "chat_EVENT_CODE_050", tempMessage.getMsgID()));

        String recentKey = CommonUtils.getChatPeerUserId(tempMessage);
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        RecentMessage recentMessage = recentMessageDao.getRecentMessageByUserId(recentKey);
        // Unlike updateMessageState, the recent entry is rewritten whenever it has any message id,
        // without checking that it is this call; an empty body keeps the old preview text.
        if (recentMessage != null && StringUtils2.isNotEmpty(recentMessage.getMsgID())) {
            recentMessage.setState(state);
            if (StringUtils2.isNotEmpty(body)) {
                recentMessage.setMessage(body);
            }
            recentMessageDao.saveRecentMessage(recentMessage);
            RecentMessageEvents.postRecentUpdateWithSource(recentKey, state, body);
        }
    }

    /**
     * 替换数据库中通话消息的 MsgTips，并通知 UI 刷新。
     * <p>JSON 无法解析为 MessageTips 时不做任何处理。
     * <p>通过事件 "chat_EVENT_CODE_035" 通知 UI。
     *
     * @param type          LocalMessageID type（"av_call" / "av_call_time"）
     * @param tipsJsonStr  MessageTips 的原始 JSON 字符串
     */
    public void updateMessageTips(String roomId, String type, String tipsJsonStr) {
        // The JSON is parsed only to validate it; the raw string, not the parsed object, is what
        // gets stored in UserExt.
        UserInfo.MessageTips tipsObj = new GsonParser().parse(tipsJsonStr, UserInfo.MessageTips.class);
        if (tipsObj == null) {
            return;
        }
        // Uses findMessageById's fallbacks, so a tips update can land even when only roomCallIds
        // knows the room.
        ChatMessage message = findMessageById(roomId, type);
        if (message == null) {
            return;
        }
        // Other UserExt fields are kept; only msgTips is replaced.
        UserExt userExt = message.getUserExt();
        if (userExt == null) {
            userExt = new UserExt();
        }
        userExt.setMsgTips(tipsJsonStr);
        message.setUserExt(userExt);
        ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).addOrUpdate(message);

        EventBus2.getDefault().sendEvent(new EventMessage<>("chat_EVENT_CODE_035", message));
    }
    
    // ══════════════════════════════════════════════════════════
    // 卡片消息更新
    // ══════════════════════════════════════════════════════════

    /**
     * 通过 roomID/type 找到对应消息，更新其 UserExt 中的 ChtCardBean。
     * <p>仅当消息 commType 为 16 且 fromUserid 为当前登录用户时更新。
     * <p>通过事件 "chat_EVENT_CODE_035" 通知 UI 刷新。
     *
     * @param roomId    房间号
     * @param type      LocalMessageID type（"av_call" 或 "av_call_time"）
     * @param image     卡片图标
     * @param content   卡片内容文案
     * @param tag      卡片标签文案
     */
    public void updateCardMessage(String roomId, String type, String image, String content, String tag) {
        // Skipped unless isSelfCardMessage holds: commType 16 and sent by the current user.
        ChatMessage message = findMessageById(roomId, type);
        if (message == null || !isSelfCardMessage(message))
            return;

        UserExt userExt = message.getUserExt();
        if (userExt == null) {
            userExt = new UserExt();
        }
        // A new ChtCardBean replaces any existing card outright, so old card fields are not merged
        // in; null arguments leave those fields unset.
        ChtCardBean cardBean = new ChtCardBean();
        cardBean.setImage(image);
        cardBean.setContent(content);
        cardBean.setTag(tag);
        userExt.setChat_card(cardBean);
        message.setUserExt(userExt);
        ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).addOrUpdate(message);

        EventBus2.getDefault().sendEvent(new EventMessage<>("chat_EVENT_CODE_035", message));
    }

    /**
     * 判断消息是否是当前用户发送的卡片消息（commType=16 且 fromUserid=当前用户）。
     */
    private boolean isSelfCardMessage(ChatMessage message) {
        // The current user id is the receiver of equals, so a null fromUserid yields false.
        return message.getCommType() == 16
                && AppSession.getInstance().getUserId().equals(message.getFromUserid());
    }

    // ══════════════════════════════════════════════════════════
    // 额外值持久化
    // ══════════════════════════════════════════════════════════

    /**
     * 前两个参数均非空时，写入 LocalMessageIdDao。
     */
    public void saveExtraValue(String roomId, String types, String value) {
        // An empty room or type is ignored without notice; value itself is not checked.
        if (StringUtils2.isNotEmpty(types) && StringUtils2.isNotEmpty(roomId)) {
            LocalMessageIdDao.getInstance().saveOrUpdate(roomId, types, value);
        }
    }

    // ══════════════════════════════════════════════════════════
    // 内部查询 / 工具
    // ══════════════════════════════════════════════════════════

    /**
     * 按 3 级 fallback 查找消息 ID，再从数据库加载 ChatMessage：
     * <ol>
     *   <li>LocalMessageID 直接通过 (roomId, type) 取 msgId</li>
     *   <li>若 type="av_call" 未命中，尝试 "av_call_time" 查找</li>
     *   <li>roomCallIds Map 中按 roomId 查找 msgId</li>
     * </ol>
     */
    private ChatMessage findMessageById(String roomId, String type) {
        // Example: type av_call with only an av_call_time entry still finds the message, while
        // type av_call_time with no entry goes straight to roomCallIds.
        String msgID = LocalMessageIdDao.getInstance().getMsgId(roomId, type);
        if (StringUtils2.isEmpty(msgID) && "av_call".equals(type)) {
            msgID = LocalMessageIdDao.getInstance().getMsgId(roomId, "av_call_time");
        }
        if (StringUtils2.isEmpty(msgID) && StringUtils2.isNotEmpty(roomId))
            msgID = roomCallIds.get(roomId);
        if (StringUtils2.isEmpty(msgID))
            return null;

        return ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).getMessageByMsgIdSimple(msgID);
    }

    // ══════════════════════════════════════════════════════════
    // 延迟消息队列
    // ══════════════════════════════════════════════════════════

    /**
     * 当 tipShowing && avCallEnabled 时，将新聊天消息推入 pendingMessages 延迟队列。
     */
    public boolean queuePendingMessage(ChatMessage chatMessage) {
        // True tells the caller the message was taken and should not be shown now; false means
        // handle it normally.
        if (tipShowing && avCallEnabled) {
            pendingMessages.add(chatMessage);
            return true;
        }
        return false;
    }

    /**
     * 清空状态数据（forwardTargets/blockedUsers 置为 null，roomCallIds/callIdMap/pendingMessages 清空，tipShowing/avCallEnabled 复位 false）。
     */
    public void resetState() {
        // tipFlags and keyValueTips are not touched, so per-tip flags and loaded tip text outlive
        // a reset.
        forwardTargets = null;
        blockedUsers = null;
        roomCallIds.clear();
        callIdMap.clear();
        pendingMessages.clear();
        tipShowing = false;
        avCallEnabled = false;
    }


    // ══════════════════════════════════════════════════════════
    // getter / setter
    // ══════════════════════════════════════════════════════════

    /**
     * 获取转接目标列表（可能为 null）。
     */
    public List<String> getForwardTargets() {
        return forwardTargets;
    }

    /**
     * 获取被拉黑的用户列表（可能为 null）。
     */
    public List<String> getBlockedUsers() {
        return blockedUsers;
    }

    /**
     * 通过 key 从 keyValueTips 中找到对应的 value 字符串，找不到返回 key 本身。
     */
    public String getValueByKey(String key) {
        // The first matching entry wins; a null or unmatched key comes back unchanged, e.g. key x
        // with no entry returns x.
        loadTipsFromCache();
        for (KeyValueData keyValueData : keyValueTips) {
            if (keyValueData != null && keyValueData.getKey() != null && keyValueData.getKey().equals(key)) {
                key = keyValueData.getValue();
                break;
            }
        }
        return key;
    }

    /**
     * 通过 value 从 keyValueTips 中找到对应的 key 字符串，找不到返回 value 本身。
     */
    public String getKeyByValue(String value) {
        // Mirror of getValueByKey: the first entry whose value matches supplies its key, otherwise
        // the input is returned.
        loadTipsFromCache();
        for (KeyValueData keyValueData : keyValueTips) {
            if (keyValueData != null && keyValueData.getValue() != null && keyValueData.getValue().equals(value)) {
                value = keyValueData.getKey();
                break;
            }
        }
        return value;
    }

    /**
     * 判断消息是否对应当前进行中的通话：
     * 特定状态下按当前通话房间号匹配，否则按呼叫转移状态中的 callid 匹配。
     */
    public boolean isCurrentCallMessage(ChatMessage message) {
        // For these four states the active call's room decides: if roomCallIds maps that room, the
        // answer is final, match or not; otherwise the check falls through to the call-forward
        // status.
        if (message.getState() == 12 || message.getState() == 5 || message.getState() == 6 || message.getState() == 14) {
            ObdarioAVCData avcData = RensaVioAVChatManager.getInstance().getCurrentAVCData();
            if (avcData != null) {
                String roomId = avcData.getRoomId();
                if (StringUtils2.isNotEmpty(roomId) && CollectionUtils.isNotEmpty(roomCallIds)) {
                    String msgId = roomCallIds.get(roomId);
                    if (StringUtils2.isNotEmpty(msgId)) {
                        return msgId.equals(message.getMsgID());
                    }
                }
            }
        }
        // The original call id is tried in roomCallIds first, then the current call id in
        // callIdMap filled by bindCallId; no match anywhere gives false.
        CallFwStatusBean callFwStatus = CallFwFloatingManager.getInstance().getCallFwStatusBean();
        if (callFwStatus != null) {
            String msgId = roomCallIds.get(callFwStatus.getOri_callid());
            if (StringUtils2.isEmpty(msgId)) {
                msgId = callIdMap.get(callFwStatus.getCallid());
            }
            if (StringUtils2.isNotEmpty(msgId)) {
                return msgId.equals(message.getMsgID());
            }
        }
        return false;
    }

    /**
     * 从 PreferenceManager2 加载 Tips 文本 JSON 并解析为 KeyValueData 列表。
     * 仅在列表为空时加载。
     */
    private void loadTipsFromCache() {
        // Reloads whenever the list is empty, so a missing preference or an empty stored list
        // means a preference read on every lookup.
        if (keyValueTips.size() == 0) {
            String jsonData = PreferenceManager2.getInstance().getString("chat_KEY_MESSAGE_TIPS_LIST", "");
            if (StringUtils2.isNotEmpty(jsonData)) {
                parseTipsJson(jsonData);
            }
        }
    }

    /**
     * 设置转接目标列表。
     */
    public void setForwardTargets(List<String> forwardTargets) {
        this.forwardTargets = forwardTargets;
    }

    /**
     * 设置拉黑用户列表。
     */
    public void setBlockedUsers(List<String> blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    /**
     * 判断某个 tips 的标记是否为 true，未设置时返回 false。
     */
    public boolean isTipShown(String tips) {
        // A missing entry is handled before unboxing, which would otherwise throw on null.
        Boolean shown = tipFlags.get(tips);
        if (shown == null)
            return false;
        return shown.booleanValue();
    }

    /**
     * 设置某个 tips 的标记。
     */
    public void setTipFlag(String tips, boolean tipFlag) {
        // ConcurrentHashMap rejects null keys, so tips must not be null.
        tipFlags.put(tips, tipFlag);
    }

    /**
     * 设置 avCallEnabled；为 false 时同时复位 tipShowing。
     */
    public void setAvCallEnabled(boolean closeTips) {
        // Turning this off also clears tipShowing at once, so queuePendingMessage stops holding
        // messages immediately; turning it on leaves tipShowing as it was.
        this.avCallEnabled = closeTips;
        if (!closeTips) {
            showTipTemporarily(false);
        }
    }

    /**
     * 设置 tipShowing；设为 true 时 10 秒后自动复位为 false。
     */
    public void showTipTemporarily(boolean show) {
        tipShowing = show;
        if (show) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread; the reset runs there 10 s later.
            new Handler().postDelayed(() -> {
                showTipTemporarily(false);
            }, 10000L);
        }
    }

    /**
     * 记录 roomId → msgId 映射，供 findMessageById 与 isCurrentCallMessage 查找使用。
     */
    public void mapRoomToMessage(String msgId, String roomId) {
        // A later mapping for the same room overwrites the earlier message id.
        if (StringUtils2.isNotEmpty(roomId) && StringUtils2.isNotEmpty(msgId)) {
            roomCallIds.put(roomId, msgId);
        }
    }

    /**
     * 将 callID 与本地消息 ID 建立绑定关系。
     * <p>通过 roomId 从 LocalMessageIdDao 查找 "av_call" 消息 ID，找到后记入 callIdMap 并持久化关联。
     *
     * @param callID 音视频通话的 callID
     * @param roomId 房间号
     */
    public void bindCallId(String callID, String roomId) {
        if (StringUtils2.isNotEmpty(callID) && StringUtils2.isNotEmpty(roomId)) {
            // Only a room that already has an av_call entry can be bound; without one nothing is
            // stored in memory or on disk.
            String type = LocalMessageIdDao.getInstance().getMsgId(roomId, "av_call");
            if (StringUtils2.isNotEmpty(type)) {
                callIdMap.put(callID, type);
                LocalMessageIdDao.getInstance().saveOrUpdate(type, callID, "av_call");
            }
        }
    }

    /**
     * 将 JSON 字符串（KeyValueData 列表）解析并存入内存 keyValueTips 列表。
     */
    public void parseTipsJson(String value) {
        List<KeyValueData> values = new GsonParser().parseType(value, new TypeToken<List<KeyValueData>>() {
        }.getType());
        // instanceof is false for null, so unparseable JSON keeps the current list, while a parsed
        // list, even an empty one, replaces it.
        if (values instanceof List) {
            keyValueTips.clear();
            keyValueTips.addAll(values);
        }
    }

    /**
     * 排空 pendingMessages 队列，返回所有待显示消息列表并清空队列。
     * <p>队列为空时直接返回队列本身。
     */
    public List<ChatMessage> drainPendingMessages() {
        if (CollectionUtils.isEmpty(pendingMessages)) {
            return pendingMessages;
        }
        // A copy is returned so the caller can iterate it while new messages are queued into the
        // emptied list.
        List<ChatMessage> chatMessages = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        return chatMessages;
    }
}
