/*
 * Stores accost records keyed by blog id on top of AccostEntityDao. findByBlogId expects one row
 * per blog id; when greenDAO reports several, it trims the oldest and returns the newest.
 * updateCallTime builds on it to create or refresh a record and writes it with insertOrReplace.
 * The synchronized methods share this instance's lock, so updateCallTime can call findByBlogId
 * without blocking.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class AccostDao extends BaseDao<AccostEntity> {
    private AccostEntityDao dao;

    public AccostDao(String tableName) {
        super(tableName);
        dao = daoManager.getSession().getAccostEntityDao();
    }


    public void deleteList(List<AccostEntity> list) {
        dao.deleteInTx(list);
    }

    public synchronized AccostEntity findByBlogId(String blogid) {
        if (StringUtils2.isEmpty(blogid)) {
            return null;
        }
        AccostEntity entity = null;
        try {
            QueryBuilder<AccostEntity> querybuilder = dao.queryBuilder();
            querybuilder.where(AccostEntityDao.Properties.Blog_id.eq(blogid));
            // unique() throws DaoException when more than one row matches; the catch below handles
            // that case.
            entity = querybuilder.unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<AccostEntity> list = dao.queryBuilder().where(AccostEntityDao.Properties.Blog_id.eq(blogid))
                        .orderAsc(AccostEntityDao.Properties._id)// 按_id排列 最新的在最后
                        .build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportTagged("DBDAO", "AccostEntityDao findEntityByBlogId 异常数据:" + list.size() + "条->{" + blogid +
                            "},error:" + e.getLocalizedMessage());
                    // Only the oldest duplicate is deleted per call: with _id 4, 7 and 9 it
                    // deletes 4 and returns 9, leaving 7 for a later call. If the exception is not
                    // a DaoException, or the list has one row or fewer, null is returned.
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public List<AccostEntity> loadAll() {
        List<AccostEntity> entityList = null;
        try {
            entityList = dao.loadAll();
        } catch (Exception ex) {
            // Failures are reported and null is returned, not an empty list.
            BuglyHelper.reportTagged("数据库", "AccostDBDao getDynamicList:" + ex.getLocalizedMessage());
        }
        return entityList;
    }

    @Override
    public synchronized long insertOrReplace2(AccostEntity entity) {
        return dao.insertOrReplace(entity);
    }

    public synchronized boolean updateCallTime(long calltime, String blogid, String userid) {
        AccostEntity accostEntity = findByBlogId(blogid);
        if (accostEntity != null) {
            accostEntity.setCall_time(calltime);
            accostEntity.setUser_id(userid);
            // call_time_first is set only while it is still 0, so it keeps the first recorded call
            // time.
            if (accostEntity.getCall_time_first() == 0) {
                accostEntity.setCall_time_first(calltime);
            }
        } else {
            accostEntity = new AccostEntity();
            accostEntity.setUser_id(userid);
            accostEntity.setBlog_id(blogid);
            accostEntity.setCall_time(calltime);
            accostEntity.setCall_time_first(calltime);
        }
        try {
            // insertOrReplace returns the row id, so any positive id counts as success; exceptions
            // yield false.
            if (dao.insertOrReplace(accostEntity) > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
