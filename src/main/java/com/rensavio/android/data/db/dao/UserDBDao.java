/*
 * Reads and updates cached user profiles in one user's database, expecting one row per userid.
 * Nearly every updater loads the row through queryByUserId, sets one or a few string fields and
 * writes it back. They therefore share that method's duplicate repair and its null for an empty or
 * unknown id. Some updaters return false for a missing user, while updateFriendly and
 * updateInvisibleList create a bare row holding only the userid and the new fields. getAccostTime,
 * updateAccostTimestamp, updateFriendly and updateInvisibleList are not synchronized, so their
 * read and their write are separate locked steps.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserEntityDao;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * User的数据库操作类
 */
public class UserDBDao extends BaseDao<UserEntity> {

    private UserEntityDao userDao;

    public UserDBDao(String dbUserName) {
        super(dbUserName);// 用户的数据库
        userDao = daoManager.getSession().getUserEntityDao();
    }

    public synchronized boolean updatePictures(String userid, String pictures) {
        UserEntity userEntity = queryByUserId(userid);
        if (userEntity == null) {
            return false;
        } else {
            userEntity.setPictrues(pictures);
        }
        userDao.update(userEntity);
        return true;
    }

    /**
     * Unlike the other delete methods, an empty id is not rejected here. The delete runs with it,
     * and true is returned however many rows were removed.
     */
    public synchronized boolean deleteByUserId(String userid) {
        QueryBuilder<UserEntity> qb = userDao.queryBuilder();
        qb.where(UserEntityDao.Properties.Userid.eq(userid)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * An empty id is reported before null is returned. When unique() throws a DaoException, the
     * rows are reloaded by ascending _id, and the report includes the first two _id values. The
     * lowest-_id row is then deleted and the highest returned. A single reloaded row, or any other
     * exception, yields null.
     */
    public synchronized UserEntity queryByUserId(String userid) {
        if (StringUtil.isEmpty(userid)) {
            BuglyHelper.report("UserDBDao findOneEntityByUserId 异常数据: userId 为空");
            return null;
        }
        UserEntity userEntity = null;
        try {
            QueryBuilder<UserEntity> qb = userDao.queryBuilder();
            userEntity = qb.where(UserEntityDao.Properties.Userid.eq(userid)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<UserEntity> qb = userDao.queryBuilder();
                List<UserEntity> list = qb.where(UserEntityDao.Properties.Userid.eq(userid)).orderAsc(UserEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        BuglyHelper.reportWithTag("DBDAO","UserDBDao findOneEntityByUserId 异常数据:" + list.size() + "条->{" + userid + "}，0：" + list.get(0).get_id() + ",1:" + list.get(1).get_id() + ",error:" + e.getLocalizedMessage());
                        // 删除最早的重复记录，返回最新的一条
                        userDao.deleteByKey(list.get(0).get_id());
                        userEntity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return userEntity;
    }

    /**
     * The timestamp is stored as a decimal string of milliseconds, written by
     * updateAccostTimestamp. A missing user or an empty value gives 0. A non-numeric stored string
     * makes parseLong throw NumberFormatException to the caller.
     */
    public long getAccostTime(String userid) {
        UserEntity user = queryByUserId(userid);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAccost_timestamp())) {
                return Long.parseLong(user.getAccost_timestamp());
            }
        }
        return 0;
    }

    @Override
    public synchronized long insert(UserEntity userEntity) {
        return userDao.insert(userEntity);// 插数据
    }

    /**
     * A null entity gives 0 and skips the database; otherwise the method returns the greenDAO row
     * id.
     */
    @Override
    public synchronized long insertOrReplace(UserEntity userEntity) {
        if (userEntity == null) return 0;
        return userDao.insertOrReplace(userEntity);
    }

    /**
     * True only for a positive row id. Because insertOrReplace is used, an existing key is
     * replaced rather than rejected.
     */
    public synchronized boolean save(UserEntity userEntity) {
        if (userEntity == null) {
            return false;
        }
        long rowId = insertOrReplace(userEntity);
        if (rowId > 0) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean exists(String userId) {
        return queryByUserId(userId) != null;
    }

    public synchronized UserEntity getUser(String userid) {
        return queryByUserId(userid);
    }

    /**
     * Any exception is swallowed and gives null, including the DaoException that unique() raises
     * when two rows share the username. No duplicate repair happens here.
     */
    public synchronized UserEntity queryByUsername(String username) {
        if (StringUtil.isEmpty(username)) {
            return null;
        }
        UserEntity userEntity = null;
        try {
            QueryBuilder<UserEntity> qb = userDao.queryBuilder();
            userEntity = qb.where(UserEntityDao.Properties.Username.eq(username)).build().unique();// 这个username唯一就用这个方法
        } catch (Exception e) {
            // 插入了两个相同的username
        }
        return userEntity;
    }

    /**
     * hasKey checks that the entity carries a primary key, so an entity that was never stored or
     * loaded returns false without a write.
     */
    @Override
    public synchronized boolean update(UserEntity user) {
        if (userDao.hasKey(user)) {
            userDao.update(user);// 更新数据
            return true;
        }
        return false;
    }

    /**
     * Stamps System.currentTimeMillis() as a string and, unless isHidden is true, also sets
     * msglist_hollow_show to "1". A missing user is ignored and every exception is swallowed, so
     * the caller gets no signal of failure.
     */
    public void updateAccostTimestamp(String toUserId, boolean isHidden) {
        try {
            UserEntity toUser = getUser(toUserId);
            if (toUser != null) {
                toUser.setAccost_timestamp(String.valueOf(System.currentTimeMillis()));
                if (!isHidden) {
                    toUser.setMsglist_hollow_show("1");
                }
                userDao.update(toUser);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty following value returns false before any lookup.
     */
    public synchronized boolean updateFollowing(String userid, String following) {
        if (!TextUtils.isEmpty(following)) {
            UserEntity user = queryByUserId(userid);
            if (user == null) {
                return false;
            } else {
                user.setFollowing(following);
            }
            userDao.update(user);
            return true;
        }
        return false;
    }

    /**
     * Both arguments must be non-empty. A missing user becomes a new entity with only userid and
     * friendly set, which insertOrReplace then stores.
     */
    public void updateFriendly(String userid, String following) {
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(following)) {
            UserEntity user = queryByUserId(userid);
            if (user == null) {
                user = new UserEntity();
                user.setUserid(userid);
            }
            user.setFriendly(following);
            insertOrReplace(user);
        }
    }

    public synchronized boolean updateFriendInfo(String userId, String friendly, String showredheart, String msglistFriendly) {
        UserEntity user = queryByUserId(userId);
        if (user == null) {
            return false;
        } else {
            user.setFriendly(friendly);
            user.setMsglist_friendly(msglistFriendly);
            user.setMsglist_redheart_show(showredheart);
        }
        userDao.update(user);
        return true;
    }

    /**
     * Follows the same create-if-missing path as updateFriendly. badgeStatus is not checked and is
     * stored as given. Returns true only for a positive row id.
     */
    public boolean updateInvisibleList(String userId, String invisibleList, String badgeStatus) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(invisibleList)) {
            UserEntity user = queryByUserId(userId);
            if (user == null) {
                user = new UserEntity();
                user.setUserid(userId);
            }
            user.setInvisible_list(invisibleList);
            user.setBadge_invisible_status(badgeStatus);
            return insertOrReplace(user) > 0;
        }
        return false;
    }

    /**
     * exists already runs queryByUserId, so the row is looked up twice. The write goes through
     * update, which also requires a primary key.
     */
    public synchronized boolean updateRemarkName(String userid, String remarkName) {
        if (exists(userid)) {
            UserEntity user = queryByUserId(userid);
            if (user == null) {
                return false;
            } else {
                user.setRemarkName(remarkName);
            }
            return update(user);
        }
        return false;
    }

    public synchronized boolean updateSoundsignPraise(String userid, String soundsignPraised, String soundsignPraise) {
        UserEntity user = queryByUserId(userid);
        if (user == null) {
            return false;
        } else {
            user.setSoundsign_praised(soundsignPraised);
            user.setSoundsignpraise(soundsignPraise);
        }
        userDao.update(user);
        return true;
    }

    public synchronized boolean updateUserLivecar(String userid, String userLivecar) {
        UserEntity user = queryByUserId(userid);
        if (user == null) {
            return false;
        } else {
            user.setUser_livecar(userLivecar);
        }
        userDao.update(user);
        return true;
    }

    /**
     * Null returns false here because update calls hasKey on its argument.
     */
    public synchronized boolean updateUser(UserEntity user) {
        if (user == null) {
            return false;
        }
        return update(user);
    }
}
