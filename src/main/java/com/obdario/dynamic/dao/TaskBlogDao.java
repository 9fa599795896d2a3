/*
 * Keeps pending blog posts in the SQLite table tab_task_blog, one row per post, and converts
 * between those rows and BlogEntity objects. getInstance hands out one shared DAO and rebuilds it
 * whenever DBManager returns a different database object for the requested name. insertTask writes
 * every column, the two updateSendTimeAndCount overloads rewrite publictime and retrytime (by row
 * _id or by local id), deleteTaskBytype removes rows by local id, and the getters read rows back.
 * Instance methods are synchronized on the DAO object, so they serialize only calls that go
 * through the same instance.
 */
package com.obdario.dynamic.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 待发动态任务表操作类
 *
 */
public class TaskBlogDao extends BaseDao {

	/** 表名 */
	public static final String TABLE_NAME = "tab_task_blog";

	/** 创建表 */
	public static final String CREATE_TAB_TASK_BLOG_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "publictime text," + "description text," + "soundTime text," + "soundPath text," + "upstate INTEGER,"
			+ "retrytime INTEGER," + "picnums INTEGER," + "netBlogId text,"+ "width text," + "height text," + "share text," + "taskBlogId text"
			+ ");";
	/**
	 * Shared instance returned by getInstance; it stays bound to whichever user database was
	 * requested most recently.
	 */
	public static TaskBlogDao taskDao = null;
	/**
	 * Serializes the check-and-replace of taskDao in getInstance so concurrent callers do not each
	 * build an instance.
	 */
	public static Lock lock = new ReentrantLock();

	public TaskBlogDao(SQLiteDatabase db, Context c) {
		super(db, c);
	}

