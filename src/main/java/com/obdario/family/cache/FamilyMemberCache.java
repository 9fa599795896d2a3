/*
 * Keeps one shared cache object tied to the most recent user key and reads a room's family members
 * from that user's database, copying each stored row into a FamilyMember. getInstance has to run
 * first: under a lock it builds a new instance whenever the key changes and always rebuilds the
 * static DAO. getMembers then queries that DAO and converts the rows through toFamilyMembers,
 * which calls toFamilyMember on each row.
 */
package com.obdario.family.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.FamilyMemberDao;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FamilyMemberCache extends BaseDao {
    /**
     * instance, usersDb and userKey are static and reflect the latest getInstance call, so a call
     * with another key replaces them for every holder.
     */
    private static FamilyMemberCache instance;//单例
    private static Lock lock = new ReentrantLock();
    private static FamilyMemberDao usersDb;
    private static String userKey = null;

    /***
     * 构造单利对象 初始化
     */
    private FamilyMemberCache(SQLiteDatabase database,Context context) {
        super(database,context);
    }

    /**
     * 获取单例
     */
    public static FamilyMemberCache getInstance(String userKey) {
        lock.lock();
        try {
            // A new instance is built when none exists or the key differs: calling with "a" and
            // then "a" again reuses it, while calling with "b" replaces it.
            if (instance == null || FamilyMemberCache.userKey == null || !FamilyMemberCache.userKey.equals(userKey)) {
                FamilyMemberCache.userKey = userKey;
                instance = new FamilyMemberCache(DatabaseManager.getInstance().getDatabase(userKey), ApplicationBase.instance);
            }
            // The DAO is recreated on every call, even when the instance is reused, and opens the
            // file named by the key followed by "_users.db".
            usersDb = new FamilyMemberDao(userKey + "_users.db");
        } catch (Exception e) {
        }
        lock.unlock();
        return instance;
    }

    /**
     * 将数据库表数据转换成实体对象
     *
     * @param familyMemberEntity 数据库表查询得到的实体对象
     */
    public FamilyMember toFamilyMember(FamilyMemberEntity familyMemberEntity) {
        if (familyMemberEntity == null) {
            return null;
        }
        FamilyMember familyMember = new FamilyMember();
        familyMember.setRole(familyMemberEntity.getRole());
        familyMember.setRole_name(familyMemberEntity.getRole_name());
        familyMember.setUserid(familyMemberEntity.getUserid());
        familyMember.setAvatar(familyMemberEntity.getAvatar());
        familyMember.setNickname(familyMemberEntity.getNickname());
        familyMember.setGender(familyMemberEntity.getGender());
        familyMember.setAge(familyMemberEntity.getAge());
        familyMember.setTuhao_honor(familyMemberEntity.getTuhao_honor());
        familyMember.setCharm_honor(familyMemberEntity.getCharm_honor());
        familyMember.setXingguang_icon(familyMemberEntity.getXingguang_icon());
        familyMember.setXingguang_level(familyMemberEntity.getXingguang_level());
        familyMember.setDedicate(familyMemberEntity.getDedicate());
        familyMember.setReason(familyMemberEntity.getReason());
        // Status goes through StringUtil.toInt; every other field passes straight from getter to
        // setter.
        familyMember.setStatus(com.obdario.control.util.StringUtil.toInt(familyMemberEntity.getStatus()));

        return familyMember;
    }

    /**
     * 将数据库表数据转换成实体对象
     *
     * @param list 数据库表查询得到的实体对象
     */
    public List<FamilyMember> toFamilyMembers(List<FamilyMemberEntity> list) {
        // Empty or null input gives null, not an empty list, so callers of getMembers must check
        // for null; null rows become null entries.
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<FamilyMember> result = new ArrayList<>();
        for (FamilyMemberEntity familyMemberEntity : list) {
            FamilyMember familyMember = toFamilyMember(familyMemberEntity);
            result.add(familyMember);
        }
        return result;
    }

    /**
     * 获取家族成员列表
     */
    public synchronized List<FamilyMember> getMembers(String room_id) {
        List<FamilyMemberEntity> list = usersDb.listByRoomId(room_id);
        return toFamilyMembers(list);
    }
}
