package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_family_member".
 */
public class FamilyMemberEntityDao extends AbstractDao<FamilyMemberEntity, Long> {

    public static final String TABLENAME = "tab_family_member";

    /**
     * Properties of entity FamilyMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Role = new Property(1, String.class, "role", false, "role");
        public final static Property Role_name = new Property(2, String.class, "role_name", false, "role_name");
        public final static Property Userid = new Property(3, String.class, "userid", false, "userid");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "nickname");
        public final static Property Gender = new Property(6, String.class, "gender", false, "gender");
        public final static Property Age = new Property(7, String.class, "age", false, "age");
        public final static Property Tuhao_honor = new Property(8, String.class, "tuhao_honor", false, "tuhao_honor");
        public final static Property Charm_honor = new Property(9, String.class, "charm_honor", false, "charm_honor");
        public final static Property Xingguang_icon = new Property(10, String.class, "xingguang_icon", false, "xingguang_icon");
        public final static Property Xingguang_level = new Property(11, String.class, "xingguang_level", false, "xingguang_level");
        public final static Property Dedicate = new Property(12, String.class, "dedicate", false, "dedicate");
        public final static Property Reason = new Property(13, String.class, "reason", false, "reason");
        public final static Property Status = new Property(14, String.class, "status", false, "status");
        public final static Property Timestamp = new Property(15, long.class, "timestamp", false, "timestamp");
        public final static Property Roomid = new Property(16, String.class, "roomid", false, "roomid");
    }

    public FamilyMemberEntityDao(DaoConfig config) {
        super(config);
    }

    public FamilyMemberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_family_member\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"role\" TEXT ," + // 1: role
                "\"role_name\" TEXT ," + // 2: role_name
                "\"userid\" TEXT ," + // 3: userid
                "\"avatar\" TEXT ," + // 4: avatar
                "\"nickname\" TEXT ," + // 5: nickname
                "\"gender\" TEXT ," + // 6: gender
                "\"age\" TEXT ," + // 7: age
                "\"tuhao_honor\" TEXT ," + // 8: tuhao_honor
                "\"charm_honor\" TEXT ," + // 9: charm_honor
                "\"xingguang_icon\" TEXT ," + // 10: xingguang_icon
                "\"xingguang_level\" TEXT ," + // 11: xingguang_level
                "\"dedicate\" TEXT ," + // 12: dedicate
                "\"reason\" TEXT ," + // 13: reason
                "\"status\" TEXT ," + // 14: status
                "\"timestamp\" INTEGER NOT NULL ," + // 15: timestamp
                "\"roomid\" TEXT );"); // 16: roomid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_family_member\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FamilyMemberEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(2, role);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(3, role_name);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(8, age);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(9, tuhao_honor);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(10, charm_honor);
        }

        String xingguang_icon = entity.getXingguang_icon();
        if (xingguang_icon != null) {
            stmt.bindString(11, xingguang_icon);
        }

        String xingguang_level = entity.getXingguang_level();
        if (xingguang_level != null) {
            stmt.bindString(12, xingguang_level);
        }

        String dedicate = entity.getDedicate();
        if (dedicate != null) {
            stmt.bindString(13, dedicate);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(14, reason);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
        stmt.bindLong(16, entity.getTimestamp());

        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(17, roomid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FamilyMemberEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(2, role);
        }

        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(3, role_name);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(8, age);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(9, tuhao_honor);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(10, charm_honor);
        }

        String xingguang_icon = entity.getXingguang_icon();
        if (xingguang_icon != null) {
            stmt.bindString(11, xingguang_icon);
        }

        String xingguang_level = entity.getXingguang_level();
        if (xingguang_level != null) {
            stmt.bindString(12, xingguang_level);
        }

        String dedicate = entity.getDedicate();
        if (dedicate != null) {
            stmt.bindString(13, dedicate);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(14, reason);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
        stmt.bindLong(16, entity.getTimestamp());

        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(17, roomid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FamilyMemberEntity readEntity(Cursor cursor, int offset) {
        FamilyMemberEntity entity = new FamilyMemberEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FamilyMemberEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRole(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRole_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTuhao_honor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCharm_honor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setXingguang_icon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setXingguang_level(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDedicate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReason(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimestamp(cursor.getLong(offset + 15));
        entity.setRoomid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(FamilyMemberEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FamilyMemberEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FamilyMemberEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
