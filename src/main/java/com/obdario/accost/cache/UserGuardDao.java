/*
 * Keeps, per user, a list of guard records in that user's "_users.db" and converts them between
 * UserGuardEntity rows and UserGuardInfo models. getInstance must be called first: it picks the
 * shared instance and rebuilds the static guardDb that every data method uses. Saves and queries
 * are keyed by a relation user id. The two converters copy the same fields, skipping the watch and
 * anonymity fields when they are empty.
 */
package com.obdario.accost.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.UserGuardDBDao;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserGuardDao extends BaseDao {

    /**
     * This field is static, so every instance uses the helper from the most recent getInstance
     * call.
     */
    private static UserGuardDBDao guardDb;

    public UserGuardDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    public static Lock lock = new ReentrantLock();

    public static UserGuardDao instance = null;

    /**
     * 取得实例对象 单例
     */
    public static UserGuardDao getInstance(String userId) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new UserGuardDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
            } else {
                if (instance.database != DatabaseManager.getInstance().getDatabase(userId)) {
                    // A new instance is built only when the database object for this user differs,
                    // by reference, from the one already held.
                    instance = new UserGuardDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
                }
            }
            guardDb = new UserGuardDBDao(userId + "_users.db");
        } catch (Exception e) {
            // Errors are only printed. If the very first call fails, instance stays null and null
            // is returned.
            e.printStackTrace();
        }
        lock.unlock();
        return instance;
    }

    /**
     * The seven plain fields are always copied. The four watch fields are copied only when
     * StringUtil2.isEmpty2 reports them non-empty, and anonymity only when it is not blank, so an
     * empty source leaves the target's default value untouched.
     */
    public UserGuardInfo toInfo(UserGuardEntity guardInfoDBBean) {
        UserGuardInfo sb = new UserGuardInfo();
        sb.setAvatar(guardInfoDBBean.getAvatar());
        sb.setUserid(guardInfoDBBean.getUserid());
        sb.setUsername(guardInfoDBBean.getUsername());
        sb.setNickname(guardInfoDBBean.getNickname());
        sb.setFriendly(guardInfoDBBean.getFriendly());
        sb.setK_word(guardInfoDBBean.getK_word());
        sb.setIs_angel(guardInfoDBBean.getIs_angel());
        if (!StringUtil2.isEmpty2(guardInfoDBBean.getWatch_type())) {
            sb.setWatch_type(guardInfoDBBean.getWatch_type());
        }
        if (!StringUtil2.isEmpty2(guardInfoDBBean.getWatch_honor_level())) {
            sb.setWatch_honor_level(guardInfoDBBean.getWatch_honor_level());
        }
        if (!StringUtil2.isEmpty2(guardInfoDBBean.getWatch_honor())) {
            sb.setWatch_honor(guardInfoDBBean.getWatch_honor());
        }
        if (!StringUtil2.isEmpty2(guardInfoDBBean.getWatch_name())) {
            sb.setWatch_name(guardInfoDBBean.getWatch_name());
        }
        if (!StringUtil2.isBlank(guardInfoDBBean.getAnonymity())) {
            sb.setAnonymity(guardInfoDBBean.getAnonymity());
        }
        return sb;
    }

    /**
     * This mirrors toInfo with the same conditional copies, so a round trip leaves empty watch and
     * anonymity fields at their defaults.
     */
    public UserGuardEntity toEntity(UserGuardInfo sb) {
        UserGuardEntity guardInfoDBBean = new UserGuardEntity();
        guardInfoDBBean.setAvatar(sb.getAvatar());
        guardInfoDBBean.setUserid(sb.getUserid());
        guardInfoDBBean.setUsername(sb.getUsername());
        guardInfoDBBean.setNickname(sb.getNickname());
        guardInfoDBBean.setFriendly(sb.getFriendly());
        guardInfoDBBean.setK_word(sb.getK_word());
        guardInfoDBBean.setIs_angel(sb.getIs_angel());
        if (!StringUtil2.isEmpty2(sb.getWatch_type())) {
            guardInfoDBBean.setWatch_type(sb.getWatch_type());
        }
        if (!StringUtil2.isEmpty2(sb.getWatch_honor_level())) {
            guardInfoDBBean.setWatch_honor_level(sb.getWatch_honor_level());
        }
        if (!StringUtil2.isEmpty2(sb.getWatch_honor())) {
            guardInfoDBBean.setWatch_honor(sb.getWatch_honor());
        }
        if (!StringUtil2.isEmpty2(sb.getWatch_name())) {
            guardInfoDBBean.setWatch_name(sb.getWatch_name());
        }
        if (!StringUtil2.isBlank(sb.getAnonymity())) {
            guardInfoDBBean.setAnonymity(sb.getAnonymity());
        }
        return guardInfoDBBean;
    }

    /**
     * A null or empty input gives an empty list, never null.
     */
    public ArrayList<UserGuardInfo> toInfoList(ArrayList<UserGuardEntity> list) {
        ArrayList<UserGuardInfo> infos = new ArrayList<>();
        if (ListUtils.isNotEmpty(list)) {
            for (UserGuardEntity entity : list) {
                infos.add(toInfo(entity));
            }
        }
        return infos;
    }

    public synchronized boolean hasGuard(String userId) {
        return guardDb.deleteByRelationUserId(userId);
    }

    public synchronized boolean saveGuard(String userId, UserGuardInfo entity) {
        // userId is the relation key, and the guard itself is converted with toEntity before it is
        // saved.
        return guardDb.saveWithRelation(userId, toEntity(entity));
    }

    //查询守护目标
    public synchronized ArrayList<UserGuardInfo> getGuards(String userId) {

        // The helper's entities for this relation id are mapped one by one, so an empty result
        // gives an empty list.
        return toInfoList(guardDb.queryByRelationUserId(userId));
    }
}
