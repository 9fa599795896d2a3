package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.TaskUpEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_task_blog_up".
 */
public class TaskUpEntityDao extends AbstractDao<TaskUpEntity, Long> {

    public static final String TABLENAME = "tab_task_blog_up";

    /**
     * Properties of entity TaskUpEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TaskType = new Property(1, String.class, "taskType", false, "taskType");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "localPath");
        public final static Property NetPath = new Property(3, String.class, "netPath", false, "netPath");
        public final static Property Upstate = new Property(4, int.class, "upstate", false, "upstate");
        public final static Property IsFirstBlog = new Property(5, int.class, "isFirstBlog", false, "isFirstBlog");
        public final static Property Filetype = new Property(6, int.class, "filetype", false, "filetype");
        public final static Property Filelengh = new Property(7, String.class, "filelengh", false, "filelengh");
        public final static Property TaskUploadCount = new Property(8, int.class, "taskUploadCount", false, "taskUploadCount");
        public final static Property Width = new Property(9, String.class, "width", false, "width");
        public final static Property Height = new Property(10, String.class, "height", false, "height");
    }

    public TaskUpEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskUpEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_task_blog_up\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"taskType\" TEXT ," + // 1: taskType
                "\"localPath\" TEXT ," + // 2: localPath
                "\"netPath\" TEXT ," + // 3: netPath
                "\"upstate\" INTEGER NOT NULL ," + // 4: upstate
                "\"isFirstBlog\" INTEGER NOT NULL ," + // 5: isFirstBlog
                "\"filetype\" INTEGER NOT NULL ," + // 6: filetype
                "\"filelengh\" TEXT ," + // 7: filelengh
                "\"taskUploadCount\" INTEGER NOT NULL ," + // 8: taskUploadCount
                "\"width\" TEXT ," + // 9: width
                "\"height\" TEXT );"); // 10: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_task_blog_up\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskUpEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindString(2, taskType);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }

        String netPath = entity.getNetPath();
        if (netPath != null) {
            stmt.bindString(4, netPath);
        }
        stmt.bindLong(5, entity.getUpstate());
        stmt.bindLong(6, entity.getIsFirstBlog());
        stmt.bindLong(7, entity.getFiletype());

        String filelengh = entity.getFilelengh();
        if (filelengh != null) {
            stmt.bindString(8, filelengh);
        }
        stmt.bindLong(9, entity.getTaskUploadCount());

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(10, width);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(11, height);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskUpEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindString(2, taskType);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }

        String netPath = entity.getNetPath();
        if (netPath != null) {
            stmt.bindString(4, netPath);
        }
        stmt.bindLong(5, entity.getUpstate());
        stmt.bindLong(6, entity.getIsFirstBlog());
        stmt.bindLong(7, entity.getFiletype());

        String filelengh = entity.getFilelengh();
        if (filelengh != null) {
            stmt.bindString(8, filelengh);
        }
        stmt.bindLong(9, entity.getTaskUploadCount());

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(10, width);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(11, height);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskUpEntity readEntity(Cursor cursor, int offset) {
        TaskUpEntity entity = new TaskUpEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskUpEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNetPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpstate(cursor.getInt(offset + 4));
        entity.setIsFirstBlog(cursor.getInt(offset + 5));
        entity.setFiletype(cursor.getInt(offset + 6));
        entity.setFilelengh(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTaskUploadCount(cursor.getInt(offset + 8));
        entity.setWidth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskUpEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskUpEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskUpEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
