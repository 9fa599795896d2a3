package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_task_blog".
 */
public class TaskBlogEntityDao extends AbstractDao<TaskBlogEntity, Long> {

    public static final String TABLENAME = "tab_task_blog";

    /**
     * Properties of entity TaskBlogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TaskBlogId = new Property(1, String.class, "taskBlogId", false, "taskBlogId");
        public final static Property Publictime = new Property(2, String.class, "publictime", false, "publictime");
        public final static Property Video_url = new Property(3, String.class, "video_url", false, "video_url");
        public final static Property Video_time = new Property(4, String.class, "video_time", false, "video_time");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property SoundTime = new Property(6, String.class, "soundTime", false, "soundTime");
        public final static Property SoundPath = new Property(7, String.class, "soundPath", false, "soundPath");
        public final static Property Upstate = new Property(8, int.class, "upstate", false, "upstate");
        public final static Property Picnums = new Property(9, int.class, "picnums", false, "picnums");
        public final static Property Retrytime = new Property(10, int.class, "retrytime", false, "retrytime");
        public final static Property NetBlogId = new Property(11, String.class, "netBlogId", false, "netBlogId");
        public final static Property TopicType = new Property(12, String.class, "topicType", false, "topicType");
        public final static Property Share = new Property(13, String.class, "share", false, "share");
        public final static Property Width = new Property(14, String.class, "width", false, "width");
        public final static Property Height = new Property(15, String.class, "height", false, "height");
    }

    public TaskBlogEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskBlogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_task_blog\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"taskBlogId\" TEXT ," + // 1: taskBlogId
                "\"publictime\" TEXT ," + // 2: publictime
                "\"video_url\" TEXT ," + // 3: video_url
                "\"video_time\" TEXT ," + // 4: video_time
                "\"description\" TEXT ," + // 5: description
                "\"soundTime\" TEXT ," + // 6: soundTime
                "\"soundPath\" TEXT ," + // 7: soundPath
                "\"upstate\" INTEGER NOT NULL ," + // 8: upstate
                "\"picnums\" INTEGER NOT NULL ," + // 9: picnums
                "\"retrytime\" INTEGER NOT NULL ," + // 10: retrytime
                "\"netBlogId\" TEXT ," + // 11: netBlogId
                "\"topicType\" TEXT ," + // 12: topicType
                "\"share\" TEXT ," + // 13: share
                "\"width\" TEXT ," + // 14: width
                "\"height\" TEXT );"); // 15: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_task_blog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskBlogEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String taskBlogId = entity.getTaskBlogId();
        if (taskBlogId != null) {
            stmt.bindString(2, taskBlogId);
        }

        String publictime = entity.getPublictime();
        if (publictime != null) {
            stmt.bindString(3, publictime);
        }

        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(4, video_url);
        }

        String video_time = entity.getVideo_time();
        if (video_time != null) {
            stmt.bindString(5, video_time);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String soundTime = entity.getSoundTime();
        if (soundTime != null) {
            stmt.bindString(7, soundTime);
        }

        String soundPath = entity.getSoundPath();
        if (soundPath != null) {
            stmt.bindString(8, soundPath);
        }
        stmt.bindLong(9, entity.getUpstate());
        stmt.bindLong(10, entity.getPicnums());
        stmt.bindLong(11, entity.getRetrytime());

        String netBlogId = entity.getNetBlogId();
        if (netBlogId != null) {
            stmt.bindString(12, netBlogId);
        }

        String topicType = entity.getTopicType();
        if (topicType != null) {
            stmt.bindString(13, topicType);
        }

        String share = entity.getShare();
        if (share != null) {
            stmt.bindString(14, share);
        }

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(15, width);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(16, height);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskBlogEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String taskBlogId = entity.getTaskBlogId();
        if (taskBlogId != null) {
            stmt.bindString(2, taskBlogId);
        }

        String publictime = entity.getPublictime();
        if (publictime != null) {
            stmt.bindString(3, publictime);
        }

        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(4, video_url);
        }

        String video_time = entity.getVideo_time();
        if (video_time != null) {
            stmt.bindString(5, video_time);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String soundTime = entity.getSoundTime();
        if (soundTime != null) {
            stmt.bindString(7, soundTime);
        }

        String soundPath = entity.getSoundPath();
        if (soundPath != null) {
            stmt.bindString(8, soundPath);
        }
        stmt.bindLong(9, entity.getUpstate());
        stmt.bindLong(10, entity.getPicnums());
        stmt.bindLong(11, entity.getRetrytime());

        String netBlogId = entity.getNetBlogId();
        if (netBlogId != null) {
            stmt.bindString(12, netBlogId);
        }

        String topicType = entity.getTopicType();
        if (topicType != null) {
            stmt.bindString(13, topicType);
        }

        String share = entity.getShare();
        if (share != null) {
            stmt.bindString(14, share);
        }

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(15, width);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(16, height);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskBlogEntity readEntity(Cursor cursor, int offset) {
        TaskBlogEntity entity = new TaskBlogEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskBlogEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskBlogId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPublictime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideo_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSoundTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSoundPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpstate(cursor.getInt(offset + 8));
        entity.setPicnums(cursor.getInt(offset + 9));
        entity.setRetrytime(cursor.getInt(offset + 10));
        entity.setNetBlogId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTopicType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShare(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWidth(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHeight(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskBlogEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskBlogEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskBlogEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
