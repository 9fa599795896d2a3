/*
 * Stores and queries chat messages in one SQLite table through the greenDAO DAO taken from the
 * inherited daoManager session, covering both direct-chat rows (empty RoomID) and room rows. A row
 * is found either by its numeric _id key or by its MsgID string. Every updater that takes a MsgID
 * looks the row up through getMessageByMsgId, changes fields on the loaded entity and writes the
 * whole row back, so a MsgID with duplicate rows loses its lowest-_id row along the way.
 * Conversation pages are cut by _id, by ServerId or by CreateTime depending on the method, and the
 * "before" readers fetch newest-first with a limit and then reverse the result to return
 * oldest-first. Resending deletes a row and re-inserts it under a new key with CreateTime set to
 * now.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Only the methods declared synchronized share this instance's lock. The other readers and
 * updaters, including the read-change-update helpers, take no lock of their own.
 */
public class ChatMessageDao extends BaseDao<ChatMessageEntity> {

    /**
     * Generated greenDAO DAO for ChatMessageEntity. It is set once in the constructor, and every
     * query, insert, update and delete below goes through it.
     */
    private ChatMessageEntityDao dao;

    public ChatMessageDao(String name) {
        super(name);
        new GsonParser();
        // daoManager is inherited from BaseDao and is usable here because super(name) has already
        // run.
        dao = daoManager.getSession().getChatMessageEntityDao();
    }

