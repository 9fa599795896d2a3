/*
 * Manages ad info rows looked up by their Id column. findFirstById is the central lookup:
 * saveIfAbsent and updateById call it to decide whether to insert a row or to reuse the stored
 * row's _id. It repairs duplicate Id rows the same way as the other DAOs, deleting the oldest and
 * returning the newest. deleteById and deleteExpired run SQL delete queries, while findListById
 * and findByShowFront are plain list queries.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class AdInfoDao extends BaseDao<AdInfoEntity> {

    private AdInfoEntityDao dao;

    public AdInfoDao(String tableName) {
        super(tableName);
        dao = daoManager.getSession().getAdInfoEntityDao();
    }

    public void saveIfAbsent(AdInfoEntity adInfo) {
        AdInfoEntity old = findFirstById(adInfo.getId());
        if (old == null) {
            // Goes through this class's synchronized insert2 override below.
            insert2(adInfo);
        }
    }

    /**
     * 删除
     */
    public void deleteById(String advid) {
        DeleteQuery<AdInfoEntity> build = dao.queryBuilder().where(AdInfoEntityDao.Properties.Id.eq(advid)).buildDelete();
        // Rows are deleted in SQL without removing matching entities from the session's identity
        // scope, so entities loaded earlier may still be served from that cache.
        build.executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * 删除 Failtime 为 3 的记录
     */
    public void deleteExpired() {
        DeleteQuery<AdInfoEntity> build = dao.queryBuilder().where(AdInfoEntityDao.Properties.Failtime.eq(3)).buildDelete();
        build.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询
     */
    public AdInfoEntity findFirstById(String advid) {
        AdInfoEntity dto = null;
        try {
            QueryBuilder<AdInfoEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(AdInfoEntityDao.Properties.Id.eq(advid))
                    .orderDesc(AdInfoEntityDao.Properties.Id);
            // When several rows share the Id, unique() throws DaoException and the catch keeps the
            // newest by _id after deleting only the oldest one.
            dto = queryBuilder.build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<AdInfoEntity> list = dao.queryBuilder().where(AdInfoEntityDao.Properties.Id.eq(advid))
                        .orderAsc(AdInfoEntityDao.Properties._id)// 按_id排列 最新的在最后
                        .build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportTagged("DBDAO", "GreenDao 查询异常数据: AdInfoEntity findOneById" + list.size() + "条->{" + advid +
                            "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    dto = list.get(list.size() - 1);
                }
            }
        }
        return dto;
    }

    public void updateById(AdInfoEntity adInfo) {
        AdInfoEntity old = findFirstById(adInfo.getId());
        if (old != null) {
            // Copying the stored _id makes update2 target the existing row; with no match nothing
            // is written.
            adInfo.set_id(old.get_id());
            update2(adInfo);
        }
    }

    public AdInfoEntity findListById(String advid) {
        AdInfoEntity dto = null;
        List<AdInfoEntity> list;
        QueryBuilder<AdInfoEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(AdInfoEntityDao.Properties.Id.eq(advid))
                .orderDesc(AdInfoEntityDao.Properties.Id);
        // This method has no exception handling, and duplicates do not make it fail: the first
        // listed row is returned, or null when nothing matches.
        list = queryBuilder.build().list();
        if (list != null && list.size() > 0) {
            dto = list.get(0);
        }
        return dto;
    }

    public synchronized List<AdInfoEntity> findByShowFront(String showfront) {
        List<AdInfoEntity> list = null;
        try {
            QueryBuilder<AdInfoEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(AdInfoEntityDao.Properties.Show_front.eq(showfront));
            // Returns null if the query throws, otherwise a possibly empty list.
            list = queryBuilder.build().list();
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public synchronized long insert2(AdInfoEntity adInfo) {
        return super.insert2(adInfo);
    }
}
