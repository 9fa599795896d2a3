package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.FriendEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_friend".
 */
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    public static final String TABLENAME = "tab_user_friend";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Blog_general = new Property(2, String.class, "blog_general", false, "blog_general");
        public final static Property Blog_list = new Property(3, String.class, "blog_list", false, "blog_list");
        public final static Property Handle_notice = new Property(4, String.class, "handle_notice", false, "handle_notice");
        public final static Property Follow = new Property(5, String.class, "follow", false, "follow");
        public final static Property Fromdate = new Property(6, String.class, "fromdate", false, "fromdate");
        public final static Property Todate = new Property(7, String.class, "todate", false, "todate");
    }

    public FriendEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_friend\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT ," + // 1: userid
                "\"blog_general\" TEXT ," + // 2: blog_general
                "\"blog_list\" TEXT ," + // 3: blog_list
                "\"handle_notice\" TEXT ," + // 4: handle_notice
                "\"follow\" TEXT ," + // 5: follow
                "\"fromdate\" TEXT ," + // 6: fromdate
                "\"todate\" TEXT );"); // 7: todate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_friend\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String blog_general = entity.getBlog_general();
        if (blog_general != null) {
            stmt.bindString(3, blog_general);
        }

        String blog_list = entity.getBlog_list();
        if (blog_list != null) {
            stmt.bindString(4, blog_list);
        }

        String handle_notice = entity.getHandle_notice();
        if (handle_notice != null) {
            stmt.bindString(5, handle_notice);
        }

        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(6, follow);
        }

        String fromdate = entity.getFromdate();
        if (fromdate != null) {
            stmt.bindString(7, fromdate);
        }

        String todate = entity.getTodate();
        if (todate != null) {
            stmt.bindString(8, todate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String blog_general = entity.getBlog_general();
        if (blog_general != null) {
            stmt.bindString(3, blog_general);
        }

        String blog_list = entity.getBlog_list();
        if (blog_list != null) {
            stmt.bindString(4, blog_list);
        }

        String handle_notice = entity.getHandle_notice();
        if (handle_notice != null) {
            stmt.bindString(5, handle_notice);
        }

        String follow = entity.getFollow();
        if (follow != null) {
            stmt.bindString(6, follow);
        }

        String fromdate = entity.getFromdate();
        if (fromdate != null) {
            stmt.bindString(7, fromdate);
        }

        String todate = entity.getTodate();
        if (todate != null) {
            stmt.bindString(8, todate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        FriendEntity entity = new FriendEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlog_general(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBlog_list(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHandle_notice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFollow(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromdate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTodate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
