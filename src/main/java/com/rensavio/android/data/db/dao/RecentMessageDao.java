/*
 * Keeps the recent conversation list, one row per room id or user id, over
 * RechentMessageEntityDao. Most setters look up the row with findByRoomId or findByUserId, change
 * a field and write it with update2; when the lookup finds nothing they return false and write
 * nothing. Both lookups repair duplicate rows by deleting the oldest and returning the newest.
 * update2 is overridden to catch exceptions and return false: clearMessageByUserId and setNewNum
 * pass that result on, while setTopByRoomId, setTopByUserId, setDistance, setFlag, setState and
 * markRead return true regardless. All public methods except deleteOldest are synchronized on this
 * instance, so they nest without blocking.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.RechentMessageEntityDao;
import com.rensavio.android.data.db.table.entity.RechentMessageEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/** 最近列表
 * 
 */
public class RecentMessageDao extends BaseDao<RechentMessageEntity> {
    private RechentMessageEntityDao dao;

    /**
     * Takes the DAO from the session that BaseDao's DaoManager cached for tableName, so every
     * RecentMessageDao with the same name shares one session.
     */
    public RecentMessageDao(String tableName) {
        super(tableName);
        dao = daoManager.getSession().getRechentMessageEntityDao();
    }

    /**
     * isTop is stored as given; deleteOldest treats a value of 1 as pinned.
     */
    public synchronized boolean setTopByRoomId(String roomId, int isTop) {
        RechentMessageEntity entity = findByRoomId(roomId);
        if (entity == null) {
            return false;
        }
        entity.setTop(isTop);
        update2(entity);
        return true;
    }

    public synchronized boolean clearMessageByUserId(String userId) {
        RechentMessageEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        entity.setMessage("");
        // Distance "-1" is written together with an empty message and a zero new count; the method
        // returns whether update2 succeeded.
        entity.setDistance("-1");
        entity.setNewNum(0);
        return update2(entity);
    }

    public synchronized boolean deleteByUserId(String userId) {
        RechentMessageEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        // Deletes through the DAO directly rather than through BaseDao.delete2.
        dao.delete(entity);
        return true;
    }

    public synchronized boolean deleteChatRooms(){
        try {
            // Selects rows whose ChatRoomType is visitfamily, myroom or chat and deletes them in
            // one transaction; errors are ignored and true is returned in every case.
            List<RechentMessageEntity> list = dao.queryBuilder().whereOr(RechentMessageEntityDao.Properties.ChatRoomType.eq("visitfamily"),
                    RechentMessageEntityDao.Properties.ChatRoomType.eq("myroom"),
                    RechentMessageEntityDao.Properties.ChatRoomType.eq("chat")).build().list();
            if (ListUtils.isNotEmpty(list)){
                dao.deleteInTx(list);
            }
        }catch (Exception e){
        }
        return true;
    }

    /**
     * Trims the list to the newest max unpinned rows and returns {total rows, rows chosen for
     * deletion}.
     */
    public int[] deleteOldest(int max){
        int[] ret = new int[2];
        try {
            // Newest first by CreateTime, so the first max unpinned rows seen are the ones kept;
            // forCurrentThread gives this thread its own query instance.
            List<RechentMessageEntity> list = dao.queryBuilder().orderDesc(RechentMessageEntityDao.Properties.CreateTime).build().forCurrentThread().list();
            ret[0] = (list==null ? 0 : list.size());
            if (list != null) {
                List<RechentMessageEntity> deleteEntityList = new ArrayList<>();
                int count = 0;
                for (RechentMessageEntity entity : list) {
                    // Pinned rows (top == 1) are never deleted and do not count toward max.
                    // Example: with 10 rows, 2 of them pinned, and max 5, there are 8 unpinned
                    // rows; the newest 5 are kept and 3 are deleted, returning {10, 3}. A max of 0
                    // or less deletes every unpinned row.
                    if (entity.getTop() == 1) {
                        continue;
                    }

                    if (count < max) {
                        count++;
                        continue;
                    }

                    deleteEntityList.add(entity);
                }

                // ret[1] is set before deleting, so it counts the chosen rows even if deleteInTx
                // then fails.
                ret[1] = deleteEntityList.size();
                if (ret[1] > 0) {
                    dao.deleteInTx(deleteEntityList);
                }
            }
        } catch (Exception e) {
            // Errors are reported, not thrown; ret keeps whatever values were set before the
            // failure.
            BuglyHelper.reportTagged("清除缓存", "消息列表 deleteAllWithOutN 异常:" + e.getLocalizedMessage());
        }
        return ret;
    }

    public synchronized boolean deleteByRoomId(String roomId) {
        RechentMessageEntity entity = findByRoomId(roomId);
        if (entity == null) {
            return false;
        }
        dao.delete(entity);
        return true;
    }