	/**
	 * Returns the shared DAO for the named user database. If an exception is thrown while building
	 * it, the trace is printed and the current taskDao is returned, which is still null if no
	 * instance was ever built.
	 */
	public static TaskBlogDao getInstance(String dbname) {
		lock.lock();
		try {
			if (taskDao == null) {
				taskDao = new TaskBlogDao(DBManager.getInstant().getUserDb(dbname), ApplicationBase.ctx);
			} else {
				// Compares database objects by reference, not by name: switching from database A
				// to B and back to A builds a new instance on each switch.
				if (taskDao.db != DBManager.getInstant().getUserDb(dbname)) {// 数据库的连接变了，重新生成一个实例
					taskDao = new TaskBlogDao(DBManager.getInstant().getUserDb(dbname), ApplicationBase.ctx);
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
	 * @param blogEntity
	 *            动态实体
	 * @return
	 */
	public synchronized boolean insertTask(BlogEntity blogEntity) {
		ContentValues values = new ContentValues();
		// taskBlogId holds the post's local id; the update-by-string, delete and single-row lookup
		// methods all match on this column.
		values.put("taskBlogId", blogEntity.getLocalid());
		// publictime is stored as text and turned back into a long with StringUtil.cLong when rows
		// are read.
		values.put("publictime", String.valueOf(blogEntity.getPublictime()));
		values.put("description", blogEntity.getDescription());
		values.put("soundTime", blogEntity.getSoundtime());
		values.put("soundPath", blogEntity.getSoundPath());
		values.put("upstate", blogEntity.getIsUploadSuccess());
		values.put("retrytime", blogEntity.getRetrytime());
		values.put("picnums", blogEntity.getPic_nums());
		values.put("netBlogId", blogEntity.getId());
		// getPicture_size() must not be null, because its width and height are read directly.
		values.put("width", blogEntity.getPicture_size().getWidth());
		values.put("height", blogEntity.getPicture_size().getHeight());
		values.put("share", blogEntity.getSharetotal());
		// A positive result from add counts as success; any other value returns false.
		return add(TABLE_NAME, values) > 0 ? true : false;
	}

	/**
	 * 更新任务
	 * 
	 * @param id
	 *            任务ID
	 * @param sendTime
	 *            发送时间
	 * @param sendCount
	 *            发送次数
	 * @return
	 */
	public synchronized boolean updateSendTimeAndCount(int id, String sendTime, int sendCount) {
		boolean result = false;
		// A non-positive id returns false without touching the database.
		if (id > 0) {
			ContentValues values = new ContentValues();
			// An empty sendTime leaves publictime unchanged; retrytime is written in every case.
			if (StringUtil.stringNotEmpty(sendTime))
				values.put("publictime", sendTime);
			values.put("retrytime", sendCount);

			// Returns true only if at least one row with this _id was changed.
			if (db.update(TABLE_NAME, values, "_id=?", new String[] { String.valueOf(id) }) > 0) {
				result = true;
			}
		}
		return result;

	}

	/**
	 * 更新任务状态
	 * 
	 * @param taskid
	 *            本地动态ID
	 * @param sendTime
	 *            发送时间
	 * @param sendCount
	 *            发送次数
	 * @return
	 */
	public synchronized boolean updateSendTimeAndCount(String taskid, String sendTime, int sendCount) {
		boolean result = false;
		// A taskid rejected by StringUtil.stringNotEmpty returns false without running an update.
		if (StringUtil.stringNotEmpty(taskid)) {
			ContentValues values = new ContentValues();
			if (StringUtil.stringNotEmpty(sendTime))
				values.put("publictime", sendTime);
			values.put("retrytime", sendCount);

			// Matches on local id, so every row sharing this taskBlogId is updated.
			if (db.update(TABLE_NAME, values, "taskBlogId=?", new String[] { taskid }) > 0) {
				result = true;
			}
		}
		return result;

	}

	/**
	 * 按照本地动态ID清除任务
	 * 
	 * @param taskblogId
	 *            本地动态ID
	 * @return
	 */
	public synchronized boolean deleteTaskBytype(String taskblogId) {
		boolean result = false;
		// Deletes every row with this local id; true if at least one was removed.
		if (del(TABLE_NAME, "taskBlogId=?", new String[] { taskblogId }) > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 按照本地动态ID查询任务
	 * 
	 * @param taskblogId
	 *            本地动态ID
	 * @param logindex
	 *            为1时填入当前用户信息
	 * @return
	 */
	public synchronized BlogEntity getTaskByType(String taskblogId, int logindex) {

		// Stays null when no row matches or the query throws.
		BlogEntity blogEntity = null;

		Cursor c = null;
		try {
			// A failed query is only logged, leaving c null so the method returns null.
			c = query(TABLE_NAME, null, "taskBlogId=?", new String[] { taskblogId }, null, null, null, null);
		} catch (Exception e) {
			AppLogs.PrintRensavioLog("===查询动态数据库=e=" + e.getMessage());
		}

		if (c != null) {
			// Loops over all matches, so if several rows share the local id, the entity built from
			// the last row is returned.
			while (c.moveToNext()) {
				blogEntity = new BlogEntity();
				blogEntity.setPublictime(StringUtil.cLong(c.getString(c.getColumnIndex("publictime"))));
				blogEntity.setDescription(c.getString(c.getColumnIndex("description")));
				blogEntity.setSoundtime(c.getString(c.getColumnIndex("soundTime")));
				blogEntity.setSoundPath(c.getString(c.getColumnIndex("soundPath")));
				blogEntity.setIsUploadSuccess(c.getInt(c.getColumnIndex("upstate")));
				blogEntity.setRetrytime(c.getInt(c.getColumnIndex("retrytime")));
				blogEntity.setPic_nums(c.getInt(c.getColumnIndex("picnums")));
				blogEntity.setId(c.getString(c.getColumnIndex("netBlogId")));
				blogEntity.setLocalid(c.getString(c.getColumnIndex("taskBlogId")));
				// Width and height are passed to Pic_Size as the stored strings, without
				// conversion.
				blogEntity.setPicture_size(new Pic_Size(c.getString(c.getColumnIndex("width")), c.getString(c.getColumnIndex("height"))));
				blogEntity.setSharetotal(c.getString(c.getColumnIndex("share")));
				// With logindex 1, the author fields are copied from ApplicationBase.userInfo, and
				// gifts, comments and hot are set to "0" with a fixed dateline text. Any other
				// value leaves those fields unset.
				if (logindex == 1) {
					blogEntity.setUserid(ApplicationBase.userInfo.getUserid());
					blogEntity.setAge(ApplicationBase.userInfo.getAge());
					blogEntity.setAvatar(ApplicationBase.userInfo.getAvatar());
					blogEntity.setNickname(ApplicationBase.userInfo.getNickname());
					blogEntity.setAvatar_verify(ApplicationBase.userInfo.getAvatar_verify());
					blogEntity.setVip_level(ApplicationBase.userInfo.getVip_level());
					blogEntity.setGender(ApplicationBase.userInfo.getGender());
					blogEntity.setGifts("0");
					blogEntity.setDateline("刚刚");
					blogEntity.setComments("0");
					blogEntity.setHot("0");
				}
			}
			c.close();
		}
		return blogEntity;
	}

	/**
	 * 查询所有的blog任务id
	 * 
	 * @return
	 */
	public synchronized ArrayList<String> getAllTaskByType() {

		// Collects the local id of every row in cursor order. The list is empty when the table has
		// no rows or the cursor is null.
		ArrayList<String> blogList = new ArrayList<String>();
		Cursor c = query(TABLE_NAME, null, null, null, null, null, null, null);

		if (c != null) {
			while (c.moveToNext()) {
				blogList.add(c.getString(c.getColumnIndex("taskBlogId")));
			}
			c.close();
		}
		return blogList;
	}

	/**
	 * 查询所有的blog任务
	 * 
	 * @param index
	 *            为1时填入当前用户信息
	 * @return
	 */
	public synchronized ArrayList<BlogEntity> getAllTaskByType(int logindex, int index) {

		// Builds one entity per row. Unlike getTaskByType, the user-fill branch here is chosen by
		// index and also copies the three privilege levels.
		ArrayList<BlogEntity> blogList = new ArrayList<BlogEntity>();
		BlogEntity blogEntity = null;
		Cursor c = null;
		try {
			// A failed query is only logged, and an empty list is returned.
			c = query(TABLE_NAME, null, null, null, null, null, null, null);
		} catch (Exception e) {
			AppLogs.PrintRensavioLog("===查询动态数据库=e=" + e.getMessage());
		}
		if (c != null) {
			while (c.moveToNext()) {
				blogEntity = new BlogEntity();
				blogEntity.setPublictime(StringUtil.cLong(c.getString(c.getColumnIndex("publictime"))));
				blogEntity.setDescription(c.getString(c.getColumnIndex("description")));
				blogEntity.setSoundtime(c.getString(c.getColumnIndex("soundTime")));
				blogEntity.setSoundPath(c.getString(c.getColumnIndex("soundPath")));
				blogEntity.setIsUploadSuccess(c.getInt(c.getColumnIndex("upstate")));
				blogEntity.setRetrytime(c.getInt(c.getColumnIndex("retrytime")));
				blogEntity.setPic_nums(c.getInt(c.getColumnIndex("picnums")));
				blogEntity.setId(c.getString(c.getColumnIndex("netBlogId")));
				blogEntity.setLocalid(c.getString(c.getColumnIndex("taskBlogId")));
				// Logs each row's local id as it is read.
				AppLogs.PrintLog("Taylor", "blog.getLocalid()：" + blogEntity.getLocalid());
				blogEntity.setPicture_size(new Pic_Size(c.getString(c.getColumnIndex("width")), c.getString(c.getColumnIndex("height"))));
				blogEntity.setSharetotal(c.getString(c.getColumnIndex("share")));
				if (index == 1) {
					blogEntity.setUserid(ApplicationBase.userInfo.getUserid());
					blogEntity.setAge(ApplicationBase.userInfo.getAge());
					blogEntity.setAvatar(ApplicationBase.userInfo.getAvatar());
					blogEntity.setNickname(ApplicationBase.userInfo.getNickname());
					blogEntity.setAvatar_verify(ApplicationBase.userInfo.getAvatar_verify());
					blogEntity.setVip_level(ApplicationBase.userInfo.getVip_level());
					blogEntity.setGender(ApplicationBase.userInfo.getGender());
					blogEntity.setPrivilege_gold_level(ApplicationBase.userInfo.getPrivilege_gold());
					blogEntity.setPrivilege_purple_level(ApplicationBase.userInfo.getPrivilege_purple());
					blogEntity.setPrivilege_red_level(ApplicationBase.userInfo.getPrivilege_red());
					blogEntity.setGifts("0");
					blogEntity.setDateline("刚刚");
					blogEntity.setComments("0");
					blogEntity.setHot("0");
				}
				blogList.add(blogEntity);

			}
			c.close();
		}
		return blogList;
	}

	/**
	 * 查询第一个任务
	 * 
	 * @return
	 */
	public synchronized BlogEntity getFirstTaskByType() {

		// Reads only the first row of a query with no ORDER BY, so which row comes first depends
		// on SQLite's result order. Returns null for an empty table.
		BlogEntity blog = null;
		Cursor c = query(TABLE_NAME, null, null, null, null, null, null, null);
		AppLogs.PrintRensavioLog("===cursor==" + c);
		if (c != null) {
			if (c.moveToNext()) {
				blog = new BlogEntity();
				// Only this reader sets taskId from _id, which lets the caller pass it to
				// updateSendTimeAndCount(int, ...). The share column and user fields are not
				// filled here.
				blog.setTaskId(c.getInt(c.getColumnIndex("_id")));
				blog.setPublictime(StringUtil.cLong(c.getString(c.getColumnIndex("publictime"))));
				blog.setDescription(c.getString(c.getColumnIndex("description")));
				blog.setSoundtime(c.getString(c.getColumnIndex("soundTime")));
				blog.setSoundPath(c.getString(c.getColumnIndex("soundPath")));
				blog.setIsUploadSuccess(c.getInt(c.getColumnIndex("upstate")));
				blog.setRetrytime(c.getInt(c.getColumnIndex("retrytime")));
				blog.setPic_nums(c.getInt(c.getColumnIndex("picnums")));
				blog.setId(c.getString(c.getColumnIndex("netBlogId")));
				blog.setLocalid(c.getString(c.getColumnIndex("taskBlogId")));
				blog.setPicture_size(new Pic_Size(c.getString(c.getColumnIndex("width")), c.getString(c.getColumnIndex("height"))));
			}
			c.close();
		}
		return blog;
	}
}
