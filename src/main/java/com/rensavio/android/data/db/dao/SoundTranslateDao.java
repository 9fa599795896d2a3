/*
 * Stores content strings under a mid and a userid in a greenDAO table, reached through a lazily
 * built singleton tied to the session's user database. Reads and writes swallow their errors.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.SoundTranslateEntityDao;
import com.rensavio.android.data.db.table.entity.SoundTranslateEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.List;

public class SoundTranslateDao extends BaseDao<SoundTranslateEntity> {

    private static volatile SoundTranslateDao instance;

    public static SoundTranslateDao getInstance() {
        if (instance == null) {
            synchronized (SoundTranslateDao.class) {
                if (instance == null) {
                    String dbName = AppSession.getInstance().getUsersDbName();
                    instance = new SoundTranslateDao(dbName);
                }
            }
        }
        return instance;
    }

    private SoundTranslateEntityDao dao;

    /**
     * Private, so getInstance is the only way to build one.
     */
    private SoundTranslateDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getSoundTranslateEntityDao();
    }

    /**
     * Returns the first matching row's content, or "" when none matches or the query throws; with
     * several rows for a mid, which one comes first is left to the database.
     */
    public synchronized String getContentByMid(String mid) {
        try {
            List<SoundTranslateEntity>  list = dao.queryBuilder().where(SoundTranslateEntityDao.Properties.Mid.eq(mid))
                    .build().forCurrentThread().list();
            if (CollectionUtils.isNotEmpty(list)){
                return list.get(0).getContent();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Builds a new entity on every call, without loading any row for the mid first; save errors
     * are ignored.
     */
    public synchronized void  saveTranslation(String mid, String userid, String content) {
        SoundTranslateEntity entity = new SoundTranslateEntity();
        entity.setMid(mid);
        entity.setUserid(userid);
        entity.setContent(content);
        try {
            saveEntity(entity);
        } catch (Exception ignored) {
        }
    }

    /**
     * No null check here; returns the row id from insertOrReplace.
     */
    public synchronized long saveEntity(SoundTranslateEntity entity) {
        return dao.insertOrReplace(entity);
    }

    public void reset() {
        instance = null;
    }

}
