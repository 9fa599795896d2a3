/*
 * Gives access to one account's nearby-list cache through a per-account singleton built on
 * DatabaseManager's SQLiteDatabase. The actual reads and writes go through a static helper of the
 * same simple name from the data layer, opened on a file named after the user id. getInstance must
 * run before any other method, since it creates that helper and replaces it on each call.
 * queryNearbyUsers joins tagged relation rows with user detail rows to rebuild UserBaseInfo
 * objects in ascending relation _id order.
 */
package com.obdario.nearby.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能描述：User数据库操作类
 *
 */
public class NearbyUserDao extends BaseDao {
    /**
     * Shared across accounts and replaced whenever getInstance is asked for an account whose
     * database is a different object.
     */
    private static NearbyUserDao instance;
    private static Lock lock = new ReentrantLock();
    /**
     * Static, so every instance uses the helper opened by the latest getInstance call, whatever
     * account it was created for.
     */
    private static com.rensavio.android.data.db.dao.NearbyUserDao database3;

    public NearbyUserDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * 获取实例，传入当前账户id
     *
     * @return 实例
     */
    public static NearbyUserDao getInstance(String userId) {
        lock.lock();
        try {

            // The comparison is by reference: a new DAO is made only if DatabaseManager returns a
            // different SQLiteDatabase object for this userId than the current instance holds.
            if (null == instance) {
                instance = new NearbyUserDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else if (instance.database != DatabaseManager.getInstance().getDatabase(userId)) {
                instance = new NearbyUserDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            }

            // Rebuilt on every call, even when the instance is reused; userId "42" gives the file
            // name "42_users.db", and a null userId gives "null_users.db".
            database3 = new com.rensavio.android.data.db.dao.NearbyUserDao(userId+"_users.db");

        } catch (Exception e) {
            // On failure the stack trace is printed and the previous instance, or null on the
            // first call, is returned.
            e.printStackTrace();
        }

        lock.unlock();
        return instance;
    }

    /**
     * 附近列表用户分页保存
     */
    public synchronized boolean saveUsers(List<NearByUserEntity> list) {
        // The result is always true; errors from insertAll are not caught here and reach the
        // caller.
        database3.insertAll(list);
        return true;
    }

    /**
     * 删除关联表某个标志的列表
     */
    public synchronized boolean deleteByTag(String tag) {
        Logger.debugTagged(logTag, "deleteAll:" + tag);
        return database3.deleteAllByTag(tag);
    }

    /**
     * 查询某个标志下的附近的用户
     */
    public synchronized ArrayList<UserBaseInfo> queryNearbyUsers(String key) {
        Cursor cursor = null;
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        try {
            String SQL = "select * from tab_user_detial as u, tab_nearlist as n "
                    + "on u.userid=n.userid where n.tag=? order by n._id asc";
            // String.valueOf turns a null key into the text "null", so a null tag matches only
            // rows saved under that literal.
            cursor = database3.rawQuery2(SQL, new String[]{String.valueOf(key)});
            GsonParser gsonParser = new GsonParser();
            // A null cursor or an empty result yields an empty list, not null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    UserBaseInfo baseInfo = new UserBaseInfo();
                    baseInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                    baseInfo.setRegistertime(cursor.getString(cursor.getColumnIndex("registertime")));
                    baseInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    baseInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    baseInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                    baseInfo.setRemark_nearby(cursor.getString(cursor.getColumnIndex("remark_nearby")));
                    baseInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
                    baseInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                    baseInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                    baseInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    baseInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                    baseInfo.setCrown(cursor.getString(cursor.getColumnIndex("crown")));
                    baseInfo.setSignsound_show(cursor.getString(cursor.getColumnIndex("signsound_show")));
                    baseInfo.setSuper_num_level(cursor.getString(cursor.getColumnIndex("super_num_level")));
                    baseInfo.setAvatar_frame_image(cursor.getString(cursor.getColumnIndex("avatar_frame_image")));
                    baseInfo.setAvatar_frame_image_anim(cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim")));
                    String photo_list_json = cursor.getString(cursor.getColumnIndex("photo_list"));//历史照片
                    String ext_json = cursor.getString(cursor.getColumnIndex("ext_json"));//推薦帖子
                    // An empty ext_json, as NearbyListSaver writes for users without
                    // recommendations, becomes a null list; photo_list goes to the parser whether
                    // or not it is empty.
                    if(StringUtils2.isNotEmpty(ext_json)){
                        baseInfo.setRecommendation_list((List<UserBaseInfo>) gsonParser.parseType(ext_json, new TypeToken<List<UserBaseInfo>>(){}.getType()));
                    }else{
                        baseInfo.setRecommendation_list(null);
                    }
                    baseInfo.setPhoto_list((List<String>) gsonParser.parseType(photo_list_json, new TypeToken<List<String>>(){}.getType()));

                    list.add(baseInfo);
                }
            }
            if (null != cursor)
                cursor.close();
        } catch (Exception e) {
            // On any exception the rows already read stay in the list, so the caller may get a
            // partial result instead of an error.
            if (null != cursor)
                cursor.close();
            AppLogs.e("Morgan", "error==" + e.getLocalizedMessage());
        }

        Logger.log(logTag, "GreenDao", "SIZE:" + list.size());
        return list;
    }


}
