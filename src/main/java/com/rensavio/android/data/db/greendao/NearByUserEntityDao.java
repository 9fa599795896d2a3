package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.NearByUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_nearlist".
 */
public class NearByUserEntityDao extends AbstractDao<NearByUserEntity, Long> {

    public static final String TABLENAME = "tab_nearlist";

    /**
     * Properties of entity NearByUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Tag = new Property(2, String.class, "tag", false, "tag");
        public final static Property Signsound_show = new Property(3, String.class, "signsound_show", false, "signsound_show");
        public final static Property Photo_list = new Property(4, String.class, "photo_list", false, "photo_list");
        public final static Property Ext_json = new Property(5, String.class, "ext_json", false, "ext_json");
    }

    public NearByUserEntityDao(DaoConfig config) {
        super(config);
    }

    public NearByUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_nearlist\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT ," + // 1: userid
                "\"tag\" TEXT ," + // 2: tag
                "\"signsound_show\" TEXT ," + // 3: signsound_show
                "\"photo_list\" TEXT ," + // 4: photo_list
                "\"ext_json\" TEXT );"); // 5: ext_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_nearlist\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearByUserEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.userid;
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String signsound_show = entity.signsound_show;
        if (signsound_show != null) {
            stmt.bindString(4, signsound_show);
        }

        String photo_list = entity.photo_list;
        if (photo_list != null) {
            stmt.bindString(5, photo_list);
        }

        String ext_json = entity.ext_json;
        if (ext_json != null) {
            stmt.bindString(6, ext_json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearByUserEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.userid;
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        String signsound_show = entity.signsound_show;
        if (signsound_show != null) {
            stmt.bindString(4, signsound_show);
        }

        String photo_list = entity.photo_list;
        if (photo_list != null) {
            stmt.bindString(5, photo_list);
        }

        String ext_json = entity.ext_json;
        if (ext_json != null) {
            stmt.bindString(6, ext_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NearByUserEntity readEntity(Cursor cursor, int offset) {
        NearByUserEntity entity = new NearByUserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NearByUserEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.tag = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.signsound_show = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.photo_list = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.ext_json = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(NearByUserEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NearByUserEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NearByUserEntity entity) {
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
