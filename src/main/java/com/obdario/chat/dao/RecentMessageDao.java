package com.obdario.chat.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.table.entity.RechentMessageEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgSortManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.RecentMessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Data access for the recent-conversation table tab_recent_message of one user. All reads and
 * writes go through the static database2 field, so a RecentMessageDao reference obtained earlier
 * still works on the database of whichever user getInstance was last called for.
 */
public class RecentMessageDao extends BaseDao {
    private static RecentMessageDao instance;
    private static com.rensavio.android.data.db.dao.RecentMessageDao database2;
    private static Lock lock = new ReentrantLock();
    private static String userKey = null;

    private Gson gson = new Gson();
    private GsonParser jsonParser = new GsonParser();

    private RecentMessageDao(SQLiteDatabase db, Context ctx) {
        super(db, ctx);
    }

    /**
     * Returns the shared instance and rebuilds it, together with database2, whenever the user id
     * differs from the last one, or when either field is still null. The first call always
     * rebuilds, because userKey starts as null. Any exception is swallowed, and the caller gets
     * whatever instance was held before.
     */
    public static RecentMessageDao getInstance(String userId) {
        try {
            // This check runs before the lock is taken. Two threads can both see a stale user and
            // then rebuild one after the other, and the later build replaces the earlier one.
            if (instance == null || userKey == null || !userKey.equals(userId) || database2 == null) {
                if (lock != null) {
                    lock.lock();
                }
                try {
                    // userKey is updated before either database object is built. If a build throws,
                    // instance and database2 may still belong to the previous user, and only a null
                    // field will force another rebuild.
                    userKey = userId;
                    instance = new RecentMessageDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                    // The per-user file name is the user id plus a fixed suffix. For example, user id
                    // "123" opens "123_users.db".
                    database2 = new com.rensavio.android.data.db.dao.RecentMessageDao(userId + "_users.db");
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }
            }
        } catch (Exception e) {
        }
        return instance;
    }

    /**
     * Maps a RecentMessage onto the stored row it belongs to. Type 1 looks the row up by user id
     * and type 2 by room id. Any other type never finds a row and so always starts a new entity.
     * When isUpdate is true and no row exists, it returns null instead of creating one. The stored
     * top value is never changed here.
     */
    private RechentMessageEntity toEntity(RecentMessage msg, int type, boolean isUpdate) {
        if (msg == null) {
            return null;
        }
        RechentMessageEntity entity = null;
        if (type == 1) {
            entity = database2.findByUserId(msg.getUserid());
        } else if (type == 2) {
            entity = database2.findByRoomId(msg.getRoomID());
        }

        // A missing row leads to a fresh entity with every field copied, except top, gender and
        // the accost tags, which are filled in below.
        if (entity == null) {
            if (isUpdate) {
                return null;
            }
            entity = new RechentMessageEntity();
            entity.setMsgID(msg.getMsgID());
            entity.setRoomID(msg.getRoomID());
            entity.setChatRoomType(msg.getChatRoomType());
            entity.setIsatme(msg.getIsatme());
            entity.setShowName(msg.getShowName());
            entity.setMessage(msg.getMessage());
            entity.setCreateTime(String.valueOf(msg.getCreateTime()));
            entity.setCommType(msg.getCommType());
            entity.setState(msg.getState());
            entity.setDistance(String.valueOf(msg.getDistance()));
            // userid is written only on a new entity. An existing row keeps the user id it was
            // found under.
            entity.setUserid(msg.getUserid());
            entity.setGiftCancled(msg.getGiftCancled());
            entity.setMsgSendType(msg.getMsgSendType());
            entity.setAccostText(msg.getAccostText());
            entity.setFromUserid(msg.getFromUserid());
            entity.setLocalFileName(msg.getLocalFileName());
            entity.setNewNum(msg.getNewNum());
            entity.setFlag(msg.getFlag());
            // userExt is stored as JSON text. A message without userExt writes an empty string,
            // which also clears any userExt already stored on an existing row.
            entity.setUserExt(msg.getUserExt() != null ? gson.toJson(msg.getUserExt()) : "");
            entity.setFileLength(msg.getFileLength());
            entity.setMwStatus(msg.getMwStatus());
        } else {
            entity.setMsgID(msg.getMsgID());
            entity.setRoomID(msg.getRoomID());
            entity.setChatRoomType(msg.getChatRoomType());
            entity.setIsatme(msg.getIsatme());
            entity.setShowName(msg.getShowName());
            entity.setMessage(msg.getMessage());
            entity.setCreateTime(String.valueOf(msg.getCreateTime()));
            entity.setCommType(msg.getCommType());
            entity.setState(msg.getState());
            entity.setDistance(String.valueOf(msg.getDistance()));
            entity.setGiftCancled(msg.getGiftCancled());
            entity.setMsgSendType(msg.getMsgSendType());
            entity.setAccostText(msg.getAccostText());
            entity.setFromUserid(msg.getFromUserid());
            entity.setLocalFileName(msg.getLocalFileName());
            entity.setNewNum(msg.getNewNum());
            entity.setFileLength(msg.getFileLength());
            entity.setFlag(msg.getFlag());
            // On an existing row an empty mwStatus keeps the stored value, so a message without a
            // status cannot erase it.
            if (StringUtils2.isNotEmpty(msg.getMwStatus())){
                entity.setMwStatus(msg.getMwStatus());
            }
            entity.setUserExt(msg.getUserExt() != null ? gson.toJson(msg.getUserExt()) : "");
        }
        // Gender is looked up in the user cache only while the row has none. Once set, this method
        // never overwrites it.
        if (StringUtil2.isEmpty(entity.getGender())) {
            MsUserInfoBean user = new UserCacheManager().getUserInfo(entity.getUserid());
            if (user != null && !StringUtil2.isEmpty(user.getGender()))
                entity.setGender(user.getGender());
        }
        // This writes the stored pin state back into the caller's message. After a save or update,
        // msg reports the row's top value, not the one it arrived with. A new entity contributes
        // its default value.
        msg.setFlag_top(entity.getTop());

        //消息中标记为 1 时才写入
        if ("1".equals(msg.getSystem_accost_tag()))
            entity.setSystem_accost_tag(msg.getSystem_accost_tag());
        // Unlike the three tags around it, this field is always overwritten, even with null.
        entity.setIs_new_system_accost(msg.getIs_new_system_accost());
        if ("1".equals(msg.getSaccost_girl_replay()))
            entity.setSaccost_girl_replay(msg.getSaccost_girl_replay());
        if ("1".equals(msg.getSaccost_boy_replay()))
            entity.setSaccost_boy_replay(msg.getSaccost_boy_replay());
        // Marks the boy-reply tag automatically. This needs all of the following: the row is not
        // yet marked, the row's gender is UserInfo.MAN, and the message does not carry "1" in
        // can_tag_saccost_boy_replay. In addition, either the current user is UserInfo.MAN or the
        // message was not sent by the current user. The current user and session are read only
        // when the earlier conditions already hold.
        if (!"1".equals(entity.getSaccost_boy_replay()) && UserInfo.MAN.equals(entity.getGender())
                && !"1".equals(msg.getCan_tag_saccost_boy_replay())
                && (UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())
                || !AppSession.getInstance().getUserId().equals(msg.getFromUserid()))) {
            entity.setSaccost_boy_replay("1");
        }

