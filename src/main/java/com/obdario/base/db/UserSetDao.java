package com.obdario.base.db;

import com.obdario.model.database.DB_UserSet;
import com.obdario.model.entity.UserSet;

/**
 * 用户设置（UserSet）的读写入口，数据存于 DB_UserSet 表
 */
public class UserSetDao {

    /** 读取用户的设置，无记录时返回 null */
    public static UserSet getUserSet(String userid) {
        return DB_UserSet.getUserInfoSet(userid);
    }

    public static UserSet query(String userid) {
        return getUserSet(userid);
    }

    /** 保存设置：当前用户已有记录时更新，否则插入 */
    public static void save(UserSet userSet) {
        DB_UserSet.InsertUpdataAllUser(userSet);
    }

    public static void saveUserSet(UserSet userSet) {
        save(userSet);
    }

    /** 静音时段设置 */
    public static Boolean updateMuteSetting(int muteState, String startTime, String endTime) {
        return DB_UserSet.UpdataUserMute(muteState, startTime, endTime);
    }

    /** 勿扰时段设置 */
    public static Boolean updateNotDisturb(int isOpen, int all, String startTime, String endTime) {
        return DB_UserSet.UpdataUserNotDisturb(isOpen, all, startTime, endTime);
    }

    /** 系统声音与震动开关，用户无记录时插入 */
    public static Boolean updateSoundAndShake(String userId, int sound, int shake) {
        UserSet userSet = getUserSet(userId);
        if (userSet == null) {
            userSet = new UserSet();
            userSet.m_UserId = userId;
            userSet.m_system_sound = sound;
            userSet.m_shake = shake;
            return DB_UserSet.InsertUser(userSet);
        }
        userSet.m_system_sound = sound;
        userSet.m_shake = shake;
        return DB_UserSet.UpdataUser(userSet);
    }
}
