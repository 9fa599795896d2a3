/*
 * Stores blog tasks addressed both by a server blog id and by the local _id, through a DAO built
 * per caller from a database name rather than a singleton. New tasks go in with a plain insert.
 * The update methods load a row, by _id via load or by blog id via findByBlogId, change publish
 * time, retry time or upload state, and write it back with update. findByBlogId also prunes
 * duplicate blog ids, so any method calling it may delete rows.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TaskBlogDao extends BaseDao<TaskBlogEntity> {

    private TaskBlogEntityDao dao;

    public TaskBlogDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getTaskBlogEntityDao();
    }

    /**
     * Returns false for an empty id or no row. Otherwise it deletes the row findByBlogId returned,
     * then deletes any rows still carrying the same blog id in one transaction, and returns true.
     */
    public synchronized boolean removeByBlogId(String blogId){
        if (TextUtils.isEmpty(blogId)) {
            return false;
        }
        TaskBlogEntity blogEntity = findByBlogId(blogId);
        if (blogEntity == null){
            return false;
        }else {
            dao.delete(blogEntity);
            dao.deleteInTx(dao.queryBuilder()
                    .where(TaskBlogEntityDao.Properties.TaskBlogId.eq(blogId))
                    .list());
            return true;
        }
    }

    /**
     * Returns the single row for blogId, or null for an empty id or no match. Duplicates are
     * listed by ascending _id, so for ids 3, 7 and 12, row 3 is deleted, row 12 is returned and
     * row 7 is kept. Other query failures return null unreported.
     */
    public TaskBlogEntity findByBlogId(String blogId){
        if (StringUtils2.isEmpty(blogId)){
            return null;
        }

        TaskBlogEntity localTask = null;

        try{
            localTask = dao.queryBuilder()
                    .where(TaskBlogEntityDao.Properties.TaskBlogId.eq(blogId))
                    .build()
                    .unique();
        }catch (Exception e) {
            if (e instanceof DaoException){
                List<TaskBlogEntity> taskList = dao.queryBuilder()
                        .where(TaskBlogEntityDao.Properties.TaskBlogId.eq(blogId))
                        .orderAsc(TaskBlogEntityDao.Properties._id)
                        .build().list();
                if (ListUtils.isNotEmpty(taskList) && taskList.size()>1){
                    BuglyHelper.reportTagged("DBDAO","GreenDao 查询异常数据: TaskBlogDBDao findOneByBlogId" + taskList.size()
                            + "条->{" + blogId + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteByKey(taskList.get(0).get_id());
                    localTask = taskList.get(taskList.size() - 1);

                }
            }
        }
        return localTask;
    }

    /**
     * 查询全部数据，按ID倒序排列
     * @param page 分页页码，未使用
     * @param pageSize 分页条数，未使用
     * @return 数据集合
     */
    public synchronized List<TaskBlogEntity> listPage(int page, int pageSize){
        return dao.queryBuilder()
                .orderDesc(TaskBlogEntityDao.Properties._id)
                .list();
    }

    /**
     * 查询最近的那条数据
     * @return 最近的那条数据, null：表示无数据
     */
    public synchronized TaskBlogEntity findLatest(){
        // Loads every row in descending _id order to return the first, the one with the highest
        // _id.
        List<TaskBlogEntity> list = dao.queryBuilder().orderDesc(TaskBlogEntityDao.Properties._id)
                .list();
        if (list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    /**
     * Plain insert, returning the new row id; not synchronized, unlike addEntity.
     */
    public long insertEntity(TaskBlogEntity entity) {
        return dao.insert(entity);
    }

    /**
     * False for null; true when the insert reports a positive row id.
     */
    public synchronized boolean addEntity(TaskBlogEntity taskBlogEntity) {
        if (taskBlogEntity == null){
            return false;
        }
        if (insertEntity(taskBlogEntity) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Always returns true; an update failure surfaces as an exception from greenDAO.
     */
    @Override
    public boolean updateEntity(TaskBlogEntity taskBlogEntity) {
        dao.update(taskBlogEntity);
        return true;
    }

    /**
     * 修改再次发布的时间
     * @param _id 本地数据ID
     * @param public_time 发布时间，传null，表示不需要修改
     * @param retry_time 再次发布时间
     * @return true 成功，false 失败
     */
    public synchronized boolean updatePublishTime(long _id, String public_time, int retry_time){
        // load finds the row by primary key and gives null if it is absent, which returns false.
        TaskBlogEntity blogEntity = dao.load(_id);
        if (blogEntity == null){
            return false;
        }
        if (!TextUtils.isEmpty(public_time)){
            blogEntity.setPublictime(public_time);
        }
        blogEntity.setRetrytime(retry_time);
        return updateEntity(blogEntity);
    }

    /**
     * 修改再次发布的时间
     * @param blog_id 服务器ID
     * @param public_time 发布时间，传null，表示不需要修改
     * @param retry_time 再次发布时间
     * @return true 成功，false 失败
     */
    public synchronized boolean updatePublishTimeByBlogId(String blog_id, String public_time, int retry_time){
        if (TextUtils.isEmpty(blog_id)){
            return false;
        }
        // May delete a duplicate row as a side effect before returning the one to change.
        TaskBlogEntity blogEntity = findByBlogId(blog_id);
        if (blogEntity == null){
            return false;
        }
        if (!TextUtils.isEmpty(public_time)){
            blogEntity.setPublictime(public_time);
        }
        blogEntity.setRetrytime(retry_time);
        return updateEntity(blogEntity);
    }

    /**
     * 修改上传状态
     * @param blog_id 服务器ID
     * @param upstate 上传状态
     * @return true 成功，false 失败
     */
    public synchronized boolean updateUpState(String blog_id, int upstate){
        if (TextUtils.isEmpty(blog_id)){
            return false;
        }
        TaskBlogEntity blogEntity = findByBlogId(blog_id);
        if (blogEntity == null){
            return false;
        }
        blogEntity.setUpstate(upstate);
        return updateEntity(blogEntity);
    }

    /**
     * Delegates to addEntity, so this always inserts and never replaces an existing row.
     */
    public boolean saveEntity(TaskBlogEntity taskBlogEntity) {
        return addEntity(taskBlogEntity);
    }
}
