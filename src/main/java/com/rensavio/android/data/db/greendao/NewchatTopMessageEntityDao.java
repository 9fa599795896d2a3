package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_newchat_top_message".
 */
public class NewchatTopMessageEntityDao extends AbstractDao<NewchatTopMessageEntity, Long> {

    public static final String TABLENAME = "tab_newchat_top_message";

    /**
     * Properties of entity NewchatTopMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Body = new Property(2, String.class, "body", false, "body");
        public final static Property Text = new Property(3, String.class, "text", false, "text");
        public final static Property FromUserid = new Property(4, String.class, "fromUserid", false, "fromUserid");
        public final static Property Tag = new Property(5, String.class, "tag", false, "tag");
        public final static Property Dialog_level = new Property(6, String.class, "dialog_level", false, "dialog_level");
    }

    public NewchatTopMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public NewchatTopMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_newchat_top_message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"title\" TEXT ," + // 1: title
                "\"body\" TEXT ," + // 2: body
                "\"text\" TEXT ," + // 3: text
                "\"fromUserid\" TEXT ," + // 4: fromUserid
                "\"tag\" TEXT ," + // 5: tag
                "\"dialog_level\" TEXT );"); // 6: dialog_level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_newchat_top_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewchatTopMessageEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(3, body);
        }

        String text = entity.text;
        if (text != null) {
            stmt.bindString(4, text);
        }

        String fromUserid = entity.fromUserid;
        if (fromUserid != null) {
            stmt.bindString(5, fromUserid);
        }

        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(6, tag);
        }

        String dialog_level = entity.dialog_level;
        if (dialog_level != null) {
            stmt.bindString(7, dialog_level);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewchatTopMessageEntity entity) {
        stmt.clearBindings();

        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(3, body);
        }

        String text = entity.text;
        if (text != null) {
            stmt.bindString(4, text);
        }

        String fromUserid = entity.fromUserid;
        if (fromUserid != null) {
            stmt.bindString(5, fromUserid);
        }

        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(6, tag);
        }

        String dialog_level = entity.dialog_level;
        if (dialog_level != null) {
            stmt.bindString(7, dialog_level);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewchatTopMessageEntity readEntity(Cursor cursor, int offset) {
        NewchatTopMessageEntity entity = new NewchatTopMessageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewchatTopMessageEntity entity, int offset) {
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.body = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.text = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fromUserid = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.tag = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.dialog_level = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    protected final Long updateKeyAfterInsert(NewchatTopMessageEntity entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NewchatTopMessageEntity entity) {
        if (entity != null) {
            return entity._id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewchatTopMessageEntity entity) {
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
