/*
 * Reads and prunes dynamic notices in the per-user database, through one lazily built shared
 * instance tied to the users database name from AppSession. The latest notice is the one with the
 * highest _id. Paging walks notices older than a given time, and deleteRange trims older rows
 * while keeping the newest.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.List;

public class DynamicNoticeDao extends BaseDao<DynamicNoticeEntity> {

    private DynamicNoticeEntityDao dao;
    private static volatile DynamicNoticeDao instance;

    private DynamicNoticeDao(String usersDbName) {
        super(usersDbName);
        dao = daoManager.getSession().getDynamicNoticeEntityDao();
    }

    public static DynamicNoticeDao getInstance() {
        if (instance == null) {
            synchronized (DynamicNoticeDao.class) {
                if (instance == null) {
                    String usersDbName = AppSession.getInstance().getUsersDbName();
                    instance = new DynamicNoticeDao(usersDbName);
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }


    public DynamicNoticeEntity getLatestNotice() {
        // Sorting by _id descending with limit 1 yields the most recently inserted row, or null on
        // an empty table.
        List<DynamicNoticeEntity> list = dao.queryBuilder().limit(1).orderDesc(DynamicNoticeEntityDao.Properties._id).list();
        if (ListUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    public List<DynamicNoticeEntity> getNoticesBefore(int page, int size, long beforeTime) {
        // page is used directly as a row offset, not a page number: page 20 and size 10 skip the
        // 20 newest matches with Time below beforeTime and return up to 10.
        List<DynamicNoticeEntity> list = dao.queryBuilder().where(DynamicNoticeEntityDao.Properties.Time.lt(beforeTime)).offset(page).limit(size).orderDesc(DynamicNoticeEntityDao.Properties.Time).build().list();
        return list;
    }

    public void deleteRange(int deleteCount, int total) {
        // Keeps the deleteCount newest rows by _id and deletes up to total rows after them in one
        // transaction. For example, deleteCount 100 and total 50 remove rows 101 to 150 in that
        // order.
        List<DynamicNoticeEntity> list = dao.queryBuilder().limit(total).offset(deleteCount).orderDesc(DynamicNoticeEntityDao.Properties._id).list();
        if (ListUtils.isNotEmpty(list)) {
            dao.deleteInTx(list);
        }
    }
}
