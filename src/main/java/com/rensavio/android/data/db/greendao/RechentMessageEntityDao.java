package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.RechentMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_recent_message".
 */
public class RechentMessageEntityDao extends AbstractDao<RechentMessageEntity, Long> {

    public static final String TABLENAME = "tab_recent_message";

    /**
     * Properties of entity RechentMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property ChatRoomType = new Property(3, String.class, "chatRoomType", false, "chatRoomType");
        public final static Property Isatme = new Property(4, String.class, "isatme", false, "isatme");
        public final static Property ShowName = new Property(5, String.class, "showName", false, "showName");
        public final static Property Message = new Property(6, String.class, "message", false, "message");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "createTime");
        public final static Property CommType = new Property(8, int.class, "commType", false, "commType");
        public final static Property State = new Property(9, int.class, "state", false, "state");
        public final static Property Distance = new Property(10, String.class, "distance", false, "distance");
        public final static Property Userid = new Property(11, String.class, "userid", false, "userid");
        public final static Property GiftCancled = new Property(12, String.class, "giftCancled", false, "giftCancled");
        public final static Property MsgSendType = new Property(13, String.class, "msgSendType", false, "msgSendType");
        public final static Property AccostText = new Property(14, String.class, "accostText", false, "accostText");
        public final static Property FromUserid = new Property(15, String.class, "fromUserid", false, "fromUserid");
        public final static Property LocalFileName = new Property(16, String.class, "localFileName", false, "localFileName");
        public final static Property NewNum = new Property(17, int.class, "newNum", false, "newNum");
        public final static Property Flag = new Property(18, int.class, "flag", false, "flag");
        public final static Property UserExt = new Property(19, String.class, "userExt", false, "userExt");
        public final static Property FileLength = new Property(20, long.class, "fileLength", false, "fileLength");
        public final static Property MwStatus = new Property(21, String.class, "mwStatus", false, "mwStatus");
        public final static Property Gender = new Property(22, String.class, "gender", false, "gender");
        public final static Property Top = new Property(23, int.class, "top", false, "top");
        public final static Property System_accost_tag = new Property(24, String.class, "system_accost_tag", false, "system_accost_tag");
        public final static Property Is_new_system_accost = new Property(25, String.class, "is_new_system_accost", false, "is_new_system_accost");
        public final static Property Saccost_girl_replay = new Property(26, String.class, "saccost_girl_replay", false, "saccost_girl_replay");
        public final static Property Saccost_boy_replay = new Property(27, String.class, "saccost_boy_replay", false, "saccost_boy_replay");
    }

    public RechentMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public RechentMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_recent_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"msgID\" TEXT ," + // 1: msgID
                "\"roomID\" TEXT ," + // 2: roomID
                "\"chatRoomType\" TEXT ," + // 3: chatRoomType
                "\"isatme\" TEXT ," + // 4: isatme
                "\"showName\" TEXT ," + // 5: showName
                "\"message\" TEXT ," + // 6: message
                "\"createTime\" TEXT ," + // 7: createTime
                "\"commType\" INTEGER NOT NULL ," + // 8: commType
                "\"state\" INTEGER NOT NULL ," + // 9: state
                "\"distance\" TEXT ," + // 10: distance
                "\"userid\" TEXT ," + // 11: userid
                "\"giftCancled\" TEXT ," + // 12: giftCancled
                "\"msgSendType\" TEXT ," + // 13: msgSendType
                "\"accostText\" TEXT ," + // 14: accostText
                "\"fromUserid\" TEXT ," + // 15: fromUserid
                "\"localFileName\" TEXT ," + // 16: localFileName
                "\"newNum\" INTEGER NOT NULL ," + // 17: newNum
                "\"flag\" INTEGER NOT NULL ," + // 18: flag
                "\"userExt\" TEXT ," + // 19: userExt
                "\"fileLength\" INTEGER NOT NULL ," + // 20: fileLength
                "\"mwStatus\" TEXT ," + // 21: mwStatus
                "\"gender\" TEXT ," + // 22: gender
                "\"top\" INTEGER NOT NULL ," + // 23: top
                "\"system_accost_tag\" TEXT ," + // 24: system_accost_tag
                "\"is_new_system_accost\" TEXT ," + // 25: is_new_system_accost
                "\"saccost_girl_replay\" TEXT ," + // 26: saccost_girl_replay
                "\"saccost_boy_replay\" TEXT );"); // 27: saccost_boy_replay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_recent_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RechentMessageEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = entity.getRoomID();
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String chatRoomType = entity.getChatRoomType();
        if (chatRoomType != null) {
            stmt.bindString(4, chatRoomType);
        }

        String isatme = entity.getIsatme();
        if (isatme != null) {
            stmt.bindString(5, isatme);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(6, showName);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        stmt.bindLong(9, entity.getCommType());
        stmt.bindLong(10, entity.getState());

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(11, distance);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(12, userid);
        }

        String giftCancled = entity.getGiftCancled();
        if (giftCancled != null) {
            stmt.bindString(13, giftCancled);
        }

        String msgSendType = entity.getMsgSendType();
        if (msgSendType != null) {
            stmt.bindString(14, msgSendType);
        }

        String accostText = entity.getAccostText();
        if (accostText != null) {
            stmt.bindString(15, accostText);
        }

        String fromUserid = entity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(16, fromUserid);
        }

        String localFileName = entity.getLocalFileName();
        if (localFileName != null) {
            stmt.bindString(17, localFileName);
        }
        stmt.bindLong(18, entity.getNewNum());
        stmt.bindLong(19, entity.getFlag());

        String userExt = entity.getUserExt();
        if (userExt != null) {
            stmt.bindString(20, userExt);
        }
        stmt.bindLong(21, entity.getFileLength());

        String mwStatus = entity.getMwStatus();
        if (mwStatus != null) {
            stmt.bindString(22, mwStatus);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(23, gender);
        }
        stmt.bindLong(24, entity.getTop());

        String system_accost_tag = entity.getSystem_accost_tag();
        if (system_accost_tag != null) {
            stmt.bindString(25, system_accost_tag);
        }

        String is_new_system_accost = entity.getIs_new_system_accost();
        if (is_new_system_accost != null) {
            stmt.bindString(26, is_new_system_accost);
        }

        String saccost_girl_replay = entity.getSaccost_girl_replay();
        if (saccost_girl_replay != null) {
            stmt.bindString(27, saccost_girl_replay);
        }

        String saccost_boy_replay = entity.getSaccost_boy_replay();
        if (saccost_boy_replay != null) {
            stmt.bindString(28, saccost_boy_replay);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RechentMessageEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = entity.getRoomID();
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String chatRoomType = entity.getChatRoomType();
        if (chatRoomType != null) {
            stmt.bindString(4, chatRoomType);
        }

        String isatme = entity.getIsatme();
        if (isatme != null) {
            stmt.bindString(5, isatme);
        }

        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(6, showName);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        stmt.bindLong(9, entity.getCommType());
        stmt.bindLong(10, entity.getState());

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(11, distance);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(12, userid);
        }

        String giftCancled = entity.getGiftCancled();
        if (giftCancled != null) {
            stmt.bindString(13, giftCancled);
        }

        String msgSendType = entity.getMsgSendType();
        if (msgSendType != null) {
            stmt.bindString(14, msgSendType);
        }

        String accostText = entity.getAccostText();
        if (accostText != null) {
            stmt.bindString(15, accostText);
        }

        String fromUserid = entity.getFromUserid();
        if (fromUserid != null) {
            stmt.bindString(16, fromUserid);
        }

        String localFileName = entity.getLocalFileName();
        if (localFileName != null) {
            stmt.bindString(17, localFileName);
        }
        stmt.bindLong(18, entity.getNewNum());
        stmt.bindLong(19, entity.getFlag());

        String userExt = entity.getUserExt();
        if (userExt != null) {
            stmt.bindString(20, userExt);
        }
        stmt.bindLong(21, entity.getFileLength());

        String mwStatus = entity.getMwStatus();
        if (mwStatus != null) {
            stmt.bindString(22, mwStatus);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(23, gender);
        }
        stmt.bindLong(24, entity.getTop());

        String system_accost_tag = entity.getSystem_accost_tag();
        if (system_accost_tag != null) {
            stmt.bindString(25, system_accost_tag);
        }

        String is_new_system_accost = entity.getIs_new_system_accost();
        if (is_new_system_accost != null) {
            stmt.bindString(26, is_new_system_accost);
        }

        String saccost_girl_replay = entity.getSaccost_girl_replay();
        if (saccost_girl_replay != null) {
            stmt.bindString(27, saccost_girl_replay);
        }

        String saccost_boy_replay = entity.getSaccost_boy_replay();
        if (saccost_boy_replay != null) {
            stmt.bindString(28, saccost_boy_replay);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RechentMessageEntity readEntity(Cursor cursor, int offset) {
        RechentMessageEntity entity = new RechentMessageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RechentMessageEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatRoomType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsatme(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCommType(cursor.getInt(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setDistance(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGiftCancled(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMsgSendType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAccostText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFromUserid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNewNum(cursor.getInt(offset + 17));
        entity.setFlag(cursor.getInt(offset + 18));
        entity.setUserExt(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFileLength(cursor.getLong(offset + 20));
        entity.setMwStatus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGender(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTop(cursor.getInt(offset + 23));
        entity.setSystem_accost_tag(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIs_new_system_accost(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSaccost_girl_replay(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSaccost_boy_replay(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    @Override
    protected final Long updateKeyAfterInsert(RechentMessageEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RechentMessageEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RechentMessageEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
