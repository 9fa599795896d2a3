/*
 * Tracks per-file upload tasks in the SQLite table tab_task_blog_up, grouped by a taskType string.
 * Each row records a local path, the network path after upload, an upload state, file type,
 * dimensions, length and an attempt count. getInstance shares one DAO and rebuilds it when
 * DBManager returns a different database object for the name. updateTaskPath and updateTaskCount
 * each change one row by _id and set upstate to fixed values, while the readers return rows for a
 * taskType, optionally limited to filetype 1.
 */
package com.obdario.dynamic.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 待发动态上传任务表操作类
 *
 */
public class TaskDao extends BaseDao {

	/** 表名 */
	public static final String TABLE_NAME = "tab_task_blog_up";

	/** 创建表 */
	public static final String CREATE_TAB_TASK_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "taskType text," + "localPath text," + "netPath text," + "upstate INTEGER," + "isFirstBlog INTEGER,"
			+ "width text," + "height text," + "filetype INTEGER," + "filelengh text," + "taskUploadCount INTEGER"
			+ ");";
	/**
	 * Shared instance returned by getInstance, tied to the most recently requested user database.
	 */
	public static TaskDao taskDao = null;
	/**
	 * Serializes the creation and replacement of taskDao across threads.
	 */
	public static Lock lock = new ReentrantLock();
	public TaskDao(SQLiteDatabase db, Context c) {
		super(db, c);
	}
	/**
	 * Returns the shared DAO. If construction throws, the trace is printed and the existing
	 * taskDao is returned, which may be null.
	 */
	public static TaskDao getInstance(String dbname){
		lock.lock();
		try {
			if(taskDao == null){
				taskDao = new TaskDao(DBManager.getInstant().getUserDb(dbname), ApplicationBase.ctx);
			}else{
				// A reference comparison: any different database object, even one for the same
				// name, causes a new instance.
				if(taskDao.db != DBManager.getInstant().getUserDb(dbname)){//数据库的连接变了，重新生成一个实例
					taskDao = new TaskDao(DBManager.getInstant().getUserDb(dbname), ApplicationBase.ctx);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		lock.unlock();
		return taskDao;
	
	}

	/**
	 * 添加任务
	 * 
	 * @param taskEntity
	 *            任务实体
	 * @return
	 */
	public synchronized boolean insertTask(TaskEntity taskEntity) {
		ContentValues values = new ContentValues();
		// taskType is the grouping key used by deleteTaskBytype and both list queries.
		values.put("taskType", taskEntity.getTaskType());
		values.put("localPath", taskEntity.getLocalPath());
		values.put("netPath", taskEntity.getNetPath());
		values.put("upstate", taskEntity.getUpState());
		values.put("isFirstBlog", taskEntity.getIsFirstBlog());
		// getPicture_size() must be non-null, since its width and height are read directly.
		values.put("width", taskEntity.getPicture_size().getWidth());
		values.put("height", taskEntity.getPicture_size().getHeight());
		values.put("filetype", taskEntity.getFiletype());
		values.put("filelengh", taskEntity.getFilelengh());
		values.put("taskUploadCount", taskEntity.getTaskUploadCount());
		// A positive result from add is reported as true.
		return add(TABLE_NAME, values) > 0 ? true : false;
	}

	/**
     * 更新任务
     * 
     * @param id 任务ID
     * @param netpath 网络路径
     * @return
     */
    public synchronized boolean updateTaskPath( int id, String netpath ){
        // Stores the uploaded file's network path and sets upstate to 2 in the same update.
        ContentValues values = new ContentValues();
        values.put( "netPath", netpath );
        values.put( "upstate", 2 );

        // True only when a row with this _id exists and was changed.
        if ( db.update( TABLE_NAME, values, "_id=?", new String[] { String.valueOf(id) } ) > 0 ) {
            return true;
        }
        return false;

    }
    
    /**
     * 更新任务
     * 
     * @param id 任务ID
     * @param taskCount 上传次数
     * @return
     */
    public synchronized boolean updateTaskCount( int id, int taskCount ){
        // Records the new attempt count and resets upstate to 0 in one update; the caller supplies
        // the count, as nothing is incremented here.
        ContentValues values = new ContentValues();
        values.put( "taskUploadCount", taskCount );
        values.put( "upstate", 0 );
        
        if ( db.update( TABLE_NAME, values, "_id=?", new String[] { String.valueOf(id) } ) > 0 ) {
            return true;
        }
        return false;
        
    }

    /**
	 * 按照任务类型清除某类型任务
	 * 
	 * @param taskType
	 *            任务类型
	 * @return
	 */
	public synchronized boolean deleteTaskBytype(String taskType) {
	    // Removes every task of this type; true if at least one row was deleted.
	    return del(TABLE_NAME, "taskType=?", new String[] { taskType }) > 0;
	}


	/**
	 * 按照任务类型查询某类型任务
	 * 
	 * @param taskType
	 *            任务类型
	 * @return
	 */
	public synchronized ArrayList<TaskEntity> getAllTaskByType( String taskType ) {

		// Returns an empty list when nothing matches or the query throws.
		ArrayList<TaskEntity> taskEntities = new ArrayList<TaskEntity>();
		TaskEntity taskEntitiy = null;

		Cursor c = null;
		try {
			// Query failures are only printed, leaving c null.
			c = query(TABLE_NAME, null, "taskType=?", new String[] { taskType }, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			while (c.moveToNext()) {
				taskEntitiy = new TaskEntity();
				// _id is copied into taskId so callers can pass it to updateTaskPath or
				// updateTaskCount.
				taskEntitiy.setTaskId(c.getInt(c.getColumnIndex("_id")));
				taskEntitiy.setTaskType(c.getString(c.getColumnIndex("taskType")));
				taskEntitiy.setLocalPath(c.getString(c.getColumnIndex("localPath")));
				taskEntitiy.setNetPath(c.getString(c.getColumnIndex("netPath")));
				taskEntitiy.setUpState(c.getInt(c.getColumnIndex("upstate")));
				taskEntitiy.setIsFirstBlog(c.getInt(c.getColumnIndex("isFirstBlog")));
				// Width and height come back as the stored strings.
				taskEntitiy.setPicture_size(new Pic_Size(c.getString(c.getColumnIndex("width")), c.getString(c.getColumnIndex("height"))));
				taskEntitiy.setFiletype(c.getInt(c.getColumnIndex("filetype")));
				taskEntitiy.setFilelengh(c.getString(c.getColumnIndex("filelengh")));
				taskEntitiy.setTaskUploadCount(c.getInt(c.getColumnIndex("taskUploadCount")));
				taskEntities.add(taskEntitiy);

			}
			c.close();
		}

		return taskEntities;
	}


    /**
     * 按照任务类型查询所有图片类型的任务
     * 
     * @param taskType
     *            任务类型
     * @return
     */
    public synchronized ArrayList<TaskEntity> getAllPicTaskByType( String taskType ) {
        
        ArrayList<TaskEntity> taskEntities = new ArrayList<TaskEntity>();
        TaskEntity taskEntitiy = null;
        
        Cursor c = null;
        try {
            // filetype is bound as the string "1", so only rows of this type with filetype 1 are
            // returned.
            c = query(TABLE_NAME, null, "taskType=? and filetype=?", new String[] { taskType , "1" }, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (c != null) {
            while (c.moveToNext()) {
                taskEntitiy = new TaskEntity();
                taskEntitiy.setTaskId(c.getInt(c.getColumnIndex("_id")));
                taskEntitiy.setTaskType(c.getString(c.getColumnIndex("taskType")));
                taskEntitiy.setLocalPath(c.getString(c.getColumnIndex("localPath")));
                taskEntitiy.setNetPath(c.getString(c.getColumnIndex("netPath")));
                taskEntitiy.setUpState(c.getInt(c.getColumnIndex("upstate")));
                taskEntitiy.setIsFirstBlog(c.getInt(c.getColumnIndex("isFirstBlog")));
                taskEntitiy.setPicture_size(new Pic_Size(c.getString(c.getColumnIndex("width")), c.getString(c.getColumnIndex("height"))));
                taskEntitiy.setFiletype(c.getInt(c.getColumnIndex("filetype")));
                taskEntitiy.setFilelengh(c.getString(c.getColumnIndex("filelengh")));
                taskEntitiy.setTaskUploadCount(c.getInt(c.getColumnIndex("taskUploadCount")));
                taskEntities.add(taskEntitiy);
                
            }
            c.close();
        }
        
        // Rows come back in SQLite's result order, since no ORDER BY is given.
        return taskEntities;
    }

}
