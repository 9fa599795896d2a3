package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_dynamic_notice".
 */
public class DynamicNoticeEntityDao extends AbstractDao<DynamicNoticeEntity, Long> {

    public static final String TABLENAME = "tab_dynamic_notice";

    /**
     * Properties of entity DynamicNoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property From_user_id = new Property(1, String.class, "from_user_id", false, "from_user_id");
        public final static Property Userid = new Property(2, String.class, "userid", false, "userid");
        public final static Property Dynamic_id = new Property(3, String.class, "dynamic_id", false, "dynamic_id");
        public final static Property Notice_id = new Property(4, String.class, "notice_id", false, "notice_id");
        public final static Property Time = new Property(5, long.class, "time", false, "time");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        public final static Property Dynamic_cover = new Property(7, String.class, "dynamic_cover", false, "dynamic_cover");
        public final static Property Content = new Property(8, String.class, "content", false, "content");
        public final static Property Replyto_nickname = new Property(9, String.class, "replyto_nickname", false, "replyto_nickname");
        public final static Property Replyto_userid = new Property(10, String.class, "replyto_userid", false, "replyto_userid");
        public final static Property Json = new Property(11, String.class, "json", false, "json");
    }

    public DynamicNoticeEntityDao(DaoConfig config) {
        super(config);
    }

    public DynamicNoticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_dynamic_notice\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"from_user_id\" TEXT ," + // 1: from_user_id
                "\"userid\" TEXT ," + // 2: userid
                "\"dynamic_id\" TEXT ," + // 3: dynamic_id
                "\"notice_id\" TEXT ," + // 4: notice_id
                "\"time\" INTEGER NOT NULL ," + // 5: time
                "\"type\" INTEGER NOT NULL ," + // 6: type
                "\"dynamic_cover\" TEXT ," + // 7: dynamic_cover
                "\"content\" TEXT ," + // 8: content
                "\"replyto_nickname\" TEXT ," + // 9: replyto_nickname
                "\"replyto_userid\" TEXT ," + // 10: replyto_userid
                "\"json\" TEXT );"); // 11: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_dynamic_notice\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicNoticeEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String from_user_id = entity.getFrom_user_id();
        if (from_user_id != null) {
            stmt.bindString(2, from_user_id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String dynamic_id = entity.getDynamic_id();
        if (dynamic_id != null) {
            stmt.bindString(4, dynamic_id);
        }

        String notice_id = entity.getNotice_id();
        if (notice_id != null) {
            stmt.bindString(5, notice_id);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getType());

        String dynamic_cover = entity.getDynamic_cover();
        if (dynamic_cover != null) {
            stmt.bindString(8, dynamic_cover);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String replyto_nickname = entity.getReplyto_nickname();
        if (replyto_nickname != null) {
            stmt.bindString(10, replyto_nickname);
        }

        String replyto_userid = entity.getReplyto_userid();
        if (replyto_userid != null) {
            stmt.bindString(11, replyto_userid);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(12, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicNoticeEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String from_user_id = entity.getFrom_user_id();
        if (from_user_id != null) {
            stmt.bindString(2, from_user_id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String dynamic_id = entity.getDynamic_id();
        if (dynamic_id != null) {
            stmt.bindString(4, dynamic_id);
        }

        String notice_id = entity.getNotice_id();
        if (notice_id != null) {
            stmt.bindString(5, notice_id);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getType());

        String dynamic_cover = entity.getDynamic_cover();
        if (dynamic_cover != null) {
            stmt.bindString(8, dynamic_cover);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String replyto_nickname = entity.getReplyto_nickname();
        if (replyto_nickname != null) {
            stmt.bindString(10, replyto_nickname);
        }

        String replyto_userid = entity.getReplyto_userid();
        if (replyto_userid != null) {
            stmt.bindString(11, replyto_userid);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(12, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DynamicNoticeEntity readEntity(Cursor cursor, int offset) {
        DynamicNoticeEntity entity = new DynamicNoticeEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DynamicNoticeEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom_user_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDynamic_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotice_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setDynamic_cover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReplyto_nickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReplyto_userid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(DynamicNoticeEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DynamicNoticeEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DynamicNoticeEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
