/*
 * Keeps the user's drafts of dynamic posts in the per-user database. getInstance lazily builds one
 * shared DAO on the users database named by AppSession, using double-checked locking on a volatile
 * field. releaseInstance drops that DAO, so the next getInstance opens whatever database the
 * session names at that time. The public constructor also allows separate instances on another
 * database.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

/**
 * 动态草稿
 */

public class DynamicDraftDao extends BaseDao<DynamicDraftEntity> {
    private DynamicDraftEntityDao dao;
    private static volatile DynamicDraftDao instance;

    public DynamicDraftDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getDynamicDraftEntityDao();
    }

    public static DynamicDraftDao getInstance() {
        if (instance == null) {
            synchronized (DynamicDraftDao.class) {
                if (instance == null) {
                    String usersDbName = AppSession.getInstance().getUsersDbName();
                    instance = new DynamicDraftDao(usersDbName);
                }
            }
        }
        return instance;
    }

    public long insertDraft(DynamicDraftEntity draft) {
        if (draft == null) {
            return 0;
        }
        // Returns the row id from insertOrReplace, or 0 for a null draft. A draft whose key is set
        // overwrites that row.
        return dao.insertOrReplace(draft);
    }

    public boolean deleteDraft(DynamicDraftEntity draft) {
        if (draft == null) {
            return false;
        }
        return super.delete2(draft);
    }

    public List<DynamicDraftEntity> listDrafts() {
        // No filter or order is set, so getFirstDraft gets whichever row the database returns
        // first.
        List<DynamicDraftEntity> list = dao.queryBuilder().build().list();
        return list;
    }

    public DynamicDraftEntity getFirstDraft() {
        List<DynamicDraftEntity> list = listDrafts();
        if (ListUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }


    public void releaseInstance() {
        instance = null;
    }
}