    public synchronized ChatMessageEntity getMessageById(long _id) {
        // Keys at or below zero are rejected before any query. Any exception from the query is
        // swallowed and yields null.
        if (_id <= 0)
            return null;
        ChatMessageEntity entity = null;
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().where(
                    ChatMessageEntityDao.Properties._id.eq(_id));
            entity = qb.build().unique();
        } catch (Exception e) {
        }
        return entity;
    }

    public synchronized ChatMessageEntity getMessageByMsgId(String msgId) {
        if (StringUtils2.isEmpty(msgId))
            return null;
        ChatMessageEntity entity = null;
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().where(
                    ChatMessageEntityDao.Properties.MsgID.eq(msgId));
            // greenDAO's unique() returns null when no row matches and throws a DaoException when
            // more than one does, which is what sends duplicate MsgIDs into the catch block.
            entity = qb.build().unique();
        } catch (Exception e) {
            // duplicate rows for one MsgID: drop the oldest and use the newest
            if (e instanceof DaoException) {
                // Ascending _id order puts the lowest key first and the highest last. Only one row
                // is removed per call: with rows 4, 9 and 12 for one MsgID this deletes 4 and
                // returns 12, and the next lookup finds 9 and 12 and takes this branch again.
                QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().where(
                        ChatMessageEntityDao.Properties.MsgID.eq(msgId))
                        .orderAsc(ChatMessageEntityDao.Properties._id);
                List<ChatMessageEntity> list = qb.build().list();
                if (ListUtils.isNotEmpty(list)) {
                    // If the second query finds only one row or none, entity stays null. Any
                    // exception other than DaoException also ends with null.
                    if (list.size() > 1) {

                        BuglyHelper.reportTagged("DBDAO", "ChatMessageDBDao getMessageByMsgId 异常数据:" + list.size()
                                        + "条->{" + msgId + "},error:" + e.getLocalizedMessage()
                        );
                        dao.deleteByKey(
                                list.get(0).get_id());
                        entity = list.get(list.size() - 1);
                    }
                }
            }
        }

        return entity;
    }

    /**
     * Returns the smallest _id among rows where fromUserid is either sender or recipient. Returns
     * 0 for an empty fromUserid or when no row matches.
     */
    public int getMessageByMsgMinId(String fromUserid, String toUserid) {
        if (StringUtils2.isEmpty(fromUserid))
            return 0;
        Logger.log("ChatMessageDBDao", "数据库", "getMessageByMsgMinId :" + fromUserid);
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().whereOr(
                ChatMessageEntityDao.Properties.FromUserid.eq(fromUserid),
                ChatMessageEntityDao.Properties.ToUserid.eq(fromUserid));
        qb.orderAsc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> list = qb.list();
        if (list != null && list.size() > 0) {
            String id = String.valueOf(list.get(0).get_id());
            // Integer.parseInt throws NumberFormatException for any _id above Integer.MAX_VALUE
            // instead of truncating it.
            return Integer.parseInt(id);
        }
        return 0;
    }

    public LinkedList<ChatMessageEntity> getMessagesByField(String userid,
                                                            String value, boolean isOnlyShowServerMsg) {
        Logger.log("ChatMessageDBDao", "数据库", "getMsgCountByField:" + userid);
        // value is wrapped as %value% for LIKE, so a % or _ inside value keeps its wildcard
        // meaning, and a null value becomes the text "%null%".
        String fuzzyWord = "%" + value + "%";

        if (StringUtils2.isEmpty(userid))
            return null;

        // Each where or whereOr call on a greenDAO QueryBuilder adds one condition, and all of
        // them are ANDed. The query therefore reads: user is sender or recipient, RoomID is empty,
        // and the row is either CommType 7 with a body containing value or any CommType 6 row.
        // Results come newest CreateTime first.
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().whereOr(
                ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                ChatMessageEntityDao.Properties.ToUserid.eq(userid));
        qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
        qb.whereOr(
                qb.and(ChatMessageEntityDao.Properties.CommType
                                .eq(7),
                        ChatMessageEntityDao.Properties.Body.like(fuzzyWord)),
                ChatMessageEntityDao.Properties.CommType
                        .eq(6));
        qb.orderDesc(ChatMessageEntityDao.Properties.CreateTime);
        // When isOnlyShowServerMsg is false, rows are further limited to those whose ServerId is
        // empty or null. When it is true, no ServerId condition is added.
        if (!isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * Reads messages sent by userid that are in State 5, or in State 0 with CommType 2. No
     * ordering is set, so rows come back in the database's default order.
     */
    public LinkedList<ChatMessageEntity> getNewChatMessagesByUserid(String userid, boolean isOnlyShowServerMsg) {
        Logger.log("ChatMessageDBDao", "数据库", "getNewChatMessageByUserid :" + userid);
        if (StringUtils2.isEmpty(userid))
            return null;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(
                ChatMessageEntityDao.Properties.State.eq(5),
                qb.and(ChatMessageEntityDao.Properties.State.eq(0),
                        ChatMessageEntityDao.Properties.CommType.eq(2))
        );

        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(userid));
        // Here a true flag is what adds the empty-or-null ServerId condition, the reverse of
        // getMessagesByField.
        if (isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * Counts rows sent by userId whose CommType is not 3. Only FromUserid is matched, so messages
     * received by userId are not counted.
     */
    public int getMessageCount(String userId) {
        long result = dao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                        ChatMessageEntityDao.Properties.CommType.notEq(3))
                .count();
        if (result >= 0) {
            return (int) result;
        } else {
            return 0;
        }
    }

    /**
     * A row counts as unread in one of two ways, chosen by type. CommType 2, 9 and 10 rows count
     * while RealRead is not 1; every other type counts while State is 5. Only rows sent by
     * fromUserid are counted. For example, a CommType 2 row in State 5 with RealRead 1 is not
     * counted, while a CommType 1 row in State 5 is.
     */
    public int getUnreadCount(String fromUserid, boolean isOnlyShowServerMsg) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(
                qb.and(ChatMessageEntityDao.Properties.State
                                .eq(5),
                        ChatMessageEntityDao.Properties.CommType
                                .notEq(2), ChatMessageEntityDao.Properties.CommType
                                .notEq(9),
                        ChatMessageEntityDao.Properties.CommType
                                .notEq(10)),
                qb.and(ChatMessageEntityDao.Properties.RealRead.notEq(1),
                        qb.or(
                                ChatMessageEntityDao.Properties.CommType
                                        .eq(2),
                                ChatMessageEntityDao.Properties.CommType
                                        .eq(9),
                                ChatMessageEntityDao.Properties.CommType
                                        .eq(10))));
        qb.where(ChatMessageEntityDao.Properties.FromUserid
                .eq(fromUserid));
        if (isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        return (int) qb.count();
    }

    /**
     * Reads direct-chat rows with a non-empty ServerId at or after sid, ascending by ServerId, so
     * the row with sid itself is included. A limit of zero or less reads every match. Exceptions
     * are logged and reported and give null, the same value as an empty result.
     */
    public LinkedList<ChatMessageEntity> getServerMessagesAfter(String userid, String sid, int limit) {
        if (StringUtils2.isEmpty(userid))
            return null;

        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.whereOr(
                    ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userid)
            );
            qb.where(ChatMessageEntityDao.Properties.ServerId.notEq(""));
            qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            qb.where(ChatMessageEntityDao.Properties.ServerId.ge(sid));

            if (limit > 0) {
                qb.limit(limit);
            }

            qb.orderAsc(ChatMessageEntityDao.Properties.ServerId);
            List<ChatMessageEntity> list = qb.list();
            if (ListUtils.isEmpty(list)) {
                return null;
            }
            return new LinkedList<>(list);
        } catch (Exception e) {
            Logger.log("ChatMessageDBDao", "数据库", "");
            BuglyHelper.reportTagged("数据库", "getServerMessageAfterListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Exclusive counterpart of getServerMessagesAfter. It takes the limit rows with the highest
     * ServerId below sid, newest first. Unlike the After variant, limit is applied without
     * checking that it is positive.
     */
    public LinkedList<ChatMessageEntity> getServerMessagesBefore(String userid, String sid, int limit) {
        if (StringUtils2.isEmpty(userid))
            return null;

        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.whereOr(
                    ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userid)
            );
            qb.where(ChatMessageEntityDao.Properties.ServerId.notEq(""));
            qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            qb.where(ChatMessageEntityDao.Properties.ServerId.lt(sid));
            qb.orderDesc(ChatMessageEntityDao.Properties.ServerId).limit(limit);

            List<ChatMessageEntity> list = qb.list();
            if (ListUtils.isEmpty(list)) {
                return null;
            }
            // Reversing turns the newest-first fetch into oldest-first. For example, with
            // ServerIds "101" to "106", sid "106" and limit 3, the query fetches "105", "104",
            // "103" and the method returns "103", "104", "105".
            Collections.reverse(list);
            return new LinkedList<>(list);
        } catch (Exception e) {
            Logger.log("ChatMessageDBDao", "数据库", "");
            BuglyHelper.reportTagged("数据库", "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Returns the row id from greenDAO's insert, or 0 for a null entity. saveMessage treats any
     * positive value as success.
     */
    @Override
    public synchronized long insert2(ChatMessageEntity entity) {
        if (entity == null)
            return 0;
        long insertKey = dao.insert(entity);
        Logger.log("ChatMessageDBDao", "数据库", "entity:" + entity.getBody() + ",key:" + insertKey);
        return insertKey;
    }

    /**
     * Passes the entity straight through, null included. INSERT OR REPLACE replaces whatever row
     * it conflicts with.
     */
    @Override
    public synchronized long insertOrReplace2(ChatMessageEntity entity) {
        return dao.insertOrReplace(entity);
    }

    /**
     * Inserts or updates by MsgID. An existing row keeps its _id, and unless the incoming CommType
     * is 20 it also keeps its original CreateTime, so the message keeps its place in
     * CreateTime-ordered lists. The update path returns true whatever update2 reports. The nested
     * calls lock the same object, which Java monitors allow a thread to re-enter.
     */
    public synchronized boolean saveMessage(ChatMessageEntity entity) {
        if (entity == null)
            return false;
        // This lookup can delete a duplicate row for the same MsgID before the save, as
        // getMessageByMsgId does when it catches a DaoException.
        ChatMessageEntity old = getMessageByMsgId(entity.getMsgID());
        if (old != null) {
            entity.set_id(old.get_id());
            if (entity.getCommType() != 20) {
                entity.setCreateTime(old.getCreateTime());
            }
            update2(entity);
            return true;
        } else {
            return (insert2(entity) > 0) ? true : false;
        }
    }

    /**
     * Sets RealRead to 1 on CommType 2, 9 and 10 rows sent by fromUserid that are not yet 1, and
     * writes them all in one transaction. These are the rows the second branch of getUnreadCount
     * counts. With the flag set, only rows with an empty or null ServerId are changed, matching
     * what getUnreadCount counts under the same flag.
     */
    public void markAsRead(String fromUserid, boolean isOnlyShowServerMsg) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(
                qb.and(ChatMessageEntityDao.Properties.RealRead.notEq(1),
                        qb.or(
                                ChatMessageEntityDao.Properties.CommType
                                        .eq(2),
                                ChatMessageEntityDao.Properties.CommType
                                        .eq(9),
                                ChatMessageEntityDao.Properties.CommType
                                        .eq(10))));
        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserid));
        if (isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                entity.setRealRead(1);
            }
            dao.updateInTx(list);
        }
    }

    /**
     * Nothing happens when the MsgID has no row.
     */
    public void markReadByMsgId(String MsgID) {
        ChatMessageEntity entity = getMessageByMsgId(MsgID);
        if (entity != null) {
            entity.setRealRead(1);
            dao.update(entity);
        }
    }

    public void markExpiredMessages(String fromUserid, boolean isOnlyShowServerMsg) {
        long curTime = System.currentTimeMillis();
        // tday is 24 hours before now in milliseconds. 24 * 60 * 60 * 1000 = 86,400,000 fits in
        // int arithmetic before being widened to long. With now at 1,000,000,000 the cutoff is
        // 913,600,000, and a row created exactly at the cutoff still matches because le is
        // inclusive.
        long tday = curTime - 24 * 60 * 60 * 1000;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // Selects CommType 10 rows whose MsgSendType is "send", addressed to fromUserid, still at
        // Ack 0, in neither State 6 nor State 4, and created no later than the cutoff. Each match
        // is moved to State 6 in one transaction.
        qb.where(qb.and(
                ChatMessageEntityDao.Properties.CommType.eq(10),
                ChatMessageEntityDao.Properties.State.notEq(6),
                ChatMessageEntityDao.Properties.State.notEq(4),
                ChatMessageEntityDao.Properties.MsgSendType.eq("send"),
                ChatMessageEntityDao.Properties.Ack.eq(0),
                ChatMessageEntityDao.Properties.ToUserid.eq(fromUserid),
                ChatMessageEntityDao.Properties.CreateTime.le(tday)));
        if (isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                entity.setState(6);
            }
            dao.updateInTx(list);
        }
    }

    /**
     * The row is deleted and then re-inserted with a cleared _id, so the database assigns a new
     * key on insert, and CreateTime becomes now, which puts it last in CreateTime-ordered reads. A
     * State of 6 is turned back to 5. Any exception, including one from the lookup, is swallowed.
     */
    public void resendMessage(String MsgID) {
        try {
            ChatMessageEntity entity = getMessage(MsgID);
            if (entity == null)
                return;

            // delete must run while _id is still set, because greenDAO deletes by the entity's
            // key; clearing the key first would make the delete fail.
            dao.delete(entity);
            entity.set_id(null);
            entity.setCreateTime(System.currentTimeMillis());

            if (entity.getState() == 6) {
                entity.setState(5);
            }
            dao.insertOrReplace(entity);
        } catch (Exception e) {

        }
    }

    /**
     * Each of the single-field updaters that follow finds the row by MsgID, sets the field on the
     * loaded entity and writes the whole row back. A missing MsgID makes them return early, with
     * false where a result is returned.
     */
    public void updateGameState(String MsgID, int state) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return;
        old.setGameState(state);
        dao.update(old);
    }

    public boolean updateBody(String MsgID, String body) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return false;
        old.setBody(body);
        dao.update(old);
        return true;
    }

    public boolean updateFlowerNumber(String MsgID, int flowerNumber) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return false;
        old.setFlowerNumber(flowerNumber);
        dao.update(old);
        return true;
    }

    public boolean updateGiftCancelled(String MsgID, String cancelled) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return false;
        old.setGiftCancled(cancelled);
        dao.update(old);
        return true;
    }

    /**
     * getMessage only delegates to getMessageByMsgId, so this direct call behaves the same as the
     * getMessage-based updaters.
     */
    public boolean updateState(String MsgID, int cs) {
        ChatMessageEntity old = getMessageByMsgId(MsgID);
        if (old != null) {
            old.setState(cs);
            dao.update(old);
            return true;
        }
        return false;
    }

    /**
     * Both fields are changed on the same entity and written in a single update.
     */
    public boolean updateFileLengthAndState(String MsgID, int state,
                                            long fileLength) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return false;
        old.setFileLength(fileLength);
        old.setState(state);
        dao.update(old);
        return true;
    }

    public boolean updateLocalFileNameAndState(String MsgID, int state,
                                               String localFileName) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return false;
        old.setLocalFileName(localFileName);
        old.setState(state);
        dao.update(old);
        return true;
    }

    /**
     * Records the acknowledgement and its time. A CommType 10 row is also moved to State 6, the
     * same state markExpiredMessages gives unacknowledged ones. Returns the updated entity, or
     * null when the MsgID is unknown.
     */
    public ChatMessageEntity updateAck(String MsgID, int ack) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return null;
        old.setAck(ack);
        old.setAckTime(System.currentTimeMillis());
        if (old.getCommType() == 10) {
            old.setState(6);
        }
        dao.update(old);
        return old;
    }

    public boolean updateLocalFileName(String MsgID, String localFileName) {
        ChatMessageEntity entity = getMessage(MsgID);
        if (entity == null)
            return false;
        entity.setLocalFileName(localFileName);
        dao.update(entity);
        return true;
    }

    /**
     * Same effect as updateLocalFileName, since getMessage delegates to getMessageByMsgId.
     */
    public boolean updateLocalFileNameByMsgId(String MsgID,
                                              String localFileName) {
        ChatMessageEntity entity = getMessageByMsgId(MsgID);
        if (entity != null) {
            entity.setLocalFileName(localFileName);
            dao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * Moves every message of the room that is not already in the given state to that state, in one
     * transaction, logging each body at debug level. Returns true even when nothing needed
     * changing; returns false only when the query or update throws, after the error is reported.
     */
    public boolean updateRoomMessageState(String RoomID, int state) {
        if (StringUtils2.isEmpty(RoomID))
            return false;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        try {
            List<ChatMessageEntity> list = qb.where(
                    ChatMessageEntityDao.Properties.RoomID.eq(RoomID))
                    .where(ChatMessageEntityDao.Properties.State.notEq(state))
                    .list();
            if (ListUtils.isNotEmpty(list)) {
                for (ChatMessageEntity e : list) {

                    Logger.debugTagged("ChatMessageDBDao", "body:" + e.getBody());
                    e.setState(state);
                }
                dao.updateInTx(list);
            }
            return true;
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "ChatMessageDBDao updataRoomMessageState" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Updates only when the entity has a key, which is what greenDAO's hasKey checks. An entity
     * never inserted, or one whose _id was cleared, returns false without touching the table.
     */
    @Override
    public synchronized boolean update2(ChatMessageEntity entity) {
        if (entity == null)
            return false;
        if (dao.hasKey(entity)) {
            dao.update(entity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes every entity in one transaction. An empty list returns false without touching the
     * database.
     */
    public synchronized boolean updateMessages(
            List<ChatMessageEntity> entityList) {
        if (CollectionUtils.isEmpty(entityList))
            return false;
        dao.updateInTx(entityList);
        return true;
    }

    /**
     * Moves rows sent by fromUserid from State 5 to State 6 when their CommType is not 2 or 9.
     * CommType 10 is included, so this covers every row in the first branch of getUnreadCount.
     * Together with markAsRead under the same flag, nothing is left for getUnreadCount to count.
     */
    public void markPendingMessages(String fromUserid) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(qb.and(ChatMessageEntityDao.Properties.State
                        .eq(5),
                ChatMessageEntityDao.Properties.CommType
                        .notEq(2), ChatMessageEntityDao.Properties.CommType
                        .notEq(9)));
        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserid));
        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                entity.setState(6);
            }
            dao.updateInTx(list);
        }
    }

    /**
     * Sets Ack to 1 on messages sent to toUserid whose CommType is not 2, 9 or 10 and whose State
     * is not 0, 1 or 4. Rows already at Ack 1 are left out by the query. All conditions passed to
     * one where call are ANDed. Failures are reported and otherwise ignored.
     */
    public void updateFriendAck(String toUserid) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        try {
            List<ChatMessageEntity> list = qb.where(ChatMessageEntityDao.Properties.ToUserid.eq(toUserid))
                    .where(
                            ChatMessageEntityDao.Properties.CommType.notEq(2),
                            ChatMessageEntityDao.Properties.CommType.notEq(9),
                            ChatMessageEntityDao.Properties.CommType.notEq(10),
                            ChatMessageEntityDao.Properties.State.notEq(0),
                            ChatMessageEntityDao.Properties.State.notEq(1),
                            ChatMessageEntityDao.Properties.State.notEq(4),
                            ChatMessageEntityDao.Properties.Ack.notEq(1))
                    .list();
            if (ListUtils.isNotEmpty(list)) {
                for (ChatMessageEntity e : list) {
                    e.setAck(1);
                }
                dao.updateInTx(list);
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "ChatMessageDBDao updateFriendAck" + e.getLocalizedMessage());
        }
    }

    /**
     * Looks up each MsgID separately, so n IDs cost n queries plus one transaction for the writes.
     * Unknown IDs are skipped, and the method still returns true even when none matched; only a
     * null list returns false. Each entity gets its own currentTimeMillis reading.
     */
    public boolean updateAckByMsgIds(List<String> msgIdList, int ack) {
        if (msgIdList == null)
            return false;
        List<ChatMessageEntity> updateList = new ArrayList<ChatMessageEntity>();
        for (String msgId : msgIdList) {
            ChatMessageEntity entity = getMessage(msgId);
            if (entity != null) {
                entity.setAck(ack);
                entity.setAckTime(System.currentTimeMillis());
                updateList.add(entity);
            }
        }
        dao.updateInTx(updateList);
        return true;
    }

    /**
     * State is set before the delete and checked afterwards, so asking for 6 stores 5:
     * resetMessageState(id, 6) re-inserts the row in State 5, while any other value is stored as
     * given. As in resendMessage, the row is deleted and re-inserted with a cleared _id and a
     * CreateTime of now.
     */
    public boolean resetMessageState(String MsgID, int state) {
        ChatMessageEntity entity = getMessageByMsgId(MsgID);
        if (entity != null) {
            entity.setState(state);
            dao.delete(entity);
            if (entity.getState() == 6) {
                entity.setState(5);
            }
            entity.set_id(null);
            entity.setCreateTime(System.currentTimeMillis());
            dao.insertOrReplace(entity);
            return true;
        }
        return false;
    }

    /**
     * Counts every row that is not CommType 20 where toUserid is sender or recipient, room rows
     * included, and reports whether the count exceeds offset. For example, 30 matching rows give
     * true for offset 29 and false for offset 30.
     */
    public boolean hasMoreMessages(String toUserid, int offset) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.CommType
                .notEq(20));
        qb.where(qb.or(
                ChatMessageEntityDao.Properties.FromUserid.eq(toUserid),
                ChatMessageEntityDao.Properties.ToUserid.eq(toUserid)));
        long count = qb.count();
        if (count > offset)
            return true;
        return false;
    }

    /**
     * Combines updateFileLengthAndState with the resend steps: it sets the new file length and
     * state, then deletes the row and re-inserts it under a new key with CreateTime now. Passing
     * state 6 stores 5.
     */
    public boolean updateFileLengthAndResend(String MsgID, int state,
                                             long fileLength) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return false;
        old.setFileLength(fileLength);
        old.setState(state);
        dao.delete(old);
        if (old.getState() == 6) {
            old.setState(5);
        }
        old.set_id(null);
        old.setCreateTime(System.currentTimeMillis());
        dao.insertOrReplace(old);
        return true;
    }

    /**
     * Deletes every row with userid on either side, room rows included, in one DELETE statement,
     * and always returns true. executeDeleteWithoutDetachingEntities leaves entities already held
     * in greenDAO's identity scope in memory.
     */
    public boolean deleteByUserid(String userid) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                ChatMessageEntityDao.Properties.ToUserid.eq(userid));
        DeleteQuery<ChatMessageEntity> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
        return true;
    }

    public boolean updateRetractTime(String MsgID, long time) {
        ChatMessageEntity entity = getMessageByMsgId(MsgID);
        if (entity != null) {
            entity.setRetractTime(time);
            dao.update(entity);
            return true;
        }

        return false;
    }

    /**
     * Removes every row with this MsgID in one statement, duplicates included, whereas the lookup
     * path trims only one duplicate per call.
     */
    public boolean deleteByMsgId(String MsgID) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.MsgID.eq(MsgID));
        DeleteQuery<ChatMessageEntity> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /** A room's stored messages (their RoomID is the room, as deleteByRoomId finds them), oldest first. */
    public LinkedList<ChatMessageEntity> getRoomMessages(String roomId) {
        if (StringUtils2.isEmpty(roomId))
            return null;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId));
        // Only the 100 newest rows by CreateTime are read: a room with 250 messages yields its
        // last 100, reversed so that the oldest of them comes first.
        qb.orderDesc(ChatMessageEntityDao.Properties.CreateTime).limit(100);
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        Collections.reverse(list);
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * Nothing is written when the MsgID is unknown, and the caller gets no result either way.
     */
    public void updateUserExt(String MsgID, String userExt) {
        ChatMessageEntity entity = getMessage(MsgID);
        if (entity == null)
            return;

        entity.setUserExt(userExt);

        dao.update(entity);
    }

    /**
     * Deletes the room's rows in one statement and returns true. Only an empty roomId returns
     * false.
     */
    public boolean deleteByRoomId(String roomId) {
        if (StringUtils2.isEmpty(roomId))
            return false;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId)).orderDesc(
                ChatMessageEntityDao.Properties._id);
        DeleteQuery<ChatMessageEntity> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Keeps only the rows whose MsgID equals msgId and deletes every other message in the table,
     * across all users and rooms. Rows whose MsgID is NULL also remain, since SQL's <> comparison
     * never matches NULL.
     */
    public void deleteOtherMessages(String msgId) {
        if (StringUtils2.isEmpty(msgId))
            return;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().where(
                ChatMessageEntityDao.Properties.MsgID.notEq(msgId));
        DeleteQuery<ChatMessageEntity> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Reads direct-chat rows sent by userid, not ones received, created strictly after startTime,
     * highest _id first. An empty result comes back as an empty LinkedList rather than null. Null
     * means either an empty userid or a swallowed exception.
     */
    public LinkedList<ChatMessageEntity> getMessagesAfterTime(String userid,
                                                              long startTime, boolean isOnlyShowServer) {
        if (StringUtils2.isEmpty(userid))
            return null;
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(userid));
            qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
            qb.where(ChatMessageEntityDao.Properties.CreateTime.gt(startTime));
            qb.orderDesc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> list = qb.list();
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns CommType 17 rows addressed to userId, highest _id first. The result can be an empty
     * list, or null when userId is empty or the query throws, after the error is reported.
     */
    public List<ChatMessageEntity> getRedPackets(String userId) {
        if (StringUtils2.isEmpty(userId))
            return null;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.CommType
                .eq(17), ChatMessageEntityDao.Properties.ToUserid
                .eq(userId));
        qb.orderDesc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "ChatMessageDBDao getAllRedPacket:" + e.getLocalizedMessage());
        }

        return list;
    }

    /**
     * Returns the whole direct-chat history with userId in _id order. When isOnlyShowServerMsg is
     * false, the result is limited to rows with an empty or null ServerId; when it is true, no
     * ServerId condition is added.
     */
    public LinkedList<ChatMessageEntity> getAllMessagesByUserid(String userId, boolean isOnlyShowServerMsg) {

        if (StringUtils2.isEmpty(userId))
            return null;

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().whereOr(
                ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
        qb.orderAsc(ChatMessageEntityDao.Properties._id);

        if (!isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * Returns CommType 17 rows sent by userId whose LocalFileName holds the text "unplay", lowest
     * _id first. The qb.and and the condition after it in the same where call are ANDed.
     */
    public List<ChatMessageEntity> getUnplayRedPackets(String userId) {
        if (StringUtils2.isEmpty(userId))
            return null;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(qb.and(ChatMessageEntityDao.Properties.CommType
                        .eq(17),
                ChatMessageEntityDao.Properties.LocalFileName.eq("unplay")),
                ChatMessageEntityDao.Properties.FromUserid.eq(userId));
        qb.orderAsc(ChatMessageEntityDao.Properties._id);
        List<ChatMessageEntity> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "ChatMessageDBDao getAllUnPlayRedPacket:" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * Collects the MsgIDs of State 5 rows sent by userid, leaving out CommTypes 2, 3, 8, 9, 10 and
     * 20. The result is empty when nothing matches and is never null.
     */
    public List<String> getMsgIdsByUserid(String userid, boolean isOnlyShowServerMsg) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(qb.and(ChatMessageEntityDao.Properties.State
                        .eq(5),
                ChatMessageEntityDao.Properties.CommType
                        .notEq(2),
                ChatMessageEntityDao.Properties.CommType
                        .notEq(9),
                ChatMessageEntityDao.Properties.CommType
                        .notEq(10),
                ChatMessageEntityDao.Properties.CommType
                        .notEq(20),
                ChatMessageEntityDao.Properties.CommType
                        .notEq(3),
                ChatMessageEntityDao.Properties.CommType
                        .notEq(8)));
        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(userid));
        if (isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        List<ChatMessageEntity> entities = qb.list();
        List<String> list = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(entities)) {
            for (ChatMessageEntity entity : entities) {
                list.add(entity.getMsgID());
            }
        }
        return list;
    }

    /**
     * Forward page: rows with _id strictly greater than sid, lowest first, at most limit of them.
     * Passing the _id of the last row already shown returns the rows after it without repeating
     * it; getMessagesFromId is the inclusive variant.
     */
    public LinkedList<ChatMessageEntity> getMessagesAfterId(String userid, long sid, int limit, boolean isOnlyShowServerMsg) {
        Logger.log("ChatMessageDBDao", "数据库", "新上拉 getChatMessageBeforeList :" + userid + ",lastId:"
                + sid);
        Logger.log("ChatMessageDBDao", "消息排序", "getChatMessageAfterListById searchLongId:" + sid);
        if (StringUtils2.isEmpty(userid))
            return null;

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(
                ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                ChatMessageEntityDao.Properties.ToUserid.eq(userid));
        qb.where(qb
                .and(ChatMessageEntityDao.Properties.RoomID
                                .eq(""),
                        ChatMessageEntityDao.Properties._id
                                .gt(sid)));

        if (isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }

        qb.orderAsc(ChatMessageEntityDao.Properties._id).limit(limit);
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * Backward page: the limit rows just below sid, fetched highest _id first and then reversed.
     * For example, sid 50 and limit 20, with keys 1 to 49 all matching, fetch 49 down to 30 and
     * return 30 through 49. Unlike getMessagesAfterId, exceptions are caught, logged and reported,
     * and give null.
     */
    public LinkedList<ChatMessageEntity> getMessagesBeforeId(String userid, long sid, int limit, boolean isOnlyShowServerMsg) {
        Logger.log("ChatMessageDBDao", "数据库", "新下拉 getChatMessageBeforeList :" + userid + ",lastId:"
                + sid);
        Logger.log("ChatMessageDBDao", "消息排序", "getChatMessageBeforeListById searchLongId:" + sid);
        if (StringUtils2.isEmpty(userid))
            return null;

        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.whereOr(
                    ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userid));
            qb.where(qb
                    .and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                            ChatMessageEntityDao.Properties._id
                                    .lt(sid)));

            if (isOnlyShowServerMsg) {
                qb.whereOr(
                        ChatMessageEntityDao.Properties.ServerId.eq(""),
                        ChatMessageEntityDao.Properties.ServerId.isNull()
                );
            }

            qb.orderDesc(ChatMessageEntityDao.Properties._id).limit(limit);

            List<ChatMessageEntity> list = qb.list();
            if (ListUtils.isEmpty(list)) {
                return null;
            }
           Collections.reverse(list);
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {
            Logger.log("ChatMessageDBDao", "数据库", "");
            BuglyHelper.reportTagged("数据库", "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Alias of getMessageByMsgId, so it shares that method's duplicate handling and its lock.
     */
    public ChatMessageEntity getMessage(String MsgID) {
        return getMessageByMsgId(MsgID);
    }

    /**
     * 0 stands for an unknown MsgID, so it cannot be told apart from a stored CreateTime of 0.
     */
    public long getCreateTime(String MsgID) {
        ChatMessageEntity old = getMessage(MsgID);
        if (old == null)
            return 0;
        return old.getCreateTime();
    }

    /**
     * Returns CommType 1 rows with userid on either side, highest _id first; room rows are not
     * filtered out here. Exceptions are reported and give null.
     */
    public LinkedList<ChatMessageEntity> getImageMessagesByUserid(
            String userid) {
        Logger.log("ChatMessageDBDao", "数据库", "getImageChatMessageByUserid :" + userid);
        if (StringUtils2.isEmpty(userid))
            return null;
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder()
                    .whereOr(
                            ChatMessageEntityDao.Properties.FromUserid
                                    .eq(userid),
                            ChatMessageEntityDao.Properties.ToUserid
                                    .eq(userid));
            qb.where(qb
                    .and(ChatMessageEntityDao.Properties.CommType.eq(1),
                            ChatMessageEntityDao.Properties.CommType.eq(1)));
            qb.orderDesc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> list = qb.list();
            if (ListUtils.isEmpty(list))
                return null;
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {
            BuglyHelper.reportHint("ChatMessageDBDao getImageChatMessageByUserid" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns pages of 100 rows. offset counts pages, not rows: offset 2 skips 200 rows and
     * returns rows 201 to 300 by descending CreateTime. Rows must be CommType 1 or 10 in direct
     * chat. A positive minCreateTime further keeps only rows created strictly before it, and both
     * bounds apply together when given.
     */
    public LinkedList<ChatMessageEntity> getMessagesPage(String userid, int offset, long minCreateTime, boolean isOnlyShowServerMsg) {
        if (StringUtils2.isEmpty(userid))
            return null;

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().whereOr(
                ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                ChatMessageEntityDao.Properties.ToUserid.eq(userid));
        qb.whereOr(
                ChatMessageEntityDao.Properties.CommType.eq(1),
                ChatMessageEntityDao.Properties.CommType
                        .eq(10));
        qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""));
        // As in getAllMessagesByUserid, the empty-or-null ServerId condition is added when the
        // flag is false.
        if (!isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }
        if (minCreateTime > 0) {
            qb.where(ChatMessageEntityDao.Properties.CreateTime
                    .lt(minCreateTime));
        }
        qb.limit(100);
        qb.offset(offset * 100);
        qb.orderDesc(ChatMessageEntityDao.Properties.CreateTime);
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * Returns the last ten direct-chat messages by CreateTime, skipping CommType 8 and 20,
     * reversed so the oldest of the ten comes first. A true flag adds the empty-or-null ServerId
     * condition.
     */
    public LinkedList<ChatMessageEntity> getRecentMessages(String userid, boolean isOnlyShowServerMsg) {
        if (StringUtils2.isEmpty(userid))
            return null;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(
                ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                ChatMessageEntityDao.Properties.ToUserid.eq(userid));
        qb.where(qb.and(ChatMessageEntityDao.Properties.RoomID
                        .eq(""),
                ChatMessageEntityDao.Properties.CommType.notEq(8),
                ChatMessageEntityDao.Properties.CommType.notEq(20)));

        if (isOnlyShowServerMsg) {
            qb.whereOr(
                    ChatMessageEntityDao.Properties.ServerId.eq(""),
                    ChatMessageEntityDao.Properties.ServerId.isNull()
            );
        }

        qb.orderDesc(ChatMessageEntityDao.Properties.CreateTime).limit(10);
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        Collections.reverse(list);
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * Inclusive forward read: _id at or above sid, ascending, capped at nums only when nums is
     * positive. For example, sid 40 and nums 5, with rows 40 to 60 matching, return 40 through 44.
     */
    public LinkedList<ChatMessageEntity> getMessagesFromId(String userid, long sid, int nums, boolean isOnlyShowServerMsg) {
        if (StringUtils2.isEmpty(userid))
            return null;
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.whereOr(
                    ChatMessageEntityDao.Properties.FromUserid.eq(userid),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userid));
            qb.where(qb.and(ChatMessageEntityDao.Properties.RoomID
                            .eq(""),
                    ChatMessageEntityDao.Properties._id
                            .ge(sid)));

            if (isOnlyShowServerMsg) {
                qb.whereOr(
                        ChatMessageEntityDao.Properties.ServerId.eq(""),
                        ChatMessageEntityDao.Properties.ServerId.isNull()
                );
            }

            if (nums > 0) {
                qb.limit(nums);
            }
            qb.orderAsc(ChatMessageEntityDao.Properties._id);
            List<ChatMessageEntity> list = qb.list();
            if (ListUtils.isEmpty(list))
                return null;
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "getLocalSearchMessage 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Returns rows with fromUserid as sender or toUserid as recipient, highest _id first, skipping
     * offset rows and returning at most limit. Here offset counts rows, unlike in getMessagesPage:
     * offset 20 with limit 10 returns the 21st to 30th newest. Both IDs must be non-empty.
     */
    public LinkedList<ChatMessageEntity> getMessagesByOffset(String fromUserid,
                                                             String toUserid, int offset, int limit) {
        String sql = "SELECT * from tab_message where fromUserid='"
                + fromUserid + "' or toUserid='" + toUserid
                + "' order by _id desc limit " + offset + "," + limit;
        Logger.log("ChatMessageDBDao", "数据库", "getMessageArray :" + fromUserid);
        if (StringUtils2.isEmpty(fromUserid))
            return null;
        if (StringUtils2.isEmpty(toUserid))
            return null;
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder().whereOr(
                ChatMessageEntityDao.Properties.FromUserid.eq(fromUserid),
                ChatMessageEntityDao.Properties.ToUserid.eq(toUserid));
        qb.orderDesc(ChatMessageEntityDao.Properties._id);
        qb.offset(offset);
        qb.limit(limit);
        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isEmpty(list))
            return null;
        return new LinkedList<ChatMessageEntity>(list);
    }
}
