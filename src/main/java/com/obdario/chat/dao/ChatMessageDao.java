/*
 * Stores and reads one user's chat messages. A single shared instance, rebuilt whenever a
 * different user id is requested, sends most reads and writes to a generated entity DAO opened on
 * "<userId>_users.db". Rows are converted between ChatMessageEntity and ChatMessage in both
 * directions by toMessage and toEntity. Most methods branch on useGreenDao: when it is set, the
 * call goes to greenDao; otherwise many of them run hand-written SQL on tab_message through the
 * BaseDao helpers. Search, gallery and calendar methods page through stored messages, filter them
 * with isSearchMatch or commType rules, and group the results by peer, month or day.
 */
package com.obdario.chat.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.google.gson.Gson;
import com.obdario.accost.AccostManager;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DateSearchBean;
import com.obdario.chat.entity.ImageVideoSearchBean;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.floating.MsgTipsManager;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BaseDao supplies the SQL helpers used by the fallback branches (rawQueryRecords, queryRecords,
 * updateRecords, insertRecord, deleteRecords), the transaction calls and the database field. Most
 * public methods are synchronized on this object, so they serialize against one another;
 * getInstance uses the separate static lock instead.
 */
public class ChatMessageDao extends BaseDao{
    /**
     * Holds the one cached DAO. getInstance replaces it, rather than reusing it, whenever the
     * requested user id differs from currentUserId or greenDao is missing.
     */
    private static ChatMessageDao instance;
    /**
     * Guards only the check-and-create step in getInstance. Because it is static, a single lock
     * covers every user id.
     */
    private static      Lock               lock          =new ReentrantLock();
    /**
     * Assigned only after both DAOs below have been constructed. It is compared with equals, so
     * calling getInstance(null) never matches and rebuilds the instance on every such call.
     */
    private static	   String currentUserId = null;//保证了用户发生变化时，instance不会再错误复用
    /**
     * Static, so every ChatMessageDao object reaches whichever greenDao getInstance created last,
     * including an object a caller obtained before a user switch.
     */
    private static com.rensavio.android.data.db.dao.ChatMessageDao greenDao;
    /**
     * Selects the greenDao path or the tab_message SQL path in most methods. It is initialised to
     * true and is not reassigned in this class.
     */
    private boolean useGreenDao = true;

    /**
     * Passes the per-user SQLiteDatabase and the application context to BaseDao. Outside code gets
     * objects only through getInstance.
     */
    private ChatMessageDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * 根据userId获取ChatMessageDao对象
     * @param userId
     * @return
     */
    public static ChatMessageDao getInstance(String userId) {
        // Stays null if the very first creation fails and no earlier instance exists, in which
        // case the caller receives null.
        ChatMessageDao result = null;
        if( lock !=null ) {
            lock.lock();
        }
        try {
            // Triggers a rebuild when there is no instance yet, no recorded user, a different
            // user, or no greenDao. Example: getInstance("a") twice reuses one object, and a
            // following getInstance("b") builds a new instance and a new greenDao and records "b".
            if (null == instance || null == currentUserId || !currentUserId.equals(userId) || greenDao == null) {
                // The order matters. The instance is replaced first, then greenDao, then
                // currentUserId. If greenDao construction throws, the instance already points at
                // the new database while greenDao and currentUserId keep their old values, so the
                // next call rebuilds again.
                instance = new ChatMessageDao(DatabaseManager.getInstance().getDatabase(userId),ApplicationBase.instance);
                // The database name is derived from the user id. For example, userId "42" opens
                // "42_users.db".
                greenDao = new com.rensavio.android.data.db.dao.ChatMessageDao(userId + "_users.db");
                currentUserId = userId;
            }
        } catch (Exception e) {
            // A failed creation is only printed. The finally block still returns whatever instance
            // currently holds, which can be the previous user's object.
            e.printStackTrace();
        } finally {
            result = instance;
            // Unlocking in finally ensures that an exception during creation cannot leave the
            // static lock held and block every later getInstance call.
            if( lock !=null ) {
                lock.unlock();
            }
        }
        return result;
    }


