/*
 * Maps a pair of local key and local type to a message id in the current user's database. One
 * shared instance is created lazily from AppSession's users database name. saveOrUpdate writes the
 * pair and getMsgId reads it back. releaseInstance drops the instance so that the next getInstance
 * opens whatever database is named at that time.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.LocalMessageIdEntityDao;
import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class LocalMessageIdDao extends BaseDao<LocalMessageIdEntity> {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile LocalMessageIdDao instance;

    private LocalMessageIdEntityDao dao;

    private LocalMessageIdDao(String userDbName) {
        super(userDbName);
        dao = daoManager.getSession().getLocalMessageIdEntityDao();
    }

    public static LocalMessageIdDao getInstance() {
        if (instance == null) {
            synchronized (LocalMessageIdDao.class) {
                if (instance == null) {
                    instance = new LocalMessageIdDao(AppSession.getInstance().getUsersDbName());
                }
            }
        }
        return instance;
    }

    public synchronized void saveOrUpdate(String msgId, String localKey, String localType) {
        LocalMessageIdEntity localMessageId = null;
        try {
            // The key and type conditions are combined with AND. When several rows match, only the
            // first one returned is reused.
            List<LocalMessageIdEntity> infoList = dao.queryBuilder().where(LocalMessageIdEntityDao.Properties.LocalKey.eq(localKey), LocalMessageIdEntityDao.Properties.LocalType.eq(localType)).build().forCurrentThread().list();
            if (ListUtils.isNotEmpty(infoList))
                localMessageId = infoList.get(0);
        } catch (Exception e) {
            // A failed query is only reported. The code then continues with a new entity, so a row
            // can still be written.
            BuglyHelper.reportHint("GreenDao 异常数据: LocalMessageIdDBDao addOrUpdate 异常 ," + "error:" + e.getLocalizedMessage());
        }
        if (localMessageId == null)
            localMessageId = new LocalMessageIdEntity();
        localMessageId.setMsgID(msgId);
        localMessageId.setLocalKey(localKey);
        localMessageId.setLocalType(localType);

        // Reusing the loaded entity keeps its primary key, so insertOrReplace2 overwrites that row
        // instead of adding another.
        this.insertOrReplace2(localMessageId);
    }

    public synchronized String getMsgId(String localKey, String localType) {
        LocalMessageIdEntity localMessageId = null;
        try {
            List<LocalMessageIdEntity> infoList = dao.queryBuilder().where(LocalMessageIdEntityDao.Properties.LocalKey.eq(localKey), LocalMessageIdEntityDao.Properties.LocalType.eq(localType)).build().forCurrentThread().list();
            if (ListUtils.isNotEmpty(infoList)) {
                localMessageId = infoList.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("GreenDao 异常数据: LocalMessageIdDBDao getMsgId 异常 ," + "error:" + e.getLocalizedMessage());
        }

        // Both no match and a failed query give an empty string, never null.
        if (localMessageId == null)
            return "";
        return localMessageId.getMsgID();
    }

    /**
     * Clears only the shared reference; callers already holding the old instance keep using it.
     */
    public void releaseInstance() {
        instance = null;
    }
}