        return entity;
    }

    /**
     * Same mapping as toEntity, except that the caller's flag_top is copied into the row in both
     * branches, so the pin state comes from the message. It never returns null for a non-null
     * message, because a missing row is always created.
     */
    private RechentMessageEntity toEntityKeepTop(RecentMessage msg, int type) {
        if (msg == null) {
            return null;
        }
        RechentMessageEntity entity = null;
        if (type == 1) {
            entity = database2.findByUserId(msg.getUserid());
        } else if (type == 2) {
            entity = database2.findByRoomId(msg.getRoomID());
        }

        if (entity == null) {
            entity = new RechentMessageEntity();
            entity.setMsgID(msg.getMsgID());
            entity.setRoomID(msg.getRoomID());
            entity.setChatRoomType(msg.getChatRoomType());
            entity.setIsatme(msg.getIsatme());
            entity.setShowName(msg.getShowName());
            entity.setMessage(msg.getMessage());
            entity.setCreateTime(String.valueOf(msg.getCreateTime()));
            entity.setCommType(msg.getCommType());
            entity.setState(msg.getState());
            entity.setDistance(String.valueOf(msg.getDistance()));
            entity.setUserid(msg.getUserid());
            entity.setGiftCancled(msg.getGiftCancled());
            entity.setMsgSendType(msg.getMsgSendType());
            entity.setAccostText(msg.getAccostText());
            entity.setFromUserid(msg.getFromUserid());
            entity.setLocalFileName(msg.getLocalFileName());
            entity.setNewNum(msg.getNewNum());
            entity.setFlag(msg.getFlag());
            entity.setUserExt(msg.getUserExt() != null ? gson.toJson(msg.getUserExt()) : "");
            entity.setFileLength(msg.getFileLength());
            entity.setMwStatus(msg.getMwStatus());
            // Both branches take top from the message. The write-back to msg below therefore
            // leaves the caller's value unchanged.
            entity.setTop(msg.getFlag_top());
        } else {
            entity.setMsgID(msg.getMsgID());
            entity.setRoomID(msg.getRoomID());
            entity.setChatRoomType(msg.getChatRoomType());
            entity.setIsatme(msg.getIsatme());
            entity.setShowName(msg.getShowName());
            entity.setMessage(msg.getMessage());
            entity.setCreateTime(String.valueOf(msg.getCreateTime()));
            entity.setCommType(msg.getCommType());
            entity.setState(msg.getState());
            entity.setDistance(String.valueOf(msg.getDistance()));
            entity.setGiftCancled(msg.getGiftCancled());
            entity.setMsgSendType(msg.getMsgSendType());
            entity.setAccostText(msg.getAccostText());
            entity.setFromUserid(msg.getFromUserid());
            entity.setLocalFileName(msg.getLocalFileName());
            entity.setNewNum(msg.getNewNum());
            entity.setFileLength(msg.getFileLength());
            entity.setTop(msg.getFlag_top());
            entity.setFlag(msg.getFlag());
            if (StringUtils2.isNotEmpty(msg.getMwStatus())){
                entity.setMwStatus(msg.getMwStatus());
            }
            entity.setUserExt(msg.getUserExt() != null ? gson.toJson(msg.getUserExt()) : "");
        }
        if (StringUtil2.isEmpty(entity.getGender())) {
            MsUserInfoBean user = new UserCacheManager().getUserInfo(entity.getUserid());
            if (user != null && !StringUtil2.isEmpty(user.getGender()))
                entity.setGender(user.getGender());
        }
        msg.setFlag_top(entity.getTop());

        //消息中标记为 1 时才写入
        if ("1".equals(msg.getSystem_accost_tag()))
            entity.setSystem_accost_tag(msg.getSystem_accost_tag());
        entity.setIs_new_system_accost(msg.getIs_new_system_accost());
        if ("1".equals(msg.getSaccost_girl_replay()))
            entity.setSaccost_girl_replay(msg.getSaccost_girl_replay());
        if ("1".equals(msg.getSaccost_boy_replay()))
            entity.setSaccost_boy_replay(msg.getSaccost_boy_replay());
        if (!"1".equals(entity.getSaccost_boy_replay()) && UserInfo.MAN.equals(entity.getGender())
                && !"1".equals(msg.getCan_tag_saccost_boy_replay())
                && (UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())
                || !AppSession.getInstance().getUserId().equals(msg.getFromUserid()))) {
            entity.setSaccost_boy_replay("1");
        }

        return entity;
    }

    /**
     * 查找指定房间中最后一条离线消息。
     *
     * @param roomId
     *            房间ID
     */
    public synchronized RecentMessage getLatestRoomMessage(String roomId) {
        // Single quotes are doubled so the id stays inside the SQL literal. For example, a'b
        // becomes 'a''b'. A null roomId becomes the text "null" through String.valueOf.
        String sql = "SELECT * from tab_recent_message where roomID='" + String.valueOf(roomId).replace("'", "''") + "' "
                + "and (commType<3" + " or commType=6" + " or commType=7" + " or commType=8" + " or commType=10"
                + ") order by _id desc limit 1";
        Cursor cursor = null;
        RecentMessage row = null;
        try {
            cursor = database2.rawQuery2(sql, null);
            // Because of "limit 1", this loop body runs at most once.
            while (cursor != null && cursor.moveToNext()) {
                RecentMessage rm;
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                int top = cursor.getInt(cursor.getColumnIndex("top"));
                long fileLength = cursor.getLong(cursor.getColumnIndex("fileLength"));
                String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                String creator_avatar2 = cursor.getString(cursor.getColumnIndex("fromUserid"));
                String chatRoomType = cursor.getString(cursor.getColumnIndex("chatRoomType"));
                rm = new RecentMessage(msgid, message, userid, showName, newnum, createTime, commType, distance, state, gender);
                // row is assigned before the remaining fields are set. If a later step throws,
                // such as parsing a malformed userExt, the partly filled message is still
                // returned.
                row = rm;

                rm.setRoomID(roomid);
                // The room id returned by ApplicationBase.getFamilyMessageRoomId() is always
                // reported as "myfamily", whatever chatRoomType is stored.
                if (StringUtils2.isNotEmpty(roomid) && roomid.equals(ApplicationBase.getFamilyMessageRoomId())) {
                    rm.setChatRoomType("myfamily");
                } else {
                    rm.setChatRoomType(chatRoomType);
                }
                rm.setFromUserid(creator_avatar2);
                rm.setIsatme(isatme);
                rm.setFlag_top(top);
                rm.setFileLength(fileLength);
                if (!TextUtils.isEmpty(userExt)) {
                    rm.setUserExt(gson.fromJson(userExt, UserExt.class));
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "getRecentRoomMsgByID 查询异常" + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return row;
    }

    /**
     * 查找指定房间中最后一条离线消息。
     *
     * @param roomId
     *            房间ID
     */
    public synchronized RecentMessage getLatestRoomMessageAlt(String roomId) {
        String sql = "SELECT * from tab_recent_message where roomID='" + String.valueOf(roomId).replace("'", "''") + "' "
                + "and (commType<3" + " or commType=6" + " or commType=8" + " or commType=7" + " or commType=10"
                + ") order by _id desc limit 1";
        Cursor cursor = null;
        RecentMessage row = null;
        try {
            cursor = database2.rawQuery2(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                RecentMessage rm;
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                int top = cursor.getInt(cursor.getColumnIndex("top"));
                long fileLength = cursor.getLong(cursor.getColumnIndex("fileLength"));
                String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                String creator_avatar2 = cursor.getString(cursor.getColumnIndex("fromUserid"));
                String chatRoomType = cursor.getString(cursor.getColumnIndex("chatRoomType"));
                rm = new RecentMessage(msgid, message, userid, showName, newnum, createTime, commType, distance, state, gender);
                // As above, a failure after this point still returns the partly filled row.
                row = rm;

                rm.setRoomID(roomid);
                rm.setChatRoomType(chatRoomType);
                rm.setFromUserid(creator_avatar2);
                rm.setIsatme(isatme);
                rm.setFlag_top(top);
                rm.setFileLength(fileLength);
                if (!TextUtils.isEmpty(userExt)) {
                    rm.setUserExt(gson.fromJson(userExt, UserExt.class));
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "getRecentRoomMsgByID 查询异常" + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return row;
    }

    /**
     * 读取单聊会话，返回的列表为空。
     *
     * @return 空列表
     */
    public synchronized LinkedList<RecentMessage> getRecentUserMessages() {
        LinkedList<RecentMessage> row = new LinkedList<>();
        LinkedList<RecentMessage> list = new LinkedList<RecentMessage>();
        String sql = "SELECT "
                + "a.*,b.username, b.nickname, b.avatar,b.friendly,b.msglist_redheart_show,b.zhouxing " + "from tab_recent_message a"
                + " left join tab_user_detial b on a.userid=b.userid" + " where a.userid!='8000'" + " and a.userid!='9000'" + " and a.userid!='9002'" + " and a.flag=0" + " and a.roomID=''" + " group by a.userid" + " order by a.createTime DESC";
        Cursor cursor = null;

        cursor = database2.rawQuery2(sql, null);
        while (cursor != null && cursor.moveToNext()) {
            String userid = cursor.getString(cursor.getColumnIndex("userid"));
            String showName = cursor.getString(cursor.getColumnIndex("showName"));
            String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
            String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
            String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
            String message = cursor.getString(cursor.getColumnIndex("message"));
            int commType = cursor.getInt(cursor.getColumnIndex("commType"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
            int flag = cursor.getInt(cursor.getColumnIndex("flag"));
            String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
            String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            String username = cursor.getString(cursor.getColumnIndex("username"));
            String gender = cursor.getString(cursor.getColumnIndex("gender"));
            String friendly = cursor.getString(cursor.getColumnIndex("friendly"));
            RecentMessage rm = new RecentMessage(msgid, message, userid, showName, newnum, createTime, commType, distance, state, gender);
            rm.setRoomID(roomid);
            rm.setIsatme(isatme);

            if (!StringUtil2.isEmpty(username)) {
                UserInfo userinfo = new UserInfo();
                userinfo.setUserid(userid);
                userinfo.setUsername(username);
                userinfo.setAvatar(avatar);
                userinfo.setNickname(nickname);
                userinfo.setFriendly(friendly);
                userinfo.setZhouxing(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("zhouxing")), new TypeToken<ArrayList<LiveZhouxing>>() {
                }.getType()));
                rm.setUserInfo(userinfo);
            }
            rm.setFlag(flag);
        }
        if (cursor != null)
            cursor.close();

        list.clear();
        return row;
    }

    /**
     * 获取搜索框列表。
     *
     * @return 搜索框列表
     */
    public synchronized List<SearchMsgItemInfoBean> getSearchItemsList(String searchField) {
        List<SearchMsgItemInfoBean> row = new ArrayList<>();
        String sql = "SELECT b.userid,b.nickname, b.avatar,b.remarkName from tab_recent_message a" + " left join tab_user_detial b on a.userid=b.userid" + " where a.roomID=''" + " order by a.createTime DESC ";
        Cursor cursor = null;

        cursor = database2.rawQuery2(sql, null);
        while (cursor != null && cursor.moveToNext()) {
            SearchMsgItemInfoBean itemInfoBean = new SearchMsgItemInfoBean();
            itemInfoBean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
            itemInfoBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            itemInfoBean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            itemInfoBean.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkName")));
            itemInfoBean.setSearchField(searchField);
            row.add(itemInfoBean);
        }
        if (cursor != null)
            cursor.close();
        return row;
    }

    /**
     * 保存离线消息到本地表 tab_recent_message。
     *
     * @param msg
     *            聊天消息
     */
    public synchronized boolean saveRecentMessage(RecentMessage msg) {
        if (msg == null) {
            return false;
        }
        Logger.debugTagged("RecentMessageDao", "save_recentMessage==" + msg.toString());
        if (StringUtil2.isEmpty(msg.getRoomID())) {
            return database2.save(toEntity(msg, 1, false));
        } else {
            // Room conversations are always saved with newNum 0. This also changes the caller's
            // message object.
            msg.setNewNum(0);
            return database2.save(toEntity(msg, 2, false));
        }
    }

    /**
     * 保存离线消息到本地表 tab_recent_message。
     *
     * @param msg
     *            聊天消息
     */
    public synchronized boolean saveRecentMessageKeepTop(RecentMessage msg) {
        if (msg == null) {
            return false;
        }
        Logger.debugTagged("RecentMessageDao", "save_recentMessage==" + msg.toString());
        if (StringUtil2.isEmpty(msg.getRoomID())) {
            return database2.save(toEntityKeepTop(msg, 1));
        } else {
            msg.setNewNum(0);
            return database2.save(toEntityKeepTop(msg, 2));
        }
    }

    /**
     * 删除本地表 tab_recent_message 中的指定房间消息记录。
     *
     * @param roomID
     *            房间ID
     */
    public synchronized boolean removeRoomMessages(String roomID) {
        return database2.clearAtMe(roomID);
    }

    /**
     * 修改指定某人消息记录在表 tab_recent_message 中的某个字段。
     *
     * @param field
     *            字段名
     * @param value
     *            字段值
     */
    public synchronized boolean updateField(String field, String value) {
        return database2.setDistance(field, value);
    }

    /**
     * 修改表 tab_recent_message 中指定消息记录的 flag字段。
     *
     * @param userid
     *            userid
     * @param value
     *            flag值
     */
    public synchronized boolean updateByUserIdAndType(String userid, int value) {
        return database2.setFlag(userid, value);
    }

    /**
     * 清除表 tab_recent_message 中的红点。
     */
    public synchronized boolean clearRecentMessages() {
        return database2.resetAllNewNum();
    }

    /**
     * When value is 0, the user's entry is removed from RecentMessageManager before the database
     * call. That removal happens even if the database write then fails.
     */
    public synchronized boolean updateFlagByUserId(String userid, int value) {
        if (value == 0) {
            RecentMessageManager.getInstance().removeByUserId(userid, false);
        }
        return database2.setNewNum(userid, value);
    }

    /**
     * Sets the row's state to 3, but only for rows that pass every check below. Every skipped case
     * returns false, just as a failed write does, so false does not tell the caller which one
     * happened.
     */
    public synchronized boolean markMessageFailed(String userid, boolean ignoreRestricted) {
        RechentMessageEntity entity = database2.findByUserId(userid);
        // A missing row, or one already in state 3, is left untouched.
        if (entity == null || entity.getState() == 3){
            return false;
        }
        if (entity.getState() == 0 || entity.getState() == 1 || entity.getState() == 4
                || entity.getState() == 22 || entity.getState() == 23){
            return false;
        }
        if (entity.getCommType() == 3 || entity.getCommType() == 16) {
            return false;
        }
        // Rows with commType 2, 9 or 10 are excluded only when ignoreRestricted is true.
        if (ignoreRestricted
                && (entity.getCommType() == 2 || entity.getCommType() == 9 || entity.getCommType() == 10)) {
            return false;
        }
        // This temporary message carries only commType and userExt. Those are the only fields the
        // two ChatMessageUtils checks below receive.
        RecentMessage msg = new RecentMessage();
        msg.setCommType(entity.getCommType());
        if (StringUtils2.isNotEmpty(entity.getUserExt())) {
            msg.setUserExt(jsonParser.parse(entity.getUserExt(), UserExt.class));
        }
        if (ChatMessageUtils.isType6RecentMessage(msg) || ChatMessageUtils.isSpecialDiceRecentMessage(msg)){
            return false;
        }
        entity.setState(3);
        return database2.update2(entity);
    }

    /**
     * 更新本地表 tab_recent_message 中已有的离线消息。
     *
     * @param msg
     *            聊天消息
     */
    public synchronized boolean updateRecentMessage(RecentMessage msg) {
        if (msg == null) {
            return false;
        }
        if (StringUtil2.isEmpty(msg.getRoomID())) {
            return database2.update2(toEntity(msg, 1, true));
        } else {
            // Room conversations get newNum 0 here as well, on the caller's object too.
            msg.setNewNum(0);
            return database2.update2(toEntity(msg, 2, true));
        }
    }

    /**
     * 删除一个群聊会话
     *
     * @param groupId
     */
    public synchronized boolean deleteGroupRecent(String groupId) {
        return database2.markRead(groupId);
    }

    public synchronized boolean updateNewNumById(String id, int newnum) {
        return database2.setState(id, newnum);
    }

    public synchronized boolean updateStateById(String id, int state) {
        return database2.setTopByUserId(id, state);
    }

    public synchronized boolean updateTopById(String groupId, int top) {
        return database2.setTopByRoomId(groupId, top) || database2.setTopByUserId(groupId, top);
    }

    /**
     * 删除一条离线消息记录
     *
     * @param ID
     */
    public synchronized boolean deleteByUserId(String ID) {
        return database2.clearMessageByUserId(ID);
    }

    /**
     * 删除对话框
     */
    public synchronized boolean removeConversation(String userid) {
        RecentMessageManager.getInstance().removeByUserId(userid, false);
        return database2.deleteByUserId(userid);
    }

    /**
     * 清空离线消息列表
     */
    public synchronized boolean clearAll() {
        return database2.deleteChatRooms();
    }

    /**
     * 获取离线消息列表里各来电的未读数。
     *
     * @return 离线消息
     */
    public int[] getNewNumsByType(int type) {
        try {
            return database2.deleteOldest(type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断表 tab_recent_message 是否存在指定 userid 的消息
     *
     * @param userid
     *            userid
     * @return 是否存在
     */
    public synchronized boolean existsByUserId(String userid) {
        return database2.findByUserId(userid) != null;
    }

    /**
     * 获取表 tab_recent_message 中对应记录的 msgID
     *
     * @param userId
     *            userid
     * @return msgID，无记录时为 null
     */
    public String getMsgIdByUserId(String userId) {
        RechentMessageEntity entity = database2.findByUserId(userId);
        return entity == null ? null : entity.getMsgID();
    }

    /**
     * 查找某个userid的最新一条消息。
     *
     * @param userid
     *            用户ID
     */
    public RecentMessage findRecentByUserId(String userid) {
        LinkedList<RecentMessage> list = new LinkedList<>();
        String sql = "SELECT a.*,b.username, b.nickname, b.avatar,b.friendly,b.msglist_redheart_show " + "from tab_recent_message a"
                + " left join tab_user_detial b on a.userid=b.userid "
                + " where a.flag=0" + " and a.userid='" + String.valueOf(userid).replace("'", "''") + "'" + " and a.roomID=''" + " order by a._id desc";
        Cursor cursor = null;
        try {
            cursor = database2.rawQuery2(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                String _userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                String friendly = cursor.getString(cursor.getColumnIndex("friendly"));
                String msglist_redheart_show = cursor.getString(cursor.getColumnIndex("msglist_redheart_show"));
                String chatRoomType = cursor.getString(cursor.getColumnIndex("chatRoomType"));

                RecentMessage rm = new RecentMessage(msgid, message, _userid, showName, newnum, createTime, commType, distance, state, gender);
                rm.setRoomID(roomid);
                rm.setChatRoomType(chatRoomType);
                rm.setIsatme(isatme);
                rm.setState(state);

                long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                // The cast keeps only the low 32 bits of _id. For example, 2147483648 becomes
                // -2147483648.
                rm.setLocalRecentMessageId((int) _id);

                // User details are attached when either username or nickname is present. Several
                // other readers here require username alone.
                if (!StringUtil2.isEmpty(username) || !StringUtil2.isEmpty(nickname)) {
                    UserInfo userinfo = new UserInfo();
                    userinfo.setUserid(_userid);
                    userinfo.setUsername(username);
                    userinfo.setAvatar(avatar);
                    userinfo.setFriendly(friendly);
                    userinfo.setMsglist_redheart_show(msglist_redheart_show);
                    userinfo.setNickname(nickname);
                    rm.setUserInfo(userinfo);
                }
                rm.setFlag(flag);
                list.add(rm);
            }

            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "RecentMessageDao findRecentMessageByUserid 异常：" + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Runs the same query as findRecentByUserId, so it also matches only rows with an empty
     * roomID. Unlike that method, it does not set localRecentMessageId.
     */
    public RecentMessage findRecentByUserIdWithRoom(String userid) {
        LinkedList<RecentMessage> list = new LinkedList<>();
        String sql = "SELECT a.*,b.username, b.nickname, b.avatar,b.friendly,b.msglist_redheart_show " + "from tab_recent_message a"
                + " left join tab_user_detial b on a.userid=b.userid "
                + " where a.flag=0" + " and a.userid='" + String.valueOf(userid).replace("'", "''") + "'" + " and a.roomID=''" + " order by a._id desc";
        Cursor cursor = null;
        try {
            cursor = database2.rawQuery2(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                String _userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                String friendly = cursor.getString(cursor.getColumnIndex("friendly"));
                String msglist_redheart_show = cursor.getString(cursor.getColumnIndex("msglist_redheart_show"));
                String chatRoomType = cursor.getString(cursor.getColumnIndex("chatRoomType"));
                RecentMessage rm = new RecentMessage(msgid, message, _userid, showName, newnum, createTime, commType, distance, state, gender);
                rm.setRoomID(roomid);
                rm.setIsatme(isatme);
                rm.setState(state);
                rm.setChatRoomType(chatRoomType);
                if (!StringUtil2.isEmpty(username) || !StringUtil2.isEmpty(nickname)) {
                    UserInfo userinfo = new UserInfo();
                    userinfo.setUserid(_userid);
                    userinfo.setUsername(username);
                    userinfo.setAvatar(avatar);
                    userinfo.setFriendly(friendly);
                    userinfo.setMsglist_redheart_show(msglist_redheart_show);
                    userinfo.setNickname(nickname);
                    rm.setUserInfo(userinfo);
                }
                rm.setFlag(flag);
                list.add(rm);
            }

            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "RecentMessageDao findRecentMessageByUserid 异常：" + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * 获取离线消息列表里所有的未读数。
     *
     * @return 未读数
     */
    public int getTotalUnreadCount() {
        Cursor c = null;
        try {
            // When the config value is "1", flagged rows (flag other than 0) are left out of the
            // sum. Otherwise they count.
            if ("1".equals(ApplicationBase.getAppConfig().getOptimize_count())) {
                c = database2.rawQuery2("SELECT sum(newNum) as num FROM tab_recent_message where userid!='' and roomID='' and flag=0 ", null);
            } else {
                c = database2.rawQuery2("SELECT sum(newNum) as num FROM tab_recent_message where userid!='' and roomID='' ", null);
            }
            if (c != null && c.moveToFirst()) {
                int num = c.getInt(c.getColumnIndex("num"));
                return num;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return 0;
    }

    /**
     * 获取离线消息列表里所有的未读数。
     *
     * @return 未读数
     */
    public int getUnreadCountFiltered() {
        if (RecentMsgSortManager.getInstance().getSortType() == 4) {
            Cursor c = null;
            try {
                if ("1".equals(ApplicationBase.getAppConfig().getOptimize_count())) {
                    c = database2.rawQuery2("SELECT sum(newNum) as num FROM tab_recent_message where userid!='' and userid!='8000' and userid!='9000' and userid!='9002' and roomID='' and flag=0", null);
                } else {
                    c = database2.rawQuery2("SELECT sum(newNum) as num FROM tab_recent_message where userid!='' and userid!='8000' and userid!='9000' and userid!='9002' and roomID='' ", null);
                }
                if (c != null && c.moveToFirst()) {
                    int num = c.getInt(c.getColumnIndex("num"));
                    return num;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
            }
            return 0;
        } else if (RecentMsgSortManager.getInstance().getSortType() == 5) {
            return 0;
        } else {
            return getTotalUnreadCount();
        }
    }

    /**
     * 获取除指定 userid 外所有的未读数。
     *
     * @return 未读数
     */
    public int getUnreadCountExcluding(String userid) {
        Cursor c = null;
        try {
            c = database2.rawQuery2("SELECT sum(newNum) as num FROM tab_recent_message where userid!='" + String.valueOf(userid).replace("'", "''") + "'", null);
            if (c != null && c.moveToFirst()) {
                int num = c.getInt(c.getColumnIndex("num"));
                return num;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return 0;
    }

    /**
     * 查找某个userid的最新一条消息。
     *
     * @param userid
     *            用户ID
     */
    public synchronized RecentMessage getRecentMessageByUserId(String userid) {
        RecentMessage row = null;
        Cursor cursor = null;
        try {
            // remarkName is selected twice. The cursor resolves the name to one of those identical
            // columns.
            String sql = "SELECT "
                    + "a.*,b.username,b.remarkName,b.remarkName, b.nickname, b.avatar,b.friendly,b.msglist_redheart_show,b.zhouxing " + "from tab_recent_message a"
                    + " left join tab_user_detial b on a.userid=b.userid" + " where a.userid='" + String.valueOf(userid).replace("'", "''") + "'";

            cursor = database2.rawQuery2(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                String _userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String friendly = cursor.getString(cursor.getColumnIndex("friendly"));
                String msglist_redheart_show = cursor.getString(cursor.getColumnIndex("msglist_redheart_show"));
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                int top = cursor.getInt(cursor.getColumnIndex("top"));
                String giftCancled = cursor.getString(cursor.getColumnIndex("giftCancled"));
                String msgSendType = cursor.getString(cursor.getColumnIndex("msgSendType"));
                String accostText = cursor.getString(cursor.getColumnIndex("accostText"));
                String fromUserid = cursor.getString(cursor.getColumnIndex("fromUserid"));
                String localFileName = cursor.getString(cursor.getColumnIndex("localFileName"));

                String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                String system_accost_tag = cursor.getString(cursor.getColumnIndex("system_accost_tag"));
                String is_new_system_accost = cursor.getString(cursor.getColumnIndex("is_new_system_accost"));
                String saccost_boy_replay = cursor.getString(cursor.getColumnIndex("saccost_boy_replay"));
                String saccost_girl_replay = cursor.getString(cursor.getColumnIndex("saccost_girl_replay"));
                RecentMessage rm = new RecentMessage(msgid, message, _userid, showName, newnum, createTime, commType, distance, state, gender);
                // row is set before the optional parsing below. A failure in userExt or zhouxing
                // parsing still returns the message, without the parts that were not reached. Only
                // the user id is reported.
                row = rm;
                rm.setGiftCancled(giftCancled);
                rm.setMsgSendType(msgSendType);
                rm.setAccostText(accostText);
                rm.setFromUserid(fromUserid);
                rm.setLocalFileName(localFileName);
                rm.setRemark(remarkName);
                rm.setFlag_top(top);
                rm.setRoomID(roomid);
                rm.setIsatme(isatme);
                rm.setSystem_accost_tag(system_accost_tag);
                rm.setIs_new_system_accost(is_new_system_accost);
                rm.setSaccost_boy_replay(saccost_boy_replay);
                rm.setSaccost_girl_replay(saccost_girl_replay);

                if (!TextUtils.isEmpty(userExt)) {
                    rm.setUserExt(jsonParser.parse(userExt, UserExt.class));
                }

                if (!StringUtil2.isEmpty(username)) {
                    UserInfo userinfo = new UserInfo();
                    userinfo.setUserid(_userid);
                    userinfo.setUsername(username);
                    userinfo.setAvatar(avatar);
                    userinfo.setFriendly(friendly);
                    userinfo.setMsglist_redheart_show(msglist_redheart_show);
                    userinfo.setNickname(nickname);
                    // Gson returns null for a null JSON string, so a user without zhouxing data
                    // gets a null list.
                    userinfo.setZhouxing(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("zhouxing")), new TypeToken<ArrayList<LiveZhouxing>>() {
                    }.getType()));
                    rm.setUserInfo(userinfo);
                }
                rm.setFlag(flag);
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", "getRecentMessageByUserId 异常:" + userid);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return row;
    }

    /**
     * 获取离线消息列表里面的所有消息
     *
     * @return 离线消息
     */

    public LinkedList<RecentMessage> getRecentMessageList(boolean onlyNewnum) {
        LinkedList<RecentMessage> list = new LinkedList<>();
        HashSet<String> set = new HashSet<>();
        Cursor cursor = null;
        // b.gender and b.is_red_name_list are aliased because a.* already has columns with those
        // names. Without the alias, the cursor lookup by name would be ambiguous.
        String sql = "SELECT "
                + "a.*,b.isfollowed,b.msglist_hollow_show,b.gender as user_gender,b.show_tree,b.is_red_name_list as user_is_red_name_list,b.car_icon,b.car_new_icon,b.nobility_level,b.truenameverify,b.avatar_verify,b.username,b.registertime,b.remarkName,b.remarkName, b.nickname, b.avatar,b.friendly,b.newslist_heart_icon,b.light_icon,b.msglist_redheart_show,b.msglist_friendly,b.zhouxing,b.location,b.love_crystal_icon,b.love_looks_icon,b.marriage_icon,b.stone_icon,b.same_day_icon,b.love_tree_icon,b.ring_icon,b.guard_each_other_icon,b.cp_list_icon,b.super_num_level,b.avatar_frame_image,b.avatar_frame_image_anim,b.list_ring_icon,b.call_icon,b.ppf_relation_icon from "
                + "tab_recent_message a"
                + " left join tab_user_detial b on a.userid=b.userid" + " where a.flag=0" + " and a.roomID=''";
        if (onlyNewnum) {
            sql += " and a.newNum>0 ";
        }

        // The preference defaults to true. In that case every message gets a UserInfo, even
        // without a tab_user_detial row, with username turned into an empty string. When it is
        // false, only rows with a username get one.
        boolean b = PreferenceManager2.getInstance().getBoolean("im_KEY_RECENT_MESSAGE_FIX", true);
        try {
            cursor = database2.rawQuery2(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String friendly = cursor.getString(cursor.getColumnIndex("friendly"));
                String msglist_redheart_show = cursor.getString(cursor.getColumnIndex("msglist_redheart_show"));
                String msglist_friendly = cursor.getString(cursor.getColumnIndex("msglist_friendly"));
                String username = cursor.getString(cursor.getColumnIndex("username"));
                // This is the gender stored on the recent-message row. The user-detail gender is
                // read separately as user_gender.
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                int top = cursor.getInt(cursor.getColumnIndex("top"));
                String giftCancled = cursor.getString(cursor.getColumnIndex("giftCancled"));
                String msgSendType = cursor.getString(cursor.getColumnIndex("msgSendType"));
                String accostText = cursor.getString(cursor.getColumnIndex("accostText"));
                String fromUserid = cursor.getString(cursor.getColumnIndex("fromUserid"));
                String localFileName = cursor.getString(cursor.getColumnIndex("localFileName"));

                String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                String location = cursor.getString(cursor.getColumnIndex("location"));
                long fileLength = cursor.getLong(cursor.getColumnIndex("fileLength"));
                String mwStatus = cursor.getString(cursor.getColumnIndex("mwStatus"));
                String user_is_red_name_list = cursor.getString(cursor.getColumnIndex("user_is_red_name_list"));
                String avatar_verify = cursor.getString(cursor.getColumnIndex("avatar_verify"));
                String truenameverify = cursor.getString(cursor.getColumnIndex("truenameverify"));
                String nobility_level = cursor.getString(cursor.getColumnIndex("nobility_level"));
                String super_num_level = cursor.getString(cursor.getColumnIndex("super_num_level"));
                String list_ring_icon = cursor.getString(cursor.getColumnIndex("list_ring_icon"));
                String car_icon = cursor.getString(cursor.getColumnIndex("car_icon"));
                String car_new_icon = cursor.getString(cursor.getColumnIndex("car_new_icon"));
                String system_accost_tag = cursor.getString(cursor.getColumnIndex("system_accost_tag"));
                String is_new_system_accost = cursor.getString(cursor.getColumnIndex("is_new_system_accost"));
                String saccost_boy_replay = cursor.getString(cursor.getColumnIndex("saccost_boy_replay"));
                String saccost_girl_replay = cursor.getString(cursor.getColumnIndex("saccost_girl_replay"));
                String show_tree = cursor.getString(cursor.getColumnIndex("show_tree"));
                String msglist_hollow_show = cursor.getString(cursor.getColumnIndex("msglist_hollow_show"));
                String user_gender = cursor.getString(cursor.getColumnIndex("user_gender"));
                String isfollowed = cursor.getString(cursor.getColumnIndex("isfollowed"));
                String love_crystal_icon = cursor.getString(cursor.getColumnIndex("love_crystal_icon"));
                String marriage_icon = cursor.getString(cursor.getColumnIndex("marriage_icon"));
                String stone_icon = cursor.getString(cursor.getColumnIndex("stone_icon"));
                String same_day_icon = cursor.getString(cursor.getColumnIndex("same_day_icon"));
                String ring_icon = cursor.getString(cursor.getColumnIndex("ring_icon"));
                String love_tree_icon = cursor.getString(cursor.getColumnIndex("love_tree_icon"));
                String love_looks_icon = cursor.getString(cursor.getColumnIndex("love_looks_icon"));
                String chatRoomType = cursor.getString(cursor.getColumnIndex("chatRoomType"));
                String guard_each_other_icon = cursor.getString(cursor.getColumnIndex("guard_each_other_icon"));
                String cp_list_icon = cursor.getString(cursor.getColumnIndex("cp_list_icon"));
                String avatar_frame_image = cursor.getString(cursor.getColumnIndex("avatar_frame_image"));
                String avatar_frame_image_anim = cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim"));
                String call_icon = cursor.getString(cursor.getColumnIndex("call_icon"));
                String ppf_relation_icon = cursor.getString(cursor.getColumnIndex("ppf_relation_icon"));
                RecentMessage rm = new RecentMessage(msgid, message, userid, showName, newnum, createTime, commType, distance, state, gender);
                rm.setFileLength(fileLength);
                rm.setGiftCancled(giftCancled);
                rm.setMsgSendType(msgSendType);
                rm.setAccostText(accostText);
                rm.setFromUserid(fromUserid);
                rm.setLocalFileName(localFileName);
                rm.setRemark(remarkName);
                rm.setSystem_accost_tag(system_accost_tag);
                rm.setIs_new_system_accost(is_new_system_accost);
                rm.setSaccost_boy_replay(saccost_boy_replay);
                rm.setSaccost_girl_replay(saccost_girl_replay);
                if (!TextUtils.isEmpty(userExt)) {
                    rm.setUserExt(jsonParser.parse(userExt, UserExt.class));
                }
                rm.setFlag_top(top);
                rm.setRoomID(roomid);
                rm.setChatRoomType(chatRoomType);
                rm.setIsatme(isatme);
                rm.setMwStatus(mwStatus);
                if (b || !StringUtil2.isEmpty(username)) {
                    UserInfo userinfo = new UserInfo();
                    userinfo.setUserid(userid);
                    userinfo.setRegistertime(StringUtil2.parseLongOrZero(cursor.getString(cursor.getColumnIndex("registertime"))));
                    userinfo.setUsername(StringUtils2.nullToEmpty(username));
                    userinfo.setAvatar(avatar);
                    userinfo.setFriendly(friendly);
                    userinfo.setMsglist_redheart_show(msglist_redheart_show);
                    userinfo.setMsglist_friendly(msglist_friendly);
                    userinfo.setNickname(nickname);
                    userinfo.setLocation(location);
                    String zhouxingTemp = cursor.getString(cursor.getColumnIndex("zhouxing"));
                    // An empty or null zhouxing column gives a null list, not an empty one.
                    if (!StringUtils2.isNotEmpty(zhouxingTemp)) {
                        userinfo.setZhouxing(null);
                    } else {
                        userinfo.setZhouxing((List<LiveZhouxing>) jsonParser.parseType(zhouxingTemp, new TypeToken<ArrayList<LiveZhouxing>>() {
                        }.getType()));
                    }
                    userinfo.setAvatar_verify(avatar_verify);
                    userinfo.setTruenameverify(truenameverify);
                    userinfo.setNobility_level(nobility_level);
                    userinfo.setSuper_num_level(super_num_level);
                    userinfo.setList_ring_icon(list_ring_icon);
                    userinfo.setCar_icon(car_icon);
                    userinfo.setCar_new_icon(car_new_icon);
                    userinfo.setIs_red_name_list(user_is_red_name_list);
                    userinfo.setShow_tree(show_tree);
                    userinfo.setGender(user_gender);
                    userinfo.setMsglist_hollow_show(msglist_hollow_show);
                    userinfo.setIsfollowed(isfollowed);
                    userinfo.setLove_crystal_icon(love_crystal_icon);
                    userinfo.setMarriage_icon(marriage_icon);
                    userinfo.setStone_icon(stone_icon);
                    userinfo.setSame_day_icon(same_day_icon);
                    userinfo.setRing_icon(ring_icon);
                    userinfo.setLove_tree_icon(love_tree_icon);
                    userinfo.setLove_looks_icon(love_looks_icon);
                    userinfo.setNewslist_heart_icon(cursor.getString(cursor.getColumnIndex("newslist_heart_icon")));
                    userinfo.setLight_icon(cursor.getString(cursor.getColumnIndex("light_icon")));
                    userinfo.setGuard_each_other_icon(guard_each_other_icon);
                    userinfo.setCp_list_icon(cp_list_icon);
                    userinfo.setAvatar_frame_image(avatar_frame_image);
                    userinfo.setAvatar_frame_image_anim(avatar_frame_image_anim);
                    userinfo.setCall_icon(call_icon);
                    userinfo.setPpf_relation_icon(ppf_relation_icon);
                    rm.setUserInfo(userinfo);
                }
                rm.setFlag(flag);
                // Rows with commType 20 are dropped before deduplication, so they never reserve a
                // user id in the set.
                if (rm.getCommType() != 20) {
                    // set.add returns false for a repeated user id, so only the first row seen for
                    // each user is kept. The id is recorded before the empty-id check below, so a
                    // second empty or null id is dropped as well.
                    if (set.add(userid)) {
                        // The query already requires roomID to be empty, so in practice this keeps
                        // only rows with a non-empty user id.
                        if (StringUtils2.isNotEmpty(rm.getUserid()) || StringUtils2.isNotEmpty(rm.getRoomID())) {
                            list.add(rm);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", " getRecentMessageList 异常:" + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * 获取离线消息入口中新消息会话列表
     *
     * @return 离线消息
     */
    public synchronized LinkedList<RecentMessage> getRecentNewMessages() {
        LinkedList<RecentMessage> list = new LinkedList<>();
        HashSet<String> set = new HashSet<>();
        Cursor cursor = null;

        try {
            // Only a.* is selected. The join adds no columns, and any repeated user rows it
            // produces are collapsed by the set below.
            String sql = "SELECT a.* from tab_recent_message a" + " left join tab_user_detial b on a.userid=b.userid" + " where a.flag=0" + " and a.roomID=''" + " and a.newNum>0 order by a.createTime desc limit 10";
            cursor = database2.rawQuery2(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                RecentMessage rm = new RecentMessage(msgid, message, userid, showName, newnum, createTime, commType, distance, state, gender);
                rm.setRoomID(roomid);
                rm.setFlag(flag);
                if (rm.getCommType() != 20) {
                    // Only user ids accepted by CommonUtils.isLongDuration are kept.
                    if (CommonUtils.isLongDuration(userid)) {
                        if (set.add(userid)) {
                            if (StringUtils2.isNotEmpty(rm.getUserid()) || StringUtils2.isNotEmpty(rm.getRoomID())) {
                                list.add(rm);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", " getRecentMessageList 心动信号弹窗异常:" + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Pages the same data as getRecentMessageList. A limit of 0 or less returns the full list,
     * with top ignored.
     */
    public LinkedList<RecentMessage> getRecentMessagePage(boolean onlyNewnum, boolean top, int limit) {
        if (limit <= 0) {
            return getRecentMessageList(onlyNewnum);
        }
        LinkedList<RecentMessage> list = new LinkedList<>();
        HashSet<String> set = new HashSet<>();
        Cursor cursor = null;
        String sql = "SELECT "
                + "a.*,b.isfollowed,b.msglist_hollow_show,b.gender as user_gender,b.show_tree,b.is_red_name_list as user_is_red_name_list,b.car_icon,b.car_new_icon,b.nobility_level,b.truenameverify,b.avatar_verify,b.username,b.registertime,b.remarkName,b.remarkName, b.nickname, b.avatar,b.friendly,b.newslist_heart_icon,b.light_icon,b.msglist_redheart_show,b.msglist_friendly,b.zhouxing,b.location,b.love_crystal_icon,b.love_looks_icon,b.marriage_icon,b.stone_icon,b.same_day_icon,b.love_tree_icon,b.ring_icon,b.guard_each_other_icon,b.cp_list_icon,b.super_num_level,b.avatar_frame_image,b.avatar_frame_image_anim,b.list_ring_icon,b.call_icon,b.ppf_relation_icon from "
                + "tab_recent_message a"
                + " left join tab_user_detial b on a.userid=b.userid" + " where a.flag=0" + " and a.roomID=''";
        // The unread filter has to be appended before the top clause, because that clause may end
        // with ORDER BY and LIMIT.
        if (onlyNewnum) {
            sql += " and a.newNum>0 ";
        }
        // With top false, only unpinned rows are returned, newest first, capped at limit. For
        // example, onlyNewnum=true and limit=20 end the query with "and a.newNum>0 and a.top=0
        // order by a.createTime desc limit 20". Deduplication runs after the limit, so fewer than
        // limit messages can come back.
        if (!top) {
            sql += " and a.top=0 order by a.createTime desc ";
            sql += " limit " + limit;
        } else {
            // With top true, pinned rows (top other than 0) are returned with no limit and no
            // ORDER BY.
            sql += " and a.top!=0 ";
        }

        boolean b = PreferenceManager2.getInstance().getBoolean("im_KEY_RECENT_MESSAGE_FIX", true);
        try {
            cursor = database2.rawQuery2(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String showName = cursor.getString(cursor.getColumnIndex("showName"));
                String remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgID"));
                String roomid = cursor.getString(cursor.getColumnIndex("roomID"));
                String isatme = cursor.getString(cursor.getColumnIndex("isatme"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String friendly = cursor.getString(cursor.getColumnIndex("friendly"));
                String msglist_redheart_show = cursor.getString(cursor.getColumnIndex("msglist_redheart_show"));
                String msglist_friendly = cursor.getString(cursor.getColumnIndex("msglist_friendly"));
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                // Named atop so that it does not shadow the top parameter, which selects pinned or
                // unpinned rows.
                int atop = cursor.getInt(cursor.getColumnIndex("top"));
                String giftCancled = cursor.getString(cursor.getColumnIndex("giftCancled"));
                String msgSendType = cursor.getString(cursor.getColumnIndex("msgSendType"));
                String accostText = cursor.getString(cursor.getColumnIndex("accostText"));
                String fromUserid = cursor.getString(cursor.getColumnIndex("fromUserid"));
                String localFileName = cursor.getString(cursor.getColumnIndex("localFileName"));

                String userExt = cursor.getString(cursor.getColumnIndex("userExt"));
                String location = cursor.getString(cursor.getColumnIndex("location"));
                long fileLength = cursor.getLong(cursor.getColumnIndex("fileLength"));
                String mwStatus = cursor.getString(cursor.getColumnIndex("mwStatus"));
                String user_is_red_name_list = cursor.getString(cursor.getColumnIndex("user_is_red_name_list"));
                String avatar_verify = cursor.getString(cursor.getColumnIndex("avatar_verify"));
                String truenameverify = cursor.getString(cursor.getColumnIndex("truenameverify"));
                String nobility_level = cursor.getString(cursor.getColumnIndex("nobility_level"));
                String super_num_level = cursor.getString(cursor.getColumnIndex("super_num_level"));
                String list_ring_icon = cursor.getString(cursor.getColumnIndex("list_ring_icon"));
                String car_icon = cursor.getString(cursor.getColumnIndex("car_icon"));
                String car_new_icon = cursor.getString(cursor.getColumnIndex("car_new_icon"));
                String system_accost_tag = cursor.getString(cursor.getColumnIndex("system_accost_tag"));
                String is_new_system_accost = cursor.getString(cursor.getColumnIndex("is_new_system_accost"));
                String saccost_boy_replay = cursor.getString(cursor.getColumnIndex("saccost_boy_replay"));
                String saccost_girl_replay = cursor.getString(cursor.getColumnIndex("saccost_girl_replay"));
                String show_tree = cursor.getString(cursor.getColumnIndex("show_tree"));
                String msglist_hollow_show = cursor.getString(cursor.getColumnIndex("msglist_hollow_show"));
                String user_gender = cursor.getString(cursor.getColumnIndex("user_gender"));
                String isfollowed = cursor.getString(cursor.getColumnIndex("isfollowed"));
                String love_crystal_icon = cursor.getString(cursor.getColumnIndex("love_crystal_icon"));
                String marriage_icon = cursor.getString(cursor.getColumnIndex("marriage_icon"));
                String stone_icon = cursor.getString(cursor.getColumnIndex("stone_icon"));
                String same_day_icon = cursor.getString(cursor.getColumnIndex("same_day_icon"));
                String ring_icon = cursor.getString(cursor.getColumnIndex("ring_icon"));
                String love_tree_icon = cursor.getString(cursor.getColumnIndex("love_tree_icon"));
                String love_looks_icon = cursor.getString(cursor.getColumnIndex("love_looks_icon"));

                String chatRoomType = cursor.getString(cursor.getColumnIndex("chatRoomType"));
                String guard_each_other_icon = cursor.getString(cursor.getColumnIndex("guard_each_other_icon"));
                String cp_list_icon = cursor.getString(cursor.getColumnIndex("cp_list_icon"));
                String avatar_frame_image = cursor.getString(cursor.getColumnIndex("avatar_frame_image"));
                String avatar_frame_image_anim = cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim"));
                String call_icon = cursor.getString(cursor.getColumnIndex("call_icon"));
                String ppf_relation_icon = cursor.getString(cursor.getColumnIndex("ppf_relation_icon"));
                RecentMessage rm = new RecentMessage(msgid, message, userid, showName, newnum, createTime, commType, distance, state, gender);
                rm.setFileLength(fileLength);
                rm.setGiftCancled(giftCancled);
                rm.setMsgSendType(msgSendType);
                rm.setAccostText(accostText);
                rm.setFromUserid(fromUserid);
                rm.setLocalFileName(localFileName);
                rm.setRemark(remarkName);
                rm.setSystem_accost_tag(system_accost_tag);
                rm.setIs_new_system_accost(is_new_system_accost);
                rm.setSaccost_boy_replay(saccost_boy_replay);
                rm.setSaccost_girl_replay(saccost_girl_replay);
                if (!TextUtils.isEmpty(userExt)) {
                    rm.setUserExt(jsonParser.parse(userExt, UserExt.class));
                }
                rm.setFlag_top(atop);
                rm.setRoomID(roomid);
                rm.setChatRoomType(chatRoomType);
                rm.setIsatme(isatme);
                rm.setMwStatus(mwStatus);
                if (b || !StringUtil2.isEmpty(username)) {
                    UserInfo userinfo = new UserInfo();
                    userinfo.setUserid(userid);
                    userinfo.setRegistertime(StringUtil2.parseLongOrZero(cursor.getString(cursor.getColumnIndex("registertime"))));
                    userinfo.setUsername(StringUtils2.nullToEmpty(username));
                    userinfo.setAvatar(avatar);
                    userinfo.setFriendly(friendly);
                    userinfo.setMsglist_redheart_show(msglist_redheart_show);
                    userinfo.setMsglist_friendly(msglist_friendly);
                    userinfo.setNickname(nickname);
                    userinfo.setLocation(location);
                    String zhouxingTemp = cursor.getString(cursor.getColumnIndex("zhouxing"));
                    if (!StringUtils2.isNotEmpty(zhouxingTemp)) {
                        userinfo.setZhouxing(null);
                    } else {
                        userinfo.setZhouxing((List<LiveZhouxing>) jsonParser.parseType(zhouxingTemp, new TypeToken<ArrayList<LiveZhouxing>>() {
                        }.getType()));
                    }
                    userinfo.setAvatar_verify(avatar_verify);
                    userinfo.setTruenameverify(truenameverify);
                    userinfo.setNobility_level(nobility_level);
                    userinfo.setSuper_num_level(super_num_level);
                    userinfo.setList_ring_icon(list_ring_icon);
                    userinfo.setCar_icon(car_icon);
                    userinfo.setCar_new_icon(car_new_icon);
                    userinfo.setIs_red_name_list(user_is_red_name_list);
                    userinfo.setShow_tree(show_tree);
                    userinfo.setGender(user_gender);
                    userinfo.setMsglist_hollow_show(msglist_hollow_show);
                    userinfo.setIsfollowed(isfollowed);
                    userinfo.setLove_crystal_icon(love_crystal_icon);
                    userinfo.setMarriage_icon(marriage_icon);
                    userinfo.setStone_icon(stone_icon);
                    userinfo.setSame_day_icon(same_day_icon);
                    userinfo.setRing_icon(ring_icon);
                    userinfo.setLove_tree_icon(love_tree_icon);
                    userinfo.setLove_looks_icon(love_looks_icon);
                    userinfo.setNewslist_heart_icon(cursor.getString(cursor.getColumnIndex("newslist_heart_icon")));
                    userinfo.setLight_icon(cursor.getString(cursor.getColumnIndex("light_icon")));
                    userinfo.setGuard_each_other_icon(guard_each_other_icon);
                    userinfo.setCp_list_icon(cp_list_icon);
                    userinfo.setAvatar_frame_image(avatar_frame_image);
                    userinfo.setAvatar_frame_image_anim(avatar_frame_image_anim);
                    userinfo.setCall_icon(call_icon);
                    userinfo.setPpf_relation_icon(ppf_relation_icon);
                    rm.setUserInfo(userinfo);
                }
                rm.setFlag(flag);
                if (rm.getCommType() != 20) {
                    if (set.add(userid)) {
                        if (StringUtils2.isNotEmpty(rm.getUserid()) || StringUtils2.isNotEmpty(rm.getRoomID())) {
                            list.add(rm);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", " getRecentMessageList 异常:" + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * 获取离线消息列表里各来电的未读数。
     *
     * @return 离线消息
     */
    public HashMap<String, Integer> getUnreadNumMap() {
        HashMap<String, Integer> list = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = database2.rawQuery2("select newNum,userid,commType from tab_recent_message where flag=0 and roomID='' and newNum>0", null);

            while (cursor != null && cursor.moveToNext()) {
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                int newnum = cursor.getInt(cursor.getColumnIndex("newNum"));
                int commType = cursor.getInt(cursor.getColumnIndex("commType"));
                // commType 20 rows are skipped, matching the list readers above.
                if (commType == 20) {
                    continue;
                }
                if (StringUtils2.isNotEmpty(userid)) {
                    // If a user has several qualifying rows, the last one read replaces the
                    // earlier value. Values are not summed.
                    list.put(userid, newnum);
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportTagged("数据库", " getRecentMessageListUnread 异常:" + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

}
