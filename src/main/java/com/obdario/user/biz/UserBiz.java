/*
 * Wraps UserDao, FriendDao and BlcakDao with existence checks and insert-or-update logic for
 * cached user profiles, follow and fan relations, and the block list. Every method gets its DAO
 * through getInstance, keyed by the current account id read from shared preferences under
 * "userid", so that preference must be set before any call. No DAO is held between calls.
 * changeObject converts a UserBaseInfo into a UserInfo and stores it through
 * insertOrUpdateUserBaseInfo.
 */
package com.obdario.user.biz;

import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.dao.BlcakDao;
import com.obdario.user.dao.FriendDao;
import com.obdario.user.dao.UserDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class UserBiz {

    public UserBiz() {

    }

    /**
     * 插入和更新一起处理
     *
     * @param userInfo
     * @return
     */
    public boolean insertUserInfo(UserInfo userInfo) {
        // An existing row for this userid goes through updateUserInfo; otherwise a new row is
        // inserted. Either way the result is the DAO's success flag.
        if (UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).selectUser(userInfo.getUserid())) {
            return updateUserInfo(userInfo);
        } else {
            return UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).insertUserInfo(userInfo);
        }
    }

    /**
     * 更新用户信息
     *
     * @param userInfo
     * @return
     */
    public boolean updateUserInfo(UserInfo userInfo) {
        return UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).updateUserInfo(userInfo);
    }

    /**
     * 更新用户照片
     *
     * @param pictrues
     * @return
     */
    public boolean updateUserPictrues(String userid, String pictrues) {
        return UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).updateUserPicture(userid, pictrues);
    }

    /**
     * 查询出所有的用户信息
     *
     * @return
     */
    public List<UserInfo> selectUsers() {
        return UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).selectUserInfo();
    }

    /**
     * 查询用户信息
     *
     * @param userid
     * @return
     */
    public UserInfo selectUserInfo(String userid) {
        // When getInstance yields null the method returns null instead of failing. Otherwise
        // getInstance is called again and that instance runs the lookup.
        if (FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")) == null) {
            return null;
        } else {
            return FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).selectUserInfoById(userid);
        }
    }

    /**
     * 添加关注用户
     *
     * @param userid
     * @return
     */
    public boolean followUser(String userid, String follow, String date) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).insertUserFriend(userid, follow, date);
    }
    
    /**
     * 用户"8000"不存在时插入
     */
    public void insertMishu(String userid, String follow, String date,String fromounId) {
    		// Checks the fixed id "8000", whatever userid is passed, and inserts only when that
    		// row is missing. Repeated calls therefore add nothing after the first.
    		if(!FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).selectUser("8000")){
    			FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).insertMiShu(userid, follow, date, fromounId);
        	}
    }

    /**
     * 更新关注用户
     *
     * @param userid
     * @return
     */
    public boolean updatefollowUser(String userid, String follow, String date) {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid")).updateUserFriend(userid, follow, date);
    }

    /**
     * 插入或者更新粉丝信息
     *
     * @param userid
     * @param follow
     * @param date
     * @return
     */
    public boolean insertOrUpdateFans(String userid, String follow, String date) {
        boolean flagMy = true;
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // The FriendDao existence check picks update or insert for the fan relation. Both branches
        // assign flagMy, so the initial true is never returned as is.
        if (friendDao.selectUser(userid)) {
            flagMy = friendDao.updateUserfans(userid, follow, date);
        } else {
            flagMy = friendDao.insertUserFans(userid, follow, date);
        }
        return flagMy;
    }

    /**
     * 插入或者更新关注信息
     *
     * @param userid
     * @param follow
     * @param date
     * @return
     */
    public boolean insertOrUpdateFriend(String userid, String follow, String date) {
        boolean flagMy = true;
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // An existing relation is updated with any follow value, including "0".
        if (friendDao.selectUser(userid)) {
            flagMy = friendDao.updateUserFriend(userid, follow, date);
        } else {
            // A new relation is inserted only when follow isn't "0". For example, follow "0" for
            // an unknown userid writes nothing and returns false. follow must be non-null, or
            // equals throws NullPointerException.
            if (!follow.equals("0"))
                flagMy = friendDao.insertUserFriend(userid, follow, date);
            else
                flagMy = false;
        }
        return flagMy;
    }

    /**
     * 添加黑名单
     */
    public boolean addBlackUser(String userid, String datetime) {
        boolean flagMy = false;
        BlcakDao blcakDao = BlcakDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // A user already on the list yields false with no write, so a duplicate add reports
        // failure.
        if (!blcakDao.selectBlcakUser(userid)) {
            flagMy = blcakDao.insertBlackUser(userid, datetime);
        } else {
            flagMy = false;
        }
        return flagMy;
    }

    /**
     * 删除黑名单
     */
    public boolean removeBlackUser(String userid) {
        boolean flagMy = false;
        BlcakDao blcakDao = BlcakDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // Removing a user who isn't on the list returns false without calling deleteBlcakUser.
        if (blcakDao.selectBlcakUser(userid)) {
            flagMy = blcakDao.deleteBlcakUser(userid);
        } else {
            flagMy = false;
        }
        return flagMy;
    }

    /**
     * 获取关注人的数据
     *
     * @param follow
     * @return
     */
    public List<UserBaseInfo> getFansList(String follow) {
        FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // The result is whatever the FriendDao query returns for this follow value.
        return friendDao.selectUserFriend(follow);
    }

    /**
     * 获取黑名单数据
     *
     * @return
     */
    public ArrayList<UserBaseInfo> getBlcakList() {
        BlcakDao blcakDao = BlcakDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        ArrayList<UserBaseInfo> blcakList = blcakDao.selectBlcakUsers();
        return blcakList;
    }

    /**
     * 转化对象
     *
     * @param userBaseInfo
     */
    public void changeObject(UserBaseInfo userBaseInfo) {
        // Copies the listed fields into a fresh UserInfo, mapping the remark onto remarkName. Any
        // field not set here stays as the new object has it.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(userBaseInfo.getUserid());
        userInfo.setNickname(userBaseInfo.getNickname());
        userInfo.setAvatar(userBaseInfo.getAvatar());
        userInfo.setSigntext(userBaseInfo.getSigntext());
        userInfo.setRemarkName(userBaseInfo.getRemark());
        userInfo.setAge(userBaseInfo.getAge());
        userInfo.setGender(userBaseInfo.getGender());
        userInfo.setSignsound(userBaseInfo.getSignsound());
        userInfo.setLevel(userBaseInfo.getLevel());
        userInfo.setVip_level(userBaseInfo.getVip_level());
        userInfo.setDistance(userBaseInfo.getDistance());
        userInfo.setLastlogin(userBaseInfo.getLastlogin());
        userInfo.setGoldcoin(userBaseInfo.getGoldcoin());
        userInfo.setSignsoundtime(userBaseInfo.getSignsoundtime());
        insertOrUpdateUserBaseInfo(userInfo);

    }

    /**
     * 插入或者更新对方得基本信息
     *
     * @param userInfo
     */
    public void insertOrUpdateUserBaseInfo(UserInfo userInfo) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // A missing row gets a full insertUserInfo. An existing row goes through
        // updateUserBaseInfo rather than updateUserInfo.
        if (!userDao.selectUser(userInfo.getUserid())) {
            userDao.insertUserInfo(userInfo);
        } else {
            userDao.updateUserBaseInfo(userInfo);
        }
    }

    /**
     * 用户信息不存在时插入
     *
     * @param userInfo
     */
    public void checkUserInfo(UserInfo userInfo) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // Insert-only: an existing row is left unchanged, unlike insertOrUpdateUserBaseInfo.
        if (!userDao.selectUser(userInfo.getUserid())) {
            userDao.insertUserInfo(userInfo);
        }
    }

    /**
     * 更新声音签名点赞信息
     *
     * @param userid
     * @param praise
     * @param praiseNum
     */
    public void updateSoundPraise(String userid, String praise, String praiseNum) {
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // praise and praiseNum are passed to the DAO as strings, with no parsing or checks here.
        userDao.updateSoundsign(userid, praise, praiseNum);
    }

    /**
     * 删除某个用户的信息
     *
     * @param userid
     * @return
     */
    public boolean deleteUserInfo(String userid) {
        boolean flagMy = true;
        UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
        // Returns the DAO's delete result, replacing the initial true.
        flagMy = userDao.delete(userid);
        return flagMy;
    }
}
