/*
 * Holds chat room messages in the current user's database through a single shared RoomMessageDao.
 * getInstance binds it to AppSession's users database name the first time it runs. clearInstance
 * drops it, so the next getInstance binds to whatever that name is then. findByMsgId expects
 * unique message ids and trims duplicates by deleting the oldest and returning the newest. insert2
 * is redirected to insertOrReplace, so insert on this DAO replaces a row with the same key instead
 * of failing.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class RoomMessageDao extends BaseDao<RoomMessageEntity> {
    private RoomMessageEntityDao dao;
    private static volatile RoomMessageDao instance = null;

    public static RoomMessageDao getInstance() {
        // Double-checked locking on the volatile field, so concurrent first calls build a single
        // instance.
        if (instance == null) {
            synchronized (RoomMessageDao.class) {
                if (instance == null) {
                    String dbName = AppSession.getInstance().getUsersDbName();
                    instance = new RoomMessageDao(dbName);
                }
            }
        }
        return instance;
    }

    private RoomMessageDao(String tableName) {
        super(tableName);
        dao = daoManager.getSession().getRoomMessageEntityDao();
    }

    public RoomMessageEntity findByMsgId(String msgId) {
        if (StringUtils2.isEmpty(msgId)) {
            return null;
        }
        RoomMessageEntity dto = null;
        try {
            QueryBuilder<RoomMessageEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(RoomMessageEntityDao.Properties.MsgId.eq(msgId));
            dto = queryBuilder.build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<RoomMessageEntity> list = dao.queryBuilder().where(RoomMessageEntityDao.Properties.MsgId.eq(msgId))
                        .orderAsc(RoomMessageEntityDao.Properties._id)//按_id排列 最新的在最后
                        .build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    // The log text pairs the creation times of the two rows with the lowest _id.
                    String createTime = "第二条创建时间:" +
                            list.get(0).getCreateTime() +
                            "第一条创建时间:" +
                            list.get(1).getCreateTime();
                    BuglyHelper.reportTagged("数据库",
                            "ExpressionDBDao findOnByExpressionId 异常数据:" + list.size() + "条->{" + msgId +
                                    "}," + createTime + "error:" + e.getLocalizedMessage());
                    // Deletes only the row with the lowest _id and returns the one with the
                    // highest.
                    dao.deleteByKey(list.get(0).get_id());
                    dto = list.get(list.size() - 1);
                }
            }
        }
        return dto;
    }

    /**
     * 插入或替换一条记录
     */
    @Override
    public long insert2(RoomMessageEntity entity) {
        if (entity == null) {
            return 0;
        }
        return dao.insertOrReplace(entity);
    }

    /**
     * 查询全部记录
     */
    public List<RoomMessageEntity> loadAll() {
        // Loads the whole table with no error handling, so failures reach the caller.
        List<RoomMessageEntity> entities = dao.loadAll();
        return entities;
    }

    public void clearInstance(){
        instance = null;
    }

    public boolean deleteRange(int start,int count){
        if (count > 0) {
            try {
                // Rows are taken in whatever order SQLite returns them, since no ordering is set.
                // A count of 0 or less skips the query, and true is returned in every case.
                List<RoomMessageEntity> list = dao.queryBuilder().offset(start).limit(count).list();
                if (CollectionUtils.isNotEmpty(list)) {
                    dao.deleteInTx(list);
                }
            } catch (Exception e) {
            }
        }
        return true;
    }
}
