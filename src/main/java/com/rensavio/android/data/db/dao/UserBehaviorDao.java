/*
 * Keeps behaviour rows keyed by a target user id, through a DAO built per caller from a database
 * name. Lookups go through findByToUserId, which also trims duplicate ids. saveOrUpdate builds on
 * it to update the found row in place or insert a new row. None of the methods here is
 * synchronized.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class UserBehaviorDao extends BaseDao<UserBehaviorEntity> {

    private UserBehaviorEntityDao dao;

    public UserBehaviorDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getUserBehaviorEntityDao();
    }

    /**
     * One SQL delete for every row with this to-user id; there is no empty check, so the value is
     * matched as given.
     */
    public void removeByToUserId(String touserid) {
        dao.queryBuilder().where(UserBehaviorEntityDao.Properties.ToUserId.eq(touserid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void clearAll() {
        dao.deleteAll();
    }

    /**
     * Returns null for an empty id or no match. Duplicates are sorted by ascending _id: for ids 2
     * and 6, row 2 is deleted and row 6 is returned. Other query failures return null unreported.
     */
    public UserBehaviorEntity findByToUserId(String to_userid) {
        if (StringUtils2.isEmpty(to_userid)) {
            return null;
        }

        UserBehaviorEntity record = null;

        try {
            record = dao.queryBuilder()
                    .where(UserBehaviorEntityDao.Properties.ToUserId.eq(to_userid))
                    .build()
                    .unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<UserBehaviorEntity> entityList = dao.queryBuilder()
                        .where(UserBehaviorEntityDao.Properties.ToUserId.eq(to_userid))
                        .orderAsc(UserBehaviorEntityDao.Properties._id)
                        .build().list();
                if (ListUtils.isNotEmpty(entityList) && entityList.size() > 1) {
                    BuglyHelper.reportTagged("DBDAO", "GreenDao 查询异常数据: UserBehaviorDBDao findOneEntityByUserId" + entityList.size()
                            + "条->{" + to_userid + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteByKey(entityList.get(0).get_id());
                    record = entityList.get(entityList.size() - 1);

                }
            }
        }
        return record;
    }

    public UserBehaviorEntity getByToUserId(String to_userid) {
        return findByToUserId(to_userid);
    }

    public List<UserBehaviorEntity> listAll() {
        return dao.loadAll();
    }

    /**
     * Returns -1 for null; otherwise returns the row id from insertOrReplace.
     */
    public long saveEntity(UserBehaviorEntity userBehaviorEntity) {
        if (userBehaviorEntity == null) {
            return -1;
        }
        long number = dao.insertOrReplace(userBehaviorEntity);
        return number;
    }

    /**
     * Always true; failures surface as exceptions.
     */
    @Override
    public boolean updateEntity(UserBehaviorEntity userBehaviorEntity) {
        dao.update(userBehaviorEntity);
        return true;
    }

    /**
     * A null argument throws at getToUserId. When a row matches, its _id is copied onto the passed
     * entity, which is then updated, so the caller's object is changed.
     */
    public void saveOrUpdate(UserBehaviorEntity userBehaviorEntity) {
        UserBehaviorEntity entity = findByToUserId(userBehaviorEntity.getToUserId());
        try {
            if (entity != null) {
                UserBehaviorEntity updateObj = userBehaviorEntity;
                updateObj.set_id(entity.get_id());
                dao.update(updateObj);
            } else {
                // No match, or an empty to-user id, inserts a new row; failures in either branch
                // are passed on to the caller.
                dao.insertOrReplace(userBehaviorEntity);
            }
        } catch (Exception e) {
            // Rethrows unchanged, so callers see the original exception.
            throw e;
        }
    }
}
