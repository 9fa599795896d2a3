/*
 * Keeps one friend row per user id in a per-user database, holding follow state, its dates, blog
 * data and a handle notice. Each saver loads the row through findFriendByUserId and writes it back
 * with insertOrReplace, so only the changed field is replaced and the row keeps its key. Most
 * methods are synchronized on the instance, so a load and its write-back cannot interleave with
 * another call on the same DAO. The lookup also repairs the table when several rows share a user
 * id.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendEntityDao;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 好友表操作
 */
public class FriendDao extends BaseDao<FriendEntity> {
    private FriendEntityDao dao;

    public FriendDao(String usersDbName) {
        super(usersDbName);
        dao = daoManager.getSession().getFriendEntityDao();
    }

    public synchronized boolean saveBlogGeneral(String userid, String blog_general) {
        // An empty user id finds no row, so a new row carrying that id is written.
        FriendEntity entity = findFriendByUserId(userid);
        if (entity == null) {
            entity = new FriendEntity();
            entity.setUserid(userid);
        }
        entity.setBlog_general(ParseUtils.nullToEmpty(blog_general));
        try {
            // Returns true when insertOrReplace gives a positive row id; a thrown exception gives
            // false.
            return insertOrReplace2(entity) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean saveBlogList(String userid, String blog_list) {
        if (StringUtils2.isEmpty(userid)) {
            return false;
        }
        FriendEntity entity = findFriendByUserId(userid);
        if (entity == null) {
            entity = new FriendEntity();
            entity.setUserid(userid);
        }
        entity.setBlog_list(blog_list);
        try {
            return insertOrReplace2(entity) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean saveHandleNotice(String userid, String handle_notice) {
        if (StringUtils2.isEmpty(userid)) {
            return false;
        }
        FriendEntity entity = findFriendByUserId(userid);
        if (entity == null) {
            entity = new FriendEntity();
            entity.setUserid(userid);
        }
        entity.setHandle_notice(handle_notice);
        // Unlike the two blog savers, an exception here reaches the caller.
        return insertOrReplace2(entity) > 0;
    }

    public String getFollow(String fuserid) {
        FriendEntity item = findFriendByUserId(fuserid);
        // Returns an empty string when no row exists or its follow value is empty.
        String follow = "";
        if (item != null) {
            if (!TextUtils.isEmpty(item.getFollow())) {
                follow = item.getFollow();
            }
        }

        return follow;
    }

    public synchronized FriendEntity findFriendByUserId(String fromuserid) {
        if (StringUtils2.isEmpty(fromuserid)) {
            return null;
        }
        FriendEntity rep = null;
        try {
            // unique() throws a DaoException when the user id matches several rows; any other
            // exception returns null.
            rep = dao.queryBuilder()
                    .where(FriendEntityDao.Properties.Userid.eq(fromuserid))
                    .unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                // Sorted by _id, the oldest row is deleted and the newest returned: rows 12 and 40
                // delete 12 and return 40. If a single row is left here, nothing is returned.
                List<FriendEntity> reps = dao.queryBuilder()
                        .where(FriendEntityDao.Properties.Userid.eq(fromuserid))
                        .orderAsc(FriendEntityDao.Properties._id)
                        .build()
                        .list();
                if (ListUtils.isNotEmpty(reps)) {
                    if (reps.size() > 1) {
                        BuglyHelper.reportTagged("DBDAO", "FriendDBDao findOneByUserId 异常数据:" + reps.size() + "条->{" + fromuserid + "，0:" + reps.get(0).get_id() + ",1:" + reps.get(1).get_id() + "},error:" + e.getLocalizedMessage());
                        dao.deleteByKey(reps.get(0).get_id());
                        rep = reps.get(reps.size() - 1);
                    }
                }
            }
        }
        return rep;
    }

    public synchronized String getBlogGeneral(String userid) {
        FriendEntity item = findFriendByUserId(userid);
        String blog_general = "";
        if (item != null) {
            if (!TextUtils.isEmpty(item.getBlog_general())) {
                blog_general = item.getBlog_general();
            }
        }

        return blog_general;
    }

    public synchronized String getBlogList(String userid) {
        FriendEntity item = findFriendByUserId(userid);
        String blog_list = "";
        if (item != null) {
            if (!TextUtils.isEmpty(item.getBlog_list())) {
                blog_list = item.getBlog_list();
            }
        }

        return blog_list;
    }


    public synchronized boolean insertFollow(String fromuserid, String isfollow, String relation, String fromdate) {
        // This is a fresh entity, so only these four fields are set on what is written. relation
        // is stored in the todate column.
        FriendEntity entity = new FriendEntity();
        entity.setUserid(fromuserid);
        entity.setFollow(isfollow);
        entity.setFromdate(fromdate);
        entity.setTodate(relation);
        return insertOrReplace2(entity) > 0;
    }

    @Override
    public synchronized long insertOrReplace2(FriendEntity entity) {
        // Null gives 0, which the boolean savers read as a failure.
        if (entity == null) {
            return 0;
        }
        return dao.insertOrReplace(entity);
    }

    public synchronized boolean updateFollow(String fuserid, String isfollow, String fromdate) {
        if (StringUtils2.isEmpty(fuserid)) {
            return false;
        }
        FriendEntity oldFollow = findFriendByUserId(fuserid);
        // Starts true, so a newly created row reports a change.
        boolean hasFollowed = true;
        /*
         * 数据库中没有此用户的记录时，设置为不关注则不处理，否则保存此次操作。
         * 数据库中有此用户的记录时，更新关注状态和关注时间。
         * 返回值表示关注状态是否改变。
         */
        if (oldFollow != null) {
            // The result is whether the value differs from the stored one: stored "1" and new "1"
            // gives false, but fromdate is still saved.
            hasFollowed = !TextUtils.equals(oldFollow.getFollow(), isfollow);
            oldFollow.setUserid(fuserid);
            oldFollow.setFollow(isfollow);
            oldFollow.setFromdate(fromdate);
        } else {
            if ("0".equals(isfollow)) {
                return false;
            } else {
                oldFollow = new FriendEntity();
                oldFollow.setUserid(fuserid);
                oldFollow.setFollow(isfollow);
                oldFollow.setFromdate(fromdate);
            }
        }
        insertOrReplace2(oldFollow);
        return hasFollowed;
    }

    public synchronized boolean insertFollowFromDate(String fromuserid, String isfollow, String fromdate) {
        // Same writes as insertFollowFromDateRecord: user id, follow value and fromdate go on a
        // fresh entity, and todate is left unset.
        FriendEntity entity = new FriendEntity();
        entity.setUserid(fromuserid);
        entity.setFollow(isfollow);
        entity.setFromdate(fromdate);
        return insertOrReplace2(entity) > 0;
    }

    public synchronized boolean insertFollowFromDateRecord(String fromuserid, String isfollow, String fromdate) {
        FriendEntity entity = new FriendEntity();
        entity.setUserid(fromuserid);
        entity.setFollow(isfollow);
        entity.setFromdate(fromdate);
        return insertOrReplace2(entity) > 0;
    }

    public synchronized boolean hasFriend(String fuserid) {
        return findFriendByUserId(fuserid) != null;
    }

    public synchronized int getFollowValue(String fuserid) {
        FriendEntity item = findFriendByUserId(fuserid);
        int ret = 0;
        if (item != null) {
            String follow = item.getFollow();
            // An empty follow counts as 0. A non-numeric value makes parseInt throw a
            // NumberFormatException to the caller.
            String value = TextUtils.isEmpty(follow) ? "0" : follow;
            ret = Integer.parseInt(value);
        }
        return ret;
    }

    @Override
    public synchronized boolean update2(FriendEntity entity) {
        // Always returns true. dao.update needs the entity's key, which rows from
        // findFriendByUserId carry.
        dao.update(entity);
        return true;
    }

    public synchronized boolean updateFollowRange(String fuserid, String followValue, String todate) {
        FriendEntity item = findFriendByUserId(fuserid);
        // Returns false when no row exists; unlike updateFollow, this never creates one.
        if (item == null) {
            return false;
        }
        item.setFollow(followValue);
        item.setTodate(todate);
        return update2(item);
    }
}
