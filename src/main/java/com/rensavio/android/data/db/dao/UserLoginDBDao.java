/*
 * Records login details per userid in one user's database and finds the most recent login.
 * saveWithTime stamps the current local time as text before insertOrReplace, and getLatest sorts
 * on that text, so the two depend on the same fixed format. The updaters load the stored row
 * through queryByUserId, which deletes the lowest-_id duplicate when more than one row shares a
 * userid. They write back only when a row exists.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserLoginEntityDao;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserLoginDBDao extends BaseDao<UserLoginEntity> {

    private UserLoginEntityDao userLoginDao;

    public UserLoginDBDao(String dbUserName) {
        super(dbUserName);// 用户的数据库
        userLoginDao = daoManager.getSession().getUserLoginEntityDao();
    }

    /**
     * The pattern is zero-padded and runs from year down to second in 24-hour form, so comparing
     * these strings gives the same order as comparing the times. A null entity returns false;
     * otherwise the result is true only for a positive row id.
     */
    public synchronized boolean saveWithTime(UserLoginEntity entity) {
        if (entity == null) return false;
        String userloginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        entity.setUserloginTime(userloginTime);
        if (insertOrReplace(entity) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On a DaoException from unique(), the rows are relisted by ascending _id. With two or more,
     * the lowest is deleted and the highest returned. A single relisted row, an empty id or any
     * other exception gives null.
     */
    public synchronized UserLoginEntity queryByUserId(String userid) {
        if (StringUtil.isEmpty(userid)) {
            return null;
        }
        UserLoginEntity userEntity = null;
        try {
            QueryBuilder<UserLoginEntity> qb = userLoginDao.queryBuilder();
            userEntity = qb.where(UserLoginEntityDao.Properties.Userid.eq(userid)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<UserLoginEntity> qb = userLoginDao.queryBuilder();
                List<UserLoginEntity> list = qb.where(UserLoginEntityDao.Properties.Userid.eq(userid)).orderAsc(UserLoginEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        BuglyHelper.reportWithTag("DBDAO","UserLoginDBDao findOneByUserId 异常数据:" + list.size() + "条->{" + userid + "},error:" + e.getLocalizedMessage());
                        // 删除最早的重复记录，返回最新的一条
                        userLoginDao.deleteByKey(list.get(0).get_id());
                        userEntity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return userEntity;
    }

    /**
     * Goes through BaseDao's insert rather than the generated DAO, unlike insertOrReplace, which
     * calls userLoginDao directly.
     */
    @Override
    public synchronized long insert(UserLoginEntity userEntity) {
        return super.insert(userEntity);
    }

    @Override
    public synchronized long insertOrReplace(UserLoginEntity userEntity) {
        return userLoginDao.insertOrReplace(userEntity);
    }

    /**
     * Loads every row sorted by login time, newest first, and keeps the first one. Returns null
     * for an empty table.
     */
    public synchronized UserLoginEntity getLatest() {
        QueryBuilder<UserLoginEntity> loginBuilder = userLoginDao.queryBuilder().orderDesc(UserLoginEntityDao.Properties.UserloginTime);
        List<UserLoginEntity> list = loginBuilder.build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public synchronized boolean exists(String userId) {
        return queryByUserId(userId) != null;
    }

    /**
     * The passed entity takes the stored row's _id, so greenDAO's update, which matches on primary
     * key, overwrites that row with all of the passed fields. Returns false when the userid has no
     * row.
     */
    public synchronized boolean updateWithId(UserLoginEntity user) {
        if (user == null) {
            return false;
        }
        UserLoginEntity user2 = queryByUserId(user.getUserid());
        if (user2 != null) {
            user.set_id(user2.get_id());
            userLoginDao.update(user);
            return true;
        }
        return false;
    }

    /**
     * Only an existing row is changed; the password is written as given.
     */
    public synchronized boolean updatePassword(String password, String userId) {
        UserLoginEntity user = queryByUserId(userId);
        if (user != null) {
            user.setUserPassword(password);
            userLoginDao.update(user);
            return true;
        }
        return false;
    }

    /**
     * An empty gender returns false without writing, even when the user exists.
     */
    public synchronized boolean updateGender(String gender, String userId) {
        UserLoginEntity user = queryByUserId(userId);
        if (user == null) {
            return false;
        } else {
            if (StringUtil.isNotEmpty(gender)) {
                user.setGender(gender);
                userLoginDao.update(user);
                return true;
            } else {
                return false;
            }
        }
    }
}
