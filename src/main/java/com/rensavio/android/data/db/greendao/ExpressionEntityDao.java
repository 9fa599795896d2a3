package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.ExpressionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_expression".
 */
public class ExpressionEntityDao extends AbstractDao<ExpressionEntity, Long> {

    public static final String TABLENAME = "tab_expression";

    /**
     * Properties of entity ExpressionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ExpressId = new Property(1, String.class, "expressId", false, "expressId");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "updateTime");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "imageUrl");
        public final static Property ImageThumb = new Property(5, String.class, "imageThumb", false, "imageThumb");
        public final static Property Time = new Property(6, long.class, "time", false, "time");
        public final static Property ExpressType = new Property(7, int.class, "expressType", false, "expressType");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "fileName");
        public final static Property ExtJson = new Property(9, String.class, "extJson", false, "extJson");
    }

    public ExpressionEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpressionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_expression\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"expressId\" TEXT ," + // 1: expressId
                "\"createTime\" INTEGER NOT NULL ," + // 2: createTime
                "\"updateTime\" INTEGER NOT NULL ," + // 3: updateTime
                "\"imageUrl\" TEXT ," + // 4: imageUrl
                "\"imageThumb\" TEXT ," + // 5: imageThumb
                "\"time\" INTEGER NOT NULL ," + // 6: time
                "\"expressType\" INTEGER NOT NULL ," + // 7: expressType
                "\"fileName\" TEXT ," + // 8: fileName
                "\"extJson\" TEXT );"); // 9: extJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_expression\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String expressId = entity.getExpressId();
        if (expressId != null) {
            stmt.bindString(2, expressId);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String imageThumb = entity.getImageThumb();
        if (imageThumb != null) {
            stmt.bindString(6, imageThumb);
        }
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getExpressType());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }

        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(10, extJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String expressId = entity.getExpressId();
        if (expressId != null) {
            stmt.bindString(2, expressId);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String imageThumb = entity.getImageThumb();
        if (imageThumb != null) {
            stmt.bindString(6, imageThumb);
        }
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getExpressType());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }

        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(10, extJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExpressionEntity readEntity(Cursor cursor, int offset) {
        ExpressionEntity entity = new ExpressionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpressionEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpressId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageThumb(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setExpressType(cursor.getInt(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExpressionEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExpressionEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressionEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
