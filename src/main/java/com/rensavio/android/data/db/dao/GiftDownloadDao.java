/*
 * Stores and looks up gift download records in a per-user greenDAO database, in practice keyed by
 * gift id. Lookups go through findOneByGiftId, which also repairs duplicate rows.
 * updateStateByGiftId builds on that lookup to change state and timestamp in place. Most public
 * methods are synchronized on the instance, so they share one lock.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 礼物下载管理dao
 */
public class GiftDownloadDao extends BaseDao<GiftDownloadEntity> {

    /**
     * greenDAO DAO taken from the session of the database named in the constructor; every query in
     * this class runs through it.
     */
    private GiftDownloadEntityDao dao;

    public GiftDownloadDao(String userDbName) {
        super(userDbName);
        dao = daoManager.getSession().getGiftDownloadEntityDao();
    }

    @Override
    public long insert2(GiftDownloadEntity entity) {
        return dao.insert(entity);
    }

    /**
     * 添加数据
     */
    public synchronized boolean saveEntity(GiftDownloadEntity downloadEntity) {
        boolean isSave = false;
        try {
            // insert returns the new row id, so any positive id counts as saved. An exception,
            // such as a constraint failure, gives false instead of propagating.
            isSave = insert2(downloadEntity) > 0;
        } catch (Exception e) {
            return false;
        }
        return isSave;
    }

    /**
     * 根据礼物id删除
     */
    public synchronized boolean deleteByGiftId(String giftId) {
        if (StringUtils2.isEmpty(giftId))
            return false;
        // Deletes in SQL without detaching cached entities from the session. It returns true even
        // when no row matched; only an empty id gives false.
        dao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq(giftId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }


    public GiftDownloadEntity findOneByGiftId(String giftId) {
        if (StringUtils2.isEmpty(giftId))
            return null;
        GiftDownloadEntity downLoadsDBInfo = null;
        try {
            // unique() throws DaoException when more than one row matches, which sends control to
            // the duplicate repair below. No match returns null.
            downLoadsDBInfo = dao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq(giftId)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                // 存在重复数据时删除最早的一条，返回最新的一条
                List<GiftDownloadEntity> infoList = dao.queryBuilder().where(GiftDownloadEntityDao.Properties.Gift_id.eq(giftId))
                        .orderAsc(GiftDownloadEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(infoList) && infoList.size() > 1) {
                    BuglyHelper.reportTagged("DBDAO", "GreenDao 查询异常数据: GiftDownLoadsDBDao findOneByGiftId" + infoList.size() + "条->{" + giftId + "}," + "error:" + e.getLocalizedMessage());
                    // Only the oldest row is removed per call. With rows _id 4, 9 and 12, this
                    // deletes 4 and returns 12, while 9 stays and triggers the same path on the
                    // next lookup. Other exceptions, or a second query that finds at most one row,
                    // leave the result null.
                    dao.deleteByKey(infoList.get(0).get_id());
                    downLoadsDBInfo = infoList.get(infoList.size() - 1);
                }
            }
        }
        return downLoadsDBInfo;
    }

    /**
     * 根据礼物id查询
     */
    public synchronized GiftDownloadEntity findByGiftId(String giftId) {
        return findOneByGiftId(giftId);
    }

    /**
     * 查询所有数据：返回的是列表
     */
    public synchronized List<GiftDownloadEntity> getAll() {
        List<GiftDownloadEntity> workList = null;
        workList = dao.loadAll();
        return workList;
    }


    /**
     * 更新状态和时间戳
     */
    public synchronized boolean updateStateByGiftId(String giftId, String timestamp, int state) {
        // Uses the duplicate-aware lookup, so an empty id or no match returns false without
        // writing.
        GiftDownloadEntity downLoadsDBInfo = findOneByGiftId(giftId);
        if (downLoadsDBInfo != null) {
            downLoadsDBInfo.setTime_stamp(timestamp);
            downLoadsDBInfo.setState(state);
            update2(downLoadsDBInfo);
            return true;
        }
        return false;
    }
}
