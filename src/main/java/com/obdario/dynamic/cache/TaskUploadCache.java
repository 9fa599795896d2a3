/*
 * Keeps the per-user list of files waiting to be uploaded, converting between TaskEntity and the
 * stored TaskUpEntity row. getInstance(uid) must run first: it chooses the instance for the user's
 * database and points the static usersDb at the user's DAO file. Every read and write below passes
 * through usersDb. Files are grouped by task type, so a blog's files are listed and deleted
 * together by that key. Single files are updated by their row id.
 */
package com.obdario.dynamic.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.TaskUpDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtil;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskUploadCache extends BaseDao {
    /**
     * Serialises getInstance only; the data methods lock on the instance instead.
     */
    public static Lock lock = new ReentrantLock();
    public static TaskUploadCache instance;

    /**
     * Rebuilt on each getInstance call, so it follows the last uid requested.
     */
    public static TaskUpDao usersDb;

    public TaskUploadCache(SQLiteDatabase sqLiteDatabase, Context context) {
        super(sqLiteDatabase, context);
    }

    /**
     * Reuses the instance while the user's database object is the same reference, and builds a new
     * one otherwise. Exceptions are swallowed, and the current instance, possibly null, is
     * returned.
     */
    public static TaskUploadCache getInstance(String uid) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new TaskUploadCache(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            } else if (instance.database != DatabaseManager.getInstance().getDatabase(uid)) {
                instance = new TaskUploadCache(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            }
            // The DAO file name is the uid plus "_users.db", e.g. "7_users.db".
            usersDb = new TaskUpDao(uid + "_users.db");
        } catch (Exception e) {
        }
        lock.unlock();
        return instance;
    }


    /**
     * isAutoKey true leaves the row id for the store to assign, while false copies the task id. A
     * null task gives null.
     */
    public TaskUpEntity toTaskUpEntity(TaskEntity taskEntity, boolean isAutoKey) {
        TaskUpEntity taskUpEntity = null;
        if (taskEntity != null) {
            taskUpEntity = new TaskUpEntity();
            if (!isAutoKey) {
                taskUpEntity.set_id((long) taskEntity.getTaskId());
            }
            taskUpEntity.setTaskType(taskEntity.getTaskType());
            taskUpEntity.setLocalPath(taskEntity.getLocalPath());
            taskUpEntity.setNetPath(taskEntity.getNetPath());
            taskUpEntity.setUpstate(taskEntity.getUpState());
            taskUpEntity.setIsFirstBlog(taskEntity.getIsFirstBlog());
            // The task's picture size must be non-null here, unlike in the blog conversion, or a
            // NullPointerException is thrown.
            taskUpEntity.setWidth(taskEntity.getPicture_size().getWidth());
            taskUpEntity.setHeight(taskEntity.getPicture_size().getHeight());
            taskUpEntity.setFiletype(taskEntity.getFiletype());
            taskUpEntity.setFilelengh(taskEntity.getFilelengh());
            taskUpEntity.setTaskUploadCount(taskEntity.getTaskUploadCount());
        }
        return taskUpEntity;
    }

    public TaskEntity toTaskEntity(TaskUpEntity taskUpEntity) {
        TaskEntity taskEntity = null;
        if (taskUpEntity != null) {
            taskEntity = new TaskEntity();
            // The long row id is narrowed through its text, so an id beyond the int range, such as
            // 3000000000, makes parseInt throw NumberFormatException.
            taskEntity.setTaskId(Integer.parseInt(String.valueOf(taskUpEntity.get_id())));
            taskEntity.setTaskType(taskUpEntity.getTaskType());
            taskEntity.setLocalPath(taskUpEntity.getLocalPath());
            taskEntity.setNetPath(taskUpEntity.getNetPath());
            taskEntity.setUpState(taskUpEntity.getUpstate());
            taskEntity.setIsFirstBlog(taskUpEntity.getIsFirstBlog());
            taskEntity.setPicture_size(new Pic_Size(taskUpEntity.getWidth(), taskUpEntity.getHeight()));
            taskEntity.setFiletype(taskUpEntity.getFiletype());
            taskEntity.setFilelengh(taskUpEntity.getFilelengh());
            taskEntity.setTaskUploadCount(taskUpEntity.getTaskUploadCount());
        }
        return taskEntity;
    }

    /**
     * Always returns a new ArrayList, kept in the rows' order. The list is empty when
     * ListUtil.isNotEmpty rejects the input.
     */
    public List<TaskEntity> toTaskEntities(List<TaskUpEntity> upEntities) {
        List<TaskEntity> taskEntities = new ArrayList<>();
        if (ListUtil.isNotEmpty(upEntities)) {
            for (TaskUpEntity upEntity : upEntities) {
                taskEntities.add(toTaskEntity(upEntity));
            }
        }
        return taskEntities;
    }

    /**
     * 根据任务类型删除数据
     *
     * @param taskType 任务类型
     */
    public synchronized boolean deleteTask(String taskType) {
        return usersDb.removeByTaskType(taskType);
    }

    /**
     * 获取需要进行上传的文件数据
     */
    public synchronized ArrayList<TaskEntity> getTasks(String taskType) {
        List<TaskUpEntity> upEntities = usersDb.listByTaskType(taskType);
        // The cast holds because toTaskEntities always builds an ArrayList.
        ArrayList<TaskEntity> taskEntities = (ArrayList<TaskEntity>) toTaskEntities(upEntities);
        return taskEntities;
    }

    /**
     * 保存文件数据
     *
     * @param taskEntity 文件信息动态信息
     */
    public synchronized boolean saveTask(TaskEntity taskEntity) {

        // Saved with isAutoKey true, so the store assigns the row id.
        return usersDb.saveEntity(toTaskUpEntity(taskEntity, true));

    }

    /**
     * 更新任务数据
     *
     * @param taskId      任务ID
     * @param taskUpCount 任务上传次数
     */
    public synchronized boolean updateTaskState(int taskId, int taskUpCount) {

        return usersDb.updateUploadCount(taskId, taskUpCount);
    }

    /**
     * 更新动态数据
     *
     * @param taskId  任务id
     * @param netPath 网络路径
     */
    public synchronized boolean updateTaskPath(int taskId, String netPath) {
        return usersDb.updateNetPath(taskId, netPath);

    }

    /** The uploaded file's net path, under the name the upload queue uses. */
    public synchronized boolean updateNetPath(int taskId, String netPath) {
        return updateTaskPath(taskId, netPath);
    }

    /** Drops the files of a published blog (by its task type). */
    public synchronized boolean deleteByTaskType(String taskType) {
        return deleteTask(taskType);
    }
}
