/*
 * Stores per-user message settings, a lock flag and an unlock count, both kept as strings, in one
 * user's database. saveConfig adds a row, and queryByUserId fetches it and repairs duplicate
 * userid rows. getConfigMap turns the fetched row into a string map for callers.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 用户消息配置表的数据库操作类
 */
public class UserMsgConfigDBDao extends BaseDao<UserMsgConfigEntity> {

    private UserMsgConfigEntityDao userMsgConfigDao;

    public UserMsgConfigDBDao(String dbUserName) {
        super(dbUserName);
        userMsgConfigDao = daoManager.getSession().getUserMsgConfigEntityDao();
    }

    /**
     * Builds a fresh entity with no key and uses plain insert, so it does not look up or update an
     * existing row for the userid. Returns true only for a positive row id.
     */
    public synchronized boolean saveConfig(String userid, String islock, String unlockNum) {
        UserMsgConfigEntity entity = new UserMsgConfigEntity();
        entity.setUserid(userid);
        entity.setIslock(islock);
        entity.setUnlockNum(unlockNum);
        long rowId = userMsgConfigDao.insert(entity);
        if (rowId > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On a DaoException from unique(), the rows are relisted by ascending _id. With two or more,
     * the lowest-_id row is deleted and the highest returned. An empty id, a single relisted row
     * or any other exception gives null.
     */
    public synchronized UserMsgConfigEntity queryByUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        UserMsgConfigEntity entity = null;
        try {
            QueryBuilder<UserMsgConfigEntity> qb = userMsgConfigDao.queryBuilder();
            entity = qb.where(UserMsgConfigEntityDao.Properties.Userid.eq(userId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<UserMsgConfigEntity> qb = userMsgConfigDao.queryBuilder();
                List<UserMsgConfigEntity> list = qb.where(UserMsgConfigEntityDao.Properties.Userid.eq(userId)).orderAsc(UserMsgConfigEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        BuglyHelper.reportWithTag("DBDAO", "GreenDao 查询异常数据: UserConfigDBDao findOneByUserId" + list.size() + "条->{" + userId + "},error:" + e.getLocalizedMessage());
                        // 删除最早的重复记录，返回最新的一条
                        userMsgConfigDao.deleteByKey(list.get(0).get_id());
                        entity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Returns an empty map, never null, when there is no row. Otherwise the map holds the keys
     * userid, islock and unlockNum, whose values are null if the row's fields are.
     */
    public synchronized Map<String, String> getConfigMap(String userId) {
        Map<String, String> configMap = new HashMap<>();
        UserMsgConfigEntity configEntity = queryByUserId(userId);
        if (configEntity != null) {
            configMap.put("userid", configEntity.getUserid());
            configMap.put("islock", configEntity.getIslock());
            configMap.put("unlockNum", configEntity.getUnlockNum());
        }
        return configMap;
    }

    /**
     * A null entity returns false. Otherwise the result is true once greenDAO's update returns
     * without throwing.
     */
    @Override
    public boolean update(UserMsgConfigEntity entity) {
        if (entity == null) return false;
        userMsgConfigDao.update(entity);
        return true;
    }
}
