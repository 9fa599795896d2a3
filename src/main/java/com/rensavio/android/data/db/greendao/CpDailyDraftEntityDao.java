package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_cp_daily_draft".
 */
public class CpDailyDraftEntityDao extends AbstractDao<CpDailyDraftEntity, Long> {

    public static final String TABLENAME = "tab_cp_daily_draft";

    /**
     * Properties of entity CpDailyDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property VideoPath = new Property(1, String.class, "videoPath", false, "videoPath");
        public final static Property PicPathJson = new Property(2, String.class, "picPathJson", false, "picPathJson");
        public final static Property CpDailyDesc = new Property(3, String.class, "cpDailyDesc", false, "cpDailyDesc");
    }

    public CpDailyDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public CpDailyDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_cp_daily_draft\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"videoPath\" TEXT ," + // 1: videoPath
                "\"picPathJson\" TEXT ," + // 2: picPathJson
                "\"cpDailyDesc\" TEXT );"); // 3: cpDailyDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_cp_daily_draft\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CpDailyDraftEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String videoPath = entity.videoPath;
        if (videoPath != null) {
            stmt.bindString(2, videoPath);
        }

        String picPathJson = entity.picPathJson;
        if (picPathJson != null) {
            stmt.bindString(3, picPathJson);
        }

        String cpDailyDesc = entity.cpDailyDesc;
        if (cpDailyDesc != null) {
            stmt.bindString(4, cpDailyDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CpDailyDraftEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String videoPath = entity.videoPath;
        if (videoPath != null) {
            stmt.bindString(2, videoPath);
        }

        String picPathJson = entity.picPathJson;
        if (picPathJson != null) {
            stmt.bindString(3, picPathJson);
        }

        String cpDailyDesc = entity.cpDailyDesc;
        if (cpDailyDesc != null) {
            stmt.bindString(4, cpDailyDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CpDailyDraftEntity readEntity(Cursor cursor, int offset) {
        CpDailyDraftEntity entity = new CpDailyDraftEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CpDailyDraftEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.videoPath = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.picPathJson = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cpDailyDesc = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(CpDailyDraftEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CpDailyDraftEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CpDailyDraftEntity entity) {
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
