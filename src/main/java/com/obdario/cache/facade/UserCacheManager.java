/*
 * A facade over per-user DAOs for cached user data: profiles (UserDao), friend and follow
 * relations (FriendDao, plus com.obdario.user.dao.FriendDao for follow state), the blacklist
 * (BlacklistDao) and album photos (AlbumDao). Each instance method opens its DAO, directly or
 * through another method here, with the signed-in id read from the "userid" preference, so results
 * belong to whoever is signed in at call time. Most methods forward their arguments and return the
 * DAO result. A few guard writes with existence checks or choose between two DAO calls by blocked
 * state. The final four methods are aliases.
 */
package com.obdario.cache.facade;

import android.text.TextUtils;

import com.obdario.cache.dao.BlacklistDao;
import com.obdario.accost.cache.FriendDao;
import com.obdario.accost.cache.UserDao;
import com.obdario.album.dao.AlbumDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveCar;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class UserCacheManager {

    /**
     * The data kept on the phone for the user who leaves (logout clears the same): their album
     * photos.
     */
    public static void clearByUserId(String userId) {
        // Static, so it needs no instance and takes the user id as an argument instead of reading
        // it from preferences.
        AlbumDao.deleteByUserId(userId);
    }

    /**
     * 加入黑名单（已存在时不插入）
     */
    public boolean addToBlacklist(String myID, String userID) {
        BlacklistDao dao = BlacklistDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        boolean result = false;
        // The existence check uses myID, not userID. A repeat call with the same myID writes
        // nothing and returns false.
        if (!dao.isExists(myID)) {
            result = dao.insert(myID, userID);
        }
        return result;
    }

    /**
     * 缓存用户信息
     */
    public void saveUserBaseInfo(UserBaseInfo userBaseInfo) {
        // Starts from the cached record when there is one, so fields not copied below keep their
        // stored values. Otherwise a blank UserInfo is filled.
        UserInfo userInfo = getUserInfo(userBaseInfo.getUserid());
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setUserid(userBaseInfo.getUserid());
        userInfo.setNickname(userBaseInfo.getNickname());
        userInfo.setAvatar(userBaseInfo.getAvatar());
        userInfo.setSigntext(userBaseInfo.getSigntext());
        userInfo.setRemark(userBaseInfo.getRemark());
        userInfo.setAge(userBaseInfo.getAge());
        userInfo.setGender(userBaseInfo.getGender());
        userInfo.setSignsound(userBaseInfo.getSignsound());
        userInfo.setDistance(userBaseInfo.getDistance());
        userInfo.setUsername(userBaseInfo.getUsername());
        userInfo.setSignsoundtime(userBaseInfo.getSignsoundtime());
        userInfo.setAvatar_frame_image(userBaseInfo.getAvatar_frame_image());
        userInfo.setAvatar_frame_image_anim(userBaseInfo.getAvatar_frame_image_anim());
        // 缓存用户贵族等级
        if (!TextUtils.isEmpty(userBaseInfo.getNobility_level())) {
            MyNobilityInfo info = new MyNobilityInfo();
            info.setNobility_level(userBaseInfo.getNobility_level());
            userInfo.setNobility_info(info);
        }
        saveUserInfo(userInfo);
    }
    /**
     * 缓存用户信息
     */
    public void cacheUserInfoIfAbsent(UserInfo userBaseInfo) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        boolean exists = userDao.isUserExists(userBaseInfo.getUserid());
        if (!exists) {
            // addUser runs only when the user is not cached yet.
            userDao.addUser(userBaseInfo);
        }
    }
    /**
     * 判断用户是否系统用户
     */
    public boolean isSystemUser(String userID) {
        // 判断是否缺省用户
        if ("8000".equals(userID)) {
            // The id "8000" counts as a system user without any lookup.
            return true;
        }
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Any id found in UserDao counts as a system user here, so every cached user gives true.
        boolean isSystemUser = userDao.isUserExists(userID);
        return isSystemUser;
    }
    /**
     * 缓存用户消息状态
     */
    public boolean saveUserMessageState(String fromUserID, String toUserID, String status) {
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        boolean result = friendDao.replaceFriendRelation(fromUserID, toUserID, status);
        return result;
    }
    /**
     * 获取本地黑名单列表
     */
    public ArrayList<UserBaseInfo> getLocalUserList() {
        BlacklistDao db = BlacklistDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        return db.getList();
    }
    /**
     * 加载消息关系列表
     */
    public List<UserBaseInfo> getUserList(String flag) {
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        List<UserBaseInfo> userList = friendDao.getFollowList(flag);
        return userList;
    }
    /**
     * 更新用户关系
     */
    public void updateUserRelation(String userID, String flag, String isFollow, String isFans) {
        // Nothing is written when hasBlockedFriend(userID) is true. FriendDao.getInstance is
        // called once for the check and again for the update.
        if (!FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).hasBlockedFriend(userID)) {
            FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateUserRecord(userID, flag, isFollow, isFans);
        }
    }
    /**
     * 更新关注状态: the followed user's follow flag and time in the friend table.
     */
    public boolean updateFollowState(String userID, String isFollow, String dateline) {
        // This uses com.obdario.user.dao.FriendDao, a different class from the imported
        // com.obdario.accost.cache.FriendDao used by the other methods.
        return com.obdario.user.dao.FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateUserFriend(userID, isFollow, dateline);
    }
    /**
     * 更新好友状态
     */
    public boolean updateOrInsertRelation(String fromUserID, String toUserID, String flag) {
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        boolean isBlocked = friendDao.hasBlockedFriend(fromUserID);
        // When fromUserID is blocked, the flag is updated in place. Otherwise removeFriendRelation
        // gets the same three arguments.
        if (isBlocked) {
            return friendDao.updateFriendFlag(fromUserID, toUserID, flag);
        } else {
            return friendDao.removeFriendRelation(fromUserID, toUserID, flag);
        }
    }
    /**
     * 尝试插入好友关系，异常时返回 false
     */
    public boolean tryInsertRelation(String fromUserID, String toUserID, String flag) {
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        try {
            // Any exception from the DAO reaches the caller only as false.
            return friendDao.updateFriendRelation(fromUserID, toUserID, flag);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 更新关系状态
     */
    public boolean checkRelation(String fromUserID, String toUserID, String flag) {
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        boolean result = friendDao.saveFriendRelation(fromUserID, toUserID, flag);
        return result;
    }
    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // The boolean from insertUser is dropped here. saveUserInfoResult is the variant that
        // returns it.
        userDao.insertUser(userInfo);
    }
    /**
     * 保存用户信息
     */
    public boolean saveUserInfoResult(UserInfo userInfo) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        return userDao.insertUser(userInfo);
    }
    /**
     * 保存用户基本信息
     */
    public void replaceUserInfo(UserInfo userInfo) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Writes through insertSimpleUser, a separate path from the insertUser call that
        // saveUserInfo uses.
        userDao.insertSimpleUser(userInfo);
    }
    /**
     * 用户在黑名单中时将其移除
     */
    public boolean isBlacklisted(String userID) {
        BlacklistDao dao = BlacklistDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        boolean result = false;
        // Removes userID from the blacklist when it is present and returns the delete result. An
        // unlisted user gives false with no write.
        if (dao.isExists(userID)) {
            result = dao.delete(userID);
        }
        return result;
    }
    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo(String userID) {
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // A null DAO instance yields null rather than an exception, and saveUserBaseInfo then
        // starts from a new UserInfo.
        if (friendDao == null) {
            return null;
        }
        return friendDao.getUserInfo(userID);
    }

    public boolean isFollowed(String wToUserID, String oToUserID) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Forwards both ids to UserDao.updateUserStatus and returns its result unchanged.
        return userDao.updateUserStatus(wToUserID, oToUserID);
    }
    /**
     * 更新用户记录
     */
    public void saveRecord(String userID, String flag, String operationTime, String systemHint) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        userDao.updateUserFields(userID, flag, operationTime, systemHint);
    }
    /**
     * 更新好友昵称与备注
     */
    public void updateNickname(String fromID, String user_nickname, String user_remark) {
        UserDao database = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        database.updateUserTriple(fromID, user_nickname, user_remark);
    }
    /**
     * 保存座驾信息
     */
    public boolean saveLiveCar(LiveCar liveCar) {
        // The signed-in id both selects the DAO and is passed as the first argument to
        // saveLiveCar.
        String userID = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserDao database = UserDao.getInstance(userID);
        return database.saveLiveCar(userID, liveCar);
    }

    public boolean hasUserRecord(String wFromID, String oFromID) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Returns UserDao.updateUserPair's result for the two ids, with nothing checked here.
        return userDao.updateUserPair(wFromID, oFromID);
    }

    /* The names the message and fans pages call (api helper). */
    public UserInfo getUser(String userID) {
        // Behaves exactly like getUserInfo, including returning null when the DAO instance is
        // null.
        return getUserInfo(userID);
    }

    /**
     * saveUser is overloaded, so the argument's static type picks the path: UserInfo goes straight
     * to saveUserInfo.
     */
    public void saveUser(UserInfo userInfo) {
        saveUserInfo(userInfo);
    }

    /**
     * A UserBaseInfo is first merged into any cached record by saveUserBaseInfo before it is
     * saved.
     */
    public void saveUser(UserBaseInfo userBaseInfo) {
        saveUserBaseInfo(userBaseInfo);
    }

    public List<UserBaseInfo> getUsersByRelation(String flag) {
        return getUserList(flag);
    }
}
