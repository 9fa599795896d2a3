/*
 * Keeps one album string per user id in a greenDAO table, reached through a lazily built singleton
 * bound to the session's user database name. saveAvatarAlbum upserts the value and getAvatarAlbum
 * returns it or an empty string; both are synchronized on the instance. When a user id matches
 * several rows, each of them deletes the first row listed and works on the last.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class AvatarAlbumDao extends BaseDao<AvatarAlbumEntity> {

    private static volatile AvatarAlbumDao instance;

    /**
     * The database name is read once, when the instance is first built.
     */
    public static AvatarAlbumDao getInstance() {
        if (instance == null) {
            synchronized (AvatarAlbumDao.class) {
                if (instance == null) {
                    String dbName = AppSession.getInstance().getUsersDbName();
                    instance = new AvatarAlbumDao(dbName);
                }
            }
        }
        return instance;
    }

    protected AvatarAlbumEntityDao dao;

    public AvatarAlbumDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getAvatarAlbumEntityDao();
    }

    /**
     * Upsert for userid. For rows with _id 4 and 8, unique() throws, row 4 is deleted and row 8
     * gets the new album. With no match, a DaoException over fewer than two rows, or any other
     * query failure, a new entity is saved instead, and only the duplicate case is reported.
     */
    public synchronized void saveAvatarAlbum(String userid, String avatarAlbum){
        AvatarAlbumEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(AvatarAlbumEntityDao.Properties.Userid.eq(userid))
                    .build()
                    .forCurrentThread()
                    .unique();
        }catch (Exception e) {
            if (e instanceof DaoException){
                List<AvatarAlbumEntity> adInfoEntityList = dao.queryBuilder()
                        .where(AvatarAlbumEntityDao.Properties.Userid.eq(userid))
                        .build().list();
                if (ListUtils.isNotEmpty(adInfoEntityList) && adInfoEntityList.size()>1){
                    BuglyHelper.reportHint("GreenDao 查询异常数据: AvatarAlbumDBDao findOneByUserId" + adInfoEntityList.size()
                            + "条->{" + userid + ","
                            + "0:" + adInfoEntityList.get(0).get_id()
                            + "," + "1:" + adInfoEntityList.get(1).get_id() + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteByKey(adInfoEntityList.get(0).get_id());
                    entity = adInfoEntityList.get(adInfoEntityList.size() - 1);
                }else {
                    entity = null;
                }
            }else {
                entity = null;
            }

        }
        if(entity == null){
            entity = new AvatarAlbumEntity();
        }
        // Userid is set again so a new entity carries it.
        entity.setAvatar_album(avatarAlbum);
        entity.setUserid(userid);
        try {
            // Save failures are reported but not rethrown.
            saveEntity(entity);
        } catch (Exception e) {
            BuglyHelper.reportHint("GreenDao 保存异常: AvatarAlbumDao saveAvatarAlbum->{" + userid + "},"
                    + "error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the album string, or "" when no row matches or the query fails; a row whose album is
     * null yields null.
     */
    public synchronized String getAvatarAlbum(String userid){
        AvatarAlbumEntity entity = null;
        try {
            entity = dao.queryBuilder()
                    .where(AvatarAlbumEntityDao.Properties.Userid.eq(userid))
                    .unique();
        }catch (Exception e){
            if (e instanceof DaoException){
                List<AvatarAlbumEntity> appCacheEntities = dao.queryBuilder()
                        .where(AvatarAlbumEntityDao.Properties.Userid.eq(userid))
                        .build().list();
                if (ListUtils.isNotEmpty(appCacheEntities) && appCacheEntities.size()>1){
                    BuglyHelper.reportHint("GreenDao 查询异常数据: AppCacheDBDao getAvatarAlbumByUserid" + appCacheEntities.size()
                            + "条->{" + userid + "},"
                            + "error:" + e.getLocalizedMessage());
                    //删除旧数据，保留最新的那条数据
                    dao.deleteByKey(appCacheEntities.get(0).get_id());
                    // The last listed row is returned; any rows between the first and the last
                    // stay in the table.
                    entity = appCacheEntities.get(appCacheEntities.size() - 1);
                }else {
                    entity = null;
                }
            }else {
                entity = null;
            }
        }
        if (entity == null){
            return "";
        }
        return entity.getAvatar_album();
    }

    /**
     * Returns 0 for null without a query; otherwise returns the row id from insertOrReplace.
     */
    public synchronized long saveEntity(AvatarAlbumEntity entity) {
        if(entity == null){
            return 0L;
        }
        return dao.insertOrReplace(entity);
    }

    /**
     * Instance method clearing the shared static; the next getInstance rebuilds the DAO.
     */
    public void reset() {
        instance = null;
    }

    /**
     * Same result as getAvatarAlbum.
     */
    public String getAlbumJson(String userid) {
        return getAvatarAlbum(userid);
    }
}
