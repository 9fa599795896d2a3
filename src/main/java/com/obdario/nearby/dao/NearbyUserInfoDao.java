/*
 * Stores the ordered user ids of the nearby list in tab_nearlist inside a per-user database, and
 * reads them back joined with tab_user_detial for their details. One shared instance is handed out
 * through a lock-guarded getInstance. It is rebuilt whenever DBManager returns a different
 * database object for the given user id. The instance methods are synchronized on that instance,
 * so add, deleteAll and getFirstPageInfo on one instance do not interleave.
 */
package com.obdario.nearby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 附近信息存储
 * 
 *
 */
public class NearbyUserInfoDao extends BaseDao {

    /**
     * Shared instance, replaced whenever the user's database object changes.
     */
    private static NearbyUserInfoDao nearbyUserInfoDao;
    /**
     * Serializes getInstance so two threads cannot build instances at once.
     */
    private static Lock              lock = new ReentrantLock();

    public NearbyUserInfoDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    public static NearbyUserInfoDao getInstance(String userid) {
        // Exceptions inside the block are caught, so the unlock below is still reached.
        lock.lock();
        try {
            if (nearbyUserInfoDao == null) {
                nearbyUserInfoDao = new NearbyUserInfoDao(DBManager.getInstant().getUserDb(userid), ApplicationBase.ctx);
            } else {
                // Reference comparison: a different database object for this user id, such as
                // after switching accounts, gets a new DAO; the same object reuses the existing
                // one.
                if (nearbyUserInfoDao.db != DBManager.getInstant().getUserDb(userid)) {
                    nearbyUserInfoDao = new NearbyUserInfoDao(DBManager.getInstant().getUserDb(userid), ApplicationBase.ctx);
                }
            }
        } catch (Exception e) {
            // On failure the previous instance is returned, or null if none was ever built.
            e.printStackTrace();
        }
        lock.unlock();
        return nearbyUserInfoDao;
    }

    /** 附近的人的表名 **/
    public static final String TABLE_NAME            = "tab_nearlist";

    /**
     * 创建表
     **/
    public static final String CREATE_TAB_NEARLIST_SQL      = "CREATE TABLE IF NOT EXISTS tab_nearlist (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text);";

    /**
     * 添加
     * 
     * @param info
     * 
     * @return
     */
    public synchronized boolean add(UserBaseInfo info) {
        ContentValues values = new ContentValues();
        values.put("userid", info.getUserid());
        // True only when the value returned by add is positive.
        return add(TABLE_NAME, values) > 0L;
    }

    /**
     * 删除全部信息
     * 
     * @return
     */
    public synchronized boolean deleteAll() {
        // A null where clause deletes every row; false when del reports zero rows, for instance on
        // an already empty table.
        return del(TABLE_NAME, null, null) > 0;
    }

    
    /**
     * 获取附近的人第一页主要信息
     * 
     * @return
     */
    public synchronized ArrayList<UserBaseInfo> getFirstPageInfo() {
        Cursor cursor = null;
        // Inner join: ids with no matching row in tab_user_detial are dropped, and ordering by
        // n._id ascending returns users in the order they were added.
        String sql = "select * from tab_user_detial as u, " + TABLE_NAME + " as n where u.userid=n.userid order by n._id asc";
        ArrayList<UserBaseInfo> tempList = new ArrayList<UserBaseInfo>();
        try {
            cursor = rawQuery(sql, null);
            // An empty or null cursor yields an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    UserBaseInfo info = new UserBaseInfo();
                    info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                    info.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    info.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                    info.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
                    info.setAge(cursor.getString(cursor.getColumnIndex("age")));
                    info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                    info.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                    info.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                    info.setVip_level(cursor.getString(cursor.getColumnIndex("vip_level")));
                    info.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    info.setLastlogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
                    // Goldcoin comes from the joined user-detail row.
                    info.setGoldcoin(cursor.getString(cursor.getColumnIndex("goldcoin")));
                    info.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                    tempList.add(info);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // On an exception the cursor is closed and the rows read so far are returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return tempList;
    }

}
