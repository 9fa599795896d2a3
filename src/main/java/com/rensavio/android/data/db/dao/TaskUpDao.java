/*
 * Keeps task rows grouped by task type, through a DAO built per caller from a database name. Rows
 * are added with insert, listed or bulk-deleted by type, and changed by loading on _id and calling
 * update.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.misalia.StringUtils2;

import java.util.List;

public class TaskUpDao extends BaseDao<TaskUpEntity> {

    private TaskUpEntityDao dao;

    public TaskUpDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getTaskUpEntityDao();
    }

    /**
     * False for an empty type. Otherwise one SQL delete removes every matching row without
     * detaching cached entity objects from the session, and true is returned even when none
     * matched.
     */
    public synchronized boolean removeByTaskType(String taskType){
        if (StringUtils2.isEmpty(taskType)) {
            return false;
        }
        dao.queryBuilder()
                .where(TaskUpEntityDao.Properties.TaskType.eq(taskType))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }
    /**
     * Returns null, not an empty list, for an empty type.
     */
    public synchronized List<TaskUpEntity> listByTaskType(String taskType){
        if (StringUtils2.isEmpty(taskType)) {
            return null;
        }
        return  dao.queryBuilder()
                .where(TaskUpEntityDao.Properties.TaskType.eq(taskType))
                .build()
                .list();
    }

    public long insertEntity(TaskUpEntity entity) {
        return dao.insert(entity);
    }

    public synchronized boolean addEntity(TaskUpEntity taskBlogEntity) {
        if (taskBlogEntity == null){
            return false;
        }
        if (insertEntity(taskBlogEntity) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean updateEntity(TaskUpEntity taskBlogEntity) {
        dao.update(taskBlogEntity);
        return true;
    }

    /**
     * Sets the upload count and resets upstate to 0; false only when no row has this _id.
     */
    public synchronized boolean updateUploadCount(long _id, int uploadCount){
        TaskUpEntity upEntity = dao.load(_id);
        if (upEntity == null){
            return false;
        }
        upEntity.setTaskUploadCount(uploadCount);
        upEntity.setUpstate(0);
        updateEntity(upEntity);
        return true;
    }

    /**
     * Stores the path and sets upstate to 2; false only when no row has this _id.
     */
    public synchronized boolean updateNetPath(long _id, String netPath){
        TaskUpEntity upEntity = dao.load(_id);
        if (upEntity == null){
            return false;
        }
        upEntity.setNetPath(netPath);
        upEntity.setUpstate(2);
        updateEntity(upEntity);
        return true;
    }

    /**
     * Delegates to addEntity, so a null entity gives false.
     */
    public boolean saveEntity(TaskUpEntity taskUpEntity) {
        return addEntity(taskUpEntity);
    }
}
