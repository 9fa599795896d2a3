/*
 * Caches the user's locally published blog posts, converting between the screen-facing BlogEntity
 * and the stored TaskBlogEntity row. getInstance(uid) must be called first: it picks the shared
 * instance for that user's database and points the static usersDb at the user's DAO file. Every
 * read and write below goes through usersDb. Saves go through toTaskBlogEntity and reads come back
 * through toBlogEntity. The first page of a listing is filled with the signed-in user's profile so
 * the rows can be shown as that user's own fresh posts.
 */
package com.obdario.dynamic.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.TaskBlogDao;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlogCache extends BaseDao {

    /**
     * Serialises getInstance only, so two threads switching users cannot build instances at the
     * same time; the data methods lock on the instance monitor instead.
     */
    public static Lock lock = new ReentrantLock();

    public static BlogCache instance;

    /**
     * Static and rebuilt on every getInstance call, so it points at the file of the last uid
     * requested, whichever instance is later used.
     */
    public static TaskBlogDao usersDb;

    public BlogCache(SQLiteDatabase sqLiteDatabase, Context context) {
        super(sqLiteDatabase, context);
    }


    /**
     * Reuses the instance while DatabaseManager returns the same database object for uid, compared
     * by reference, and builds a new one otherwise. Any exception inside is dropped, and the
     * current instance, possibly null, is returned.
     */
    public static BlogCache getInstance(String uid) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new BlogCache(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            } else if (instance.database != DatabaseManager.getInstance().getDatabase(uid)) {
                instance = new BlogCache(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            }
            // The DAO file name is the uid plus "_users.db", e.g. uid "42" gives "42_users.db".
            usersDb = new TaskBlogDao(uid + "_users.db");

        } catch (Exception e) {
        }
        lock.unlock();
        return instance;
    }


    /**
     * With isAutoKey true the row id is left unset so the store can assign one; with false the
     * blog's task id becomes the row id. A null blog gives null.
     */
    public TaskBlogEntity toTaskBlogEntity(BlogEntity blogEntity, boolean isAutoKey) {
        TaskBlogEntity taskBlogEntity = null;
        if (blogEntity != null) {
            taskBlogEntity = new TaskBlogEntity();

            if (!isAutoKey) {
                taskBlogEntity.set_id((long) blogEntity.getTaskId());
            }
            taskBlogEntity.setTaskBlogId(blogEntity.getLocalid());
            // Publish time is kept as decimal text, e.g. 1500 becomes "1500", and toBlogEntity
            // parses it back.
            taskBlogEntity.setPublictime(String.valueOf(blogEntity.getPublictime()));
            taskBlogEntity.setVideo_url(blogEntity.getVideo_url());
            taskBlogEntity.setVideo_time(blogEntity.getVideo_time());
            taskBlogEntity.setDescription(blogEntity.getDescription());
            taskBlogEntity.setSoundTime(blogEntity.getSoundtime());
            taskBlogEntity.setSoundPath(blogEntity.getSoundPath());
            taskBlogEntity.setUpstate(blogEntity.getIsUploadSuccess());
            taskBlogEntity.setPicnums(blogEntity.getPic_nums());
            taskBlogEntity.setRetrytime(blogEntity.getRetrytime());
            taskBlogEntity.setNetBlogId(blogEntity.getId());
            taskBlogEntity.setNetBlogId(blogEntity.getId());
            taskBlogEntity.setTopicType(blogEntity.getTopicType());
            // Width and height are copied only when a picture size exists; otherwise the row keeps
            // its defaults.
            if (blogEntity.getPicture_size() != null) {
                taskBlogEntity.setWidth(blogEntity.getPicture_size().getWidth());
                taskBlogEntity.setHeight(blogEntity.getPicture_size().getHeight());
            }
            taskBlogEntity.setShare(blogEntity.getSharetotal());
        }
        return taskBlogEntity;
    }

    public BlogEntity toBlogEntity(TaskBlogEntity taskBlogEntity) {
        BlogEntity blogEntity = null;
        if (taskBlogEntity != null) {
            blogEntity = new BlogEntity();

            // The stored long id is narrowed through its text, so an id past the int range, such
            // as 3000000000, makes parseInt throw NumberFormatException.
            blogEntity.setTaskId(Integer.parseInt(String.valueOf(taskBlogEntity.get_id())));
            blogEntity.setLocalid(taskBlogEntity.getTaskBlogId());
            // Throws NumberFormatException when the stored time text is not a whole number, e.g.
            // "12a".
            blogEntity.setPublictime(Long.parseLong(taskBlogEntity.getPublictime()));
            blogEntity.setVideo_url(taskBlogEntity.getVideo_url());
            blogEntity.setVideo_time(taskBlogEntity.getVideo_time());
            blogEntity.setDescription(taskBlogEntity.getDescription());
            blogEntity.setSoundtime(taskBlogEntity.getSoundTime());
            blogEntity.setSoundPath(taskBlogEntity.getSoundPath());
            blogEntity.setIsUploadSuccess(taskBlogEntity.getUpstate());
            blogEntity.setPic_nums(taskBlogEntity.getPicnums());
            blogEntity.setRetrytime(taskBlogEntity.getRetrytime());
            blogEntity.setId(taskBlogEntity.getNetBlogId());
            // A Pic_Size is always created, even for rows saved without a picture size, so callers
            // never get a null size from here.
            blogEntity.setPicture_size(new Pic_Size(taskBlogEntity.getWidth(), taskBlogEntity.getHeight()));
            blogEntity.setSharetotal(taskBlogEntity.getShare());
            blogEntity.setTopicType(taskBlogEntity.getTopicType());
        }
        return blogEntity;
    }


    /**
     * 删除动态
     *
     * @param blogId 动态id
     */
    public synchronized boolean deleteBlog(String blogId) {

        return usersDb.removeByBlogId(blogId);
    }


    /**
     * 从本地数据库读取动态列表
     */
    public synchronized ArrayList<BlogEntity> loadBlogs(int readState, int pageIndex) {

        List<TaskBlogEntity> taskBlogEntities = usersDb.listPage(readState, pageIndex);
        ArrayList<BlogEntity> list = new ArrayList<>();
        for (TaskBlogEntity taskBlogEntity : taskBlogEntities) {
            BlogEntity blogEntity = toBlogEntity(taskBlogEntity);
            // Only the first page is decorated. Each entry gets the signed-in user's id, age,
            // avatar, nickname, avatar verification and gender, zero flowers, comments and heat,
            // and the "刚刚" time label. Later pages, e.g. pageIndex 2, return rows exactly as
            // stored.
            if (pageIndex == 1) {
                if (blogEntity == null) {
                    blogEntity = new BlogEntity();
                }
                blogEntity.setUserid(ApplicationBase.getCurrentUserInfo().getUserid());
                blogEntity.setAge(ApplicationBase.getCurrentUserInfo().getAge());
                blogEntity.setAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                blogEntity.setNickname(ApplicationBase.getCurrentUserInfo().getNickname());
                blogEntity.setAvatar_verify(ApplicationBase.getCurrentUserInfo().getAvatar_verify());
                blogEntity.setGender(ApplicationBase.getCurrentUserInfo().getGender());
                blogEntity.setGifts("0");//发布动态，送花的数量是0
                blogEntity.setDateline("刚刚");
                blogEntity.setComments("0");//发布动态，评论的数量是0
                blogEntity.setHot("0");//发布动态，热度的数量是0
            }
            list.add(blogEntity);
        }
        return list;
    }

    /**
     * 获取最新发布动态
     */
    public synchronized BlogEntity getLatestBlog() {
        TaskBlogEntity taskBlogEntity = usersDb.findLatest();
        return toBlogEntity(taskBlogEntity);
    }

    /**
     * 保存动态信息
     */
    public synchronized boolean saveBlog(BlogEntity blogEntity) {
        // Passes isAutoKey true, so the new row gets its id from the store rather than from the
        // blog's task id.
        return usersDb.saveEntity(toTaskBlogEntity(blogEntity, true));
    }

    /**
     * 更新动态状态
     *
     * @param taskId      动态信息表id
     * @param upstate     状态
     */
    public synchronized boolean updateBlogStatus(int taskId, String localBlogId, int upstate) {
        // taskId only gates the call: 0 or less returns false without touching the store, while
        // the update itself matches rows on localBlogId.
        if (taskId > 0) {
            return usersDb.updateUpState(localBlogId, upstate);
        }
        return false;
    }

    /**
     * 更新动态图片
     */
    public synchronized boolean updateBlogPath(String localBlogId, String pics, int upstate) {
        // When StringUtil2 reports the local id blank, false is returned without a database call.
        if (StringUtil2.isNotBlank(localBlogId)) {
            return usersDb.updatePublishTimeByBlogId(localBlogId, pics, upstate);
        }
        return false;
    }
    /**
     * 根据localBlogId更新发布状态
     */
    public synchronized boolean updateBlogState(String localBlogId, int upstate) {
        if (StringUtil2.isNotBlank(localBlogId)) {
            return usersDb.updateUpState(localBlogId, upstate);
        }
        return false;
    }

    /**
     * 上传队列: every stored blog; the caller picks those still to upload by their state.
     */
    public synchronized ArrayList<BlogEntity> queryBlogs(int readState, int pageIndex) {
        // Runs the same query and first-page decoration as loadBlogs; the nested synchronized call
        // works because Java monitors are reentrant.
        return loadBlogs(readState, pageIndex);
    }

    /**
     * 更新重试时间和次数 by the row id. An empty time keeps the stored one.
     */
    public synchronized boolean updateRetry(int taskId, String publishTime, int retryTime) {
        // A taskId of 0 or less returns false without a write.
        if (taskId > 0) {
            return usersDb.updatePublishTime(taskId, publishTime, retryTime);
        }
        return false;
    }

    /**
     * 更新重试时间和次数 by the blog's task type (its local id).
     */
    public synchronized boolean updateRetryByTaskType(String taskType, String publishTime, int retryTime) {
        return usersDb.updatePublishTimeByBlogId(taskType, publishTime, retryTime);
    }

    /**
     * 删除已发布的动态 by its task type (its local id).
     */
    public synchronized boolean deleteByTaskType(String taskType) {
        return usersDb.removeByBlogId(taskType);
    }

}