    public synchronized RechentMessageEntity findByRoomId(String RoomId) {
        if (StringUtils2.isEmpty(RoomId)) {
            return null;
        }
        RechentMessageEntity entity = null;
        try {
            QueryBuilder<RechentMessageEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(RechentMessageEntityDao.Properties.RoomID.eq(RoomId));
            // unique() throws DaoException for more than one matching room id. The catch keeps the
            // newest row and deletes only the oldest, so with three duplicates one extra row
            // remains for a later call.
            entity = queryBuilder.build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<RechentMessageEntity> list = dao.queryBuilder().where(RechentMessageEntityDao.Properties.RoomID.eq(RoomId))
                        .orderAsc(RechentMessageEntityDao.Properties._id)// 按_id排列 最新的在最后
                        .build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportHint("RecentMessageDBDao findOneByRoomId 异常数据:" + list.size() + "条->{" + RoomId +
                            "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }

        }
        return entity;
    }

    public synchronized RechentMessageEntity findByUserId(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        RechentMessageEntity entity = null;
        try {
            QueryBuilder<RechentMessageEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(RechentMessageEntityDao.Properties.Userid.eq(userId));
            // Same duplicate handling as findByRoomId, keyed on Userid; a non-DaoException, or a
            // failure with fewer than two rows, returns null.
            entity = queryBuilder.build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<RechentMessageEntity> list = dao.queryBuilder().where(RechentMessageEntityDao.Properties.Userid.eq(userId))
                        .orderAsc(RechentMessageEntityDao.Properties._id)// 按_id排列 最新的在最后
                        .build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyHelper.reportTagged("DBDAO", "RecentMessageDBDao findOneByUserId 异常数据:" + list.size() + "条->{" + userId +
                            "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }

        }
        return entity;
    }

    @Override
    public synchronized long insert2(RechentMessageEntity entity) {
        // A null entity returns 0 instead of reaching greenDAO.
        if (entity == null) {
            return 0;
        }
        return dao.insert(entity);
    }

    @Override
    public synchronized long insertOrReplace2(RechentMessageEntity entity) {
        if (entity == null) {
            return 0;
        }
        return dao.insertOrReplace(entity);
    }

    public synchronized boolean save(RechentMessageEntity entity) {
        if (entity == null) {
            return false;
        }
        try {
            // Any positive row id means the write took effect; exceptions are swallowed and return
            // false.
            if (insertOrReplace2(entity) > 0) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public synchronized boolean update2(RechentMessageEntity entity) {
        if (entity == null) {
            return false;
        }
        try {
            // Exceptions are turned into false here, so callers that ignore the return value do
            // not see failed updates.
            dao.update(entity);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public synchronized boolean clearAtMe(String RoomId) {
        boolean handled = false;
        if (StringUtils2.isEmpty(RoomId)) {
            return handled;
        }
        // Updates every row in the room, not just one, and returns true even when none match; only
        // an empty room id gives false.
        List<RechentMessageEntity> list = dao.queryBuilder().where(RechentMessageEntityDao.Properties.RoomID.eq(RoomId)).list();
        if (list != null && list.size() > 0) {
            for (RechentMessageEntity dto : list) {
                dto.setIsatme("0");
            }
            dao.updateInTx(list);
        }
        handled = true;
        return handled;
    }

    public synchronized boolean setDistance(String userId, String distance) {
        RechentMessageEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        entity.setDistance(distance);
        update2(entity);
        return true;
    }

    public synchronized boolean setFlag(String userId, int flag) {
        RechentMessageEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        entity.setFlag(flag);
        update2(entity);
        return true;
    }

    public synchronized boolean resetAllNewNum() {
        List<RechentMessageEntity> list = dao.loadAll();
        // Returns false only when the table is empty; otherwise all rows are reset to 0 in one
        // transaction.
        if (list != null && list.size() > 0) {
            for (RechentMessageEntity dto : list) {
                dto.setNewNum(0);
            }
            dao.updateInTx(list);
            return true;
        }
        return false;
    }

    public synchronized boolean setNewNum(String userId, int newNum) {
        RechentMessageEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        entity.setNewNum(newNum);
        return update2(entity);
    }

    public synchronized boolean markRead(String roomId) {
        if (StringUtils2.isEmpty(roomId)) {
            return false;
        }
        RechentMessageEntity entity = findByRoomId(roomId);
        if (entity != null) {
            // Marking read clears the unread count and sets state to 1 in a single update.
            entity.setNewNum(0);
            entity.setState(1);
            update2(entity);
            return true;
        }
        return false;
    }

    public synchronized boolean setState(String userId, int state) {
        RechentMessageEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        entity.setState(state);
        update2(entity);
        return true;
    }

    public synchronized boolean setTopByUserId(String userId, int isTop) {
        RechentMessageEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        entity.setTop(isTop);
        update2(entity);
        return true;
    }
}