    /**
     * Returns null, not an empty list, when greenDao throws. Callers must check for null before
     * iterating.
     */
    public synchronized List<String> getMsgIdList(String userId, boolean isEncrypt) {
        try {
            return greenDao.getMsgIdsByUserid(userId, isEncrypt);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据红包id获取指定用户的红包
     * @param userid 用户ID
     * @param packetsId 红包id
     * @return
     */
    public RedPacket getRedPacket(String userid, String packetsId) {
        // Returns null unless both ids are non-empty and the greenDao path is active.
        if (!StringUtils2.isEmpty(userid) && !StringUtils2.isEmpty(packetsId) && useGreenDao) {
            // Every red-packet entity of the user is loaded, and each body is parsed as RedPacket
            // JSON with a new Gson. A malformed body makes fromJson throw, and nothing here
            // catches it.
            List<ChatMessageEntity> entityList = greenDao.getRedPackets(userid);
            if (CollectionUtils.isNotEmpty(entityList)) {
                for (ChatMessageEntity entity : entityList) {
                    RedPacket redPacket = new Gson().fromJson(entity.getBody(), RedPacket.class);
                    // The first entity whose parsed packetsid equals packetsId wins. Its msgID is
                    // copied onto the packet so callers can later update that row.
                    if (null != redPacket && packetsId.equals(redPacket.getPacketsid()) && null != entity) {
                        redPacket.setMsgId(entity.getMsgID());
                        return redPacket;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从ID 往最旧的消息 获取
     *
     * @param toUserId 要聊天的用户id
     * @param fromId   从哪个id
     * @param pageSize 长度
     * @return 消息列表
     */
    public LinkedList<ChatMessage> getChatMessageBeforeList(String toUserId, long fromId, int pageSize, boolean isEncrypt) {// 消息列表
        // The log tag text is shared with getChatMessageAfterList, so log lines alone do not show
        // which of the two ran.
        Logger.debugTagged("ChatMessageDao", "新 getChatMessageBeforeList");
        if (useGreenDao) {
            // Passes fromId and pageSize to greenDao.getMessagesAfterId. Conversion with
            // filterSummon true drops commType 20 entries after paging, so a page of 20 containing
            // 3 such rows returns 17 messages.
            LinkedList<ChatMessageEntity> entities = greenDao.getMessagesAfterId(toUserId, fromId, pageSize, isEncrypt);
            return toMessageList(entities, true);
        }
        // Returns null, not an empty list, when the greenDao path is off.
        return null;
    }

    /**
     * 从ID 往最新的消息 获取
     *
     * @param toUserId 要聊天的用户id
     * @param startId  从哪个id
     * @param pageSize 长度
     * @return 消息列表
     */
    public LinkedList<ChatMessage> getChatMessageAfterList(String toUserId, long startId, int pageSize, boolean isEncrypt) {// 消息列表
        Logger.debugTagged("ChatMessageDao", "新 getChatMessageBeforeList");
        if (useGreenDao) {
            // A negative start id means "no anchor". Replacing it with Long.MAX_VALUE
            // (9223372036854775807) makes the query begin above every stored id, so -1 returns the
            // first page from the top.
            if (startId < 0) {
                startId = Long.MAX_VALUE;
            }
            LinkedList<ChatMessageEntity> entities = greenDao.getMessagesBeforeId(toUserId, startId, pageSize, isEncrypt);
            // Unlike getChatMessageBeforeList, this converts with filterSummon false, so commType
            // 20 messages are kept.
            return toMessageList(entities, false);
        }
        return null;
    }

    /**
     * 根据ID查询消息
     *
     * @param id 消息id
     */
    public ChatMessage getMessageById(long id) {// 单条消息记录
        // Does not check useGreenDao. A missing id gives a null entity, and toMessage turns that
        // into null.
        ChatMessageEntity chatMessageEntity = greenDao.getMessageById(id);
        return toMessage(chatMessageEntity);
    }

    /**
     * @Title: getMessageByMsgId
     * @Description: 根据msgId查询消息
     * @param: @param msgId
     * @param: @return
     * @return: ChatMessage
     */
    public ChatMessage getMessageByMsgId(String msgId) {// 单条消息记录

        // On this path a missing msgId yields null through toMessage. The SQL path below also
        // yields null when nothing matches.
        if (useGreenDao) {
            Logger.debugTagged("ChatMessageDao", "使用GreenDao");
            ChatMessageEntity chatMessageEntity = greenDao.getMessageByMsgId(msgId);
            return toMessage(chatMessageEntity);
        }
        ChatMessage chat_msg;
        Cursor cursor = null;
        LinkedList<ChatMessage> chatMsgs = new LinkedList<ChatMessage>();
        try {
            // The msgId is bound as a parameter rather than concatenated into the SQL.
            String sql = "SELECT * from " + "tab_message" + " where " + "msgID" + "=?";
            cursor = rawQueryRecords(sql, new String[]{msgId});
            if (null != cursor) {
                // Every matching row is read. addFirst puts later rows in front, so the value
                // returned below is the last row the cursor produced. For example, rows A then B
                // give the list [B, A] and return B.
                while (cursor.moveToNext()) {
                    chat_msg = new ChatMessage();
                    chat_msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    chat_msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    chat_msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    chat_msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    chat_msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    chat_msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    chat_msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    chat_msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    chat_msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    chat_msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    // userExt is stored as JSON text and is parsed only when StringUtil2.isEmpty2
                    // reports it non-empty, so an empty column leaves userExt null.
                    String userext=cursor.getString(cursor.getColumnIndex("userExt"));
                    if(!StringUtil2.isEmpty2(userext))
                    {
                        chat_msg.setUserExt(new Gson().fromJson(userext, UserExt.class));
                    }
                    chat_msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    chat_msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    chat_msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    chat_msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    chat_msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    chat_msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    chat_msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    chat_msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    chat_msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    chatMsgs.addFirst(chat_msg);
                }
            }
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            // Any exception is swallowed after closing the cursor. Rows read before the failure
            // are still used for the result.
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        }
        if (chatMsgs.size() > 0)
            return chatMsgs.get(0);
        else
            return null;
    }

    public synchronized long getCreateTime2(String msgId) {  //消息记录创建时间
        // The greenDao path returns whatever greenDao.getCreateTime gives for an unknown msgId.
        // The SQL path below returns 0 in that case.
        if (useGreenDao) {
            return greenDao.getCreateTime(msgId);
        }
        // Only the createTime column is requested. If several rows share the msgId, the first row
        // the cursor returns is used.
        Cursor cursor = queryRecords("tab_message", new String[]{"createTime"}, "msgID=?", new String[]{msgId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            long time = cursor.getLong(cursor.getColumnIndex("createTime"));
            cursor.close();
            return time;
        } else if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * 筛选出符合搜索关键字的消息
     * @param chatMessages
     * @return
     */
    public LinkedList<ChatMessage> filterMessages(LinkedList<ChatMessage> chatMessages, String keyword) {
        // When ListUtils.isEmpty reports the input empty, the same reference is returned unchanged
        // rather than a new list.
        if (ListUtils.isEmpty(chatMessages)) {
            return chatMessages;
        }
        LinkedList<ChatMessage> filteredList = new LinkedList<>();
        for (int i = 0; i < chatMessages.size(); i++) {
            // 搜索，需要搜索出搭讪消息
            ChatMessage chat = chatMessages.get(i);
            if (chat != null) {
                // isSearchMatch can rewrite the message's accostText or body (emoji keys removed).
                // The returned list holds the same objects as the input, so those edits are
                // visible through both lists.
                if (isSearchMatch(chat, keyword)) {
                    filteredList.add(chat);
                }
            }
        }
        return filteredList;
    }

    /**
     * @param userId
     * @return
     * @Title: getUserChatMessages
     * @Description: 获取个人聊天页面图库界面的数据信息
     * @return: LinkedList<ChatMessage>
     */
    public LinkedList<ChatMessage> getUserChatMessages(String userId) {
        if (useGreenDao) {
            // Converts with filterSummon true, so commType 20 entries are left out of the result.
            LinkedList<ChatMessageEntity> entities = greenDao.getImageMessagesByUserid(userId);
            return toMessageList(entities, true);
        }
        ChatMessage chat_msg;
        Cursor cursor = null;
        LinkedList<ChatMessage> chatMsgs = new LinkedList<ChatMessage>();
        try {
            // Matches messages in either direction with the user and commType 1, newest _id first.
            // Rows keep that order because they are appended with add.
            cursor = queryRecords("tab_message", null, "(fromUserid=? or toUserid=?) and commType=1", new String[]{userId, userId}, null, null, "_id desc", null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    chat_msg = new ChatMessage();
                    chat_msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    chat_msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    chat_msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    chat_msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    chat_msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    chat_msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    chat_msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    chat_msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    chat_msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    chat_msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    chat_msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userext=cursor.getString(cursor.getColumnIndex("userExt"));
                    if(!StringUtil2.isEmpty2(userext))
                    {
                        chat_msg.setUserExt(new Gson().fromJson(userext, UserExt.class));
                    }
                    chat_msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    chat_msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    chat_msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    chat_msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    chat_msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    chat_msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    chat_msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    chat_msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    if (chat_msg.getCommType() != 20) {
                        chatMsgs.add(chat_msg);
                    }
                }
            }
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        }
        return chatMsgs;
    }

    /**
     * 分页收集图片和视频消息，满100条后只继续收集与最后一条同月的消息
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized List<ChatMessage> getMessagesByMonth(String userId, long msgID) {
        // Pages are fetched from index 0 upward until a page reports no more data.
        List<ChatMessage> chatMessages = new ArrayList<>();
        // Uses the default time zone. format(Object) accepts the boxed Long as epoch milliseconds,
        // so each message is reduced to a "yyyy-MM" key for the month comparison.
        SimpleDateFormat sdf   = new SimpleDateFormat("yyyy-MM");
        int i = 0;
        while (true){
            ImageVideoSearchBean imageVideoSearchBean = searchImageVideoPage(userId, i, msgID);
            for (ChatMessage chatMessage: imageVideoSearchBean.getSearchMessage()) {
                // The first 100 filtered messages are accepted regardless of month. After that, a
                // message is kept only if its month key equals that of the last collected message.
                if (chatMessages.size() <100){
                    chatMessages.add(chatMessage);
                }else {
                    ChatMessage chatMessage1 = chatMessages.get(chatMessages.size() - 1);
                    // Example: after 100 messages whose last one falls in month M, a later message
                    // from month M is appended, and the first one from another month stops the
                    // scan of this page.
                    if (sdf.format(Long.valueOf(chatMessage.getCreateTime())).equals(sdf.format(Long.valueOf(chatMessage1.getCreateTime())))){
                        chatMessages.add(chatMessage);
                    }else {
                        // This break leaves only the for loop over the current page. The while
                        // loop still checks hasData and can fetch and scan the next page.
                        break;
                    }
                }
            }
            // hasData is true only when the raw page held at least 100 entities, so a shorter page
            // ends the loop after it has been processed.
            if (!imageVideoSearchBean.isHasData()){
                break;
            }
            i++;
        }
        return chatMessages;
    }

    /**
     * Each call fetches one page of entities and returns the messages that pass its filters,
     * together with a flag saying whether another page may follow.
     */
    private synchronized ImageVideoSearchBean searchImageVideoPage(String userId, int page, long msgID) {
        ImageVideoSearchBean imageVideoSearchBean = new ImageVideoSearchBean();
        List<ChatMessage> chatMessages = new ArrayList<>();
        // The page index, the anchor msgID and CommonUtils.isUseHMode() are passed straight to
        // greenDao.getMessagesPage.
        LinkedList<ChatMessageEntity> entities = greenDao.getMessagesPage(userId, page, msgID, CommonUtils.isUseHMode());
        List<ChatMessage> messages = null;
        if (entities != null) {
            boolean hasMoreData = false;
            // The flag is decided from the unfiltered entity count. A page of 100 entities that
            // are all retracted still reports more data even though it adds nothing.
            if (entities.size() >= 100) hasMoreData = true;
            messages = toMessageList(entities);
            if (ListUtils.isNotEmpty(messages)) {
                for (ChatMessage message : messages) {
                    // Messages whose userExt carries a non-zero retract value are skipped before
                    // any commType check.
                    if (message.getUserExt() != null && message.getUserExt().retract != 0) continue;
                    // commType 1 messages are kept only when userExt is absent or its image_type
                    // is 0.
                    if (message.getCommType() == 1) {
                        if (message.getUserExt() != null && message.getUserExt().getImage_type() != 0) {
                            continue;
                        }
                        chatMessages.add(message);
                    }
                    // 过滤阅后即焚的视频
                    if (message.getCommType() == 10 &&
                            message.getUserExt() != null &&
                            message.getUserExt().getVideo_info() != null &&
                            "0".equals(message.getUserExt().getVideo_info().getIs_burn())) {
                        // commType 10 messages need a userExt with video_info whose is_burn equals
                        // "0". A missing userExt or video_info excludes them.
                        chatMessages.add(message);
                    }
                }
            }
            imageVideoSearchBean.setHasData(hasMoreData);
        } else {
            // A null entity list ends paging and yields an empty result list, not null.
            imageVideoSearchBean.setHasData(false);
        }
        imageVideoSearchBean.setSearchMessage(chatMessages);
        return imageVideoSearchBean;
    }


    public LinkedList<ChatMessage> getMessageList(String userId, boolean isEncrtypt) {
        if (useGreenDao) {
            // Converts without filtering, so commType 20 messages are included. The order is the
            // one greenDao.getRecentMessages returns.
            return toMessageList(greenDao.getRecentMessages(userId, isEncrtypt), false);
        }
        return null;
    }

    /** A chat room's stored messages, oldest first. */
    public LinkedList<ChatMessage> getRoomMessageList(String roomId) {
        if (useGreenDao) {
            // Converts without the commType 20 filter and keeps greenDao's row order unchanged.
            return toMessageList(greenDao.getRoomMessages(roomId), false);
        }
        return null;
    }

    /**
     * 根据用户id和消息id 分页查消息列表
     *
     * @param userId 用户id
     * @param msgID  消息id
     * @param cnt    消息记录的数量
     * @return
     */
    public LinkedList<ChatMessage> getMessagesPage(String userId, long msgID, int cnt, boolean isEncrtypt) {// 加载历史记录
        if (useGreenDao) {
            // A negative anchor returns an empty list without querying, whereas a disabled
            // greenDao path returns null. Callers may therefore see both an empty list and null.
            if (msgID < 0) {
                return new LinkedList<ChatMessage>();
            }
            return toMessageList(greenDao.getMessagesFromId(userId, msgID, cnt, isEncrtypt), false);
        }
        return null;
    }

    /**
     * @param fromUserid
     * @param toUserid
     * @param currentPage
     * @param pageSize
     * @return
     * @Title: getMessagesPaged
     * @Description: 查询微聊历史消息 分页
     */
    public LinkedList<ChatMessage> getMessagesPaged(String fromUserid, String toUserid, int currentPage, int pageSize) {// 加载pageSize条历史记录
        Logger.debugTagged("ChatMessageDao", "getMessageArray:");
        if (useGreenDao) {
            // currentPage and pageSize are passed unchanged to greenDao.getMessagesByOffset.
            // toMessageList2 then reverses the order and drops commType 20. For example, entities
            // [e3, e2, e1] become [e1, e2, e3].
            LinkedList<ChatMessageEntity> entities = greenDao.getMessagesByOffset(fromUserid, toUserid, currentPage, pageSize);
            return toMessageList2(entities, true);
        }
        ChatMessage chatmsg;
        Cursor cursor = null;
        LinkedList<ChatMessage> chatMsgs = new LinkedList<ChatMessage>();
        try {
            // In this SQL, currentPage is used as the row offset of LIMIT offset,count, not as a
            // page number. currentPage 40 with pageSize 20 skips 40 rows and returns the next 20
            // by descending _id. The WHERE clause joins the two user ids with OR.
            String sql = "SELECT * from " + "tab_message" + " where " + "fromUserid" + "=?" + " or " + "toUserid" + "=?" + " order by _id desc" + " limit " + currentPage + "," + pageSize;
            cursor = rawQueryRecords(sql, new String[]{fromUserid, toUserid});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    chatmsg = new ChatMessage();
                    chatmsg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    chatmsg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    chatmsg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    chatmsg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    chatmsg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    chatmsg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    chatmsg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    chatmsg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    chatmsg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    chatmsg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userext=cursor.getString(cursor.getColumnIndex("userExt"));
                    if(!StringUtil2.isEmpty2(userext))
                    {
                        chatmsg.setUserExt(new Gson().fromJson(userext, UserExt.class));
                    }
                    chatmsg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    chatmsg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    chatmsg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    chatmsg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    chatmsg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    chatmsg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    chatmsg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    chatmsg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    chatmsg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    // addFirst turns the descending cursor order into ascending _id order.
                    // commType 20 rows are skipped.
                    if (chatmsg.getCommType() != 20)
                        chatMsgs.addFirst(chatmsg);
                }
            }
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        }
        return chatMsgs;
    }

    /**
     * @Title: getMessageByMsgIdSimple
     * @Description: (根据消息id查一条消息)
     * @param msgId
     */
    public ChatMessage getMessageByMsgIdSimple(String msgId) {
        if (useGreenDao) {
            // Same lookup as getMessageByMsgId on this path: a missing msgId gives null.
            ChatMessageEntity entity = greenDao.getMessageByMsgId(msgId);
            return toMessage(entity);
        }
        Cursor mCursor = null;
        ChatMessage message = null;
        try {
            // On the SQL path the object exists before the query runs, so a msgId with no row
            // returns a blank ChatMessage instead of null.
            message = new ChatMessage();
            mCursor = queryRecords("tab_message", null, "msgID=?", new String[]{msgId}, null, null, null, null);
            if(null != mCursor && mCursor.getCount() > 0){
                // Only the first matching row is read, even if several rows share the msgId.
                boolean nextResult = mCursor.moveToNext();
                if (nextResult) {
                    message.set_ID(mCursor.getInt(mCursor.getColumnIndex("_id")));
                    message.setMsgID(mCursor.getString(mCursor.getColumnIndex("msgID")));
                    message.setRoomID(mCursor.getString(mCursor.getColumnIndex("roomID")));
                    message.setIsatme(mCursor.getString(mCursor.getColumnIndex("isatme")));
                    message.setShowName(mCursor.getString(mCursor.getColumnIndex("showName")));
                    message.setState(mCursor.getInt(mCursor.getColumnIndex("state")));
                    message.setCommType(mCursor.getInt(mCursor.getColumnIndex("commType")));
                    message.setBody(mCursor.getString(mCursor.getColumnIndex("body")));
                    message.setCreateTime(mCursor.getLong(mCursor.getColumnIndex("createTime")));
                    message.setMsgSendType(mCursor.getString(mCursor.getColumnIndex("msgSendType")));
                    String userext=mCursor.getString(mCursor.getColumnIndex("userExt"));
                    if(!StringUtil2.isEmpty2(userext))
                    {
                        message.setUserExt(new Gson().fromJson(userext, UserExt.class));
                    }
                    message.setAccostText(mCursor.getString(mCursor.getColumnIndex("accostText")));
                    message.setGiftCancled(mCursor.getString(mCursor.getColumnIndex("giftCancled")));
                    message.setLocalFileName(mCursor.getString(mCursor.getColumnIndex("localFileName")));
                    message.setFlowerNumber(mCursor.getInt(mCursor.getColumnIndex("flowerNumber")));
                    message.setFileLength(mCursor.getLong(mCursor.getColumnIndex("fileLength")));
                    message.setFromUserid(mCursor.getString(mCursor.getColumnIndex("fromUserid")));
                    message.setToUserid(mCursor.getString(mCursor.getColumnIndex("toUserid")));
                    message.setAck(mCursor.getInt(mCursor.getColumnIndex("ack")));
                    message.setAckTime(mCursor.getLong(mCursor.getColumnIndex("ackTime")));
                }
            }
            if (null != mCursor){
                mCursor.close();
                mCursor = null;
            }
            return message;
        } catch (Exception e) {
            if (null != mCursor){
                mCursor.close();
                mCursor = null;
            }
            return message;
        }
    }


    /**
     * @Title: getMinId
     * @Description: 得到最小的Id
     */
    public int getMinId(String fromUserid, String toUserid) {
        if (useGreenDao) {
            // Returns greenDao.getMessageByMsgMinId for the pair. The SQL path below computes
            // min(_id) where either user id column matches.
            return greenDao.getMessageByMsgMinId(fromUserid, toUserid);
        }
        int minId = 0;
        Cursor mCursor = null;
        try {
            // An aggregate query returns one row even when nothing matches, so the count check
            // passes and minId takes that row's value.
            mCursor = queryRecords("tab_message", new String[]{"min(_id)"}, "fromUserid=? or toUserid=?", new String[]{fromUserid, toUserid}, null, null, null, null);
            if (null != mCursor && mCursor.getCount() > 0){
                boolean nextResult = mCursor.moveToNext();
                if (nextResult) {
                    minId = mCursor.getInt(0);
                }
            }
            // Returning inside try still runs the finally block, so the cursor is closed before
            // the caller receives the value.
            return minId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor) {
                mCursor.close();
                mCursor = null;
            }
        }
        return minId;
    }

    /**
     * 在与某个用户的聊天记录中搜索关键字
     * @param userId 用户id
     * @param keyword 搜索关键字
     * @return 搜索结果
     */
    public synchronized List<SearchMsgBean> searchUserMessages(String userId, String keyword, boolean isEncrypt) {
        ArrayList<SearchMsgBean> searchMsgBeans = new ArrayList<>();
        try {
            // The peer must be in the user cache. Without a cached UserInfo no query runs and the
            // list stays empty.
            UserInfo userInfo = new UserCacheManager().getUserInfo(userId);
            if (userInfo != null) {
                String myUserId = AppSession.getInstance().getUserId();
                UserInfo myUserInfo = ApplicationBase.getUserInfo();
                // greenDao.getMessagesByField supplies the candidates. filterMessages then keeps
                // only those isSearchMatch accepts, which may also strip emoji keys from their
                // text.
                LinkedList<ChatMessage> chat_msgs = filterMessages(toMessageList(greenDao.getMessagesByField(userId, keyword, isEncrypt)), keyword);
                if (ListUtils.isNotEmpty(chat_msgs)) {
                    for (int i = 0; i < chat_msgs.size(); i++) {
                        ChatMessage chat_msg = chat_msgs.get(i);
                        SearchMsgBean searchMsgBean = new SearchMsgBean();
                        searchMsgBean.setUserid(userId);
                        searchMsgBean.set_id(chat_msg.getDbLongId());
                        // Accost messages show their accostText in results; all other messages
                        // show their body.
                        if (AccostManager.getInstance().isAccostMessage(chat_msg)) {
                            searchMsgBean.setMsg(chat_msg.getAccostText());
                        } else {
                            searchMsgBean.setMsg(chat_msg.getBody());
                        }
                        // Remark, nickname and avatar come from the signed-in user's own info when
                        // the message was sent from myUserId, and from the peer's cached info
                        // otherwise.
                        searchMsgBean.setRemarkName(myUserId.equals(chat_msg.getFromUserid()) ? myUserInfo.getRemark() : userInfo.getRemark());
                        searchMsgBean.setNickname(myUserId.equals(chat_msg.getFromUserid()) ? myUserInfo.getNickname() : userInfo.getNickname());
                        searchMsgBean.setAvatar(myUserId.equals(chat_msg.getFromUserid()) ? myUserInfo.getAvatar() : userInfo.getAvatar());
                        searchMsgBean.setSearchField(keyword);
                        searchMsgBean.setFromUserid(chat_msg.getFromUserid());
                        searchMsgBean.setToUserid(chat_msg.getToUserid());
                        // The timestamp is stored as its decimal string, for example
                        // 1700000000000L becomes "1700000000000".
                        searchMsgBean.setCreateTime("" + chat_msg.getCreateTime());
                        searchMsgBeans.add(searchMsgBean);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception inside the loop, such as a null myUserId or myUserInfo, is swallowed. The
        // beans already added are still returned.
        return searchMsgBeans;
    }

    /**
     * 获取某个用户发来的新消息
     * @param fromUserid 用户id
     * @return
     */
    @Deprecated
    public LinkedList<ChatMessage> getNewMessages(String fromUserid, boolean isEncrypt) {
        if (useGreenDao) {
            // Converts with filterSummon true, so commType 20 messages are excluded from the new
            // messages.
            return toMessageList(greenDao.getNewChatMessagesByUserid(fromUserid, isEncrypt), true);
        }
        ChatMessage chat_msg;
        Cursor cursor = null;
        LinkedList<ChatMessage> chatMsgs = new LinkedList<ChatMessage>();
        try {
            // Selects rows from that sender that have state 5, or state 0 with commType 2.
            String sql = "SELECT * from tab_message where (state=5 or (state=0 and commType=2)) and fromUserid=?";
            cursor = rawQueryRecords(sql, new String[]{fromUserid});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    chat_msg = new ChatMessage();
                    chat_msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    chat_msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    chat_msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    chat_msg.setIsatme(cursor.getString(cursor.getColumnIndex("isatme")));
                    chat_msg.setShowName(cursor.getString(cursor.getColumnIndex("showName")));
                    chat_msg.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    chat_msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    chat_msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    chat_msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    chat_msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    String userext=cursor.getString(cursor.getColumnIndex("userExt"));
                    if(!StringUtil2.isEmpty2(userext))
                    {
                        chat_msg.setUserExt(new Gson().fromJson(userext, UserExt.class));
                    }
                    chat_msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    chat_msg.setGiftCancled(cursor.getString(cursor.getColumnIndex("giftCancled")));
                    chat_msg.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
                    chat_msg.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
                    chat_msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    chat_msg.setFlowerNumber(cursor.getInt(cursor.getColumnIndex("flowerNumber")));
                    chat_msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    chat_msg.setAck(cursor.getInt(cursor.getColumnIndex("ack")));
                    chat_msg.setAckTime(cursor.getLong(cursor.getColumnIndex("ackTime")));
                    // commType 20 rows are skipped, and addFirst reverses the cursor order.
                    if (chat_msg.getCommType() != 20) {
                        chatMsgs.addFirst(chat_msg);
                    }
                }
            }
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            if (null != cursor){
                cursor.close();
                cursor = null;
            }
        }
        return chatMsgs;
    }

    /**
     * 获取某个用户的新消息数
     * @param userId 用户id
     */
    public synchronized int getNewCountByUseridReal(String userId) {
        int count;
        try {
            // Delegates with the CommonUtils.isUseHMode() flag. A query failure is reported and
            // counted as 0, so callers cannot tell an error apart from no unread messages.
            count = greenDao.getUnreadCount(userId, CommonUtils.isUseHMode());
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "getNewCountByUseridReal 查询异常" + e.getLocalizedMessage());
            count = 0;
        }
        return count;
    }

    /**
     * 获取房间的新消息数
     * @param roomId 房间标识
     */
    public synchronized int getNewCountByRoom(String roomId) {
        // An empty room id returns 0 without touching the database.
        if (StringUtils2.isEmpty(roomId)) {
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts a row when it has state 5 with commType other than 2, or state 0 with
            // commType 2. Only the number of rows matters, so the single state column is selected.
            String sql = "SELECT state from tab_message where ((state=5 and commType!=2) or (state=0 and commType=2)) and roomID=?";
            // The same SQL runs either through greenDao.rawQuery2 or through BaseDao. The SQL path
            // also skips room ids that are blank after trimming whitespace.
            if (useGreenDao) {
                cursor = greenDao.rawQuery2(sql, new String[]{roomId});
            } else if (!StringUtil2.isBlank(roomId)) {
                cursor = rawQueryRecords(sql, new String[]{roomId});
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "ChatMessageDao getNewCount_Room 异常:" + e.getLocalizedMessage());
        } finally {
            // The cursor is closed in finally on both the success and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int getMessageCount(String userId) {
        if (useGreenDao) {
            // Without greenDao the count is reported as 0 rather than queried.
            return greenDao.getMessageCount(userId);
        }
        return 0;
    }

    /**
     * 从startId往新的消息获取，startId为空时从0开始
     */
    public LinkedList<ChatMessage> getNewerMessages(String userId, String startId, int pageSize) {
        if (useGreenDao) {
            // A null or empty start id becomes "0". The id is passed to greenDao as a string, not
            // as a number.
            String id = StringUtils2.isEmpty(startId) ? String.valueOf(0) : startId;
            return toMessageList(greenDao.getServerMessagesAfter(userId, id, pageSize), false);
        }
        return null;
    }

    /**
     * 从startId往旧的消息获取，startId为空时从最大值开始
     */
    public LinkedList<ChatMessage> getOlderMessages(String userId, String startId, int pageSize) {
        if (useGreenDao) {
            // A null or empty start id becomes the text of Long.MAX_VALUE, "9223372036854775807",
            // so the search starts above every id.
            String id = StringUtils2.isEmpty(startId) ? String.valueOf(Long.MAX_VALUE) : startId;
            return toMessageList(greenDao.getServerMessagesBefore(userId, id, pageSize), false);
        }
        return null;
    }

    /**
     * 消息记录是否满足条件
     * @param chat_msg
     * @param keyword
     * @return
     */
    public boolean isSearchMatch(ChatMessage chat_msg, String keyword) {
        // flag starts true and is cleared by any rejecting rule. The final return also rejects
        // every message whose userExt has a non-zero retract, whatever flag holds.
        boolean flag = true;
        // This branch is entered only when the message is an accost and its non-empty accostText
        // contains the keyword; a null keyword makes contains throw. An accost whose text lacks
        // the keyword falls through to the commType checks.
        if (AccostManager.getInstance().isAccostMessage(chat_msg) && StringUtils2.isNotEmpty(chat_msg.getAccostText()) && chat_msg.getAccostText().contains(keyword)) {
            // 搜索, 需要过滤掉搭讪自己发出的样式
            if (!"send".equals(chat_msg.getMsgSendType())) {
                // 需要过滤回复后面的表情key
                chat_msg.setAccostText(CategoryUtils.removeEmojiKeys(chat_msg.getAccostText()));
                // Emoji-key removal writes back into the message. Received accosts whose text
                // becomes empty after that removal are rejected.
                if (!StringUtils2.isNotEmpty(chat_msg.getAccostText())) {
                    flag = false;
                }
            } else {
                // Accost messages with msgSendType "send" never match.
                flag = false;
            }
        } else if (chat_msg.getCommType() == 7) {
            // commType 7 is rejected when userExt has a non-empty type outside the listed set. A
            // missing userExt, an empty type, or a listed type keeps flag true. The keyword is not
            // checked in this branch, so callers rely on their own query to match the body.
            if (chat_msg.getUserExt() != null && !StringUtils2.isEmpty(chat_msg.getUserExt().getType()) && !"0".equals(chat_msg.getUserExt().getType())
                    && !"26".equals(chat_msg.getUserExt().getType())
                    && !"27".equals(chat_msg.getUserExt().getType())
                    && !"28".equals(chat_msg.getUserExt().getType())
                    && !"29".equals(chat_msg.getUserExt().getType())
                    && !"30".equals(chat_msg.getUserExt().getType())
                    && !"3".equals(chat_msg.getUserExt().getType())
                    && !"2".equals(chat_msg.getUserExt().getType())
                    && !"8".equals(chat_msg.getUserExt().getType())
                    && !"24".equals(chat_msg.getUserExt().getType())
                    && !"23".equals(chat_msg.getUserExt().getType())
                    && !"32".equals(chat_msg.getUserExt().getType())
                    ) {
                flag = false;
            }
            // 需要过滤回复后面的表情key
            chat_msg.setBody(CategoryUtils.removeEmojiKeys(chat_msg.getBody()));
            if (StringUtils2.isEmpty(chat_msg.getBody())) {
                flag = false;
            }
        } else {
            // Messages that are neither matching accosts nor commType 7 never match.
            flag = false;
        }
        // 搜索 无需显示撤回的消息
        return chat_msg.getUserExt() == null || chat_msg.getUserExt().retract == 0 ? flag : false;
    }

    /**
     * 按msgId处理消息，仅处理commType为2、9、10的消息
     * @param chat_msg 消息
     */
    public synchronized void deleteRecallable(ChatMessage chat_msg) {
        // A null message, or any commType other than 2, 9 or 10, is ignored.
        if (null == chat_msg)
            return;
        if (chat_msg.getCommType() != 2 && chat_msg.getCommType() != 9 && chat_msg.getCommType() != 10) {
            return;
        }

        try {
            // Passes the msgId to greenDao.markReadByMsgId, with no useGreenDao check. Failures
            // are swallowed.
            greenDao.markReadByMsgId(chat_msg.getMsgID());
        } catch (Exception e) {
        }
    }

    /**
     * 删除某个用户聊天记录
     * @param userId 用户id
     */
    public synchronized void deleteByUserId(String userId) {
        try {
            // Passes the user id and CommonUtils.isUseHMode() to greenDao.markAsRead. Any
            // exception is swallowed, so callers get no signal of failure.
            greenDao.markAsRead(userId, CommonUtils.isUseHMode());
        } catch (Exception e) {
        }
    }

    /**
     * The nested calls are synchronized on this same object; Java monitors are reentrant, so they
     * do not block this thread.
     */
    public synchronized void resendMessage(String msgId) {
        ChatMessage chatMessage = getMessageByMsgIdSimple(msgId);
        if (chatMessage != null) {
            // The old row is deleted before the copy is inserted, so the msgId exists only once
            // afterwards. If the insert fails, the message is left deleted.
            deleteByMsgId(msgId);
            // Resetting the id and stamping the current time makes the copy a new row. insert
            // assigns its store id back through setDbLongId.
            chatMessage.set_ID(0);
            chatMessage.setCreateTime(System.currentTimeMillis());
            insert(chatMessage);
        }
    }

    public void deleteMessagesByUser(String userid) {
        if (useGreenDao) {
            // An empty user id is ignored. Otherwise the id is handed to greenDao.resendMessage.
            if (StringUtils2.isEmpty(userid)) return;
            greenDao.resendMessage(userid);
        }
    }

    /**
     * 更新消息状态
     * @param msgId 消息id
     * @param state 消息状态
     */
    public synchronized void updateStatusById(String msgId, int state){
        if (useGreenDao) {
            // Passes msgId and state to greenDao.updateGameState. There is no SQL alternative, so
            // nothing happens when the flag is off.
            greenDao.updateGameState(msgId, state);
        }
    }

    /**
     * 更新消息内容
     * @param msgId 消息id
     * @param body  消息内容
     * @return 更新结果标识
     */
    public synchronized boolean updateBody(String msgId, String body) {
        if (useGreenDao) {
            // Returns greenDao's result. The SQL path reports true only when at least one row with
            // that msgID changed.
            return greenDao.updateBody(msgId, body);
        }

        int rv = 0;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("body", body);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId});
        return rv > 0;
    }

    /**
     * 更新花朵数
     * @param msgId
     * @param flowerTree
     * @return
     */
    public synchronized boolean updateFlowerNumber(String msgId, int flowerTree) {
        if (useGreenDao) {
            // Same pattern as updateBody, writing the flowerNumber column instead of body.
            return greenDao.updateFlowerNumber(msgId, flowerTree);
        }

        int rv = 0;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("flowerNumber", flowerTree);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId});
        return rv > 0;
    }

    /**
     * 插入消息
     * @param chat_msg 聊天消息实体类
     * @return
     */
    public synchronized boolean insert(ChatMessage chat_msg) {
        if (useGreenDao) {

            // A null message is rejected with false here. The SQL path below has no such check.
            if (chat_msg == null) return false;

            try {
                // Passing true leaves _id unset, so the store assigns a fresh id for the new row.
                ChatMessageEntity entity = toEntity(chat_msg, true);
                long _id = greenDao.insert2(entity);
                // The returned id is written back even when it is not positive. Only a positive id
                // counts as success.
                chat_msg.setDbLongId(_id);
                if (_id > 0) {
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
        boolean flag = false;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("msgID", chat_msg.getMsgID());
        mContentValues.put("roomID", chat_msg.getRoomID());
        mContentValues.put("isatme", chat_msg.getIsatme());
        mContentValues.put("showName", chat_msg.getShowName());
        mContentValues.put("state", chat_msg.getState());
        mContentValues.put("commType", chat_msg.getCommType());
        mContentValues.put("body", chat_msg.getBody());
        mContentValues.put("createTime", chat_msg.getCreateTime());
        mContentValues.put("msgSendType", chat_msg.getMsgSendType());
        // A missing userExt is stored as an empty string, matching what toEntity does on the
        // greenDao path.
        mContentValues.put("userExt", null == chat_msg.getUserExt() ? "" : new Gson().toJson(chat_msg.getUserExt()));
        mContentValues.put("accostText", chat_msg.getAccostText());
        mContentValues.put("giftCancled", chat_msg.getGiftCancled());
        mContentValues.put("flowerNumber", chat_msg.getFlowerNumber());
        mContentValues.put("localFileName", chat_msg.getLocalFileName());
        mContentValues.put("fileLength", chat_msg.getFileLength());
        mContentValues.put("fromUserid", chat_msg.getFromUserid());
        mContentValues.put("toUserid",chat_msg.getToUserid());
        mContentValues.put("ack",chat_msg.getAck());
        mContentValues.put("ackTime",chat_msg.getAckTime());
        Long rv = insertRecord("tab_message", mContentValues);
        // insertRecord's Long result is unboxed for the comparison, and only a positive row id
        // counts as inserted.
        if (rv > 0)
            flag = true;
        return flag;
    }


    /**
     * 更新礼物tips 提示
     * @param msgId 消息id
     * @param content 更新内容
     * @return 更新结果
     */
    public synchronized boolean updateGiftCancled(String msgId, String content) {
        // Both paths run inside the try, so any exception becomes false.
        try {
            if (useGreenDao) {
                return greenDao.updateGiftCancelled(msgId, content);
            }

            int rv = 0;
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("giftCancled", content);
            rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId});
            return rv > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void addOrUpdate(ChatMessage chat_msg) {
        if (chat_msg == null) {
            // A null message is reported through the error reporter and otherwise ignored.
            BuglyHelper.reportHint("ChatMessageDao addOrUpdate失败,ChatMessage 竟然为空");
            return;
        }
        // Logged at error level on every call.
        AppLogs.e("ChatMessageDao", "entering=========addOrUpdate");
        // Without a msgId nothing is saved, and the message's toString is reported instead.
        if (!TextUtils.isEmpty(chat_msg.getMsgID())) {
            try {
                // The entity carries no _id because isInsert is true. Matching it to an existing
                // row is left to greenDao.saveMessage, which is called without checking
                // useGreenDao. Exceptions are swallowed.
                ChatMessageEntity entity = toEntity(chat_msg, true);
                greenDao.saveMessage(entity);
            } catch (Exception e) {
            }
        } else {
            BuglyHelper.reportHint("ChatMessageDao addOrUpdate失败,getMsgID 为空:" + chat_msg.toString());

        }
    }


    /** Same as updateState. */
    public boolean updateMessageState(String msgId, int state) {
        return updateState(msgId, state);
    }

    /** Writes the whole message over its stored row, as addOrUpdate does. */
    public void updateMessage(ChatMessage chat_msg) {
        addOrUpdate(chat_msg);
    }

    /**
     * 更新消息状态
     * @param msgId 消息id
     * @param state 消息状态
     * @return 更新状态结果
     */
    public synchronized boolean updateState(String msgId, int state) {
        try {
            if (useGreenDao) {
                return greenDao.updateState(msgId, state);
            }

            int rv = 0;
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("state", state);
            rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId});
            return rv > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void addOrUpdateAll(List<ChatMessage> selfChatMessages) {
        // 多条消息才考虑事务，一条数据 直接insert
        if (null == selfChatMessages || selfChatMessages.isEmpty())
            return;
        // A single message is saved directly without opening a transaction.
        if (selfChatMessages.size() == 1) {
            addOrUpdate(selfChatMessages.get(0));
            return;
        }
        // The transaction is opened through BaseDao on its database, while each save goes through
        // greenDao.saveMessage.
        beginTransaction();
        try {
            for (ChatMessage message : selfChatMessages) {
                // Null entries are skipped. Since addOrUpdate catches its own save errors, one
                // failing message does not stop the rest.
                if (message != null) {
                    addOrUpdate(message);
                }
            }
            // endTransaction runs only when the loop completes. A failure outside the saves
            // reaches the catch below.
            endTransaction();
        } catch (Exception e) {
            try {
                // The catch only closes a transaction still open on the BaseDao database; any
                // secondary error is ignored and nothing is rethrown.
                if (null != database && database.inTransaction())
                    database.endTransaction();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 更新大小和状态
     * @param messageId 消息id
     * @param state 消息状态
     * @param length  消息长度
     * @return 更新
     */
    public synchronized boolean updateStateAndFileLength(String messageId,
                                                         int state, long length) {
        if (useGreenDao) {
            // Passes the msgId, state and length to greenDao.updateFileLengthAndState. The SQL
            // path writes both columns in one update.
            return greenDao.updateFileLengthAndState(messageId, state, length);
        }

        int rv = 0;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("state", state);
        mContentValues.put("fileLength", length);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{messageId});
        return rv > 0;
    }

    /**
     * 更新状态 如果匹配
     * @param msgId
     * @return
     */
    public synchronized boolean updateStateIfMatch(String msgId, int state) {
        try {
            // Returns greenDao.hasMoreMessages for the msgId and state, or false when it throws.
            // There is no useGreenDao check.
            return greenDao.hasMoreMessages(msgId, state);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 更新文件和状态
     * @param msgId 消息id
     * @param state 状态
     * @param fileName 更新文件名
     */
    public synchronized boolean updateLocalFileAndState(String msgId, int state, String fileName) {
        if (useGreenDao) {
            // The SQL path writes state and localFileName in one update and reports true only if a
            // row changed.
            return greenDao.updateLocalFileNameAndState(msgId, state, fileName);
        }

        boolean flag = false;
        int rv = 0;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("state", state);
        mContentValues.put("localFileName", fileName);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId});
        if (rv > 0)
            flag = true;
        return flag;
    }

    /**
     * 查询消息是否未读
     *
     * @param msgID 消息id
     * @return 是否未读
     */
    public synchronized boolean hasUnread(String msgID) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            int count = 0;
            // A message counts as unread when it has state 5 with commType other than 2 and 10, or
            // state 0 with commType 2 or 10.
            String sql = "SELECT state from tab_message where ( (state=5 and commType!=2 and commType!=10) or (state=0 and commType=2) or (state=0 and commType=10)) and msgID=?";

            // Always queries through greenDao.rawQuery2, regardless of useGreenDao.
            cursor = greenDao.rawQuery2(sql, new String[]{msgID});

            count = cursor != null ? cursor.getCount() : 0;
            // Any matching row marks the message unread. Errors are reported, and the method then
            // returns false.
            flag = count > 0;
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "checkMsgUnread 查询异常" + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }

    /**
     * 更新ack状态
     * @param msgId 消息id
     * @param acknowledge 确认状态
     * @return 更新结果
     */
    public synchronized boolean updateAck(String msgId, int acknowledge) {
        try {
            if (useGreenDao) {
                // greenDao.updateAck returns the updated entity, which may be null.
                ChatMessageEntity entity = greenDao.updateAck(msgId, acknowledge);
                if (null != entity && StringUtils2.isNotEmpty(entity.getAccostText())) {
                    // For an entity with accostText, AccostManager's cached text for this msgId is
                    // used as a second message id. That row gets the same ack, and the id is
                    // posted as the payload of an event.
                    String msgIds = AccostManager.getInstance().getCachedAccostText(msgId);
                    if (StringUtils2.isNotEmpty(msgIds)) {
                        greenDao.updateAck(msgIds, acknowledge);
                        EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0227", msgIds));
                    }
                }
                // Returns true whenever this path finishes without throwing, even if greenDao
                // found no row.
                return true;
            }

            int rv = 0;
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("ack", acknowledge);
            // The SQL path stamps ackTime with the current time alongside ack.
            mContentValues.put("ackTime", System.currentTimeMillis());
            rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId});
            return rv > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 清空房间消息
     * @param chatRoomUserId 房间标识
     */
    public synchronized void clearRoom(String chatRoomUserId) {
        try {
            if (useGreenDao) {
                // Passes the id to greenDao.markPendingMessages. Exceptions are swallowed, and
                // nothing runs when the flag is off.
                greenDao.markPendingMessages(chatRoomUserId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新文件名
     * @param msg_id 消息id
     * @param body 文件名称
     */
    public synchronized boolean updateLocalFileName(String msg_id, String body) {
        if (useGreenDao) {
            // Uses greenDao.updateLocalFileName. updateFileName below calls
            // greenDao.updateLocalFileNameByMsgId, while both SQL paths run the same localFileName
            // update.
            return greenDao.updateLocalFileName(msg_id, body);
        }

        boolean rv = false;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("localFileName", body);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msg_id}) > 0;
        return rv;
    }

    /**
     * 更新文件名
     * @param msgId 消息id
     * @param fileName 文件名
     * @return 更新结果
     */
    public synchronized boolean updateFileName(String msgId, String fileName){
        if (useGreenDao) {
            // See updateLocalFileName for the other greenDao method with the same SQL path.
            return greenDao.updateLocalFileNameByMsgId(msgId, fileName);
        }

        boolean rv = false;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("localFileName", fileName);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId}) > 0;
        return rv;
    }

    /** 更新房间消息 */
    public synchronized boolean updateStateByRoom(String fromUserid, int state) {
        if (useGreenDao) {
            // Although the parameter is called fromUserid, the SQL path matches it against roomID.
            return greenDao.updateRoomMessageState(fromUserid, state);
        }

        int rv = 0;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("state", state);
        rv = updateRecords("tab_message", mContentValues, "roomID=?", new String[]{fromUserid});
        return rv > 0;
    }

    /**
     * 更新消息通知
     * @param userId 用户id
     * @param createTime  创建时间
     * @param userInfo 用户信息
     * @return
     */
    public boolean updateSummonTips(String userId, long createTime, UserInfo userInfo) {
        if (useGreenDao) {
            GsonParser gsonParser = new GsonParser();
            // Fetched with CommonUtils.isUseHMode(). A null result makes the for-each throw, which
            // the catch below absorbs, and the method then returns false.
            LinkedList<ChatMessageEntity> chatMessageEntities = greenDao.getMessagesAfterTime(userId, createTime, CommonUtils.isUseHMode());
            LinkedList<ChatMessageEntity> chatMessageEntityList = new LinkedList<>();
            try {
                for (ChatMessageEntity entity : chatMessageEntities) {
                    // Only entities whose userExt JSON is non-empty and parses are considered.
                    // Entities without msgTips are never changed.
                    if (StringUtils2.isNotEmpty(entity.getUserExt())) {
                        UserExt userExt = gsonParser.parse(entity.getUserExt(), UserExt.class);
                        if (userExt != null) {
                            if (userExt.getSummon() != null) {
                                SummonMessage summonMessage = userExt.getSummon();
                                // The interval is in seconds. Example: interval "30" and a message
                                // 45 s old gives 45000 >= 30000, so the tip is rebuilt with status
                                // "0", unless successType is already "1".
                                if (System.currentTimeMillis() - entity.getCreateTime() >= StringUtil2.parseLongOrZero(summonMessage.getInterval()) * 1000L && !"1".equals(summonMessage.getSuccessType())) {
                                    if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                        UserInfo.MessageTips messageTips = gsonParser.parse(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                        if (messageTips != null) {
                                            // The second argument is true when the message did not
                                            // come from the signed-in user.
                                            String fcimgtime = MsgTipsManager.getInstance().getFlashChatTime(userExt, !AppSession.getInstance().getUserId().equals(entity.getFromUserid()));
                                            String content = MsgTipsManager.getInstance().getMessageTipsContent(messageTips, entity.getCommType(), userExt.getType(), entity.getCreateTime(), userInfo, fcimgtime);
                                            // In this branch the status is set to "0" whatever it
                                            // was, and the content is recomputed.
                                            messageTips.setStatus("0");
                                            messageTips.setContent(content);
                                            userExt.setMsgTips(gsonParser.toJsonString(messageTips));
                                            entity.setUserExt(gsonParser.toJsonString(userExt));
                                            chatMessageEntityList.add(entity);
                                        }
                                    }
                                } else {
                                    // successType "1" is set only on the parsed object. It is
                                    // written back into the entity only if the tips also qualify
                                    // below (status "0" with an image); otherwise the change is
                                    // discarded.
                                    summonMessage.setSuccessType("1");
                                    if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                        UserInfo.MessageTips messageTips = gsonParser.parse(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                        if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                            String fcimgtime = MsgTipsManager.getInstance().getFlashChatTime(userExt, !AppSession.getInstance().getUserId().equals(entity.getFromUserid()));
                                            String content = MsgTipsManager.getInstance().getMessageTipsContent(messageTips, entity.getCommType(), userExt.getType(), entity.getCreateTime(), userInfo, fcimgtime);
                                            // Tips that are at status "0" and have an image are
                                            // rebuilt and moved to status "1".
                                            messageTips.setStatus("1");
                                            messageTips.setContent(content);
                                            userExt.setMsgTips(gsonParser.toJsonString(messageTips));
                                            entity.setUserExt(gsonParser.toJsonString(userExt));
                                            chatMessageEntityList.add(entity);
                                        }
                                    }
                                }
                            } else {
                                // Without a summon, a tip that has an image and status "0" moves
                                // to "1" once FlashChatUtils.shouldShowFlashChatTip returns false
                                // for the message.
                                if (StringUtils2.isNotEmpty(userExt.getMsgTips()) && !FlashChatUtils.shouldShowFlashChatTip(entity.getCommType(), userExt, entity.getCreateTime())) {
                                    UserInfo.MessageTips messageTips = gsonParser.parse(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                    if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                        String fcimgtime = MsgTipsManager.getInstance().getFlashChatTime(userExt, !AppSession.getInstance().getUserId().equals(entity.getFromUserid()));
                                        String content = MsgTipsManager.getInstance().getMessageTipsContent(messageTips, entity.getCommType(), userExt.getType(), entity.getCreateTime(), userInfo, fcimgtime);
                                        messageTips.setStatus("1");
                                        messageTips.setContent(content);
                                        userExt.setMsgTips(gsonParser.toJsonString(messageTips));
                                        entity.setUserExt(gsonParser.toJsonString(userExt));
                                        chatMessageEntityList.add(entity);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                // An exception stops the scan, but entities collected before it are still written
                // below.
                ignore.printStackTrace();
            }
            try {
                if (ListUtils.isNotEmpty(chatMessageEntityList)) {
                    // All changed entities are written in one greenDao.updateMessages call, and
                    // its result is returned. No changes, or a failing write, give false.
                    return greenDao.updateMessages(chatMessageEntityList);
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * 清空全部消息未读状态
     * @param toUserid
     */
    public synchronized void markAsRead(String toUserid) {
        if(useGreenDao){
            // Passes the id to greenDao.updateFriendAck.
            greenDao.updateFriendAck(toUserid);
        }else {
            // The SQL path sets ack=1 on rows sent to toUserid, except commType 2, 9 and 10 and
            // state 4. The id is concatenated into the statement, which runs through
            // greenDao.execSql rather than BaseDao.
            String sql = "update tab_message set ack=1 where commType!=2 and commType!=9 and commType!=10 and state!=4 and toUserid='" + toUserid + "'";
            greenDao.execSql(sql);
        }
    }


    /**
     * @param  msgIds 消息ids
     * */
    public synchronized boolean updateStatusBatch(List<String> msgIds, int state){
        if(useGreenDao){
            // The list and state go to greenDao.updateAckByMsgIds, whose result is returned. When
            // the flag is off, false is returned.
            return greenDao.updateAckByMsgIds(msgIds, state);
        }
        return false;
    }

    /**
     * 关于微聊的消息记录的删除，直接删除表内容
     * @param userId
     * @return
     */
    public synchronized boolean deleteByUser(String userId) {
        if (useGreenDao) {
            return greenDao.deleteByUserid(userId);
        }
        // Deletes rows in both directions with the user and reports true if any row was removed.
        return deleteRecords("tab_message", "fromUserid=? or toUserid=?", new String[]{userId, userId}) > 0;
    }

    /**
     * 重置发送状态
     * @param userId
     * @param state
     */
    public synchronized boolean updateFlowerNumberSafe(String userId, int state) {
        try {
            if (useGreenDao) {
                // Returns greenDao.resetMessageState for the user and state. An exception, or the
                // flag being off, gives false.
                return greenDao.resetMessageState(userId, state);
            }
        } catch (Exception ignore) {
        }

        return false;
    }
    /**
     * 是否存在聊天内容，如果存在则表明不是首次
     */
    public synchronized boolean hasMessages(String userId) {
        if (useGreenDao) {
            // Returns the result of greenDao.deleteByRoomId for the given id, or false when the
            // flag is off.
            return greenDao.deleteByRoomId(userId);
        }
        return false;
    }

    /**
     * 更新发送状态和文件大小
     * @param MsgID 消息id
     * @param state 状态
     * @param fileLength 文件大小
     */
    public synchronized boolean updateStateAndLength(String MsgID, int state, long fileLength) {
        if (useGreenDao) {
            // Passes the three values to greenDao.updateFileLengthAndResend. The SQL path writes
            // state and fileLength.
            return greenDao.updateFileLengthAndResend(MsgID, state, fileLength);
        }

        int rv = 0;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("state", state);
        mContentValues.put("fileLength", fileLength);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{MsgID});
        return rv > 0;
    }


    /**
     * 删除某个新消息
     * @param msgid
     */
    public synchronized boolean deleteByMsgId(String msgid) {
        if(useGreenDao){
            // Returns greenDao's result. The SQL path reports true when at least one row with that
            // msgID was deleted.
            return greenDao.deleteByMsgId(msgid);
        }
        return deleteRecords("tab_message", "msgID=?", new String[]{msgid}) > 0;
    }

    /**
     * 更新撤销时间
     * @param msgId
     * @param num
     * @return
     */
    public synchronized boolean updateRetractTime(String msgId, long num) {
        if (useGreenDao) {
            // The SQL path writes the value into a retractTime column.
            return greenDao.updateRetractTime(msgId, num);
        }
        int rv = 0;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("retractTime", num);
        rv = updateRecords("tab_message", mContentValues, "msgID=?", new String[]{msgId});
        return rv > 0;
    }

    /**
     * 根据用户id删除其他消息
     * @param userId
     * @return
     */
    public synchronized int deleteOtherMessages(String userId) {
        if (useGreenDao) {
            // The greenDao path reports 1 whatever greenDao.deleteOtherMessages removed.
            greenDao.deleteOtherMessages(userId);
            return 1;
        }
        // Deletes every row whose msgID differs from the argument and returns how many rows were
        // deleted.
        return deleteRecords("tab_message", "msgID!=?", new String[]{userId});
    }

    /**
     * 更新扩展字段
     * @param msgId 消息id标识
     * @param userExt 扩展信息
     */
    public synchronized void updateExtra(String msgId, String userExt) {
        if (useGreenDao) {
            // The extension JSON is stored as given, with no parsing or validation. Nothing
            // happens when the flag is off.
            greenDao.updateUserExt(msgId, userExt);
        }
    }

    /**
     * 将用户的聊天记录，未读标示为已读
     * @param userId
     */
    public synchronized void deleteExpiredMessages(String userId) {
        try {
            // Passes the user id and CommonUtils.isUseHMode() to greenDao.markExpiredMessages.
            // Exceptions are swallowed.
            greenDao.markExpiredMessages(userId, CommonUtils.isUseHMode());
        } catch (Exception e) {
        }
    }


    /**
     * 根据搜素，去数据库中查询符合条件的数据
     * @param searchFiled 搜索条件
     * @return
     * List<SearchMsgItemInfoBean>
     */
    public synchronized List<SearchMsgItemInfoBean> searchAllMessages(String searchFiled) {
        // Results are grouped into one bean per peer. Runs its SQL through BaseDao, regardless of
        // useGreenDao.
        List<SearchMsgItemInfoBean> searchMessages = new ArrayList<SearchMsgItemInfoBean>();
        Cursor cursor = null;
        SearchMsgItemInfoBean searchMsgItemInfoBean = null;
        Map<String, SearchMsgItemInfoBean> hashMap = new HashMap<String, SearchMsgItemInfoBean>();
        ChatMessage chat_msg = null;
        try {
            String sql = "";
            String userid = AppSession.getInstance().getUserId();
            // Left-joins the user table on whichever side of the message is not the signed-in
            // user. Only rows with an empty roomID are searched, either commType 7 whose body
            // contains the text or any commType 6, newest createTime first.
            sql = "select m.*,u.userid as user_id,u.avatar as user_avatar,u.nickname as user_nickname,u.remarkName as user_remarkname from tab_message" + " " + " m  " +
                    "  left join tab_user_detial  u" + " " + "on ((m.toUserid=? and m.fromUserid=u.userid ) or (m.fromUserid=? and m.toUserid=u.userid ))" +
                    "  where m.roomID= '' and ((m.body like ? and m.commType=7) or m.commType=6)" + "  order by  m.createTime desc";
            // The search text is wrapped as "%text%" for LIKE, for example "hi" becomes "%hi%". A
            // % or _ typed by the user acts as a wildcard.
            cursor = rawQueryRecords(sql, new String[]{userid, userid, "%" + searchFiled + "%"});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    chat_msg = new ChatMessage();
                    chat_msg.set_ID(cursor.getInt(cursor.getColumnIndex("_id")));
                    chat_msg.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));
                    chat_msg.setRoomID(cursor.getString(cursor.getColumnIndex("roomID")));
                    chat_msg.setCommType(cursor.getInt(cursor.getColumnIndex("commType")));
                    chat_msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    String userext = cursor.getString(cursor.getColumnIndex("userExt"));
                    if (StringUtils2.isNotEmpty(userext)) {
                        chat_msg.setUserExt(new Gson().fromJson(userext, UserExt.class));
                    }
                    chat_msg.setAccostText(cursor.getString(cursor.getColumnIndex("accostText")));
                    chat_msg.setFromUserid(cursor.getString(cursor.getColumnIndex("fromUserid")));
                    chat_msg.setToUserid(cursor.getString(cursor.getColumnIndex("toUserid")));
                    chat_msg.setMsgSendType(cursor.getString(cursor.getColumnIndex("msgSendType")));
                    chat_msg.setDbLongId(cursor.getLong(cursor.getColumnIndex("_id")));
                    chat_msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    // commType 6 rows pass isSearchMatch only as received accosts whose accostText
                    // contains the text.
                    if(isSearchMatch(chat_msg,searchFiled)) {
                        // Groups by the joined user id. When the join finds no user this is null,
                        // which HashMap accepts, so all such rows share one bean.
                        String title = cursor.getString(cursor.getColumnIndex("user_id"));
                        searchMsgItemInfoBean = hashMap.get(title);
                        if (searchMsgItemInfoBean == null) {
                            String user_remarkname = cursor.getString(cursor.getColumnIndex("user_remarkname"));
                            String user_nickname = cursor.getString(cursor.getColumnIndex("user_nickname"));
                            String user_avatar = cursor.getString(cursor.getColumnIndex("user_avatar"));
                            searchMsgItemInfoBean = new SearchMsgItemInfoBean();
                            searchMsgItemInfoBean.setUserid(title);
                            searchMsgItemInfoBean.setAvatar(user_avatar);
                            searchMsgItemInfoBean.setNickname(user_nickname);
                            searchMsgItemInfoBean.setRemarkName(user_remarkname);
                            searchMsgItemInfoBean.setSearchField(searchFiled);
                            hashMap.put(title, searchMsgItemInfoBean);
                        }
                        // Rows arrive newest first and each match overwrites the bean's msg, _id
                        // and createTime. Example: three matches for a peer give count 3, with
                        // text and time from the oldest of them.
                        if (AccostManager.getInstance().isAccostMessage(chat_msg)) {
                            searchMsgItemInfoBean.setMsg(chat_msg.getAccostText());
                        } else {
                            searchMsgItemInfoBean.setMsg(chat_msg.getBody());
                        }
                        searchMsgItemInfoBean.set_id(chat_msg.getDbLongId());
                        searchMsgItemInfoBean.setCreateTime(String.valueOf(chat_msg.getCreateTime()));
                        searchMsgItemInfoBean.setCount(searchMsgItemInfoBean.getCount() + 1);
                        // Keeps each peer's bean once, in the order of that peer's newest match.
                        // The check relies on SearchMsgItemInfoBean.equals.
                        if (!searchMessages.contains(searchMsgItemInfoBean)) {
                            searchMessages.add(searchMsgItemInfoBean);
                        }
                    }
                }
            }
            if(null != cursor){
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(null != cursor){
                cursor.close();
                cursor = null;
            }
        }
        return searchMessages;
    }


    // 从数据中查询 符合要求的消息
    public synchronized int fillSearchItem(SearchMsgItemInfoBean searchMsgItemInfoBean, String fromid, String toid, boolean isEncrypt) {
        // toid is passed both as the second query argument and as the keyword for filterMessages.
        LinkedList<ChatMessage> chat_msgs = filterMessages(toMessageList(greenDao.getMessagesByField(fromid, toid, isEncrypt)), toid);
        int count = 0;
        if (ListUtils.isNotEmpty(chat_msgs)) {
            // Each iteration overwrites the bean, so it ends with the last element's text, id and
            // time. Null entries are skipped but still advance the counter.
            for (count = 0; count < chat_msgs.size(); count++) {
                ChatMessage chat_msg = chat_msgs.get(count);
                if (null != chat_msg) {
                    if (AccostManager.getInstance().isAccostMessage(chat_msg)) {
                        searchMsgItemInfoBean.setMsg((chat_msgs.get(count)).getAccostText());
                    } else {
                        searchMsgItemInfoBean.setMsg((chat_msgs.get(count)).getBody());
                    }
                    searchMsgItemInfoBean.set_id((chat_msgs.get(count)).getDbLongId());
                    searchMsgItemInfoBean.setCreateTime(String.valueOf((chat_msgs.get(count)).getCreateTime()));
                    searchMsgItemInfoBean.setCount(count + 1);
                }
            }
            // The returned count is the full filtered size, and 0 when nothing matched.
            count = chat_msgs.size();
        }
        return count;
    }

    @SuppressLint("SimpleDateFormat")
    public synchronized List<DateSearchBean> getMessageDates(String userId) {
        List<DateSearchBean> dateSearchBeans = new ArrayList<>();
        long createTime = 0;
        // Loads every message of the user, with CommonUtils.isUseHMode(), to build a day-by-day
        // index.
        LinkedList<ChatMessageEntity> entities = greenDao.getAllMessagesByUserid(userId, CommonUtils.isUseHMode());
        HashMap<String, Long> dateHashMap = new HashMap<>();
        // Day keys use the default time zone in yyyy-MM-dd form.
        SimpleDateFormat sdf   = new SimpleDateFormat("yyyy-MM-dd");
        if (ListUtils.isNotEmpty(entities)){
            for (ChatMessageEntity entity: entities) {
                // Skips commType 20, and commType 6 whose raw userExt text contains "type":"21"
                // and that was sent, or received with empty accostText. The type is matched as a
                // substring of the stored JSON, not by parsing it.
                if (entity.getCommType() == 20 || (entity.getCommType() == 6 && StringUtils2.isNotEmpty(entity.getUserExt()) && entity.getUserExt().contains("\"type\":\"" + "21" + "\"") &&  ("send".equals(entity.getMsgSendType()) || ("receiver".equals(entity.getMsgSendType()) && StringUtils2.isEmpty(entity.getAccostText()))))) {
                    continue;
                }
                // Messages without a timestamp are ignored. createTime tracks the earliest
                // timestamp seen, which is where the day range starts.
                if (entity.getCreateTime() == 0) continue;
                if (createTime == 0) {
                    createTime = entity.getCreateTime();
                }else {
                    if (entity.getCreateTime() < createTime) createTime = entity.getCreateTime();
                }
                String date = sdf.format(new Date(entity.getCreateTime()));
                Long id = dateHashMap.get(date);
                // The first id of each day is stored. Later entities with a serverId replace it
                // when their id is larger, and those without replace it when smaller. Example:
                // stored 5, then 9 with serverId gives 9, then 7 without gives 7.
                if (id == null || id == 0) {
                    dateHashMap.put(date, entity.get_id());
                }else {
                    if (StringUtils2.isNotEmpty(entity.getServerId())){
                        if (entity.get_id() > id) dateHashMap.put(date, entity.get_id());
                    }else {
                        if (entity.get_id() < id) dateHashMap.put(date, entity.get_id());
                    }
                }
            }
        }
        // No dated message means no days are produced.
        if (createTime != 0){
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(createTime);
            long currentTimeMillis = System.currentTimeMillis();
            // Formats the date one day ahead and parses it back to that day's midnight, so the
            // loop stops after today. If parsing fails, the bound stays at the current instant.
            String datestr = sdf.format(currentTimeMillis + 1000 * 60 * 60 * 24);
            try {
                Date parse = sdf.parse(datestr);
                if (parse != null) currentTimeMillis = parse.getTime();
            }catch (Exception ignored){
            }
            // Starts at the earliest message's own time of day. Example: earliest yesterday at
            // 15:00 emits yesterday and today, then stops once the cursor reaches tomorrow at
            // 15:00.
            while (start.getTimeInMillis() < currentTimeMillis){
                String date = sdf.format(start.getTime());
                // Advances by one calendar day, so daylight-saving shifts do not skip or repeat a
                // date.
                start.add(Calendar.DAY_OF_MONTH, 1);

                DateSearchBean dateSearchBean = new DateSearchBean();
                Long msgid = dateHashMap.get(date);
                // Days with no message get msgId 0.
                if (msgid == null) msgid = 0L;
                dateSearchBean.setDate(date);
                dateSearchBean.setMsgId(msgid);

                dateSearchBeans.add(dateSearchBean);
            }
        }
        return dateSearchBeans;
    }

    /**
     * 获取指定用户的红包列表
     * @param userid 用户ID
     * @return
     */
    public List<RedPacket> getRedPacketList(String userid) {
        List<RedPacket> packets = new ArrayList<>();
        if (useGreenDao) {
            // Passes the user id to greenDao.getUnplayRedPackets and keeps its order.
            List<ChatMessageEntity> entityList = greenDao.getUnplayRedPackets(userid);
            if (CollectionUtils.isNotEmpty(entityList)) {
                for (ChatMessageEntity entity : entityList) {
                    RedPacket redPacket = new Gson().fromJson(entity.getBody(), RedPacket.class);
                    // Bodies that parse to null are reported and skipped. Malformed JSON makes
                    // fromJson throw out of this method.
                    if (null != redPacket && null != entity) {
                        redPacket.setMsgId(entity.getMsgID());
                        packets.add(redPacket);
                    } else {
                        BuglyHelper.reportTagged("DBDAO", "redPacket为空");
                        continue;
                    }
                }
            }
            return packets;
        }



        Cursor cursor = null;
        try {
            // Selects rows from the sender with commType 17 and localFileName 'unplay', oldest _id
            // first.
            String sql = "SELECT * from " + "tab_message" + " where "
                    + "commType" + "='17' " + "and localFileName='unplay' "
                    + "and  " + "fromUserid" + "=? " + "order by _id asc";
            cursor = rawQueryRecords(sql, new String[]{userid});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // A null body parses to null, and the following setMsgId then throws. The
                    // catch returns the packets collected so far.
                    RedPacket redPacket = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("body")), RedPacket.class);
                    redPacket.setMsgId(cursor.getString(cursor.getColumnIndex("msgID")));
                    packets.add(redPacket);
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return packets;
    }


    private ChatMessage toMessage(ChatMessageEntity entity) {
        // A null entity gives null, which is how the lookup methods report "not found".
        if (entity == null)
            return null;
        ChatMessage chatMessage = new ChatMessage();
        try {
            // set_ID takes an int. An id beyond int range, for example 3000000000, fails to parse
            // and leaves _ID unset, while dbLongId below keeps the full value.
            chatMessage.set_ID(Integer.parseInt(String.valueOf(entity.get_id())));
        } catch (Exception e) {
        }
        chatMessage.setDbLongId(entity.get_id());
        chatMessage.setMsgID(entity.getMsgID());
        chatMessage.setRoomID(entity.getRoomID());
        chatMessage.setIsatme(entity.getIsatme());
        chatMessage.setShowName(entity.getShowName());
        chatMessage.setState(entity.getState());
        chatMessage.setCommType(entity.getCommType());
        chatMessage.setBody(entity.getBody());
        chatMessage.setCreateTime(entity.getCreateTime());
        chatMessage.setMsgSendType(entity.getMsgSendType());
        // Only a null column is skipped. An empty string, which toEntity writes for a missing
        // userExt, is handed to Gson, which yields null for empty input.
        if (entity.getUserExt() != null)
            chatMessage.setUserExt(new Gson().fromJson(entity.getUserExt(), UserExt.class));
        chatMessage.setAccostText(entity.getAccostText());
        chatMessage.setGiftCancled(entity.getGiftCancled());
        chatMessage.setFlowerNumber(entity.getFlowerNumber());
        chatMessage.setLocalFileName(entity.getLocalFileName());
        chatMessage.setFileLength(entity.getFileLength());
        chatMessage.setFromUserid(entity.getFromUserid());
        chatMessage.setToUserid(entity.getToUserid());
        chatMessage.setAck(entity.getAck());
        chatMessage.setAckTime(entity.getAckTime());
        // gameState, realRead and serverId are filled only here. The cursor-based readers in this
        // class do not set them.
        chatMessage.setGameState(entity.getGameState());
        chatMessage.setRealRead(entity.getRealRead());
        chatMessage.setServerId(entity.getServerId());
        return chatMessage;
    }

    /**
     * Returns null for a null message. With isInsert true the entity has no _id, so a new row id
     * is assigned on insert.
     */
    private ChatMessageEntity toEntity(ChatMessage chat, boolean isInsert) {
        if (chat == null)
            return null;
        ChatMessageEntity chatMessage = new ChatMessageEntity();
        if (!isInsert) {
            chatMessage.set_id(chat.getDbLongId());
        }
        chatMessage.setMsgID(chat.getMsgID());
        chatMessage.setRoomID(chat.getRoomID());
        chatMessage.setIsatme(chat.getIsatme());
        chatMessage.setShowName(chat.getShowName());
        chatMessage.setState(chat.getState());
        chatMessage.setCommType(chat.getCommType());
        chatMessage.setBody(chat.getBody());
        chatMessage.setCreateTime(chat.getCreateTime());
        chatMessage.setMsgSendType(chat.getMsgSendType());
        // A missing userExt is stored as an empty string instead of null. toMessage reads that
        // back as no userExt.
        if (chat.getUserExt() == null)
            chatMessage.setUserExt("");
        else
            chatMessage.setUserExt(new Gson().toJson(chat.getUserExt()));
        chatMessage.setAccostText(chat.getAccostText());
        chatMessage.setGiftCancled(chat.getGiftCancled());
        chatMessage.setFlowerNumber(chat.getFlowerNumber());
        chatMessage.setLocalFileName(chat.getLocalFileName());
        chatMessage.setFileLength(chat.getFileLength());
        chatMessage.setFromUserid(chat.getFromUserid());
        chatMessage.setToUserid(chat.getToUserid());
        chatMessage.setAck(chat.getAck());
        chatMessage.setAckTime(chat.getAckTime());
        chatMessage.setGameState(chat.getGameState());
        chatMessage.setRealRead(chat.getRealRead());
        chatMessage.setServerId(chat.getServerId());
        return chatMessage;
    }


    /**
     * Keeps commType 20 messages and preserves the entity order.
     */
    private LinkedList<ChatMessage> toMessageList(LinkedList<ChatMessageEntity> entities) {
        return toMessageList(entities, false);
    }

    /**
     * Returns an empty list, never null, when the input is null or empty. With filterSummon true,
     * commType 20 entities are dropped; otherwise order and content are kept as given.
     */
    private LinkedList<ChatMessage> toMessageList(LinkedList<ChatMessageEntity> entities, boolean filterSummon) {
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        if (ListUtils.isNotEmpty(entities)) {
            for (ChatMessageEntity entity : entities) {
                if (filterSummon) {
                    if (entity.getCommType() != 20)
                        list.add(toMessage(entity));
                } else {
                    list.add(toMessage(entity));
                }
            }
        }
        return list;
    }

    /**
     * Same as toMessageList, but addFirst reverses the order. Example: [e3, e2, e1] becomes [e1,
     * e2, e3].
     */
    private LinkedList<ChatMessage> toMessageList2(LinkedList<ChatMessageEntity> entities, boolean filterSummon) {
        LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
        if (ListUtils.isNotEmpty(entities)) {
            for (ChatMessageEntity entity : entities) {
                if (filterSummon) {
                    if (entity.getCommType() != 20)
                        list.addFirst(toMessage(entity));
                } else {
                    list.addFirst(toMessage(entity));
                }
            }
        }
        return list;
    }
}
