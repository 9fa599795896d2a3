/*
 * Caches a user's friend list in a per-user database and reads it back joined with user detail
 * rows. Callers get the shared object through getInstance, which must run first. It rebuilds the
 * static friendDbHelper from the given user's "_users.db" name on every call, and every read and
 * write goes through that helper. Writes take a FriendNewBean but keep only its user id and first
 * letter, choosing update or insert by whether a row for that id exists. Reads build UserBaseInfo
 * from a left join of tab_friend_new with tab_user_detial.
 */
package com.obdario.accost.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FriendDao2 extends BaseDao {

    /**
     * This field is static, so every instance uses the helper from the most recent getInstance
     * call, whichever user that call named.
     */
    public static com.rensavio.android.data.db.dao.FriendNewDao friendDbHelper;

    public FriendDao2(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    /**
     * Within this class only getInstance takes this lock; the data methods rely on their instance
     * monitor instead.
     */
    public static Lock dbLock = new ReentrantLock();

    public static FriendDao2 instance = null;

    /**
     * 取得实例对象 单例
     */
    public static FriendDao2 getInstance(String userId) {
        dbLock.lock();
        try {
            if (instance == null) {
                instance = new FriendDao2(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                // The comparison is by reference: a new instance is built only when
                // DatabaseManager hands back a different SQLiteDatabase object for this user,
                // otherwise the old one is kept.
                if (instance.database != DatabaseManager.getInstance().getDatabase(userId)) {
                    instance = new FriendDao2(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            // The helper is rebuilt even when the instance is kept, so it always targets the last
            // id passed in; for example, user id "42" gives "42_users.db".
            friendDbHelper = new com.rensavio.android.data.db.dao.FriendNewDao(userId + "_users.db");
        } catch (Exception e) {
            // Failures are only printed. If the very first lookup fails, instance stays null and
            // null is returned. On later calls, the previous instance and helper stay in use.
            e.printStackTrace();
        }
        dbLock.unlock();
        return instance;

    }

    private synchronized boolean insertFriend(FriendNewBean info) {
        // insert yields a row id, and only a value above 0 counts as success, so a zero or
        // negative id gives false.
        long drow = friendDbHelper.insert(toEntity(info));
        return drow > 0;
    }

    private synchronized boolean updateFriend(FriendNewBean info) {
        return friendDbHelper.updateFirstLetter(toEntity(info));
    }

    /**
     * Null gives null. Only firstLetter and userid are copied; every other bean field is dropped
     * before it reaches the store.
     */
    public FriendNewEntity toEntity(FriendNewBean bean) {
        if (bean == null) {
            return null;
        }
        FriendNewEntity entity = new FriendNewEntity();
        entity.setFirstLetter(bean.getFirstLetter());
        entity.setUserid(bean.getUserid());
        return entity;
    }

    public synchronized boolean hasFriend(String userId) {
        // A null or empty id returns false without touching the store; otherwise the helper's
        // deleteByUserId result is returned.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return friendDbHelper.deleteByUserId(userId);
    }

    public synchronized int countFriends() {
        return friendDbHelper.countAll();
    }

    public synchronized UserBaseInfo getFriendInfo(String userId) {
        // The left join keeps friend rows that have no detail row, and their detail columns then
        // read as null. The user id is bound as an argument rather than spliced into the SQL.
        String sql = "select * from tab_friend_new left join tab_user_detial on tab_friend_new.userid = tab_user_detial.userid where tab_friend_new.userid = ?;";
        Cursor cursor = null;
        try {
            cursor = friendDbHelper.rawQuery(sql, new String[]{userId});
            // Only the first matching row is read. No row, a null cursor or any exception all end
            // in the null returned below.
            if (cursor != null && cursor.moveToFirst()) {
                UserBaseInfo bean = new UserBaseInfo();
                bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                bean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                bean.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                bean.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
                bean.setAge(cursor.getString(cursor.getColumnIndex("age")));
                bean.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                bean.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                bean.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                bean.setFirstLetter(cursor.getString(cursor.getColumnIndex("firstLetter")));
                return bean;
            }
        } catch (Exception e) {
            // query failed, fall through to null
        } finally {
            // The cursor is closed on every path, including the early return of the bean from
            // inside the try.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return null;
    }

    public synchronized ArrayList<UserBaseInfo> getAllFriends() {
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        String sql = "select * from tab_friend_new left join tab_user_detial on tab_friend_new.userid = tab_user_detial.userid;";
        Cursor cursor = null;
        try {
            cursor = friendDbHelper.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserBaseInfo bean = new UserBaseInfo();
                    bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                    bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    bean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    bean.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                    bean.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
                    bean.setAge(cursor.getString(cursor.getColumnIndex("age")));
                    bean.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                    bean.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                    bean.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                    // Besides the columns getFriendInfo reads, this query also sets
                    // nobility_level, username and the two avatar frame columns.
                    bean.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
                    bean.setFirstLetter(cursor.getString(cursor.getColumnIndex("firstLetter")));
                    //Account
                    bean.setUsername(cursor.getString(cursor.getColumnIndex("username")));

                    // 头像框
                    bean.setAvatar_frame_image(cursor.getString(cursor.getColumnIndex("avatar_frame_image")));
                    bean.setAvatar_frame_image_anim(cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim")));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            // An exception gives null rather than a partial list, while no rows or a null cursor
            // gives an empty list, so callers see two different "nothing" results.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;

    }

    public synchronized boolean saveFriend(FriendNewBean bean) {
        try {
            // A null bean or an empty user id is rejected before any query runs.
            if (bean == null || TextUtils.isEmpty(bean.getUserid())) {
                return false;
            }

            // For an existing id, updateFriend writes only the first letter; otherwise a new row
            // is inserted. An exception from either path returns false.
            if (isFriendExist(bean.getUserid())) {
                return updateFriend(bean);
            } else {
                return insertFriend(bean);
            }
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean isFriendExist(String userId) {
        return friendDbHelper.existsByUserId(userId);
    }

    /* The names CommonUtils calls (api helper). */
    /** The friend row of the user as a UserInfo (id, nickname, avatar, remark), or null when not a friend. */
    public synchronized com.obdario.user.model.UserInfo getFriend(String userId) {
        // A failed query also ends here as null, because getFriendInfo swallows its exceptions.
        UserBaseInfo base = getFriendInfo(userId);
        if (base == null) {
            return null;
        }
        com.obdario.user.model.UserInfo info = new com.obdario.user.model.UserInfo();
        info.setUserid(base.getUserid());
        info.setNickname(base.getNickname());
        info.setAvatar(base.getAvatar());
        info.setRemark(base.getRemark());
        return info;
    }

    /** Removes the friend row of the user (hasFriend deletes it). */
    public synchronized boolean delete(String userId) {
        return hasFriend(userId);
    }

    public synchronized boolean insert(FriendNewBean bean) {
        // This goes through saveFriend, so inserting an id that already exists updates its first
        // letter instead of adding a second row.
        return saveFriend(bean);
    }
}
