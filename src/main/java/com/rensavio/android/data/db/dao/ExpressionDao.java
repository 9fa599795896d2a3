/*
 * Stores expression (face) entries of the per-user database and looks them up by express id or
 * type. One shared instance is built lazily from the AppSession users database name and dropped by
 * releaseInstance. Writes go through insertOrReplace, singly or in one transaction. Lookups by
 * express id repair rows that share an id, and deletes run by express ids, primary keys or type.
 * Most methods catch database exceptions and answer with null, false or nothing instead of
 * throwing.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 表情数据库支持
 */
public class ExpressionDao extends BaseDao<ExpressionEntity> {
    private ExpressionEntityDao dao;
    private static volatile ExpressionDao instance;

    private ExpressionDao(String usersDbName) {
        super(usersDbName);
        dao = daoManager.getSession().getExpressionEntityDao();
    }

    public static ExpressionDao getInstance() {
        if (instance == null) {
            synchronized (ExpressionDao.class) {
                if (instance == null) {
                    String usersDbName = AppSession.getInstance().getUsersDbName();
                    instance = new ExpressionDao(usersDbName);
                }
            }
        }
        return instance;
    }

    /**
     * 保存所有表情数据
     */
    public void saveAll(List<ExpressionEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The whole list is written in one transaction, and rows whose key is set are overwritten.
        dao.insertOrReplaceInTx(list);
    }

    public ExpressionEntity findByExpressId(String orderId) {
        if (StringUtils2.isEmpty(orderId)) {
            return null;
        }
        ExpressionEntity rep = null;
        try {
            // orderId is matched against the ExpressId column. unique() throws a DaoException when
            // several rows match; other exceptions leave the result null.
            rep = dao.queryBuilder()
                    .where(ExpressionEntityDao.Properties.ExpressId.eq(orderId))
                    .build()
                    .unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                // Ordered by _id, the oldest duplicate is deleted and the newest returned: rows 3
                // and 8 delete 3 and return 8. The report carries the create times of the first
                // two rows.
                List<ExpressionEntity> reps = dao.queryBuilder()
                        .where(ExpressionEntityDao.Properties.ExpressId.eq(orderId))
                        .orderAsc(ExpressionEntityDao.Properties._id)
                        .build()
                        .list();
                if (ListUtils.isNotEmpty(reps)) {
                    if (reps.size() > 1) {
                        String msg = "第二条创建时间:" + reps.get(0).getCreateTime() + "第一条创建时间:" + reps.get(1).getCreateTime();
                        BuglyHelper.reportTagged("数据库", "ExpressionDBDao findOnByExpressionId 异常数据:" + reps.size() + "条->{" + orderId + "}," + msg + "error:" + e.getLocalizedMessage());
                        dao.deleteByKey(reps.get(0).get_id());
                        rep = reps.get(reps.size() - 1);
                    }
                }
            }
        }
        return rep;
    }

    @Override
    public long insert2(ExpressionEntity value) {
        if (value == null) {
            return 0;
        }
        // Overrides the base insert so an entity with an existing key replaces its row; null gives
        // 0.
        return dao.insertOrReplace(value);
    }

    /**
     * The replace step of re-adding faces by express id: the rows that hold these express ids are
     * removed, so the rows the caller inserts next (without an _id) take their place as the newest
     * rows instead of sitting beside them as duplicates. Null or empty input does nothing.
     */
    public void insertOrReplace2(List<String> expressIdList) {
        deleteByExpressIds(expressIdList);
    }

    public List<ExpressionEntity> listByType(int type) {
        try {
            // Results come newest first by _id. When the query throws, this returns null rather
            // than an empty list, so callers must check for null.
            return dao.queryBuilder()
                    .where(ExpressionEntityDao.Properties.ExpressType.eq(type))
                    .orderDesc(ExpressionEntityDao.Properties._id)
                    .list();
        } catch (Exception e) {
            return null;
        }
    }

    public void releaseInstance() {
        instance = null;
    }


    /**
     * 根据一个或者多个id进行删除
     */
    public void deleteByExpressIds(List<String> expressIdList) {
        if (CollectionUtils.isEmpty(expressIdList)) {
            return;
        }
        try {
            // One IN query gathers every row with any listed express id, and they are deleted in a
            // single transaction. Failures are swallowed without a report.
            List<ExpressionEntity> entities = dao.queryBuilder()
                    .where(ExpressionEntityDao.Properties.ExpressId.in(expressIdList))
                    .list();
            if (CollectionUtils.isNotEmpty(entities)) {
                dao.deleteInTx(entities);
            }
        } catch (Exception e) {


        }
    }


    /**
     * Returns true for any non-empty input, whether or not rows were found, and false when a lookup
     * or delete throws. Each lookup may also delete a duplicate row as a side effect.
     */
    public boolean deleteEntities(List<ExpressionEntity> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return false;
        }

        try {
            List<ExpressionEntity> deletes = new ArrayList<>();
            for (ExpressionEntity entity : entities) {
                // Each entity is matched by express id only, and only the single row that lookup
                // returns is deleted.
                ExpressionEntity del = findByExpressId(entity.getExpressId());
                if (del != null) {
                    dao.delete(del);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 根据ids批量删除
     */
    public boolean deleteByKeys(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return false;
        }
        try {
            // Returns false for an empty list or when the transaction throws.
            dao.deleteByKeyInTx(ids);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 根据类型进行批量删除
     */
    public boolean deleteByType(int type) {
        try {
            // Returns true also when no row has the type.
            List<ExpressionEntity> entities = dao.queryBuilder()
                    .where(ExpressionEntityDao.Properties.ExpressType.eq(type))
                    .build()
                    .list();
            if (CollectionUtils.isNotEmpty(entities)) {
                dao.deleteInTx(entities);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
