/*
 * Writes and clears cached nearby-user rows in a named greenDAO database. Rows carry a tag value,
 * and deleteAllByTag uses it to clear one group at a time while insert2 and insertAll add rows.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NearByUserEntityDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.utils.log.Logger;

import java.util.List;

public class NearbyUserDao extends BaseDao<NearByUserEntity> {

    private NearByUserEntityDao nearByUserEntityDao;

    public NearbyUserDao(String dbName) {
        super(dbName);
        nearByUserEntityDao = daoManager.getSession().getNearByUserEntityDao();
    }

    /**
     * 删除指定tag的全部数据
     *
     * @param tag 查询条件
     * @return 删除成功 true false
     */
    public synchronized boolean deleteAllByTag(String tag) {
        Logger.debugTagged("NearbyUserInfoDBDao", "删除 deleteAllByTag" + tag);
        // Deletes in SQL without detaching cached entities, and returns true whether or not any
        // row matched.
        nearByUserEntityDao.queryBuilder().where(NearByUserEntityDao.Properties.Tag.eq(tag))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public long insert2(NearByUserEntity entity) {
        // A plain insert, so a row whose primary key already exists makes the insert throw.
        return nearByUserEntityDao.insert(entity);
    }

    /**
     * 批量放入数据库
     */
    public void insertAll(List<NearByUserEntity> list) {
        if (ListUtils.isNotEmpty(list)) {
            // The whole list is inserted in one transaction; a null or empty list writes nothing.
            nearByUserEntityDao.insertInTx(list);
        }
    }
}
