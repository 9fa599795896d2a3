package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ChatMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_message".
 */
public class ChatMessageEntityDao extends AbstractDao<ChatMessageEntity, Long> {

    public static final String TABLENAME = "tab_message";

    /**
     * Properties of entity ChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "msgID");
        public final static Property RoomID = new Property(2, String.class, "roomID", false, "roomID");
        public final static Property Isatme = new Property(3, String.class, "isatme", false, "isatme");
        public final static Property ShowName = new Property(4, String.class, "showName", false, "showName");
        public final static Property State = new Property(5, int.class, "state", false, "state");
        public final static Property CommType = new Property(6, int.class, "commType", false, "commType");
        public final static Property Body = new Property(7, String.class, "body", false, "body");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "createTime");
        public final static Property RetractTime = new Property(9, long.class, "retractTime", false, "retractTime");
        public final static Property MsgSendType = new Property(10, String.class, "msgSendType", false, "msgSendType");
        public final static Property LocalFileName = new Property(11, String.class, "localFileName", false, "localFileName");
        public final static Property FileLength = new Property(12, long.class, "fileLength", false, "fileLength");
        public final static Property UserExt = new Property(13, String.class, "userExt", false, "userExt");
        public final static Property AccostText = new Property(14, String.class, "accostText", false, "accostText");
        public final static Property GiftCancled = new Property(15, String.class, "giftCancled", false, "giftCancled");
        public final static Property FlowerNumber = new Property(16, int.class, "flowerNumber", false, "flowerNumber");
        public final static Property FromUserid = new Property(17, String.class, "fromUserid", false, "fromUserid");
        public final static Property ToUserid = new Property(18, String.class, "toUserid", false, "toUserid");
        public final static Property Ack = new Property(19, int.class, "ack", false, "ack");
        public final static Property AckTime = new Property(20, long.class, "ackTime", false, "ackTime");
        public final static Property GameState = new Property(21, int.class, "gameState", false, "gameState");
        public final static Property RealRead = new Property(22, int.class, "realRead", false, "realRead");
        public final static Property ServerId = new Property(23, String.class, "serverId", false, "serverId");
    }

    public ChatMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"msgID\" TEXT ," + // 1: msgID
                "\"roomID\" TEXT ," + // 2: roomID
                "\"isatme\" TEXT ," + // 3: isatme
                "\"showName\" TEXT ," + // 4: showName
                "\"state\" INTEGER NOT NULL ," + // 5: state
                "\"commType\" INTEGER NOT NULL ," + // 6: commType
                "\"body\" TEXT ," + // 7: body
                "\"createTime\" INTEGER NOT NULL ," + // 8: createTime
                "\"retractTime\" INTEGER NOT NULL ," + // 9: retractTime
                "\"msgSendType\" TEXT ," + // 10: msgSendType
                "\"localFileName\" TEXT ," + // 11: localFileName
                "\"fileLength\" INTEGER NOT NULL ," + // 12: fileLength
                "\"userExt\" TEXT ," + // 13: userExt
                "\"accostText\" TEXT ," + // 14: accostText
                "\"giftCancled\" TEXT ," + // 15: giftCancled
                "\"flowerNumber\" INTEGER NOT NULL ," + // 16: flowerNumber
                "\"fromUserid\" TEXT ," + // 17: fromUserid
                "\"toUserid\" TEXT ," + // 18: toUserid
                "\"ack\" INTEGER NOT NULL ," + // 19: ack
                "\"ackTime\" INTEGER NOT NULL ," + // 20: ackTime
                "\"gameState\" INTEGER NOT NULL ," + // 21: gameState
                "\"realRead\" INTEGER NOT NULL ," + // 22: realRead
                "\"serverId\" TEXT );"); // 23: serverId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String msgID = entity.msgID;
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = entity.roomID;
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String isatme = entity.isatme;
        if (isatme != null) {
            stmt.bindString(4, isatme);
        }

        String showName = entity.showName;
        if (showName != null) {
            stmt.bindString(5, showName);
        }
        stmt.bindLong(6, entity.state);
        stmt.bindLong(7, entity.commType);

        String body = entity.body;
        if (body != null) {
            stmt.bindString(8, body);
        }
        stmt.bindLong(9, entity.createTime);
        stmt.bindLong(10, entity.retractTime);

        String msgSendType = entity.msgSendType;
        if (msgSendType != null) {
            stmt.bindString(11, msgSendType);
        }

        String localFileName = entity.localFileName;
        if (localFileName != null) {
            stmt.bindString(12, localFileName);
        }
        stmt.bindLong(13, entity.fileLength);

        String userExt = entity.userExt;
        if (userExt != null) {
            stmt.bindString(14, userExt);
        }

        String accostText = entity.accostText;
        if (accostText != null) {
            stmt.bindString(15, accostText);
        }

        String giftCancled = entity.giftCancled;
        if (giftCancled != null) {
            stmt.bindString(16, giftCancled);
        }
        stmt.bindLong(17, entity.flowerNumber);

        String fromUserid = entity.fromUserid;
        if (fromUserid != null) {
            stmt.bindString(18, fromUserid);
        }

        String toUserid = entity.toUserid;
        if (toUserid != null) {
            stmt.bindString(19, toUserid);
        }
        stmt.bindLong(20, entity.ack);
        stmt.bindLong(21, entity.ackTime);
        stmt.bindLong(22, entity.gameState);
        stmt.bindLong(23, entity.realRead);

        String serverId = entity.serverId;
        if (serverId != null) {
            stmt.bindString(24, serverId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String msgID = entity.msgID;
        if (msgID != null) {
            stmt.bindString(2, msgID);
        }

        String roomID = entity.roomID;
        if (roomID != null) {
            stmt.bindString(3, roomID);
        }

        String isatme = entity.isatme;
        if (isatme != null) {
            stmt.bindString(4, isatme);
        }

        String showName = entity.showName;
        if (showName != null) {
            stmt.bindString(5, showName);
        }
        stmt.bindLong(6, entity.state);
        stmt.bindLong(7, entity.commType);

        String body = entity.body;
        if (body != null) {
            stmt.bindString(8, body);
        }
        stmt.bindLong(9, entity.createTime);
        stmt.bindLong(10, entity.retractTime);

        String msgSendType = entity.msgSendType;
        if (msgSendType != null) {
            stmt.bindString(11, msgSendType);
        }

        String localFileName = entity.localFileName;
        if (localFileName != null) {
            stmt.bindString(12, localFileName);
        }
        stmt.bindLong(13, entity.fileLength);

        String userExt = entity.userExt;
        if (userExt != null) {
            stmt.bindString(14, userExt);
        }

        String accostText = entity.accostText;
        if (accostText != null) {
            stmt.bindString(15, accostText);
        }

        String giftCancled = entity.giftCancled;
        if (giftCancled != null) {
            stmt.bindString(16, giftCancled);
        }
        stmt.bindLong(17, entity.flowerNumber);

        String fromUserid = entity.fromUserid;
        if (fromUserid != null) {
            stmt.bindString(18, fromUserid);
        }

        String toUserid = entity.toUserid;
        if (toUserid != null) {
            stmt.bindString(19, toUserid);
        }
        stmt.bindLong(20, entity.ack);
        stmt.bindLong(21, entity.ackTime);
        stmt.bindLong(22, entity.gameState);
        stmt.bindLong(23, entity.realRead);

        String serverId = entity.serverId;
        if (serverId != null) {
            stmt.bindString(24, serverId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessageEntity readEntity(Cursor cursor, int offset) {
        ChatMessageEntity entity = new ChatMessageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.msgID = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.roomID = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.isatme = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.showName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.state = cursor.getInt(offset + 5);
        entity.commType = cursor.getInt(offset + 6);
        entity.body = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createTime = cursor.getLong(offset + 8);
        entity.retractTime = cursor.getLong(offset + 9);
        entity.msgSendType = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.localFileName = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.fileLength = cursor.getLong(offset + 12);
        entity.userExt = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.accostText = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.giftCancled = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.flowerNumber = cursor.getInt(offset + 16);
        entity.fromUserid = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.toUserid = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.ack = cursor.getInt(offset + 19);
        entity.ackTime = cursor.getLong(offset + 20);
        entity.gameState = cursor.getInt(offset + 21);
        entity.realRead = cursor.getInt(offset + 22);
        entity.serverId = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessageEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageEntity entity) {
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
