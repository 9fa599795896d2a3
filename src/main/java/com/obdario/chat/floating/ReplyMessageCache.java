/*
 * Holds the messages that others quote, keyed by the quoted message id, in a ConcurrentHashMap
 * shared through a singleton. cacheReplyMessage fills it from the given current list or, failing
 * that, from the current user's ChatMessageDao. getReplyMessage and getCachedMessage read only the
 * map, so they return null until caching has run. findReplyMessage does the same
 * list-then-database search but neither reads nor writes the map.
 */
package com.obdario.chat.floating;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天回复消息缓存管理类
 */
public class ReplyMessageCache {
    private static volatile ReplyMessageCache instance;

    // key: 消息ID，value: 消息对象
    private ConcurrentHashMap<String, ChatMessage> replyMessages = new ConcurrentHashMap<>();

    public static ReplyMessageCache getInstance() {
        if (instance == null) {
            synchronized (ReplyMessageCache.class) {
                if (instance == null) {
                    instance = new ReplyMessageCache();
                }
            }
        }
        return instance;
    }

    private ReplyMessageCache() {
    }

    /**
     * 查找引用的原消息
     */
    public ChatMessage findReplyMessage(String quoteMsgId, List<ChatMessage> currentMessages) {
        // Searches the given list first and falls back to the database, which may return null.
        if (StringUtils2.isEmpty(quoteMsgId)) {
            return null;
        }
        if (CollectionUtils.isNotEmpty(currentMessages)) {
            for (ChatMessage oldMessage : currentMessages) {
                if (quoteMsgId.equals(oldMessage.getMsgID())) {
                    return oldMessage;
                }
            }
        }
        // 如果当前消息列表中找不到，则从数据库中查找
        ChatMessage dbMessage = (ChatMessageDao.getInstance(AppSession.getInstance().getUserId())).getMessageByMsgId(quoteMsgId);
        return dbMessage;
    }

    /**
     * 缓存消息所引用的原消息
     * @param message 包含引用信息的消息
     */
    public void cacheReplyMessage(ChatMessage message, List<ChatMessage> currentMessages) {
        // currentMessages must be non-null for a message that quotes another, because it is
        // iterated without a check.
        if (message == null || StringUtils2.isEmpty(message.getMsgID())) {
            return;
        }

        // 如果消息包含引用信息，缓存被引用的消息
        if (message.getUserExt() != null && message.getUserExt().getReply() != null) {
            String replyMsgId = message.getUserExt().getReply().getBeReplyMsgId();
            if (StringUtils2.isNotEmpty(replyMsgId)) {
                // 如果被引用的消息已经在缓存中，则不需要再次查询数据库
                if (replyMessages.containsKey(replyMsgId)) {
                    return;
                }
                // 从当前消息列表中查找被引用的消息
                for (ChatMessage currentMessage : currentMessages) {
                    if (replyMsgId.equals(currentMessage.getMsgID())) {
                        replyMessages.put(replyMsgId, currentMessage);
                        return;
                    }
                }
                // 从数据库中查找被引用的消息
                ChatMessage dbMessage = (ChatMessageDao.getInstance(AppSession.getInstance().getUserId())).getMessageByMsgId(replyMsgId);
                // ConcurrentHashMap rejects null values, so an id the database lacks stays
                // uncached and is looked up again on the next call.
                if (dbMessage != null) {
                    replyMessages.put(replyMsgId, dbMessage);
                }
            }
        }
    }

    /**
     * 批量缓存消息
     * @param messages 消息列表
     */
    public void cacheReplyMessages(List<ChatMessage> messages, List<ChatMessage> currentMessages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }

        // Each message goes through cacheReplyMessage with the same current list.
        for (ChatMessage message : messages) {
            cacheReplyMessage(message, currentMessages);
        }
    }

    /**
     * 移除缓存
     * @param message 要移除的消息ID
     */
    public void removeCachedMessage(String message) {
        // Takes a message id, the key used by the map.
        replyMessages.remove(message);
    }

    /**
     * 清空缓存
     */
    public void clear() {
        replyMessages.clear();
    }

    /**
     * 获取引用的消息对象
     * @param message 当前消息
     * @return 被引用的消息对象，如果不存在则返回null
     */
    public ChatMessage getReplyMessage(ChatMessage message) {
        // message must be non-null, and there is no database fallback here.
        if (message.getUserExt() != null && message.getUserExt().getReply() != null) {
            String replyMsgId = message.getUserExt().getReply().getBeReplyMsgId();
            if (StringUtils2.isNotEmpty(replyMsgId)) {
                return replyMessages.get(replyMsgId);
            }
        }
        return null;
    }

    /**
     * 获取缓存中的消息
     * @param messageId 消息ID
     * @return 消息对象，如果不存在则返回null
     */
    public ChatMessage getCachedMessage(String messageId) {
        if (StringUtils2.isNotEmpty(messageId)) {
            return replyMessages.get(messageId);
        }
        return null;
    }

    /**
     * 缓存消息
     * @param message 要缓存的消息
     */
    public void cacheMessage(ChatMessage message) {
        // The message id must be non-null, since ConcurrentHashMap throws on a null key; an
        // existing entry for the same id is replaced.
        replyMessages.put(message.getMsgID(), message);
    }

}
