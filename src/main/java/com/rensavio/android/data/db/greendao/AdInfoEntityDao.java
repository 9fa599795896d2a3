package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.AdInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "adinfo".
 */
public class AdInfoEntityDao extends AbstractDao<AdInfoEntity, Long> {

    public static final String TABLENAME = "adinfo";

    /**
     * Properties of entity AdInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "id");
        public final static Property Url = new Property(2, String.class, "url", false, "url");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property Duration = new Property(4, String.class, "duration", false, "duration");
        public final static Property Failtime = new Property(5, int.class, "failtime", false, "failtime");
        public final static Property Content = new Property(6, String.class, "content", false, "content");
        public final static Property Style = new Property(7, String.class, "style", false, "style");
        public final static Property Src = new Property(8, String.class, "src", false, "src");
        public final static Property Show_front = new Property(9, String.class, "show_front", false, "show_front");
        public final static Property Href = new Property(10, String.class, "href", false, "href");
        public final static Property End_time = new Property(11, String.class, "end_time", false, "end_time");
        public final static Property Start_time = new Property(12, String.class, "start_time", false, "start_time");
        public final static Property Ad_tag = new Property(13, String.class, "ad_tag", false, "ad_tag");
        public final static Property Timestamp = new Property(14, String.class, "timestamp", false, "timestamp");
    }

    public AdInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public AdInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"adinfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"id\" TEXT ," + // 1: id
                "\"url\" TEXT ," + // 2: url
                "\"type\" TEXT ," + // 3: type
                "\"duration\" TEXT ," + // 4: duration
                "\"failtime\" INTEGER NOT NULL ," + // 5: failtime
                "\"content\" TEXT ," + // 6: content
                "\"style\" TEXT ," + // 7: style
                "\"src\" TEXT ," + // 8: src
                "\"show_front\" TEXT ," + // 9: show_front
                "\"href\" TEXT ," + // 10: href
                "\"end_time\" TEXT ," + // 11: end_time
                "\"start_time\" TEXT ," + // 12: start_time
                "\"ad_tag\" TEXT ," + // 13: ad_tag
                "\"timestamp\" TEXT );"); // 14: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"adinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdInfoEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        stmt.bindLong(6, entity.getFailtime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(8, style);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(9, src);
        }

        String show_front = entity.getShow_front();
        if (show_front != null) {
            stmt.bindString(10, show_front);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(11, href);
        }

        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(12, end_time);
        }

        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(13, start_time);
        }

        String ad_tag = entity.getAd_tag();
        if (ad_tag != null) {
            stmt.bindString(14, ad_tag);
        }

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(15, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdInfoEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        stmt.bindLong(6, entity.getFailtime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(8, style);
        }

        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(9, src);
        }

        String show_front = entity.getShow_front();
        if (show_front != null) {
            stmt.bindString(10, show_front);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(11, href);
        }

        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(12, end_time);
        }

        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(13, start_time);
        }

        String ad_tag = entity.getAd_tag();
        if (ad_tag != null) {
            stmt.bindString(14, ad_tag);
        }

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(15, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdInfoEntity readEntity(Cursor cursor, int offset) {
        AdInfoEntity entity = new AdInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdInfoEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFailtime(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStyle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSrc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShow_front(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHref(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnd_time(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStart_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAd_tag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimestamp(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdInfoEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdInfoEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdInfoEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
