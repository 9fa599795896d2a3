package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_local_message_id".
 */
public class LocalMessageIdEntityDao extends AbstractDao<LocalMessageIdEntity, Long> {

    public static final String TABLENAME = "tab_local_message_id";

    /**
     * Properties of entity LocalMessageIdEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property LocalKey = new Property(1, String.class, "localKey", false, "localKey");
        public final static Property LocalType = new Property(2, String.class, "localType", false, "localType");
        public final static Property MsgID = new Property(3, String.class, "msgID", false, "msgID");
    }

    public LocalMessageIdEntityDao(DaoConfig config) {
        super(config);
    }

    public LocalMessageIdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_local_message_id\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"localKey\" TEXT ," + // 1: localKey
                "\"localType\" TEXT ," + // 2: localType
                "\"msgID\" TEXT );"); // 3: msgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_local_message_id\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMessageIdEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String localKey = entity.getLocalKey();
        if (localKey != null) {
            stmt.bindString(2, localKey);
        }

        String localType = entity.getLocalType();
        if (localType != null) {
            stmt.bindString(3, localType);
        }

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(4, msgID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMessageIdEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String localKey = entity.getLocalKey();
        if (localKey != null) {
            stmt.bindString(2, localKey);
        }

        String localType = entity.getLocalType();
        if (localType != null) {
            stmt.bindString(3, localType);
        }

        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(4, msgID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalMessageIdEntity readEntity(Cursor cursor, int offset) {
        LocalMessageIdEntity entity = new LocalMessageIdEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMessageIdEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMessageIdEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMessageIdEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMessageIdEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
