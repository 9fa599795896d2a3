/*
 * Manages pinned chat messages per sending user in a greenDAO table. Writes go through insert2 as
 * plain inserts, and rows are deleted either by sender and title or by primary key. Reads return
 * all of a sender's rows, or pick one by sorting with topComparator, which ranks by numeric dialog
 * level and then by newest _id.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewchatTopMessageDao extends BaseDao<NewchatTopMessageEntity> {
    private NewchatTopMessageEntityDao dao;

    /**
     * Puts a higher dialog level first and, at equal levels, a higher _id first. Null entities
     * compare as equal.
     */
    private final Comparator<NewchatTopMessageEntity> topComparator = new Comparator<NewchatTopMessageEntity>() {
        @Override
        public int compare(NewchatTopMessageEntity newchatTopMessageEntity, NewchatTopMessageEntity t1) {
            if (newchatTopMessageEntity == null || t1 == null)
                return 0;
            // An empty or non-numeric level falls back to 536870911, so such a row ranks above one
            // with level 5.
            int leftLevel = 536870911;
            String leftTag = newchatTopMessageEntity.getDialog_level();
            if (StringUtils2.isNotEmpty(leftTag)) {
                try {
                    leftLevel = Integer.parseInt(leftTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int rightLevel = 536870911;
            String rightTag = t1.getDialog_level();
            if (StringUtils2.isNotEmpty(rightTag)) {
                try {
                    rightLevel = Integer.parseInt(rightTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (leftLevel == rightLevel) {//置顶的相同时，最新的消息排在前面
                // Equal levels fall back to _id: for the pair (_id 4, _id 10) this returns 6, so
                // the row with _id 10 comes first.
                return (int) (t1.get_id() - newchatTopMessageEntity.get_id());
            }

            // For levels 2 and 7, the pair (2, 7) returns 5, which places the level 7 row first.
            return rightLevel - leftLevel;//降序
        }
    };

    public NewchatTopMessageDao(String userDbName) {
        super(userDbName);
        dao = daoManager.getSession().getNewchatTopMessageEntityDao();
    }

    /**
     * 向置顶消息表插入一条数据
     */
    public synchronized boolean saveEntity(NewchatTopMessageEntity newchatTopMessageEntity) {
        if (newchatTopMessageEntity == null) {
            return false;
        }
        return insert2(newchatTopMessageEntity) > 0;
    }

    //按用户id和标题删除表中的消息
    public void deleteByFromUserIdAndTitle(String fromUserId, String dialogTitle) {
        //读取置顶数据库
        List<NewchatTopMessageEntity> topList = null;
        try {
            // The two where calls are combined with AND, so only rows matching both sender and
            // title are removed, in one transaction. Any exception is ignored.
            topList = dao.queryBuilder().where(NewchatTopMessageEntityDao.Properties.FromUserid.eq(fromUserId)).
                    where(NewchatTopMessageEntityDao.Properties.Title.eq(dialogTitle)).build().list();
            if (topList != null) {

                dao.deleteInTx(topList);

            }
        } catch (Exception ignored) {

        }
    }

    public synchronized boolean deleteById(long sortId) {

        // Returns true even if no row has that key.
        dao.deleteByKey(sortId);

        return true;
    }

    /**
     * 按用户id查询全部数据
     */
    public List<NewchatTopMessageEntity> findAllByFromUserId(String fromUserId) {
        List<NewchatTopMessageEntity> entities = null;
        try {
            entities = dao.queryBuilder().where(NewchatTopMessageEntityDao.Properties.FromUserid.eq(fromUserId)).build().list();
        } catch (Exception ignored) {

        }

        // A failed query yields an empty list, so callers never receive null.
        if (entities == null)
            entities = new ArrayList<NewchatTopMessageEntity>();

        return entities;
    }

    /**
     * 按置顶等级排序后取第一个实体
     */
    public NewchatTopMessageEntity findTopByFromUserId(String fromUserId) {
        List<NewchatTopMessageEntity> infoList = null;

        NewchatTopMessageEntity messageTopDBInfo = null;
        try {
            // The list is ordered by _id descending first, so if sorting throws, the catch below
            // still returns the newest row.
            infoList = dao.queryBuilder().where(NewchatTopMessageEntityDao.Properties.FromUserid.eq(fromUserId))
                    .orderDesc(NewchatTopMessageEntityDao.Properties._id).build().list();
            if (ListUtils.isNotEmpty(infoList)) {
                Collections.sort(infoList, topComparator);
                messageTopDBInfo = infoList.get(0);
            }
        } catch (Exception e) {
            if (infoList != null && infoList.size() > 0) {
                messageTopDBInfo = infoList.get(0);
            }
        }
        return messageTopDBInfo;
    }

    public synchronized NewchatTopMessageEntity getTopByFromUserId(String fromUserId) {
        // An empty sender id returns null without querying.
        if (StringUtils2.isEmpty(fromUserId))
            return null;
        NewchatTopMessageEntity messageTopDBInfo = findTopByFromUserId(fromUserId);
        return messageTopDBInfo;
    }

    @Override
    public long insert2(NewchatTopMessageEntity entity) {
        // A plain insert, so saveEntity returns false only for null input or a non-positive row
        // id; a key clash throws instead.
        return dao.insert(entity);
    }
}
