/*
 * Stores drafts in the current user's database and hands them back, mainly through a lazily
 * created shared instance. getInstance reads the user database name from AppSession once.
 * clearInstance drops the instance, so the next call binds to whatever name the session returns
 * then. Several methods are plain aliases of saveDraft and getFirst.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.CpDailyDraftEntityDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CpDailyDraftDBDao extends BaseDao<CpDailyDraftEntity> {

    private CpDailyDraftEntityDao cpDailyDraftDao;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CpDailyDraftDBDao instance;

    public CpDailyDraftDBDao(String dbUserName) {
        super(dbUserName);// 用户的数据库
        cpDailyDraftDao = daoManager.getSession().getCpDailyDraftEntityDao();
    }

    public static CpDailyDraftDBDao getInstance() {
        if (instance == null) {
            synchronized (CpDailyDraftDBDao.class) {
                if (instance == null) {
                    String dbName = AppSession.getInstance().getUsersDbName();
                    instance = new CpDailyDraftDBDao(dbName);
                }
            }
        }
        return instance;
    }

    /**
     * A null draft gives 0 without touching the database. Otherwise it returns the row id from
     * insertOrReplace, so a draft with an existing key overwrites that row.
     */
    public long saveDraft(CpDailyDraftEntity draft) {
        if (draft == null) return 0;
        return cpDailyDraftDao.insertOrReplace(draft);
    }

    public boolean deleteDraft(CpDailyDraftEntity draft) {
        if (draft == null) return false;
        return super.delete(draft);
    }

    public List<CpDailyDraftEntity> queryAll() {
        QueryBuilder<CpDailyDraftEntity> builder = cpDailyDraftDao.queryBuilder();
        return builder.build().list();
    }

    /**
     * The query sets no order, so "first" is whatever row the database returns first. Returns null
     * when the table is empty.
     */
    public CpDailyDraftEntity getFirst() {
        List<CpDailyDraftEntity> list = queryAll();
        if (!ListUtils.isNotEmpty(list)) return null;
        return list.get(0);
    }

    /**
     * Until this runs, getInstance keeps returning the instance bound to the first database name,
     * even if the session's name changes.
     */
    public void clearInstance() {
        instance = null;
    }

    public CpDailyDraftEntity getDraft() {
        return getFirst();
    }

    public CpDailyDraftEntity queryDraft() {
        return getFirst();
    }

    public long insertDraft(CpDailyDraftEntity draft) {
        return saveDraft(draft);
    }
}
